/*
 * Loads images from Uris into bitmaps and resizes them against memory-based limits. loadBitmap
 * reads the image bounds first, picks an integer sample size from the shorter side, decodes, and
 * then rotates by the angle from getImageOrientation. getMaxBitmapSize turns the app's memory
 * class into a side-length limit, and ensureMinSize uses it as the upper bound for the shorter
 * side. scaleToLimit only shrinks, to a limit the caller gives. The class holds no state and every
 * method is static.
 */
package com.bramerel.editor.makeup.face.process;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

import org.obvivex.lib.bitmap.ExifImageUtils;

public class BitmapUtils {
    /**
     * Returns the rotation from the image's EXIF orientation tag, read through the file path for
     * file Uris or through ExifImageUtils for content Uris. Any other scheme, or an exception
     * while reading EXIF, leaves -1. The Uri is expected to carry a scheme.
     */
    public static int getImageOrientation(final Context context, final Uri imageUri) {
        int rotation = -1;

        String scheme = imageUri.getScheme();
        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                // An image without the orientation tag is treated as tag value 1 before
                // conversion.
                rotation = ExifImageUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
            } catch (Exception e) {
            }
        } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            rotation = ExifImageUtils.getContentOrientation(context, imageUri);
        }

        return rotation;
    }

    /**
     * Derives a limit for the shorter bitmap side from ActivityManager.getMemoryClass, which is in
     * megabytes. Example: memory class 64 gives 64 × 0.125 / 6 × 1048576 ≈ 1398101, whose square
     * root is about 1182; that stays 1182 on Android 6.0 and later and is capped to 960 below it.
     * Memory class 256 gives about 2364, which is capped to 1920 on 8.0 and later.
     */
    public static int getMaxBitmapSize(Context context) {
        Object activityObj = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activity = null;
        if (activityObj != null)
            activity = (ActivityManager) activityObj;

        int memoryClass = 0;
        if(activity != null){
            memoryClass = (activity.getMemoryClass());
        }
        // Without an ActivityManager the memory class stays 0, so this fixed 800 is also the
        // fallback.
        if (memoryClass <= 48) {
            return 800;
        } else {
            float bitmap_usage_rate = 0.125f;// 分配最大显存的使用比例
            float max_memory_bytes = memoryClass * bitmap_usage_rate;
            max_memory_bytes /= 6;// 原图使用1/6
            max_memory_bytes *= 1024 * 1024;// 获得最大字节数
            // The square root turns the byte count into a single side length.
            double max_memory_mybe = Math.sqrt(max_memory_bytes);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0
                max_memory_mybe = max_memory_mybe > 1920 ? 1920 : max_memory_mybe;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0
                max_memory_mybe = max_memory_mybe > 1280 ? 1280 : max_memory_mybe;
            } else {
                max_memory_mybe = max_memory_mybe > 960 ? 960 : max_memory_mybe;
            }
            return (int) (max_memory_mybe);
        }
    }

    /**
     * Decodes the image twice from fresh streams: a bounds-only pass reads its size, then a real
     * decode follows. The shorter side divided by 1080 (integer division) becomes inSampleSize
     * only when it is at least 2. For example, 4000×3000 gives 3000/1080 = 2 and decodes at about
     * 2000×1500, while 2000×1500 gives 1 and decodes at full size. Returns null for a null Uri or
     * a failed decode. Any Throwable, including running out of memory, is printed, and whatever
     * bitmap was decoded so far is returned.
     */
    public static Bitmap loadBitmap(Context context, Uri imageUri) {
        if (imageUri == null)
            return null;

        Bitmap bmp = null;
        try {
            // The bounds pass consumes this stream, which is why each decode below opens a new
            // one.
            InputStream openInputStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null,
                    option);
            if (openInputStream != null)
                openInputStream.close();
            final int outWidth = option.outWidth, outHeight = option.outHeight;
            int size;

            // Both branches divide the shorter side by 1080; a square image takes the second
            // branch.
            if (outHeight > outWidth) {
                size = outWidth / 1080;
                if (size >= 2) {
                    option.inSampleSize = size;
                    option.inJustDecodeBounds = false;
                    option.inDither = false;
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    InputStream isBitmap = context.getContentResolver().openInputStream(imageUri);
                    bmp = BitmapFactory.decodeStream(isBitmap, null, option);
                    if (isBitmap != null)
                        isBitmap.close();
                } else {
                    InputStream isBitmap = context.getContentResolver().openInputStream(imageUri);
                    bmp = BitmapFactory.decodeStream(isBitmap);
                    if (isBitmap != null)
                        isBitmap.close();
                }
            } else {
                size = outHeight / 1080;
                if (size >= 2) {
                    option.inSampleSize = size;
                    option.inJustDecodeBounds = false;
                    option.inDither = false;
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    InputStream isBitmap = context.getContentResolver().openInputStream(imageUri);
                    bmp = BitmapFactory.decodeStream(isBitmap, null, option);
                    if (isBitmap != null)
                        isBitmap.close();
                } else {
                    InputStream isBitmap = context.getContentResolver().openInputStream(imageUri);
                    bmp = BitmapFactory.decodeStream(isBitmap);
                    if (isBitmap != null)
                        isBitmap.close();
                }
            }

            if (bmp == null)
                return null;

            int orientation = BitmapUtils.getImageOrientation(context, imageUri);

            // Only a positive rotation creates a rotated copy; 0 and the -1 unknown-orientation
            // result return the decoded bitmap unchanged.
            if (orientation > 0) {
                Matrix matrixR = new Matrix();
                matrixR.postRotate(orientation);
                if (bmp != null && !bmp.isRecycled()) {
                    return Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth(), bmp.getHeight(),
                            matrixR, true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Shrinks the bitmap so its shorter side is at most maxSize, keeping the aspect ratio; it
     * never enlarges. Example: 1200×900 with maxSize 600 scales by 600/900 ≈ 0.667 to 800×600.
     * Returns null for a null or recycled input, and it still goes through createBitmap at scale
     * 1.
     */
    public static Bitmap scaleToLimit(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scale = 1.0f;
        if (((width > height) ? height : width) > maxSize) {
            scale = maxSize * 1.0f / ((width > height) ? height : width);
        }

        matrix.postScale(scale, scale);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                width, height,
                matrix, true);
        return bitmap;
    }

    /**
     * Brings the shorter side into the range from 680 to getMaxBitmapSize. Above the limit it
     * shrinks to the limit, below 680 it enlarges to 680, and otherwise it returns the same
     * bitmap. Example: 500×400 scales by 680/400 = 1.7 to 850×680.
     */
    public static Bitmap ensureMinSize(Bitmap bitmap, Context context) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        int maxSize = getMaxBitmapSize(context);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scale;
        int minWh = ((width > height) ? height : width);
        if (minWh > maxSize) {
            scale = maxSize * 1.0f / minWh;
            matrix.postScale(scale, scale);
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        width, height,
                        matrix, true);
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed shrink yields null instead of the original bitmap.
                bitmap = null;
            }
        } else if (minWh < 680) {
            scale = 680 * 1.0f / minWh;
            matrix.postScale(scale, scale);
            // Unlike the shrink branch, a failure here is not caught and reaches the caller.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    width, height,
                    matrix, true);
        }

        return bitmap;
    }
}
