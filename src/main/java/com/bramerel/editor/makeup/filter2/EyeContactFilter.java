/*
 * Draws the incoming frame unchanged, then blends an overlay over each eye using a second shader
 * program read from raw resources. updateFacePoints passes landmarks to computeQuads, which builds
 * one four-corner region per eye from the eye centers, eye corners and brow points. On the next
 * draw, updateVertices turns those corners into vertex positions, and each eye is drawn as two
 * triangles. The overlay samples two textures: one rendered from the source bitmap and the
 * landmarks, and one holding the selected lens or theme eye-color image. Both are queued as
 * TextureUpdater tasks with runOnDraw and run inside draw, so onInit must run before the overlay
 * can appear, and onDestroy releases the textures and the program.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.LipRenderer;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.TextureFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.stats.MouthPointAdjuster;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * Receives landmarks through FacePointsConsumer and the mixCOEF blend amount through
 * IntensityCallback.
 */
public class EyeContactFilter extends TextureFilter implements
        FacePointsConsumer, IntensityCallback {
    /**
     * Unit-square corners, used only to fill the two per-vertex texture coordinate arrays below.
     */
    float[] coordBottomLeft = new float[]{0.f, 0.f};
    float[] coordBottomRight = new float[]{1.f, 0.f};
    float[] coordTopLeft = new float[]{0.f, 1.f};
    float[] coordTopRight = new float[]{1.f, 1.f};

    /**
     * Coordinates for the second sampler, one pair per vertex of the triangles built in
     * updateVertices. Corners TL, BR, BL, TL, BR, TR receive (0,0), (1,1), (0,1), (0,0), (1,1),
     * (1,0), so the lens image spans the whole quad, with u rising away from the left corners and
     * v away from the top corners.
     */
    float[] textureCoords = new float[]{coordBottomLeft[0],
            coordBottomLeft[1], coordTopRight[0], coordTopRight[1],
            coordTopLeft[0], coordTopLeft[1], coordBottomLeft[0],
            coordBottomLeft[1], coordTopRight[0], coordTopRight[1],
            coordBottomRight[0], coordBottomRight[1],};

    /**
     * Identical values, used for the right-eye draw.
     */
    float[] textureCoords2 = new float[]{coordBottomLeft[0],
            coordBottomLeft[1], coordTopRight[0], coordTopRight[1],
            coordTopLeft[0], coordTopLeft[1], coordBottomLeft[0],
            coordBottomLeft[1], coordTopRight[0], coordTopRight[1],
            coordBottomRight[0], coordBottomRight[1],};
    /**
     * Six vertices (two triangles) of the left-eye quad in landmark units; draw also passes these
     * as coordinates into the first texture.
     */
    float[] leftVertices = new float[12];
    /**
     * Written by CoordinateMapper.toNormalizedFlipY from leftVertices; draw uses it as vertex
     * positions, negating y when the frame is flipped.
     */
    float[] leftOffsets = new float[12];
    /**
     * Right-eye counterparts of the two arrays above.
     */
    float[] rightVertices = new float[12];
    float[] rightOffsets = new float[12];
    /**
     * Left-eye quad corners set by computeQuads; they stay null until computeQuads runs with a
     * usable source bitmap.
     */
    private float[] quadTopLeft;
    private float[] quadBottomLeft;
    private float[] quadTopRight;
    private float[] quadBottomRight;
    /**
     * Right-eye quad corners, built the same way.
     */
    private float[] quad2TopLeft;
    private float[] quad2BottomLeft;
    private float[] quad2TopRight;
    private float[] quad2BottomRight;

    /**
     * Overlay shader sources, read at construction and compiled in onInit.
     */
    private final String vertexShader;
    private final String fragmentShader;

    /**
     * Overlay program handle: -1 before onInit and after onDestroy.
     */
    private int programId = -1;

    private int positionLocation;
    private int textureCoordLocation;
    private int textureCoord2Location;
    private int inputTextureLocation;
    private int inputTexture2Location;
    /**
     * Re-queried from the overlay program on every draw by updateUniformLocations.
     */
    private int mixCoefLocation, singleStepOffsetLocation;
    private int colorRGBTextureLocation;
    private int colorSkinAvgLocation;
    private int isOriginLocation;

    private final Context context;
    /**
     * Sent as the colorRGBTexture uniform on every overlay draw; setColorRGB stores the caller's
     * array itself.
     */
    private float[] colorRGB = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Sent as colorSkinAvgRGB on every overlay draw, also kept by reference.
     */
    private float[] skinColor = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * The mixCOEF shader uniform, set through setIntensity.
     */
    private float mixCoef = .6f;
    /**
     * Strength that scales the quad size in computeQuads, set through setEyeStrength; it is
     * separate from mixCoef.
     */
    private float mixCoefValue;

    /**
     * Landmark arrays kept by reference from the last computeQuads call, so setEyeStrength and
     * copyFilter can recompute the quads.
     */
    float[] leftEyeCenter;
    float[] rightEyeCenter;
    float[] leftEyeInner;
    float[] leftEyeOuter;
    float[] rightEyeInner;
    float[] rightEyeOuter;
    float[] leftBrowPoint;
    float[] leftBrowTail;
    float[] rightBrowPoint;
    float[] rightBrowTail;

    /**
     * Handles passed to the queued TextureUpdater tasks. Draw skips the overlay while either is
     * -1, and onDestroy resets both to -1.
     */
    private final AtomicInteger leftTextureId = new AtomicInteger(-1);
    private final AtomicInteger rightTextureId = new AtomicInteger(-1);
    /**
     * Cleared when new landmarks arrive, so the next draw rebuilds the vertex arrays. It is
     * volatile so a write from updateFacePoints is seen by the thread that calls draw.
     */
    private volatile boolean dataPrepared = false;

    /**
     * Landmarks given at construction, used for the first texture in onInit and copyFilter.
     * updateFacePoints uses its own argument instead.
     */
    private final FacePoints facePoints;

    /**
     * The base class gets a passthrough shader pair, which draw uses to copy the input frame. The
     * eye overlay's own shaders come from the two raw resources.
     */
    public EyeContactFilter(
            final Context context, final FacePoints facePoints) {
        super("attribute vec4 position;"
                + "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");

        this.context = context;
        this.facePoints = facePoints;
        this.vertexShader = TextResourceReader.readRawResource(context,
                R.raw.change_eyecontact_vertex);
        this.fragmentShader = TextResourceReader.readRawResource(
                this.context, R.raw.eyecontact_fragment_shader);
    }

    /**
     * Rebuilds both six-vertex arrays from the current quad corners and normalizes them into the
     * offset arrays, so computeQuads must have set the corners first. Each quad is split along its
     * top-left to bottom-right diagonal into triangles TL-BR-BL and TL-BR-TR, matching the order
     * of textureCoords.
     */
    private void updateVertices() {
        CoordinateMapper coordinateMapper = new CoordinateMapper(
                BmpData.sBmpWidth, BmpData.sBmpHeight);
        leftVertices = new float[]{
                // 1
                quadTopLeft[0], quadTopLeft[1], quadBottomRight[0],
                quadBottomRight[1], quadBottomLeft[0], quadBottomLeft[1],
                // 2
                quadTopLeft[0], quadTopLeft[1], quadBottomRight[0],
                quadBottomRight[1], quadTopRight[0], quadTopRight[1],};

        coordinateMapper.toNormalizedFlipY(leftVertices, leftOffsets);
        rightVertices = new float[]{
                // 1
                quad2TopLeft[0], quad2TopLeft[1], quad2BottomRight[0],
                quad2BottomRight[1], quad2BottomLeft[0], quad2BottomLeft[1],
                // 2
                quad2TopLeft[0], quad2TopLeft[1], quad2BottomRight[0],
                quad2BottomRight[1], quad2TopRight[0], quad2TopRight[1]};
        coordinateMapper.toNormalizedFlipY(rightVertices, rightOffsets);
    }

    /**
     * Looks up the uniforms draw sets on the overlay program. A location of -1 makes the matching
     * glUniform call do nothing.
     */
    private void updateUniformLocations() {
        mixCoefLocation = GLES20.glGetUniformLocation(programId, "mixCOEF");
        colorRGBTextureLocation = GLES20.glGetUniformLocation(programId,
                "colorRGBTexture");
        colorSkinAvgLocation = GLES20.glGetUniformLocation(programId,
                "colorSkinAvgRGB");
        isOriginLocation = GLES20.glGetUniformLocation(programId, "isOrigin");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(programId, "singleStepOffset");
    }

    /**
     * Supplies the lens image: the selected eye-contact material when one is chosen, otherwise the
     * eye-color resource of the selected theme. It returns null when neither is selected or the
     * theme has no eye color.
     */
    private BitmapSupplier createEyeColorSource() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = null;
                if (MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos != -1) {
                    bitmap = EyeContactMaterial.getInstance().getImage(MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos);

                } else {
                    if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                        ThemeParam param = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                        if (param != null && param.getEyecolor() != null) {
                            bitmap = ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, param.getEyecolor().getRes_name());
                        }
                    }
                }
                return bitmap;
            }
        };
    }

    /**
     * Supplies the first overlay texture by running LipRenderer on the given landmarks over a
     * mutable ARGB_4444 copy of the source bitmap. When the source is missing or recycled,
     * LipRenderer runs with no bitmap.
     */
    private BitmapSupplier createEyeContactSource(final FacePoints facePoints) {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {

                    return new LipRenderer(facePoints, BmpData.sSrcBmp.copy(
                            Bitmap.Config.ARGB_4444, true)).getBitmap();
                } else {
                    return new LipRenderer(facePoints, null).getBitmap();
                }

            }
        };

    }

    /**
     * Replaces all four arrays by reference; copyFilter uses this to seed a new filter.
     */
    private void setVertexBuffers(float[] leftOffsets, float[] rightOffsets,
                                  float[] leftVertices, float[] rightVertices) {
        this.leftOffsets = leftOffsets;
        this.rightOffsets = rightOffsets;
        this.leftVertices = leftVertices;
        this.rightVertices = rightVertices;
    }

    /**
     * Sends the size of one output pixel in texture units. For example, 1080 by 1920 gives
     * (1/1080, 1/1920) ≈ (0.000926, 0.000521); a zero size gives infinity.
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(
                singleStepOffsetLocation,
                new float[]{1.0f / w, 1.0f / h});
    }

    /**
     * Intensity changes only the mixCOEF blend amount; quad size is set separately by
     * setEyeStrength.
     */
    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints points, int orientation) {

        // Landmarks are ignored while there is no usable source bitmap, because computeQuads needs
        // its size.
        if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
            // The adjuster is applied to the points before any index is read.
            new MouthPointAdjuster().adjust(points, orientation);

            // Indices map to parameters in order: 74 and 77 are the eye centers, 52 and 55 the
            // left inner and outer points, 58 and 61 the right ones, 43 and 49 the left brow point
            // and tail, 78 and 79 the right pair. The strength last set by setEyeStrength is kept.
            computeQuads(points.getPoint(74), points.getPoint(77),
                    points.getPoint(52), points.getPoint(55), points.getPoint(58),
                    points.getPoint(61), points.getPoint(43), points.getPoint(49),
                    points.getPoint(78), points.getPoint(79),
                    mixCoefValue);
            // Makes draw call updateVertices with the new corners, and queues a new first texture
            // from these points; the lens texture is left as is.
            dataPrepared = false;
            setLeftSource(createEyeContactSource(points));
        }

    }

    /**
     * Recomputes both quads from the stored landmarks with the new strength and rebuilds the
     * vertices immediately, so it relies on an earlier computeQuads having stored landmarks.
     * Without a usable source bitmap, computeQuads returns early and the previous corners are
     * reused.
     */
    public void setEyeStrength(float strength) {
        mixCoefValue = strength;
        computeQuads(leftEyeCenter, rightEyeCenter, leftEyeInner,
                leftEyeOuter, rightEyeInner, rightEyeOuter, leftBrowPoint,
                leftBrowTail, rightBrowPoint, rightBrowTail, strength);
        this.updateVertices();
    }

    /**
     * Builds a separate filter with the same landmarks, strength, blend amount and colors. The
     * color arrays are shared with this filter, not copied.
     */
    @Override
    public GPUImageFilter copyFilter() {
        CoordinateMapper coordinateMapper = new CoordinateMapper(
                BmpData.sBmpWidth, BmpData.sBmpHeight);
        float[] newLeftOffsets = new float[12];
        float[] newRightOffsets = new float[12];

        EyeContactFilter filter = new EyeContactFilter(context, facePoints);

        filter.computeQuads(leftEyeCenter, rightEyeCenter, leftEyeInner,
                leftEyeOuter, rightEyeInner, rightEyeOuter, leftBrowPoint,
                leftBrowTail, rightBrowPoint, rightBrowTail,
                mixCoefValue);

        // These offsets come from this filter's current vertex arrays. The copy's dataPrepared
        // starts false, so its first draw replaces them with arrays rebuilt from the quads
        // computed above.
        coordinateMapper.toNormalizedFlipY(leftVertices, newLeftOffsets);
        coordinateMapper.toNormalizedFlipY(rightVertices, newRightOffsets);

        filter.setVertexBuffers(newLeftOffsets, newRightOffsets, leftVertices,
                rightVertices);

        filter.setMixCoef(mixCoef);
        filter.setColorRGB(colorRGB);
        filter.setSkinColor(skinColor);

        // The copy queues its own texture uploads, because each filter fills its own texture
        // handles.
        filter.setRightSource(createEyeColorSource());
        filter.setLeftSource(createEyeContactSource(facePoints));

        return filter;
    }

    /**
     * First copies the input frame as a four-vertex triangle strip with the passthrough program.
     * Then, once the overlay program and both textures are ready, it draws each eye's quad as two
     * triangles blended over the frame.
     */
    @Override
    public void draw(final int textureId, final FloatBuffer vertexBuffer,
                     final FloatBuffer textureBuffer) {
        // Vertex arrays are rebuilt at most once per landmark update, here inside draw.
        if (!dataPrepared) {
            dataPrepared = true;
            this.updateVertices();
        }
        GLES20.glUseProgram(mGLProgId);
        int error;
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // Nothing is drawn until onInit has run, though the error check above still runs.
        if (!mIsInitialized) {
            return;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        // Rewinding makes each attribute read from the first float, whatever position the caller
        // left.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2,
                GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // Overlay colors are combined as result = src + dst × (1 − src alpha), which suits colors
        // already multiplied by their alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The second float of the incoming texture buffer is the first vertex's v. When it is not
        // positive, every y value (odd index) of the eye positions is negated; for example, a
        // normalized corner (0.2, 0.3) becomes (0.2, -0.3).
        int leftSize = leftOffsets.length;
        float[] leftOff = new float[leftSize];
        if (textureBuffer.get(1) > 0.0f) {
            for (int i = 0; i < textureCoords.length; i++) {
                leftOff[i] = leftOffsets[i];
            }
        } else {
            for (int i = 0; i < textureCoords.length; i++) {
                if (i % 2 == 1) {
                    leftOff[i] = -leftOffsets[i];
                } else {
                    leftOff[i] = leftOffsets[i];
                }
            }
        }
        int rightSize = rightOffsets.length;

        float[] rightOff = new float[rightSize];
        if (textureBuffer.get(1) > 0.0f) {
            for (int i = 0; i < textureCoords2.length; i++) {
                rightOff[i] = rightOffsets[i];
            }
        } else {
            for (int i = 0; i < textureCoords2.length; i++) {
                if (i % 2 == 1) {
                    rightOff[i] = -rightOffsets[i];
                } else {
                    rightOff[i] = rightOffsets[i];
                }
            }
        }

        // The overlay program is made current before pending tasks run, so the locations looked up
        // here and any uniforms those tasks set apply to it.
        GLES20.glUseProgram(programId);
        updateUniformLocations();
        runPendingOnDrawTasks();

        // The overlay waits until both textures exist; by this point the frame copy has already
        // been drawn.
        if (leftTextureId.get() == -1 || rightTextureId.get() == -1) {
            return;
        }
        // Each attribute gets a new native-order direct buffer, because GL reads client-side
        // vertex arrays straight from native memory.
        FloatBuffer leftPositionBuffer = ByteBuffer.allocateDirect(leftSize * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftPositionBuffer.put(leftOff).position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
                false, 0, leftPositionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        // The quad corners, in landmark units, address the first texture, so each vertex samples
        // it at its own landmark position. textureCoords below stretch the lens image over the
        // quad.
        FloatBuffer leftCoordBuffer = ByteBuffer.allocateDirect(leftVertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftCoordBuffer.put(leftVertices).position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT,
                false, 0, leftCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        FloatBuffer leftCoord2Buffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftCoord2Buffer.put(textureCoords).position(0);
        GLES20.glVertexAttribPointer(textureCoord2Location, 2, GLES20.GL_FLOAT,
                false, 0, leftCoord2Buffer);
        GLES20.glEnableVertexAttribArray(textureCoord2Location);

        // Unit 0 holds the landmark-rendered texture and unit 1 the lens image. These bindings and
        // the uniforms below stay in effect for the right-eye draw as well.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, leftTextureId.get());
        GLES20.glUniform1i(inputTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rightTextureId.get());
        GLES20.glUniform1i(inputTexture2Location, 1);
        GLES20.glUniform1f(mixCoefLocation, mixCoef);
        GLES20.glUniform1f(isOriginLocation, 0.0f);
        GLES20.glUniform4fv(colorRGBTextureLocation, 1, colorRGB, 0);
        GLES20.glUniform4fv(colorSkinAvgLocation, 1,
                FloatBuffer.wrap(skinColor));
        // leftSize / 2 = 12 / 2 = 6 vertices, two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, leftSize / 2);

        // Only the three attribute arrays change for the right eye.
        FloatBuffer rightPositionBuffer = ByteBuffer.allocateDirect(rightSize * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightPositionBuffer.put(rightOff).position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
                false, 0, rightPositionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        FloatBuffer rightCoordBuffer = ByteBuffer.allocateDirect(rightVertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightCoordBuffer.put(rightVertices).position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT,
                false, 0, rightCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        FloatBuffer rightCoord2Buffer = ByteBuffer.allocateDirect(textureCoords2.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightCoord2Buffer.put(textureCoords2).position(0);
        GLES20.glVertexAttribPointer(textureCoord2Location, 2, GLES20.GL_FLOAT,
                false, 0, rightCoord2Buffer);
        GLES20.glEnableVertexAttribArray(textureCoord2Location);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rightSize / 2);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glDisableVertexAttribArray(textureCoord2Location);
        // Depth testing is turned back on after both passes. The unbind that follows applies to
        // texture unit 1, which is still the active unit.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    /**
     * The upload is queued and runs inside the next draw, where a GL context is current.
     */
    public void setRightSource(BitmapSupplier source) {
        runOnDraw(new TextureUpdater(rightTextureId, source, true));
    }

    /**
     * Same as setRightSource, but fills the handle sampled as inputImageTexture.
     */
    public void setLeftSource(BitmapSupplier source) {
        runOnDraw(new TextureUpdater(leftTextureId, source, true));
    }

    public void setColorRGB(float[] colorRGB) {
        this.colorRGB = colorRGB;
    }

    /**
     * Turns landmarks into two four-corner regions. Points are scaled by the bitmap size only to
     * measure eye and brow lengths in pixels; the corners stay in landmark units. Each eye center
     * is moved both ways along the right brow's tail-to-point vector, scaled by eye length over
     * right-brow length times strength, giving two mid-edge points. Each of those is then moved
     * both ways along the left brow's tail-to-point vector, scaled by eye length over left-brow
     * length times strength. Landmark arrays are stored by reference.
     */
    public void computeQuads(float[] _leftEyeCenter, float[] _rightEyeCenter,
                             float[] _leftEyeInner, float[] _leftEyeOuter,
                             float[] _rightEyeInner, float[] _rightEyeOuter,
                             float[] _leftBrowPoint, float[] _leftBrowTail,
                             float[] _rightBrowPoint, float[] _rightBrowTail,
                             float strength) {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            return;
        }
        leftEyeCenter = _leftEyeCenter;
        rightEyeCenter = _rightEyeCenter;
        leftEyeInner = _leftEyeInner;
        leftEyeOuter = _leftEyeOuter;
        rightEyeInner = _rightEyeInner;
        rightEyeOuter = _rightEyeOuter;
        leftBrowPoint = _leftBrowPoint;
        leftBrowTail = _leftBrowTail;
        rightBrowPoint = _rightBrowPoint;
        rightBrowTail = _rightBrowTail;
        this.mixCoefValue = strength;

        // Despite the left-side names, these two points are the right brow's point and tail, and
        // their distance becomes widthOfRightEyebrow.
        float[] leftBrowPointPoint_ = new float[]{rightBrowPoint[0]
                * BmpData.sBmpWidth, rightBrowPoint[1] * BmpData.sBmpHeight};
        float[] leftBrowTail_ = new float[]{rightBrowTail[0]
                * BmpData.sBmpWidth, rightBrowTail[1] * BmpData.sBmpHeight};
        float widthOfRightEyebrow = GeometryUtil.distance(leftBrowPointPoint_,
                leftBrowTail_);

        float[] leftEyebrow_BP = new float[]{leftBrowPoint[0]
                * BmpData.sBmpWidth, leftBrowPoint[1] * BmpData.sBmpHeight};
        float[] leftEyebrow_BT = new float[]{leftBrowTail[0]
                * BmpData.sBmpWidth, leftBrowTail[1] * BmpData.sBmpHeight};
        float widthOfLeftEyebrow = GeometryUtil.distance(leftEyebrow_BP,
                leftEyebrow_BT);

        float[] leftEyeInnerPoint_ = new float[]{leftEyeInner[0]
                * BmpData.sBmpWidth, leftEyeInner[1] * BmpData.sBmpHeight};
        float[] leftEyeOuterPoint_ = new float[]{leftEyeOuter[0]
                * BmpData.sBmpWidth, leftEyeOuter[1] * BmpData.sBmpHeight};
        float widthOfLeftEye = GeometryUtil.distance(leftEyeInnerPoint_,
                leftEyeOuterPoint_);

        float[] rightEyeInnerPoint_ = new float[]{rightEyeInner[0]
                * BmpData.sBmpWidth, rightEyeInner[1] * BmpData.sBmpHeight};
        float[] rightEyeOuterPoint_ = new float[]{rightEyeOuter[0]
                * BmpData.sBmpWidth, rightEyeOuter[1] * BmpData.sBmpHeight};
        float widthOfRightEye = GeometryUtil.distance(rightEyeInnerPoint_,
                rightEyeOuterPoint_);

        // compute the horizon vector
        float[] horizonLeftToRight = new float[]{
                rightBrowPoint[0] - rightBrowTail[0],
                rightBrowPoint[1] - rightBrowTail[1]};

        // compute left eye quad
        float[] leftEyeCenterLeft = new float[]{
                leftEyeCenter[0] + horizonLeftToRight[0]
                        * (widthOfLeftEye / widthOfRightEyebrow) * strength,
                leftEyeCenter[1] + horizonLeftToRight[1]
                        * (widthOfLeftEye / widthOfRightEyebrow) * strength};
        // Worked example: a 1000×1000 bitmap with right brow point (0.60, 0.40) and tail (0.70,
        // 0.40) gives the vector (−0.10, 0) and a 100-pixel brow. A 60-pixel left eye at strength
        // 0.5 scales it by 0.6 × 0.5 = 0.3. A center at (0.35, 0.45) then yields (0.32, 0.45)
        // above and (0.38, 0.45) here.
        float[] leftEyeCenterRight = new float[]{
                leftEyeCenter[0] - horizonLeftToRight[0]
                        * (widthOfLeftEye / widthOfRightEyebrow) * strength,
                leftEyeCenter[1] - horizonLeftToRight[1]
                        * (widthOfLeftEye / widthOfRightEyebrow) * strength};

        // compute right eye quad
        float[] rightEyeCenterLeft = new float[]{
                rightEyeCenter[0] - horizonLeftToRight[0]
                        * (widthOfRightEye / widthOfRightEyebrow) * strength,
                rightEyeCenter[1] - horizonLeftToRight[1]
                        * (widthOfRightEye / widthOfRightEyebrow) * strength};
        // The right eye uses the opposite signs, so its left and right points lie on the opposite
        // sides from the left eye's. As a result, the lens image is mirrored between the two
        // quads.
        float[] rightEyeCenterRight = new float[]{
                rightEyeCenter[0] + horizonLeftToRight[0]
                        * (widthOfRightEye / widthOfRightEyebrow) * strength,
                rightEyeCenter[1] + horizonLeftToRight[1]
                        * (widthOfRightEye / widthOfRightEyebrow) * strength};

        // compute the vertical vector
        float[] verticalBottomToUp = new float[]{
                leftBrowPoint[0] - leftBrowTail[0],

                leftBrowPoint[1] - leftBrowTail[1]};

        // vertical extent of each quad
        float leftQuadScale = widthOfLeftEye / widthOfLeftEyebrow * strength;
        // Both scales divide by the left brow's pixel length. If a brow's point and tail coincide,
        // that length is 0 and the corners become infinite or NaN.
        float rightQuadScale = widthOfRightEye / widthOfLeftEyebrow * strength;

        // compute quad vertices
        quadTopLeft = new float[]{
                leftEyeCenterLeft[0] + verticalBottomToUp[0] * leftQuadScale,
                leftEyeCenterLeft[1] + verticalBottomToUp[1] * leftQuadScale};
        // Top corners add the scaled left-brow vector and bottom corners subtract it, in both
        // quads.
        quadBottomLeft = new float[]{
                leftEyeCenterLeft[0] - verticalBottomToUp[0] * leftQuadScale,
                leftEyeCenterLeft[1] - verticalBottomToUp[1] * leftQuadScale};
        quadTopRight = new float[]{
                leftEyeCenterRight[0] + verticalBottomToUp[0] * leftQuadScale,
                leftEyeCenterRight[1] + verticalBottomToUp[1] * leftQuadScale};
        quadBottomRight = new float[]{
                leftEyeCenterRight[0] - verticalBottomToUp[0] * leftQuadScale,
                leftEyeCenterRight[1] - verticalBottomToUp[1] * leftQuadScale};
        quad2TopLeft = new float[]{
                rightEyeCenterLeft[0] + verticalBottomToUp[0] * rightQuadScale,
                rightEyeCenterLeft[1] + verticalBottomToUp[1] * rightQuadScale};
        quad2BottomLeft = new float[]{
                rightEyeCenterLeft[0] - verticalBottomToUp[0] * rightQuadScale,
                rightEyeCenterLeft[1] - verticalBottomToUp[1] * rightQuadScale};
        quad2TopRight = new float[]{
                rightEyeCenterRight[0] + verticalBottomToUp[0] * rightQuadScale,
                rightEyeCenterRight[1] + verticalBottomToUp[1] * rightQuadScale};
        quad2BottomRight = new float[]{
                rightEyeCenterRight[0] - verticalBottomToUp[0] * rightQuadScale,
                rightEyeCenterRight[1] - verticalBottomToUp[1] * rightQuadScale};

    }

    /**
     * Stored only; draw sends it as mixCOEF on each overlay pass.
     */
    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
    }

    /**
     * Kept by reference; draw sends it as colorSkinAvgRGB.
     */
    public void setSkinColor(float[] skinColor) {
        this.skinColor = skinColor;
    }

    /**
     * Deletes both textures and the overlay program, resetting each handle to -1 so a second call
     * deletes nothing. It must run while this filter's GL context is current.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leftTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{leftTextureId.get()}, 0);
            leftTextureId.set(-1);
        }

        if (rightTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{rightTextureId.get()}, 0);
            rightTextureId.set(-1);
        }
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    /**
     * After the base init, compiles the overlay program, looks up its attribute and sampler
     * locations, and queues both texture uploads for the first draw.
     */
    @Override
    public void onInit() {
        super.onInit();
        programId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(programId,
                "inputTextureCoordinate");
        textureCoord2Location = GLES20.glGetAttribLocation(programId,
                "inputTextureCoordinate2");
        inputTextureLocation = GLES20.glGetUniformLocation(programId,
                "inputImageTexture");
        inputTexture2Location = GLES20.glGetUniformLocation(programId,
                "inputImageTexture2");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(programId, "singleStepOffset");
        setRightSource(createEyeColorSource());
        setLeftSource(createEyeContactSource(facePoints));
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The pixel step sent to the shader follows each new output size.
        setTexelSize(width, height);
    }

}
