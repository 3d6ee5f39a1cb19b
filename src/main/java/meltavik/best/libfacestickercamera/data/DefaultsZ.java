/*
 * Static zIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsZ {
    public static int zIndex;

    public static void resetDefaults(){
        zIndex = -1;
    }

    static {
        resetDefaults();
    }

}
