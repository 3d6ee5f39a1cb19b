/*
 * Static eye index -1, eyeLevelI 50 and size 50, set at class load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class EyeDefaults {
    public static int eyeIndex;
    public static int eyeLevelI;
    public static int eyeSize;

    public static void resetDefaults(){
        eyeIndex = -1;
        eyeLevelI = 50;
        eyeSize = 50;
    }

    static {
        resetDefaults();
    }

}
