/*
 * Stand-in for Google Mobile Ads' InterstitialAd of the pre-20 API (com.google.android.gms.ads): no
 * ad can be served here, so every request ends at once with no fill: the ad is never left loading
 * or loaded, and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    /**
     * Needs the ad unit id, as the real one does. The request gets no fill.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
    }

    /**
     * No request stays pending: each ends with no fill when it is made.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * No request is ever filled.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the ad if one is loaded; with no fill there never is one.
     */
    public void show() {
    }
}
