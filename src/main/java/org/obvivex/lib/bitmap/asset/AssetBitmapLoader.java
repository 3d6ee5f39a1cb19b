package org.obvivex.lib.bitmap.asset;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images packed in the app's assets, by their path inside assets (e.g. "mask/eye_mask.png").
 */
public class AssetBitmapLoader {

    /**
     * Returns null when the asset is missing or is not an image.
     */
    public static Bitmap load(Resources resources, String path) {
        return load(resources, path, null);
    }

    /**
     * Same as load(Resources, String), decoding with the given options (null for the defaults).
     */
    public static Bitmap load(Resources resources, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = resources.getAssets().open(path);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
