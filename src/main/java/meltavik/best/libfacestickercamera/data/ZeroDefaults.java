/*
 * Static zeroLevel of 0, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ZeroDefaults {
    public static int zeroLevel;

    public static void resetDefaults(){
        zeroLevel = 0;
    }

    static {
        resetDefaults();
    }

}
