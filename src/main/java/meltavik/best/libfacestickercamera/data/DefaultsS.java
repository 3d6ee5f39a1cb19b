/*
 * Static sIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsS {
    public static int sIndex;

    public static void resetDefaults(){
        sIndex = -1;
    }

    static {
        resetDefaults();
    }

}
