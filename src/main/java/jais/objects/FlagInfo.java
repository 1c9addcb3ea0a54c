/*
 * Represents a seen flag: the id string parsed from a visual message, and the fixed field
 * positions those ids map to. FLAG_POSITIONS is one static table shared by all instances and
 * filled by initFlagPositions. getAbsPosition looks the id up there, so it yields null before the
 * table is filled or for an id with no entry. calculateAbsPosition works the other way, placing
 * the flag from a known observer position and facing plus the relative direction and distance held
 * in this object.
 */
package jais.objects;

import java.util.Hashtable;

public class FlagInfo extends ObjectInfo {
	
	//a static hash table mapping the flag id's to their coordinates.
    public static Hashtable FLAG_POSITIONS = new Hashtable();
    private static boolean m_alreadySwitched = false;
    
    //This method fills the hash table with the flags and their position. MUST be called before any flag-related data is used.
    public static void initFlagPositions() {
        // Keys are space-separated ids as VisualEvent builds them, such as l b 10; x grows toward
        // the right side and y toward the bottom, as c b at y 34 and c t at y -34 show. Calling
        // this again only overwrites the same entries.
        FLAG_POSITIONS.put("c", new Coordinate(0,0));
        FLAG_POSITIONS.put("c b", new Coordinate(0,34));
        FLAG_POSITIONS.put("b 0", new Coordinate(0,39));
        FLAG_POSITIONS.put("c t", new Coordinate(0,-34));
        FLAG_POSITIONS.put("t 0", new Coordinate(0,-39));
        FLAG_POSITIONS.put("b l 10", new Coordinate(-10,39));
        FLAG_POSITIONS.put("t l 10", new Coordinate(-10, -39));
        FLAG_POSITIONS.put("b l 20", new Coordinate(-20,39));
        FLAG_POSITIONS.put("t l 20", new Coordinate(-20, -39));
        FLAG_POSITIONS.put("b l 30", new Coordinate(-30,39));
        FLAG_POSITIONS.put("t l 30", new Coordinate(-30, -39));
        FLAG_POSITIONS.put("p l b", new Coordinate(-36, 20));
        FLAG_POSITIONS.put("p l c", new Coordinate(-36, 0));
        FLAG_POSITIONS.put("p l t", new Coordinate(-36, -20));
        FLAG_POSITIONS.put("b l 40", new Coordinate(-40,39));
        FLAG_POSITIONS.put("t l 40", new Coordinate(-40,-39));
        FLAG_POSITIONS.put("b l 50", new Coordinate(-50,39));
        FLAG_POSITIONS.put("t l 50", new Coordinate(-50,-39));
        FLAG_POSITIONS.put("l b", new Coordinate(-52.5, 34));
        FLAG_POSITIONS.put("g l b", new Coordinate(-52.5, 7));
        FLAG_POSITIONS.put("g l t", new Coordinate(-52.5, -7));
        FLAG_POSITIONS.put("l t", new Coordinate(-52.5, -34));
        FLAG_POSITIONS.put("l b 30", new Coordinate(-57.5, 30));
        FLAG_POSITIONS.put("l b 20", new Coordinate(-57.5, 20));
        FLAG_POSITIONS.put("l b 10", new Coordinate(-57.5, 10));
        FLAG_POSITIONS.put("l 0", new Coordinate(-57.5, 0));
        FLAG_POSITIONS.put("l t 10", new Coordinate(-57.5, -10));
        FLAG_POSITIONS.put("l t 20", new Coordinate(-57.5, -20));
        FLAG_POSITIONS.put("l t 30", new Coordinate(-57.5, -30));

        // Right-side entries mirror the left ones in x: b l 10 is at (-10, 39) and b r 10 at (10,
        // 39).
        FLAG_POSITIONS.put("b r 10", new Coordinate(10,39));
        FLAG_POSITIONS.put("t r 10", new Coordinate(10,-39));
        FLAG_POSITIONS.put("b r 20", new Coordinate(20,39));
        FLAG_POSITIONS.put("t r 20", new Coordinate(20,-39));
        FLAG_POSITIONS.put("b r 30", new Coordinate(30, 39));
        FLAG_POSITIONS.put("t r 30", new Coordinate(30,-39));
        FLAG_POSITIONS.put("p r b", new Coordinate(36, 20));
        FLAG_POSITIONS.put("p r c", new Coordinate(36, 0));
        FLAG_POSITIONS.put("p r t", new Coordinate(36, -20));        
        FLAG_POSITIONS.put("b r 40", new Coordinate(40, 39));
        FLAG_POSITIONS.put("t r 40", new Coordinate(40, -39));
        FLAG_POSITIONS.put("b r 50", new Coordinate(50, 39));
        FLAG_POSITIONS.put("t r 50", new Coordinate(50, -39));
        FLAG_POSITIONS.put("r b", new Coordinate(52.5, 34));
        FLAG_POSITIONS.put("g r b", new Coordinate(52.5, 7));
        FLAG_POSITIONS.put("g r t", new Coordinate(52.5, -7));
        FLAG_POSITIONS.put("r t", new Coordinate(52.5, -34));
        FLAG_POSITIONS.put("r b 30", new Coordinate(57.5,30));
        FLAG_POSITIONS.put("r b 20", new Coordinate(57.5,20));
        FLAG_POSITIONS.put("r b 10", new Coordinate(57.5,10));
        FLAG_POSITIONS.put("r 0", new Coordinate(57.5,0));
        FLAG_POSITIONS.put("r t 10", new Coordinate(57.5,-10));
        FLAG_POSITIONS.put("r t 20", new Coordinate(57.5,-20));
        FLAG_POSITIONS.put("r t 30", new Coordinate(57.5,-30));
                       
    }
        
    /**
     * Flag id as built by VisualEvent; it stays null for a flag seen as (F).
     */
    private String m_flagType;
    
    
    //sets the flag ID
    public void setFlagType(String flagType) {
        m_flagType = flagType;
    }

    //Gets the flag ID
    public String getFlagType() {
        return m_flagType;
    }
   
    
    //Returns the flags absolute position on the field
    public Coordinate getAbsPosition() {     
    	
    	// Hashtable.get returns null for an unknown id and throws on a null key, so an unset flag
    	// type lands in the catch and also gives null.
    	try {
    	    return (Coordinate)FLAG_POSITIONS.get(m_flagType);
    	}
    	catch (Exception e) {

    	    return null;
    	}
    }

    //Calculates the absolute flag position for objects where the player's absolute position is known
    public Coordinate calculateAbsPosition(Coordinate playerCoord, double playerDirection) {
        // The observer's facing plus the relative direction, folded into -180..180, gives a field
        // angle; an observer at (0,0) facing 90 with the flag at direction -90 and distance 10
        // gives angle 0 and position (10, 0).
        double direction = Angle.normalize(playerDirection + m_direction);
        
        return new Coordinate(playerCoord.getX() + Math.cos(Angle.toRadian(direction)) * getDistance(),
				  			 playerCoord.getY() + Math.sin(Angle.toRadian(direction)) * getDistance());
    }
    
    
}
