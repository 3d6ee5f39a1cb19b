/*
 * Image view that draws a BitmapDrawable with rounded corners. onDraw builds a copy of the bitmap
 * with the chosen corners cut away and stretches it over the whole view; any other drawable, or
 * none, falls back to normal ImageView drawing. drawByCornerType picks a helper by cornerType that
 * covers the bitmap with rectangles and quarter-circle wedges, and roundBitmap keeps bitmap pixels
 * only where that mask is opaque.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.obvivex.lib.util.ScreenInfoUtil;

public class DrawRoundImageView extends AppCompatImageView {

    private final Context context;
    private final Paint paint;

    /**
     * Radius is in bitmap pixels, not view pixels, so the visible rounding scales with the stretch
     * in onDraw. A 200 px wide bitmap drawn into a 400 px wide view shows corners about 14 px
     * across.
     */
    private final int cornerRadius = 7;
    private final int cornerDiameter = cornerRadius * 2;

    private CornerType cornerType = CornerType.ALL;

    /**
     * ALL has no case of its own and is drawn by the default branch of drawByCornerType as a plain
     * rounded rectangle.
     */
    public enum CornerType {
        ALL,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT,
        RIGHT,
        BOTTOM,
        TOP,
    }

    public DrawRoundImageView(Context context) {
        this(context, null);
    }

    /**
     * Android arc angles run clockwise from 3 o'clock. The wedges used are 180 to 270 for top
     * left, 270 to 360 for top right, 0 to 90 for bottom right and 90 to 180 for bottom left.
     */
    private void drawByCornerType(Canvas canvas, Paint paint, float width, float height) {
        switch (cornerType) {
            case LEFT_TOP:
                drawLeftTopCorner(canvas, paint, width, height);
                break;
            case LEFT_BOTTOM:
                drawLeftBottomCorner(canvas, paint, width, height);
                break;
            case RIGHT_TOP:
                drawRightTopCorner(canvas, paint, width, height);
                break;
            case RIGHT_BOTTOM:
                drawRightBottomCorner(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeftCorners(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightCorners(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomCorners(canvas, paint, width, height);
                break;
            case TOP:
                drawTopCorners(canvas, paint, width, height);
                break;
            default:
                RectF rectF = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                break;
        }
    }

    /**
     * Each helper covers everything except the radius-sized squares at its rounded corners, then
     * fills those with pie wedges (useCenter true). With width 100, height 60 and radius 7 this
     * draws (0,7,100,60), the strip (7,0,93,7), and wedges in (0,0,14,14) and (86,0,100,14).
     */
    private void drawTopCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, cornerRadius, width, height), paint);
        canvas.drawRect(new RectF(cornerRadius, 0, width - cornerRadius, cornerRadius),
            paint);
        canvas.drawArc(new RectF(0, 0, cornerDiameter, cornerDiameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(width - cornerDiameter, 0, width, cornerDiameter), 270, 90,
            true,
            paint);
    }

    private void drawBottomCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width, height - cornerRadius), paint);
        canvas.drawRect(new RectF(cornerRadius, height - cornerRadius, width - cornerRadius,
                height),
            paint);

        canvas.drawArc(new RectF(0, height - cornerDiameter, cornerDiameter, height), 90, 90,
            true, paint);
        canvas.drawArc(
            new RectF(width - cornerDiameter, height - cornerDiameter, width, height),
            0,
            90, true, paint);
    }

    private void drawRightCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width - cornerRadius, height), paint);
        canvas.drawRect(
            new RectF(width - cornerRadius, cornerRadius, width, height - cornerRadius), paint);

        canvas.drawArc(
            new RectF(
                width - cornerDiameter
                , 0, width, cornerDiameter
            )
            , 270, 90, true, paint);

        canvas.drawArc(
            new RectF(width - cornerDiameter, height - cornerDiameter, width, height), 0, 90,
            true,
            paint);
    }

    /**
     * The narrow rectangle runs from one radius below the top to one radius above the bottom,
     * leaving both left corner squares to the wedges.
     */
    private void drawLeftCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(cornerRadius, 0, width, height), paint);
        canvas.drawRect(
            new RectF(0, cornerRadius, cornerRadius, height - cornerRadius), paint);

        canvas.drawArc(
            new RectF(
                0
                , 0
                ,


                cornerDiameter, cornerDiameter)
            , 180, 90
            , true, paint);

        canvas.drawArc(
            new RectF(0, height - cornerDiameter, cornerDiameter, height), 90, 90, true, paint);
    }

    /**
     * The two rectangles leave only the bottom right square open, so the other three corners stay
     * square.
     */
    private void drawRightBottomCorner(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width, height - cornerRadius), paint);
        canvas.drawRect(
            new RectF(0, height - cornerRadius, width - cornerRadius, height), paint);

        canvas.drawArc(
            new RectF(width - cornerDiameter, height - cornerDiameter, width, height), 0, 90, true,
            paint);
    }

    private void drawRightTopCorner(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width - cornerRadius, height), paint);
        canvas.drawRect(
            new RectF(width - cornerRadius, cornerRadius, width, height), paint);
        canvas.drawArc(
            new RectF(width - cornerDiameter, 0, width, cornerDiameter), 270, 90, true, paint);
    }

    private void drawLeftBottomCorner(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(
            0
            , 0,

            width,

            height - cornerRadius
        ), paint);
        canvas.drawRect(
            new RectF(
                cornerRadius
                , height - cornerRadius,

                width,

                height), paint);
        canvas.drawArc(
            new RectF(
                0,
                height - cornerDiameter,
                cornerDiameter,
                height), 90, 90,
            true, paint);
    }

    /**
     * The rectangles leave just the top left square open for the single wedge.
     */
    private void drawLeftTopCorner(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(cornerRadius, 0, width, height), paint);
        canvas.drawRect(new RectF(0, cornerRadius, cornerRadius, height), paint);
        canvas.drawArc(
            new RectF(
                0, 0
                ,
                cornerDiameter,
                cornerDiameter), 180,
            90, true, paint);
    }

    private Bitmap roundBitmap(Bitmap bitmap, int radius) {
        Bitmap drawbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(drawbitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, smoothing the
        // wedge edges and the copied pixels.
        PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(mDrawFilter);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);


        // Starting fully transparent keeps everything outside the mask clear, so the cut corners
        // come out transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this color's alpha matters: under SRC_IN the result takes the bitmap's colors and
        // the mask's alpha.
        paint.setColor(0xff424242);

        drawByCornerType(canvas, paint, bitmap.getWidth(), bitmap.getHeight());

        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // shows through the mask shape. The mode stays on the paint until onDraw resets it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return drawbitmap;
    }

    /**
     * Does not invalidate, so the new shape shows on the next draw.
     */
    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
    }

    public DrawRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap;
        int r = 0;
        if (drawable != null) {
            // Only a BitmapDrawable is rounded. Other drawables are drawn unchanged by
            // AppCompatImageView.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                r = ScreenInfoUtil.dip2px(context, 5);
            } else {
                super.onDraw(canvas);
                return;
            }
            Bitmap b = roundBitmap(bitmap, r);
            final Rect rectSrc = new Rect(0, 0, b.getWidth(), b.getHeight());
            // The destination is the full view size, so scaleType and padding have no effect here
            // and the image is stretched to fill.
            final Rect rectDest = new Rect(0, 0, this.getWidth(), this.getHeight());
            // Clears the SRC_IN mode left by roundBitmap. Without it this draw would composite
            // against the view canvas, and the next roundBitmap would paint its mask with SRC_IN
            // onto a transparent bitmap and keep nothing.
            paint.reset();
            canvas.drawBitmap(b, rectSrc, rectDest, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
