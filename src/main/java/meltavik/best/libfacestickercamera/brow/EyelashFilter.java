/*
 * Draws the frame and then overlays an eyelash texture on both eyes. The base pass renders a full
 * quad with mixCOEF 1, isOrigin 1 and a black color. Once the eyelash texture is loaded, a second
 * pass blends two face meshes from FaceMeshBuffers using the stored mixCoef and color. The eyelash
 * bitmap is chosen lazily, from NoseDefaults.noseWidth first and SmoothDefaults.eyeLevel second,
 * and is loaded through runOnDraw into textureId. setIntensity and setColor only change fields
 * that draw uploads each frame, while face updates refresh the shared mesh and toggle
 * ignoreRendering.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.provider.EyelashMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EyelashFilter extends TextureDrawFilter
        implements FaceInfoManager.Listener, IntensityCallback {
    private int mixCoefLoc;
    private int colorTextureLoc;
    private int isOriginLoc;
    /**
     * RGBA value uploaded to colorRGBTexture in the overlay pass. setColor stores the caller's
     * array itself, so later edits to that array reach the shader.
     */
    private float[] color = {0.9F, 0.1F, 0.2F, 1.0F};
    /**
     * Blend amount for the overlay pass, replaced by setIntensity; the base pass always uses 1.
     */
    private float mixCoef = 0.6F;
    private final Context context;
    private final String programName;

    /**
     * The vertex stage forwards only the position and one texture coordinate set. programName
     * becomes the parent's second shader argument and is kept so copyFilter can rebuild the
     * filter.
     */
    public EyelashFilter(String programName, Context context) {
        super("attribute vec4 position;" +
                "" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", programName);
        this.programName = programName;
        this.context = context;
    }

    /**
     * The choice is made each time getBitmap runs. A noseWidth other than -1 picks an
     * EyelashMaterial image by that value. Otherwise, an eyeLevel other than -1 picks the theme's
     * eyelash resource if both the theme and its eyelash entry exist. In every other case null is
     * returned.
     */
    private BitmapSupplier createEyelashProvider() {
        return () -> {
            Bitmap bitmap = null;
            if (NoseDefaults.noseWidth != -1) {
                bitmap = EyelashMaterial.getInstance().getImage(NoseDefaults.noseWidth);
            } else if (SmoothDefaults.eyeLevel != -1) {

                ThemeParam param = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                if (param != null) {
                    if (param.getEyelash() != null)
                        bitmap = ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel,
                                param.getEyelash().getRes_name());
                }
            }
            return bitmap;
        };
    }

    /**
     * Queued because a uniform upload needs the program current, and draw calls glUseProgram
     * before it runs pending tasks.
     */
    private void uploadColor() {
        runOnDraw(() -> GLES20.glUniform4fv(colorTextureLoc, 1, color, 0));
    }

    private void setOriginFlag() {
        setFloat(isOriginLoc, 1.0F);
    }

    private void applyMixCoef() {
        setFloat(mixCoefLoc, mixCoef);
    }

    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }


    /**
     * The copy shares this filter's color array and gets a fresh provider; its locations and
     * texture come from its own onInit.
     */
    @Override
    public GPUDrawFilter copyFilter() {
        EyelashFilter eyelashFilter = new EyelashFilter(programName, context);
        eyelashFilter.setMixCoef(mixCoef);
        eyelashFilter.setColor(color);
        eyelashFilter.setMaskSource(createEyelashProvider());
        return eyelashFilter;
    }

    @Override
    public void draw(int mIncomingTexture, FloatBuffer mGLCubeBuffer, FloatBuffer mGLTextureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();


        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err));


        if (!mIsInitialized) {
            return;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The base pass forces full mix, isOrigin 1 and opaque black, whatever the stored values
        // are; mixCoef and color are applied only in the overlay pass.
        GLES20.glUniform1f(mixCoefLoc, 1.0f);
        GLES20.glUniform1f(isOriginLoc, 1.0f);//is first pass
        GLES20.glUniform4fv(colorTextureLoc, 1, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, 0);

        if (mIncomingTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mIncomingTexture);
            // mGLUniformTexture is the only sampler. It points at unit 0 here and at unit 2 for
            // the overlay, so both passes read through it.
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }

        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err));

        // Client attribute buffers are read from their current position, so both are rewound
        // before the quad is drawn.
        mGLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                mGLCubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        mGLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                mGLTextureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabled here so the early return below leaves no attribute enabled.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Only the frame is drawn until the eyelash texture has been loaded.
        if (textureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }
        /**
         * turn on blending
         */
        GLES20.glEnable(GLES20.GL_BLEND);
        // This is premultiplied-alpha blending: with an overlay alpha of 0.4, 60% of the frame
        // remains under the added overlay color.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUniform1f(mixCoefLoc, mixCoef);
        GLES20.glUniform1f(isOriginLoc, 0.0f);//is not first pass

        GLES20.glUniform4fv(colorTextureLoc, 1, color, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId.get());
        GLES20.glUniform1i(mGLUniformTexture, 2);


        // The first eye takes its texture coordinates from getMaskBuffer and the second from
        // getMirroredMaskBuffer. Each draws half of getPointCount, so 120 gives 60 vertices.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false,
                0, FaceMeshBuffers.getNormalizedCoords1Buffer());
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                0, FaceMeshBuffers.getMaskBuffer());
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                FaceMeshBuffers.getPointCount() >> 1);


        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false,
                0, FaceMeshBuffers.getNormalizedCoords2Buffer());
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                0, FaceMeshBuffers.getMirroredMaskBuffer());
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                FaceMeshBuffers.getPointCount() >> 1);


        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        //turn off blending
        GLES20.glDisable(GLES20.GL_BLEND);
        //enable depth test
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Unbinds only the active unit, which is TEXTURE2 at this point.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


    }

    /**
     * Eyelash texture id, -1 until the loader queued by setMaskSource stores one; while it is -1,
     * draw stops after the base pass.
     */
    private final AtomicInteger textureId = new AtomicInteger(-1);

    public void setMaskSource(BitmapSupplier provider) {
        runOnDraw(new BitmapTextureLoader(textureId, provider, true));
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setMixCoef(float coef) {
        mixCoef = coef;
    }

    /**
     * With no face, ignoreRendering is set. With a face, the shared mesh buffers are rebuilt
     * before the flag is cleared. Unlike the eye light filter, an exception here is not caught.
     */
    @Override
    public void notifySGFaceChanged(FaceInfoManager inst) {
        if (!inst.hasFaces()) {
            ignoreRendering = true;
        } else {
            FaceMeshBuffers.refresh();
            ignoreRendering = false;
        }
    }

    /**
     * Deletes the eyelash texture and resets the id, so draw returns to the frame-only path and
     * repeated calls delete nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId.get()}, 0);
            textureId.set(-1);
        }
    }

    /**
     * Locations are read after the parent setup. The color, mix and origin uploads are queued
     * rather than issued, and the eyelash bitmap is chosen only when its loader runs.
     */
    @Override
    public void onInit() {
        super.onInit();
        mixCoefLoc = GLES20.glGetUniformLocation(this.getProgram(), "mixCOEF");
        colorTextureLoc = GLES20.glGetUniformLocation(this.getProgram(), "colorRGBTexture");
        isOriginLoc = GLES20.glGetUniformLocation(this.getProgram(), "isOrigin");
        uploadColor();
        applyMixCoef();
        setOriginFlag();
        setMaskSource(createEyelashProvider());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
