/*
 * Holds a GPU filter built from the given shaders, plus a Runnable that uploads a bitmap into a GL
 * texture whose id is shared through an AtomicInteger. The updater takes its bitmap either fixed
 * at construction or fresh from a BitmapSupplier on each run. It uploads the bitmap with
 * TextureUploader and writes the new id back, so every holder of the same AtomicInteger sees it.
 * The value -1 marks that no texture exists yet. run makes GL calls, so it must execute on a
 * thread with a current GL context.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.TextureUploader;

import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class TextureFilter extends GPUImageFilter {

    public TextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public static class TextureUpdater implements Runnable {
        private final AtomicInteger textureId;
        private final boolean flipped;
        private Bitmap bitmap;
        private BitmapSupplier bitmapSource;

        public TextureUpdater(AtomicInteger textureId, Bitmap bitmap, boolean flipped) {
            this.textureId = textureId;
            this.bitmap = bitmap;
            this.flipped = flipped;
        }

        public TextureUpdater(AtomicInteger textureId, BitmapSupplier bitmapSupplier, boolean flipped) {
            this.textureId = textureId;
            this.bitmapSource = bitmapSupplier;
            this.flipped = flipped;
        }

        @Override
        public void run() {
            // The supplier constructor leaves the fixed bitmap null, and whenever a supplier is
            // set its bitmap always wins.
            Bitmap bitmap = this.bitmap;
            if (this.bitmapSource != null) {
                bitmap = this.bitmapSource.getBitmap();
            }
            // First upload, so there is nothing to delete. A null or recycled bitmap leaves the id
            // at -1.
            if (this.textureId.get() == -1) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // flipped is passed as uploadTexture's third argument; the second argument is
                    // always -1.
                    if (this.flipped) {
                        int newTextureId = TextureUploader.uploadTexture(bitmap, -1, true);
                        this.textureId.set(newTextureId);
                        return;
                    }
                    int newTextureId = TextureUploader.uploadTexture(bitmap, -1, false);
                    this.textureId.set(newTextureId);
                    return;
                }
                return;
            }

            // Example: with id 5 and a live bitmap, texture 5 is deleted, the bitmap is uploaded
            // again and the new id is stored. A null or recycled bitmap leaves texture 5 in place.
            if (bitmap != null && !bitmap.isRecycled()) {
                GLES20.glDeleteTextures(1, new int[]{this.textureId.get()}, 0);
                if (this.flipped) {
                    int newTextureId2 = TextureUploader.uploadTexture(bitmap, -1, true);
                    this.textureId.set(newTextureId2);
                    return;
                }
                int newTextureId2 = TextureUploader.uploadTexture(bitmap, -1, false);
                this.textureId.set(newTextureId2);
            }
        }
    }
}
