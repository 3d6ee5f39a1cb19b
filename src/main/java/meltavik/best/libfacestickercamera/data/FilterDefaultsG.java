/*
 * Static filterIndexG of -1, set at class load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class FilterDefaultsG {
    public static int filterIndexG;

    public static void resetDefaults(){
        filterIndexG = -1;
    }

    static {
        resetDefaults();
    }

}
