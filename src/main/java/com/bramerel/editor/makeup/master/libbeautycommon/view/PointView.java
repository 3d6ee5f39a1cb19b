/*
 * Plain view that draws a list of points as blue dots. setPoints converts normalized coordinates
 * to pixels and asks for a redraw.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointView extends View {
    private float[] points;

    public PointView(Context context) { super(context); }

    public PointView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new paint is built on every draw. The stroke width of 6 sets the size of each dot.
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(6.0F);
        if (this.points != null && this.points.length > 0) {
            canvas.drawPoints(this.points, paint);
        }

    }

    // Scales normalized x/y pairs to the given width and height
    public void setPoints(float[] points, int width, int height) {
        // A new array is allocated, so later changes to the caller's array do not affect what is
        // drawn. For example, (0.5, 0.25) with a width of 400 and a height of 800 becomes (200,
        // 200).
        this.points = new float[points.length];

        for(int i = 0; i < points.length; ++i) {
            // Even indices are x values and odd indices are y values.
            if (i % 2 == 0) {
                this.points[i] = points[i] * width;
            } else {
                this.points[i] = points[i] * height;
            }
        }

        this.invalidate();
    }
}
