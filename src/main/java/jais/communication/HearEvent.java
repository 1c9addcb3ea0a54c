package jais.communication;

import jais.objects.AurealInfo;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class HearEvent extends Event {
	
	public HearEvent(String a_message) {
		super(a_message);
		//set size of ArrayList
		m_objects = new ArrayList(1);
		//parse the message right away
		parseData();
	}
	
	public void parseData() {
		// Splitting on "(", ")" and spaces turns "(hear 12 a b)" into the tokens hear, 12, a, b. A
		// missing or unparsable token throws and is caught below, which leaves m_objects empty.
		StringTokenizer st = new StringTokenizer(m_message, "() ");
		
		AurealInfo ai = new AurealInfo();
		
		
		String buffer = null;
		//missing tokens end the parsing through the exception
		try{
			
			//ignore the (hear at begin
			st.nextToken();
			//set aureal event time
			ai.m_time = Integer.parseInt(st.nextToken());
			//get sender name
			buffer = st.nextToken();
			//index of the sender, 4 if the sender is not a known name
			int i;
			// Leaves i at 0 to 3 for a matching sender name, otherwise at 4.
			for(i = 0; i < AurealInfo.NUMBER_OF_SENDERS && !buffer.equals(AurealInfo.AUREAL_SENDER[i]); ++i){
			}
			ai.m_sender = i;
			switch(i){
				case AurealInfo.AUREAL_SENDER_REFEREE:
					//read the playmode string a little bit different
					buffer = st.nextToken();
					int mode;
					// The first entry that prefixes the token wins; mode stays 26 when none
					// matches.
					for(mode = 0; mode < AurealInfo.NUMBER_OF_PLAYMODES && !buffer.startsWith(AurealInfo.PLAYMODE_STRINGS[mode]); ++mode){
					}
					ai.m_playmode = mode;
				break;
				case AurealInfo.AUREAL_SENDER_COACH_LEFT:
					ai.m_message = "";
					while(st.hasMoreTokens()){
						// Tokens are joined with no separator, so a message "hi there" is stored
						// as "hithere".
						ai.m_message += st.nextToken();
					}
				break;
				case AurealInfo.AUREAL_SENDER_COACH_RIGHT:
					ai.m_message = "";
					while(st.hasMoreTokens()){
						ai.m_message += st.nextToken();
					}
				break;
				case AurealInfo.AUREAL_SENDER_SELF:
					ai.m_message = "";
					while(st.hasMoreTokens()){
						ai.m_message += st.nextToken();
					}
				break;
				//no known sender, the token is a direction
				case AurealInfo.AUREAL_SENDER_OTHER:
					ai.m_direction = Double.parseDouble(buffer);
					ai.m_message = "";
					while(st.hasMoreTokens()){
						ai.m_message += st.nextToken();
					}
				break;
			}
			//add one object to the list
			m_objects.add(ai);
			
		}catch(Exception e){
			//parsing of this object ends here
		}
	}
}
