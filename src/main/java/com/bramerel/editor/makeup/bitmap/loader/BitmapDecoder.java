/*
 * Decodes an image from a Uri or a raw resource into a bitmap whose shorter side equals a
 * requested size. For Uri sources it first reads the rotation from EXIF data, then does a
 * bounds-only pass and a sampled decode, and finally passes the bitmap to rotateAndScale to rotate
 * and resize it. Decoding failures are printed and turn into a null result rather than an
 * exception. The bitmap given to rotateAndScale belongs to it from then on and may be recycled.
 */
package com.bramerel.editor.makeup.bitmap.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

import com.bramerel.editor.makeup.face.process.UriPathResolver;

import org.obvivex.lib.bitmap.ExifImageUtils;

public class BitmapDecoder {

    //decode
    public static Bitmap decodeUri(Context context, Uri uri, int maxSize) {
        // -1 marks an unknown orientation; rotateAndScale treats it like 0, so any failure below
        // simply skips rotation.
        int orientation = -1;
        String scheme = uri.getScheme();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    int ex = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    orientation = ExifImageUtils.exifToDegrees(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                try {
                    orientation = ExifImageUtils.getContentOrientation(context, uri);
                } catch (Exception e) {
                    // Fallback: resolve the content Uri to a file path and read EXIF from that; if
                    // this also fails, orientation stays -1.
                    try {
                        String path = UriPathResolver.getPath(context, uri);
                        ExifInterface exif = new ExifInterface(path);
                        int ex = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        orientation = ExifImageUtils.exifToDegrees(ex);
                    } catch (Exception e1) {
                    }
                }
            }
        }
        Bitmap ret = null;
        InputStream ism = null;
        try {
            ism = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = ExifImageUtils.readBounds(ism);
            ism.close();

            // A fresh stream is opened because the first one was read through during the bounds
            // pass.
            ism = context.getContentResolver().openInputStream(uri);
            Bitmap bm = ExifImageUtils.decodeSampledStream(ism, options, maxSize, maxSize);
            ism.close();
            ret = rotateAndScale(bm, orientation, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ExifImageUtils.closeQuietly(ism);
        }
        return ret;
    }

    public static Bitmap decodeResource(Context context, int resourceId, int maxSize) {
        // No EXIF lookup here; resources are decoded with rotation 0.
        BitmapFactory.Options options = ExifImageUtils.getResourceBounds(context.getResources(), resourceId);
        Bitmap ret = null;
        try {
            InputStream ism = context.getResources().openRawResource(resourceId);
            Bitmap bm = ExifImageUtils.decodeSampledStream(ism, options, maxSize, maxSize);
            ism.close();
            ret = rotateAndScale(bm, 0, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //scale and rotate
    protected static Bitmap rotateAndScale(Bitmap bitmap, int orientation, int maxSize) {
        int outWidth, outHeight;
        Bitmap tempret = bitmap;
        // Only a real angle such as 90 builds a rotated copy; the source is recycled once the copy
        // exists.
        if (orientation != -1 && orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, bitmap.getWidth(), bitmap.getHeight());
            tempret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (tempret != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        outWidth = tempret.getWidth();
        outHeight = tempret.getHeight();
        if (tempret != null) {
            // the shorter side is scaled to maxSize
            float touchRatio = (float) tempret.getWidth() / (float) tempret.getHeight();
            // Worked example: 400x300 with maxSize 800 gives ratio 1.333, so height becomes 800
            // and width (int)(800*1.333)=1066. Smaller images are therefore scaled up, not only
            // down.
            if (touchRatio < 1.0f) {
                outWidth = maxSize;
                outHeight = (int) (maxSize / touchRatio);
            } else {
                outHeight = maxSize;
                outWidth = (int) (maxSize * touchRatio);
            }
        }

        Bitmap ret;

        try {
            ret = Bitmap.createScaledBitmap(tempret, outWidth, outHeight, true);
        } catch (OutOfMemoryError e) {
            // Out of memory triggers retries at 90%, 80% and then 60% of the target, e.g. 1066x800
            // becomes 959x720. An error on the last attempt is not caught.
            try {
                ret = Bitmap.createScaledBitmap(tempret, (int) (outWidth * 0.9f), (int) (outHeight * 0.9f), true);
            } catch (OutOfMemoryError e1) {
                try {
                    ret = Bitmap.createScaledBitmap(tempret, (int) (outWidth * 0.8f), (int) (outHeight * 0.8f), true);
                } catch (OutOfMemoryError e2) {
                    ret = Bitmap.createScaledBitmap(tempret, (int) (outWidth * 0.6f), (int) (outHeight * 0.6f), true);
                }
            }
        }

        // The unscaled bitmap is recycled only when scaling produced a different object, so the
        // caller gets back one live bitmap.
        if (tempret != ret) {
            tempret.recycle();
        }
        return ret;
    }
}
