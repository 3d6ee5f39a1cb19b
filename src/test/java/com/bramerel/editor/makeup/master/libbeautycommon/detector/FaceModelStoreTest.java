/*
 * Saves a face through FaceModelStore in the Robolectric application, loads it back as a Parcel
 * and rebuilds it with FacePoints.CREATOR. The checks cover the raw points, a derived point and
 * the open-mouth flag. A 212-float FacePoints and a 214-float CameraFacePoints both come back
 * through the same FacePoints creator.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.bramerel.editor.makeup.master.libbeautycommon.data.CameraFacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceModelStoreTest {

    private static float[] points(int length) {
        float[] points = new float[length];
        for (int i = 0; i < length; i++) {
            // Distinct values in [0, 1), each i / length, so a shifted, truncated or reordered
            // array fails the comparison.
            points[i] = i / (float) length;
        }
        return points;
    }

    private static FacePoints saveAndLoad(FacePoints saved) {
        Context context = RuntimeEnvironment.getApplication();
        FaceModelStore.saveFacePoints(context, saved);
        Parcel parcel = FaceModelStore.loadFacePoints(context);
        return FacePoints.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void savedPointsAreLoadedBack() {
        float[] points = points(212);
        FacePoints saved = new FacePoints();
        saved.setPoints(points);

        FacePoints loaded = saveAndLoad(saved);

        // A tolerance of 0 demands the floats come back bit for bit, and the derived point 301
        // must match as well.
        assertArrayEquals(points, loaded.getPoints(), 0f);
        assertArrayEquals(saved.getPoint(301), loaded.getPoint(301), 0f);
    }

    @Test
    public void savedCameraPointsAreLoadedBack() {
        float[] points = points(214);
        CameraFacePoints saved = new CameraFacePoints();
        saved.setPoints(points);
        // The flag is set directly rather than derived from the points, so the check below shows
        // that it is itself stored.
        saved.setOpenMouth(true);

        FacePoints loaded = saveAndLoad(saved);

        assertArrayEquals(points, loaded.getPoints(), 0f);
        assertArrayEquals(saved.getPoint(302), loaded.getPoint(302), 0f);
        // The flag set on the camera points must survive even though the loaded object is rebuilt
        // as a plain FacePoints.
        assertTrue(loaded.isOpenMouth());
    }
}
