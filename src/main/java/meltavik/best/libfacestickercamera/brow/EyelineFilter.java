/*
 * Draws the camera frame and then overlays an eyeliner texture on the face mesh, with a tint and a
 * mix strength set by the caller. Each draw first renders the input texture as a full-screen quad
 * with the shader in its origin mode. Once a texture has been loaded, it then blends the eyeliner
 * over the frame in two mesh draws that read shared coordinates from FaceMeshBuffers. The texture
 * arrives lazily: setBitmapSource queues a BitmapTextureLoader through runOnDraw, which runs
 * inside the next draw and stores the GL handle in textureId. Face updates through
 * notifySGFaceChanged refresh those buffers or suspend rendering, and uniform locations are only
 * filled in by onInit.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EyelineFilter extends TextureDrawFilter implements FaceInfoManager.Listener, IntensityCallback {
    /**
     * Uniform locations looked up in onInit; until then they hold the int default 0.
     */
    private int isOriginLocation;
    private int mixCoefLocation;
    private int colorTextureLocation;

    /**
     * RGBA tint sent to colorRGBTexture during the overlay pass; the base pass sends opaque black
     * instead.
     */
    private float[] color = new float[]{
            0.9f, 0.1f, 0.2f, 1.0f
    };
    /**
     * Strength sent to mixCOEF for the overlay pass only; setIntensity writes it directly, and the
     * base pass always uses 1.0.
     */
    private float mixCoef = 0.6f;
    /**
     * GL handle of the eyeliner texture, written by BitmapTextureLoader when its queued upload
     * runs. -1 means nothing is loaded, and draw then draws only the base frame.
     */
    private final AtomicInteger textureId = new AtomicInteger(-1);
    private final Context context;
    private final String filterName;

    public EyelineFilter(String filterName, Context context) {
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n varying vec2 textureCoordinate;\n void main()\n{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;\n}", filterName);
        this.filterName = filterName;
        this.context = context;
    }

    /**
     * Chooses the eyeliner image by precedence: a set ContourDefaults.contourIndex wins over
     * SmoothDefaults.eyeLevel, and with both at -1 the supplier yields null. The static fields are
     * read each time the supplier is called, not when it is built. For a theme level, a missing
     * theme or a theme without an eyeline entry also yields null.
     */
    private BitmapSupplier createBitmapSupplier() {
        BitmapSupplier bitmapSupplier = () -> {
            Bitmap image;
            if (ContourDefaults.contourIndex != -1) {
                image = EyelinerMaterial.getInstance().getImage(ContourDefaults.contourIndex);
            } else if (SmoothDefaults.eyeLevel != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                if (themeParam == null || themeParam.getEyeline() == null) {
                    return null;
                }
                return ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel, themeParam.getEyeline().getRes_name());
            } else {
                return null;
            }
            return image;
        };
        return bitmapSupplier;
    }

    /**
     * Queued through runOnDraw; draw runs queued tasks right after glUseProgram, so this uniform
     * write lands on this filter's program.
     */
    private void uploadColor() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(colorTextureLocation, 1, color, 0);
            }
        });

    }

    /**
     * Sets isOrigin to 1 via setFloat; draw also rewrites isOrigin on both of its passes.
     */
    private void applyOriginFlag() {
        setFloat(isOriginLocation, 1f);
    }

    private void applyMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    /**
     * Maps the intensity one-to-one onto mixCoef, which only affects the overlay pass.
     */
    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // The copy shares this filter's color array, because setColor stores the reference. It
        // gets a fresh supplier, so it loads its own texture instead of reusing this textureId.
        EyelineFilter eyelineFilter = new EyelineFilter(filterName, context);
        eyelineFilter.setMixCoef(mixCoef);
        eyelineFilter.setColor(color);
        eyelineFilter.setBitmapSource(createBitmapSupplier());
        return eyelineFilter;
    }

    @Override
    public void draw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int error;

        GLES20.glUseProgram(this.mGLProgId);
        // Queued tasks, such as uniform uploads and the texture load, run here while this program
        // is current, even when the init check below then ends the draw.
        runPendingOnDrawTasks();
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        if (!this.mIsInitialized) {
            return;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Base pass: the input frame is drawn with mixCOEF 1, isOrigin 1 and an opaque black tint.
        GLES20.glUniform1f(this.mixCoefLocation, 1.0f);
        GLES20.glUniform1f(this.isOriginLocation, 1.0f);
        float[] temp = new float[]{
                0.f, 0.f, 0.f, 1.f
        };
        GLES20.glUniform4fv(colorTextureLocation, 1, temp, 0);

        // With an input id of -1 nothing is bound, and unit 0 keeps whatever texture it already
        // held.
        if (inputTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
        }

        // 上传顶点坐标和纹理坐标
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        // Both buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position; a moved position would shift every vertex.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        textureBuffer.position(0);
        // 上传纹理坐标
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);

        // Until the eyeliner texture is loaded, only the base frame is drawn.
        if (this.textureId.get() == -1) {
            // Depth testing was turned off for the whole draw, so it is restored on this early
            // exit too.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }

        // 启用混合模式
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source is added unscaled while the destination is scaled by one minus source alpha
        // (premultiplied-alpha blending): a texel with alpha 0.4 keeps 60% of the frame under it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(this.mixCoefLocation, this.mixCoef);
        GLES20.glUniform1f(this.isOriginLocation, 0.0f);

        GLES20.glUniform4fv(this.colorTextureLocation, 1, this.color, 0);

        // 绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // The eyeliner goes on unit 2, and the same sampler uniform the base pass used is pointed
        // at it, so this pass samples the eyeliner rather than the frame.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId.get());
        GLES20.glUniform1i(this.mGLUniformTexture, 2);

        // The first mesh draw uses the first normalized coordinate set with the mask coordinates;
        // the second repeats with the second set and the mirrored mask. Each draws getPointCount()
        // >> 1 vertices, so a count of 120 gives 60.
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getNormalizedCoords1Buffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getMaskBuffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, FaceMeshBuffers.getPointCount() >> 1);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getNormalizedCoords2Buffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getMirroredMaskBuffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, FaceMeshBuffers.getPointCount() >> 1);
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Unit 2 is still the active unit, so this unbinds the eyeliner texture there before later
        // filters run.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBitmapSource(BitmapSupplier source) {
        // The load is deferred to the next draw so that it runs while the GL context is current.
        this.runOnDraw(new BitmapTextureLoader(this.textureId, source, true));
    }

    public void setColor(float[] color) {
        // Stores the array itself, so later changes to its elements show up in the next overlay
        // pass.
        this.color = color;
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
    }

    /**
     * Skips rendering while no face is detected; otherwise refreshes the face mesh buffers.
     */
    @Override
    public void notifySGFaceChanged(FaceInfoManager faceInfoManager) {
        if (!faceInfoManager.hasFaces()) {
            ignoreRendering = true;
            return;
        }
        // FaceMeshBuffers is static and shared with EyeshadowFilter, which refreshes it the same
        // way.
        FaceMeshBuffers.refresh();
        ignoreRendering = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 after the delete makes a later draw fall back to the base pass instead
        // of binding a deleted handle.
        if (this.textureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId.get()}, 0);
            this.textureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are looked up after super.onInit, once getProgram() has a program. A name the
        // shader lacks yields -1, and GL ignores uniform writes to -1.
        this.mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        this.colorTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        this.isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        // The color upload and the texture load are queued here and take effect on the first draw.
        uploadColor();
        applyMixCoef();
        applyOriginFlag();
        setBitmapSource(createBitmapSupplier());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Nothing size-dependent is set here, unlike EyeshadowFilter's singleStepOffset.
        super.onOutputSizeChanged(width, height);
    }
}
