/*
 * Holds one heard message: its time, sender, direction, play mode and text, plus the tables that
 * name play modes and senders. Play mode and sender codes are indices into PLAYMODE_STRINGS and
 * AUREAL_SENDER, so a string's position in its array is its code.
 */
package jais.objects;

public class AurealInfo {
	public static final int BEFORE_KICK_OFF = 0;
	public static final int PLAY_ON = 1;
	public static final int TIME_OVER = 2;
	public static final int KICK_OFF_L = 3;
	public static final int KICK_OFF_R = 4;
	public static final int KICK_IN_L = 5;
	public static final int KICK_IN_R = 6;
	public static final int FREE_KICK_L = 7;
	public static final int FREE_KICK_R = 8;
	public static final int CORNER_KICK_L = 9;
	public static final int CORNER_KICK_R = 10;
	public static final int GOAL_L = 11;
	public static final int GOAL_R = 12;
	public static final int GOAL_KICK_L = 13;
	public static final int GOAL_KICK_R = 14;
	public static final int DROP_BALL = 15;
	public static final int OFFSIDE_L = 16;
	public static final int OFFSIDE_R = 17;
	public static final int FOUL_L = 18;
	public static final int FOUL_R = 19;
	public static final int GOALIE_CATCH_BALL_L = 20;
	public static final int GOALIE_CATCH_BALL_R = 21;
	public static final int TIME_UP_WITHOUT_A_TEAM = 22;
	public static final int TIME_UP = 23;
	public static final int HALF_TIME = 24;
	public static final int TIME_EXTENDED = 25;
	
	/**
	 * Equals the length of PLAYMODE_STRINGS, one past the highest play mode code, 25.
	 */
	public static final int NUMBER_OF_PLAYMODES = 26;
	
	/**
	 * Order must match the constants above: PLAYMODE_STRINGS[GOAL_L] is goal_l at index 11, and
	 * reordering either side breaks that lookup.
	 */
	public static final String PLAYMODE_STRINGS[] = { "before_kick_off", "play_on", "time_over",
		   			   						          "kick_off_l", "kick_off_r",
											          "kick_in_l", "kick_in_r",		   			   						          
											          "free_kick_l", "free_kick_r",
											          "corner_kick_l", "corner_kick_r",
											          "goal_l", "goal_r",
		   			   						          "goal_kick_l", "goal_kick_r",
		   			   						          "drop_ball",
		   			   						          "offside_l", "offside_r",
		   			   						          "foul_l", "foul_r",		   			   						          
		   			   						          "goalie_catch_ball_l", "goalie_catch_ball_r",
		   			   						          "time_up_without_a_team",
		   			   						          "time_up",
		   			   						          "half_time",
		   			   						          "time_extended" };

	public static final int AUREAL_SENDER_REFEREE = 0;
	public static final int AUREAL_SENDER_COACH_LEFT = 1;
	public static final int AUREAL_SENDER_COACH_RIGHT = 2;
	public static final int AUREAL_SENDER_SELF = 3;
	public static final int AUREAL_SENDER_OTHER = 4;
	  
	/**
	 * Counts the named senders 0 to 3; AUREAL_SENDER_OTHER equals this count and has no name in
	 * the array below.
	 */
	public final static int NUMBER_OF_SENDERS = 4;
	public final static String AUREAL_SENDER[]   = { "referee", "online_coach_left", "online_coach_right", "self" };
	 	
	public AurealInfo() {
		
	}

	public int getTime() {
		return m_time;
	}

	public int getSender() {
		return m_sender;
	}

	public double getDirection() {
		return m_direction;
	}

	/**
	 * Each numeric field starts at -10000, a value no constant here takes; the fields are public,
	 * and m_playmode and m_message have no getter.
	 */
	public int m_time = -10000;
	public int m_sender = -10000;
	public int m_playmode = -10000;
	public double m_direction = -10000;
	public String m_message = new String();
}
