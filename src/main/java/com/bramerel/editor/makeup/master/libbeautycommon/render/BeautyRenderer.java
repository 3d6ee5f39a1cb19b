/*
 * Draws one GPU image filter onto a GL surface, with input from a bitmap, camera preview frames or
 * a SurfaceTexture. Work from other threads (bitmap uploads, filter swaps, preview conversions) is
 * queued in runQueue and drained at the start of each onDrawFrame, so every GL call runs on the GL
 * thread. adjustSize turns the image size, surface size, rotation and flips into the vertex matrix
 * held by geometry and the texture coordinates that draw uses. onSurfaceCreated must come before
 * any draw so the filter is initialised, and onSurfaceChanged supplies the surface size that
 * adjustSize and the filter need.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.editor.makeup.face.process.TextureUploader;
import com.bramerel.editor.makeup.view.transform.FitMatrixFactory;
import com.bramerel.editor.makeup.view.transform.GeometryHelper;
import com.bramerel.editor.makeup.view.transform.TransformMatrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BeautyRenderer
        implements GLSurfaceView.Renderer, Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {

    public interface RenderRequestListener {
        void onRequestRenderer();
    }


    /**
     * Full-screen quad in clip space as a triangle strip of four (x, y) corners; it only sizes
     * cubeBuffer, whose contents later come from geometry.
     */
    private final float[] CUBE_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private GeometryHelper geometry = new GeometryHelper();
    private TransformMatrix mvpMatrix;

    private GPUImageFilter filter;
    /**
     * Public monitor notified after every surface size change, so other threads can wait for the
     * surface to be sized.
     */
    public final Object lock = new Object();

    /**
     * Direct buffers in native byte order, 4 bytes per float, as glVertexAttribPointer requires
     * for client-side arrays.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private int imageWidth;
    private int imageHeight;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Rotation rotation;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * -1 means no texture exists; draws are skipped and the next upload creates a new one.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture = null;
    private final Queue<Runnable> runQueue;
    private IntBuffer pixelBuffer;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean needsResize = false;
    private float[] backgroundColor;

    private RenderRequestListener requestListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays false until a bitmap is set or the first preview frame sizes the image, so nothing is
     * drawn before real content exists.
     */
    private boolean hasFrame = false;
    private int padding;
    private boolean paused = false;

    public BeautyRenderer(GPUImageFilter filter) {

        this.filter = filter;
        runQueue = new LinkedList<Runnable>();

        cubeBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE_VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Needs the surface and image sizes; before both are known the matrix is left as it was and
     * only the buffers are refreshed.
     */
    private void adjustSize() {
        float sW = 0;
        float sH = 0;

        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            // The width and height are swapped for these rotations
            sW = surfaceHeight;
            sH = surfaceWidth;
        } else {
            sW = surfaceWidth;
            sH = surfaceHeight;
        }

        // Calculate output image width and height scaled to fit surface 

        float s = Math.min(sW / imageWidth, sH / imageHeight);

        int visibleWidth = Math.round(imageWidth * s);
        int visibleHeight = Math.round(imageHeight * s);

        float[] textureCords;

        textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        // Guards the divisions by surface size below and keeps the fit matrix from being built
        // with zero sizes.
        if (surfaceWidth != 0 && surfaceHeight != 0 && imageWidth != 0 && imageHeight != 0) {
            mvpMatrix = new TransformMatrix();

            // Scales by the image-to-surface ratio about the corner (-1, -1); a 1000x500 image on
            // a 2000x1000 surface gives 0.5 on each axis before the fit matrix is applied.
            mvpMatrix.scaleAround2D(imageWidth * 1f / surfaceWidth, imageHeight * 1f / surfaceHeight, -1f, -1f);

            TransformMatrix matrix = FitMatrixFactory.createFitMatrix(imageWidth, imageHeight, surfaceWidth, surfaceHeight);
            mvpMatrix.multiply(matrix);
            geometry.setMatrix(mvpMatrix);
        }
        updateCubeBuffer();

        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    /**
     * Only the first queued BitmapUploadTask is removed; returning right after the removal also
     * ends the loop before the iterator is used again.
     */
    private void cancelPendingUploads() {
        synchronized (runQueue) {
            for (Runnable runnable : runQueue) {
                if (runnable instanceof BitmapUploadTask) {
                    runQueue.remove(runnable);
                    return;
                }
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared before the queue runs, so queued tasks such as uploads happen on a fresh frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Drained under the lock so producers on other threads cannot add while tasks run; every
        // task runs on this GL thread.
        synchronized (runQueue) {
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }

        // updateTexImage latches the newest SurfaceTexture frame; any exception from it is ignored
        // and drawing continues.
        try {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }
        if (textureId == -1 || !hasFrame) {
            return;
        }
        // A custom background needs at least four values (RGBA); otherwise the clear is
        // transparent white.
        if (backgroundColor != null && backgroundColor.length >= 4) {
            GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            GLES20.glClearColor(1, 1, 1, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        if (filter != null) {
            filter.draw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        if (requestListener != null) {
            requestListener.onRequestRenderer();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // pixelBuffer grows but never shrinks, so a 640x480 frame after a 1280x720 one reuses the
        // larger buffer.
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // Allocated with one int per RGBA pixel, and again when a larger preview frame arrives.
        if (pixelBuffer == null || pixelBuffer.capacity() < previewSize.width * previewSize.height) {
            pixelBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A frame is dropped while earlier work is still queued, so conversions never pile up; its
        // buffer is still returned to the camera.
        if (runQueue.isEmpty()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {

                    // The image size and matrix are reset only when forced or when the preview
                    // width changes.
                    if (needsResize || imageWidth != previewSize.width) {
                        imageWidth = previewSize.width;
                        imageHeight = previewSize.height;
                        needsResize = false;
                        adjustSize();
                        hasFrame = true;
                    }
                    // While paused the frame is not converted or uploaded, yet its buffer still
                    // goes back to the camera below.
                    if(!paused) {
                        GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, pixelBuffer.array());
                        textureId = TextureUploader.uploadPreviewFrame(pixelBuffer, previewSize, textureId);
                    }
                    // Returns the buffer to the camera after conversion, so the camera can reuse
                    // it for a later frame.
                    camera.addCallbackBuffer(data);
                }
            });
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;


        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    /**
     * Must be called with the GL context current; resetting to -1 makes later draws skip until a
     * new upload.
     */
    public void deleteTexture() {
        if (textureId != -1) {
            final int[] mTextures = {textureId};
            GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
            textureId = -1;
        }
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * Runs the given Runnable on the GL thread.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    /**
     * The swap is deferred to the GL thread; the old filter is destroyed before the new one is
     * initialised, and the new one gets the current surface size.
     */
    public void setFilter(final GPUImageFilter newFilter) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                final GPUImageFilter oldFilter = filter;
                filter = newFilter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                if (filter != null) {
                    filter.init();
                    GLES20.glUseProgram(filter.getProgram());
                    filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    /**
     * Uploads with mirroring on and recomputes the geometry for the new bitmap size.
     */
    public void setImage(Bitmap bitmap) {
        setImageWithFlip(bitmap, true, true);
    }

    /**
     * hasFrame and paused change at once on the caller thread, while the upload waits for the next
     * draw; a still-queued earlier upload is dropped first.
     */
    public void setImageWithFlip(Bitmap bitmap, boolean flip, boolean adjustSize) {
        hasFrame = true;
        paused = false;
        cancelPendingUploads();
        runOnDraw(new BitmapUploadTask(bitmap, flip, adjustSize));
    }


    /**
     * Geometry is recomputed at once on the calling thread; in the constructor no sizes are known
     * yet, so only the texture coordinates take effect.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustSize();
    }

    public void updateCubeBuffer() {
        cubeBuffer.clear();
        cubeBuffer.put(geometry.getVertices()).position(0);
    }

    /**
     * Queued upload of a bitmap into a new texture, run on the GL thread.
     */
    private class BitmapUploadTask implements Runnable {
        private final boolean resize;
        private final boolean mirror;
        private final Bitmap bitmap;

        private BitmapUploadTask(Bitmap bitmap, boolean mirror, boolean resize) {
            this.bitmap = bitmap;
            this.resize = resize;
            this.mirror = mirror;
        }

        @Override
        public void run() {
            // A null or recycled bitmap is skipped, leaving the current texture in place.
            if (bitmap == null || bitmap.isRecycled()) return;

            try {

                Bitmap bmp = null;
                // An odd width is cut to the next even width before upload
                if (bitmap.getWidth() % 2 == 1) {
                    bmp = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(bmp);
                    cv.drawARGB(0, 0, 0, 0);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        cv.drawBitmap(bitmap, 0, 0, null);
                    }
                    padding = 1;
                } else
                    padding = 0;

                // The old texture is deleted first, so the uploader is handed -1.
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                    textureId = -1;
                }

                textureId = TextureUploader.uploadTexture(bmp != null ? bmp : bitmap, textureId, mirror);

                if (bmp != null)
                    bmp.recycle();

                // Image size comes from the source bitmap, not the narrowed copy.
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                if (resize) {
                    adjustSize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
