/*
 * A text view that paints its background colour as a rounded rectangle with 8 dp corners behind
 * the text, instead of a square background. setBackgroundColor only records the colour and
 * redraws. onDraw sizes the shape to the measured size, fills it, then lets the text draw on top.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import org.obvivex.lib.util.ScreenInfoUtil;

public class RoundCornerTextView extends AppCompatTextView {
    private ShapeDrawable shapeDrawable;
    /**
     * Transparent until setBackgroundColor is called, so by default nothing shows behind the text.
     */
    private int backgroundColor = Color.TRANSPARENT;

    public RoundCornerTextView(Context context) {
        this(context, null);
    }

    public RoundCornerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int radius = ScreenInfoUtil.dip2px(getContext(), 8);
        // Eight values give an x and a y radius for each of the four corners, all 8 dp.
        float[] arr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape shape = new RoundRectShape(arr, (RectF)null, arr);
        shapeDrawable = new ShapeDrawable(shape);
    }

    public RoundCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Builds the same shape as the two-argument constructor, since this one does not chain to
        // it.
        super(context, attrs, defStyle);
        int radius = ScreenInfoUtil.dip2px(getContext(), 8);
        float[] arr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape shape = new RoundRectShape(arr, (RectF)null, arr);
        shapeDrawable = new ShapeDrawable(shape);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the shape is built by the constructors
        if (shapeDrawable != null) {
            // Resized on every draw so size changes are picked up without other hooks.
            shapeDrawable.setBounds(0,0, getMeasuredWidth(), getMeasuredHeight());
            shapeDrawable.getPaint().setColor(backgroundColor);
            shapeDrawable.draw(canvas);
        }

        // Called after the shape is drawn so the text appears over it.
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is not passed to the view's own background; it is drawn only as the rounded
        // shape.
        backgroundColor = color;
        invalidate();
    }
}
