/*
 * Manages one interstitial ad together with a loading overlay that is inflated hidden into the
 * host activity's decor view. The constructors and addLoadingView create and attach the overlay.
 * showAd and loadAndShowAd make it visible, try to show the ad, then hide the overlay 700 ms
 * later, and dispose detaches it and drops the reference. Every overlay access checks lyShowAds
 * for null, so an instance built from a non-Activity context runs the same paths with no overlay.
 * Loading goes through shouldShowAd, which returns false on each path, so loadAd(String) always
 * reports a failed load.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;
import com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory.AdMobLevelAdCreator;
import com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory.IInterstitialLevelAd;

public class AdMobInterstitial extends FrameLayout {
    private View lyShowAds;

    private Context mContext;
    private boolean isShowTransparentCoverView;
    public static String EVENT_AD_LOADED = "A_ad_loaded";
    public static String EVENT_AD_SHOW = "A_ad_show";
    public static String EVENT_AD_REQUEST = "A_ad_request";
    public static final String ADMOBLOACTION_DOWNLOAD = "download";
    public static final String ADMOBLOACTION_BACKSAVE = "backsave";
    public static final String ADMOBLOACTION_TRIGGER = "trigger";
    private static final String TAG = "AdMobInterstitial";
    private IInterstitialLevelAd mInterstitialAd;
    private long loadDate = -1;
    private String mAdEventLocation;
    private boolean isShowLoadingTipsView = true;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, or 30 minutes. An existing ad is reused only while less than
     * this has passed since loadDate.
     */
    private static final int EXPERIENCE_TIME = 1000 * 60 * 30;
    private InterstitialAdLoadListener mAdLoadListener;
    private boolean mRequestAdWhenClosed;

    private InterstitialAdShowListener mAdShowListener;
    private String partname;
    private String aid;

    public interface InterstitialAdShowListener {
        void onShowAdError();
        void onAdClosed();
    }

    public interface InterstitialAdLoadListener {
        void onAdLoad(boolean isLoadSuccess);
    }

    /**
     * Returns "levelad" only when an ad object exists and reports itself as a level ad; before any
     * ad is created it returns "regularad".
     */
    private String getLevelEventName() {
        boolean isLevelAd = mInterstitialAd != null && mInterstitialAd.isLeveleAd();
        return isLevelAd ? "levelad" : "regularad";
    }


    /**
     * The overlay is inflated with this FrameLayout as layout parent but not attached to it, and
     * is added to the decor view instead. If the context is not an Activity, or its decor view is
     * not a ViewGroup, lyShowAds stays null. aid is assigned after inflation inside the same try,
     * so an inflation exception leaves aid null.
     */
    public AdMobInterstitial(Context context, String aid) {
        super(context);
        try {
            mContext = context;

            if (mContext instanceof Activity) {
                View view = ((Activity) mContext).getWindow().getDecorView();
                if (view instanceof ViewGroup) {
                    LayoutInflater inflater =
                            (LayoutInflater) mContext.getSystemService
                                    (Context.LAYOUT_INFLATER_SERVICE);
                    lyShowAds = inflater
                            .inflate(R.layout.view_admobinterstital_dialog,
                                    this, false);
                    lyShowAds.setVisibility(View.GONE);
                    ((ViewGroup) view).addView(lyShowAds);
                }
            }

            this.aid = aid;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as the two-argument constructor, plus partname, which loadAd hands to the level ad
     * factory; partname is set before inflation, so it survives an inflation failure.
     */
    public AdMobInterstitial(Context context, String aid,String partname) {
        super(context);
        try {
            mContext = context;
            this.partname = partname;

            if (mContext instanceof Activity) {
                View view = ((Activity) mContext).getWindow().getDecorView();
                if (view instanceof ViewGroup) {
                    LayoutInflater inflater =
                            (LayoutInflater) mContext.getSystemService
                                    (Context.LAYOUT_INFLATER_SERVICE);
                    lyShowAds = inflater
                            .inflate(R.layout.view_admobinterstital_dialog,
                                    this, false);
                    lyShowAds.setVisibility(View.GONE);
                    ((ViewGroup) view).addView(lyShowAds);
                }
            }

            this.aid = aid;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Any earlier overlay is removed first, and after this call lyShowAds points to the new one.
     */
    public void addLoadingView(Activity activity){
        // The inflater comes from mContext even though the overlay goes into the given activity's
        // window. If that decor view is not a ViewGroup, lyShowAds is left null after the dispose
        // call.
        dispose();
        View view = activity.getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            lyShowAds = inflater
                    .inflate(R.layout.view_admobinterstital_dialog,
                            this, false);
            lyShowAds.setVisibility(View.GONE);
            ((ViewGroup) view).addView(lyShowAds);
        }
    }



    /**
     * Removes the overlay from whatever parent holds it and clears the reference. A second call
     * then finds null and does nothing, and later visibility changes are skipped.
     */
    public void dispose() {
        try {
            if (lyShowAds != null) {
                ViewGroup viewGroup = (ViewGroup) lyShowAds.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(lyShowAds);
                }
                lyShowAds = null;
            }
        } catch (Exception e) {

        }

    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public boolean isLoadingShowing() {
        return lyShowAds != null && lyShowAds.getVisibility() == VISIBLE;
    }


    /**
     * event_location_name never affects the result. With MakeupPrefs.noAd set, the early return
     * gives false; otherwise the final return does.
     */
    public boolean shouldShowAd( String event_location_name){

        if (MakeupPrefs.noAd) {
            return false;
        }

        boolean isPro = PrettyMakeupApplication.proUnlocked;

        // interstitials are currently never shown
        return false;

    }

    public void setInterstitialAdEventLocation(String adEventLocation) {
        mAdEventLocation = adEventLocation;
    }



    public void setInterstitialAdLoadListener(
            InterstitialAdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void setInterstitialAdShowListener(
            InterstitialAdShowListener adShowListener) {
        mAdShowListener = adShowListener;
    }


    public void loadAd(String event_location_name) {

        boolean shouldShow = shouldShowAd(event_location_name);
        if (shouldShow) {
            // An ad counts as usable if it is loaded or still loading. It is kept only when
            // loadDate is also positive and younger than EXPERIENCE_TIME; otherwise a fresh ad
            // replaces it.
            boolean isLoadAd = mInterstitialAd != null && (mInterstitialAd.isLoaded() || mInterstitialAd.isLoading());
            boolean dateValid = loadDate > 0 && System.currentTimeMillis() - loadDate < EXPERIENCE_TIME;
            if (isLoadAd && dateValid) return;
            loadAd();
        } else {
            // This branch runs on every call because shouldShowAd returns false, and the listener
            // hears onAdLoad(false) before loadAd(String) returns.
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoad(false);
            }
        }
    }

    /**
     * noAd is checked again because this overload can be called directly. Each call creates a new
     * ad and overwrites mInterstitialAd. If setAdUnitId throws, the new object is kept without a
     * unit id and the exception is discarded.
     */
    public void loadAd() {
        if (MakeupPrefs.noAd) {
            return;
        }
        try {
            mInterstitialAd = AdMobLevelAdCreator.creatNewIInterstitalLevelAd(mContext.getApplicationContext(),partname);
            mInterstitialAd.setAdUnitId(aid);

        } catch (Exception e) {
            String event = mAdEventLocation + "loadAd: ignored";
        }
    }

    /**
     * Shows the overlay at once and replaces any earlier load listener. The ad is shown only when
     * something later calls that listener with true, and mInterstitialAd must be non-null at that
     * moment.
     */
    public void loadAndShowAd() {
        if (lyShowAds != null) {
            lyShowAds.setVisibility(View.VISIBLE);
        }
        try {
            setInterstitialAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoad(boolean isLoadSuccess) {
                    if (isLoadSuccess) {
                        String event = mAdEventLocation;
                        mInterstitialAd.show();
                    } else {
                        if (mAdShowListener != null) {
                            mAdShowListener.onShowAdError();
                        }
                    }
                    // Runs after either outcome, on the main looper, so the overlay is hidden 700
                    // ms after the load result whether or not an ad was shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lyShowAds != null) {
                                lyShowAds.setVisibility(View.GONE);
                            }
                        }
                    }, 700);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * With isShowLoadingTipsView true (the default), the overlay appears now, the ad check runs
     * 1000 ms later, and the overlay is hidden 700 ms after that, 1700 ms in all. With it false,
     * the check is posted with no delay and the overlay is left alone.
     */
    public void showAd() {
        try {
            if (lyShowAds != null && isShowLoadingTipsView) {
                lyShowAds.setVisibility(View.VISIBLE);
            }
            // new Handler() binds to the calling thread's Looper, so showAd must run on a Looper
            // thread. Otherwise the constructor throws, the catch swallows it, and nothing is
            // shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked when the delayed task runs, so an ad that finishes
                    // loading during the 1000 ms wait is still shown.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                        String event = mAdEventLocation;

                        mInterstitialAd.show();
                    } else {
                        if (mAdShowListener != null) {
                            mAdShowListener.onShowAdError();
                        }
                    }
                    if (isShowLoadingTipsView) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lyShowAds != null) {
                                    lyShowAds.setVisibility(View.GONE);
                                }
                            }
                        }, 700);
                    }
                }
            }, isShowLoadingTipsView ? 1000 : 0);

        } catch (Exception e) {
            String event = mAdEventLocation + "showAd: ignored";
        }
    }

    /**
     * "Main_BackSave" maps to backsave and "Gallery", "Share_Trigger" or "Camera" to trigger. The
     * mapped value is never stored, so the only lasting effect is clearing
     * isShowTransparentCoverView.
     */
    public void setShowTransparentCoverView() {

        String event = "";
        if ("Main_BackSave".equals(mAdEventLocation)) {
            event = ADMOBLOACTION_BACKSAVE;
        }
        else if ("Gallery".equals(mAdEventLocation)
                || "Share_Trigger".equals(mAdEventLocation)
                || "Camera".equals(mAdEventLocation)) {
            event = ADMOBLOACTION_TRIGGER;
        }

        event.length();

        isShowTransparentCoverView = false;
    }

    /**
     * This flag decides both whether showAd shows the overlay and whether it waits 1000 ms before
     * checking the ad.
     */
    public void setShowLoadingTipsView(boolean isShowLoadingTipsView) {
        this.isShowLoadingTipsView = isShowLoadingTipsView;
    }

    public void setRequestAdWhenClosed(boolean requestAdWhenClosed) {
        this.mRequestAdWhenClosed = requestAdWhenClosed;
    }
}
