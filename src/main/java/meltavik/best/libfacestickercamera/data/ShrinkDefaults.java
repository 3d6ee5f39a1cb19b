/*
 * Static faceShrink of 50, set at class load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class ShrinkDefaults {
    public static int faceShrink;

    public static void resetDefaults(){
        faceShrink = 50;
    }

    static {
        resetDefaults();
    }

}
