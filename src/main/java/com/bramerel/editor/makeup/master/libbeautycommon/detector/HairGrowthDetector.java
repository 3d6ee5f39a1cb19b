package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import java.util.Arrays;

/**
 * Grows the hair region from a seed mask over pixels of similar colour in a smoothed photo. The
 * hair colour is the per-channel median of the seed pixels; growth spreads to 4-neighbours whose
 * colour stays near that median and near the pixel it comes from, and never enters the face (jaw
 * contour 0-32 up to the hairline 107-117). The result has the smoothed photo's size: hair red,
 * everything else black.
 */
public class HairGrowthDetector {

    public interface Callback {
        void onDetected(Bitmap hairRegion);
    }

    /**
     * Largest colour step (sum of the three channel differences) between neighbouring hair
     * pixels.
     */
    private static final int STEP_TOLERANCE = 36;
    private static final int MIN_TOLERANCE = 36;
    private static final int MAX_TOLERANCE = 96;

    private final Bitmap smoothed;
    private final Bitmap hairMask;
    private final FacePoints facePoints;

    public HairGrowthDetector(Bitmap smoothed, Bitmap hairMask, FacePoints facePoints) {
        this.smoothed = smoothed;
        this.hairMask = hairMask;
        this.facePoints = facePoints;
    }

    /**
     * Works on its own thread and calls back on the main thread. If the inputs are unusable or
     * the growing fails, the callback is not called.
     */
    public void detect(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result;
                try {
                    result = grow();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                if (result == null || callback == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDetected(result);
                    }
                });
            }
        }, "HairGrowthDetector").start();
    }

    private Bitmap grow() {
        if (smoothed == null || smoothed.isRecycled() || hairMask == null || hairMask.isRecycled()) {
            return null;
        }
        int width = smoothed.getWidth();
        int height = smoothed.getHeight();
        int size = width * height;

        int[] pixels = new int[size];
        smoothed.getPixels(pixels, 0, width, 0, 0, width, height);

        // The seed mask is brought to the photo's size when the two differ.
        Bitmap seedBmp = hairMask;
        if (seedBmp.getWidth() != width || seedBmp.getHeight() != height) {
            seedBmp = Bitmap.createScaledBitmap(hairMask, width, height, false);
        }
        int[] seed = new int[size];
        seedBmp.getPixels(seed, 0, width, 0, 0, width, height);

        boolean[] face = faceArea(width, height);

        // Median colour of the seed pixels, from one histogram per channel.
        int[] histR = new int[256];
        int[] histG = new int[256];
        int[] histB = new int[256];
        int seedCount = 0;
        for (int i = 0; i < size; i++) {
            if (Color.red(seed[i]) > 128 && !face[i]) {
                int c = pixels[i];
                histR[Color.red(c)]++;
                histG[Color.green(c)]++;
                histB[Color.blue(c)]++;
                seedCount++;
            }
        }

        int[] out = new int[size];
        Arrays.fill(out, Color.BLACK);
        if (seedCount == 0) {
            return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        }
        int medianR = median(histR, seedCount);
        int medianG = median(histG, seedCount);
        int medianB = median(histB, seedCount);

        // The tolerance follows the spread of the seed: twice the median distance to the hair
        // colour, kept within MIN_TOLERANCE..MAX_TOLERANCE.
        int[] histDist = new int[766];
        for (int i = 0; i < size; i++) {
            if (Color.red(seed[i]) > 128 && !face[i]) {
                histDist[distance(pixels[i], medianR, medianG, medianB)]++;
            }
        }
        int tolerance = Math.max(MIN_TOLERANCE, Math.min(MAX_TOLERANCE, 2 * median(histDist, seedCount)));

        // Seed pixels of hair colour start the growth; background caught in the seed does not.
        int[] queue = new int[size];
        int head = 0;
        int tail = 0;
        boolean[] hair = new boolean[size];
        for (int i = 0; i < size; i++) {
            if (Color.red(seed[i]) > 128 && !face[i]
                    && distance(pixels[i], medianR, medianG, medianB) <= tolerance) {
                hair[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % width;
            int y = i / width;
            if (x > 0) {
                tail = visit(i, i - 1, pixels, face, hair, queue, tail, medianR, medianG, medianB, tolerance);
            }
            if (x < width - 1) {
                tail = visit(i, i + 1, pixels, face, hair, queue, tail, medianR, medianG, medianB, tolerance);
            }
            if (y > 0) {
                tail = visit(i, i - width, pixels, face, hair, queue, tail, medianR, medianG, medianB, tolerance);
            }
            if (y < height - 1) {
                tail = visit(i, i + width, pixels, face, hair, queue, tail, medianR, medianG, medianB, tolerance);
            }
        }

        for (int i = 0; i < size; i++) {
            if (hair[i]) {
                out[i] = Color.RED;
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Adds pixel j to the region when it is new, outside the face, near the hair colour and near
     * pixel i; returns the new queue end.
     */
    private static int visit(int i, int j, int[] pixels, boolean[] face, boolean[] hair, int[] queue, int tail,
                             int medianR, int medianG, int medianB, int tolerance) {
        if (hair[j] || face[j]) {
            return tail;
        }
        int c = pixels[j];
        if (distance(c, medianR, medianG, medianB) > tolerance
                || distance(c, Color.red(pixels[i]), Color.green(pixels[i]), Color.blue(pixels[i])) > STEP_TOLERANCE) {
            return tail;
        }
        hair[j] = true;
        queue[tail] = j;
        return tail + 1;
    }

    /**
     * Sum of the absolute channel differences, 0..765.
     */
    private static int distance(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) + Math.abs(Color.green(color) - g) + Math.abs(Color.blue(color) - b);
    }

    /**
     * Smallest value whose cumulative count reaches half of count.
     */
    private static int median(int[] hist, int count) {
        int half = (count + 1) / 2;
        int sum = 0;
        for (int v = 0; v < hist.length; v++) {
            sum += hist[v];
            if (sum >= half) {
                return v;
            }
        }
        return hist.length - 1;
    }

    /**
     * Pixels inside the face: the jaw contour 0-32 closed over the hairline 117-107.
     */
    private boolean[] faceArea(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        for (int i = 0; i <= 32; i++) {
            float[] point = facePoints.getPoint(i);
            if (i == 0) {
                path.moveTo(point[0] * width, point[1] * height);
            } else {
                path.lineTo(point[0] * width, point[1] * height);
            }
        }
        for (int i = 117; i >= 107; i--) {
            float[] point = facePoints.getPoint(i);
            path.lineTo(point[0] * width, point[1] * height);
        }
        path.close();
        canvas.drawPath(path, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        boolean[] face = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            face[i] = Color.alpha(pixels[i]) > 128;
        }
        return face;
    }
}
