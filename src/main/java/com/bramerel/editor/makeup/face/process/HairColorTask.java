package com.bramerel.editor.makeup.face.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bramerel.editor.makeup.drawing.FaceMaskRenderer;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceContourLocator;

/**
 * Hub of the face-region chain, started with the binary edge map. On its own thread it finds the
 * forehead points, paints the face region and the hair seed mask; then on the main thread it
 * reports the face region, hands the seed mask to the processor and starts the acne and hair
 * chains.
 */
class HairColorTask extends Thread {

    /**
     * Face outline: jaw contour 0-32 left to right, then the hairline 117-107 back to the left.
     */
    private static final int[] FACE_OUTLINE = {0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26,
            28, 30, 32, 117, 116, 115, 114, 113, 112, 111, 110, 109, 108, 107};

    private final FaceRegionProcessor processor;
    private final Bitmap edgeMap;

    HairColorTask(FaceRegionProcessor processor, Bitmap edgeMap) {
        this.processor = processor;
        this.edgeMap = edgeMap;
    }

    /**
     * A missing or recycled edge map ends the chain here, without any callback.
     */
    @Override
    public void run() {
        if (edgeMap == null || edgeMap.isRecycled()) {
            return;
        }
        final Bitmap faceRegion;
        final Bitmap hairMask;
        try {
            FacePoints facePoints = processor.facePoints;
            // The hairline (107-117) comes from walking up the edge map; the head arc (207-217)
            // is built from the landmarks alone.
            FaceContourLocator locator = FaceContourLocator.create(edgeMap, facePoints);
            facePoints.setForeheadPoints(locator.getSampledPoints());
            facePoints.setForeheadPointsCircle(locator.getAdjustedPoints());

            // The renderer paints over a copy, so the edge map itself stays unchanged.
            faceRegion = new FaceMaskRenderer(facePoints, edgeMap.copy(Bitmap.Config.ARGB_8888, true)).getBitmap();
            hairMask = drawHairSeed(facePoints, edgeMap.getWidth(), edgeMap.getHeight());
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        Log.e("_________", "HairColorTask");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The face region goes out first, then the acne chain, whose result completes the
                // pair the listener waits for, and the hair chain, which reads hairMask.
                try {
                    processor.listener.onFaceRegionBmp(faceRegion);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                processor.hairMask = hairMask;
                processor.computeAcneRegion();
                processor.computeHairRegion();
            }
        });
    }

    /**
     * Seed of the hair region, red on black, at the edge map's size: the head arc 207-217 closed
     * by the line between its ends, minus the face up to the hairline.
     */
    private static Bitmap drawHairSeed(FacePoints facePoints, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        int[] arc = new int[11];
        for (int i = 0; i < arc.length; i++) {
            arc[i] = 207 + i;
        }
        paint.setColor(Color.RED);
        canvas.drawPath(toPath(facePoints, arc, width, height), paint);
        paint.setColor(Color.BLACK);
        canvas.drawPath(toPath(facePoints, FACE_OUTLINE, width, height), paint);
        return bitmap;
    }

    private static Path toPath(FacePoints facePoints, int[] ids, int width, int height) {
        Path path = new Path();
        for (int i = 0; i < ids.length; i++) {
            float[] point = facePoints.getPoint(ids[i]);
            if (i == 0) {
                path.moveTo(point[0] * width, point[1] * height);
            } else {
                path.lineTo(point[0] * width, point[1] * height);
            }
        }
        path.close();
        return path;
    }
}
