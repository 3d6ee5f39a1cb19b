/*
 * Sticker layer that draws a bitmap through a chain of matrices and lets touches move, scale,
 * rotate, flip or remove it. setBitmap must run first: it stores the bitmap and gets the base
 * matrix from the subclass, and drawOn draws nothing until then. While the sticker is selected,
 * drawOn also draws an outline and three corner icons and stores the icon rectangles in the
 * region. onTouchEvent hit-tests those rectangles on ACTION_DOWN and edits the display matrix on
 * ACTION_MOVE, while taps go to TapListener.
 */
package com.bramerel.editor.makeup.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvivex.libbeautycommon.R;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * 贴纸图层，支持拖动、缩放、旋转、镜像和删除
 */
public abstract class StickerBase implements StickerLayer {
    /**
     * Holds the bitmap, region, selection and flip flags, and the base, display and crop matrices
     * that drawing and touch handling share.
     */
    private final PhotoState controller;
    private final GestureDetector gestureDetector;
    private final Paint contentPaint;
    private final Context context;
    /**
     * Side length in pixels of each corner icon: 25 dp converted for the screen density.
     */
    private final int iconSize;
    /**
     * Sticker center after the base matrix, shifted along with drags; it is the pivot for every
     * scale and rotate.
     */
    private final float[] center = new float[2];
    /**
     * The center mapped through the host matrix when a zoom-icon drag starts; that drag's angle
     * and distance are measured against it.
     */
    private final float[] tmpPoint = new float[2];
    protected FacePoints facePoints;
    private float lastX;
    private float lastY;
    /**
     * Zero means there is no baseline yet, so the next move only records a value instead of
     * scaling.
     */
    private float lastDistance;
    private float lastAngle;
    private Path outlinePath;
    private Paint outlinePaint;
    private Bitmap deleteIcon;
    private Bitmap zoomIcon;
    private Bitmap mirrorIcon;
    private Matrix iconMatrix;
    private Matrix baseMatrix;
    private boolean canDelete;
    private boolean zooming;
    private boolean canMirror;
    private boolean canDrag;
    private OnTapListener listener;
    /**
     * Set on ACTION_POINTER_UP so the next drag move only refreshes lastX and lastY instead of
     * jumping from a stale position.
     */
    private boolean skipMove = false;

    /**
     * @param context     context
     * @param facePoints  FacePoints
     */
    protected StickerBase(Context context, FacePoints facePoints) {
        this.context = context;
        this.facePoints = facePoints;
        // Each sticker gets its own state with a fresh region and identity display and crop
        // matrices; the bitmap and base matrix come later from setBitmap.
        this.controller = new PhotoState();
        this.controller.setRegion(new ImageRegion());
        this.controller.setDisplayMatrix(new Matrix());
        this.controller.setCropMatrix(new Matrix());
        this.contentPaint = new Paint();
        this.contentPaint.setAntiAlias(true);
        this.contentPaint.setDither(true);
        this.gestureDetector = new GestureDetector(this.context, new TapListener());
        this.iconSize = ScreenInfoUtil.dip2px(context, 25.0f);
    }

    /**
     * Drops the lazily built drawing resources, including the cached base matrix, so the next
     * selected draw rebuilds them.
     */
    private void releaseCache() {
        this.outlinePath = null;
        this.outlinePaint = null;
        this.deleteIcon = null;
        this.zoomIcon = null;
        this.mirrorIcon = null;
        this.iconMatrix = null;
        this.baseMatrix = null;
    }

    /**
     * The reference point (x0 * 2, y0) lies on the horizontal line through the first pointer,
     * which is passed as the third argument along with the second pointer.
     */
    private float computeAngle(float x0, float y0, float x1, float y1) {
        float[] zero = new float[]{x0, y0};
        float[] one = new float[]{x0 * 2.0f, y0};
        float[] two = new float[]{x1, y1};
        return GeometryUtil.angleBetween(one, two, zero);
    }

    private float distance(float x0, float y0, float x1, float y1) {
        float dx = x0 - x1;
        float dy = y0 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Maps getCenterPoint through the base matrix only, so display-matrix moves are not included.
     */
    private void updateCenter() {
        float[] point = getCenterPoint();
        Matrix base = this.controller.getBaseMatrix();
        base.mapPoints(point);
        this.center[0] = point[0];
        this.center[1] = point[1];
    }

    /**
     * Sets the region's source corners to the full bitmap rectangle; a 200 x 100 bitmap gives
     * (0,0), (200,0), (0,100) and (200,100).
     */
    private void updateCorners() {
        ImageRegion region = controller.getRegion();
        Bitmap bitmap = controller.getBitmap();

        float[] topLeft = new float[]{0, 0};
        float[] topRight = new float[]{bitmap.getWidth(), 0};
        float[] bottomLeft = new float[]{0, bitmap.getHeight()};
        float[] bottomRight = new float[]{bitmap.getWidth(), bitmap.getHeight()};
        region.setSourceTopLeft(topLeft);
        region.setSourceTopRight(topRight);
        region.setSourceBottomLeft(bottomLeft);
        region.setSourceBottomRight(bottomRight);
    }

    /**
     * Creates each missing resource once; the base matrix copy has getExtraMatrix
     * pre-concatenated, so the extra transform acts first on bitmap points.
     */
    private void ensureResources() {
        if (outlinePath == null) {
            outlinePath = new Path();
        }
        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setDither(true);
            outlinePaint.setColor(0xB2FFFFFF);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(3f);
        }
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_del);
        }
        if (zoomIcon == null) {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_zoom);
        }
        if (mirrorIcon == null) {
            mirrorIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_mirror);
        }
        if (iconMatrix == null) {
            iconMatrix = new Matrix();
        }
        if (baseMatrix == null) {
            baseMatrix = new Matrix(controller.getBaseMatrix());
            Matrix extra = getExtraMatrix();
            if (extra != null) {
                baseMatrix.preConcat(extra);
            }
        }
    }

    /**
     * Maps the bitmap corners through the base (with extra), display and gallery matrices in that
     * order, strokes the outline, and centers one icon on each of three corners.
     */
    private void drawIcons(Canvas canvas, Matrix gallery) {
        ensureResources();
        Bitmap bitmap = controller.getBitmap();
        ImageRegion region = controller.getRegion();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] topLeft = {0, 0};
        float[] topRight = {w, 0};
        float[] bottomRight = {w, h};
        float[] bottomLeft = {0, h};
        iconMatrix.set(baseMatrix);
        iconMatrix.postConcat(controller.getDisplayMatrix());
        iconMatrix.postConcat(gallery);
        iconMatrix.mapPoints(topLeft);
        iconMatrix.mapPoints(topRight);
        iconMatrix.mapPoints(bottomRight);
        iconMatrix.mapPoints(bottomLeft);

        outlinePath.reset();
        outlinePath.moveTo(topLeft[0], topLeft[1]);
        outlinePath.lineTo(topRight[0], topRight[1]);
        outlinePath.lineTo(bottomRight[0], bottomRight[1]);
        outlinePath.lineTo(bottomLeft[0], bottomLeft[1]);
        outlinePath.lineTo(topLeft[0], topLeft[1]);
        canvas.drawPath(outlinePath, outlinePaint);

        // 删除
        float iconLeft = topLeft[0] - (this.iconSize >> 1);
        float iconTop = topLeft[1] - (this.iconSize >> 1);
        float iconRight = iconLeft + this.iconSize;
        float iconBottom = iconTop + this.iconSize;
        // The delete icon is centered on the mapped top-left corner and stored as the region frame
        // for hit-tests; with iconSize 50 and a corner at (100, 200) it spans (75, 175) to (125,
        // 225).
        RectF iconRect = region.getFrame();
        if (iconRect == null) {
            iconRect = new RectF();
            region.setFrame(iconRect);
        }
        iconRect.set(iconLeft, iconTop, iconRight, iconBottom);
        canvas.drawBitmap(deleteIcon, null, iconRect, null);

        // 缩放
        iconLeft = bottomRight[0] - (this.iconSize >> 1);
        iconTop = bottomRight[1] - (this.iconSize >> 1);
        iconRight = iconLeft + this.iconSize;
        iconBottom = iconTop + this.iconSize;
        // Zoom icon on the bottom-right corner, kept as the region bounds.
        iconRect = region.getBounds();
        if (iconRect == null) {
            iconRect = new RectF();
            region.setBounds(iconRect);
        }
        iconRect.set(iconLeft, iconTop, iconRight, iconBottom);
        canvas.drawBitmap(zoomIcon, null, iconRect, null);

        // 镜像
        iconLeft = bottomLeft[0] - (this.iconSize >> 1);
        iconTop = bottomLeft[1] - (this.iconSize >> 1);
        iconRight = iconLeft + this.iconSize;
        iconBottom = iconTop + this.iconSize;
        // Mirror icon on the bottom-left corner, kept as the region clip.
        iconRect = region.getClip();
        if (iconRect == null) {
            iconRect = new RectF();
            region.setClip(iconRect);
        }
        iconRect.set(iconLeft, iconTop, iconRight, iconBottom);
        canvas.drawBitmap(mirrorIcon, null, iconRect, null);
    }

    /**
     * ACTION_DOWN always returns true so the rest of the gesture keeps arriving; later events
     * return true only for moves on a selected sticker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ImageRegion region = controller.getRegion();
        Matrix matrix = controller.getDisplayMatrix();
        // The detector sees each event before the switch, so on ACTION_UP a single tap is reported
        // while canDelete and canMirror still hold their ACTION_DOWN values.
        gestureDetector.onTouchEvent(event);
        int actionCode = event.getActionMasked();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX(), y = event.getY();
                lastX = x;
                lastY = y;
                lastDistance = 0;
                if (controller.isSelected()){
                    if (region.getFrame() != null && region.getFrame().contains(x, y)) {
                        // Delete
                        canDelete = true;
                    }
                    if (region.getBounds() != null && region.getBounds().contains(x, y)) {
                        // Zoom
                        zooming = true;
                        // Maps the center through the host matrix into tmpPoint, the point the
                        // zoom drag measures against.
                        Matrix base = hostView.getMatrix();
                        base.mapPoints(tmpPoint, center);
                    }
                    if (region.getClip() != null && region.getClip().contains(x, y)) {
                        // Mirror
                        canMirror = true;
                    }
                    // Refreshes the region with the crop matrix built in the last drawOn before
                    // testing whether the press lands on the sticker.
                    region.transform(controller.getCropMatrix());
                    if (region.hitTest(x, y)) {
                        // Drag
                        canDrag = true;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (controller.isSelected()){
                    // A zoom-icon drag scales by the change in distance from tmpPoint and rotates
                    // by the angle swept, both about center; moving from 100 to 120 px away scales
                    // by 1.2.
                    if (zooming) {
                        float x = event.getX(), y = event.getY();
                        float angle = GeometryUtil.angleBetween(
                                new float[]{lastX, lastY}, new float[]{x, y}, tmpPoint);
                        float distance = distance(x, y, tmpPoint[0], tmpPoint[1]);
                        // The first move after the press only sets the distance baseline.
                        if (lastDistance > 0 && distance > 0) {
                            float scaleFactor = distance / lastDistance;
                            matrix.postScale(scaleFactor, scaleFactor, center[0], center[1]);
                        }
                        // A NaN angle fails both comparisons and is skipped as well.
                        if (angle >= -360 && angle <= 360) {
                            // Ignore invalid angle
                            matrix.postRotate(angle, center[0], center[1]);
                        }
                        lastDistance = distance;
                        lastX = x;
                        lastY = y;
                    } else if (event.getPointerCount() > 1) {
                        float x0 = event.getX(0), y0 = event.getY(0);
                        float x1 = event.getX(1), y1 = event.getY(1);
                        float distance = distance(x0, y0, x1, y1);
                        float angle = computeAngle(x0, y0, x1, y1);
                        if (lastDistance > 0) {
                            float scaleFactor = distance / lastDistance;
                            matrix.postScale(scaleFactor, scaleFactor, center[0], center[1]);
                        }
                        if (lastAngle != 0) {
                            matrix.postRotate(angle - lastAngle, center[0], center[1]);
                        }
                        lastDistance = distance;
                        lastAngle = angle;
                    } else if (canDrag) {
                        float x = event.getX(), y = event.getY();
                        if (skipMove) {
                            skipMove = false;
                        } else {
                            float transX = x - lastX;
                            float transY = y - lastY;
                            SgImageView.ImageLocation location = hostView.getLocation();
                            // Screen deltas are multiplied by source size over width scale before
                            // entering the display matrix; with a ratio of 2, a 10 px move shifts
                            // 20 units.
                            float factor = location.getSourceSize() / location.getWidthScale();
                            transX *= factor;
                            transY *= factor;
                            matrix.postTranslate(transX, transY);
                            // The pivot follows the translation, so later zooms stay centered on
                            // the moved sticker.
                            center[0] += transX;
                            center[1] += transY;
                        }
                        lastX = x;
                        lastY = y;
                    }
                    return true;
                } else {
                    return false;
                }
            }
            // Lifting one of several fingers clears the pinch baselines so the next pinch starts
            // fresh.
            case MotionEvent.ACTION_POINTER_UP: {
                skipMove = true;
                lastDistance = 0;
                lastAngle = 0;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
            // Gesture end clears every mode flag and baseline, so the next press decides anew what
            // it controls.
            case MotionEvent.ACTION_UP: {
                canDelete = false;
                zooming = false;
                canMirror = false;
                canDrag = false;
                skipMove = false;
                lastDistance = 0;
                lastAngle = 0;
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * Host state from the latest drawOn; onTouchEvent reads its matrix and location, so a draw
     * must come before touches use it.
     */
    private SgImageView.DisplayState hostView;

    /**
     * The save/restore pair undoes the clip applied to unselected stickers.
     */
    @Override
    public void drawOn(Canvas canvas, SgImageView.DisplayState host) {
        if (controller.getBitmap() == null) return;
        canvas.save();
        if (!controller.isSelected()) {
            // Unselected stickers are clipped to the image bounds limited to the canvas, so bounds
            // (-20, 40) to (1100, 900) on a 1080 x 1920 canvas clip to (0, 40, 1080, 900);
            // selected stickers are not clipped.
            SgImageView.ImageLocation location = host.getLocation();

            location.updateMatrix(host.getMatrix());

            float[] locationStart = location.getMinBounds();
            float[] locationEnd = location.getMaxBounds();

            int canvasScaleW = canvas.getWidth();
            int canvasScaleH = canvas.getHeight();
            int clipLeft = 0;
            int clipTop = 0;
            int clipRight;
            int clipBottom;
            if (locationStart[0] > 0) {
                clipLeft = (int) locationStart[0];
            }
            if (locationStart[1] > 0) {
                clipTop = (int) locationStart[1];
            }
            if (locationEnd[0] < canvasScaleW) {
                clipRight = (int) locationEnd[0];
            } else {
                clipRight = canvasScaleW;
            }
            if (locationEnd[1] < canvasScaleH) {
                clipBottom = (int) locationEnd[1];
            } else {
                clipBottom = canvasScaleH;
            }
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        }
        hostView = host;
        // Rebuilt on every draw: a flip about the bitmap center when isVisible is true (the flag
        // the mirror tap toggles), then the base, display and host matrices.
        Matrix matrix = controller.getCropMatrix();
        if (controller.isVisible()) {
            matrix.setScale(-1, 1, controller.getBitmap().getWidth() >> 1,
                    controller.getBitmap().getHeight() >> 1);
            matrix.postConcat(controller.getBaseMatrix());
        } else {
            matrix.set(controller.getBaseMatrix());
        }
        matrix.postConcat(controller.getDisplayMatrix());
        matrix.postConcat(host.getMatrix());
        canvas.drawBitmap(controller.getBitmap(), matrix, contentPaint);
        if (controller.isSelected()) {
            drawIcons(canvas, host.getMatrix());
        } else {
            releaseCache();
        }
        canvas.restore();
    }

    /**
     * Alpha is kept in the state and on the paint that draws the bitmap.
     */
    public void setAlpha(int alpha) {
        controller.setAlpha(alpha);
        contentPaint.setAlpha(alpha);
    }

    /**
     * Center of the bitmap in its own pixels; subclasses may override it.
     */
    protected float[] getCenterPoint() {
        float x = controller.getBitmap().getWidth() * 0.5f;
        float y = controller.getBitmap().getHeight() * 0.5f;
        return new float[]{x, y};
    }

    /**
     * Any exception from refreshing the region is caught, and the state is returned as is.
     */
    public PhotoState getController() {
        if (controller.getBitmap() != null && controller.getCropMatrix() != null) {
            try{
                controller.getRegion().transform(controller.getCropMatrix());
            }catch (Exception e){
                return controller;
            }

        }
        return controller;
    }

    /**
     * Called by setBitmap for a first bitmap or one of a new size; the result becomes the base
     * matrix.
     */
    protected abstract Matrix createBaseMatrix();

    /**
     * Optional transform used only in the icon outline matrix; null means none.
     */
    protected Matrix getExtraMatrix() {
        return null;
    }

    public void setListener(OnTapListener listener) {
        this.listener = listener;
    }

    /**
     * A same-size replacement keeps every matrix and so the user's placement; a different size
     * rebuilds them and resets the display matrix, discarding moves, scales and rotations.
     */
    public void setBitmap(Bitmap bitmap) {
        Bitmap src = controller.getBitmap();
        if (src == null) {
            controller.setBitmap(bitmap);
            updateCorners();
            Matrix matrix = createBaseMatrix();
            controller.setBaseMatrix(matrix);
            updateCenter();
        } else {
            int w0 = src.getWidth(), h0 = src.getHeight();
            int w1 = bitmap.getWidth(), h1 = bitmap.getHeight();
            controller.setBitmap(bitmap);
            if ((w0 != w1) || (h0 != h1)) {
                updateCorners();
                Matrix matrix = createBaseMatrix();
                controller.setBaseMatrix(matrix);
                controller.setDisplayMatrix(new Matrix());
                baseMatrix = null;
                updateCenter();
            }
        }
    }

    public interface OnTapListener {
        void onTap(StickerBase sticker);
    }

    /**
     * A single tap on the delete icon reports the sticker to the listener, and a tap on the mirror
     * icon toggles isVisible.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (canDelete && listener != null) {
                // Delete
                listener.onTap(StickerBase.this);
            }
            if (canMirror) {
                // Mirror
                controller.setVisible(!controller.isVisible());
            }
            return true;
        }

    }

}
