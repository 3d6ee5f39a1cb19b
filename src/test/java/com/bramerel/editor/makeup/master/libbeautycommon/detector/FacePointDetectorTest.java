/*
 * Runs the detector through TestFaces on drawn faces and on an empty picture. It checks how many
 * faces come back, that the points are normalized and where the eyes land. It also checks
 * FaceDetector's mapping from camera frame to view when the device's orientation is 3.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.face.process.DeviceOrientationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacePointDetectorTest {

    @Test
    public void mapsTheDrawnFaceTo106Points() {
        SgFaceInfo[] faces = TestFaces.detect(TestFaces.face());

        assertEquals(1, faces.length);
        float[] points = faces[0].facePoints.getPoints();
        // 106 points as x, y pairs give 212 floats.
        assertEquals(212, points.length);
        for (float p : points) {
            // Coordinates are fractions of the photo's width and height.
            assertTrue(p >= 0 && p <= 1);
        }
        // The drawn eyes are centred at x 149.6 and 250.4, y 274.4 on the 400x600 photo.
        float[] left = faces[0].facePoints.getPoint(74);
        float[] right = faces[0].facePoints.getPoint(77);
        // 149.6 / 400 is 0.374, and the tolerance 0.03 allows 12 px of the 400 px width.
        assertEquals(149.6f / 400, left[0], 0.03f);
        assertEquals(250.4f / 400, right[0], 0.03f);
        assertEquals(274.4f / 600, left[1], 0.03f);
    }

    @Test
    public void aPhotoWithoutAFaceGivesNull() {
        Bitmap sky = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        sky.eraseColor(TestFaces.BACKGROUND);
        // A picture with no face gives null rather than an empty array.
        assertNull(TestFaces.detect(sky));
    }

    @Test
    public void twoFacesAreBothFound() {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(TestFaces.BACKGROUND);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // Two faces centred at x 200 and 600 on the 800 px wide picture do not overlap.
        TestFaces.drawFace(canvas, 200, 300, 240, 320);
        TestFaces.drawFace(canvas, 600, 300, 240, 320);
        assertEquals(2, TestFaces.detect(bitmap).length);
    }

    @Test
    public void anUpsideDownCameraKeepsTheFrameCentreInTheViewCentre() {
        int orientation = DeviceOrientationListener.orientation;
        // The orientation is a static field shared by all tests, so its old value is restored in
        // finally.
        DeviceOrientationListener.orientation = 3;
        try {
            // A 480x640 frame on a 1080x1080 view is scaled 2.25 and cropped 180 px top and bottom.
            FaceDetector detector = FaceDetector.getInstance();
            detector.setViewport(1080, 1080, 480, 640, false);
            // Row 320 is the centre of 640 and maps to 320 also when flipped: 320 × 2.25 = 720,
            // and 720 − 180 = 540, the middle of 1080.
            assertEquals(540f, detector.mapY(320), 0.5f);
        } finally {
            DeviceOrientationListener.orientation = orientation;
        }
    }
}
