/*
 * Static filterIndex of -1, set at class load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class FilterDefaultsF {
    public static int filterIndex;

    public static void resetDefaults(){
        filterIndex = -1;
    }

    static {
        resetDefaults();
    }

}
