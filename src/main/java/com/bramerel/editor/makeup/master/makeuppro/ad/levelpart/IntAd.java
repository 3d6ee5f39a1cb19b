/*
 * Base for one interstitial ad source, with load-state flags and a load listener; subclasses
 * supply loading, showing and disposal. setupTimeOut sleeps getTimeOutTime() seconds on a new
 * thread, then posts to mHandler, which reports loadFailed to the listener set at that moment, so
 * clearing the listener after a load ends silences a late timeout.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart;

import android.os.Handler;
import android.os.Message;

public abstract class IntAd {

    private boolean loadSuccess;
    private boolean loadFailed;
    private boolean allowedLoad;

    public IntAd() {

    }

    public boolean allowedLoad() {
        return allowedLoad;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setAllowedLoad(boolean allowedLoad) {
        this.allowedLoad = allowedLoad;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public interface onIntAdLoadListener {
        void loadSuccess();

        void loadFailed();
    }

    public interface onIntAdShowListener {
        void showSuccess();

        void showFailed();
    }

    // Reports a load timeout to the current listener as a failed load.
    private final Handler mHandler = new Handler() {
        // Runs on the looper of the thread that constructed this object, since the Handler was
        // built there without an explicit looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntAd.onIntAdLoadListener listener1 = IntAd.this.listener;
            if (listener1 != null) {
                listener1.loadFailed();
            }
        }
    };

    protected onIntAdLoadListener listener;

    public abstract void setOnIntAdLoadListener(onIntAdLoadListener listener1);

    public abstract void loadAd();

    public abstract void dispose();

    public abstract void showAd(onIntAdShowListener listener1);

    public abstract String getClassname();

    /**
     * Seconds, not milliseconds: setupTimeOut multiplies by 1000, so 35 gives a 35,000 ms sleep.
     */
    protected int getTimeOutTime() {
        return 35;
    }

    public abstract int getShowPriority();

    public abstract boolean initallow();

    /**
     * Timers are never cancelled, so each call yields its own report unless the listener is
     * cleared.
     */
    public void setupTimeOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(IntAd.this.getTimeOutTime() * 1000);
                    IntAd.this.mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
