package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.os.Parcel;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceModelStoreTest {

    @Test
    public void savedPointsAreLoadedBack() {
        Context context = RuntimeEnvironment.getApplication();
        float[] points = new float[212];
        for (int i = 0; i < points.length; i++) {
            points[i] = i / 212f;
        }
        FacePoints saved = new FacePoints();
        saved.setPoints(points);

        FaceModelStore.saveFacePoints(context, saved);
        Parcel parcel = FaceModelStore.loadFacePoints(context);
        FacePoints loaded = FacePoints.CREATOR.createFromParcel(parcel);

        assertArrayEquals(points, loaded.getPoints(), 0f);
        assertArrayEquals(saved.getPoint(301), loaded.getPoint(301), 0f);
    }
}
