/*
 * Shares an image Uri with the SharePackages.WHATSAPP package and ShareTextProvider's text,
 * ignoring whether sharing succeeded.
 */
package org.obvivex.lib.bitmap.share;

import android.app.Activity;
import android.net.Uri;

import org.obvivex.lib.share.SharePackages;

/**
 * @description WhatsApp分享
 */
public class WhatsAppShare {
    public static void shareToWhatsApp(Activity activity, Uri uri) {
        ImageShareHelper.shareImage(activity, SharePackages.WHATSAPP, "ShareWhatsApp", ShareTextProvider.getShareText(activity), uri);
    }
}
