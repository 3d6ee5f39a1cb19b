package com.bramerel.editor.makeup.master.libbeautycommon.activity;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.start.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The crop editor's caller: nothing in the app starts CropAndFlipActivity, which crops the photo
 * in BmpData.sSrcBmp. This puts a photo there, starts it and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndFlipExample {

    @Test
    public void start() throws Exception {
        BmpData.sSrcBmp = TestFaces.face();
        CropAndFlipActivity crop = Robolectric.buildActivity(CropAndFlipActivity.class).setup().get();
        File png = ProgramStart.screenshot(crop, "crop");
        System.out.println("Crop editor: " + png);
    }
}
