/*
 * Static bright index -1 and level 50, set at load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class BrightDefaults {
    public static int brightIndex;
    public static int brightLevel;

    public static void resetDefaults(){
        brightIndex = -1;
        brightLevel = 50;
    }

    static {
        resetDefaults();
    }

}
