/*
 * Paints two horizontal strokes with SimpleBrush on a black 100x100 mask and checks that undo and
 * redo change the bitmap handed to the callback.
 */
package com.bramerel.editor.makeup.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleBrushTest {

    /**
     * Down at x 0.1, then move and up at x 0.9: one stroke across most of the width at height y,
     * in 0..1 coordinates.
     */
    private static void stroke(SimpleBrush brush, float y) {
        long t = SystemClock.uptimeMillis();
        brush.onPointDrag(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0), 0.1f, y, 1);
        brush.onPointDrag(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0), 0.9f, y, 1);
        brush.onPointDrag(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0), 0.9f, y, 1);
    }

    @Test
    public void strokesAreUndoneAndRedone() {
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        SimpleBrush brush = new SimpleBrush(RuntimeEnvironment.getApplication(), mask);
        Bitmap[] shown = new Bitmap[1];
        brush.setCallback(bitmap -> shown[0] = bitmap);

        stroke(brush, 0.3f);
        stroke(brush, 0.7f);
        // The second stroke, at y 0.7, crosses pixel (50, 70) and paints it red.
        assertEquals(Color.RED, shown[0].getPixel(50, 70));

        // Undo removes only the latest stroke; the one at y 0.3 stays.
        brush.undo();
        assertEquals(Color.BLACK, shown[0].getPixel(50, 70));
        assertEquals(Color.RED, shown[0].getPixel(50, 30));
        assertTrue(brush.canRedo());

        brush.redo();
        assertEquals(Color.RED, shown[0].getPixel(50, 70));
        // Redo restores the single undone stroke, which leaves nothing more to redo.
        assertFalse(brush.canRedo());
    }
}
