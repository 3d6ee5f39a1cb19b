/*
 * Static contour index -1, level 50 and tone 0, all set at class load and restored by
 * resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ContourDefaults {
    public static int contourIndex;
    public static int contourLevel;
    public static int contourTone;

    public static void resetDefaults(){
        contourIndex = -1;
        contourLevel = 50;
        contourTone = 0;
    }

    static {
        resetDefaults();
    }

}
