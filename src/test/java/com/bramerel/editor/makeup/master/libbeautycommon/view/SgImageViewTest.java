/*
 * Lays out an SgImageView at a fixed size around a wider photo and checks it through
 * CoordinateMapper and the view's image location. At rest, the photo must sit fitted and centred.
 * After scaleAt, the photo point under the zoom centre must stay under it. Mapping runs both ways:
 * normalizeToBounds turns a view point into bounds-relative values, and mapWithViewBounds turns
 * them back into view points.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.makeup.view.transform.CoordinateMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SgImageViewTest {

    /**
     * Uses EXACTLY measure specs and lays out at the origin, so the view has the requested size
     * before any mapping.
     */
    private static SgImageView viewOf(int width, int height, Bitmap bitmap) {
        SgImageView view = new SgImageView(RuntimeEnvironment.getApplication());
        view.setBitmap(bitmap);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void photoIsFittedAndZoomKeepsViewAndPhotoPointsInStep() {
        // A 2000x1000 photo in a 1000x1000 view scales by 0.5 to 1000x500, leaving 250 px above
        // and below. Point (0.5, 0.5) therefore maps to (500, 250 + 250).
        SgImageView view = viewOf(1000, 1000, Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        CoordinateMapper mapper = new CoordinateMapper();

        // At rest the 2:1 photo fills the width, centred: its middle is the view's middle.
        float[] centre = new float[2];
        mapper.mapWithViewBounds(new float[]{0.5f, 0.5f}, centre, view.getImageLocation());
        assertArrayEquals(new float[]{500, 500}, centre, 0.5f);

        // Zoomed 2x about the view point (250, 500), the photo point under it stays there.
        float[] before = new float[2];
        // Taken before the zoom so that the same photo point can be mapped back afterwards.
        mapper.normalizeToBounds(new float[]{250, 500}, before, view.getImageLocation());
        view.scaleAt(2, 2, 250, 500);
        // Refreshes the location from the image matrix after scaleAt, so the mapping below reads
        // bounds that come from the zoomed matrix.
        view.getImageLocation().updateMatrix(view.getImageMatrix());
        float[] after = new float[2];
        mapper.mapWithViewBounds(before, after, view.getImageLocation());
        assertArrayEquals(new float[]{250, 500}, after, 0.5f);
    }
}
