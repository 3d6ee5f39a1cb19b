/*
 * Draws a circular progress indicator: a white outline ring with a half-transparent white pie
 * wedge whose sweep grows with progress, hidden once progress passes 99.
 */
package meltavik.best.libfacestickercamera.resource.onlinestore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.obvivex.lib.util.ScreenInfoUtil;

public class DownloadView extends View {

    private int progress = 0;
    private final Paint paint;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        ScreenInfoUtil.dip2px(getContext(), 10.0F);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 or more nothing is drawn, so the indicator disappears when complete.
        if (progress > 99) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);
        paint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 2.0F));
        RectF r = new RectF(ScreenInfoUtil.dip2px(getContext(), 5.0F), ScreenInfoUtil.dip2px(getContext(), 5.0F), ScreenInfoUtil.dip2px(getContext(), 70.0F), ScreenInfoUtil.dip2px(getContext(), 70.0F));
        canvas.drawOval(r, paint);
        // Turns percent into degrees with integer math, e.g. progress 25 gives 90 and progress 50
        // gives 180.
        int angle = (360 * progress) / 100;
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(150);
        // Starting at -90 puts the wedge's origin at twelve o'clock, and the true flag closes it
        // through the centre into a pie slice.
        canvas.drawArc(r, -90, angle, true, paint);
    }
}
