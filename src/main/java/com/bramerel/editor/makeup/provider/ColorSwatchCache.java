/*
 * Builds a 100x100 circular swatch for each default color when the single instance is first
 * created and serves them by index through getThumb. The swatch at index 0 is replaced with an
 * asset image. The loop reads colors from MakeupMaterial, so that field must be filled before this
 * constructor body runs.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ColorSwatchCache extends MakeupMaterial {

    private final List<Bitmap> thumbs = new ArrayList<>();

    private static ColorSwatchCache instance;

    private ColorSwatchCache() {
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(color);
            // The oval fills the whole 100x100 bitmap, so the swatch is a circle touching each
            // edge; a new ARGB_8888 bitmap starts transparent, so the corners stay clear.
            canvas.drawOval(0.0f, 0.0f, 100.0f, 100.0f, paint);
            thumbs.add(bitmap);
        }
        // ContextHolder must already hold a context before the first getInstance call, because the
        // asset is loaded through its resources.
        thumbs.set(0, org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), "makeup/thumb_00.png"));
    }

    public static ColorSwatchCache getInstance() {
        if (instance == null) {
            synchronized (ColorSwatchCache.class) {
                if (instance == null) {
                    instance = new ColorSwatchCache();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getThumb(int index) {
        // Indices match the color array; an out-of-range index throws IndexOutOfBoundsException.
        return thumbs.get(index);
    }

    @Override
    protected int[] getDefaultColors() {
        return new int[]{
                0xFFFFFFFF, 0xFFFFF3F6, 0xFFFBCFCC, 0xFFFFADA6,
                0xFFEE8981, 0xFFFFDAB2, 0xFFF3D7C1, 0xFFDFBDA6,
                0xFFE2B592, 0xFFD9A18C, 0xFFE6AD74, 0xFFCC955B,
                0xFF985D33, 0xFF83574A, 0xFF5F3C28, 0xFF3C1906
        };
    }
}
