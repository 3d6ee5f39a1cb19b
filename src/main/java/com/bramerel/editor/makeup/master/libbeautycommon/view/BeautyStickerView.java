/*
 * Draws a sticker layer, or each layer of a group, over the point view and shares touches with it.
 * Showing and touching the sticker can be switched off separately. With either off, or with no
 * sticker set, every event goes straight to the point view. renderToBitmap draws the sticker
 * layers onto a mutable ARGB_8888 copy of the bitmap from getBitmap.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bramerel.editor.makeup.layers.LayerGroup;
import com.bramerel.editor.makeup.layers.PhotoState;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;

/**
 * 美化覆盖遮罩图片图层
 * <p>
 */
public class BeautyStickerView extends BeautyPointView {

    private StickerLayer sticker;
    private boolean stickerTouched = true;
    private boolean stickerVisible = true;
    private boolean touchEnabled = true;

    public BeautyStickerView(Context context) {
        super(context);
    }

    public BeautyStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 绘制遮罩图层
     */
    private void drawSticker(Canvas canvas, StickerLayer forDraw) {
        // Only StickerBase layers are drawn here; others are skipped. The matrix applies a mirror
        // about the bitmap center when isVisible returns true, then the base matrix, then the
        // display matrix. For example, a 200 px wide bitmap mirrors about x = 100, so x = 30
        // becomes 170.
        if (forDraw instanceof StickerBase) {
            StickerBase sticker = (StickerBase) forDraw;
            PhotoState shape = sticker.getController();

            Bitmap image = shape.getBitmap();
            if (image == null || image.isRecycled()) {
                return;
            }
            Matrix base = shape.getBaseMatrix();
            Matrix tran = shape.getDisplayMatrix();

            // 处理水平翻转
            Matrix matrix = new Matrix();
            if (shape.isVisible()) {
                matrix.setScale(-1, 1, image.getWidth() >> 1, image.getHeight() >> 1);
            }

            matrix.postConcat(base);
            matrix.postConcat(tran);
            Paint bmpPaint = new Paint();
            bmpPaint.setAntiAlias(true);
            bmpPaint.setDither(true);
            int alpha2 = shape.getAlpha();
            bmpPaint.setAlpha(alpha2);
            canvas.drawBitmap(image, matrix, bmpPaint);
        }
    }
    /**
     * 获得渲染到Bitmap
     */
    public Bitmap renderToBitmap() {
        // Any exception, including one from the copy, makes this return null. Drawing happens only
        // on the copy.
        try {
            Bitmap oriBitmap = getBitmap();
            Bitmap copy = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(copy);
            if (sticker instanceof LayerGroup) {
                for (StickerLayer forDraw : ((LayerGroup) sticker).getLayers()) {
                    drawSticker(canvas, forDraw);
                }
            } else {
                drawSticker(canvas, sticker);
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }
    public void setSticker(StickerLayer sticker) {
        this.sticker = sticker;
        invalidate();
    }

    public StickerLayer getSticker() {
        return this.sticker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != sticker) {
            // The sticker draws after the superclass, so it sits above the image and the points.
            if (stickerVisible)
                sticker.drawOn(canvas, getImageInfo());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker == null || !stickerVisible || !touchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers whether the sticker took the down. If it did not, later moves in the
                // gesture skip the sticker until up or cancel.
                stickerTouched = sticker.onTouchEvent(event);
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel reach both the sticker and the superclass so each can end its
                // gesture, then the flag resets for the next one.
                sticker.onTouchEvent(event);
                super.onTouchEvent(event);
                stickerTouched = true;
                break;
            default:
                if (!stickerTouched) {
                    super.onTouchEvent(event);
                } else if (!sticker.onTouchEvent(event)) {
                    super.onTouchEvent(event);
                }
                break;
        }
        // Redraws after every routed event and always reports it handled.
        invalidate();
        return true;
    }

    public void setCanShowSticker(boolean circuitVisible) {
        this.stickerVisible = circuitVisible;
        invalidate();
    }

    /**
     * Affects only touch routing; the sticker still draws.
     */
    public void setCanTouchSticker(boolean canTouch) {
        this.touchEnabled = canTouch;
    }
}
