/*
 * Overlays a blush texture on an input texture with OpenGL ES 3.0. Each draw first redraws the
 * input over the full quad. Once a blush texture has loaded, it blends that texture over two quads
 * anchored to face landmarks. notifySGFaceChanged builds two parallelograms from the first face
 * and passes them to setLandmarks. updateQuadPositions splits each parallelogram into two
 * triangles and stores a normalized copy that draw reads. Uniform uploads and texture loading are
 * queued with runOnDraw and only run inside draw, after the program is bound.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;

import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All GL state (program, uniform locations) is ready only after onInit, and draw does nothing past
 * its setup while mIsInitialized is false.
 */
public class BlushFilter extends TextureDrawFilter implements IntensityCallback, FaceInfoManager.Listener {
    private final String filterName;
    private final Context context;
    /**
     * RGBA uploaded to colorRGBTexture in the overlay pass. setColorRGB keeps the caller's array
     * reference instead of copying it, so later writes into that array change what draw uploads.
     */
    private float[] blushColor = {0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Strength uploaded as mixturePercent in the overlay pass only; the base pass always uses 1.0.
     * setIntensity routes here, and no range check is applied.
     */
    private float mixCoef = 0.5f;
    /**
     * Uniform locations looked up in onInit through getProgram.
     */
    private int mixturePercentLocation;
    private int colorRGBLocation;
    private int isOriginLocation;
    /**
     * The vertex shader passes position and the xy of the texture coordinate through unchanged;
     * fileName goes to the superclass alongside it.
     */
    public BlushFilter(String fileName, Context context) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fileName);
        this.filterName = fileName;
        this.context = context;
        // Field initializers have already run at this point, so fullTexCoords holds its reversed-U
        // set when it is passed as both source and destination. quadTexCoords is not touched, so
        // the two blush quads sample the texture differently.
        GeometryUtil.flipTexCoords(fullTexCoords, fullTexCoords);
    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        GLES30.glUseProgram(mGLProgId);
        // Runs after glUseProgram, so uniform uploads queued in onInit and the texture loader
        // queued by setBlushBitmap act on this program.
        runPendingOnDrawTasks();


        // GL errors are only logged, never thrown; the number in each message tells which stage
        // reported it.
        int error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) {
            android.util.Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }

        // Pending tasks have already run even when this returns, so queued setup is not held back
        // by the initialization check.
        if (!mIsInitialized) {
            return;
        }
        // Depth testing stays off for both passes and is turned back on at each later exit.
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        // Base-pass uniform values. The overlay pass below replaces all three, so every frame
        // starts again from these.
        GLES30.glUniform1f(mixturePercentLocation, 1.0f);
        GLES30.glUniform1f(isOriginLocation, 1.0f);
        GLES30.glUniform4fv(colorRGBLocation, 1, new float[]{0.0f,0.0f,0.0f,1.0f}, 0);
        // With textureId -1 nothing is bound here, and the base pass still draws.
        if (textureId != -1) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
            GLES30.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) {
            android.util.Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        vertexBuffer.position(0);
        GLES30.glVertexAttribPointer(mGLAttribPosition, 2, GLES30.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES30.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES30.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES30.GL_FLOAT, false, 0,
                textureBuffer);
        GLES30.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) {
            android.util.Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // Four vertices as a triangle strip cover the quad, so vertexBuffer and textureBuffer each
        // need at least four 2D entries.
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GLES30.glDisableVertexAttribArray(mGLAttribPosition);
        GLES30.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // Until the blush texture exists, only the input frame is drawn.
        if(blushTextureId.get()==-1){
            GLES30.glEnable(GLES30.GL_DEPTH_TEST);
            return;
        }

        // Source color is added unscaled, and the destination is scaled by one minus source alpha.
        // For example, source rgb 0.3 with alpha 0.4 over destination 1.0 gives 0.3 + 0.6 × 1.0 =
        // 0.9.
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        // Overlay-pass values: the real strength, the origin flag at 0, and the blush color.
        GLES30.glUniform1f(mixturePercentLocation, mixCoef);
        GLES30.glUniform1f(isOriginLocation, 0.0f);
        GLES30.glUniform4fv(colorRGBLocation, 1, blushColor, 0);

        int len = leftQuadTransformed.length;
        float[] blushTriangleCoord = new float[len];
        // The second float of the caller's texture buffer (the first vertex's V) picks the
        // orientation. Above 0, the normalized positions are used as given. Otherwise every odd
        // index (a y value) is negated, so a y of 0.3 becomes -0.3.
        if (textureBuffer.get(1) > 0) {
            // Copies 12 entries, the length of quadTexCoords, which matches the 12-float quads
            // from updateQuadPositions and copyFilter.
            for (int i = 0; i < quadTexCoords.length; i++) {
                blushTriangleCoord[i] = leftQuadTransformed[i];
            }
        } else {
            for (int i = 0; i < quadTexCoords.length; i++) {
                if (i % 2 == 1) {
                    blushTriangleCoord[i] = -leftQuadTransformed[i];
                } else {
                    blushTriangleCoord[i] = leftQuadTransformed[i];
                }
            }
        }
        // Same handling for the right quad, bounded by fullTexCoords.length.
        int len2 = rightQuadTransformed.length;
        float[] blushTriangleCoord2 = new float[len2];
        if (textureBuffer.get(1) > 0) {
            for (int i = 0; i < fullTexCoords.length; i++) {
                blushTriangleCoord2[i] = rightQuadTransformed[i];
            }
        } else {
            for (int i = 0; i < fullTexCoords.length; i++) {
                if (i % 2 == 1) {
                    blushTriangleCoord2[i] = -rightQuadTransformed[i];
                } else {
                    blushTriangleCoord2[i] = rightQuadTransformed[i];
                }
            }
        }
        // The blush texture goes on unit 2, and the one sampler uniform is pointed there, leaving
        // unit 0 holding the input texture.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, blushTextureId.get());
        GLES30.glUniform1i(mGLUniformTexture, 2);

        // Client-side vertex arrays need direct, native-order buffers, at 4 bytes per float; new
        // buffers are allocated on every frame.
        FloatBuffer currentCoord1 = ByteBuffer.allocateDirect(len * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        currentCoord1.put(blushTriangleCoord).position(0);
        GLES30.glVertexAttribPointer(mGLAttribPosition, 2, GLES30.GL_FLOAT, false, 0,
                currentCoord1);
        GLES30.glEnableVertexAttribArray(mGLAttribPosition);

        FloatBuffer textureBuffer1 = ByteBuffer.allocateDirect(quadTexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer1.put(quadTexCoords).position(0);
        GLES30.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES30.GL_FLOAT, false, 0,
                textureBuffer1);
        GLES30.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // len / 2 vertices: 12 floats at 2 per vertex give 6 vertices, the triangles A-B-C and
        // A-C-D.
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, len / 2);

        FloatBuffer currentCoord2 = ByteBuffer.allocateDirect(len2 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        currentCoord2.put(blushTriangleCoord2).position(0);
        GLES30.glVertexAttribPointer(mGLAttribPosition, 2, GLES30.GL_FLOAT, false, 0,
                currentCoord2);
        GLES30.glEnableVertexAttribArray(mGLAttribPosition);

        // The right quad samples with fullTexCoords, whose U runs opposite to quadTexCoords before
        // the constructor's flipTexCoords call.
        FloatBuffer textureBuffer2 = ByteBuffer.allocateDirect(fullTexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer2.put(fullTexCoords).position(0);
        GLES30.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES30.GL_FLOAT, false, 0,
                textureBuffer2);
        GLES30.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, len2 / 2);
        GLES30.glDisableVertexAttribArray(mGLAttribPosition);
        GLES30.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // Unbinds on the active unit, which is still unit 2 here.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    /**
     * -1 means no texture yet; draw skips the blush overlay while it holds -1.
     */
    private final AtomicInteger blushTextureId = new AtomicInteger(-1);

    /**
     * Nothing loads now. The loader runs in the next draw and is handed blushTextureId, the same
     * holder that draw checks before the overlay pass.
     */
    public void setBlushBitmap(final BitmapSupplier bitmapSupplier) {
        runOnDraw(new BitmapTextureLoader(blushTextureId, bitmapSupplier, true));
    }

    public void setColorRGB(final float[] color) {
        blushColor = color;
    }

    /**
     * Each array needs at least 8 floats, four x,y corners. Both are kept by reference for
     * copyFilter, and the corners become A–D for the left quad and E–H for the right before the
     * quads are rebuilt.
     */
    public void setLandmarks(final float[] srcPoints, final float[] matPoints) {
        sourcePoints = srcPoints;
        targetPoints = matPoints;
        pointA = new float[]{srcPoints[0], srcPoints[1]};
        pointB = new float[]{srcPoints[2], srcPoints[3]};
        pointC = new float[]{srcPoints[4], srcPoints[5]};
        pointD = new float[]{srcPoints[6], srcPoints[7]};

        pointE = new float[]{matPoints[0], matPoints[1]};
        pointF = new float[]{matPoints[2], matPoints[3]};
        pointG = new float[]{matPoints[4], matPoints[5]};
        pointH = new float[]{matPoints[6], matPoints[7]};

        updateQuadPositions();
    }

    /**
     * Takes effect on the next draw, which uploads mixCoef directly each frame.
     */
    public void setMixCoef(final float mixCoefficient) {
        String message = "blush setMixCOEF mixCOEF:" + mixCoefficient;
        mixCoef = mixCoefficient;
    }

    /**
     * Last arrays passed to setLandmarks; they are null until the first call, and copyFilter hands
     * them to the copy unchanged.
     */
    float[] sourcePoints;
    float[] targetPoints;
    /**
     * When set from face data, D and H are the fourth corners that complete the parallelograms
     * A-B-C and E-F-G, opposite B and F.
     */
    float[] pointA;
    float[] pointB;
    float[] pointC;
    float[] pointD;
    float[] pointE;
    float[] pointF;
    float[] pointG;
    float[] pointH;

    @Override
    public void notifySGFaceChanged(FaceInfoManager manager) {
        // With no face, only the flag changes; the previous quads are kept.
        if (manager.hasFaces() == false) {
            ignoreRendering = true;
            return;
        }
        // Only the first detected face is used.
        FacePoints facePoints = manager.getFaces()[0].facePoints;
        // The fourth corner is p1 + p103 - p55, completing a parallelogram. With p1 = (0,0), p55 =
        // (10,0) and p103 = (10,10), it is (0,10).
        float[] srcPoints = {facePoints.getPoint(1)[0], facePoints.getPoint(1)[1],
                facePoints.getPoint(55)[0], facePoints.getPoint(55)[1],
                facePoints.getPoint(103)[0], facePoints.getPoint(103)[1],
                facePoints.getPoint(1)[0] + facePoints.getPoint(103)[0] - facePoints.getPoint(55)[0],
                facePoints.getPoint(1)[1] + facePoints.getPoint(103)[1] - facePoints.getPoint(55)[1]
        };
        // Same construction from landmarks 31, 58 and 101 gives the right quad.
        float[] dstPoints = {facePoints.getPoint(31)[0], facePoints.getPoint(31)[1],
                facePoints.getPoint(58)[0], facePoints.getPoint(58)[1],
                facePoints.getPoint(101)[0], facePoints.getPoint(101)[1],
                facePoints.getPoint(31)[0] + facePoints.getPoint(101)[0] - facePoints.getPoint(58)[0],
                facePoints.getPoint(31)[1] + facePoints.getPoint(101)[1] - facePoints.getPoint(58)[1]
        };
        setLandmarks(srcPoints, dstPoints);
        ignoreRendering = false;
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // Inside the copy, setLandmarks maps with the preview size. That result is then replaced
        // below by this filter's pixel quads mapped with the BmpData bitmap size, so the copy is
        // normalized to the bitmap rather than the preview.
        BlushFilter filter = new BlushFilter(filterName, context);
        filter.setLandmarks(sourcePoints, targetPoints);
        // 12 floats, six 2D vertices per quad.
        float[] leftTransformed = new float[12];
        float[] rightTransformed = new float[12];
        CoordinateMapper mapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        mapper.toNormalized(leftQuadPositions, leftTransformed);
        mapper.toNormalized(rightQuadPositions, rightTransformed);

        filter.setTransformedQuads(leftTransformed, rightTransformed);
        filter.setMixCoef(mixCoef);
        // Passes the same array reference, so the copy and this filter share one color array.
        filter.setColorRGB(blushColor);
        // The copy loads its own texture through a fresh supplier in its first draw and keeps its
        // own blushTextureId.
        filter.setBlushBitmap(createBlushBitmapProvider());
        return filter;
    }

    /**
     * The Positions arrays hold pixel-space triangles; the Transformed arrays hold their
     * normalized form, which draw reads. setTransformedQuads swaps in new Transformed arrays, and
     * later updates write into those.
     */
    float[] leftQuadPositions = new float[12], leftQuadTransformed = new float[12],
            rightQuadPositions = new float[12], rightQuadTransformed = new float[12];
    /**
     * texCoordOrigin[0] is 0, so each 1 - texCoordOrigin[0] is 1, and the corners are (0,0),
     * (1,0), (1,1) and (0,1).
     */
    float[] texCoordOrigin = {0.0f, 0.0f};
    float[] texCoordRightBottom = {1.0f - texCoordOrigin[0], 0.0f};
    float[] texCoordRightTop = {1.0f - texCoordOrigin[0], 1.0f};
    float[] texCoordLeftTop = {texCoordOrigin[0], 1.0f};
    float[] texCoordRightBottomAlt = {1.0f - texCoordOrigin[0], 0.0f};
    float[] texCoordOriginAlt = {0.0f, 0.0f};
    float[] texCoordLeftTopAlt = {texCoordOrigin[0], 1.0f};
    float[] texCoordRightTopAlt = {1.0f - texCoordOrigin[0], 1.0f};
    /**
     * Texture corners in the vertex order A, B, C, A, C, D: (0,0), (1,0), (1,1), (0,0), (1,1),
     * (0,1).
     */
    float[] quadTexCoords = {
            texCoordOriginAlt[0], texCoordOriginAlt[1],
            texCoordRightBottomAlt[0], texCoordRightBottomAlt[1],
            texCoordRightTopAlt[0], texCoordRightTopAlt[1],
            texCoordOriginAlt[0], texCoordOriginAlt[1],
            texCoordRightTopAlt[0], texCoordRightTopAlt[1],
            texCoordLeftTopAlt[0], texCoordLeftTopAlt[1]
    };
    /**
     * Same triangle order with U reversed: (1,0), (0,0), (0,1), (1,0), (0,1), (1,1).
     */
    float[] fullTexCoords = {
            texCoordRightBottom[0], texCoordRightBottom[1],
            texCoordOrigin[0], texCoordOrigin[1],
            texCoordLeftTop[0], texCoordLeftTop[1],
            texCoordRightBottom[0], texCoordRightBottom[1],
            texCoordLeftTop[0], texCoordLeftTop[1],
            texCoordRightTop[0], texCoordRightTop[1]
    };

    /**
     * Splits each quad along its A–C or E–G diagonal into two triangles. The pixel arrays are
     * newly allocated, while the mapper is given the existing Transformed arrays as destinations.
     */
    private void updateQuadPositions() {
        float[] leftQuad = new float[12];
        leftQuad[0] = pointA[0];
        leftQuad[1] = pointA[1];
        leftQuad[2] = pointB[0];
        leftQuad[3] = pointB[1];
        leftQuad[4] = pointC[0];
        leftQuad[5] = pointC[1];
        leftQuad[6] = pointA[0];
        leftQuad[7] = pointA[1];
        leftQuad[8] = pointC[0];
        leftQuad[9] = pointC[1];
        leftQuad[10] = pointD[0];
        leftQuad[11] = pointD[1];
        leftQuadPositions = leftQuad;
        float[] rightQuad = new float[12];
        rightQuad[0] = pointE[0];
        rightQuad[1] = pointE[1];
        rightQuad[2] = pointF[0];
        rightQuad[3] = pointF[1];
        rightQuad[4] = pointG[0];
        rightQuad[5] = pointG[1];
        rightQuad[6] = pointE[0];
        rightQuad[7] = pointE[1];
        rightQuad[8] = pointG[0];
        rightQuad[9] = pointG[1];
        rightQuad[10] = pointH[0];
        rightQuad[11] = pointH[1];
        rightQuadPositions = rightQuad;
        // Live updates normalize against the preview size; only copyFilter uses the bitmap size.
        CoordinateMapper mapper = new CoordinateMapper(GlobalData.previewSize[0], GlobalData.previewSize[1]);
        mapper.toNormalized(leftQuadPositions, leftQuadTransformed);
        mapper.toNormalized(rightQuadPositions, rightQuadTransformed);
    }

    private void setTransformedQuads(float[] left, float[] right) {
        leftQuadTransformed = left;
        rightQuadTransformed = right;
    }

    @Override
    public void setIntensity(float value) {
        // The intensity value becomes the overlay strength as is.
        setMixCoef(value);
    }

    /**
     * The supplier reads the static selections only when getBitmap runs. A skin index other than
     * -1 picks a BlushMaterial image; otherwise an eye level other than -1 picks the theme's blush
     * resource. In any other case, or when the theme has no blush, it returns null.
     */
    private BitmapSupplier createBlushBitmapProvider() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                Bitmap blushBitmap = null;
                String bitmapPath = null;
                if (SkinDefaults.skinIndex != -1) {
                    blushBitmap = BlushMaterial.getInstance().getImage(SkinDefaults.skinIndex);
                } else {
                    if (SmoothDefaults.eyeLevel != -1) {
                        ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                        if (themeParam != null && themeParam.getBlush() != null) {
                            bitmapPath = themeParam.getBlush().getRes_name();
                            blushBitmap = ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel, bitmapPath);
                        }
                    }
                }
                return blushBitmap;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset to -1 so a second destroy does not delete the texture again and draw stops
        // rendering the overlay.
        if (blushTextureId.get() != -1) {
            GLES30.glDeleteTextures(1, new int[]{blushTextureId.get()}, 0);
            blushTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        // Locations are looked up after super.onInit, through getProgram.
        super.onInit();
        mixturePercentLocation = GLES30.glGetUniformLocation(getProgram(), "mixturePercent");
        colorRGBLocation = GLES30.glGetUniformLocation(getProgram(), "colorRGBTexture");
        isOriginLocation = GLES30.glGetUniformLocation(getProgram(), "isOrigin");
        // setColorRGBUniform queues its upload through runOnDraw. draw sets all three uniforms
        // itself on every pass, so these initial values do not outlast the next frame.
        setColorRGBUniform();
        applyMixturePercent();
        applyOriginFlag();
        // Queues the texture loader, so the overlay appears from the first draw that runs it.
        setBlushBitmap(createBlushBitmapProvider());
    }

    private void setColorRGBUniform() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                String message = "setColorRGBLocation  Thread:" + Thread.currentThread().getName() + "  colorRGBLocation:" + colorRGBLocation + "  r:" + blushColor[0];
                // blushColor is read when the task runs, not when it is queued.
                GLES30.glUniform4fv(colorRGBLocation, 1, blushColor, 0);
            }
        });
    }

    private void applyMixturePercent() {
        setFloat(mixturePercentLocation, mixCoef);
    }

    private void applyOriginFlag() {
        setFloat(isOriginLocation, 1.0f);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
