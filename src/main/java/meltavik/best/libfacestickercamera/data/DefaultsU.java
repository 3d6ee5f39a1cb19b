/*
 * Static uIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsU {
    public static int uIndex;

    public static void resetDefaults(){
        uIndex = -1;
    }

    static {
        resetDefaults();
    }

}
