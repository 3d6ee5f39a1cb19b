/*
 * Frame for the hairstyle store that logs an event to FlurryAgent each time it is attached to a
 * window and stops the refresh button's animation when detached. A selection listener reaches the
 * store adapter only when one is present.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvivex.libmakeup.R;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.adapter.ListAdapterBase;

import java.util.HashMap;
import java.util.Map;

public class WigStoreView extends FrameLayout {

    private ListAdapterBase storeAdapter;

    /**
     * Every event uses the single name A_HairStyleStore_Event, with label as the value of a
     * parameter of that same name.
     */
    public void logEvent(String label) {
        Map<String, String> params = new HashMap<>();
        params.put("A_HairStyleStore_Event", label);
        FlurryAgent.logEvent("A_HairStyleStore_Event", params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logEvent("onresume");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any animation still running on the refresh button once the view leaves the
        // window.
        findViewById(R.id.btn_refresh).clearAnimation();
    }

    public void setOnWigStoreItemSelectListener(ListAdapterBase.Bindable listener) {
        // With no adapter the listener is dropped, not kept for later.
        if (storeAdapter != null) {
            storeAdapter.bindData(listener);
        }
    }

    protected WigStoreView(Context context) {
        super(context);
    }
}
