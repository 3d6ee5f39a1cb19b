/*
 * Picks the interstitial wrapper for a part name: the queued level version when level mode is on
 * for it, otherwise the regular one.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory;

import android.content.Context;

import org.obvivex.lib.util.PreferenceUtil;

public class AdMobLevelAdCreator {

    public static IInterstitialLevelAd creatNewIInterstitalLevelAd(Context mContext, String partname) {
        // A null or empty name skips the preference lookup and gives the regular ad.
        if (partname != null && partname.length() > 0 && getLevelmode(partname, mContext)) {
            return new LevelAdmobIntAd(mContext, partname);
        } else {
            return new RegularAdmobIntAd(mContext);
        }
    }

    // The chosen mode is cached in preferences and re-decided once it is older than five hours.
    private static boolean getLevelmode(String partname, Context context) {

        String idsTimestampTag = PreferenceUtil.get(context, "lens_levelpartad", partname);
        long timestamp = 0;
        boolean useLevelMode = false;
        // A missing timestamp counts as 0, so the first call for a name refreshes the mode.
        if (idsTimestampTag == null || idsTimestampTag.length() <= 0) {
            timestamp = 0;
        } else {
            timestamp = Long.parseLong(idsTimestampTag);
        }
        // 5 * 60 * 60 * 1000 is 18,000,000 ms, which fits in an int.
        if ((System.currentTimeMillis() - timestamp) > 5 * 60 * 60 * 1000) {

            useLevelMode = getUseLevelMode();

            PreferenceUtil.put(context, "lens_levelpartad", partname, System.currentTimeMillis() + "");
            PreferenceUtil.put(context, "lens_levelpartad", partname + "_mode", useLevelMode + "");
        } else {
            // parseBoolean gives false for a missing value or anything but "true" in any letter
            // case.
            useLevelMode = Boolean.parseBoolean(PreferenceUtil.get(context, "lens_levelpartad", partname + "_mode"));
        }
        return useLevelMode;
    }

    private static boolean getUseLevelMode() {
        return false;
    }

}
