/*
 * Static yIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsY {
    public static int yIndex;

    public static void resetDefaults(){
        yIndex = -1;
    }

    static {
        resetDefaults();
    }

}
