/*
 * Holds the state that flare effects share: a transform matrix, a list of items, the view size and
 * centre, and a drag offset. Touch input drives it. A move while no second pointer is down rotates
 * and scales the flare toward the finger through updateRotation, and a move with a second pointer
 * down shifts the offset instead. Subclasses decide what a rotation means and paint the items in
 * drawFlares, which draw calls after turning on anti-aliasing and bitmap filtering. setSize must
 * run before any move or moveTo, since it creates the centre and sets the starting radius that
 * later scales are measured against.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class FlareBase {

    protected boolean dragging;
    /**
     * Distance from the centre to the last touch. setSize sets it to half the view diagonal, and
     * each scale step divides the new distance by it.
     */
    protected double radius = -1;
    /**
     * Angle of the last touch in degrees. It starts at 0, so the first move rotates by the touch's
     * full angle.
     */
    protected double angle;
    protected PointF offset = new PointF();
    protected PointF touchPoint = new PointF();
    protected PointF lastTouch;
    protected float width, height;
    protected PointF center;
    protected Matrix matrix = new Matrix();
    protected List<FlareItem> items = new ArrayList<>();

    public abstract void rotate(float deltaAngle, float px, float py);

    /**
     * Rotates and scales the flare so that it follows the given touch point
     * around the view center.
     */
    private void updateRotation(float px, float py) {
        // Takes away the drag offset so that angle and distance are measured against the flare's
        // own untranslated centre.
        px -= offset.x;
        py -= offset.y;
        double x = px - center.x;
        double y = py - center.y;
        // At the centre itself neither angle nor distance is defined, so nothing changes.
        if (x == 0 && y == 0) {
            return;
        }
        // Zero points straight below the centre. For (0,10), atan(+∞) is 90 and minus 90 gives 0.
        // For (10,0) the result is 0+90=90, and for (-10,0) it is -90.
        double current = Math.toDegrees(Math.atan(y / x));
        if (x > 0) {
            current += 90;
        } else {
            current -= 90;
        }
        rotate((float)(angle - current), width / 2, height / 2);
        angle = current;

        // The distance stays in view pixels, the unit setSize measures the first radius in.
        double originalRadius = radius;
        radius = Math.sqrt(x * x + y * y);
        // Example: in a 600×800 view the starting radius is 500. A touch 250 px from the centre
        // gives scale 0.5, and the next touch is compared against 250.
        float scale = (float)(radius / originalRadius);
        scaleMatrix(scale, scale, width / 2, height / 2);
    }

    public void addItem(FlareItem fi) {
        if (items == null || fi == null) {
            return;
        }
        items.add(fi);
    }

    public void recycle() {
        for (FlareItem flareItem : items) {
            flareItem.recycle();
        }
    }

    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawFlares(canvas);
    }

    protected abstract void drawFlares(Canvas canvas);

    public void setSize(int w, int h) {
        center = new PointF();
        width = w;
        height = h;
        center.x = w / 2.0f;
        center.y = h / 2.0f;
        radius = Math.sqrt(center.x * center.x + center.y * center.y);
        for (FlareItem fi : items) {
            fi.setCanvasWidth(w);
            fi.setCanvasHeight(h);
        }
    }

    public void scaleMatrix(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
    }

    /**
     * Scales from each item's original alpha, not its current one, so 50 then 100 restores full
     * strength: an original of 200 gives 100, then 200.
     */
    public void setAlphaPercent(int percent) {
        for (FlareItem fi : items) {
            fi.setAlpha((int) (fi.getOriginalAlpha() * percent / 100.0f));
        }
    }

    public void moveTo(float x, float y) {
        touchPoint.set(x, y);
        updateRotation(touchPoint.x, touchPoint.y);
    }

    public void onTouchEvent(MotionEvent event) {
        try {
            // Once a second pointer is down, moves drag instead of rotate. Offset and touchPoint
            // both shift by the first pointer's delta, so the flare keeps its pose.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        if (lastTouch == null) {
                            lastTouch = new PointF(event.getX(0), event.getY(0));
                        } else {
                            offset.x += (event.getX(0) - lastTouch.x);
                            offset.y += (event.getY(0) - lastTouch.y);
                            touchPoint.x += (event.getX(0) - lastTouch.x);
                            touchPoint.y += (event.getY(0) - lastTouch.y);
                            lastTouch.set(event.getX(0), event.getY(0));
                        }
                    } else {
                        touchPoint.set(event.getX(), event.getY());
                        updateRotation(touchPoint.x, touchPoint.y);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    dragging = true;
                    // Each drag starts from its own first move, not where the last one ended.
                    lastTouch = null;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    dragging = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
