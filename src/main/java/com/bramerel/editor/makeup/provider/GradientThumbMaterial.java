/*
 * Builds one thumbnail per HairColorPalette entry, placed after a shared first thumbnail. Each one
 * tints a base wig-color thumbnail with a top-to-bottom gradient from the entry's primary color to
 * its secondary color. All bitmaps are made eagerly in the constructor and kept in thumbs, which
 * getThumb and getCount read instead of the inherited asset list.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class GradientThumbMaterial extends MakeupMaterial {

    private static GradientThumbMaterial instance;

    private final Bitmap baseThumb;
    private List<Bitmap> thumbs = new ArrayList<>();

    public GradientThumbMaterial() {
        baseThumb = loadBaseThumb();

        thumbs = new ArrayList<>();
        // Position 0 is the shared thumbnail, so thumbs index i + 1 matches palette index i. With
        // 39 palette entries, getCount returns 40.
        thumbs.add(org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), "makeup/thumb_00.png"));
        for (int i = 0; i < HairColorPalette.getInstance().getCount(); i++) {
            thumbs.add(makeGradientThumb(HairColorPalette.getInstance().getColor(i), HairColorPalette.getInstance().getSecondaryColor(i)));
        }
    }


    private Bitmap loadBaseThumb() {
        return org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), "makeup/wig/wig_color_thumb/thumb_40.png");
    }

    public static GradientThumbMaterial getInstance() {
        if (instance == null) {
            synchronized (GradientThumbMaterial.class) {
                if (instance == null) {
                    instance = new GradientThumbMaterial();
                }
            }
        }
        return instance;

    }

    private Bitmap makeGradientThumb(int startColor, int endColor) {
        // An input of -1, the value of Color.WHITE, becomes 0 as the start color and takes the
        // start value as the end color. Palette index 20 has a white secondary, so it gets a
        // single-color overlay of its primary; index 0, white at both ends, gets 0 for both.
        if (startColor == -1) {
            startColor = 0;
        }
        if (endColor == -1) {
            endColor = startColor;
        }
        // Copies the base so that each thumbnail is its own mutable bitmap and baseThumb is left
        // untouched for the next call.
        Bitmap result = baseThumb.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(baseThumb.getWidth() / 2.0F, 0, baseThumb.getWidth() / 2.0F, baseThumb.getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP));

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), paint);

        return result;
    }

    @Override
    public Bitmap getThumb(int index) {
        return thumbs.get(index);
    }

    @Override
    public int getCount() {
        return thumbs.size();
    }
}
