/*
 * Downloads one URL to a local file on a new thread and reports progress, failure and the final
 * result through a DownloadListener on the Handler's thread. execute(url, path) stores the
 * arguments and starts the thread. run calls downloadFile and then posts onPostExecute. A progress
 * percentage is posted after each read of up to 4096 bytes. The Handler binds to the Looper of the
 * thread that constructs the task, so that thread must have one.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.e;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private Handler handler = new Handler();

    /**
     * These counters are written by the download thread and read by posted runnables, which see
     * totalRead as it is when they run, not as it was when they were posted.
     */
    private int lastReadCount = 0;
    private long totalRead = 0;
    private int contentLength = 0;
    private DownloadListener listener;
    private String[] urls;

    protected boolean downloadFile() {
        try {
            URL url = new URL(urls[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            // follow permanent redirects
            while (connection.getResponseCode() == 301) {
                // Each 301 hop opens a new connection with the same timeout and method; other
                // redirect codes fall through to the 200 check.
                url = new URL(connection.getHeaderField("Location"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
            }

            if (connection.getResponseCode() != 200) {
                // A non-200 code throws here, and the catch below turns it into the failure
                // callback and a false result.
                throw new RuntimeException(String.valueOf(connection.getResponseCode()));
            }
            // -1 when the server sends no length
            contentLength = connection.getContentLength();
            try (InputStream is = connection.getInputStream();
                 FileOutputStream ofs = new FileOutputStream(urls[1])) {
                byte[] buffer = new byte[4096];
                while ((lastReadCount = is.read(buffer)) != -1) {
                    totalRead += lastReadCount;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, 2048 of 8192 bytes reads as 25; an unknown length
                            // reports 0.
                            onProgressUpdate2(contentLength > 0 ? (int) (totalRead * 100 / contentLength) : 0);
                        }
                    });

                    ofs.write(buffer, 0, lastReadCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // After this failure callback, run still posts onPostExecute(false), so the
                // listener hears both.
                handler.post(() -> listener.onImageDownLoadFaile());
            }
            return false;
        }

        // Success needs an output path, at least one byte, and, when the length is known, an exact
        // byte match; 4096 of 8192 bytes returns false without the failure callback.
        if (urls[1] == null || totalRead == 0 || (contentLength >= 0 && contentLength != totalRead)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * params[0] is the URL and params[1] the output file path; each call starts a new thread.
     */
    public void execute(String... params) {
        this.urls = params;
        (new Thread(this)).start();
    }

    protected void onPostExecute2(boolean result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    protected void onProgressUpdate2(Integer... progress) {
        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final boolean rst = downloadFile();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute2(rst);
            }
        });
    }

    public interface DownloadListener {
        /**
         * Receives the Boolean result of downloadFile.
         */
        void onPostExecute(Object result);

        void onProgressUpdate(Integer... progress);

        void onImageDownLoadFaile();
    }
}
