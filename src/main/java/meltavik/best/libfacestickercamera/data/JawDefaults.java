/*
 * Static jawLevel of 40, set at load and by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class JawDefaults {
    public static int jawLevel;

    public static void resetDefaults(){
        jawLevel = 40;
    }

    static {
        resetDefaults();
    }

}
