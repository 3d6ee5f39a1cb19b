/*
 * Static eyeLevel -1 and smoothLevel 50, set at load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class SmoothDefaults {
    public static int eyeLevel;
    public static int smoothLevel;

    public static void resetDefaults(){
        eyeLevel = -1;
        smoothLevel = 50;
    }

    static {
        resetDefaults();
    }

}
