package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * Transparent overlay on the camera preview that turns touches into gestures: a tap (focus or
 * shoot), a horizontal swipe (next or previous filter) and a two-finger pinch (zoom). After a tap
 * it draws a focus square around the touched point for a moment.
 */
public class RectOnCamera extends View {

    /**
     * Receives the gestures made on the overlay.
     */
    public interface IAutoFocus {
        /**
         * A touch that lifted near where it went down, with one finger.
         */
        void onTapPreview(MotionEvent event);

        /**
         * A mostly horizontal one-finger drag; previous is true for a drag to the right.
         */
        void onSwipe(MotionEvent event, boolean previous);

        /**
         * The change in pixels of the distance between two fingers since the last move: positive
         * while they spread, negative while they pinch.
         */
        void onZoom(double delta);

        /**
         * The preview has started; the overlay itself does not send it.
         */
        void onPreviewStarted();

        /**
         * The before/after compare control was pressed or released; the overlay itself does not
         * send it.
         */
        void onCompareStateChanged(boolean pressed);

        /**
         * A panel over the preview opened or closed; the overlay itself does not send it.
         */
        void onExpandStateChanged(boolean expanded);
    }

    private static final long FOCUS_SHOW_MS = 800L;

    private IAutoFocus autoFocus;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final int swipeDistance;
    private final int focusHalfSize;

    private float downX;
    private float downY;
    private boolean multiTouch;
    private double lastSpacing;

    private boolean focusShown;
    private float focusX;
    private float focusY;
    private final Runnable hideFocus = () -> {
        focusShown = false;
        invalidate();
    };

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeDistance = ScreenInfoUtil.dip2px(context, 60f);
        focusHalfSize = ScreenInfoUtil.dip2px(context, 35f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ScreenInfoUtil.dip2px(context, 1.5f));
    }

    public void setIAutoFocus(IAutoFocus autoFocus) {
        this.autoFocus = autoFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                multiTouch = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    lastSpacing = spacing(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch && event.getPointerCount() >= 2) {
                    double current = spacing(event);
                    if (autoFocus != null) {
                        autoFocus.onZoom(current - lastSpacing);
                    }
                    lastSpacing = current;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that ever had two fingers is a pinch only: it neither taps nor swipes.
                if (!multiTouch) {
                    onSingleTouchUp(event);
                }
                return true;
            default:
                return true;
        }
    }

    private void onSingleTouchUp(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) >= swipeDistance && Math.abs(dx) > Math.abs(dy)) {
            if (autoFocus != null) {
                autoFocus.onSwipe(event, dx > 0);
            }
        } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
            showFocus(event.getX(), event.getY());
            if (autoFocus != null) {
                autoFocus.onTapPreview(event);
            }
        }
    }

    private void showFocus(float x, float y) {
        focusX = x;
        focusY = y;
        focusShown = true;
        removeCallbacks(hideFocus);
        postDelayed(hideFocus, FOCUS_SHOW_MS);
        invalidate();
    }

    private static double spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusShown) {
            canvas.drawRect(focusX - focusHalfSize, focusY - focusHalfSize,
                    focusX + focusHalfSize, focusY + focusHalfSize, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideFocus);
        super.onDetachedFromWindow();
    }
}
