/*
 * Custom swatch view that draws in one of two modes chosen by oval. In circle mode it draws a
 * filled disc, which becomes a disc plus an outer ring when selected. Otherwise it draws a rounded
 * rectangle filled with a rotated linear gradient, with the icon_choosed drawable on top when
 * selected. Initial values come from the ColorBackgroundView XML attributes in readAttributes, and
 * setters change them later; the setters that take colors expect resource IDs. setSelectedAnimated
 * flips the selection and, in rectangle mode, animates marginSize so the rectangle grows from the
 * padding inset out to the view edge.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melralin.libsquare.R;

import org.obvivex.lib.util.ScreenInfoUtil;

public class ColorView extends View {
    private Paint paint = new Paint();
    /**
     * ARGB, as the XML attributes give it; the setters resolve the color resource IDs they take.
     */
    private int color;
    /**
     * Separate from View's own selection state. Only setSelectedAnimated and the XML attribute
     * change it, and the draw methods read this field rather than isSelected().
     */
    private boolean selected = false;
    /**
     * Inset of the gradient rectangle while selected; setSelectedAnimated animates it from padding
     * down to 0.
     */
    private float marginSize;
    private boolean oval;

    /**
     * Corner radius of the rounded rectangle, 5dp unless the XML sets it.
     */
    private float round;
    private float padding;

    private int startColor;
    private int endColor;
    /**
     * Gradient rotation in degrees, applied around the canvas origin through the shader's local
     * matrix.
     */
    private float rotate;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setDither(true);

        readAttributes(attrs);
    }

    /**
     * The smaller half-dimension is the outer radius. For an 80x60 view, cx is 40, cy is 30, size
     * is 30 and inNumber is 7.5. Selected, it draws a solid disc of radius 15, an empty band from
     * 15 to 22.5, and a colored ring from 22.5 to 30. Unselected, it draws one disc of radius 30.
     */
    private void drawOval(Canvas canvas){
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        int size = Math.min(cx, cy);
        float inNumber = (float) size / 4.0f;

        if (selected) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, (float)size / 2.0f,paint);

            // A fully transparent stroke paints nothing visible, so the band between the inner
            // disc and the outer ring stays empty.
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(inNumber);
            canvas.drawCircle(cx, cy, (float)size / 2.0f + inNumber / 2.0f, paint);

            paint.setColor(color);
            // The stroke is centered at size - inNumber/2 with width inNumber, so the ring's outer
            // edge lands exactly on radius size.
            canvas.drawCircle(cx, cy, (float)size - inNumber / 2.0f, paint);
        } else {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, (float)size,paint);
        }
    }


    private void drawGradientRect(Canvas canvas) {
        float p;

        // Selected uses the animated margin, so the rectangle expands as marginSize falls;
        // unselected keeps the fixed padding.
        if (selected) {
            p = marginSize;
        } else {
            p = padding;
        }

        // The gradient runs along the diagonal of the inset rectangle, and CLAMP extends the end
        // colors beyond it.
        Shader shader = new LinearGradient(p, p, this.getWidth() - p, this.getHeight() - p, startColor, endColor, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(p, p, this.getWidth() - p, this.getHeight() - p), round, round, paint);

        if (selected) {
            int cx = this.getWidth() / 2;
            int cy = this.getHeight() / 2;

            // The icon is drawn centered at its decoded pixel size, with half its width and half
            // its height taken on each side of the center.
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), com.melralin.libsquare.R.drawable.icon_choosed);
            int w = bm.getWidth() / 2;
            int h = bm.getHeight() / 2;
            canvas.drawBitmap(bm, null, new Rect(cx - w, cy - h, cx + w, cy + h), paint);

        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.ColorBackgroundView);
        // XML gives colors directly as ARGB; the default 0 is fully transparent.
        color = ta.getColor(R.styleable.ColorBackgroundView_itemColor, 0);
        selected = ta.getBoolean(R.styleable.ColorBackgroundView_selected, false);
        oval = ta.getBoolean(R.styleable.ColorBackgroundView_isOval, false);
        round = ta.getDimension(R.styleable.ColorBackgroundView_round, ScreenInfoUtil.dip2px(getContext(), 5));
        padding = ta.getDimension(R.styleable.ColorBackgroundView_padding, ScreenInfoUtil.dip2px(getContext(), 5));

        startColor = ta.getColor(R.styleable.ColorBackgroundView_startColor, 0);
        endColor = ta.getColor(R.styleable.ColorBackgroundView_endColor, 0);
        rotate = ta.getFloat(R.styleable.ColorBackgroundView_rotate, 0f);
        ta.recycle();
    }

    /**
     * Oval mode redraws at once. Rectangle mode runs a 300 ms animation from padding to 0 and
     * invalidates on each frame. The animation also runs on deselection, but drawGradientRect
     * ignores marginSize while unselected.
     */
    public void setSelectedAnimated(boolean b) {
        selected = b;
        if (oval) {
            invalidate();

        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(padding, 0f);
            animator.addUpdateListener(animation -> {
                marginSize = (float) animation.getAnimatedValue();
                invalidate();
            });

            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oval) {
            drawOval(canvas);
        } else {
            drawGradientRect(canvas);

        }
    }

    /**
     * Takes a color resource ID, not an ARGB value, and then redraws.
     */
    public void setColor(int color) {
        this.color = ContextCompat.getColor(getContext(), color);
        invalidate();
    }

    /**
     * These plain setters do not invalidate, so a new value appears only on the next redraw.
     */
    public void setMarginSize(float marginSize) {
        this.marginSize = marginSize;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setRound(float round) {
        this.round = round;
    }

    /**
     * Both values must be color resource IDs; they are resolved here.
     */
    public void setColor(int startColor, int endColor) {
        this.startColor = ContextCompat.getColor(getContext(), startColor);
        this.endColor = ContextCompat.getColor(getContext(), endColor);
        invalidate();
    }
}
