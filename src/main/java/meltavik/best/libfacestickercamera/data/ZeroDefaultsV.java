/*
 * Static vLevel of 0, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ZeroDefaultsV {
    public static int vLevel;

    public static void resetDefaults(){
        vLevel = 0;
    }

    static {
        resetDefaults();
    }

}
