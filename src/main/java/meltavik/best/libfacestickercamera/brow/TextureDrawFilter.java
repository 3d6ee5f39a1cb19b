/*
 * Extends GPUDrawFilter with a Runnable that turns a bitmap into a GL texture and publishes the
 * texture ID through a shared AtomicInteger, where -1 marks that no texture is loaded yet. The
 * task calls GLES20 and OpenGlUtils, so it has to run on the thread that holds the GL context.
 */
package meltavik.best.libfacestickercamera.brow;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;

import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * Draw filter with a helper task that loads a bitmap into a GL texture.
 */
public class TextureDrawFilter extends GPUDrawFilter{
    public TextureDrawFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Loads the supplied bitmap into a texture, replacing the previous texture when one is already set.
     */
    protected static class BitmapTextureLoader implements Runnable {

        private final boolean flip;

        private Bitmap bitmap;
        /**
         * Shared with whoever created the loader; the loader writes each newly uploaded texture ID
         * into it.
         */
        private final AtomicInteger textureId;
        private BitmapSupplier bitmapProvider;

        public BitmapTextureLoader(AtomicInteger textureId,  BitmapSupplier bitmapProvider, boolean flip) {
            this.textureId = textureId;
            this.bitmapProvider = bitmapProvider;
            this.flip = flip;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            // A supplier takes priority; the bitmap field is used only when no supplier was given.
            if(bitmapProvider!=null) {
                bitmap =   bitmapProvider.getBitmap();
            }else{
                bitmap = this.bitmap ;
            }

            // In both branches, a null or recycled bitmap leaves the current texture ID unchanged.
            if (textureId.get() == -1) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    if(flip){
                        // flip is passed through as the third argument to loadTexture.
                        int textureLoad = OpenGlUtils.loadTexture(bitmap, -1,true);
                        textureId.set(textureLoad);
                    }else {
                        int textureLoad = OpenGlUtils.loadTexture(bitmap, -1,false);
                        textureId.set(textureLoad);
                    }
                }
            } else {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The old texture is deleted before the new one is loaded, so repeated runs do
                    // not pile up GL textures.
                    GLES20.glDeleteTextures(1, new int[]{textureId.get()}, 0);
                    if(flip){
                        int textureLoad = OpenGlUtils.loadTexture(bitmap, -1,true);
                        textureId.set(textureLoad);
                    }else {
                        int textureLoad = OpenGlUtils.loadTexture(bitmap, -1,false);
                        textureId.set(textureLoad);
                    }
                }
            }
        }
    }


}
