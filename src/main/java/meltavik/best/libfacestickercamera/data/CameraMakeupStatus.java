/*
 * Static fields keep the picked function and filter index; resetDefaults sets them and can be
 * called again to restore those starting values.
 */
package meltavik.best.libfacestickercamera.data;

/**
 * Camera panel state kept between panel openings.
 */
public class CameraMakeupStatus {

    public static class BeautyFilterStatus {
        public static FunType currentFunType;
        public static int filterIndex;

        public static void resetDefaults(){
            currentFunType = FunType.BEAUTYRESET;
            filterIndex = -1;
        }

        static {
            // Without this, currentFunType would start null and filterIndex 0 instead of the
            // defaults.
            resetDefaults();
        }

        public enum FunType {
            BEAUTYRESET,SMOOTH,SLIMFACE,ENLARGEEYE,SHORTCHIN,NOSEWING,COLORFILTER
        }

    }
}
