/*
 * Static lip index -1, level 70, tone 0 and gloss 0, set at class load and restored by
 * resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

public class LipDefaults {
    public static int lipIndex;
    public static int lipLevel;
    public static int lipTone;
    public static int lipGloss;


    public static void resetDefaults(){
        lipIndex = -1;
        lipLevel = 70;
        lipTone = 0;
        lipGloss = 0;
    }

    static {
        resetDefaults();
    }

}
