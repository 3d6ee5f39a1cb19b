/*
 * Face picker overlay for images with several faces: it darkens the whole view except the
 * rectangles of the faces FaceInfoManager returns, outlines each with white corner brackets, and
 * reports the face under a tap. Face rectangles are in image coordinates and go through the
 * current matrix of the given SgImageView.DisplayState on every draw and touch. The overlay
 * therefore follows the image as long as it is redrawn after the transform changes.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;

public class MultiplyFaceChoseView extends FrameLayout {

    private FaceChoseListener listener;

    private final SgImageView.DisplayState imageTransform;
    private final FaceInfoManager faceDetector;

    public MultiplyFaceChoseView(Context context, SgImageView.DisplayState imageTransform) {
        super(context);
        this.imageTransform = imageTransform;
        this.faceDetector = FaceInfoManager.getInstance();
        // A transparent background makes this FrameLayout run onDraw, which a ViewGroup skips when
        // it has no background.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        setClickable(true);
    }

    private void drawFaceMasks(Canvas canvas, Paint paint) {
        SgFaceInfo[] faces = faceDetector.getFaces();
        for (SgFaceInfo faceInfo : faces) {
            canvas.drawRect(mapToView(faceInfo.rect), paint);
        }
    }

    private void drawFaceCorners(Canvas canvas, Paint paint) {
        SgFaceInfo[] faces = faceDetector.getFaces();
        for (SgFaceInfo faceInfo : faces) {
            RectF rect = mapToView(faceInfo.rect);
            // The corner arm length is a quarter of the mapped face width and is used for both
            // horizontal and vertical arms, so a face 200 px wide gets 50 px arms.
            float bound = (rect.right - rect.left) * 0.25f;
            Path leftTop = new Path();
            {
                leftTop.moveTo(rect.left, rect.top + bound);
                leftTop.lineTo(rect.left, rect.top);
                leftTop.lineTo(rect.left + bound, rect.top);
            }

            Path rightTop = new Path();
            {
                rightTop.moveTo(rect.right - bound, rect.top);
                rightTop.lineTo(rect.right, rect.top);
                rightTop.lineTo(rect.right, rect.top + bound);
            }

            Path leftBottom = new Path();
            {
                leftBottom.moveTo(rect.left, rect.bottom - bound);
                leftBottom.lineTo(rect.left, rect.bottom);
                leftBottom.lineTo(rect.left + bound, rect.bottom);
            }

            Path rightBottom = new Path();
            {
                rightBottom.moveTo(rect.right - bound, rect.bottom);
                rightBottom.lineTo(rect.right, rect.bottom);
                rightBottom.lineTo(rect.right, rect.bottom - bound);
            }

            canvas.drawPath(leftTop, paint);
            canvas.drawPath(rightTop, paint);
            canvas.drawPath(leftBottom, paint);
            canvas.drawPath(rightBottom, paint);
        }
    }

    /**
     * Returns the first face in getFaces order whose mapped rectangle holds the point, so where
     * faces overlap the earlier one wins; returns null if none holds it.
     */
    private SgFaceInfo findFaceAt(float x, float y) {
        SgFaceInfo[] faces = faceDetector.getFaces();
        for (SgFaceInfo atom : faces) {
            RectF rect = mapToView(atom.rect);
            if (rect.contains(x, y)) {
                return atom;
            }
        }
        return null;
    }

    private RectF mapToView(Rect r) {
        RectF fr = new RectF();
        RectF rf = new RectF(r.left, r.top, r.right, r.bottom);
        // The display state's matrix maps image coordinates to view coordinates, and each call
        // returns a new RectF.
        Matrix matrix = imageTransform.getMatrix();
        matrix.mapRect(fr, rf);
        return fr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(204);
        //draw mask
        int todo = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        // Dimming and holes are drawn in the separate layer opened just above, so DST_OUT clears
        // only that layer and not content already on the canvas.
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
        // DST_OUT with an opaque paint erases the dim wherever a face rectangle is drawn, leaving
        // clear holes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(Color.BLACK);
        paint.setAlpha(0xFF);
        drawFaceMasks(canvas, paint);
        paint.setXfermode(null);
        // Restoring composites the dimmed layer; the corners are drawn after this and outside the
        // layer, so the holes do not cut them.
        canvas.restoreToCount(todo);

        //draw corners
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
        paint.setStyle(Paint.Style.STROKE);
        drawFaceCorners(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press is checked, and every event is consumed, so touches never reach views
        // below; with no listener set, taps do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            SgFaceInfo f = findFaceAt(x, y);
            if (f != null && listener != null) {
                listener.onFaceChosen(f);
            }
        }
        return true;
    }

    public void setChooseFaceListener(FaceChoseListener listener) {
        this.listener = listener;
    }

    public interface FaceChoseListener {
        void onFaceChosen(SgFaceInfo currentFace);
    }

}
