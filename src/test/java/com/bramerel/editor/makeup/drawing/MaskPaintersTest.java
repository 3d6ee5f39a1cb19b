/*
 * Checks the lip and brow mask painters against the landmarks the detector finds on the synthetic
 * face, reading each mask through its red channel at points given as fractions of the image size.
 */
package com.bramerel.editor.makeup.drawing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskPaintersTest {

    /**
     * Scales a 0..1 point to pixels; on a 400x600 mask, (0.5, 0.05) reads pixel (200, 30).
     */
    private static int at(Bitmap mask, float[] point) {
        return Color.red(mask.getPixel((int) (point[0] * mask.getWidth()), (int) (point[1] * mask.getHeight())));
    }

    private static float[] midpoint(FacePoints points, int a, int b) {
        return new float[]{(points.getPoint(a)[0] + points.getPoint(b)[0]) / 2, (points.getPoint(a)[1] + points.getPoint(b)[1]) / 2};
    }

    @Test
    public void lipMaskCoversTheLipsOnly() {
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;

        Bitmap mask = new LipContourPainter(points, photo.copy(Bitmap.Config.ARGB_8888, true)).getBitmap();

        // The midpoint of landmarks 87 and 93 is expected to lie inside the lips.
        assertEquals(255, at(mask, midpoint(points, 87, 93)));
        assertEquals(0, at(mask, points.getPoint(74)));
        assertEquals(0, at(mask, new float[]{0.5f, 0.05f}));
    }

    @Test
    public void browMaskCoversTheBrows() {
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;

        Bitmap mask = new BlurBitmapTask(points, photo, 2.0f, false).getBitmap();

        // The brow mask is blurred, so its value may differ from 255 by up to 40.
        assertEquals(255, at(mask, midpoint(points, 35, 65)), 40);
        assertEquals(0, at(mask, midpoint(points, 87, 93)));
    }
}
