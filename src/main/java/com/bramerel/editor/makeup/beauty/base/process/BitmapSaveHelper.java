package com.bramerel.editor.makeup.beauty.base.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.bramerel.editor.makeup.face.process.BitmapSaver;

import org.obvivex.lib.bitmap.output.save.SaveDIR;
import org.obvivex.lib.packagename.PackageNameUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a bitmap as a new, time-stamped image file through the app's single BitmapSaver and adds it
 * to the media store. That saver holds one job at a time, so a save must finish before the next
 * one starts.
 */
public class BitmapSaveHelper {

    /**
     * Writes bitmap in the given format to a new file in dir, e.g.
     * DCIM/makeup/IMG_20240131_120000_123.png for the package com.example.makeup. The callback gets
     * the progress, then the file path and a file uri, or the exception, on the main thread.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                                  final BitmapSaver.SaveCallback callback) {
        final Context appContext = context.getApplicationContext();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                PackageNameUtil.getLastPart(appContext.getPackageName()));
        folder.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "." + extension(format);
        final String path = new File(folder, name).getAbsolutePath();

        if (BitmapSaver.getInstance() == null) {
            BitmapSaver.initialize(appContext);
        }
        BitmapSaver saver = BitmapSaver.getInstance();
        saver.configure(appContext, bitmap, path, format);
        saver.setCallback(new BitmapSaver.SaveCallback() {
            @Override
            public void onSaved(String savedPath, Uri uri) {
                MediaScannerConnection.scanFile(appContext, new String[]{savedPath}, new String[]{mimeType(savedPath)}, null);
                if (callback != null) {
                    callback.onSaved(savedPath, uri);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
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
