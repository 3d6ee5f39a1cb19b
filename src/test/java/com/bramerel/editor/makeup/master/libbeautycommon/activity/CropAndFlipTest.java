package com.bramerel.editor.makeup.master.libbeautycommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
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
    private static final int SQUARE_ITEM = 7;

    private static CropAndFlipActivity open(Bitmap photo) {
        BmpData.sSrcBmp = photo;
        CropAndFlipActivity crop = Robolectric.buildActivity(CropAndFlipActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    @Test
    public void squareRatioCropsASquareAndConfirmHandsItOn() {
        CropAndFlipActivity crop = open(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        ResImageLayout items = crop.findViewById(R.id.bottomImageLayout);
        AdapterView<?> list = (AdapterView<?>) items.getChildAt(0);

        list.performItemClick(list.getChildAt(SQUARE_ITEM), SQUARE_ITEM, list.getAdapter().getItemId(SQUARE_ITEM));
        crop.findViewById(R.id.overlayAccept).performClick();

        assertEquals(BmpData.sSrcBmp.getWidth(), BmpData.sSrcBmp.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        CropAndFlipActivity crop = open(photo);

        crop.findViewById(R.id.overlayBack).performClick();

        assertSame(photo, BmpData.sSrcBmp);
        assertTrue(crop.isFinishing());
    }
}
