/*
 * Sends an image URI to the Facebook share target through ShareLauncher, tagged "sharefb". The
 * caption is a hashtag built from the app name.
 */
package com.bramerel.editor.makeup.share;

import android.app.Activity;
import android.net.Uri;

import com.obvivex.libbeautycommon.R;

import org.obvivex.lib.share.SharePackages;

public class FacebookShare {

    /**
     * Returns null instead of throwing if the string resource cannot be read.
     */
    public static String getAppHashtag(Activity activity) {
        try {
            return "#" + activity.getResources().getString(R.string.app_name);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static void shareToFacebook(Activity activity, Uri uri) {
        ShareLauncher.launchUri(activity, SharePackages.FACEBOOK, "sharefb", getAppHashtag(activity), uri);
    }
}
