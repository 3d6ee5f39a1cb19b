/*
 * Writes a pack folder into the app's files directory and passes its path to a bar through
 * updateSticker. The folder holds numbered pictures, a file whose name starts with a dot, and a
 * text file. The test checks which items the bar lists and in what order. Bars built later from
 * the same context show an extra group tab for the folder until the folder is deleted.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.libuiinstalens.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The groups the store hands back to the sticker bar: what a folder lists, in which order, and how
 * long later bars keep it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSXlbStickerBarViewTest {

    @Test
    public void aReturnedFolderListsItsPicturesByNumberAndLaterBarsKeepItWhileItIsThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One tab per built-in asset group; the pack's tab comes after them, at index builtIn.
        int builtIn = context.getAssets().list("xlbsticker").length;
        File pack = new File(context.getFilesDir(), "pack7");
        pack.mkdirs();
        // "10" is written before "2". Listing green first means the pictures are ordered by
        // number; text order would put "10" first.
        picture(new File(pack, "10.data"), Color.BLUE);
        picture(new File(pack, "2.data"), Color.GREEN);
        // Neither .icon nor info.txt is listed, so only the two numbered pictures give items.
        picture(new File(pack, ".icon"), Color.RED);
        try (FileWriter text = new FileWriter(new File(pack, "info.txt"))) {
            text.write("not a picture");
        }

        CSXlbStickerBarView bar = new CSXlbStickerBarView(context);
        bar.updateSticker(pack.getPath());
        ViewGroup items = bar.findViewById(R.id.fl_stickerlistview);
        assertEquals(2, items.getChildCount());
        assertEquals(Color.GREEN, middle(items.getChildAt(0)));
        assertEquals(Color.BLUE, middle(items.getChildAt(1)));

        // This bar is never told about the pack, yet it lists it, because it finds the folder by
        // itself.
        CSXlbStickerBarView next = new CSXlbStickerBarView(context);
        ViewGroup tabs = next.findViewById(R.id.sticker_group_list);
        assertEquals(builtIn + 1, tabs.getChildCount());
        tabs.getChildAt(builtIn).performClick();
        assertEquals(Color.GREEN, middle(((ViewGroup) next.findViewById(R.id.fl_stickerlistview)).getChildAt(0)));

        // Once the folder and its files are gone, a new bar shows only the built-in tabs again.
        for (File file : pack.listFiles()) {
            file.delete();
        }
        pack.delete();
        assertEquals(builtIn, ((ViewGroup) new CSXlbStickerBarView(context).findViewById(R.id.sticker_group_list)).getChildCount());
    }

    private static void picture(File file, int color) throws Exception {
        // A 40×40 solid picture, so its middle pixel is exactly the given colour after a lossless
        // PNG write.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int middle(android.view.View item) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) item).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
