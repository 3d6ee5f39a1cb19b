/*
 * A draggable handle. It follows the finger by moving itself by each change in raw screen position
 * and reports its centre, in its parent's coordinates, to an optional listener when a touch starts
 * and on each move. It also notifies the listener when the touch ends, is cancelled or falls
 * outside.
 */
package com.bramerel.editor.makeup.master.makeuppro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸点，控制范围
 */
public class TouchPointView extends View{
    /**
     * Raw screen position of the previous touch event, used to work out the movement between
     * events.
     */
    private float lastX, lastY;
    private TouchPointListener listener;

    public TouchPointView(Context context) {
        super(context);
        initTouchListener();
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public TouchPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    /**
     * 初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getAction is not masked, so events from extra fingers match no case and are
                // ignored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used because coordinates relative to the view would
                        // shift as the view itself moves.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if (listener != null) {
                            PointF point = getCenter();
                            listener.onTouchDown(point.x, point.y);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: x 100, with the raw position going from 300 to 310, gives x
                        // 110.
                        view.setX(view.getX() + event.getRawX() - lastX);
                        view.setY(view.getY() + event.getRawY() - lastY);
                        if (listener != null) {
                            PointF point = getCenter();
                            listener.onTouchMove(point.x, point.y);
                        }
                        // Updating after the move makes each event apply only its own change, so
                        // the movement does not add up twice.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (listener != null) {
                            listener.onTouchUp();
                        }
                        break;
                }
                // Every event is consumed, so the view keeps receiving the rest of the gesture
                // after ACTION_DOWN.
                return true;
            }
        });
        setClickable(true);
    }

    /**
     * 获取视图中心
     *
     * @return 视图中心点坐标
     */
    public PointF getCenter() {
        // A new PointF is returned on each call. Example: x 100 and width 40 give a centre x of
        // 120.
        return new PointF(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
    }

    public void setTouchPointViewTouchEvent(TouchPointListener listener) {
        this.listener = listener;
    }

    public interface TouchPointListener {
        void onTouchDown(float x, float y);

        void onTouchMove(float x, float y);

        void onTouchUp();
    }
}
