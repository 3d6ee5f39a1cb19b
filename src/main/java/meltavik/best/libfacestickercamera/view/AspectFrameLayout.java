/*
 * Frame layout that, once given a positive width-to-height ratio, makes its measured height follow
 * its measured width. onMeasure takes the offered sizes, compares the content area's ratio with
 * the target and, if they differ by 1% or more, recomputes the height from the width; both sizes
 * are then passed on as EXACTLY specs.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    /**
     * Negative until setAspectRatio is called, which keeps plain FrameLayout measuring; zero
     * passes the setter but is also skipped by onMeasure.
     */
    private double aspectRatio = -1.0D;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.aspectRatio > 0.0D) {
            int fitWidth = MeasureSpec.getSize(widthMeasureSpec);
            int fitHeight = MeasureSpec.getSize(heightMeasureSpec);
            int initialWidth = this.getPaddingLeft() + this.getPaddingRight();
            int initialHeight = this.getPaddingTop() + this.getPaddingBottom();
            // horizontalPadding and verticalPadding hold the content width and height inside the
            // padding, not the padding itself.
            int horizontalPadding = fitWidth - initialWidth;
            int verticalPadding = fitHeight - initialHeight;
            // Example: ratio 1.5 with a 1000x800 content area gives 1.5 / 1.25 - 1 = 0.2, so the
            // content height becomes 1000 / 1.5 = 666 plus the vertical padding; the width is
            // kept.
            if(Math.abs(this.aspectRatio / ((double)horizontalPadding / (double)verticalPadding) - 1.0D) >= 0.01D) {
                verticalPadding = (int)((double)horizontalPadding / this.aspectRatio);
                fitHeight = verticalPadding + initialHeight;
            }

            fitWidth = horizontalPadding + initialWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fitWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fitHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(double ratio) {
        if(ratio < 0.0D) {
            throw new IllegalArgumentException("ratio < 0");
        } else if(this.aspectRatio != ratio) {
            this.aspectRatio = ratio;
            // Remeasures only when the value actually changes, so repeated calls with the same
            // ratio cost nothing.
            this.requestLayout();
        }
    }

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
