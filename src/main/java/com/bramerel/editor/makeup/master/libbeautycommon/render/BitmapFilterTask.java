/*
 * Applies a GPU image filter to a bitmap on a background thread and returns the result to a
 * listener on the main thread. runFilter builds a task, stores its inputs with setParams and
 * starts it on a shared cached thread pool, so several tasks can run at the same time. The
 * listener gets the filtered bitmap in onPostExecute.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * A background task for {@link GPUImageFilter} processing on a given {@link Bitmap}.
 */
public class BitmapFilterTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Cached pool shared by all tasks; it creates threads as needed instead of using AsyncTask's
     * default serial executor.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Bitmap bitmap;
    private GPUImageFilter filter;
    private OnPostFilteredListener listener;

    public static void runFilter(Bitmap bitmap, GPUImageFilter filter,
            OnPostFilteredListener listener) {
        BitmapFilterTask task = new BitmapFilterTask();
        task.setParams(bitmap, filter, listener);
        task.executeOnExecutor(EXECUTOR);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
    	long startTime=System.currentTimeMillis();
        // Filtering happens here off the main thread; the elapsed milliseconds are logged.
        Bitmap bmp=AsyncGpuFliterUtil.filter(bitmap, filter);
        Log.e("_________","doInBackground"+(System.currentTimeMillis()-startTime));
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if (listener != null) {
            bitmap = null;
            listener.postFiltered(bmp);
        }
    }

    public void setParams(Bitmap bitmap, GPUImageFilter filter, OnPostFilteredListener listener) {
        this.bitmap = bitmap;
        this.filter = filter;
        this.listener = listener;
    }
}
