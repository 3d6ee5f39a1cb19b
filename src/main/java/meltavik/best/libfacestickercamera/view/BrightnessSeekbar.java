/*
 * Vertical slider drawn by hand: a thumb bitmap, a circle with eight rays, slides along a line
 * centred in the view, drawn white above the thumb and in the accent colour below it. Touches
 * store the raw y in progressY, and updateProgress turns that y into a progress from 0 to 1 and
 * sends it to the listener on every down, move and up event. onDraw clamps progressY so the thumb
 * stays at least half the view width from either end. onLayout caches the width and height that
 * both methods use.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import meltavik.best.libfacestickercamera.R;

import org.obvivex.lib.util.ScreenInfoUtil;

public class BrightnessSeekbar extends FrameLayout {
    public interface OnProgressUpdateListener{
        void onProgressUpdate(float progress);
    }

    private Paint paint;

    /**
     * Replaced in initView by 2 dp in pixels, which is used as the track width and as both the ray
     * width and the ray padding of the thumb.
     */
    private int strokeWidth = 6;

    private int viewWidth, viewHeight;

    private int touchX;

    /**
     * -1 means no position yet; the first onDraw then sets it to viewHeight * defaultProgress,
     * measured from the top.
     */
    private int progressY = -1;

    private Bitmap thumbBitmap;
    private Rect thumbSrcRect;

    private float defaultProgress;
    private OnProgressUpdateListener listener;

    public BrightnessSeekbar(Context context) {
        this(context, null);
    }

    public BrightnessSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightnessSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new RectF();
        strokeWidth = 6;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_brightness_seekbar, this, true);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        strokeWidth = ScreenInfoUtil.dip2px(context, 2.0f);
        paint.setStrokeWidth(strokeWidth);

        // The thumb is built once at 24 dp square; onDraw scales it into a square as wide as the
        // view.
        int width = ScreenInfoUtil.dip2px(context, 24.0f);
        int height = width;

        thumbBitmap = createThumbBitmap(width, height, strokeWidth, strokeWidth);
        setWillNotDraw(false);
        thumbSrcRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
    }

    /**
     * Draws four segments, one in each direction, each running from len + correction to len +
     * correction + suffix away from (x, y), which leaves a gap around the centre circle; the 16
     * floats are four x0, y0, x1, y1 groups for drawLines.
     */
    private void drawCross(Canvas canvas, float x, float y, float len, float suffix, int correction, Paint paint) {
        float[] lines = new float[16];

        lines[0] = x;
        lines[1] = y - len - correction - suffix;

        lines[2] = x;
        lines[3] = y - len - correction;


        lines[4] = x;
        lines[5] = y + len + correction + suffix;

        lines[6] = x;
        lines[7] = y + len + correction;


        lines[8] = x - len - correction - suffix;
        lines[9] = y;

        lines[10] = x - len - correction;
        lines[11] = y;

        lines[12] = x + len + correction + suffix;
        lines[13] = y;

        lines[14] = x + len + correction;
        lines[15] = y;

        canvas.drawLines(lines, paint);
    }

    private Bitmap createThumbBitmap(int width, int height, float crossWidth, int padding) {
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;

        // Example: a 72 px bitmap with 6 px padding gives innerRadius 18 and suffix 12, so each
        // ray runs from 24 to 36 px from the centre, ending at the bitmap edge.
        float innerRadius = Math.min(width, height) / 4.0f;
        float suffix = innerRadius - padding;

        Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(thumb);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FE4297"));

        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        paint.setStrokeWidth(crossWidth);
        drawCross(canvas, centerX, centerY, innerRadius, suffix, padding, paint);
        // Rotating the canvas 45 degrees about the centre and drawing the same cross again adds
        // the four diagonal rays.
        canvas.rotate(45, centerX, centerY);
        drawCross(canvas, centerX, centerY, innerRadius, suffix, padding, paint);
        return thumb;
    }

    // Maps the touch position onto the track; the top of the track is full progress.
    private void updateProgress(int y) {
        int tmpY = 0;

        float ratioY = y;
        // Example with width 60 and height 460: y of 30 or less gives ratio 0 and progress 1; y
        // 230 gives tmpY 200, ratio 200 / 400 = 0.5, progress 0.5; y of 430 or more gives a ratio
        // of at least 1, which is clamped to progress 0.
        if (ratioY <= (viewWidth * 1.0f) / 2) {
            tmpY = 0;
        } else if (ratioY >= (viewHeight - (viewWidth * 1.0f) / 2)) {
            tmpY = (int) (viewHeight - (viewWidth * 1.0f) / 2);
        } else {
            tmpY = (int) (ratioY - (viewWidth * 1.0f) / 2);
        }
        float ratio = (tmpY) / ((viewHeight - viewWidth) * 1.0f);

        // These clamps keep the ratio within 0 to 1, including the bottom branch above, whose tmpY
        // is not shifted and so yields a ratio above 1.
        if(ratio <= 0){
            ratio = 0;
        }

        if(ratio >= 1){
            ratio = 1;
        }

        float progress = 1 - ratio;

        // listener must be set before the first touch, since it is called with no null check on
        // every down, move and up event.
        listener.onProgressUpdate(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressY == -1) {
            progressY = (int) (viewHeight * defaultProgress);
        }

        // Clamping on each draw also fixes the raw touch y that onTouchEvent stored, so the square
        // thumb never crosses the view's top or bottom.
        if (progressY < (viewWidth * 1.0f) / 2) {
            progressY = (int) (viewWidth * 1.0f) / 2;
        } else if (progressY > (viewHeight - (viewWidth * 1.0f) / 2)) {
            progressY = (int) (viewHeight - (viewWidth * 1.0f) / 2);
        }


        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        paint.setStrokeWidth(strokeWidth);
        // Each half of the track is drawn only if something remains once a gap of two thirds of
        // the view width is left on each side of the thumb centre.
        if (progressY - viewWidth * 2 / 3.0f > viewWidth / 2.0f) {
            paint.setColor(Color.WHITE);
            canvas.drawLine(getWidth() / 2.0f, 0 + viewWidth / 2.0f, getWidth() / 2.0f, progressY - viewWidth * 2 / 3.0f, paint);
        }

        if (progressY + viewWidth * 2 / 3.0f < getHeight() - viewWidth / 2.0f) {
            paint.setColor(Color.parseColor("#FE4297"));
            canvas.drawLine(getWidth() / 2.0f, progressY + viewWidth * 2 / 3.0f, getWidth() / 2.0f, getHeight() - viewWidth / 2.0f, paint);
        }


        // A square viewWidth on a side, centred vertically on progressY; its left edge is 0
        // because viewWidth equals getWidth() after layout.
        Rect dstRect = new Rect((int)(getWidth() / 2.0f - viewWidth / 2.0f), (int) (progressY - viewWidth / 2.0f), viewWidth, viewWidth + (int) (progressY - viewWidth / 2.0f));
        canvas.drawBitmap(thumbBitmap, thumbSrcRect, dstRect, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both stay 0 until the first layout, and onDraw and updateProgress compute the track ends
        // from them.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentY = 0;
        switch (action){
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                currentY = (int) event.getY();

                // Stored unclamped; the next onDraw pulls it back inside the track.
                progressY = currentY;

                updateProgress(currentY);

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                currentY = (int) event.getY();

                progressY = currentY;

                String s = "ACTION_MOVE  currentX:" + touchX + " currentY:" + currentY;

                updateProgress(currentY);

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchX = (int) event.getX();
                currentY = (int) event.getY();

                progressY = currentY;

                s = "ACTION_UP  currentX:" + touchX + " currentY:" + currentY;

                updateProgress(currentY);

                invalidate();

                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public void setDefaultProgress(float defaultProgress){
        // A fraction of the view height from the top, read only while progressY is still -1, so it
        // has an effect only if set before the first draw.
        this.defaultProgress = defaultProgress;
    }

    public void setOnSeekbarProgressUpdateListener(OnProgressUpdateListener listener){
        this.listener = listener;
    }
}
