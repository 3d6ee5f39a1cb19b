/*
 * Drives the crop editor through its bottom list and its accept and back buttons, then reads the
 * outcome from the static BmpData.sSrcBmp. That is the same field open fills before the activity
 * starts. open idles the main looper after setup, so work queued during startup has run before the
 * first click.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.AdapterView;

import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.view.ResImageLayout;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndFlipTest {
    /** Restore, two turns and two flips come first in the list, then free, golden, 1:1, 4:3 ... */
    private static final int FREE_ITEM = 5;
    /**
     * By the order above, counted from zero, 7 is the 1:1 ratio, 2 the second turn and 3 the first
     * flip.
     */
    private static final int SQUARE_ITEM = 7;
    private static final int TURN_RIGHT_ITEM = 2;
    private static final int MIRROR_ITEM = 3;

    private static void choose(CropAndFlipActivity crop, int item) {
        // The list is the bottom layout's first child, and the click passes the child view at the
        // item's own index along with the adapter's id for that item.
        AdapterView<?> list = (AdapterView<?>) ((ResImageLayout) crop.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        list.performItemClick(list.getChildAt(item), item, list.getAdapter().getItemId(item));
    }

    private static CropAndFlipActivity open(Bitmap photo) {
        BmpData.sSrcBmp = photo;
        CropAndFlipActivity crop = Robolectric.buildActivity(CropAndFlipActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    @Test
    public void squareRatioCropsASquareAndConfirmHandsItOn() {
        // A 400x300 photo has unequal sides, so only a square crop makes width equal height.
        CropAndFlipActivity crop = open(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

        choose(crop, SQUARE_ITEM);
        crop.findViewById(R.id.overlayAccept).performClick();

        // The confirmed crop has replaced the photo in BmpData.sSrcBmp, and a 1:1 ratio makes its
        // sides equal.
        assertEquals(BmpData.sSrcBmp.getWidth(), BmpData.sSrcBmp.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void freeAfterARatioFramesTheWholePhotoAgain() {
        CropAndFlipActivity crop = open(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

        choose(crop, SQUARE_ITEM);
        // Choosing free after 1:1 must drop the square frame, so the accepted photo keeps its full
        // 400x300.
        choose(crop, FREE_ITEM);
        crop.findViewById(R.id.overlayAccept).performClick();

        assertEquals(400, BmpData.sSrcBmp.getWidth());
        assertEquals(300, BmpData.sSrcBmp.getHeight());
    }

    @Test
    public void turnAndMirrorReachTheConfirmedPhoto() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A white photo with one red pixel at (0,0) lets the corner be followed through the turn
        // and the flip.
        photo.eraseColor(Color.WHITE);
        photo.setPixel(0, 0, Color.RED);
        CropAndFlipActivity crop = open(photo);

        choose(crop, TURN_RIGHT_ITEM);
        choose(crop, MIRROR_ITEM);
        crop.findViewById(R.id.overlayAccept).performClick();

        // Turned right the top-left corner goes to the top right; mirrored it comes back to the left.
        assertEquals(300, BmpData.sSrcBmp.getWidth());
        // Turning swaps the sides, so 400x300 becomes 300x400, and the mirror keeps them as they
        // are.
        assertEquals(400, BmpData.sSrcBmp.getHeight());
        assertEquals(Color.RED, BmpData.sSrcBmp.getPixel(0, 0));
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        CropAndFlipActivity crop = open(photo);

        crop.findViewById(R.id.overlayBack).performClick();

        // Back must leave the very same bitmap object in the field, not a copy with equal pixels.
        assertSame(photo, BmpData.sSrcBmp);
        assertTrue(crop.isFinishing());
    }
}
