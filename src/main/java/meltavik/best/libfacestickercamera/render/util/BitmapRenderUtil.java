package meltavik.best.libfacestickercamera.render.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns and mirrors frames read back from GL. Together, rotateBitmap by 180 and mirrorBitmap flip
 * a read-back (stored bottom row first) upright.
 */
public final class BitmapRenderUtil {

    private BitmapRenderUtil() {
    }

    /**
     * A copy turned clockwise by the degrees; with recycle the source is recycled once the copy
     * exists (not when the copy is the source itself, as for 0 degrees).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix, recycle);
    }

    /**
     * A copy mirrored left to right; with recycle the source is recycled.
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return transform(bitmap, matrix, recycle);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
