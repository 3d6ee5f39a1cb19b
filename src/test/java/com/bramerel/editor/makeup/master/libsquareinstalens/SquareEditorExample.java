package com.bramerel.editor.makeup.master.libsquareinstalens;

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
 * The caller's part of the square editor, a library screen nothing in the app starts: it puts a
 * photo in BmpData.sCameraBmp, starts CSSquareMainActivity and writes a picture of its screen to
 * target/screens/square.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEditorExample {

    @Test
    public void openTheSquareEditorOnAPhoto() throws Exception {
        BmpData.sCameraBmp = TestFaces.face();
        CSSquareMainActivity editor = Robolectric.buildActivity(CSSquareMainActivity.class).setup().get();
        File png = ProgramStart.screenshot(editor, "square");
        System.out.println("Square editor: " + png);
    }
}
