package jais.objects;

/**
 * All fields are public and are filled in directly. With no constructor, numbers start at 0 and
 * strings at null.
 */
public class SenseBodyInfo {

	/**
	 * These int constants are not used by getAngleFromViewMode, which works only on the mode text.
	 */
	public static final int WIDE   =  2;
	public static final int NORMAL =  1;
	public static final int NARROW =  0;

	/**Angle of the neck (relative to the body)*/	
	public double m_neckDirection ; 
	/**Time*/	
	public int m_time; 
	/**Stamina*/	
	public double m_stamina ;
	/**Amount of effort*/	
	public double m_effort ;
	/**Amount of speed */	
	public double m_amountOfSpeed ; 
	/**Direction of speed*/	
	public int m_directionOfSpeed ;


	/**Kicks*/
	public int m_kickCount; 
	/**Dashes*/
	public int m_dashCount;
	/**Turns */
	public int m_turnCount ;
	/**Says*/
	public int m_sayCount ;
	/**Neck turns */
	public int m_turnNeckCount ;
	/**Catches*/
	public int m_catchCount ;
	/**Moves*/
	public int m_moveCount ;
	/**View changes*/
	public int m_changeViewCount ;

	/**high or low*/
	public String m_ViewQuality;
	/**narrow, normal or wide*/
	public String m_viewMode;
	
	
	
	/**
	 * Gets the field of view based on the view mode
	 * @param viewMode
	 * @return angle of view, or -1 for an unknown mode
	 */
	public static int getAngleFromViewMode(String viewMode){
		// Matching ignores case, and each mode halves the angle: 180, 90, 45. Unknown text returns
		// -1, so check for it before using the result as an angle. A null viewMode throws.
		if(viewMode.equalsIgnoreCase("wide"))
			return 180;
		else if(viewMode.equalsIgnoreCase("normal"))
			return 90;
		else if(viewMode.equalsIgnoreCase("narrow"))
			return 45;
		else 
			return -1;		
	}
	
	
	/**
	 * Sets the new neck direction
	 * @param newDirection
	 */
	public void setNeckDirection(double newDirection){		
		m_neckDirection = newDirection;		
	}
	/**
	 * The time the info was seen
	 * @return time
	 */
	public int getTime(){
		return m_time;
	}
	
	
}
