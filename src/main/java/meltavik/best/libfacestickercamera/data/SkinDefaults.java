/*
 * Static skin index -1, level 35 and tone 0, set at class load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class SkinDefaults {
    public static int skinIndex;
    public static int skinLevel;
    public static int skinTone;

    public static void resetDefaults(){
        skinIndex = -1;
        skinLevel = 35;
        skinTone = 0;
    }

    static {
        resetDefaults();
    }

}
