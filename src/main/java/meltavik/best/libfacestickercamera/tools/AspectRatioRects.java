package meltavik.best.libfacestickercamera.tools;

import android.graphics.RectF;

public class AspectRatioRects {

    /**
     * Returns a 16:9 (height to width) rectangle that covers a w x h area, centered on it.
     */
    public static RectF fitRect(float w, float h) {
        float x = 0;
        float y = 0;
        float ww = w;
        float hh = h;
        RectF rect = new RectF();
        // If h/w is below 16:9, the height grows: 1080x1080 gives hh 1920 and y -420. Otherwise
        // the width grows and is centred the same way.
        if (1.7777778F > 1.0F * h / w) {
            hh = 1.7777778F * w;
            y = -(hh - h) * 0.5f;
        } else {
            ww = h / 1.7777778F;
            x = -(ww - w) * 0.5f;
        }
        rect.left = x;
        rect.top = y;
        rect.right = x + ww;
        rect.bottom = y + hh;
        return rect;
    }

}
