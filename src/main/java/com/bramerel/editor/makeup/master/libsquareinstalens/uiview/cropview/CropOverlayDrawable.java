/*
 * Draws a crop frame: a white one-pixel outline with rule-of-thirds grid lines, four corner handle
 * images and, when enabled, midpoint handles on each edge. setBounds pads the crop rectangle
 * outward by half the clip-point image size, and draw insets by that same half. The frame
 * therefore lands exactly on the rectangle the caller passed, while the handle images may extend
 * past it. The clip-point image sizes both steps and is also what the handle size getters report.
 * Corner and edge images are loaded once at construction and repositioned on every draw.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melralin.libsquare.R;

public class CropOverlayDrawable extends Drawable {

    /**
     * The clip-point image is not drawn anywhere in this class; only its intrinsic size is used,
     * for the padding and the handle size getters.
     */
    private Drawable // 四个角上的控制点
                clipPointDrawable,
                topLeftHandle,
                topRightHandle,
                bottomLeftHandle,
                bottomRightHandle,
                edgeHorizontalHandle, // 上下两边的控制点
                edgeVerticalHandle;   // 左右两边的控制点

    /**
     * Mid handles are drawn only when this is true and both edge images are non-null.
     */
    private boolean showMidHandles = false;

    private Paint strokePaint;

    private Context context;

    public CropOverlayDrawable(Context context) {
        strokePaint = new Paint();
        strokePaint.setColor(0xff2cc9ea);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        // This white replaces the colour set above, so the outline and grid are drawn white.
        strokePaint.setColor(Color.WHITE);

        this.context = context;
        initDrawables();
    }

    /**
     * Needs the context, so it runs after the field is assigned in the constructor. Edge images
     * stay null here, so the mid-handle getters fall back to the clip-point size.
     */
    private void initDrawables() {
        clipPointDrawable = context.getResources().getDrawable(R.drawable.ui_crop_clip_point);
        topLeftHandle = context.getResources().getDrawable(R.drawable.crop_t_l);
        topRightHandle = context.getResources().getDrawable(R.drawable.crop_t_r);
        bottomLeftHandle = context.getResources().getDrawable(R.drawable.crop_b_l);
        bottomRightHandle = context.getResources().getDrawable(R.drawable.crop_b_r);
        edgeHorizontalHandle = null;
        edgeVerticalHandle = null;
    }

    /**
     * Uses the clip-point size, the same amount setBounds pads outward and draw insets back.
     */
    public int getHandleHeight() {
        return clipPointDrawable.getIntrinsicHeight();
    }

    public int getHandleWidth() {
        return clipPointDrawable.getIntrinsicWidth();
    }

    public int getMidHandleHeight() {
        // With no edge image set this is the same as the corner handle size.
        return edgeHorizontalHandle == null ? getHandleHeight() : edgeHorizontalHandle.getIntrinsicHeight();
    }

    public int getMidHandleWidth() {
        return edgeHorizontalHandle == null ? getHandleWidth() : edgeHorizontalHandle.getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left,
            top = getBounds().top,
            right = getBounds().right,
            bottom = getBounds().bottom;

        // Undoes the padding added in setBounds. For example, a crop rect with left 100 and right
        // 400 and a 40-pixel-wide clip point is stored as 80..420 and comes back to 100..400 here,
        // width 300. Both steps use the same integer half, so the inset cancels the padding
        // exactly.
        left += clipPointDrawable.getIntrinsicWidth()/2;
        top += clipPointDrawable.getIntrinsicHeight()/2;
        right -= clipPointDrawable.getIntrinsicWidth()/2;
        bottom -= clipPointDrawable.getIntrinsicHeight()/2;

        int width = right - left,    // 裁剪区域的宽度
                height = bottom - top;  // 裁剪区域的高度

        // 矩形裁剪区域
        Rect rect = new Rect(left, top, right, bottom);
        canvas.drawRect(rect, strokePaint);

        // 竖线
        canvas.drawLine(left + width/3, top, left + width/3, bottom, strokePaint);
        canvas.drawLine(left + width*2/3, top, left + width*2/3, bottom, strokePaint);

        // 横线
        canvas.drawLine(left,top + height/3, right,top + height/3,strokePaint);
        canvas.drawLine(left,top + height*2/3, right,top + height*2/3,strokePaint);

        // Each corner image is anchored by its outer corner to the crop corner and extends inward
        // by its own intrinsic size.
        topLeftHandle.setBounds(left, top, left + topLeftHandle.getIntrinsicWidth(), top + topLeftHandle.getIntrinsicHeight());
        topLeftHandle.draw(canvas);

        topRightHandle.setBounds(right - topRightHandle.getIntrinsicWidth(), top, right, top + topRightHandle.getIntrinsicHeight());
        topRightHandle.draw(canvas);

        bottomLeftHandle.setBounds(left, bottom - bottomLeftHandle.getIntrinsicHeight(), left + bottomLeftHandle.getIntrinsicWidth(), bottom);
        bottomLeftHandle.draw(canvas);

        bottomRightHandle.setBounds(right - bottomRightHandle.getIntrinsicWidth(), bottom - bottomRightHandle.getIntrinsicHeight(), right, bottom);
        bottomRightHandle.draw(canvas);

        if(showMidHandles && edgeHorizontalHandle != null && edgeVerticalHandle != null) {
            // Mid handles are centred on the edge midpoints and straddle the line, spanning two
            // thirds of the mid-handle size (one third each way). The vertical pair swaps width
            // and height so the same proportions run along the left and right edges.
            int midHandleX = (left + right)/2,
                    midHandleY = (top + bottom)/2,
                    midHandleWidth = getMidHandleWidth()/3,
                    midHandleHeight = getMidHandleHeight()/3;

            edgeHorizontalHandle.setBounds(midHandleX - midHandleWidth, top - midHandleHeight, midHandleX + midHandleWidth, top + midHandleHeight);
            edgeHorizontalHandle.draw(canvas);

            edgeHorizontalHandle.setBounds(midHandleX - midHandleWidth, bottom - midHandleHeight, midHandleX + midHandleWidth, bottom + midHandleHeight);
            edgeHorizontalHandle.draw(canvas);

            edgeVerticalHandle.setBounds(left - midHandleHeight, midHandleY - midHandleWidth, left + midHandleHeight, midHandleY + midHandleWidth);
            edgeVerticalHandle.draw(canvas);

            edgeVerticalHandle.setBounds(right - midHandleHeight, midHandleY - midHandleWidth, right + midHandleHeight, midHandleY + midHandleWidth);
            edgeVerticalHandle.draw(canvas);
        }
    }

    public boolean getShowMidHandles() {
        return showMidHandles;
    }

    public void setShowMidHandles(boolean showMidHandles) {
        this.showMidHandles = showMidHandles;
    }

    /**
     * Only this Rect overload adds the padding; the four-int setBounds is not overridden, so
     * bounds passed that way are used as given and draw still insets them.
     */
    @Override
    public void setBounds(Rect bounds) {
        // Add handleWidth/2 padding to the drawing bounds. We do this so that the handle center
        // lies on the crop bounds and not inside
        super.setBounds(new Rect(
                bounds.left - getHandleWidth()/2, bounds.top - getHandleHeight()/2,
                bounds.right + getHandleWidth()/2, bounds.bottom + getHandleHeight()/2));
    }

    @Override
    public void setAlpha(int alpha) {
        // ignore
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // ignore
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only lines and handle images are drawn, leaving the rest
        // of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
