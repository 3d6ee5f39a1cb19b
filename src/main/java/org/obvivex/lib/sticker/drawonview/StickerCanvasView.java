package org.obvivex.lib.sticker.drawonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.libuiinstalens.R;

import org.obvivex.lib.i.a.Sticker;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over whatever lies below it, each through its own matrix, in the order they were
 * added. One sticker at a time is the current one, shown with a frame, a delete handle on its
 * top-left corner and a scale-and-rotate handle on its bottom-right corner: selectLastSticker()
 * makes the newest sticker current, a touch on a sticker makes that one current and drags it, and
 * removeCurrentSticker() (or a tap on the delete handle) removes it. Dragging the other handle, or
 * two fingers, scales and turns the current sticker about its centre. A touch that hits no sticker
 * and no handle leaves no sticker current and is left to the views below.
 */
public class StickerCanvasView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    private static class Placed {
        final Sticker sticker;
        final Matrix matrix;

        Placed(Sticker sticker, Matrix matrix) {
            this.sticker = sticker;
            this.matrix = matrix;
        }
    }

    private final List<Placed> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Side of a handle on screen; a touch within this distance of a handle's centre takes it. */
    private final int handleSize;
    /** A sticker is never made smaller than this on its shorter side. */
    private final int minSide;
    private Bitmap deleteIcon;
    private Bitmap zoomIcon;
    private Placed current;
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerCanvasView(Context context) {
        super(context);
        handleSize = ScreenInfoUtil.dip2px(context, 24);
        minSide = ScreenInfoUtil.dip2px(context, 16);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(Math.max(1, ScreenInfoUtil.dip2px(context, 1.5f)));
        framePaint.setShadowLayer(2, 0, 0, 0x80000000);
    }

    public int getStickersCount() {
        return stickers.size();
    }

    /**
     * Adds a sticker on top of the others. Its matrix is src, then scale, then move: for a picture
     * scaled by 0.5 and moved by (180, 320), the picture's corner lands at (180, 320) at half size.
     */
    public void addSticker(Sticker sticker, Matrix src, Matrix move, Matrix scale) {
        if (sticker == null) {
            return;
        }
        Matrix matrix = new Matrix(src);
        matrix.postConcat(scale);
        matrix.postConcat(move);
        stickers.add(new Placed(sticker, matrix));
        invalidate();
    }

    /**
     * Makes the most recently added sticker the current one.
     */
    public void selectLastSticker() {
        current = stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
        invalidate();
    }

    /**
     * Removes the current sticker; there is none current afterwards.
     */
    public void removeCurrentSticker() {
        if (current != null) {
            stickers.remove(current);
            current = null;
            mode = MODE_NONE;
            invalidate();
        }
    }

    public void clearStickers() {
        stickers.clear();
        current = null;
        mode = MODE_NONE;
        invalidate();
    }

    /**
     * Draws the stickers alone, as they are to appear in a picture made of the canvas: without the
     * current sticker's frame and handles.
     */
    public void drawStickers(Canvas canvas) {
        for (Placed placed : stickers) {
            Bitmap bitmap = placed.sticker.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, placed.matrix, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        float[] corners = corners(current);
        if (corners == null) {
            return;
        }
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        frame.lineTo(corners[2], corners[3]);
        frame.lineTo(corners[4], corners[5]);
        frame.lineTo(corners[6], corners[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_del);
            zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_zoom);
        }
        drawHandle(canvas, deleteIcon, corners[0], corners[1]);
        drawHandle(canvas, zoomIcon, corners[4], corners[5]);
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            float half = handleSize / 2f;
            canvas.drawBitmap(icon, null, new RectF(x - half, y - half, x + half, y + half), paint);
        }
    }

    /**
     * The sticker's corners on the canvas, clockwise from its picture's top-left corner as
     * x, y pairs; null for no sticker or no picture.
     */
    private static float[] corners(Placed placed) {
        if (placed == null) {
            return null;
        }
        Bitmap bitmap = placed.sticker.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        placed.matrix.mapPoints(points);
        return points;
    }

    private static float[] center(Placed placed) {
        Bitmap bitmap = placed.sticker.getBitmap();
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        placed.matrix.mapPoints(point);
        return point;
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleSize;
    }

    /**
     * The topmost sticker whose picture covers the point, or null.
     */
    private Placed findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int index = stickers.size() - 1; index >= 0; index--) {
            Placed placed = stickers.get(index);
            Bitmap bitmap = placed.sticker.getBitmap();
            if (bitmap == null || !placed.matrix.invert(inverse)) {
                continue;
            }
            point[0] = x;
            point[1] = y;
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight()) {
                return placed;
            }
        }
        return null;
    }

    /**
     * Scales the current sticker by factor and turns it by degrees, both about its centre. A
     * factor that would make its shorter side smaller than minSide is cut back to reach minSide.
     */
    private void scaleAndRotate(float factor, float degrees) {
        float[] corners = corners(current);
        if (corners == null) {
            return;
        }
        float side = (float) Math.min(Math.hypot(corners[2] - corners[0], corners[3] - corners[1]),
                Math.hypot(corners[6] - corners[0], corners[7] - corners[1]));
        if (side * factor < minSide) {
            factor = Math.min(1f, minSide / Math.max(side, 1e-3f));
        }
        float[] center = center(current);
        current.matrix.postScale(factor, factor, center[0], center[1]);
        current.matrix.postRotate(degrees, center[0], center[1]);
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] corners = corners(current);
                if (corners != null && onHandle(x, y, corners[0], corners[1])) {
                    removeCurrentSticker();
                    return true;
                }
                if (corners != null && onHandle(x, y, corners[4], corners[5])) {
                    mode = MODE_HANDLE;
                    float[] center = center(current);
                    lastDistance = distance(center[0], center[1], x, y);
                    lastAngle = angle(center[0], center[1], x, y);
                    return true;
                }
                Placed touched = findSticker(x, y);
                if (touched == null) {
                    if (current != null) {
                        current = null;
                        invalidate();
                    }
                    mode = MODE_NONE;
                    return false;
                }
                current = touched;
                // The touched sticker comes to the top.
                stickers.remove(touched);
                stickers.add(touched);
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return true;
                }
                if (mode == MODE_DRAG) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_HANDLE) {
                    float[] center = center(current);
                    float distance = distance(center[0], center[1], x, y);
                    float angle = angle(center[0], center[1], x, y);
                    if (lastDistance > 0) {
                        scaleAndRotate(distance / lastDistance, angle - lastAngle);
                    }
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float distance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float angle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (lastDistance > 0) {
                        scaleAndRotate(distance / lastDistance, angle - lastAngle);
                    }
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH) {
                    // The finger that stays down carries on dragging from where it is.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
