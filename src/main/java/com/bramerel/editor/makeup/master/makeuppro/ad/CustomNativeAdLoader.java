/*
 * Wraps an ADMobAdManager for the gallery native ad slot. The constructor picks the ad unit from
 * the type and sets flags from the pro state. loadAd checks static app flags, registers a listener
 * on the manager and starts the load. A successful load sets admobloaded and notifies this
 * loader's own listener.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.content.Context;

import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;

public class CustomNativeAdLoader {
    private static final String TAG = "xlb";
    private final boolean facebookloaded = false;
    private final Context mContext;
    private onAdLoadListener mListener;
    private boolean isShowFbAd;
    private ADMobAdManager admobAdManagerInterface;
    public final static int GALLERYAD = 2;

    public interface onAdLoadListener {
        void loaded();
    }

    private boolean isFbLoadFromCache = true;
    private boolean isShowALLAd;

    private boolean admobloaded = false;

    /**
     * Only type GALLERYAD (2) creates the manager. With any other type it stays null, so loadAd's
     * call on it throws inside the try and nothing loads.
     */
    public CustomNativeAdLoader(Context context, int type) {
        mContext = context;
        try {
            if (type == GALLERYAD) {

                admobAdManagerInterface = new ADMobAdManager(context, SysConfig.gallery_ad_admob);
                isFbLoadFromCache = false;
                isShowFbAd = false;
            }


            if (PrettyMakeupApplication.proUnlocked) {
                isShowFbAd = PrettyMakeupApplication.adsEnabled;
                isShowALLAd = true;
            }


        } catch (Exception e) {
        }

    }


    public void dispose() {
        try {
            if (admobAdManagerInterface != null) {
                admobAdManagerInterface.dispose();
            }

        } catch (Exception e) {
        }

    }

    public void loadAd() {


        // Once PrettyMakeupApplication.isInitialized is true, all three checks pass. While it is
        // false, loading needs noAd false, isShowALLAd true (set only when pro is unlocked) and
        // isShowFbAd false, for example pro unlocked with adsEnabled false.
        if (MakeupPrefs.noAd && !PrettyMakeupApplication.isInitialized)
            return;

        if (!(isShowALLAd || PrettyMakeupApplication.isInitialized))
            return;
        try {
            if (isShowFbAd && !PrettyMakeupApplication.isInitialized)
                return;

            // Each call replaces the manager's previous listener. mListener is read only when the
            // load succeeds, so it may be set after loadAd.
            admobAdManagerInterface.setOnFbAdManagerLoadLintener(new ADMobAdManager.onFbAdManagerLoadLintener() {
                @Override
                public void onAdLoaded() {
                    admobloaded = true;
                    try {
                        if (mListener != null) {
                            mListener.loaded();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            admobAdManagerInterface.loadAd();

        } catch (Exception e) {

        }
    }

    public void setOnAdLoadListener(onAdLoadListener listener) {
        mListener = listener;
    }

}
