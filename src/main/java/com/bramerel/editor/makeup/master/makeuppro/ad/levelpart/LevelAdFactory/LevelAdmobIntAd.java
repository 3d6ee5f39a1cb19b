package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory;

import android.content.Context;

import com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.InterstitalAdQueueload;

/**
 * Wraps InterstitalAdQueueload. The queue and its id list are built here, before any load starts.
 */
public class LevelAdmobIntAd implements IInterstitialLevelAd {

    private final InterstitalAdQueueload mInterstitialAd;

    public LevelAdmobIntAd(Context mContext, String partName) {
        mInterstitialAd = new InterstitalAdQueueload(partName, mContext);
    }

    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public boolean isLoading() {
        return mInterstitialAd.isLoading();
    }

    public void show() {
        // Shows at most once per instance, and later calls do nothing.
        mInterstitialAd.showAd();
    }

    public boolean isLeveleAd() {
        return true;
    }

    /**
     * The queue brings its own ids, so levelId is not used; as with RegularAdmobIntAd, this call
     * requests the ad.
     */
    public void setAdUnitId(String levelId) {
        mInterstitialAd.loadAd();
    }

}
