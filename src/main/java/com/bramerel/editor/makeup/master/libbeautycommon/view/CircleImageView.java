/*
 * Draws the image clipped to a circle centered in the view, with a radius of half the view width,
 * or draws a filled circle when a draw color is set. The paint is created lazily on the first draw
 * and reused afterwards. The bitmap shader is rebuilt only when the drawable's bitmap changes.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private int drawColor = -1;
    private Paint paint;
    private BitmapShader shader;
    private Bitmap bitmap;

    public CircleImageView(Context context) { super(context); }

    public CircleImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setDither(true);
            this.paint.setAntiAlias(true);
        }

        // -1 selects image mode. As an ARGB int, -1 is opaque white, so white cannot be used as
        // the fill color.
        if (this.drawColor != -1) {
            // The shader is cleared so the plain color is used instead of a previously set bitmap.
            this.paint.setShader(null);
            this.paint.setColor(this.drawColor);
            canvas.drawCircle(this.getWidth() / 2.0F, this.getHeight() / 2.0F, this.getWidth() / 2.0F, this.paint);
        } else {
            // The shader is cached per bitmap, and the current image matrix is applied at every
            // draw. Drawables that are not bitmaps fall back to normal drawing, without
            // clipping.
            Drawable bitmapDrawable = this.getDrawable();
            if (!(bitmapDrawable instanceof BitmapDrawable)) {
                super.onDraw(canvas);
                return;
            }

            if (this.shader == null || this.bitmap != ((BitmapDrawable)bitmapDrawable).getBitmap()) {
                this.bitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
                this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            this.shader.setLocalMatrix(this.getImageMatrix());

            this.paint.setShader(this.shader);
            canvas.drawCircle(this.getWidth() / 2.0F, this.getHeight() / 2.0F, this.getWidth() / 2.0F, this.paint);
        }
    }

    /**
     * Does not call invalidate; the new color shows on the next draw.
     */
    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }
}
