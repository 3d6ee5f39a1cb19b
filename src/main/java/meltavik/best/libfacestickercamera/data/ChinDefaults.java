/*
 * Static chinLevel of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ChinDefaults {
    public static int chinLevel;

    public static void resetDefaults(){
        chinLevel = -1;
    }

    static {
        resetDefaults();
    }

}
