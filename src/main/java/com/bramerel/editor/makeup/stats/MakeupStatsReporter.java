/*
 * Sends analytics events to Flurry that describe what the user picked in the makeup editor, mostly
 * by reading the static selection and slider state on MakeupStatus. Every event carries a single
 * parameter, and except in logEvent the parameter key equals the event name.
 * logShareSelectedResources is the main entry: it builds one summary event, then one or two events
 * per category through the private helpers. logSavePath keeps state across calls in a static
 * buffer, so its calls form a sequence that a call with last set ends.
 */
package com.bramerel.editor.makeup.stats;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.HashMap;
import java.util.Map;

public class MakeupStatsReporter {

    /**
     * Holds the path segments gathered by logSavePath, each followed by a dash; it is reset to
     * empty only after the final segment is logged.
     */
    private static String savePath = "";

    /**
     * Produces one segment of the share summary: ("brow", 2) gives "brow(2)-" and an unset
     * position gives "brow(-1)-".
     */
    private static String formatEntry(String featureName, int featureIndex) {
        return featureName + "(" + featureIndex + ")-";
    }

    /**
     * Nothing is logged unless all three strings are non-null and non-empty. Any Throwable
     * raised here is printed and swallowed, so it never reaches the caller.
     */
    public static void logEvent(String eventKey, String paramKey, String paramValue) {
        try {
            if (!TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(paramKey)
                    && !TextUtils.isEmpty(paramValue)) {
                Map<String, String> params = new HashMap<>();
                params.put(paramKey, paramValue);
                FlurryAgent.logEvent(eventKey, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs home_item_click with featureName under the same key; unlike logEvent it has no empty
     * check and no catch.
     */
    public static void logHomeItemClick(Context context, String featureName) {
        String eventName = "home_item_click";
        Map<String, String> param = new HashMap<>();
        param.put(eventName, featureName);
        FlurryAgent.logEvent(eventName, param);
    }

    /**
     * Same shape as logHomeItemClick, for the exit-share event.
     */
    public static void logExitShareItemClick(Context context, String featureName) {
        String eventName = "makeup_exit_share_item_click";
        Map<String, String> params = new HashMap<>();
        params.put(eventName, featureName);
        FlurryAgent.logEvent(eventName, params);
    }

    /**
     * Collects path segments across calls in one static buffer and logs it only when last
     * is true. For example, "a" then "b" with last set gives "a-b-". The buffer is cleared only on
     * that final call, so without one it keeps growing.
     */
    public static void logSavePath(Context context, String path, boolean last) {
        // The dash is appended to the last segment too, so the logged value always ends with "-".
        savePath = savePath + path + "-";
        if (last) {
            String eventName = "A_MakeupMain_Save_Path";
            Map<String, String> params = new HashMap<>();
            params.put(eventName, savePath);
            FlurryAgent.logEvent(eventName, params);

            // Clearing here starts the next sequence empty; a sequence that never gets a call with
            // last set is never sent and runs on into the next one.
            savePath = "";
        }
    }

    /**
     * Reports only a slider value, for features that have no selected position here. A value of 0
     * is sent as -1, so "Teeth(-1)" can mean either a zero slider or one already at -1.
     */
    private static void logSlideValue(Context context, String featureName, int slideValue) {
        if (slideValue == 0) {
            slideValue = -1;
        }

        Map params = new HashMap<>();
        params.put("A_MakeupMain_" + featureName + "_Save_SlideValue",
                featureName + "(" + slideValue + ")");
        FlurryAgent.logEvent("A_MakeupMain_" + featureName + "_Save_SlideValue", params);
    }

    /**
     * Sends two events per category: the selected position, or "(none)" when it is -1, then the
     * slider value with the same 0-to-(-1) rule as logSlideValue. For example, ("Blush", 3, 0)
     * sends "Blush(3)" under A_MakeupMain_Blush_Save and "Blush(-1)" under
     * A_MakeupMain_Blush_Save_SlideValue.
     */
    private static void logSaveWithSlide(Context context, String featureName, int select, int slideValue) {
        Map params = new HashMap<>();
        if (select == -1) {
            params.put("A_MakeupMain_" + featureName + "_Save", featureName + "(none)");
        } else {
            params.put("A_MakeupMain_" + featureName + "_Save",
                    featureName + "(" + select + ")");
        }
        FlurryAgent.logEvent("A_MakeupMain_" + featureName + "_Save", params);

        if (slideValue == 0) {
            slideValue = -1;
        }

        Map params2 = new HashMap<>();
        params2.put("A_MakeupMain_" + featureName + "_Save_SlideValue",
                featureName + "(" + slideValue + ")");
        FlurryAgent.logEvent("A_MakeupMain_" + featureName + "_Save_SlideValue", params2);
    }

    /**
     * In order, sends one summary event, sixteen paired save events, one hairstyle event and five
     * slider-only events, so one call produces 1 + 32 + 1 + 5 = 39 Flurry events.
     */
    public static void logShareSelectedResources(Context context) {
        // Joins 19 entries in a fixed order and ends with the literal "share", e.g.
        // "theme(2)-foundation(-1)-...-eyewear(-1)-share"; wig_store_gender is 1 for Gender.Girl
        // and 0 for any other value.
        String sharedSelectedResources = ""
                + formatEntry("theme", MakeupStatus.ThemeStatus.sCurSelectThemePos)
                + formatEntry("foundation", MakeupStatus.FoundationStatus.sCurSelectFoundationPos)
                + formatEntry("lipstick", MakeupStatus.LipStickStatus.sCurSelectLipColorPos)
                + formatEntry("eyeshadow", MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos)
                + formatEntry("eyeline", MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos)
                + formatEntry("eyelash", MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos)
                + formatEntry("blush", MakeupStatus.BlushStatus.sCurSelectBlushPos)
                + formatEntry("eyelid", MakeupStatus.EyeLidStatus.sCurSelectEyelidPos)
                + formatEntry("wig", MakeupStatus.WigStatus.sCurSelectWigPos)
                + formatEntry("wig_store_gender", MakeupStatus.WigStatus.sCurGender == WBMaterialResStorage.Gender.Girl ? 1 : 0)
                + formatEntry("wig_store", MakeupStatus.WigStatus.sCurSelectWigStorePos)
                + formatEntry("haircolor", MakeupStatus.HairColorStatus.sCurSelectHairColorPos)
                + formatEntry("brow", MakeupStatus.BrowStatus.sCurSelectBrowPos)
                + formatEntry("stereoface", MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos)
                + formatEntry("eyecontact", MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos)
                + formatEntry("hat", MakeupStatus.HatStatus.sCurSelectHatPos)
                + formatEntry("necklace", MakeupStatus.NecklaceStatus.sCurSelectNecklacePos)
                + formatEntry("earring", MakeupStatus.EarringStatus.sCurSelectEarringPos)
                + formatEntry("eyewear", MakeupStatus.EyewearStatus.sCurSelectEyewearPos)
                + "share";
        String eventName = "share_selected_resource";
        Map<String, String> params = new HashMap<>();
        params.put(eventName, sharedSelectedResources);
        FlurryAgent.logEvent(eventName, params);


        // Event names come from the labels passed in here, not from the MakeupStatus class names:
        // EyeContactStatus is reported as Eyecolor and StereoFaceStatus as Contour.
        logSaveWithSlide(context, "Theme",
                MakeupStatus.ThemeStatus.sCurSelectThemePos,
                MakeupStatus.ThemeStatus.sCurThemeProgress);
        logSaveWithSlide(context, "Lipcolor",
                MakeupStatus.LipStickStatus.sCurSelectLipColorPos,
                MakeupStatus.LipStickStatus.sCurLipstickColorProgress);
        logSaveWithSlide(context, "Eyebrows",
                MakeupStatus.BrowStatus.sCurSelectBrowPos,
                MakeupStatus.BrowStatus.sCurBrowColorProgress);
        logSaveWithSlide(context, "Eyeliner",
                MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos,
                MakeupStatus.EyeLineStatus.sCurEyelineProgress);
        logSaveWithSlide(context, "Eyeshadow",
                MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos,
                MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress);
        logSaveWithSlide(context, "Eyelashes",
                MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos,
                MakeupStatus.EyeLashStatus.sCurEyelashProgress);
        logSaveWithSlide(context, "Foundation",
                MakeupStatus.FoundationStatus.sCurSelectFoundationPos,
                MakeupStatus.FoundationStatus.sCurFoundationProgress);
        logSaveWithSlide(context, "Eyecolor",
                MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos,
                MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress);
        logSaveWithSlide(context, "Blush",
                MakeupStatus.BlushStatus.sCurSelectBlushPos,
                MakeupStatus.BlushStatus.sCurBlushProgress);
        logSaveWithSlide(context, "HairColor",
                MakeupStatus.HairColorStatus.sCurSelectHairColorPos,
                MakeupStatus.HairColorStatus.sCurHairColorProgress);
        logSaveWithSlide(context, "Contour",
                MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos,
                MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress);
        logSaveWithSlide(context, "DoubleEyelid",
                MakeupStatus.EyeLidStatus.sCurSelectEyelidPos,
                MakeupStatus.EyeLidStatus.sCurEyelidProgress);
        logSaveWithSlide(context, "Eyewear",
                MakeupStatus.EyewearStatus.sCurSelectEyewearPos,
                MakeupStatus.EyewearStatus.sCurEyewearProgress);
        logSaveWithSlide(context, "Hat",
                MakeupStatus.HatStatus.sCurSelectHatPos,
                MakeupStatus.HatStatus.sCurHatProgress);
        logSaveWithSlide(context, "Necklace",
                MakeupStatus.NecklaceStatus.sCurSelectNecklacePos,
                MakeupStatus.NecklaceStatus.sCurNecklaceProgress);
        logSaveWithSlide(context, "Earrings",
                MakeupStatus.EarringStatus.sCurSelectEarringPos,
                MakeupStatus.EarringStatus.sCurEarringProgress);

        // Exactly one hairstyle event is sent. The list position wins when it is set, the store
        // position is reported only when the list position is -1, and "hairstyle(none)" is sent
        // only when both are -1; for example, list 4 and store 2 gives "hairstyle_list(4)".
        if (MakeupStatus.WigStatus.sCurSelectWigPos == -1 && MakeupStatus.WigStatus.sCurSelectWigStorePos == -1) {
            //无选择
            Map map = new HashMap<>();
            map.put("A_MakeupMain_HairStyle_Save", "hairstyle(none)");
            FlurryAgent.logEvent("A_MakeupMain_HairStyle_Save", map);
        } else if (MakeupStatus.WigStatus.sCurSelectWigPos != -1) {
            //发型列表选择
            Map map = new HashMap<>();
            map.put("A_MakeupMain_HairStyle_Save",
                    "hairstyle_list(" + MakeupStatus.WigStatus.sCurSelectWigPos + ")");
            FlurryAgent.logEvent("A_MakeupMain_HairStyle_Save", map);
        } else if (MakeupStatus.WigStatus.sCurSelectWigStorePos != -1) {
            //商店发型选择
            Map map = new HashMap<>();
            map.put("A_MakeupMain_HairStyle_Save",
                    "hairstyle_store(" + MakeupStatus.WigStatus.sCurSelectWigStorePos + ")");
            FlurryAgent.logEvent("A_MakeupMain_HairStyle_Save", map);
        }
        // These five features get only a slider event, with 0 sent as -1; the wig's selection was
        // already reported just above.
        logSlideValue(context, "HairStyle", MakeupStatus.WigStatus.sCurWigProgress);
        logSlideValue(context, "NoseEnhance", MakeupStatus.NoseShadowStatus.sCurNoseShadowProgress);
        logSlideValue(context, "Teeth", MakeupStatus.WhiteToothStatus.sCurWhiteToothProgress);
        logSlideValue(context, "OilFree", MakeupStatus.DeGlossStatus.sCurDeGlossProgress);
        logSlideValue(context, "EyeBag", MakeupStatus.RemovePouchStatus.sCurRemovePouchProgress);
    }

    /**
     * Same single-parameter shape as logHomeItemClick, under noad_item_click.
     */
    public static void logNoadItemClick(Context context, String featureName) {
        String eventName = "noad_item_click";
        Map<String, String> param = new HashMap<>();
        param.put(eventName, featureName);
        FlurryAgent.logEvent(eventName, param);
    }
}
