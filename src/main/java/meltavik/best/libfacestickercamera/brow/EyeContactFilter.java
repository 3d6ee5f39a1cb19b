/*
 * Draws a camera frame, then blends a coloured eye overlay onto it with OpenGL ES 2.0 whenever a
 * face is tracked. onInit looks up the shader's uniforms and attributes and queues loads for the
 * mask and colour bitmaps. draw runs those pending loads and draws the whole input as one quad
 * with isOrigin at 1. Then, once the mask texture exists, it draws two triangle meshes from
 * FaceMeshBuffers with isOrigin at 0 and blending on. Face updates arrive through
 * notifySGFaceChanged, which refreshes the shared mesh buffers that draw reads.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EyeContactFilter extends TextureDrawFilter implements FaceInfoManager.Listener, IntensityCallback {
    private final String filterName;
    private final Context context;
    private float sizeRatio;
    private int sizeRatioLocation;
    private int textureSizeLocation;
    private int eyeCenterLocation;
    private int eyeCorner1Location;
    private int eyeCorner2Location;
    private int positionAttrib;
    private int texCoordAttrib;
    private int texCoord2Attrib;
    private int inputImageTextureLocation;
    private int inputImageTexture2Location;
    private int inputImageTexture3Location;
    private int mixCoefLocation;
    private int isOriginLocation;
    /**
     * Blend weight for the eye passes, sent as mixCOEF. setIntensity routes here, and draw sends
     * the field again on every frame, so a change shows on the next frame.
     */
    private float mixCoef = 0.6f;

    public EyeContactFilter(String fileName, Context mContext){
        // This vertex source forwards the position and the first two texture coordinate sets. The
        // uniforms that onInit looks up, such as mixCOEF and eyeCenter, are not declared here, so
        // they must come from the program's other stage.
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "attribute vec2 inputTextureCoordinate2;\n" +
                "attribute vec2 inputTextureCoordinate3;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "void main(){\n" +
                "textureCoordinate=inputTextureCoordinate;\n" +
                "textureCoordinate2=inputTextureCoordinate2;\n" +
                "gl_Position=position;\n" +
                "}", fileName);
        filterName = fileName;
        context = mContext;
    }

    private BitmapSupplier createEyeMaskBitmapProvider(){
        // Decodes the mask from resources each time getBitmap() runs.
        return () -> org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "mask/eye_mask.png");
    }

    private BitmapSupplier createEyeColorBitmapProvider(){
        // A set eyeIndex wins over the theme; with neither set, or no eye colour in the theme,
        // getBitmap() returns null.
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                Bitmap eyeContactBitmap = null;
                String bitmapPath = null;
                if (EyeDefaults.eyeIndex != -1) {
                    eyeContactBitmap = EyeContactMaterial.getInstance().getImage(EyeDefaults.eyeIndex);
                } else{
                    if (SmoothDefaults.eyeLevel != -1) {
                        ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                        if (themeParam != null && themeParam.getEyecolor() != null) {
                            bitmapPath = themeParam.getEyecolor().getRes_name();
                            eyeContactBitmap = ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel, bitmapPath);
                        }
                    }
                }
                return eyeContactBitmap;
            }
        };

    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // With no faces nothing is drawn, not even the plain frame, and the program is not bound.
        // Queued texture loads therefore wait for a frame that has a face.
        if (FaceInfoManager.getInstance().getFaces() == null || FaceInfoManager.getInstance().getFaces().length <= 0) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);

        // Queued work, such as the loaders from onInit, runs here with the program bound and
        // before the initialized check. It still runs on a frame that then returns early.
        runPendingOnDrawTasks();
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            android.util.Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        if (!mIsInitialized) {
            return;
        }

        // Depth test stays off for both passes and is turned back on at each later exit: the early
        // return when the mask is missing and the end of the method.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // First pass: mixCOEF at 1 and isOrigin at 1 select the plain input image, drawn over the
        // quad given by the caller's buffers.
        GLES20.glUniform1f(mixCoefLocation, 1.0f);
        GLES20.glUniform1f(isOriginLocation, 1.0f);

        // A textureId of -1 binds nothing, so whatever texture unit 0 already holds is drawn.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputImageTextureLocation, 0);
        }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            android.util.Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            android.util.Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // The caller's buffers hold two floats per vertex, and four of them make one quad as a
        // triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        // Only the mask texture is checked here. Until the mask is uploaded, only the input image
        // is drawn.
        if (eyeMaskTextureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }


        // Premultiplied-alpha blending: the overlay colour is added as is, and the frame below is
        // kept in proportion to one minus the overlay alpha. An overlay alpha of 0.25 keeps 75% of
        // the frame.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // isOrigin at 0 switches the shader to the eye overlay, weighted by mixCoef, which is 0.6
        // unless changed.
        GLES20.glUniform1f(mixCoefLocation, mixCoef);
        GLES20.glUniform1f(isOriginLocation, 0.0f);
        GLES20.glUniform1f(sizeRatioLocation, sizeRatio);

        // First eye
        GLES20.glUniform2fv(eyeCenterLocation, 1, FaceMeshBuffers.getChinBuffer());
        GLES20.glUniform2fv(eyeCorner1Location, 1, FaceMeshBuffers.getLeftEyeCornerBuffer());
        GLES20.glUniform2fv(eyeCorner2Location, 1, FaceMeshBuffers.getRightEyeCornerBuffer());

        // The mask goes on unit 2 and the colour on unit 3, leaving unit 0 to the frame. The
        // sampler uniforms carry unit numbers, not texture ids.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyeMaskTextureId.get());
        GLES20.glUniform1i(inputImageTexture2Location,2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyeColorTextureId.get());
        GLES20.glUniform1i(inputImageTexture3Location,3);

        // Each eye has its own positions and texture coordinates. inputTextureCoordinate2 reads
        // the mask, and the second eye uses the mirrored mask buffer.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getNormalizedCoords1Buffer());
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getTriangles1Buffer());
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        GLES20.glVertexAttribPointer(texCoord2Attrib,2,GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getMaskBuffer());
        GLES20.glEnableVertexAttribArray(texCoord2Attrib);
        // The vertex count is half of getPointCount(): a count of 120 draws 60 vertices, which is
        // 20 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                FaceMeshBuffers.getPointCount()>>1);

        // Second eye
        GLES20.glUniform2fv(eyeCenterLocation, 1, FaceMeshBuffers.getNoseTipBuffer());
        GLES20.glUniform2fv(eyeCorner1Location, 1, FaceMeshBuffers.getLeftMouthBuffer());
        GLES20.glUniform2fv(eyeCorner2Location, 1, FaceMeshBuffers.getRightMouthBuffer());

        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getNormalizedCoords2Buffer());
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getTriangles2Buffer());
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        GLES20.glVertexAttribPointer(texCoord2Attrib,2,GLES20.GL_FLOAT, false, 0,
                FaceMeshBuffers.getMirroredMaskBuffer());
        GLES20.glEnableVertexAttribArray(texCoord2Attrib);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                FaceMeshBuffers.getPointCount()>>1);

        // State is restored for later filters: attributes off, blending off and depth test on.
        // Only the active unit, unit 3, is unbound.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        GLES20.glDisableVertexAttribArray(texCoord2Attrib);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * A value of -1 means no texture. draw skips the eye passes while the mask id is -1, and
     * onDestroy sets both ids back to -1 after deleting them.
     */
    private final AtomicInteger eyeMaskTextureId = new AtomicInteger(-1);
    private final AtomicInteger eyeColorTextureId = new AtomicInteger(-1);
    /**
     * The load is queued, not done here, because GL calls need the GL thread. It runs at the next
     * draw that gets past the face check.
     */
    public void setEyeMaskBitmap(final BitmapSupplier supplier) {
        runOnDraw(new BitmapTextureLoader(eyeMaskTextureId, supplier, true));
    }

    public void setEyeColorBitmap(final BitmapSupplier supplier) {
        runOnDraw(new BitmapTextureLoader(eyeColorTextureId, supplier, true));
    }

    public void setSizeRatio(final float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void setMixCoef(final float mixCoef) {
        this.mixCoef = mixCoef;
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager manager) {
        // With no faces, ignoreRendering is set and the mesh buffers keep their last values.
        // Otherwise the buffers are rebuilt before rendering is enabled again.
        if (manager.hasFaces() == false) {
            ignoreRendering=true;
            return;
        }
        FaceMeshBuffers.refresh();
        ignoreRendering=false;
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // The copy carries the current mix weight and a fresh mask provider.
        EyeContactFilter filter = new EyeContactFilter(filterName,context);
        filter.setMixCoef(mixCoef);
        filter.setEyeMaskBitmap(createEyeMaskBitmapProvider());
        return filter;
    }

    @Override
    public void setIntensity(float value) {
        setMixCoef(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deleting needs the GL context to be current. Resetting the id to -1 makes a later draw
        // skip the eye passes instead of binding a deleted id.
        if (eyeMaskTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{eyeMaskTextureId.get()}, 0);
            eyeMaskTextureId.set(-1);
        }
        if (eyeColorTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{eyeColorTextureId.get()}, 0);
            eyeColorTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are fetched once per program build. A name the shader lacks gives -1, and GL
        // ignores uniform sets at location -1.
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        sizeRatioLocation = GLES20.glGetUniformLocation(getProgram(), "sizeRatio");
        textureSizeLocation = GLES20.glGetUniformLocation(getProgram(), "textureSize");
        eyeCenterLocation = GLES20.glGetUniformLocation(getProgram(), "eyeCenter");
        eyeCorner1Location = GLES20.glGetUniformLocation(getProgram(), "eyeCorner1");
        eyeCorner2Location = GLES20.glGetUniformLocation(getProgram(), "eyeCorner2");
        positionAttrib = GLES20.glGetAttribLocation(getProgram(), "position");
        texCoordAttrib = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        texCoord2Attrib = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        inputImageTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
        inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        inputImageTexture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        // Initial uniform values are mixCOEF at the current mixCoef and isOrigin at 1, set through
        // the base class setters.
        applyMixCoef();
        applyOriginFlag();
        // Bitmaps are requested again on each init. The colour provider reads EyeDefaults and
        // SmoothDefaults only when its getBitmap is called, not at this point.
        setEyeMaskBitmap(createEyeMaskBitmapProvider());
        setEyeColorBitmap(createEyeColorBitmapProvider());
    }

    private void applyMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    private void applyOriginFlag() {
        setFloat(isOriginLocation, 1.0f);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // textureSize follows the output size in pixels, for example 720 and 1280 for a 720x1280
        // output.
        setFloatVec2(textureSizeLocation, new float[]{width,height});
    }
}
