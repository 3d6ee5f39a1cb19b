/*
 * Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads, 5.x API): ads can't be served
 * here. The view stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
