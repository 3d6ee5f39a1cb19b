package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * Brow-area mask for brow removal: both brows in red on black, blurred by the given radius. The
 * removal pass uses the plain outlines (radius 2); the pass that blends the smoothed skin back
 * uses enlarged outlines (radius 5), so the blend also covers the seams around each brow.
 */
public class BlurBitmapTask extends BaseRenderer {
    private final float blur;
    private final boolean enlarge;

    /**
     * @param blur    radius of the edge blur in pixels of the (at most 600 px) mask; 0 or less
     *                gives hard edges
     * @param enlarge true scales each brow outline by 1.3 about its center
     */
    public BlurBitmapTask(FacePoints facePoints, Bitmap bitmap, float blur, boolean enlarge) {
        super(facePoints, bitmap);
        this.blur = blur;
        this.enlarge = enlarge;
    }

    /**
     * Ignores the incoming points; each brow is its upper landmarks (33-37, 38-42) followed by
     * its lower ones (67-64, 71-68), smoothed into a closed curve.
     */
    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coordinates) {
        paint.setMaskFilter(null);
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setColor(Color.RED);
        float scale = enlarge ? 1.3f : 1.0f;
        super.drawShape(canvas, paint, browOutline(new int[]{33, 34, 35, 36, 37, 67, 66, 65, 64}, scale));
        super.drawShape(canvas, paint, browOutline(new int[]{38, 39, 40, 41, 42, 71, 70, 69, 68}, scale));
    }

    private float[] browOutline(int[] ids, float scale) {
        PointF[] outline = new PointF[ids.length];
        float centerX = 0;
        float centerY = 0;
        for (int i = 0; i < ids.length; i++) {
            float[] point = this.points.getPoint(ids[i]);
            outline[i] = new PointF(point[0], point[1]);
            centerX += point[0] / ids.length;
            centerY += point[1] / ids.length;
        }
        for (PointF p : outline) {
            p.x = (p.x - centerX) * scale + centerX;
            p.y = (p.y - centerY) * scale + centerY;
        }
        return BezierCurves.smoothClosedPath(outline, 2);
    }
}
