/*
 * Static tIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsT {
    public static int tIndex;

    public static void resetDefaults(){
        tIndex = -1;
    }

    static {
        resetDefaults();
    }

}
