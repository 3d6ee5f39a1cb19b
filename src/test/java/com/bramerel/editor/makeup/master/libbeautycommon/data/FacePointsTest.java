/*
 * Builds a FacePoints from a 214-float array, where only the landmarks that the brow point and the
 * open-mouth test read are set. It then checks both derived results against hand-worked numbers.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FacePointsTest {

    private static FacePoints withLips(float lipGap) {
        float[] points = new float[214];
        set(points, 34, 0.30f, 0.30f);
        set(points, 64, 0.40f, 0.20f);
        set(points, 43, 0.30f, 0.40f);
        set(points, 49, 0.70f, 0.40f);
        set(points, 98, 0.50f, 0.70f);
        set(points, 102, 0.50f, 0.70f + lipGap);
        FacePoints facePoints = new FacePoints();
        facePoints.setPoints(points);
        return facePoints;
    }

    /**
     * Point i takes indices 2i and 2i+1 of the flat array.
     */
    private static void set(float[] points, int i, float x, float y) {
        points[i * 2] = x;
        points[i * 2 + 1] = y;
    }

    @Test
    public void browPointIsTheMidpointOfItsLandmarks() {
        // Points 34 at (0.30, 0.30) and 64 at (0.40, 0.20) average to (0.35, 0.25).
        assertArrayEquals(new float[]{0.35f, 0.25f}, withLips(0).getPoint(301), 1e-6f);
    }

    @Test
    public void mouthIsOpenWhenTheLipGapPassesATenthOfTheEyeDistance() {
        // The eye distance is 0.4, so the threshold is 0.04.
        assertFalse(withLips(0.03f).isOpenMouth());
        // Points 43 and 49 are 0.70 − 0.30 = 0.4 apart, and 98 and 102 differ by exactly the lip
        // gap.
        assertTrue(withLips(0.05f).isOpenMouth());
    }
}
