package jais.objects;

import java.util.Hashtable;

public class GoalInfo extends ObjectInfo {
	
    // static hashtable to hold the r's and the l's coordinates
    public static Hashtable GOAL_POSITIONS = new Hashtable();
    private static boolean m_alreadySwitched = false;        
    public static final int GOAL_L = 0;
    public static final int GOAL_R = 1;
     
    
    public static synchronized void switchGoalPositions() {
    }
    
    //fill the hash table: r --> right, l --> left
    public static void initGoalPositions() {
        // initGoalPositions must run first, or getAbsPosition returns null.
        GOAL_POSITIONS.put("r", new Coordinate(52.5, 0.0));
        GOAL_POSITIONS.put("l", new Coordinate(-52.5, 0.0));
    }
            
    /**
     * The order must match GOAL_L and GOAL_R and VisualEvent.GOAL_TYPE_STRINGS.
     */
    public static final String[] GOAL_TYPES = {"l", "r"};
    
    private int m_goalType = -1;
        
    //Returns the goal type: 0 for GOAL_L, 1 for GOAL_R
    public int getGoalType() {
        return m_goalType;
    }
    
    //Sets the goal type: 0 for GOAL_L, 1 for GOAL_R
    public void setGoalType(int goalType) {
        m_goalType = goalType;
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException while the goal type is still -1, and for the value 2
     * that VisualEvent sets for an unknown id.
     */
    public Coordinate getAbsPosition() {        
        return (Coordinate)GOAL_POSITIONS.get(GOAL_TYPES[m_goalType]);
    }
        
}
