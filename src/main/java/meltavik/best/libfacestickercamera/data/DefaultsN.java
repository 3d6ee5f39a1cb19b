/*
 * Static nIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsN {
    public static int nIndex;

    public static void resetDefaults(){
        nIndex = -1;
    }

    static {
        resetDefaults();
    }

}
