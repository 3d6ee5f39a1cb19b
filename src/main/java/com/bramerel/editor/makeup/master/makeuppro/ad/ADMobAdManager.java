/*
 * Builds a native ad view for one ad unit id and starts loading it. The view's success callback
 * becomes an onAdLoaded call on a single registered listener, and a click logs a Flurry event. The
 * listener field is read when the callback fires, so a listener set after loadAd but before the
 * load finishes is still notified; a null listener gets nothing.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.master.makeuppro.view.view_admob_native_view;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.libnativemanager.NativeAdLoadSuccessListener;

public class ADMobAdManager {

    private final Context mContext;
    private static final String TAG = "fbadmanager";
    private onFbAdManagerLoadLintener mLintener;
    private final String pid;

    public interface onFbAdManagerLoadLintener {
        void onAdLoaded();
    }


    public ADMobAdManager(Context context, String admob_aid) {
        mContext = context;
        pid = admob_aid;


    }



    public void loadAd() {

        // The view is given the application context rather than mContext, and each loadAd call
        // builds a new view.
        view_admob_native_view admView = new view_admob_native_view(mContext.getApplicationContext(),pid,NatvieAdManagerInterface.ADState.HOMETOP);



        admView.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
            public void onFail() {

            }

            @Override
            public void onSuccess() {

                // Anything the listener throws is caught and dropped here, so it never escapes
                // back into the ad view's callback.
                try {
                    if (mLintener != null) {
                        mLintener.onAdLoaded();
                    }
                } catch (Exception e) {

                }

            }

            public void onClick(String id) {

                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("A_Gallery_Native_Click", "cA_Gallery_Native_Click_Admob");
                FlurryAgent.logEvent("A_Gallery_Native_Click", articleParams);
            }

        });
        admView.load();

    }

    public void setOnFbAdManagerLoadLintener(onFbAdManagerLoadLintener lintener) {
        mLintener = lintener;
    }


    public void dispose() {

    }

    public void onClick(String id) {
    }

}
