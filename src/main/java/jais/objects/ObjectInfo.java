package jais.objects;

/**
 * Holds what is known about one object. Distance, direction, their changes and time start at
 * NOT_EXISTING, the absolute position starts at the real point (0,0) rather than a marker, and the
 * next-round position starts as null.
 */
public class ObjectInfo {

	/**Calculatable:*//**< Distance to object*/
	protected double m_distance;
	/**< Is it behind */
	private boolean m_isBehind; 
	/**< Change of the distance*/ 
	protected double m_distChange;
	/**< Direction change */ 
	protected double m_dirChange;
	/**< Object direction */
	protected double m_direction; 
	/**< is it visible */
	private boolean m_isVisible = false;
	/**< Absolute position*/
	protected Coordinate m_absPosition = new Coordinate(0,0);
	/**< Object's position in next round*/
	protected Coordinate m_absPositionOfNextRound = null;
	/**< Time of information*/ 
	protected int m_time;

	//The value this takes if it hasn't been seen:
	public static final int NOT_EXISTING = -10000;

	////////////////////////////////////////////////////////////////////
	// Set & get functions
	/** @return Distance */
	public double getDistance(){	return m_distance; }
	/** @param distance Distance to object */
	public void setDistance(double distance){	m_distance = distance;}
	/** @return Behind? */
	public boolean isBehind(){	return m_isBehind; }
	/** @param isBehind Behind? */
	public void setBehind(boolean isBehind){	m_isBehind = isBehind; }

	/** @return Change Distance */
	public double getDistChange(){return m_distChange; }
	/** @param distanceChange Change in the distance */
	public void setDistChange(double distanceChange){	m_distChange = distanceChange; }

	/** @return Change in Direction */
	public double getDirChange(){	return m_dirChange; }
	/** @param directionChange	Change direction */
	public void setDirChange(double directionChange){	m_dirChange = directionChange;}
	
	/** @return relative direction */
	public double getDirection(){	return m_direction; }
	/** @param direction	Relative Direction */
	public void setDirection(double direction){	m_direction = direction;}

	/** @param visible	Is it visible */
	public void setVisible(boolean visible){	m_isVisible = visible;	}
	/** @return Visible? */
	public boolean isVisible(){	return m_isVisible; }	

	/** @param absPosition	Absolute position */
	public void setAbsPosition(Coordinate absPosition){ m_absPosition = absPosition; }
	/** @return Absolute position */
	public Coordinate getAbsPosition(){ return m_absPosition; }	

	///////////////////////////////////////////////////////
	/** @param cord	Absolute position of the next round */
	public void setAbsPositionOfNextRound(Coordinate cord ) { m_absPositionOfNextRound = cord; }
	/** @return Abs position of next round */
	public Coordinate getAbsPositionOfNextRound(){ return m_absPositionOfNextRound; }

	////////////////////////////////////////////////////	
	/** @return Time */
	public int getTime(){	return m_time;}
	/** @param time Time */
	public void setTime(int time){ m_time = time; }

	/**
	 * Returns the absulute distance between this object
	 * and the given position
	 * @return dist
	 */
	public double getDistanceTo(Coordinate cord){
		// Straight-line distance from the stored absolute position, e.g. (0,0) to (3,4) gives 5.
		// Taking abs before squaring changes nothing. A null cord or a null stored position
		// throws.
		double dist = Math.sqrt(Math.pow(Math.abs(this.m_absPosition.getX() -cord.getX()),2) +
				Math.pow(Math.abs(this.m_absPosition.getY() - cord.getY()),2));
		return dist;
	}

	/**
	 * Constructor
	 */
	public ObjectInfo(){
		// The marker tells "never seen" apart from a real zero. Check for it before doing
		// arithmetic, since -10000 would otherwise enter the sums as a value.
		m_distance = m_direction  = m_distChange = m_dirChange = NOT_EXISTING;
		m_time = NOT_EXISTING;
		m_isBehind = false;
	}
}
