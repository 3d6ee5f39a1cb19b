package com.bramerel.editor.makeup.face.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapUtil {
    /**
     * Alpha scale of the shade against the source's own alpha.
     */
    private static final int SHADE_ALPHA = 0x66;

    /**
     * Returns a shade of the bitmap: the same outline filled with black at 40% of the source's
     * alpha, same size, ARGB_8888. Returns null for a null or recycled source. With recycleSource
     * set the source is recycled afterwards.
     */
    public static Bitmap createShade(Bitmap source, boolean recycleSource) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap shade = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shade);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the source's alpha and replaces every colour with black.
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        paint.setAlpha(SHADE_ALPHA);
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycleSource) {
            source.recycle();
        }
        return shade;
    }
}
