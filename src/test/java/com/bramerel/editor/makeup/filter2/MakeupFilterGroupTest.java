/*
 * Exercises MakeupFilterGroup's fixed slots and two makeup filters on a detected test face, drawn
 * through the GPU path. The pixel checks compare a spot in the photo with the same spot in the
 * result by a summed RGB difference: a large change is expected where the effect belongs, and
 * almost none elsewhere. The group comes from a shared holder, so each test resets it before
 * getting it, and BmpData.sSrcBmp is set to the photo before any filter is made.
 */
package com.bramerel.editor.makeup.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupFilterGroupTest {
    /**
     * Index in getFilters() where the group places a lipstick filter, as the first test asserts.
     */
    private static final int LIPSTICK_SLOT = 12;

    /**
     * Sum of the absolute red, green and blue differences, with alpha ignored: 0 for equal
     * colours, up to 765; pure red against black gives 255.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /**
     * Reads the pixel at a position given as fractions of the bitmap's size; the cast truncates,
     * so 0.5 on a 400-wide bitmap gives column 200, and a fraction of 1 would land one past the
     * last column.
     */
    private static int at(Bitmap bitmap, float x, float y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    @Test
    public void lipstickInItsSlotColoursTheLipsAndNothingElse() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;
        BmpData.sSrcBmp = photo;
        MakeupFilterGroup.InstanceHolder.reset();
        MakeupFilterGroup group = MakeupFilterGroup.InstanceHolder.get();

        LipstickFilter lipstick = MakeupFilters.createLipstick(points, context);
        lipstick.setLipstickColor(new float[]{0.9f, 0.05f, 0.4f, 1f});
        lipstick.setRatio(1f);
        group.addFilter(lipstick);

        // The lipstick lands in its own slot even though it is the only filter added, and the slot
        // before it stays empty.
        assertSame(lipstick, group.getFilters().get(LIPSTICK_SLOT));
        assertNull(group.getFilters().get(LIPSTICK_SLOT - 1));
        Bitmap result = AsyncGpuFliterUtil.filter(photo, group);

        // Midpoint of points 87 and 93, which the test takes as a spot inside the lips.
        float lipX = (points.getPoint(87)[0] + points.getPoint(93)[0]) / 2;
        float lipY = (points.getPoint(87)[1] + points.getPoint(93)[1]) / 2;
        assertTrue(distance(at(photo, lipX, lipY), at(result, lipX, lipY)) > 60);
        float[] eye = points.getPoint(74);
        // One tenth of the image height below point 74 stands for skin away from the lips and must
        // stay within 6 of the photo.
        assertTrue(distance(at(photo, eye[0], eye[1] + 0.1f), at(result, eye[0], eye[1] + 0.1f)) < 6);
        assertTrue(distance(at(photo, 0.05f, 0.05f), at(result, 0.05f, 0.05f)) < 6);
    }

    @Test
    public void slotsStayPutWhenFiltersComeAndGo() {
        MakeupFilterGroup.InstanceHolder.reset();
        MakeupFilterGroup group = MakeupFilterGroup.InstanceHolder.get();
        // Slot count of a fresh group; each slot starts empty, as the loop below asserts after the
        // add and the remove.
        int slots = group.getFilters().size();
        GPUImageContrastFilter unregistered = new GPUImageContrastFilter();

        group.addFilter(unregistered);
        group.addFilter(MakeupFilters.createHairColor(RuntimeEnvironment.getApplication()));
        group.removeFilter(HairColorFilter.class);

        // An unregistered filter goes after the registered slots; removing leaves its slot empty.
        assertEquals(slots + 1, group.getFilters().size());
        assertSame(unregistered, group.getFilters().get(slots));
        for (int i = 0; i < slots; i++) {
            assertNull(group.getFilters().get(i));
        }
    }

    @Test
    public void eyelidWithoutAPictureLeavesThePhotoShowing() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;
        BmpData.sSrcBmp = photo;

        // As the eyelid panel adds it when a colour is picked before any eyelid picture.
        EyelidWarpFilter eyelid = MakeupFilters.createEyelid(points, context);
        eyelid.setColor(new float[]{0, 0, 0, 1});
        // The eyelid filter runs on its own, outside any group, with only a colour set.
        Bitmap result = AsyncGpuFliterUtil.filter(photo, eyelid);

        float[] eye = points.getPoint(74);
        assertTrue(distance(at(photo, eye[0], eye[1]), at(result, eye[0], eye[1])) < 6);
        assertTrue(distance(at(photo, 0.05f, 0.05f), at(result, 0.05f, 0.05f)) < 6);
    }
}
