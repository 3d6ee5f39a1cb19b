/*
 * Static colorIndex of -1, set at class load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ColorDefaults {
    public static int colorIndex;

    public static void resetDefaults(){
        colorIndex = -1;
    }

    static {
        resetDefaults();
    }

}
