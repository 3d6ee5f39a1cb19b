/*
 * An image view that records where its drawable appears on screen each time invalidate runs. It
 * gets that rectangle by mapping the drawable's bounds through the image matrix and adding the
 * left and top padding. It skips drawing when its bitmap has been recycled.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TagImageView extends AppCompatImageView {

    private RectF drawImageRect = new RectF();

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void computeImageRect() {
        RectF rect = new RectF();
        Matrix m = getImageMatrix();
        float[] mValues = new float[9];
        m.getValues(mValues);
        if (getDrawable() != null) {
            Rect r = getDrawable().getBounds();
            float[] tempRect;
            tempRect = new float[]{r.left, r.top, r.right + 1, r.bottom + 1};
            m.mapPoints(tempRect);
            rect.set(tempRect[0], tempRect[1], tempRect[2], tempRect[3]);
            // Padding is added afterward because the image matrix works inside the padded content
            // area.
            rect.left += getPaddingLeft();
            rect.right += getPaddingLeft();
            rect.top += getPaddingTop();
            rect.bottom += getPaddingTop();
        }
        // With no drawable, the stored rect is empty at the origin. getDrawImageRect reflects the
        // last invalidate, not any later matrix change.
        drawImageRect = rect;
    }

    public RectF getDrawImageRect() {
        return drawImageRect;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        computeImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only bitmap drawables are expected; any other Drawable type throws
            // ClassCastException here.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                super.onDraw(canvas);
            }
        }
    }
}
