package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melralin.libsquare.R;

/**
 * Shows a picture fitted into the view with a crop rectangle over it: the frame, grid and corner
 * handles of CropOverlayDrawable, the picture outside the rectangle dimmed. A corner dragged
 * resizes the rectangle about the opposite corner, keeping the chosen width-to-height ratio
 * unless the ratio is free; a drag inside moves it. The rectangle never leaves the picture. The
 * same crop can be cut from other bitmaps of any size laid over the picture (cropBitmap).
 */
public class CropImageView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TOP_LEFT = 2;
    private static final int TOP_RIGHT = 3;
    private static final int BOTTOM_LEFT = 4;
    private static final int BOTTOM_RIGHT = 5;

    private final CropOverlayDrawable overlay;
    private final Paint shadePaint = new Paint();
    /**
     * Whether a free ratio puts the rectangle back over the whole picture (the crop editor's
     * freeResetsFrame attribute) rather than freeing it where it is.
     */
    private final boolean freeResetsFrame;

    private Drawable drawable;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Where the picture is drawn, in view coordinates.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop rectangle, in view coordinates, inside imageRect.
     */
    private final RectF cropRect = new RectF();
    /**
     * Width over height of the crop rectangle; 0 leaves it free.
     */
    private float ratio;

    private int touchMode = NONE;
    private float lastX;
    private float lastY;
    private final float touchRadius;
    private final float minSize;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = new CropOverlayDrawable(context);
        shadePaint.setColor(0x99000000);
        int handle = Math.max(overlay.getHandleWidth(), overlay.getHandleHeight());
        touchRadius = handle * 1.5f;
        minSize = handle * 2f;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        freeResetsFrame = a.getBoolean(R.styleable.CropImageView_freeResetsFrame, false);
        a.recycle();
    }

    /**
     * Shows drawable (a BitmapDrawable, whose bitmap is the one cropped) with the crop rectangle
     * over all of it. A cropWidth and cropHeight above 0 fix the ratio to cropWidth:cropHeight;
     * 0, 0 leave it free.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        sourceWidth = bitmap != null ? bitmap.getWidth() : 0;
        sourceHeight = bitmap != null ? bitmap.getHeight() : 0;
        ratio = cropWidth > 0 && cropHeight > 0 ? (float) cropWidth / cropHeight : 0;
        layoutImage();
        cropRect.set(imageRect);
        applyRatio();
        invalidate();
    }

    /**
     * Sets the crop ratio, width over height. Above 0 the rectangle becomes the largest of that
     * ratio centred on the picture; 0 frees it where it is (or over the whole picture, with
     * freeResetsFrame); below 0 takes the picture's own ratio.
     */
    public void setFloatRationWH(float ratio) {
        if (ratio < 0) {
            ratio = sourceHeight > 0 ? (float) sourceWidth / sourceHeight : 0;
        }
        this.ratio = ratio;
        applyRatio();
        invalidate();
    }

    /**
     * The part of the picture under the crop rectangle, at the picture's own resolution, as a new
     * bitmap; null when the picture is not a bitmap or has not been laid out yet.
     */
    public Bitmap getCropImage() {
        return drawable instanceof BitmapDrawable ? cropBitmap(((BitmapDrawable) drawable).getBitmap()) : null;
    }

    /**
     * The part of source under the crop rectangle, taken as the same fractions of its size as the
     * rectangle is of the picture, as a new bitmap; null for null or before layout.
     */
    public Bitmap cropBitmap(Bitmap source) {
        if (source == null || imageRect.isEmpty()) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int left = clamp(Math.round((cropRect.left - imageRect.left) / imageRect.width() * w), 0, w - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) / imageRect.height() * h), 0, h - 1);
        int right = clamp(Math.round((cropRect.right - imageRect.left) / imageRect.width() * w), left + 1, w);
        int bottom = clamp(Math.round((cropRect.bottom - imageRect.top) / imageRect.height() * h), top + 1, h);
        Bitmap part = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        // createBitmap hands back an immutable source itself when the crop is all of it.
        return part != source ? part : source.copy(source.getConfig(), true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF oldImage = new RectF(imageRect);
        RectF oldCrop = new RectF(cropRect);
        layoutImage();
        if (oldImage.isEmpty() || oldCrop.isEmpty()) {
            cropRect.set(imageRect);
            applyRatio();
        } else {
            // The rectangle keeps its place on the picture.
            float sx = imageRect.width() / oldImage.width();
            float sy = imageRect.height() / oldImage.height();
            cropRect.set(imageRect.left + (oldCrop.left - oldImage.left) * sx,
                    imageRect.top + (oldCrop.top - oldImage.top) * sy,
                    imageRect.left + (oldCrop.right - oldImage.left) * sx,
                    imageRect.top + (oldCrop.bottom - oldImage.top) * sy);
        }
    }

    /**
     * Fits the picture into the view, centred, leaving half a handle free on each side so the
     * handles on the picture's edges stay visible.
     */
    private void layoutImage() {
        imageRect.setEmpty();
        if (drawable == null || sourceWidth <= 0 || sourceHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float insetX = overlay.getHandleWidth() / 2f;
        float insetY = overlay.getHandleHeight() / 2f;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * insetX;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * insetY;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        float scale = Math.min(availableWidth / sourceWidth, availableHeight / sourceHeight);
        float width = sourceWidth * scale;
        float height = sourceHeight * scale;
        float left = getPaddingLeft() + insetX + (availableWidth - width) / 2;
        float top = getPaddingTop() + insetY + (availableHeight - height) / 2;
        imageRect.set(left, top, left + width, top + height);
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
                Math.round(imageRect.right), Math.round(imageRect.bottom));
    }

    private void applyRatio() {
        if (imageRect.isEmpty()) {
            return;
        }
        if (ratio > 0) {
            float width = imageRect.width();
            float height = width / ratio;
            if (height > imageRect.height()) {
                height = imageRect.height();
                width = height * ratio;
            }
            float cx = imageRect.centerX();
            float cy = imageRect.centerY();
            cropRect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        } else if (freeResetsFrame || cropRect.isEmpty() || !imageRect.contains(cropRect)) {
            cropRect.set(imageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || imageRect.isEmpty()) {
            return;
        }
        drawable.draw(canvas);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        Rect frame = new Rect();
        cropRect.round(frame);
        overlay.setBounds(frame);
        overlay.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float dx = clamp(x - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right);
                    float dy = clamp(y - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom);
                    cropRect.offset(dx, dy);
                } else if (touchMode != NONE) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return touchMode != NONE;
    }

    /**
     * The corner nearest the touch within touchRadius, else MOVE inside the rectangle, else NONE.
     */
    private int hitTest(float x, float y) {
        int mode = NONE;
        float best = touchRadius;
        float[][] corners = {
                {cropRect.left, cropRect.top, TOP_LEFT},
                {cropRect.right, cropRect.top, TOP_RIGHT},
                {cropRect.left, cropRect.bottom, BOTTOM_LEFT},
                {cropRect.right, cropRect.bottom, BOTTOM_RIGHT}};
        for (float[] corner : corners) {
            float distance = (float) Math.hypot(x - corner[0], y - corner[1]);
            if (distance <= best) {
                best = distance;
                mode = (int) corner[2];
            }
        }
        if (mode == NONE && cropRect.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    /**
     * Moves the dragged corner to (x, y) with the opposite corner fixed, kept inside the picture,
     * at least minSize (or the picture's size, if smaller) on each side and at the ratio if set.
     */
    private void dragCorner(float x, float y) {
        boolean left = touchMode == TOP_LEFT || touchMode == BOTTOM_LEFT;
        boolean top = touchMode == TOP_LEFT || touchMode == TOP_RIGHT;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float signX = left ? -1 : 1;
        float signY = top ? -1 : 1;
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float width = clamp((x - anchorX) * signX, Math.min(minSize, maxWidth), maxWidth);
        float height = clamp((y - anchorY) * signY, Math.min(minSize, maxHeight), maxHeight);
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float cornerX = anchorX + signX * width;
        float cornerY = anchorY + signY * height;
        cropRect.set(Math.min(anchorX, cornerX), Math.min(anchorY, cornerY),
                Math.max(anchorX, cornerX), Math.max(anchorY, cornerY));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
