package org.obvivex.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image orientation from EXIF or the media store, bounds-first decoding with subsampling, and
 * scaling.
 */
public class ExifImageUtils {

    /**
     * Maps an EXIF orientation tag value to a clockwise rotation: 6 gives 90, 3 gives 180, 8 gives
     * 270, anything else 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotation in degrees of the image behind a content uri: the media store's orientation column
     * when the provider has one, else the EXIF data read from the stream. -1 when neither can be
     * read.
     */
    public static int getContentOrientation(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getInt(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider without that column answers with an exception; EXIF is tried next.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return -1;
            }
            ExifInterface exif = new ExifInterface(is);
            return exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Reads only the size of the image in the stream. The returned options still have
     * inJustDecodeBounds set; decodeSampledStream clears it.
     */
    public static BitmapFactory.Options readBounds(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return options;
    }

    /**
     * Same as readBounds for a drawable or raw resource.
     */
    public static BitmapFactory.Options getResourceBounds(Resources resources, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        return options;
    }

    /**
     * Same as readBounds for the image behind a uri. Null when the uri can't be opened or holds no
     * image.
     */
    public static BitmapFactory.Options getImageOptions(Context context, Uri uri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            BitmapFactory.Options options = readBounds(is);
            return options.outWidth > 0 && options.outHeight > 0 ? options : null;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Decodes the stream subsampled by the largest power of two that keeps both sides at or above
     * reqWidth x reqHeight, using the bounds in options (from readBounds). Example: 4000x3000 with
     * 1000x1000 samples by 2 and gives 2000x1500.
     */
    public static Bitmap decodeSampledStream(InputStream is, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Decodes an image file at full size, turned upright by its EXIF orientation. Null when the
     * file can't be decoded.
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            degrees = exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            // No readable EXIF: the image is taken as upright.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Scales the bitmap down so that its longer side is maxSize, keeping the aspect ratio; a
     * bitmap already within maxSize comes back as it is. The source is never recycled. Example:
     * 3000x2000 with 1500 gives 1500x1000.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longSide;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
