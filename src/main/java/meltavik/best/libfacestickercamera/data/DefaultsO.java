/*
 * Static oIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsO {
    public static int oIndex;

    public static void resetDefaults(){
        oIndex = -1;
    }

    static {
        resetDefaults();
    }

}
