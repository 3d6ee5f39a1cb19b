/*
 * Shares a bitmap or an image URI to Instagram with an app-name hashtag. Without the square
 * option, the image goes straight to ShareLauncher. With it, a non-square image is centred on a
 * white square canvas, saved through BitmapStore and shared through a FileProvider URI. A URI
 * input is decoded to a bitmap first when its stored size is not square.
 */
package com.bramerel.editor.makeup.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obvivex.libbeautycommon.R;

import java.io.File;

import org.obvivex.lib.bitmap.ExifImageUtils;
import org.obvivex.lib.bitmap.share.ImageShareHelper;
import org.obvivex.lib.io.BitmapStore;
import org.obvivex.lib.packagename.PackageNameUtil;
import org.obvivex.lib.share.SharePackages;

public class InstagramShare {

    public static String getAppHashtag(Activity activity) {
        try {
            return "#" + activity.getResources().getString(R.string.app_name);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    private static void shareBitmapDirect(Activity activity, Bitmap bmp) {
        ShareLauncher.launchBitmap(activity, SharePackages.INSTAGRAM, "shareig", getAppHashtag(activity), bmp);
    }

    /**
     * A null or recycled bitmap shows a warning toast and shares nothing. An image that is already
     * square skips the padding and goes straight to ShareLauncher.
     */
    public static void shareBitmap(final Activity activity, final Bitmap originBitmap, boolean square) {
        Bitmap bitmap = originBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        if (!square) {
            //直接分享
            shareBitmapDirect(activity, bitmap);
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width != height) {
            // The canvas side is the longer edge. For example, a 1200×800 image gets a 1200×1200
            // canvas with the image drawn 200 pixels down.
            int longSide = width > height ? width : height;
            Bitmap newBitmap = null;
            String path = null;
            try {
                newBitmap = Bitmap.createBitmap(longSide, longSide, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);

                canvas.drawColor(Color.WHITE);
                if (width > height) {
                    canvas.drawBitmap(bitmap, 0, (width - height) / 2, new Paint());
                } else {
                    canvas.drawBitmap(bitmap, (height - width) / 2, 0, new Paint());
                }

                // The saved file's path is turned into a content URI using the authority
                // packageName + ".fileprovider". A null or empty path ends the share.
                path = BitmapStore.saveBitmap(activity, PackageNameUtil.getLastPart(activity.getPackageName()), newBitmap);
                if (!newBitmap.isRecycled()) {

                }
                // once saving has returned, the square bitmap is no longer recycled below
                newBitmap = null;
                if (path == null) return;
                if (path.equals("")) return;

                File f = new File(path);
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f);
                if (uri == null) return;
                ImageShareHelper.shareImage(activity, SharePackages.INSTAGRAM, "shareig", getAppHashtag(activity), uri);

            } catch (Exception e) {

            } finally {
                // This recycles the square bitmap only if an exception was thrown before it was
                // set to null.
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
            }

        } else {
            ShareLauncher.launchBitmap(activity, SharePackages.INSTAGRAM, "shareig", getAppHashtag(activity), bitmap);
        }

    }

    private static void shareUriDirect(Activity activity, Uri imageUri) {
        ShareLauncher.launchUri(activity, SharePackages.INSTAGRAM, "shareig", getAppHashtag(activity), imageUri);
    }

    /**
     * A null URI shows a short toast and stops. If getImageOptions returns null, the image is
     * shared unchanged.
     */
    public static void shareImageUri(Activity activity, Uri imageUri, boolean square) {
        Uri uri = imageUri;
        if (uri == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!square) {
            shareUriDirect(activity, uri);
            return;
        }

        BitmapFactory.Options options = ExifImageUtils.getImageOptions(activity, uri);
        if (options != null && options.outWidth != options.outHeight) {
            // The decoded bitmap is padded and shared by shareBitmap, then recycled here once that
            // call returns.
            Bitmap decodeBitmap = ExifImageUtils.decodeBitmap(activity, uri.getPath());
            shareBitmap(activity, decodeBitmap, true);
            if (decodeBitmap != null && !decodeBitmap.isRecycled()) {
                decodeBitmap.recycle();
            }
        } else {
            shareUriDirect(activity, uri);
        }

    }
}
