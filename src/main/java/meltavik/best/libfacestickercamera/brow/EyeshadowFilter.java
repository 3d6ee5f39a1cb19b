/*
 * Draws the camera frame and then blends an eyeshadow texture onto the face mesh at a strength set
 * by the caller. Its shader takes two texture coordinate attributes. In the overlay pass,
 * FaceMeshBuffers' triangle buffers feed the first attribute and its mask buffers feed the second,
 * while the eyeshadow texture sits on unit 2 next to the frame on unit 0. The texture handle
 * arrives asynchronously through a BitmapTextureLoader queued with runOnDraw, and draw shows only
 * the base frame until it does. onOutputSizeChanged supplies the per-pixel step that the shader
 * reads as singleStepOffset.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.EyeshadowMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EyeshadowFilter extends TextureDrawFilter implements FaceInfoManager.Listener, IntensityCallback {
    /**
     * Uniform and attribute locations are filled in by onInit and hold 0 until then.
     */
    private int isOriginLocation;
    private int mixCoefLocation;
    /**
     * Attribute locations for the two texture coordinate inputs; the base pass feeds
     * textureCoordinateLocation rather than the inherited mGLAttribTextureCoordinate.
     */
    private int textureCoordinateLocation;
    private int textureCoordinate2Location;
    private int singleStepOffsetLocation;
    /**
     * Sampler location for inputImageTexture2, pointed at unit 2 in the overlay pass.
     */
    private int secondTextureLocation;

    /**
     * Overlay strength for mixCOEF; setIntensity writes it directly, and the base pass overrides
     * it with 1.0.
     */
    private float mixCoef = 0.6f;
    /**
     * GL handle written by BitmapTextureLoader once its queued upload runs; -1 means nothing is
     * loaded.
     */
    private final AtomicInteger textureId = new AtomicInteger(-1);
    private final Context context;
    private final String filterName;

    public EyeshadowFilter(String filterName, Context context) {
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nattribute vec2 inputTextureCoordinate2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvoid main(){\ntextureCoordinate=inputTextureCoordinate;\ntextureCoordinate2=inputTextureCoordinate2;\ngl_Position=position;\n}", filterName);
        this.filterName = filterName;
        this.context = context;
    }

    /**
     * Picks the eyeshadow image: BrightDefaults.brightIndex wins over SmoothDefaults.eyeLevel, and
     * with both at -1 the supplier yields null. The static fields are read when the supplier is
     * called, not when it is built. For a theme level, a missing theme or one without an eyeshadow
     * entry also yields null.
     */
    private BitmapSupplier createBitmapSupplier() {
        BitmapSupplier bitmapSupplier = () -> {
            Bitmap image;
            if (BrightDefaults.brightIndex != -1) {
                image = EyeshadowMaterial.getInstance().getImage(BrightDefaults.brightIndex);
            } else if (SmoothDefaults.eyeLevel != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                if (themeParam == null || themeParam.getEyeshadow() == null) {
                    return null;
                }
                return ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel, themeParam.getEyeshadow().getRes_name());
            } else {
                return null;
            }
            return image;
        };
        return bitmapSupplier;
    }

    /**
     * Sets isOrigin to 1 via setFloat; draw rewrites this uniform on each of its passes.
     */
    private void applyOriginFlag() {
        setFloat(isOriginLocation, 1.0f);
    }

    private void applyMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    /**
     * The intensity maps straight onto mixCoef.
     */
    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // Only the strength is copied; the copy gets a fresh supplier and loads its own texture
        // instead of sharing textureId.
        EyeshadowFilter eyeshadowFilter = new EyeshadowFilter(filterName, context);
        eyeshadowFilter.setMixCoef(mixCoef);
        eyeshadowFilter.setBitmapSource(createBitmapSupplier());
        return eyeshadowFilter;
    }

    @Override
    public void draw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int error;
        GLES20.glUseProgram(this.mGLProgId);
        // Queued tasks, including the texture load, run here with this program current, before the
        // init check can end the draw.
        runPendingOnDrawTasks();
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        if (!this.mIsInitialized) {
            return;
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Base pass in origin mode, with mixCOEF 1 and isOrigin 1; this filter sets no tint.
        GLES20.glUniform1f(this.mixCoefLocation, 1.0f);
        GLES20.glUniform1f(this.isOriginLocation, 1.0f);
        // With -1 nothing is bound, and unit 0 keeps its previous texture.
        if (inputTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
        }
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        // Buffers are rewound because glVertexAttribPointer reads from their current position.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordinateLocation);
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // Full-screen quad: four strip vertices forming two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.textureCoordinateLocation);
        // Until the eyeshadow texture is loaded, only the base frame is drawn.
        if (this.textureId.get() == -1) {
            // Depth testing was disabled for the whole draw, so it is restored on this early exit
            // as well.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: the source is added as is and the destination is scaled by
        // one minus source alpha, so alpha 0.25 keeps 75% of the frame.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(this.mixCoefLocation, this.mixCoef);
        GLES20.glUniform1f(this.isOriginLocation, 0.0f);
        // Unit 0 still holds the input frame bound in the base pass, so the frame stays available
        // alongside the eyeshadow on unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId.get());
        GLES20.glUniform1i(this.secondTextureLocation, 2);


        // The first mesh draw uses the first coordinate set, the first triangle buffer and the
        // mask. The second swaps in the second set, the second triangle buffer and the mirrored
        // mask. Each draws getPointCount() >> 1 vertices, so 120 gives 60.
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getNormalizedCoords1Buffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glVertexAttribPointer(this.textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getTriangles1Buffer());
        GLES20.glEnableVertexAttribArray(this.textureCoordinateLocation);
        GLES20.glVertexAttribPointer(this.textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getMaskBuffer());
        GLES20.glEnableVertexAttribArray(this.textureCoordinate2Location);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, FaceMeshBuffers.getPointCount() >> 1);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getNormalizedCoords2Buffer());
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glVertexAttribPointer(this.textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getTriangles2Buffer());
        GLES20.glEnableVertexAttribArray(this.textureCoordinateLocation);
        GLES20.glVertexAttribPointer(this.textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, FaceMeshBuffers.getMirroredMaskBuffer());
        GLES20.glEnableVertexAttribArray(this.textureCoordinate2Location);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, FaceMeshBuffers.getPointCount() >> 1);
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.textureCoordinateLocation);
        // All three attribute arrays are disabled, since enabled arrays stay enabled in GL and the
        // next filter would otherwise still read these buffers.
        GLES20.glDisableVertexAttribArray(this.textureCoordinate2Location);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Unit 2 is still active, so this unbinds the eyeshadow texture there.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBitmapSource(BitmapSupplier source) {
        // Deferred to the next draw so that the upload runs while the GL context is current.
        this.runOnDraw(new BitmapTextureLoader(this.textureId, source, true));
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
        // FaceMeshBuffers is static and shared with EyelineFilter, so both listeners refresh the
        // same buffers.
        FaceMeshBuffers.refresh();
        ignoreRendering = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset to -1 after the delete, so a later draw shows only the base frame.
        if (this.textureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId.get()}, 0);
            this.textureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit so the program exists. A name missing from the shader gives
        // -1, which GL ignores for uniform writes but rejects as an attribute index.
        this.mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        this.isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        this.singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        this.textureCoordinateLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        this.textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
        this.secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // The texture load is queued here and happens on the first draw.
        applyMixCoef();
        applyOriginFlag();
        setBitmapSource(createBitmapSupplier());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Texel size for the shader: 720×1280 gives about (0.00139, 0.00078), and a zero dimension
        // gives Infinity in float division.
        setFloatVec2(this.singleStepOffsetLocation, new float[]{1.f / ((float) width), 1.f / ((float) height)});
    }
}
