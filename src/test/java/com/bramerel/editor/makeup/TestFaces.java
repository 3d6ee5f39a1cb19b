/*
 * Draws synthetic face photos on blank bitmaps for the makeup tests, and runs the app's face
 * detector on them synchronously. face() and portrait() paint fixed shapes at known coordinates,
 * and the public colours let tests compare pixels against what was painted. detect() hands the
 * detector a callback and then blocks in waitFor, which keeps draining the main looper so that
 * callbacks posted there can run. Tests depend on the exact geometry here, so moving a shape moves
 * what their assertions expect.
 */
package com.bramerel.editor.makeup;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import com.bramerel.editor.makeup.master.libbeautycommon.detector.FacePointDetector;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Photos the tests draw, and waiting for the app's background work. */
public final class TestFaces {
    /**
     * Fill colours the tests compare pixels against; SKIN and the two PORTRAIT colours are exactly
     * what the drawing code paints.
     */
    public static final int BACKGROUND = Color.rgb(40, 80, 200);
    public static final int SKIN = Color.rgb(224, 172, 140);
    public static final int PORTRAIT_SKIN = Color.rgb(232, 186, 154);
    public static final int PORTRAIT_BAG = Color.rgb(176, 126, 104);

    private TestFaces() {
    }

    /** A 400x600 photo of one face: a skin oval centred at (200, 300), 240x320, with eyes, brows and a mouth. */
    public static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND);
        drawFace(new Canvas(bitmap), 200, 300, 240, 320);
        return bitmap;
    }

    /**
     * A 480x640 portrait: hair behind a skin oval (PORTRAIT_SKIN) from (110, 180) to (370, 520), brows, eyes
     * at x 184 and 296 with a darker bag (PORTRAIT_BAG) under each, a nose shade, a shine on the forehead,
     * lips and teeth.
     */
    public static Bitmap portrait() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 150, 165));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(62, 42, 30));
        // Hair is drawn first, so the skin oval painted next covers its lower part.
        canvas.drawOval(95, 95, 385, 330, paint);
        paint.setColor(PORTRAIT_SKIN);
        canvas.drawOval(110, 180, 370, 520, paint);
        // Runs twice, for x 184 and x 296 (184 + 112); the next value, 408, exceeds 296.
        for (int x = 184; x <= 296; x += 112) {
            paint.setColor(Color.rgb(45, 30, 25));
            canvas.drawRect(x - 27, 285, x + 27, 294, paint);
            paint.setColor(Color.rgb(245, 245, 240));
            canvas.drawOval(x - 24, 321, x + 24, 339, paint);
            paint.setColor(Color.rgb(35, 25, 20));
            canvas.drawCircle(x, 330, 8, paint);
            paint.setColor(PORTRAIT_BAG);
            // The bag oval (y 344 to 362) sits just below the eye white (y 321 to 339).
            canvas.drawOval(x - 26, 344, x + 26, 362, paint);
        }
        paint.setColor(Color.rgb(214, 166, 136));
        canvas.drawRect(234, 340, 246, 395, paint);
        paint.setColor(Color.rgb(255, 238, 226));
        canvas.drawCircle(240, 226, 17, paint);
        paint.setColor(Color.rgb(160, 40, 58));
        canvas.drawOval(194, 426, 286, 460, paint);
        paint.setColor(Color.rgb(236, 228, 196));
        canvas.drawRect(210, 438, 270, 448, paint);
        return bitmap;
    }

    /**
     * Places every feature as a fraction of the oval's width fw and height fh, so any size and
     * centre keep the same layout.
     */
    public static void drawFace(Canvas canvas, float cx, float cy, float fw, float fh) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float top = cy - fh / 2;
        paint.setColor(SKIN);
        canvas.drawOval(new RectF(cx - fw / 2, top, cx + fw / 2, top + fh), paint);
        paint.setColor(Color.rgb(30, 20, 20));
        for (int side = -1; side <= 1; side += 2) {
            // side is -1 and then 1; in face() the eyes land at x 200 ± 0.21·240, about 149.6 and
            // 250.4, and at y 140 + 0.42·320 = 274.4, with the brows at y 242.4.
            float ex = cx + side * 0.21f * fw;
            float ey = top + 0.42f * fh;
            canvas.drawOval(new RectF(ex - 0.09f * fw, ey - 0.035f * fw, ex + 0.09f * fw, ey + 0.035f * fw), paint);
            float by = top + 0.32f * fh;
            canvas.drawRect(ex - 0.10f * fw, by - 0.02f * fw, ex + 0.10f * fw, by + 0.02f * fw, paint);
        }
        paint.setColor(Color.rgb(150, 30, 50));
        float my = top + 0.77f * fh;
        // Mouth width scales with fw and its height with fh; in face() it is centred at y 386.4.
        canvas.drawOval(new RectF(cx - 0.18f * fw, my - 0.045f * fh, cx + 0.18f * fw, my + 0.045f * fh), paint);
    }

    /** Runs the app's face detector on the photo and waits for its answer. */
    public static SgFaceInfo[] detect(Bitmap bitmap) {
        AtomicReference<SgFaceInfo[]> result = new AtomicReference<>();
        // A one-element array, because the lambda may capture only effectively final locals.
        boolean[] done = {false};
        new FacePointDetector().detect(bitmap, faces -> {
            result.set(faces);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return result.get();
    }

    /** Idles the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Twenty-second wall-clock deadline; passing it fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks queued on the main looper so that callbacks posted there fire; the
            // short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
