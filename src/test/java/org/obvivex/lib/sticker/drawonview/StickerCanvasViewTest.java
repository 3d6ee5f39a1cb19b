/*
 * Robolectric tests, with native graphics so drawn pixels can be read back, of how
 * StickerCanvasView takes touches. A touch off every sticker returns false and drops the frame,
 * the topmost of two overlapping stickers takes a touch and rises, and a handle drag stops at a 16
 * px side. Helpers add a solid square sticker, draw the view into a fresh bitmap and send
 * single-pointer events through dispatchTouchEvent.
 */
package org.obvivex.lib.sticker.drawonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvivex.libsticker.sticker.BitmapSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The touch rules the square editor's sticker jobs rest on, on a 300x300 canvas (mdpi: a handle
 * is 24 px, the smallest sticker side 16 px).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasViewTest {
    private StickerCanvasView canvas;

    @Before
    public void layOut() {
        canvas = new StickerCanvasView(RuntimeEnvironment.getApplication());
        canvas.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 300, 300);
    }

    @Test
    public void aTouchOffTheStickersIsLeftToTheViewsBelowAndTakesTheFrameAway() {
        // The red square covers 100..149 in both directions; (100, 49) is one row above its top
        // edge, and (42, 42) is inside a 24 px handle centred on the corner (50, 50).
        add(Color.RED, 100, 50, 50);
        // Just above the top edge the frame shows, and the delete handle over the top-left corner.
        Bitmap framed = drawn();
        assertTrue(Color.alpha(framed.getPixel(100, 49)) > 0);
        assertTrue(Color.alpha(framed.getPixel(42, 42)) > 0);

        // At (250, 250) no sticker is touched, so the event is refused; the next draw shows
        // neither the frame nor the handle.
        assertFalse(send(MotionEvent.ACTION_DOWN, 250, 250));
        Bitmap plain = drawn();
        assertEquals(0, Color.alpha(plain.getPixel(100, 49)));
        assertEquals(0, Color.alpha(plain.getPixel(42, 42)));
        assertTrue(send(MotionEvent.ACTION_DOWN, 100, 100));
    }

    @Test
    public void theTopStickerTakesATouchWhereTwoOverlapAndATouchedStickerComesToTheTop() {
        // Red covers 40..139 and blue 90..189; at (115, 115) they overlap and blue, added last, is
        // on top.
        add(Color.RED, 100, 40, 40);
        add(Color.BLUE, 100, 90, 90);
        assertEquals(Color.BLUE, drawn().getPixel(115, 115));

        // A drag that starts and ends at (60, 120), where only red lies, is a tap that raises red.
        drag(60, 120, 60, 120);
        assertEquals(Color.RED, drawn().getPixel(115, 115));
        // Red, now on top at (115, 115), moves 100 px right to cover 140..239 by 40..139; blue
        // shows again at (115, 115) and at (170, 170), which red never covered.
        drag(115, 115, 215, 115);
        Bitmap after = drawn();
        assertEquals(Color.BLUE, after.getPixel(115, 115));
        assertEquals(Color.RED, after.getPixel(200, 60));
        assertEquals(Color.BLUE, after.getPixel(170, 170));
    }

    @Test
    public void shrinkingByTheHandleStopsAtTheSmallestSide() {
        add(Color.RED, 100, 100, 100);
        drag(200, 200, 151, 151);
        // A touch off the sticker drops the frame, so only the sticker's red is counted along row
        // 150.
        send(MotionEvent.ACTION_DOWN, 10, 10);
        Bitmap shrunk = drawn();
        int left = 300, right = 0;
        for (int x = 0; x < 300; x++) {
            if (shrunk.getPixel(x, 150) == Color.RED) {
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
        }
        // The red run across row 150 must be 16 px wide, give or take 1 (15 to 17).
        assertEquals(16, right - left + 1, 1);
    }

    /** A square sticker of a colour, side px wide, with its top-left corner at (x, y); it becomes current. */
    private void add(int color, int side, float x, float y) {
        // The translate puts the square's top-left corner at (x, y); selectLastSticker then makes
        // it current.
        Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        BitmapSticker sticker = new BitmapSticker(300);
        sticker.setBitmap(picture);
        Matrix move = new Matrix();
        move.setTranslate(x, y);
        canvas.addSticker(sticker, new Matrix(), move, new Matrix());
        canvas.selectLastSticker();
    }

    private Bitmap drawn() {
        // Each call draws into a new transparent bitmap, so pixels the view leaves alone keep
        // alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void drag(float x0, float y0, float x1, float y1) {
        send(MotionEvent.ACTION_DOWN, x0, y0);
        // Five equal MOVE steps between DOWN and UP; for example, 115 to 215 goes in 20 px steps.
        for (int step = 1; step <= 5; step++) {
            send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 5, y0 + (y1 - y0) * step / 5);
        }
        send(MotionEvent.ACTION_UP, x1, y1);
    }

    private boolean send(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The return value shows whether the view took the touch; the event is recycled
        // afterwards.
        boolean taken = canvas.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }
}
