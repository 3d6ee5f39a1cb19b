package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap, fit-centred at rest, that a one-finger drag pans and a two-finger pinch zooms
 * about the fingers' midpoint. The image matrix maps bitmap pixels to view pixels; the image is
 * kept inside the view (centred on an axis where it is smaller than the view) and its zoom between
 * the fit size and getMaxScale() times that size.
 * <p>
 * ImageLocation tells where the bitmap lies on screen under a matrix, and DisplayState hands the
 * live matrix and that location to the layers drawn over the image.
 */
public class SgImageView extends View {
    /**
     * Largest zoom, relative to the fit-centre size.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Below this distance from 1 a scale cannot carry a point anywhere (see calcPivot).
     */
    private static final float MIN_SCALE_CHANGE = 1e-4f;

    private final Matrix imageMatrix = new Matrix();
    private final ImageLocation imageLocation = new ImageLocation();
    private final DisplayState imageInfo = new DisplayState(imageMatrix, imageLocation);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap bitmap;
    // The fingers' midpoint and spread at the previous event of the gesture; a spread of 0 means
    // a single finger.
    private float lastFocusX;
    private float lastFocusY;
    private float lastSpan;
    private int lastPointerCount;

    public SgImageView(Context context) {
        super(context);
    }

    public SgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A bitmap of the size already shown keeps the current zoom and pan, so rendered frames of the
     * same photo replace each other in place. Any other size, or none, goes back to fit-centre.
     */
    public void setBitmap(Bitmap bitmap) {
        boolean sameSize = this.bitmap != null && bitmap != null
                && this.bitmap.getWidth() == bitmap.getWidth()
                && this.bitmap.getHeight() == bitmap.getHeight();
        this.bitmap = bitmap;
        imageLocation.sourceWidth = bitmap == null ? 0 : bitmap.getWidth();
        imageLocation.sourceHeight = bitmap == null ? 0 : bitmap.getHeight();
        if (sameSize) {
            invalidate();
        } else {
            fitCenter();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The live matrix, not a copy: it follows every later zoom and pan.
     */
    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    /**
     * The one location this view keeps, current after each change of the matrix. Callers may
     * refill it from another matrix with updateMatrix.
     */
    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public DisplayState getImageInfo() {
        return imageInfo;
    }

    /**
     * The largest zoom, as a factor of the fit-centre size.
     */
    public float getMaxScale() {
        return MAX_SCALE;
    }

    /**
     * The pivot about which scaling by scale carries the view point point onto target: p + s(pt - p)
     * = target. For example, point (100, 100), target (50, 50) and scale 2 give the pivot (150, 150).
     * A scale of 1 moves no point, so the pivot is then the point itself and nothing moves.
     */
    public float[] calcPivot(float[] point, float[] target, float scale) {
        if (Math.abs(1f - scale) < MIN_SCALE_CHANGE) {
            return new float[]{point[0], point[1]};
        }
        return new float[]{
                (target[0] - scale * point[0]) / (1f - scale),
                (target[1] - scale * point[1]) / (1f - scale)
        };
    }

    /**
     * Scales the image by (sx, sy) about the view point (px, py), then moves it back inside the
     * view if needed.
     */
    public void scaleAt(float sx, float sy, float px, float py) {
        imageMatrix.postScale(sx, sy, px, py);
        keepInBounds();
    }

    /**
     * The shift that brings an image at this location inside the view: an axis on which the image
     * is smaller than the view is centred; otherwise no gap may show at either edge. For example, an
     * image spanning x 20..1300 in a 1000 wide view gives -20.
     */
    public float[] calcBoundsOffset(ImageLocation location) {
        float[] min = location.getMinBounds();
        float[] max = location.getMaxBounds();
        return new float[]{
                boundsOffset(min[0], max[0], getWidth()),
                boundsOffset(min[1], max[1], getHeight())
        };
    }

    private static float boundsOffset(float min, float max, float size) {
        float length = max - min;
        if (length <= size) {
            return (size - length) / 2f - min;
        }
        if (min > 0) {
            return -min;
        }
        if (max < size) {
            return size - max;
        }
        return 0;
    }

    private void fitCenter() {
        imageMatrix.reset();
        int width = getWidth();
        int height = getHeight();
        imageLocation.baseScale = 0;
        if (bitmap != null && width > 0 && height > 0) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float scale = Math.min(width / bw, height / bh);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f);
            imageLocation.baseScale = bw * scale;
        }
        imageLocation.updateMatrix(imageMatrix);
        invalidate();
    }

    private void keepInBounds() {
        imageLocation.updateMatrix(imageMatrix);
        float[] offset = calcBoundsOffset(imageLocation);
        imageMatrix.postTranslate(offset[0], offset[1]);
        imageLocation.updateMatrix(imageMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        }
    }

    /**
     * Down and each finger put down or lifted restart the reference from the fingers that stay;
     * a move pans by the midpoint's shift and, with two or more fingers, zooms by the change in
     * their spread. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                startGesture(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startGesture(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                if (bitmap == null) {
                    break;
                }
                if (event.getPointerCount() != lastPointerCount) {
                    // A finger change this view was not shown: start over from here.
                    startGesture(event, -1);
                    break;
                }
                float[] focus = focusOf(event, -1);
                float span = spanOf(event, focus, -1);
                imageMatrix.postTranslate(focus[0] - lastFocusX, focus[1] - lastFocusY);
                if (lastSpan > 0 && span > 0) {
                    imageLocation.updateMatrix(imageMatrix);
                    float current = imageLocation.getWidthScale();
                    float base = imageLocation.getBaseScale();
                    if (current > 0 && base > 0) {
                        float target = Math.max(base, Math.min(base * MAX_SCALE, current * span / lastSpan));
                        float factor = target / current;
                        imageMatrix.postScale(factor, factor, focus[0], focus[1]);
                    }
                }
                lastFocusX = focus[0];
                lastFocusY = focus[1];
                lastSpan = span;
                keepInBounds();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSpan = 0;
                break;
        }
        return true;
    }

    private void startGesture(MotionEvent event, int skipIndex) {
        float[] focus = focusOf(event, skipIndex);
        lastFocusX = focus[0];
        lastFocusY = focus[1];
        lastSpan = spanOf(event, focus, skipIndex);
        lastPointerCount = event.getPointerCount() - (skipIndex < 0 ? 0 : 1);
    }

    private static float[] focusOf(MotionEvent event, int skipIndex) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        return count == 0 ? new float[]{0, 0} : new float[]{sumX / count, sumY / count};
    }

    /**
     * Mean distance of the fingers from their midpoint; 0 for a single finger.
     */
    private static float spanOf(MotionEvent event, float[] focus, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sum += (float) Math.hypot(event.getX(i) - focus[0], event.getY(i) - focus[1]);
                count++;
            }
        }
        return count < 2 ? 0 : sum / count;
    }

    /**
     * Where the bitmap lies on screen under a matrix, in view pixels. The arrays returned are
     * this location's own and change with the next updateMatrix.
     */
    public static class ImageLocation {
        private final RectF rect = new RectF();
        private final float[] minBounds = new float[2];
        private final float[] maxBounds = new float[2];
        private final float[] center = new float[2];
        private float sourceWidth;
        private float sourceHeight;
        private float baseScale;

        /**
         * Refills this location from the bitmap's bounds mapped through matrix.
         */
        public void updateMatrix(Matrix matrix) {
            rect.set(0, 0, sourceWidth, sourceHeight);
            matrix.mapRect(rect);
            minBounds[0] = rect.left;
            minBounds[1] = rect.top;
            maxBounds[0] = rect.right;
            maxBounds[1] = rect.bottom;
            center[0] = rect.centerX();
            center[1] = rect.centerY();
        }

        /**
         * Top-left corner of the image.
         */
        public float[] getMinBounds() {
            return minBounds;
        }

        /**
         * Bottom-right corner of the image.
         */
        public float[] getMaxBounds() {
            return maxBounds;
        }

        public float[] getCenter() {
            return center;
        }

        /**
         * The image's on-screen width: the factor from unit x coordinates to view pixels.
         */
        public float getWidthScale() {
            return rect.width();
        }

        /**
         * The image's on-screen height: the factor from unit y coordinates to view pixels.
         */
        public float getHeightScale() {
            return rect.height();
        }

        /**
         * The on-screen width at fit-centre, so getWidthScale() / getBaseScale() is the zoom.
         */
        public float getBaseScale() {
            return baseScale;
        }

        /**
         * The bitmap's width in its own pixels.
         */
        public float getSourceSize() {
            return sourceWidth;
        }
    }

    /**
     * What a layer drawn over the image needs: the live image matrix and the view's location.
     */
    public static class DisplayState {
        private final Matrix matrix;
        private final ImageLocation location;

        private DisplayState(Matrix matrix, ImageLocation location) {
            this.matrix = matrix;
            this.location = location;
        }

        public Matrix getMatrix() {
            return matrix;
        }

        public ImageLocation getLocation() {
            return location;
        }
    }
}
