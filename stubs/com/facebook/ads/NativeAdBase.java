/*
 * Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads, 5.x API): ads can't be served
 * here. Every load reports NO_FILL to the ad's listener, so an ad never holds
 * content: isAdLoaded() stays false and its texts stay null.
 */
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    private NativeAdListener adListener;
    private boolean destroyed;

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request gets no fill: the listener set at this moment hears onError with NO_FILL. A
     * destroyed ad makes no request.
     */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        if (destroyed) {
            return;
        }
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /**
     * A loaded ad would forward touches on its registered views here; none is ever loaded.
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }

    /**
     * Forgets the views registered for an ad; an ad that never loaded has none.
     */
    public void unregisterView() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
