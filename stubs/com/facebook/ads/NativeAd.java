/*
 * Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads, 5.x API): ads can't be served
 * here. See NativeAdBase: loads get no fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Would make the given views open the ad when clicked. Only a loaded ad can be registered, as
     * with the real SDK, and none is ever loaded.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        if (!isAdLoaded()) {
            throw new IllegalStateException("Ad not loaded");
        }
    }
}
