/*
 * Static blush level 80 and index 2, set at class load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class BlushDefaults {
    public static int blushLevel;
    public static int blushIndex;

    public static void resetDefaults(){
        blushLevel = 80;
        blushIndex = 2;
    }

    static {
        resetDefaults();
    }

}
