/*
 * Static helpers for angles in degrees: folding into the -180 to 180 range, and converting between
 * degrees and radians.
 */
package jais.objects;

public abstract class Angle {        
    
    /**
     * Shifts by 360 once, so 190 becomes -170; only inputs in [-540, 540] end in range.
     */
    public static double normalize(double angle) {
        if (angle > 180)
            return angle - 360;
        else if (angle < -180)
            return angle + 360;
        else
            return angle;
    }
        
    public static double toRadian(double degrees) {        
        return degrees * Math.PI / 180.0;
    }
    
    public static double toDegrees(double radian) {               
        return radian * 180.0 / Math.PI;
    }

}
