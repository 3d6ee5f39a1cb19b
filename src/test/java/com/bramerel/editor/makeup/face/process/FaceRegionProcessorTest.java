/*
 * Runs FaceRegionProcessor on the synthetic face and waits until all three masks reach the
 * listener. It then checks that the face mask covers a cheek but not a corner, and that the acne
 * mask keeps the photo's 400:600 shape.
 */
package com.bramerel.editor.makeup.face.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.face.process.listener.MakeupResultListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRegionProcessorTest {

    @Test
    public void faceAcneAndHairMasksReachTheListener() {
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;
        // Slots: 0 is the face region, 1 the acne marks, 2 the hair region; each stays null until
        // its callback arrives.
        Bitmap[] masks = new Bitmap[3];

        // prepareEdgeMap starts the work and the masks come back only through the listener, so the
        // test must wait for them below.
        FaceRegionProcessor.create(RuntimeEnvironment.getApplication(), photo, points, new MakeupResultListener() {
            @Override
            public void onFaceRegionBmp(Bitmap bmp) {
                masks[0] = bmp;
            }

            @Override
            public void onAcneMarkBmp(Bitmap bmp) {
                masks[1] = bmp;
            }

            @Override
            public void onHairRegionBmp(Bitmap bmp) {
                masks[2] = bmp;
            }
        }).prepareEdgeMap();
        TestFaces.waitFor(() -> masks[0] != null && masks[1] != null && masks[2] != null);

        // The face region covers the cheek between the eye and the mouth, not the background.
        Bitmap face = masks[0];
        float[] cheek = points.getPoint(74);
        // The point sits 0.08 of the height below landmark 74, which is 48 px on a 600 px tall
        // mask.
        int inside = face.getPixel((int) (cheek[0] * face.getWidth()), (int) ((cheek[1] + 0.08f) * face.getHeight()));
        // One twentieth in from the top-left corner, (20, 30) on a 400x600 mask, lies in the
        // background.
        int outside = face.getPixel(face.getWidth() / 20, face.getHeight() / 20);
        assertTrue(Color.red(inside) > 128);
        assertEquals(0, Color.red(outside));
        assertNotNull(masks[1]);
        // The height must equal width·600/400 within 2 px; a mask 200 wide must be about 300 high.
        assertEquals(masks[1].getWidth() * 600 / 400, masks[1].getHeight(), 2);
    }
}
