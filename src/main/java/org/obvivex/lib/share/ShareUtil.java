package org.obvivex.lib.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares plain text.
 */
public class ShareUtil {

    /**
     * Sends the text to the app with the given package, or lets the user choose an app when
     * packageName is null. Throws ActivityNotFoundException when no app can take it.
     */
    public static void shareText(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, subject));
        }
    }
}
