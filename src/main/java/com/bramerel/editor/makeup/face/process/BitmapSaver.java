/*
 * Encodes one configured Bitmap and writes it to a file path on a single background thread.
 * Progress, completion and errors reach the SaveCallback on the main thread. The shared instance
 * exists only between initialize and release; outside that span getInstance returns null. Callers
 * configure, set a callback, then save. The task reads the fields when it runs, not when
 * submitted. initialize restarts the executor, which clears the stored bitmap, so configure must
 * follow it.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapSaver {
    private static BitmapSaver instance;
    Bitmap bitmap;
    SaveCallback callback;
    Bitmap.CompressFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    String path;

    public interface SaveCallback {
        void onSaved(String path, Uri uri);

        void onError(Exception exception);

        void onProgress(int progress);
    }

    // Khai báo, cài đặt các file trong thư mục để lưu, cài đặt, lưu
    // và thả ra nếu đã lưu xong ảnh
    public static BitmapSaver getInstance() {
        return instance;
    }

    /**
     * The context is not used. A repeat call keeps the same instance but replaces its executor.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new BitmapSaver();
        }
        instance.restartExecutor();
    }

    /**
     * After this, getInstance returns null until initialize runs again.
     */
    public static void release() {
        BitmapSaver bitmapSaver = instance;
        if (bitmapSaver != null) {
            bitmapSaver.stopExecutor();
        }
        instance = null;
    }

    public void save() {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The whole encoded image is built in memory at quality 100 before the file is
                    // opened.
                    BitmapSaver.this.bitmap.compress(BitmapSaver.this.format, 100, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    int length = bytes.length;
                    fileOutputStream = new FileOutputStream(BitmapSaver.this.path);
                    // Ghi dữ liệu thành 100 phần bằng nhau, phần dư được ghi sau cùng
                    int chunkSize = length / 100;
                    int chunkedLength = chunkSize * 100;
                    int remainder = chunkedLength < length ? length - chunkedLength : 0;
                    for (int step = 0; step < 100; step++) {
                        fileOutputStream.write(bytes, chunkSize * step, chunkSize);
                        String message = "aaa  progress:" + step;
                        // Posts progress 0 to 99, one value per chunk. callback is read on the
                        // main thread when each message runs, not when it is posted.
                        final int progress = step;
                        // Báo tiến trình lưu lên luồng chính
                        BitmapSaver.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (BitmapSaver.this.callback != null) {
                                    BitmapSaver.this.callback.onProgress(progress);
                                }
                            }
                        });
                    }
                    // Both branches post 100 once every byte is written, whether or not a
                    // remainder exists.
                    if (remainder > 0) {
                        fileOutputStream.write(bytes, chunkedLength, remainder);
                        BitmapSaver.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (BitmapSaver.this.callback != null) {
                                    BitmapSaver.this.callback.onProgress(100);
                                }
                            }
                        });
                    } else {
                        BitmapSaver.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (BitmapSaver.this.callback != null) {
                                    BitmapSaver.this.callback.onProgress(100);
                                }
                            }
                        });
                    }

                    // Đóng luồng, và gọi những hành động sau khi lưu xong thông qua callback mới
                    fileOutputStream.close();
                    fileOutputStream = null;
                    byteArrayOutputStream.close();
                    // A file-scheme Uri for the saved path, passed to onSaved together with the
                    // path.
                    final Uri fromFile = Uri.fromFile(new File(BitmapSaver.this.path));
                    if (BitmapSaver.this.callback != null) {
                        BitmapSaver.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BitmapSaver.this.callback.onSaved(BitmapSaver.this.path, fromFile);
                            }
                        });
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Đóng file nếu có lỗi
                    if (fileOutputStream != null) {
                        // Any exception, such as a null bitmap or path or an I/O error, lands
                        // here; the stream is closed if it was open and onError is posted.
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }

                    // Nếu có đăng ký lắng nghe thì gọi callback
                    if (BitmapSaver.this.callback != null) {
                        BitmapSaver.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BitmapSaver.this.callback.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    public void restartExecutor() {
        if (this.executor != null) {
            stopExecutor();
        }
        this.executor = Executors.newFixedThreadPool(1);
    }

    /**
     * The context is not used. The bitmap is kept by reference, so it must not be recycled before
     * the save runs.
     */
    public void configure(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat compressFormat) {
        this.bitmap = bitmap;
        this.path = path;
        this.format = compressFormat;
    }

    public void setCallback(SaveCallback saveCallback) {
        this.callback = saveCallback;
    }

    public void stopExecutor() {
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            executorService.shutdown();
        }
        this.bitmap = null;
    }
}
