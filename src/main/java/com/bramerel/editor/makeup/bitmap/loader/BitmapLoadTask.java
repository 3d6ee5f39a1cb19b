/*
 * Runs one bitmap decode at a time on a background thread and delivers the result on the thread
 * whose looper created the instance. A single shared instance is created by init and dropped by
 * release. Callers set a source and a callback, then call execute. execute copies these values
 * into the task, so later setters do not affect work already submitted.
 */
package com.bramerel.editor.makeup.bitmap.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoadTask {

    private static BitmapLoadTask instance;
    /**
     * Selects which BitmapDecoder method execute calls; setSource always resets it to MODE_URI.
     */
    private static int MODE_URI = 1, MODE_RESOURCE = 2;

    private ExecutorService executor;

    //source
    private Context context;
    private Uri uri;
    private int resourceId;
    private int maxSize;
    private int mode = MODE_URI;

    /**
     * Bound to the looper of the thread that constructs the instance, which is where callbacks
     * run.
     */
    private final Handler handler = new Handler();
    //callback
    BitmapCallback callback;

    public static BitmapLoadTask getInstance() {
        return instance;
    }

    /**
     * Calling init again keeps the same instance but replaces its executor with a new one.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BitmapLoadTask();
        }
        instance.createExecutor();
    }

    /**
     * Shutting down lets already submitted decodes finish, and their callbacks still fire.
     */
    public static void release() {
        if (instance != null) {
            instance.cleanup();
        }

        instance = null;
    }

    /**
     * Needs init first, or executor is null. Source fields and callback are read when the task
     * is submitted.
     */
    public void execute() {
        final Context context = this.context;
        final Uri uri = this.uri;
        final int resourceId = this.resourceId;
        final int maxSize = this.maxSize;
        final int mode = this.mode;
        final BitmapCallback callback = this.callback;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread; a failed decode posts null to the callback.
                final Bitmap bitmap = mode == MODE_RESOURCE ? BitmapDecoder.decodeResource(context, resourceId, maxSize) : BitmapDecoder.decodeUri(context, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBitmapReady(bitmap);
                        }
                    }
                });
            }
        });

    }


    public void createExecutor() {
        if (executor != null) {
            cleanup();
        }

        // One thread means tasks run strictly in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void setSource(Context context, Uri uri, int maxSize) {
        this.context = context;
        this.uri = uri;
        this.maxSize = maxSize;
        mode = MODE_URI;
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    public void cleanup() {
        if (executor != null) {
            executor.shutdown();
        }
        // The running task holds its own copy of the context, so clearing it here does not affect
        // that task.
        context = null;
    }

}
