/*
 * Clips an image view's drawing to a rounded rectangle. The clip path is rebuilt from the view's
 * size each time that size changes, and every draw clips to it before the image is drawn.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * ImageView whose content is clipped to a rounded rectangle with 8dp corners, the radius
 * RoundCornerTextView uses.
 */
public class RoundedCornerImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed once, so the corners keep the pixel radius of the context the view was made
        // with.
        radius = ScreenInfoUtil.dip2px(context, 8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // reset drops the outline for the old size, so the path holds only the current bounds'
        // rounded rectangle.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count lifts the clip, so whatever the view draws after onDraw is
        // not cut to the corners.
        canvas.restoreToCount(save);
    }
}
