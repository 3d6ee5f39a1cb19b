/*
 * Shows and edits a signed value with a drag or with setProgress. Touch events turn an x position
 * into a value through trackTo, and setProgress clamps a given value; both pass it to
 * updateProgress, which stores it, redraws and tells the listener. onDraw maps the stored value
 * back to an x with toX, so the drag mapping and the drawing must stay inverse to each other. A
 * drag is framed by onStartTrackingTouch on down and onStopTrackingTouch on up or cancel.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * A seek bar whose zero sits in the middle: the progress runs from -100 at the left end to 100 at
 * the right end, and the track is filled from the centre to the thumb.
 */
public class TwoWaysSeekBar extends View {
    private static final int MIN = -100;
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;
    /**
     * The thumb's radius in pixels also insets both track ends and sets the measured height.
     */
    private float thumbRadius;
    private OnTwoWaysSeekBarChangeListener listener;

    public TwoWaysSeekBar(Context context) {
        super(context);
        init();
    }

    public TwoWaysSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        thumbRadius = ScreenInfoUtil.dip2px(getContext(), 9);
        float trackWidth = ScreenInfoUtil.dip2px(getContext(), 3);
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(0xFFFF4569);
        fillPaint.setStrokeWidth(trackWidth);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFD81B60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb's diameter plus vertical padding; resolveSize lets an exact or
        // smaller parent size win.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float getTrackLeft() {
        // Insetting each end by the radius keeps the whole thumb inside the view at -100 and at
        // 100.
        return getPaddingLeft() + thumbRadius;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * The x of a progress on the track; 0 is its middle.
     */
    private float toX(double value) {
        float left = getTrackLeft();
        // Maps -100..100 linearly onto the track; with left 20 and right 220, the value 0 gives 20
        // + 100 / 200 * 200 = 120.
        return (float) (left + (value - MIN) / (MAX - MIN) * (getTrackRight() - left));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(getTrackLeft(), cy, getTrackRight(), cy, trackPaint);
        float thumbX = toX(progress);
        // For a negative progress the fill runs leftwards from the centre to the thumb.
        canvas.drawLine(toX(0), cy, thumbX, cy, fillPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reads the lifting finger's x first, so the final value reaches the listener
                // before the stop callback.
                trackTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void trackTo(float x) {
        float left = getTrackLeft();
        float width = getTrackRight() - left;
        // Before layout, or when padding and thumb fill the view, the track has no width to divide
        // by, and the touch is ignored.
        if (width <= 0) {
            return;
        }
        // The inverse of toX: with left 20 and width 200, x 170 gives -100 + 150 / 200 * 200 = 50;
        // an x past either end is clamped.
        double value = MIN + (x - left) / width * (MAX - MIN);
        updateProgress(Math.max(MIN, Math.min(MAX, value)));
    }

    private void updateProgress(double value) {
        progress = value;
        invalidate();
        if (listener != null) {
            // The listener is called on every update, even when the value has not changed, and for
            // setProgress as well as drags.
            listener.onProgressChanged(this, progress);
        }
    }

    /**
     * Moves the thumb, clamped to -100..100, and reports the value to the listener.
     */
    public void setProgress(int value) {
        updateProgress(Math.max(MIN, Math.min(MAX, value)));
    }

    public void setOnSeekBarChangeListener(OnTwoWaysSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTwoWaysSeekBarChangeListener {
        void onProgressChanged(TwoWaysSeekBar twoWaysSeekBar, double progressValue);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
