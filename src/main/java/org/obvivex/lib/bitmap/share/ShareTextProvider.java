package org.obvivex.lib.bitmap.share;

import android.app.Activity;
import android.content.Context;

import org.obvivex.sysutillib.R;

/**
 * Texts that go along with a shared image or video.
 */
public class ShareTextProvider {

    /**
     * The app's name as a hashtag, e.g. "#Pretty Makeup".
     */
    public static String getAppHashtag(Context context) {
        return "#" + context.getResources().getString(R.string.app_name);
    }

    /**
     * The hashtag followed by the app's Play Store link, for messengers.
     */
    public static String getShareText(Activity activity) {
        return getAppHashtag(activity) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
