/*
 * Loads a single thumbnail through the shared BitmapLoadTask and picks a decode size from the
 * app's memory class. loadThumbnail sets up the task and wraps the callback so the task is
 * released before the result is forwarded. A later call then starts from a freshly initialized
 * task.
 */
package com.bramerel.editor.makeup.bitmap.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class ThumbnailLoader {
    public static void loadThumbnail(Context context, Uri uri, int imageSize, BitmapCallback callback) {
        BitmapLoadTask.init(context);
        BitmapLoadTask loadTask = BitmapLoadTask.getInstance();
        loadTask.setSource(context, uri, imageSize);
        loadTask.setCallback(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Released first, so a caller that starts another load from its callback gets a
                // new task and executor.
                BitmapLoadTask.release();
                callback.onBitmapReady(bitmap);
            }
        });
        loadTask.execute();
    }

    public static int getMaxImageSize(Context context) {
        int memSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memSize <= 48) {
            return 800;
        }

        // Worked example: a memory class of 256 gives sqrt(256*0.125/6*1048576), about 2364. API
        // 26+ caps this at 1920, API 23+ at 1280, and older versions at 960. A class of 64 gives
        // about 1182.
        double maxSize = Math.sqrt(memSize * 0.125f / 6.0f * 1024 * 1024);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            maxSize = maxSize > 1920 ? 1920 : maxSize;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            maxSize = maxSize > 1280 ? 1280 : maxSize;
        } else {
            maxSize = maxSize > 960 ? 960 : maxSize;
        }
        return (int) maxSize;
    }
}
