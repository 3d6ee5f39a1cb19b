/*
 * Decodes an image from a Uri on a single background thread, downsamples large images, rotates
 * them upright by their orientation, and hands the Bitmap or null to an OnBitmapListener. Callers
 * share one instance. They must call resetExecutor and then setSource before loadBitmapAsync,
 * because the executor starts null and the task reads context and uri only when it runs. The
 * listener is called on the executor's worker thread.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import org.obvivex.lib.bitmap.ExifImageUtils;
import org.obvivex.lib.bitmap.OnBitmapListener;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
    private static BitmapLoader instance;
    private ExecutorService executor;
    private Context context;
    private Uri uri;

    /**
     * Created lazily on first call and kept in a static field afterward.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Returns degrees from EXIF for file Uris, delegates to ExifImageUtils for content Uris, and
     * returns -1 for other schemes or a failed file read.
     */
    public int getOrientation(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme.equalsIgnoreCase("file")) {
            try {
                return ExifImageUtils.exifToDegrees(new ExifInterface(uri.getPath()).getAttributeInt("Orientation", 1));
            } catch (Exception unused) {
                return -1;
            }
        } else if (scheme.equalsIgnoreCase("content")) {
            return ExifImageUtils.getContentOrientation(context, uri);
        } else {
            return -1;
        }
    }

    // Đọc và xoay ảnh trên luồng của ExecutorService, kết quả trả về qua listener
    public void loadBitmapAsync(OnBitmapListener listener) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Nếu không đọc được uri thì cho callback của listener trả về null
                if (BitmapLoader.this.uri == null) {
                    if (listener != null) {
                        listener.onBitmapLoaded(null);
                    }
                    return;
                }

                // Khởi tạo bitmap với mặc định ban đầu là null
                Bitmap bitmap;
                Bitmap result = null;
                try {
                    InputStream inputStream = BitmapLoader.this.context.getContentResolver().openInputStream(BitmapLoader.this.uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This pass fills outWidth and outHeight without allocating pixels. It
                    // consumes and closes the stream, so each real decode below opens a fresh one.
                    options.inJustDecodeBounds = true;
                    decodeAndClose(inputStream, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    if (height > width) {
                        // The shorter side divided by 540 becomes the sample size: a 3024×4032
                        // portrait gives 3024/540 = 5. A short side under 1080 gives 0 or 1, so
                        // the image is read at full size with default options.
                        int sampleSize = width / 540;

                        // Nếu cạnh ngắn >= 1080 thì giảm kích thước ảnh
                        if (sampleSize >= 2) {
                            // Cắt nhỏ ảnh bằng thuộc tính sample size dựa vào kích thước của nó
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            options.inDither = false;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmap = decodeAndClose(BitmapLoader.this.context.getContentResolver().openInputStream(BitmapLoader.this.uri), options);
                        }

                        // Ảnh nhỏ thì đọc nguyên kích thước
                        else {
                            bitmap = decodeAndClose(BitmapLoader.this.context.getContentResolver().openInputStream(BitmapLoader.this.uri), null);
                        }

                    } else {
                        // For landscape and square images, height is the shorter side and the same
                        // 540 rule applies.
                        int sampleSize = height / 540;
                        if (sampleSize >= 2) {
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            options.inDither = false;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmap = decodeAndClose(BitmapLoader.this.context.getContentResolver().openInputStream(BitmapLoader.this.uri), options);
                        } else {
                            bitmap = decodeAndClose(BitmapLoader.this.context.getContentResolver().openInputStream(BitmapLoader.this.uri), null);
                        }
                    }

                    if (bitmap == null) {
                        if (listener != null) {
                            listener.onBitmapLoaded(null);
                        }
                        return;
                    }

                    // Đọc góc xoay của ảnh
                    int rotation = 0;
                    // If reading the orientation fails, rotation stays 0; with 0 or an unknown
                    // orientation (-1) the bitmap is used unrotated.
                    try {
                        rotation = BitmapLoader.this.getOrientation(BitmapLoader.this.context, BitmapLoader.this.uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (rotation > 0) {
                            Matrix matrix = new Matrix();
                            // createBitmap builds a new, filtered bitmap through the rotation
                            // matrix; width and height swap for 90 or 270 degrees.
                            matrix.postRotate((float) rotation);
                            if (!(bitmap == null || bitmap.isRecycled())) {
                                // Kiểu xoay nếu có xoay ảnh và set bitmap xoay
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    result = bitmap;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Reached after success or after any caught failure, where result stays null. The
                // early returns above deliver null themselves, so each run makes one
                // onBitmapLoaded call.
                if (listener != null) {
                    listener.onBitmapLoaded(result);
                }
            }
        });
    }

    // Ngừng nhận việc mới ở executor cũ và tạo một executor mới
    public void resetExecutor() {
        // Tasks already queued on the old executor still run. The new pool has one thread, so
        // loads run one at a time in submission order.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Only stores the references. A queued task reads them when it runs, so calling this before
     * then changes which image it loads.
     */
    public void setSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Closes the stream in finally, even when decoding throws. Returns null for a bounds-only
     * decode or undecodable data.
     */
    private static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            ExifImageUtils.closeQuietly(in);
        }
    }
}
