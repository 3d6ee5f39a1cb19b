/*
 * Static slim index -1 and level 60, set at load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class SlimDefaults {
    public static int slimIndex;
    public static int slimLevel;

    public static void resetDefaults(){
        slimIndex = -1;
        slimLevel = 60;
    }

    static {
        resetDefaults();
    }

}
