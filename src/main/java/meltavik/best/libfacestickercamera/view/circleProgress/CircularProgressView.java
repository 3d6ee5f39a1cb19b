/*
 * Draws a circular progress indicator as an image: an inner drawable, installed in initView,
 * paints a filled disc, a ring and a clockwise arc whose sweep is process out of total. Setters
 * store the value and invalidate that drawable. Most of them go through post, so the redraw runs
 * later on the UI thread, while setStroke and setTotal invalidate at once. onMeasure keeps the
 * view square because draw uses the width for both axes, and the video flag switches the fill and
 * arc colors.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * 画圆形进度View
 */
public class CircularProgressView extends AppCompatImageView {

    private Drawable progressDrawable;
    private Paint paint;
    private RectF arcBounds;

    /**
     * Held in dp until initView converts it to pixels; setStroke also takes dp.
     */
    private int strokeWidth = 6;

    private int process = 0;
    private boolean video = false;
    /**
     * Denominator of the arc sweep; a process equal to total draws a full circle.
     */
    private int total = 100;

    private int normalColor = 0xFFF49315;
    private int secondColor = 0xFFF49315;
    private int videoColor = 0xFFBEBEBE;
    private int videoProcessColor = 0xFFFF0000;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Converts the default 6 dp to pixels; the paint's stroke width is set in draw, not here.
        strokeWidth = ScreenInfoUtil.dip2px(getContext(), strokeWidth);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        progressDrawable = new ProgressDrawable();
        setImageDrawable(progressDrawable);
    }

    public int getProcess() {
        return process;
    }


    public int getmNormalColor() {
        return normalColor;
    }

    public int getmSecondColor() {
        return secondColor;
    }

    public int getmVideoColor() {
        return videoColor;
    }

    public int getmVideoProcessColor() {
        return videoProcessColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes one spec for both dimensions so the view is square: the height's spec when the
        // width is wrap_content, otherwise the width's.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {

            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public void setProcess(int process) {
        this.process = process;
        // Posting defers the redraw to the view's message queue so it runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }

    public void setStroke(float sw) {
        strokeWidth = ScreenInfoUtil.dip2px(getContext(), sw);
        paint.setStrokeWidth(strokeWidth);
        progressDrawable.invalidateSelf();
    }

    public void setTotal(int total) {
        this.total = total;
        progressDrawable.invalidateSelf();
    }

    public void setVideo(boolean video) {
        this.video = video;
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }


    public void setmNormalColor(int normalColor) {
        this.normalColor = normalColor;
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }

    public void setmSecondColor(int secondColor) {
        this.secondColor = secondColor;
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }

    public void setmVideoColor(int videoColor) {
        this.videoColor = videoColor;
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }

    public void setmVideoProcessColor(int videoProcessColor) {
        this.videoProcessColor = videoProcessColor;
        post(new Runnable() {
            @Override
            public void run() {
                progressDrawable.invalidateSelf();
            }
        });
    }

    private class ProgressDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            // Holds the full width, used as the diameter; height is ignored, relying on onMeasure
            // for a square.
            int centerX = getWidth();
            // Insets by half the stroke plus one pixel so the stroke stays inside the view. For
            // width 100 and stroke 12 the inset is 7, giving arc bounds 7..93 and a circle of
            // radius 43 around 50.
            int strokeWidth1 = strokeWidth / 2 + 1;
            // Bounds are updated on every draw so that width or stroke changes move the arc.
            if (arcBounds == null) {
                arcBounds = new RectF();
            }
            arcBounds.set(strokeWidth1, strokeWidth1, centerX - strokeWidth1, centerX - strokeWidth1);
            paint.setStyle(Paint.Style.FILL);
            if (video) {
                paint.setColor(videoColor);
            } else {
                paint.setColor(normalColor);
            }
            // Filled disc: videoColor in video mode, normalColor otherwise.
            canvas.drawCircle(centerX / 2, centerX / 2, centerX / 2 - strokeWidth1, paint);

            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            if (video) {
                paint.setColor(secondColor);
            } else {
                paint.setColor(secondColor);
            }
            // Ring drawn over the disc edge in secondColor in both modes.
            canvas.drawCircle(centerX / 2, centerX / 2, centerX / 2 - strokeWidth1, paint);

            if (video) {
                paint.setColor(videoProcessColor);
            } else {
                paint.setColor(secondColor);
            }
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise; process 25 of total 100
            // gives 25*360/100 = 90 degrees. The product is taken in int before the float
            // division.
            canvas.drawArc(arcBounds, -90, (float) (process * 360) / total, false, paint);
        }

        /**
         * Alpha and color filters are ignored, and getOpacity always reports TRANSLUCENT.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
