/*
 * Static qIndex of -1, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class DefaultsQ {
    public static int qIndex;

    public static void resetDefaults(){
        qIndex = -1;
    }

    static {
        resetDefaults();
    }

}
