package org.obvivex.lib.service;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans all of external storage for images in the background and hands the folders to its
 * listener on the main thread. One shared instance, replaced by each init.
 */
public class MediaServiceManager {

    public interface MediaFilterLoadListener {
        /**
         * Called on the main thread with the folders found.
         */
        void onMediaLoaded(MediaFolderList mediaFolderList);
    }

    private static MediaServiceManager instance;

    private final Context context;
    private final MediaFolderScanner scanner;
    private MediaFilterLoadListener loadListener;

    private MediaServiceManager(Context context, MediaFolderScanner scanner) {
        this.context = context;
        this.scanner = scanner;
    }

    public static void init(Context context, MediaFolderScanner scanner) {
        instance = new MediaServiceManager(context, scanner);
    }

    /**
     * Null before init and after release.
     */
    public static MediaServiceManager getInstance() {
        return instance;
    }

    /**
     * Drops the shared instance; a load already running still reports to its listener.
     */
    public static void release() {
        instance = null;
    }

    public void setLoadListener(MediaFilterLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void load() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shared storage root, taken as the folder holding DCIM: the same base the
                // picker's default scan of DCIM and Pictures starts from.
                final MediaFolderList folders = scanner.scanFolder(context,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParent());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onMediaLoaded(folders);
                        }
                    }
                });
            }
        }).start();
    }
}
