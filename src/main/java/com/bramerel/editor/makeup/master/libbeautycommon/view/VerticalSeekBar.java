/*
 * A SeekBar shown upright: it measures, sizes and draws as a horizontal bar with width and height
 * swapped, and maps vertical touch positions onto progress, with the bottom at zero and the top at
 * the maximum. Touches start a tracking session, reported through its own TrackingListener, that
 * runs from the first tracked event to the finger lifting. Inside a scrolling container, tracking
 * waits until the finger has moved past the touch slop. Every progress change and touch event
 * re-runs onSizeChanged with swapped sizes so the base bar lays itself out again at the current
 * size.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public interface TrackingListener {
        public void onTrackingStarted(VerticalSeekBar vsb);
        public void onTrackingStopped(VerticalSeekBar vsb);
    }

    /**
     * Added to the computed progress only when the touch falls between the paddings; it stays 0
     * unless code in this package sets it.
     */
    float baseProgress;
    private boolean inScrollingContainer = false;
    /**
     * Scaled distance in pixels from ViewConfiguration that a finger must move before a drag
     * inside a scrolling container counts as tracking.
     */
    private int touchSlop;
    /**
     * Keeps a scrolling parent from taking over the rest of the gesture once this bar is tracking.
     */
    private final void disallowParentIntercept() {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
    private float touchDownY;

    /**
     * With height 200, both paddings 10 and baseProgress 0, the range is 180. A touch at y 100
     * gives (180 - 100 + 10) / 180 = 0.5, so a max of 100 yields 50. A touch at y 195 lies below
     * 190 and gives 0, and a touch at y 5 lies above 10 and gives the max.
     */
    private void setProgressFromTouch(MotionEvent event) {
        int height = this.getHeight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int measuredRange = height - paddingTop - paddingBottom;

        int eventY = (int)event.getY();
        float base = 0.0f;
        float ratio;

        if (eventY > height - paddingBottom) { // Pressed the bottom
            ratio = 0.0f;
        }
        else if (eventY < paddingTop) { // Pressed the top
            ratio = 1.0f;
        }
        else {
            base = baseProgress;
            ratio = (float)(measuredRange - eventY + paddingTop) / (float)measuredRange;
        }

        this.setProgress((int) (base + ratio * this.getMax()));
    }


    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }


    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean tracking;
    public void startTracking() {
        tracking = true;
        if (listener != null) {
            listener.onTrackingStarted(this);
        }
    }
    public void stopTracking() {
        tracking = false;
        if (listener != null) {
            listener.onTrackingStopped(this);
        }
    }

    // The horizontal bar is drawn rotated by -90 degrees so it appears vertical
    protected synchronized void onDraw(Canvas c) {
        // The translate moves the rotated origin to the bottom-left corner, so the bar's start is
        // drawn at the bottom and stays within the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures as if horizontal, with the specs swapped, and the result is then
        // swapped back so the view takes the tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar is told its size the other way round, matching what onDraw rotates.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars ignore touches; when enabled, every event is consumed.
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Inside a scrolling container only the starting Y is kept, so a short drag can
                // still scroll the parent.
                if (isInScrollingContainer()) {
                    touchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    startTracking();
                    setProgressFromTouch(event);
                    disallowParentIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgressFromTouch(event);
                } else {
                    final float y = event.getY();
                    // Only vertical movement beyond the slop turns the gesture into tracking.
                    if (Math.abs(y - touchDownY) > touchSlop){
                        setPressed(true);
                        invalidate();
                        startTracking();
                        setProgressFromTouch(event);
                        disallowParentIntercept();
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    setProgressFromTouch(event);
                    stopTracking();
                    setPressed(false);
                } else {
                    // A tap that never passed the slop still sets progress, wrapped in a start and
                    // stop so the listener sees a whole session.
                    startTracking();
                    setProgressFromTouch(event);
                    stopTracking();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
        }

        return true;
    }

    private TrackingListener listener;

    /**
     * Separate from SeekBar's own change listener; it gets only tracking start and stop.
     */
    public void setOnSeekBarChangeListener2(TrackingListener l) {
        listener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
