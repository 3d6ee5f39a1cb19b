package org.obvivex.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.obvivex.lib.packagename.PackageNameUtil;

/**
 * Saves a bitmap as a new, time-stamped image file through the app's single
 * com.bramerel.editor.makeup.face.process.BitmapSaver, and adds it to the media store. That saver
 * holds one job at a time, so a save must finish before the next one starts.
 */
public class BitmapSaver {

    /**
     * Writes bitmap in the given format to a new file in dir, e.g.
     * DCIM/makeup/IMG_20240131_120000_123.png for the package com.example.makeup. The listener
     * gets the file path and a file uri, or the exception.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                                 final SaveDoneListener listener) {
        final Context appContext = context.getApplicationContext();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                PackageNameUtil.getLastPart(appContext.getPackageName()));
        folder.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "." + extension(format);
        final String path = new File(folder, name).getAbsolutePath();

        if (com.bramerel.editor.makeup.face.process.BitmapSaver.getInstance() == null) {
            com.bramerel.editor.makeup.face.process.BitmapSaver.initialize(appContext);
        }
        com.bramerel.editor.makeup.face.process.BitmapSaver saver =
                com.bramerel.editor.makeup.face.process.BitmapSaver.getInstance();
        saver.configure(appContext, bitmap, path, format);
        saver.setCallback(new com.bramerel.editor.makeup.face.process.BitmapSaver.SaveCallback() {
            @Override
            public void onSaved(String savedPath, Uri uri) {
                MediaScannerConnection.scanFile(appContext, new String[]{savedPath}, new String[]{mimeType(savedPath)}, null);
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
        saver.save();
    }

    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return "png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return "jpg";
        }
        return "webp";
    }

    private static String mimeType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "image/webp";
    }
}
