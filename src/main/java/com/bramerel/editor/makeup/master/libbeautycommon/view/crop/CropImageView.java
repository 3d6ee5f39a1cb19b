package com.bramerel.editor.makeup.master.libbeautycommon.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging a corner resizes the
 * frame, dragging inside it moves it; the frame stays on the picture and, when a width-over-height
 * ratio is set, keeps that ratio. The frame is held as fractions of the picture, so the same crop
 * can be cut from the picture itself and from other bitmaps of any size laid over it.
 */
public class CropImageView extends View {
    private static final float MIN_FRACTION = 0.1f;

    private Drawable drawable;
    private Bitmap bitmap;
    /** Width over height of the frame; 0 leaves it free. */
    private float ratioWH;
    /** The crop frame, as fractions (0..1) of the picture's width and height. */
    private final RectF crop = new RectF(0, 0, 1, 1);
    /** Where the picture is drawn, in view pixels. */
    private final RectF imageRect = new RectF();

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int dragMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows drawable (a BitmapDrawable, whose bitmap is the one cropped) with a frame of ratio
     * ratioW:ratioH; 0, 0 leaves the frame free.
     */
    public void setDrawable(Drawable drawable, int ratioW, int ratioH) {
        this.drawable = drawable;
        this.bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        setFloatRationWH(ratioW > 0 && ratioH > 0 ? (float) ratioW / ratioH : 0);
        layoutImage();
    }

    /**
     * Sets the frame's width over height (0 = free) and puts the largest such frame in the middle
     * of the picture.
     */
    public void setFloatRationWH(float ratio) {
        ratioWH = ratio;
        float imageAspect = imageAspect();
        if (ratio <= 0 || imageAspect <= 0) {
            crop.set(0, 0, 1, 1);
        } else if (ratio > imageAspect) {
            float h = imageAspect / ratio;
            crop.set(0, (1 - h) / 2, 1, (1 + h) / 2);
        } else {
            float w = ratio / imageAspect;
            crop.set((1 - w) / 2, 0, (1 + w) / 2, 1);
        }
        invalidate();
    }

    /** The framed part of the picture, or null when the picture is not a bitmap. */
    public Bitmap getCropImage() {
        return cropBitmap(bitmap);
    }

    /**
     * The framed part of source, taken as the same fractions of its size as the frame is of the
     * picture; null for null.
     */
    public Bitmap cropBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int left = clamp(Math.round(crop.left * w), 0, w - 1);
        int top = clamp(Math.round(crop.top * h), 0, h - 1);
        int right = clamp(Math.round(crop.right * w), left + 1, w);
        int bottom = clamp(Math.round(crop.bottom * h), top + 1, h);
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    private float imageAspect() {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 0;
        }
        return (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        float aspect = imageAspect();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (aspect <= 0 || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
        } else {
            float w = vw;
            float h = vw / aspect;
            if (h > vh) {
                h = vh;
                w = vh * aspect;
            }
            float left = getPaddingLeft() + (vw - w) / 2;
            float top = getPaddingTop() + (vh - h) / 2;
            imageRect.set(left, top, left + w, top + h);
            drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
                    Math.round(imageRect.right), Math.round(imageRect.bottom));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || imageRect.isEmpty()) {
            return;
        }
        drawable.draw(canvas);
        RectF frame = frameInView();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
        float r = handleRadius / 2;
        canvas.drawCircle(frame.left, frame.top, r, handlePaint);
        canvas.drawCircle(frame.right, frame.top, r, handlePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, handlePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, handlePaint);
    }

    private RectF frameInView() {
        return new RectF(imageRect.left + crop.left * imageRect.width(),
                imageRect.top + crop.top * imageRect.height(),
                imageRect.left + crop.right * imageRect.width(),
                imageRect.top + crop.bottom * imageRect.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) {
                    return false;
                }
                float dx = (x - lastX) / imageRect.width();
                float dy = (y - lastY) / imageRect.height();
                lastX = x;
                lastY = y;
                if (dragMode == MOVE) {
                    moveBy(dx, dy);
                } else {
                    resizeBy(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return dragMode != NONE;
        }
    }

    private int hitTest(float x, float y) {
        RectF frame = frameInView();
        float slop = handleRadius * 2;
        boolean nearLeft = Math.abs(x - frame.left) <= slop;
        boolean nearRight = Math.abs(x - frame.right) <= slop;
        boolean nearTop = Math.abs(y - frame.top) <= slop;
        boolean nearBottom = Math.abs(y - frame.bottom) <= slop;
        if (nearLeft && nearTop) return LEFT_TOP;
        if (nearRight && nearTop) return RIGHT_TOP;
        if (nearLeft && nearBottom) return LEFT_BOTTOM;
        if (nearRight && nearBottom) return RIGHT_BOTTOM;
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, 1 - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, 1 - crop.bottom));
        crop.offset(dx, dy);
    }

    /** Moves the dragged corner; the opposite corner stays put. */
    private void resizeBy(float dx, float dy) {
        boolean left = dragMode == LEFT_TOP || dragMode == LEFT_BOTTOM;
        boolean top = dragMode == LEFT_TOP || dragMode == RIGHT_TOP;
        float anchorX = left ? crop.right : crop.left;
        float anchorY = top ? crop.bottom : crop.top;
        float w = crop.width() + (left ? -dx : dx);
        float h = crop.height() + (top ? -dy : dy);
        float maxW = left ? anchorX : 1 - anchorX;
        float maxH = top ? anchorY : 1 - anchorY;
        float aspect = imageAspect();
        if (ratioWH > 0 && aspect > 0) {
            // frame ratio in picture fractions: w / h = ratioWH / aspect
            float k = ratioWH / aspect;
            w = Math.max(w, h * k);
            w = Math.max(w, MIN_FRACTION);
            w = Math.min(w, Math.min(maxW, maxH * k));
            h = w / k;
        } else {
            w = Math.max(MIN_FRACTION, Math.min(w, maxW));
            h = Math.max(MIN_FRACTION, Math.min(h, maxH));
        }
        crop.left = left ? anchorX - w : anchorX;
        crop.right = left ? anchorX : anchorX + w;
        crop.top = top ? anchorY - h : anchorY;
        crop.bottom = top ? anchorY : anchorY + h;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
