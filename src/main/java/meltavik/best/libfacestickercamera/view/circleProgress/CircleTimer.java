package meltavik.best.libfacestickercamera.view.circleProgress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * Round timer shown between the shots of a collage: a ring that empties over the given time with
 * the whole seconds left written in its middle. When the time is up it tells its listener.
 */
public class CircleTimer extends View {

    /**
     * Told when a timer started with start has run out; not told after stop.
     */
    public interface OnCircleTimerOverListener {
        void onCircleTimerOver();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private OnCircleTimerOverListener overListener;
    private ValueAnimator animator;
    private float seconds;
    /**
     * Fraction of the time already gone, 0 to 1.
     */
    private float elapsed;

    public CircleTimer(Context context) {
        this(context, null);
    }

    public CircleTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = ScreenInfoUtil.dip2px(context, 4f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(254, 66, 151));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(96, 255, 255, 255));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCircleTimerOver(OnCircleTimerOverListener overListener) {
        this.overListener = overListener;
    }

    /**
     * Shows the timer and runs it for the given number of seconds, replacing a run in progress.
     */
    public void start(float seconds) {
        cancelAnimator();
        this.seconds = seconds;
        elapsed = 0f;
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (seconds * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            elapsed = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && overListener != null) {
                    overListener.onCircleTimerOver();
                }
            }
        });
        animator.start();
    }

    /**
     * Ends a run without telling the listener and hides the timer.
     */
    public void stop() {
        cancelAnimator();
        setVisibility(INVISIBLE);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        ringBounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint);
        canvas.drawArc(ringBounds, -90f, 360f * (1f - elapsed), false, ringPaint);

        int secondsLeft = (int) Math.ceil(seconds * (1f - elapsed));
        textPaint.setTextSize(size / 2.5f);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(secondsLeft), getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
