package org.obvivex.lib.sticker.drawonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.lib.i.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over whatever lies below it, each through its own matrix, in the order they were
 * added. One sticker at a time is the current one: h() makes the newest sticker current, a touch
 * on a sticker makes that one current and drags it, and i() removes it. A touch that hits no
 * sticker is left to the views below.
 */
public class StickerCanvasView extends View {

    private static class Placed {
        final a sticker;
        final Matrix matrix;

        Placed(a sticker, Matrix matrix) {
            this.sticker = sticker;
            this.matrix = matrix;
        }
    }

    private final List<Placed> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Placed current;
    private float lastX, lastY;

    public StickerCanvasView(Context context) {
        super(context);
    }

    public int getStickersCount() {
        return stickers.size();
    }

    /**
     * Adds a sticker on top of the others. Its matrix is src, then scale, then move: for a picture
     * scaled by 0.5 and moved by (180, 320), the picture's corner lands at (180, 320) at half size.
     */
    public void c(a sticker, Matrix src, Matrix move, Matrix scale) {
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
    public void h() {
        current = stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
        invalidate();
    }

    /**
     * Removes the current sticker; there is none current afterwards.
     */
    public void i() {
        if (current != null) {
            stickers.remove(current);
            current = null;
            invalidate();
        }
    }

    public void clearStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Placed placed : stickers) {
            Bitmap bitmap = placed.sticker.g();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, placed.matrix, paint);
            }
        }
    }

    /**
     * The topmost sticker whose picture covers the point, or null.
     */
    private Placed findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int index = stickers.size() - 1; index >= 0; index--) {
            Placed placed = stickers.get(index);
            Bitmap bitmap = placed.sticker.g();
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Placed touched = findSticker(event.getX(), event.getY());
                if (touched == null) {
                    return false;
                }
                current = touched;
                // The touched sticker comes to the top.
                stickers.remove(touched);
                stickers.add(touched);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
