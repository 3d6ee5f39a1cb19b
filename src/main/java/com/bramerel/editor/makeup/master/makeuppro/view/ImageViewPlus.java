/*
 * An image view that can draw its drawable clipped to a circle (shapeType 1) or a rounded
 * rectangle (shapeType 2), with an optional stroked border. Shape, border colour, border width and
 * corner radius are read once from XML attributes into final fields. On each draw the drawable is
 * turned into a bitmap, a BitmapShader is built or reused and scaled to fill the area inside the
 * border, the border is stroked, and then the canvas is shifted by the border width before the
 * filled shape is drawn.
 */
package com.bramerel.editor.makeup.master.makeuppro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bramerel.editor.makeup.R;

/**
 * 自定义圆角
 */
public class ImageViewPlus extends AppCompatImageView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private BitmapShader shader;
    private Bitmap bitmap;
    private final int shapeType;
    private final int borderColor;
    private final int borderWidth;
    private final int cornerRadius;

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A shapeType of 0 keeps the plain image.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPlus);
        // Colour defaults to transparent, and width and radius default to 0 px, so with no
        // attributes the shaped modes draw no visible border and square corners.
        shapeType = ta.getInt(R.styleable.ImageViewPlus_shapeType, 0);
        borderColor = ta.getColor(R.styleable.ImageViewPlus_borderColor, Color.TRANSPARENT);
        borderWidth = ta.getDimensionPixelSize(R.styleable.ImageViewPlus_borderWidth, dp2px(0));
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ImageViewPlus_cornerRadius, dp2px(0));
        ta.recycle();
    }

    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 2.75
        // gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dp * density + 0.5F);
    }

    /**
     * A BitmapDrawable hands back its own bitmap, and a ColorDrawable is painted into a new bitmap
     * the size of its bounds. Any other drawable gives null, which makes onDraw fall back to
     * normal image drawing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        else if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();
            int w = rect.right - rect.left;
            int h = rect.bottom - rect.top;
            int color = ((ColorDrawable) drawable).getColor();
            // Bitmap.createBitmap throws when either size is zero, so a ColorDrawable whose bounds
            // are still empty fails here.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }

    // shapeType: 1 圆形，2 圆角矩形，其他按普通图片绘制
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null || shapeType == 0) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // A circle uses a square of the shorter side, so dw and dh equal min for shape 1 and the
        // full view size for shape 2.
        int min = Math.min(w, h);
        float dw = this.shapeType == 1 ? min : w;
        float dh = this.shapeType == 1 ? min : h;
        float halfBorderWidth = borderWidth / 2f;
        float doubleBorderWidth = borderWidth * 2f;
        // The shader is rebuilt only when none exists or the drawable's bitmap differs from the
        // cached one, so unchanged frames reuse it.
        if (shader == null || !bitmap.equals(this.bitmap)) {
            this.bitmap = bitmap;
            shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader
                    .TileMode.CLAMP);
        }
        if (shader != null) {
            // The bitmap is stretched on each axis separately to fill the area inside the border,
            // so its aspect ratio is not kept. For example, min 100 and border 4 give 92 px, and a
            // 46 px wide bitmap is scaled by 2.
            shaderMatrix.setScale((dw - doubleBorderWidth) / bitmap.getWidth(),
                    (dh - doubleBorderWidth) / bitmap.getHeight());
            shader.setLocalMatrix(shaderMatrix);
        }
        fillPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // With no border width the stroke is drawn fully transparent rather than skipped.
        borderPaint.setColor(borderWidth > 0 ? borderColor : Color.TRANSPARENT);

        if (shapeType == 1) {
            // A stroke is centred on its path, so the radius is reduced by half the border to keep
            // the outer edge inside the square. With min 100 and border 4 the ring has radius 48
            // and covers 46 to 50.
            canvas.drawCircle(min / 2f, min / 2f, min / 2f - halfBorderWidth, borderPaint);
            // After this shift the fill centre of 46 lands at 50 in view coordinates, and its
            // radius of 46 meets the inner edge of the ring; the shader's origin moves with it.
            canvas.translate(borderWidth, borderWidth);
            canvas.drawCircle(min / 2f - borderWidth, min / 2f - borderWidth, min / 2f -
                    borderWidth, fillPaint);
        } else if (shapeType == 2) {
            // The stroke rectangle is inset by half the border so the whole stroke stays inside
            // the view.
            outerRect.set(halfBorderWidth, halfBorderWidth, dw - halfBorderWidth, dh -
                    halfBorderWidth);
            // The fill rectangle starts at the origin and is placed inside the border by the
            // translate below, matching the shader's scaled size.
            innerRect.set(0, 0, dw - doubleBorderWidth, dh - doubleBorderWidth);
            // Radii are clamped at 0 so a border wider than the corner radius gives square
            // corners. With cornerRadius 10 and border 4, the stroke uses radius 8 and the fill
            // uses 6.
            float rx = cornerRadius - halfBorderWidth > 0 ? cornerRadius - halfBorderWidth :
                    0;
            float ry = cornerRadius - halfBorderWidth > 0 ? cornerRadius - halfBorderWidth :
                    0;
            float fillRx = cornerRadius - borderWidth > 0 ? cornerRadius - borderWidth : 0;
            float fillRy = cornerRadius - borderWidth > 0 ? cornerRadius - borderWidth : 0;
            canvas.drawRoundRect(outerRect, rx, ry, borderPaint);
            canvas.translate(borderWidth, borderWidth);
            canvas.drawRoundRect(innerRect, fillRx, fillRy, fillPaint);
        }
    }
}
