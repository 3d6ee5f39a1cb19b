/*
 * Tries interstitial ads one at a time from a list built from a randomly chosen test group's ids,
 * moving to the next entry whenever a load fails or times out. Only the current IntAd has this
 * object as its load listener, and it is disposed when replaced. After a success isLoaded stays
 * true, and once showAd has run no further load starts.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitalAdQueueload implements IntAd.onIntAdLoadListener, IntAd.onIntAdShowListener {
    private static final String TAG = "viewInterstitalAd";
    private boolean isInterstitialAdShowed;
    private final List<IntAd> partAdList = new ArrayList<IntAd>();
    private final String partname;
    /**
     * Index of the next entry to try; it only grows, so each entry is tried at most once.
     */
    private int loadindex = 0;
    private boolean isLoaded = false;
    private boolean isLoading = false;
    private IntAd cIntAd;
    private final Context mContext;

    public InterstitalAdQueueload(String partname1, Context mContext) {
        this.partname = partname1;
        this.mContext = mContext;
        setupPartADlist();
    }

    private void setupPartADlist() {
        isInterstitialAdShowed = false;
        LevelAdIdsBuild mLelevelAdisBuild = LevelAdIdsBuild.creatLevelAdisBuild(mContext, this.partname);
        List<LevelAdIdsBuild.IdsInfo> idlist = mLelevelAdisBuild.getIdlist();
        // With no ids the list stays empty, so loadAd returns at once and isLoaded never becomes
        // true.
        if (idlist == null || idlist.size() <= 0) {
            return;
        } else {
            for (LevelAdIdsBuild.IdsInfo idsInfo : idlist) {
                IntAdPartAdmob intAdPartAdmob = new IntAdPartAdmob(mContext, idsInfo.getId());
                // Entries not allowed to load are left out; loadAd checks the flag again in case
                // it changed.
                if (intAdPartAdmob.allowedLoad()) {
                    partAdList.add(intAdPartAdmob);
                }
            }
        }

    }

    public void dispose() {
        for (IntAd intAd : partAdList) {
            if (intAd != null) {
                intAd.dispose();
            }
        }
    }

    public boolean isInterstitialAdShowed() {
        return isInterstitialAdShowed;
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    // Tries the next ad in the list; falls through to the following one if loading is not allowed.
    public void loadAd() {
        if (isInterstitialAdShowed)
            return;
        if (loadindex >= partAdList.size())
            return;
        // Unhooking and disposing the previous ad stops its pending timeout from calling back into
        // this queue.
        if (cIntAd != null) {
            cIntAd.setOnIntAdLoadListener(null);
            cIntAd.dispose();
        }
        cIntAd = partAdList.get(loadindex);

        // Advanced before loading, so a failure callback continues with the following entry.
        loadindex++;
        if (cIntAd.allowedLoad()) {
            cIntAd.setOnIntAdLoadListener(this);
            isLoading = true;
            cIntAd.loadAd();
            cIntAd.setupTimeOut();
        } else {
            loadAd();
        }

    }

    @Override
    public void loadFailed() {
        cIntAd.setOnIntAdLoadListener(null);
        isLoading = false;
        partAdList.size();
        loadAd();
    }

    @Override
    public void loadSuccess() {
        // Unhooking keeps the pending timeout from reporting this loaded ad as failed.
        this.cIntAd.setOnIntAdLoadListener(null);
        isLoaded = true;
        isLoading = false;
    }

    public void showAd() {
        if (!isInterstitialAdShowed && cIntAd != null) {
            // Does nothing until loadAd has run at least once, because cIntAd stays null until then.
            cIntAd.showAd(this);
            isInterstitialAdShowed = true;
        }
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showFailed() {

    }

    public interface loadSuccessListener {
        void onloadSuccess();
    }
}
