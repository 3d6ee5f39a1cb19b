/*
 * Static configuration for ads and badges: ad unit and placement id constants, and red-point
 * visibility stored under the "redpoint_manager" preference group. It also holds a random gate for
 * showing ads and screen-width checks.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.content.Context;
import android.view.View;

import java.util.Random;

import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

public class SysConfig
{
    static      final int    onLoad_Resolution         = 960;
    /**
     * The field isShowAd and the method isShowAd(Context) share a name but are separate; the
     * method neither reads nor sets the field.
     */
    public static  boolean    isShowAd;
    public static final String admob_ad_interstitial_hairstyle_lock = "YOUR_ADMOB_INTERSTITIAL_HAIRSTYLE_LOCK_UNIT_ID";
    public static final String admob_ad_interstitial_launch_page = "YOUR_ADMOB_INTERSTITIAL_LAUNCH_PAGE_UNIT_ID";
    public static final String admob_ad_interstitial_camera_preview = "YOUR_ADMOB_INTERSTITIAL_CAMERA_PREVIEW_UNIT_ID";
    public static final String admob_ad_interstitial_download = "YOUR_ADMOB_INTERSTITIAL_DOWNLOAD_UNIT_ID";


    public static final String share_ad_fb = "YOUR_FB_SHARE_PLACEMENT_ID";

    public static final String share_ad_mob = "YOUR_ADMOB_SHARE_NATIVE_UNIT_ID";

    /**
     * These two hold the same strings as share_ad_fb and share_ad_mob, as download_ad_fb and
     * download_ad_admob do for the gallery constants. Each is still its own constant, so editing
     * one leaves the others unchanged.
     */
    public static final String back_save_ad_fb = "YOUR_FB_SHARE_PLACEMENT_ID";
    public static final String back_save_ad_admob = "YOUR_ADMOB_SHARE_NATIVE_UNIT_ID";
    public static final String download_ad_fb = "YOUR_FB_GALLERY_PLACEMENT_ID";
    public static final String download_ad_admob = "YOUR_ADMOB_GALLERY_NATIVE_UNIT_ID";
    public static final String admob_ad_interstitial_trigger = "YOUR_ADMOB_INTERSTITIAL_TRIGGER_UNIT_ID";
    public static final String admob_ad_video_store = "YOUR_ADMOB_VIDEO_STORE_UNIT_ID";
    public static final String admob_ad_video_store_test = "YOUR_ADMOB_VIDEO_STORE_TEST_UNIT_ID";
    public static final String gallery_ad_admob = "YOUR_ADMOB_GALLERY_NATIVE_UNIT_ID";
    public static final String gallery_ad_fb = "YOUR_FB_GALLERY_PLACEMENT_ID";
    public static final String admob_ad_interstitial_back_save = "YOUR_ADMOB_INTERSTITIAL_BACK_SAVE_UNIT_ID";
    public static final String saved_folder = "Xsplash";
    public static boolean isLocal;
    public static final String redpoint_hometop = "rp_hometop_gift";
    public static final String redpoint_sharetop = "rp_sharetop";

    public static void initRedPoint(Context context, View view, String sharedData) {

        // Any stored value hides the view, not only "clicked"; only a null result from
        // PreferenceUtil.get shows it.
        String data = PreferenceUtil.get(context, "redpoint_manager", sharedData);

        if (data != null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    public static void clickRedPoint(Context context, View view, String sharedData) {

        // Storing "clicked" under the same key makes later initRedPoint calls keep the badge
        // hidden.
        PreferenceUtil.put(context, "redpoint_manager", sharedData, "clicked");

        view.setVisibility(View.INVISIBLE);

    }



    public static Boolean isADshow(int max, int cutoff)
    {
        int shown = 0;
        Random random = new Random();
        // roll is uniform over 1..max, so true comes with chance cutoff/max; for example, max 100
        // and cutoff 30 pass rolls 1 to 30, which is 30%. A cutoff of 0 or less never passes, and
        // max must be positive or nextInt throws IllegalArgumentException.
        int roll = random.nextInt(max) + 1;

        if (roll <= cutoff)
        {
            shown = 1;
        }

        return Boolean.valueOf(shown == 1);
    }

    public static Boolean isADshow(int max, String cutoff)
    {
        if (cutoff == null)
        {
            return Boolean.valueOf(false);
        }

        // Only unsigned digit strings reach the roll, so null, "-5" or " 30" give false. A digit
        // string beyond int range passes the regex but makes parseInt throw NumberFormatException,
        // which is not caught.
        if (cutoff.matches("^\\d+$"))
        {
            int limit = Integer.parseInt(cutoff);
            int shown = 0;
            Random random = new Random();
            int roll = random.nextInt(max) + 1;

            if (roll <= limit)
            {
                shown = 1;
            }

            return Boolean.valueOf(shown == 1);
        }

        return Boolean.valueOf(false);
    }

    public static boolean isPadScreenMode(Context context)
    {
        // A width of exactly 800, in whatever unit ScreenInfoUtil reports, already counts as pad
        // mode.
        return ScreenInfoUtil.getScreenWidth(context) >= 800;
    }

    public static boolean isShowAd(Context context)
    {
        // The comparison is strict, so a width of exactly 480 returns false.
        return ScreenInfoUtil.getScreenWidth(context) > 480;
    }
}
