/*
 * Parses one initial server message either into an InitInfo for this player or into the static
 * ServerConf settings. The constructor builds a field tokenizer and then calls parseData.
 * parseData matches the first token against INITIAL_TYPE_STRINGS. An "init" message is read with a
 * local tokenizer into an InitInfo that is added to m_objects. The three parameter kinds go to the
 * parse*Data methods, which read the field tokenizer. Those methods write shared static fields, so
 * when several messages set the same field, the last one parsed wins. The field tokenizer is
 * cleared once construction ends.
 */
package jais.communication;

import jais.objects.AurealInfo;
import jais.objects.InitInfo;
import jais.objects.ServerConf;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class InitialEvent extends Event {

	private InitInfo	   	m_initInfo;
	/**
	 * Read only by the parse*Data methods. It is non-null only while the constructor runs, so
	 * those methods work only when reached through parseData during construction.
	 */
	private StringTokenizer m_tokenizer;

	/** contains the possible types of the initial message */
	public static final String[] INITIAL_TYPE_STRINGS = { "init",
														  "server_param",
														  "player_param",
														  "player_type"
														};
	
	/**
	 * Reads the server parameters purely by position. After the tokenizer splits on parentheses
	 * and spaces, each value token goes to the next ServerConf field in sequence, and no parameter
	 * names are checked. Inserting or dropping one value in the message shifts every later field
	 * by one.
	 */
	public void parseServerParamData()
	{
		// Discards the type token, so (server_param 7.3 5.0 ...) yields GOAL_WIDTH 7.3 and
		// INERTIA_MOMENT 5.0.
		m_tokenizer.nextToken();
		ServerConf.GOAL_WIDTH							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.INERTIA_MOMENT						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_SIZE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_DECAY							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_RAND							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_WEIGHT						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_SPEED_MAX						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_ACCEL_MAX						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.STAMINA_MAX							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.STAMINA_INC							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.RECOVER_INIT							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.RECOVER_DTHR							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.RECOVER_MIN							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.RECOVER_DEC							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_INIT							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_DTHR							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_MIN							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_DEC							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_ITHR							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_INC							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_RAND							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.TEAM_ACTUATOR_NOISE					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PRAND_FACTOR_L						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PRAND_FACTOR_R						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_RAND_FACTOR_L					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_RAND_FACTOR_R					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_SIZE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_DECAY							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_RAND							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_WEIGHT							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_SPEED_MAX						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.BALL_ACCEL_MAX						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DASH_POWER_RATE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_POWER_RATE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_MARGIN							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CONTROL_RADIUS						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CONTROL_RADIUS_WIDTH					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MAXPOWER								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MINPOWER								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MAXMOMENT							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MINMOMENT							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MAX_NECK_MOMENT						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MIN_NECK_MOMENT						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MAX_NECK_ANGLE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.MIN_NECK_ANGLE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.VISIBLE_ANGLE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.VISIBLE_DISTANCE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_DIR								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_FORCE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_ANGLE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_RAND							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICKABLE_MARGIN						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CATCHABLE_AREA_L						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CATCHABLE_AREA_W						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CATCH_PROBABILITY					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.GOALIE_MAX_MOVES						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CKICK_MARGIN							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.OFFSIDE_ACTIVE_AREA_SIZE				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_NONE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.WIND_RANDOM							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SAY_COACH_CNT_MAX					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SAY_COACH_MSG_SIZE					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_WIN_SIZE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_DEFINE_WIN						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_META_WIN						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_ADVICE_WIN						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_INFO_WIN						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CLANG_MESS_DELAY						= Double.parseDouble(m_tokenizer.nextToken());		
		ServerConf.CLANG_MESS_PER_CYCLE					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.HALF_TIME							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SIMULATOR_STEP						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SEND_STEP							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.RECV_STEP							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SENSE_BODY_STEP						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.LCM_STEP								= Double.parseDouble(m_tokenizer.nextToken());		
		ServerConf.SAY_MSG_SIZE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.HEAR_MAX								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.HEAR_INC								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.HEAR_DECAY							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CATCH_BAN_CYCLE						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SLOW_DOWN_FACTOR						= Double.parseDouble(m_tokenizer.nextToken());
		// These two values are parsed as integers, so a decimal token such as 1.0 throws
		// NumberFormatException here. parseData swallows that exception, leaving the fields above
		// already overwritten and the ones below unchanged.
		ServerConf.USE_OFFSIDE							= Integer.parseInt(m_tokenizer.nextToken());
		ServerConf.FORBID_KICK_OFF_OFFSIDE				= Integer.parseInt(m_tokenizer.nextToken());
		ServerConf.OFFSIDE_KICK_MARGIN					= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.AUDIO_CUT_DIST						= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DIST_QSTEP							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.LAND_QSTEP							= Double.parseDouble(m_tokenizer.nextToken());		
		ServerConf.DIR_QSTEP							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DIST_QSTEP_L							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DIST_QSTEP_R							= Double.parseDouble(m_tokenizer.nextToken());		
		ServerConf.LAND_QSTEP_L							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.LAND_QSTEP_R							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DIR_QSTEP_L							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DIR_QSTEP_R							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.COACH_MODE							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.CWR_MODE								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.OLD_HEAR								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SEND_VI_STEP							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.START_GOAL_L							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.START_GOAL_R							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.FULLSTATE_L							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.FULLSTATE_R							= Double.parseDouble(m_tokenizer.nextToken());
		// DROP_TIME is the last value read, and any tokens after it are ignored.
		ServerConf.DROP_TIME							= Double.parseDouble(m_tokenizer.nextToken());
	}

	/**
	 * Uses the same positional scheme for player_param: the type token is skipped and the next
	 * nineteen values fill the ServerConf delta and factor fields in order.
	 */
	public void parsePlayerParamData()
	{
		m_tokenizer.nextToken();
		ServerConf.PLAYER_TYPES							= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.SUBS_MAX								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PT_MAX								= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_SPEED_MAX_DELTA_MIN			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_SPEED_MAX_DELTA_MAX			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.STAMINA_INC_MAX_DELTA_FACTOR			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_DECAY_DELTA_MIN				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_DECAY_DELTA_MAX				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.INERTIA_MOMENT_DELTA_FACTOR			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DASH_POWER_RATE_DELTA_MIN			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.DASH_POWER_RATE_DELTA_MAX			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.PLAYER_SIZE_DELTA_FACTOR				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICKABLE_MARGIN_DELTA_MIN			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICKABLE_MARGIN_DELTA_MAX			= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.KICK_RAND_DELTA_FACTOR				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EXTRA_STAMINA_DELTA_MIN				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EXTRA_STAMINA_DELTA_MAX				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_MAX_DELTA_FACTOR				= Double.parseDouble(m_tokenizer.nextToken());
		ServerConf.EFFORT_MIN_DELTA_FACTOR				= Double.parseDouble(m_tokenizer.nextToken());
	}

	/**
	 * ServerConf.ID is written for every player_type message, so after several of them it holds
	 * the last id seen. Id 0 also overwrites PLAYER_SPEED_MAX, PLAYER_DECAY, INERTIA_MOMENT,
	 * DASH_POWER_RATE, PLAYER_SIZE, KICKABLE_MARGIN and KICK_RAND, which a server_param message
	 * may have set earlier. For any other id, the rest of the message is left unread.
	 */
	public void parsePlayerTypeData()
	{
		m_tokenizer.nextToken();
		ServerConf.ID									= Integer.parseInt(m_tokenizer.nextToken());
		// only the default player type is stored
		if ( ServerConf.ID == 0 )
		{
			// Values are taken in message order, so the speed value must come directly after the
			// id.
			ServerConf.PLAYER_SPEED_MAX						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.STAMINA_INC_MAX						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.PLAYER_DECAY							= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.INERTIA_MOMENT						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.DASH_POWER_RATE						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.PLAYER_SIZE							= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.KICKABLE_MARGIN						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.KICK_RAND							= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.EXTRA_STAMINA						= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.EFFORT_MAX							= Double.parseDouble(m_tokenizer.nextToken());
			ServerConf.EFFORT_MIN							= Double.parseDouble(m_tokenizer.nextToken());
		}
	}
	
	/**
	 * Order matters here. m_objects must exist before parseData adds to it, and m_tokenizer must
	 * be built before parseData can reach a parse*Data method. Parse failures never escape the
	 * constructor, so a malformed message gives an event whose m_objects is empty.
	 */
	public InitialEvent(String message)
	{
		super(message);
		m_objects		= new ArrayList(1);
		// The delimiters are '(', ')' and space, so nesting is flattened: (init l 3 mode) becomes
		// the tokens init, l, 3 and mode.
		m_tokenizer	= new StringTokenizer(m_message, "() ");
		parseData();
		// garbage collector cleanup
		m_tokenizer	= null;
	}
	
	/**
	 * Uses its own tokenizer for the init case, while the parameter parsers read m_tokenizer. Both
	 * start at the message's first token, so each one skips the type token exactly once.
	 */
	public void parseData() {
		InitInfo initialInfo = new InitInfo();
		StringTokenizer tokenizer = new StringTokenizer(m_message, "() ");
		String str_token;
		int type_index = -1;
		String str_playmode;
		// The try covers the whole parse. A missing token (NoSuchElementException) or a malformed
		// number (NumberFormatException) ends parsing silently, and any ServerConf fields already
		// assigned keep their new values.
		try {
			str_token = tokenizer.nextToken();
			type_index = 0;
			// Linear search: type_index stops at the matching array index, or at the array length
			// if nothing matches.
			while ( type_index < INITIAL_TYPE_STRINGS.length ) {
				if ( str_token.equals(INITIAL_TYPE_STRINGS[type_index]) ) break;				
				type_index++;				
			}
			// Cases 0 to 3 follow the array's order, so reordering INITIAL_TYPE_STRINGS changes
			// which parser runs. An unknown first token leaves type_index at 4, which matches no
			// case, so the message is ignored.
			switch ( type_index ) {
				case 0 :
					// Side
					str_token = tokenizer.nextToken();
					// Any side token other than exactly "l" is treated as the right side.
					if ( str_token.equals("l") ) {
						initialInfo.m_playingOnLeftSide = true;
					} else {
						initialInfo.m_playingOnLeftSide = false;
					}
					// A non-numeric uniform number throws here. Because the InitInfo is added only
					// at the end, nothing is stored for this message.
					initialInfo.m_uniformNumber = Integer.parseInt(tokenizer.nextToken());
					str_playmode = tokenizer.nextToken();
					int play_mode_index = 0;
					// An unmatched play mode is stored as NUMBER_OF_PLAYMODES.
					while ( play_mode_index < AurealInfo.NUMBER_OF_PLAYMODES ) {
						if ( str_playmode.equals(AurealInfo.PLAYMODE_STRINGS[play_mode_index]) ) break;
						play_mode_index++;
					}
					// If the token equals PLAYMODE_STRINGS[2], the loop stops at 2 and 2 is
					// stored.
					initialInfo.m_playmode = play_mode_index;
					// This is the only case that adds to m_objects; the parameter cases report
					// their results solely through ServerConf.
					m_objects.add(initialInfo);
					break;
				case 1 :
					parseServerParamData();
					break;
				case 2 :
					parsePlayerParamData();				
					break;
				case 3 :
					parsePlayerTypeData();
					break;
			}
		} catch(Exception e) {
			// we got an invalid Object
		}
	}
}
