/*
 * Opens a share with no target package, the tag "share" and an empty caption.
 */
package com.bramerel.editor.makeup.share;

import android.app.Activity;
import android.net.Uri;

public class GenericShare {

    public static void shareUri(Activity activity, Uri uri) {
        ShareLauncher.launchUri(activity, null, "share", "", uri);
    }
}
