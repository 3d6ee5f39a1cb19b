/*
 * Static nose level 60, noseIndexJ 0 and width -1, set at class load and restored by
 * resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class NoseDefaults {
    public static int noseIndexJ;
    public static int noseLevel;
    public static int noseWidth;

    public static void resetDefaults(){
        noseLevel = 60;
        noseIndexJ = 0;
        noseWidth = -1;
    }

    static {
        resetDefaults();
    }

}
