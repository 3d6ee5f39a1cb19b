/*
 * Sets up process-wide services once, in Application.onCreate, before any activity runs. This
 * covers the context holder and activity registry, ad interstitials, error reporting, rating, the
 * native YUV library, cached purchase flags, the stored first version name, region, Flurry
 * analytics and Firebase Remote Config. The public static fields hold state shared with the
 * activities, such as the interstitials their back handlers check and the pro flag HomeActivity
 * reads on resume.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.face.process.ActivityRegistry;
import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.face.process.RegionChecker;
import com.bramerel.editor.makeup.face.process.UserVersionProvider;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.ad.AdMobInterstitial;
import com.bramerel.editor.makeup.master.makeuppro.rate.RateManager;
import com.bramerel.editor.makeup.master.makeuppro.support.ErrorReporter;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.lib.util.PreferenceUtil;

public class PrettyMakeupApplication extends Application {

    public static boolean adsEnabled = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any class from a secondary dex file is loaded; on
        // Android 5.0 and later it has no effect because the runtime loads all dex files itself.
        MultiDex.install(base);
    }

    /**
     * True when no version name has been stored yet, that is, before storeVersionName has written
     * one on this install.
     */
    private boolean isVersionNameUnset() {
        final String TAG = "makeup_versionname";
        final String KEY = "versionname";
        String versionNameSaved = PreferenceUtil.get(this,
                TAG, KEY);
        return versionNameSaved == null;
    }

    // Builds the active user version bundle; the bundle is not sent anywhere.
    private void logActiveUserVersion() {
        isVersionNameUnset();
        String userVersionString = UserVersionProvider.getUserVersion(this);
        Bundle bundle = new Bundle();
        bundle.putString("A_active_user_version", userVersionString);
    }

    private void storeVersionName() {
        try {
            final String TAG = "makeup_versionname";
            final String KEY = "versionname";
            String versionNameSaved = PreferenceUtil.get(this,
                    TAG, KEY);

            // Only the first launch writes. Later launches find a value and keep it, so the stored
            // name is the version first run on this install rather than the current one. Any
            // failure, including a missing package entry, is dropped silently.
            if(versionNameSaved == null) {
                PackageInfo pInfo;
                PackageManager pm = getPackageManager();
                pInfo = pm.getPackageInfo(getPackageName(), 0);
                String versionName = pInfo.versionName;
                PreferenceUtil.put(this,
                        TAG, KEY, versionName);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The context holder is filled first so later components can reach the application
        // context; the registry then receives the home and share activity classes.
        ContextHolder.getInstance().init(this.getApplicationContext());
        ActivityRegistry.getInstance().register(HomeActivity.class, ShareActivity.class);

        {
            // Only the trigger interstitial is kept in a static field. It is tagged Gallery,
            // requests a new ad each time it closes, and starts loading now; the other instances
            // are created without keeping a reference here.
            triggerInterstitial = new AdMobInterstitial(this, "YOUR_TRIGGER_AD_UNIT_ID", "trigger");
            triggerInterstitial.setInterstitialAdEventLocation("Gallery");
            triggerInterstitial.setRequestAdWhenClosed(true);
            triggerInterstitial.loadAd();
            new AdMobInterstitial(this, "YOUR_DOWNLOAD_AD_UNIT_ID", "download");

            new AdMobInterstitial(this, "YOUR_DOWNLOAD_AD_UNIT_ID");

            new AdMobInterstitial(this, "YOUR_BACKSAVE_AD_UNIT_ID", "backsave");
        }
        final ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryClass();
        am.getMemoryClass();
        am.getMemoryInfo(new ActivityManager.MemoryInfo());
        am.getMemoryClass();
        if (am.getMemoryClass() > 32) {
            am.getMemoryClass();
        }

        am.getMemoryClass();

        try {
            // Started inside try so a failing reporter does not stop startup.
            ErrorReporter.getInstance(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RateManager.init(this);

        // The catch takes Throwable because a missing or unloadable library raises
        // UnsatisfiedLinkError, which is an Error rather than an Exception; the failure is
        // ignored.
        try {
            // The native library behind GPUImageNativeLibrary (YUV conversion of camera frames).
            System.loadLibrary("yuv-decoder");
        } catch (Throwable e) {

        }

        // Purchase flags are read from storage once and cached in static fields, which the
        // activities read without a Context.
        MakeupPrefs.noAd = MakeupPrefs.isNoAd(this);
        MakeupPrefs.unlockAll = MakeupPrefs.isUnlockAll(this);

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }


        logActiveUserVersion();
        storeVersionName();
        RegionChecker.initRegion(this);

        // Flurry must be built here because the activities log through it from their first
        // onCreate.
        com.flurry.android.FlurryAgent.Builder builder = new com.flurry.android.FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.build(this, "YOUR_FLURRY_API_KEY");

        /* Firebase */
        FirebaseApp.initializeApp(this);

        // Remote Config takes the bundled XML defaults, then fetches and activates server values
        // in the background. The completion listener ignores the outcome, so values read before
        // the fetch finishes are the defaults or the last activated ones.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                    }
                });
    }

    public static boolean isInitialized =  false;

    /**
     * Checked by HomeActivity's back handling, which blocks the back key while this ad is loading
     * or showing.
     */
    public static AdMobInterstitial exitInterstitial;

    /**
     * Checked the same way by SgSinglePhotoSelectorActivity's back handling.
     */
    public static AdMobInterstitial triggerInterstitial;

    /**
     * HomeActivity reads this on each resume and latches its own proFlag from it.
     */
    public static boolean proUnlocked = false;

    /**
     * Read by viewDownloadAdNative; nothing marks the app as paid.
     */
    public static boolean isPayed = false;

}
