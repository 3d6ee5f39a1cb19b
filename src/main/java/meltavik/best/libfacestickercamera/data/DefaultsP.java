/*
 * Static pIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsP {
    public static int pIndex;

    public static void resetDefaults(){
        pIndex = -1;
    }

    static {
        resetDefaults();
    }

}
