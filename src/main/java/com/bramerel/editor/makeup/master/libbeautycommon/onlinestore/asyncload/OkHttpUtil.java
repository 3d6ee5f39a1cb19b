/*
 * Holds one lazily created OkHttp client. post enqueues a caller's request. downLoad enqueues a
 * GET, streams the body to a file through save with percentage reports, unpacks it when the path
 * ends in .zip, and then reports success. Any failed request, bad status, empty body or write
 * error ends in onDownLoadFailure instead.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload;

import org.obvivex.lib.io.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared OkHttp client for the material lists and the material downloads. Callbacks run on
 * OkHttp's worker threads.
 */
public class OkHttpUtil {

    public interface DownloadFileListener {
        void onDownLoadFailure();

        /** Called with Boolean.TRUE once the file is saved (and unpacked, for a zip). */
        void onPostExecute(Object result);

        /** The percentage downloaded so far. */
        void onProgressUpdate(Integer... values);
    }

    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized, so two threads calling it for the first time at once still share one instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void post(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    /**
     * Downloads url into the file downFilePath; a zip is then unpacked into contentDir.
     */
    public void downLoad(final DownloadFileListener listener, String url, final String contentDir,
                         final String downFilePath) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownLoadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body on every path, including the early failure
                // return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownLoadFailure();
                        return;
                    }
                    save(body, new File(downFilePath), listener);
                    // Decided by the file path alone, not by the response's content type.
                    if (downFilePath.endsWith(".zip")) {
                        ZipUtil.unzip(downFilePath, contentDir);
                    }
                    listener.onPostExecute(Boolean.TRUE);
                } catch (IOException e) {
                    // Removes a partly written file, so a later attempt never finds a truncated
                    // download.
                    new File(downFilePath).delete();
                    listener.onDownLoadFailure();
                }
            }
        });
    }

    private static void save(ResponseBody body, File file, DownloadFileListener listener) throws IOException {
        long total = body.contentLength();
        long done = 0;
        // Starting at -1 makes the first chunk always report, even at 0%.
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // For example, 50000 of 200000 bytes gives 25. An unknown length (contentLength
                // -1) keeps every report at 0 until the final 100.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != reported) {
                    reported = percent;
                    listener.onProgressUpdate(percent);
                }
            }
        }
        // Sent after the streams close, so 100 arrives even for an unknown length. A known length
        // that reached 100 in the loop reports it twice.
        listener.onProgressUpdate(100);
    }
}
