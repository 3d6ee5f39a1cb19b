/*
 * Builds a landmark mask. The constructor covers the bitmap from BitmapUtils.scaleToLimit with
 * black, and getBitmap() lets drawShape paint on it before returning it. Subclasses override
 * drawShape, build point lists from the shared points field, and pass them back to the base
 * drawShape or drawWarpedShape, which fill them through one shared canvas and paint.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bramerel.editor.makeup.face.process.BitmapUtils;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class BaseRenderer implements BitmapSupplier {
    protected FacePoints points;
    private Bitmap bitmap;


    private Canvas canvas;
    private Paint paint;

    public BaseRenderer(FacePoints points, Bitmap source) {
        // With a null or recycled source every field stays null and getBitmap() returns null.
        if (source == null || source.isRecycled()) {
            return;
        }

        bitmap = BitmapUtils.scaleToLimit(source, 600);

        // A null or recycled scaled result also leaves points, canvas and paint null, so
        // getBitmap() returns null.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        this.points = points;

        setupPaint();
    }

    private void drawPolygon(float[] p) {
        Path path = new Path();
        // Points are x, y pairs given as fractions of the bitmap size: (0.5, 0.25) on a 400 by 600
        // bitmap maps to pixel (200, 150). The path ends back at the first pair and is filled.
        path.moveTo(p[0] * bitmap.getWidth(), p[1] * bitmap.getHeight());
        for(int i = 0; i < p.length / 2; i++) {
            path.lineTo(p[i * 2] * bitmap.getWidth(),
                    p[i * 2 + 1] * bitmap.getHeight());

        }
        path.lineTo(p[0] * bitmap.getWidth(), p[1] * bitmap.getHeight());

        canvas.drawPath(path, paint);
    }

    private void drawWarpedPolygon(float[] p, float[] center, float power) {
        Path path = new Path();
        // Each vertex moves along its line from center by the factor power. With center x 0.5,
        // point x 0.6 and power 1.35 on a 200 wide bitmap, x becomes 100 + 20 * 1.35 = 127.
        path.moveTo(center[0] * bitmap.getWidth() + (p[0] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * power,
                center[1] * bitmap.getHeight() + (p[1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * power);
        for(int i = 0; i < p.length / 2; i++) {
            path.lineTo(center[0] * bitmap.getWidth() + (p[i * 2] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * power,
                    center[1] * bitmap.getHeight() + (p[i * 2 + 1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * power);

        }
        path.lineTo(center[0] * bitmap.getWidth() + (p[0] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * power,
                center[1] * bitmap.getHeight() + (p[1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * power);

        canvas.drawPath(path, paint);
    }

    private void setupPaint() {
        canvas = new Canvas(bitmap);
        // Opaque black replaces every pixel, so shapes land on a black background rather than on
        // the picture.
        canvas.drawColor(0xFF000000);
        paint = new Paint();
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Default soft edge of radius 2.5; subclasses replace or clear this filter before they
        // draw.
        BlurMaskFilter paintBlur = new BlurMaskFilter(2.5f, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(paintBlur);
    }

    @Override
    public Bitmap getBitmap() {
        if (bitmap == null) {
            return null;
        }
        // With null, the base drawShape paints nothing, so subclasses draw here instead. Repeated
        // calls paint again over the same bitmap without refilling it with black.
        drawShape(canvas, paint, null);
        return bitmap;
    }

    protected void drawShape(Canvas canvas, Paint paint, float[] p) {
        if (p != null) {
            drawPolygon(p);
        }
    }

    protected void drawWarpedShape(Canvas canvas, Paint paint, float[] p, float[] center, float power) {
        if (p != null) {
            drawWarpedPolygon(p, center, power);
        }
    }
}
