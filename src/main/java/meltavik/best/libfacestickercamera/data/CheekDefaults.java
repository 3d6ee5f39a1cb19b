/*
 * Static cheekLevel of 40, set at class load and restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class CheekDefaults {
    public static int cheekLevel;

    public static void resetDefaults(){
        cheekLevel = 40;
    }

    static {
        resetDefaults();
    }

}
