package com.bramerel.editor.makeup.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obvivex.libbeautycommon.R;

import java.io.File;
import java.io.IOException;

import org.obvivex.lib.app.AppInstallUtil;
import org.obvivex.lib.io.BitmapStore;
import org.obvivex.lib.packagename.PackageNameUtil;

/**
 * Sends an image to one app, or to the app the user picks from the system chooser when no package
 * is given.
 */
public class ShareLauncher {

    /**
     * A null uri or a target app that is not installed only shows a toast. The receiving app is
     * allowed to read the uri (content uris of the app's FileProvider need that).
     */
    public static void launchUri(Activity activity, String pkg, String subject, String text, Uri uri) {
        if (uri == null) {
            Toast.makeText(activity, R.string.warning_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        if (pkg != null && !AppInstallUtil.isInstalled(activity, pkg)) {
            Toast.makeText(activity, R.string.warning_no_installed, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (pkg != null) {
                intent.setPackage(pkg);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, subject));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.warning_no_installed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap to the app's bitmap store (the same file InstagramShare's squared copy
     * uses) and shares that file through the app's FileProvider.
     */
    public static void launchBitmap(Activity activity, String pkg, String subject, String text, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(activity, R.string.warning_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri;
        try {
            String path = BitmapStore.saveBitmap(activity, PackageNameUtil.getLastPart(activity.getPackageName()), bitmap);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        } catch (IOException | IllegalArgumentException e) {
            Toast.makeText(activity, R.string.warning_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        launchUri(activity, pkg, subject, text, uri);
    }
}
