package jais.communication;

import java.util.ArrayList;

/**
 * Base for parsed server messages; m_objects stays null unless a subclass assigns it.
 */
public abstract class Event {
	//message received from server
	protected String m_message;
	//objects from this event
	protected ArrayList m_objects;
	
	/**
	* Constructor takes the message that gets parsed
	*/
	public Event(String a_message) {
		//assign serverMessage to private String
		m_message = a_message;
	}
	
	public ArrayList getObjects() {
		return m_objects;
	}
	
	/**
	* Abstract function to let the sub class choose
	* how parsing the data gets done
	* distributes to Visual, Hear, Body, Initial Events.
	*/
	public abstract void parseData();
}
