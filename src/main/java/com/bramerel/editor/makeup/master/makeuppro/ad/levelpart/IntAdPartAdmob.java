/*
 * IntAd for a single ad unit id, named "admob" with show priority 1; it enables loading at
 * construction through initallow, which returns true, and keeps the given load listener in the
 * base field that the timeout handler reads.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart;

import android.content.Context;

public class IntAdPartAdmob extends IntAd {

    private final String pid;
    private final Context mContext;

    public IntAdPartAdmob(Context context, String pid1) {
        this.mContext = context;
        this.pid = pid1;
        setAllowedLoad(initallow());
    }

    @Override
    public String getClassname() {
        return "admob";
    }

    public int getShowPriority() {
        return 1;
    }

    public void loadAd() {
        if (allowedLoad()) {

        }
    }

    public void dispose() {
    }

    public void setOnIntAdLoadListener(onIntAdLoadListener listener1) {
        this.listener = listener1;
    }

    public void showAd(onIntAdShowListener listener1) {
    }

    @Override
    public boolean initallow() {
        return true;
    }
}
