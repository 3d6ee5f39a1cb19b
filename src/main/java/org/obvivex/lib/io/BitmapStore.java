package org.obvivex.lib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Named bitmaps kept as PNG files in the app's private files directory, under "bitmaps/". Saving
 * under a name replaces what was stored under it.
 */
public class BitmapStore {
    private static final String DIR_NAME = "bitmaps";

    /**
     * Returns the path of the written file.
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap) throws IOException {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot encode bitmap " + name);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null when nothing was stored under the name.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        File file = new File(new File(context.getFilesDir(), DIR_NAME), name + ".png");
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
