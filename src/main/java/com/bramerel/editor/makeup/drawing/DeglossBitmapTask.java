package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * T-zone shine mask for the degloss filter: forehead and nose in red with a soft edge on black.
 * The forehead reaches up to the hairline points 107-117, so these must be set.
 */
public class DeglossBitmapTask extends BaseRenderer {

    /**
     * One closed outline: hairline left to right, down over the right brow top to its inner end,
     * down the right side of the nose, along the nose bottom, up the left side and back over the
     * left brow top. The brows, eyes and cheeks stay outside.
     */
    private static final int[] T_ZONE = {107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
            42, 41, 40, 39, 38, 68, 79, 81, 83, 51, 50, 49, 48, 47, 82, 80, 78, 67,
            37, 36, 35, 34, 33};

    public DeglossBitmapTask(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap);
    }

    /**
     * Ignores the incoming points. Replaces the base blur of 2.5 with a radius of 12.
     */
    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coordinates) {
        paint.setMaskFilter(null);
        paint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(Color.RED);
        float[] outline = new float[T_ZONE.length * 2];
        for (int i = 0; i < T_ZONE.length; i++) {
            float[] point = this.points.getPoint(T_ZONE[i]);
            outline[i * 2] = point[0];
            outline[i * 2 + 1] = point[1];
        }
        super.drawShape(canvas, paint, outline);
    }
}
