/*
 * Same flow as the Facebook share, but aimed at the FACEBOOK_ALT package. It still uses the
 * "sharefb" tag and the app-name hashtag.
 */
package com.bramerel.editor.makeup.share;

import android.app.Activity;
import android.net.Uri;

import com.obvivex.libbeautycommon.R;

import org.obvivex.lib.share.SharePackages;

public class FacebookShareAlt {

    /**
     * Any failure to read the app name yields a null hashtag instead of an exception.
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
        ShareLauncher.launchUri(activity, SharePackages.FACEBOOK_ALT, "sharefb", getAppHashtag(activity), uri);
    }

}
