/*
 * Sends camera usage statistics to Flurry: reportSettings reads current values from static fields
 * of the data defaults classes and logs events for each item, appendPath builds a dash-separated
 * trail of sticker names and logs it on submit, and reportEvent logs one key and value under the
 * fixed event name Camera. The only state kept between calls is the accumulated trail.
 */
package meltavik.best.libfacestickercamera.tools;

import android.content.Context;

import meltavik.best.libfacestickercamera.data.BlushDefaults;
import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.CheekDefaults;
import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.DefaultsZ;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.JawDefaults;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.ShrinkDefaults;
import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.SlimDefaults;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaultsV;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Each event goes to FlurryAgent.logEvent with its name and a map of one entry.
 */
public class CameraStatsReporter {

    /**
     * Shared by all appendPath calls; it grows until a call with submit true logs and clears it.
     */
    private static String savePath = "";

    private static void saveSlideValue(Context context, String action, int value) {
        // A zero value is reported as -1, so a slider at 0 shows up as e.g. Smooth(-1).
        if (value == 0) {
            value = -1;
        }
        String eventName = "A_CameraBeauty_Save_" + action + "_SlideValue";
        Map<String, String> param = new HashMap<String, String>();
        param.put(eventName, action + "(" + value + ")");
        FlurryAgent.logEvent(eventName, param);
    }

    private static void saveMakeupValue(Context context, String action, int index, int value) {

        String eventName = "A_CameraMakeup_Save_" + action;
        Map<String, String> param = new HashMap<String, String>();
        // An index of -1 is reported as none, e.g. Lipcolor(none); any other index is printed,
        // e.g. Lipcolor(2).
        if (index == -1) {
            param.put(eventName, action + "(none)");
        } else {
            param.put(eventName, action + "(" + index + ")");
        }
        // The map key above uses the A_CameraMakeup prefix, while the event itself is logged under
        // A_CameraBeauty_Save_ plus the action.
        FlurryAgent.logEvent("A_CameraBeauty_Save_" + action, param);

        // After the index event, a second event reports the slider value, with 0 again turned into
        // -1.
        if (value == 0) {
            value = -1;
        }
        Map<String, String> param1 = new HashMap<String, String>();
        param1.put("A_CameraBeauty_Save_" + action + "_SlideValue", action + "(" + value + ")");
        FlurryAgent.logEvent("A_CameraBeauty_Save_" + action + "_SlideValue", param1);
    }

    public static void reportSettings(Context context) {
        // Each call here logs two events, so these nine lines send eighteen events, followed by
        // five slider events and one sticker event.
        saveMakeupValue(context, "Theme", SmoothDefaults.eyeLevel, SmoothDefaults.smoothLevel);
        saveMakeupValue(context, "Lipcolor", SlimDefaults.slimIndex, SlimDefaults.slimLevel);
        saveMakeupValue(context, "Eyeshadow", BrightDefaults.brightIndex, BrightDefaults.brightLevel);
        saveMakeupValue(context, "Eyelashes", NoseDefaults.noseWidth, NoseDefaults.noseLevel);
        saveMakeupValue(context, "Eyebrows", LipDefaults.lipIndex, LipDefaults.lipLevel);
        saveMakeupValue(context, "Blush", SkinDefaults.skinIndex, SkinDefaults.skinLevel);
        saveMakeupValue(context, "Eyeliner", ContourDefaults.contourIndex, ContourDefaults.contourLevel);
        saveMakeupValue(context, "Eyecolor", EyeDefaults.eyeIndex, EyeDefaults.eyeLevelI);
        saveMakeupValue(context, "Filter", BlushDefaults.blushIndex, BlushDefaults.blushLevel);

        saveSlideValue(context, "Smooth", ShrinkDefaults.faceShrink);
        saveSlideValue(context, "SlimFace", JawDefaults.jawLevel);
        saveSlideValue(context, "EnlargeEyes", ZeroDefaults.zeroLevel);
        saveSlideValue(context, "Chin", ZeroDefaultsV.vLevel);
        saveSlideValue(context, "NoseWing", CheekDefaults.cheekLevel);


        String eventName = "A_CameraMakeup_Save_Sticker";
        Map<String, String> param = new HashMap<String, String>();
        param.put(eventName, "camera_sticker(" + DefaultsZ.zIndex + ")");
        FlurryAgent.logEvent(eventName, param);
    }

    public static void appendPath(Context context, String sticker, boolean submit) {
        // Each name gets a trailing dash, e.g. appending a with submit false and then b with
        // submit true logs a-b- and resets the trail.
        savePath = savePath + sticker + "-";
        if (submit) {
            String eventName = "A_Camera_Save_All_Path";
            Map<String, String> param = new HashMap<String, String>();
            param.put(eventName, savePath);
            FlurryAgent.logEvent(eventName, param);
            savePath = "";
        }
    }

    public static void reportEvent(String key, String value) {
        String eventName = "Camera";
        Map<String, String> param = new HashMap<String, String>();
        param.put(key, value);
        FlurryAgent.logEvent(eventName, param);
    }

}
