/*
 * Reports whether any of twenty defaults holders has a value other than -1, using -1 as the shared
 * marker for "not set".
 */
package meltavik.best.libfacestickercamera.imageutil;

import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.ChinDefaults;
import meltavik.best.libfacestickercamera.data.ColorDefaults;
import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.DefaultsN;
import meltavik.best.libfacestickercamera.data.DefaultsO;
import meltavik.best.libfacestickercamera.data.DefaultsP;
import meltavik.best.libfacestickercamera.data.DefaultsQ;
import meltavik.best.libfacestickercamera.data.DefaultsS;
import meltavik.best.libfacestickercamera.data.DefaultsT;
import meltavik.best.libfacestickercamera.data.DefaultsU;
import meltavik.best.libfacestickercamera.data.DefaultsY;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.FilterDefaultsF;
import meltavik.best.libfacestickercamera.data.FilterDefaultsG;
import meltavik.best.libfacestickercamera.data.GenderDefaults;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.SlimDefaults;

public class DataFlagChecker {
    /**
     * Short-circuits at the first field that differs from -1, so the order changes only how many
     * fields are read. Any other value counts as set, including 0 and -2. A defaults holder
     * missing from this list is never considered.
     */
    public static boolean hasAnyDataSet() {
        return SlimDefaults.slimIndex != -1 ||
                LipDefaults.lipIndex != -1 ||
                ContourDefaults.contourIndex != -1 ||
                BrightDefaults.brightIndex != -1 ||
                NoseDefaults.noseWidth != -1 ||
                DefaultsO.oIndex != -1 ||
                EyeDefaults.eyeIndex != -1 ||
                SkinDefaults.skinIndex != -1 ||
                DefaultsP.pIndex != -1 ||
                DefaultsY.yIndex != -1 ||
                DefaultsT.tIndex != -1 ||
                ChinDefaults.chinLevel != -1 ||
                FilterDefaultsF.filterIndex != -1 ||
                DefaultsU.uIndex != -1 ||
                ColorDefaults.colorIndex != -1 ||
                GenderDefaults.genderIndex != -1 ||
                DefaultsN.nIndex != -1 ||
                DefaultsQ.qIndex != -1 ||
                DefaultsS.sIndex != -1 ||
                FilterDefaultsG.filterIndexG != -1
                ;
    }

}
