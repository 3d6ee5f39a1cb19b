/*
 * Contract for an interstitial ad: load-state queries, showing, a level-mode flag and the ad unit
 * id.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart.LevelAdFactory;

public interface IInterstitialLevelAd {
    public boolean isLoaded();

    public boolean isLoading();

    public void show();

    public boolean isLeveleAd();

    public void setAdUnitId(String levelId);

}
