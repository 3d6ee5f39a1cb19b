package org.obvivex.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bramerel.editor.makeup.beauty.base.process.BitmapSaveHelper;

/**
 * Saves a bitmap as a new, time-stamped image file through BitmapSaveHelper, for callers that only
 * want the outcome. The save holds the app's one saver, so a save must finish before the next one
 * starts.
 */
public class BitmapSaver {

    /**
     * Writes bitmap in the given format to a new file in dir, e.g.
     * DCIM/makeup/IMG_20240131_120000_123.png for the package com.example.makeup. The listener
     * gets the file path and a file uri, or the exception.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                                 final SaveDoneListener listener) {
        BitmapSaveHelper.saveBitmap(context, bitmap, dir, format,
                new com.bramerel.editor.makeup.face.process.BitmapSaver.SaveCallback() {
            @Override
            public void onSaved(String savedPath, Uri uri) {
                if (listener != null) {
                    listener.onSaveDone(savedPath, uri);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (listener != null) {
                    listener.onSavingException(exception);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
