package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One AdMob interstitial for a single ad unit, without the level queue. Setting the ad unit id
 * requests the ad, so a new instance is made for every load.
 */
public class RegularAdmobIntAd implements IInterstitialLevelAd {

    private final InterstitialAd interstitialAd;

    public RegularAdmobIntAd(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    public boolean isLoading() {
        return interstitialAd.isLoading();
    }

    public void show() {
        // Nothing is shown while the ad has not loaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public boolean isLeveleAd() {
        return false;
    }

    public void setAdUnitId(String levelId) {
        interstitialAd.setAdUnitId(levelId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
