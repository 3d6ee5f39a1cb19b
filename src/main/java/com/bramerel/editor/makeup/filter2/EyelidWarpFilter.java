/*
 * Draws an eyelid makeup overlay onto a face image in two GL passes. updateFacePoints turns face
 * landmarks into two lid contours. Three points from each contour, plus eight corner points
 * supplied by the caller, form a five-triangle mesh for each eye, matched vertex by vertex to
 * fixed texture coordinates in the eyelid image. draw first copies the source texture, then, once
 * an eyelid texture is loaded, blends it over both meshes using the current colour and mix
 * strength. Uniform uploads and texture loads are queued with runOnDraw, and draw runs them right
 * after binding the program; the meshes are rebuilt on the first draw after new face points.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.stats.MouthPointAdjuster;
import com.bramerel.editor.makeup.provider.EyelidMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.TextureFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Gets face points through FacePointsConsumer and a strength value through IntensityCallback;
 * setIntensity passes that value unchanged to setMixStrength.
 */
public class EyelidWarpFilter extends TextureFilter implements FacePointsConsumer, IntensityCallback {

    /**
     * Texture coordinates of mesh B in the eyelid image, built from innerTexCoordA–C and then
     * changed in place by GeometryUtil.flipTexCoords in the constructor.
     */
    float[] textureCoordsB;
    float[] textureCoordsA;
    float[] vertexPositionsB;
    /**
     * Mesh B vertex coordinates before mapping, rebuilt by computeWarpedMeshes from the right
     * corner points and lidAnchor4–6; copyFilter maps them again for the copy.
     */
    float[] warpedPositionsB;
    /**
     * lidAnchor4–6 are points 0, 4 and 8 of the right contour (floats 0–1, 8–9 and 16–17 of
     * lidPointsRight), copied out by setLidPoints.
     */
    float[] lidAnchor6;
    float[] lidAnchor5;
    float[] lidAnchor4;
    /**
     * The eight corner arrays are stored by reference from setCornerPoints; each needs at least
     * two floats (x, y), and computeWarpedMeshes reads all of them.
     */
    private float[] leftCornerB;
    private float[] rightCornerA;
    private float[] leftCornerD;
    private float[] rightCornerC;
    private float[] rightCornerD;
    private float[] leftCornerC;
    private float[] leftCornerA;
    private float[] rightCornerB;
    private float[] lidPointsLeft;
    private float[] lidPointsRight;
    /**
     * Uniform locations looked up by name in onInit; a name the program lacks gives -1, and GL
     * ignores uploads to -1.
     */
    private int colorTextureLocation;
    private int isOriginLocation;
    /**
     * RGBA colour uploaded as a vec4 to the colorRGBTexture uniform during the overlay pass.
     */
    private float[] lidColor = new float[]{0.9f, 0.1f, 0.2f, 1f};
    private int mixCoefLocation;
    /**
     * Written to the mixCOEF uniform for the overlay pass; the source pass always writes 1.0 there
     * instead.
     */
    private float mixStrength = 0.5f;
    /**
     * Texture-space corners of the eyelid image, (0,0), (1,0), (0,1) and (1,1); both meshes map
     * their corner points onto these.
     */
    private final float[] unitOrigin = new float[]{0.0f, 0.0f};
    private final float[] unitX = new float[]{1.0f, 0.0f};
    private final float[] unitY = new float[]{0.0f, 1.0f};
    private final float[] unitXY = new float[]{1.0f, 1.0f};
    private final String fragmentShader;
    /**
     * Texture coordinates of lidAnchor1, 2 and 3 in the eyelid image for mesh A; the middle one
     * has a smaller y (0.35) than the two sides, which share y = 0.47833332.
     */
    private final float[] anchorLeft = new float[]{0.31777778f, 0.47833332f};
    private final float[] anchorMid = new float[]{0.5088889f, 0.35f};
    private final float[] anchorRight = new float[]{0.70111114f, 0.47833332f};
    /**
     * Mirror images of the mesh A anchors across x = 0.5, in reverse order: 1 − 0.70111114 =
     * 0.29888886, 1 − 0.5088889 = 0.4911111, 1 − 0.31777778 = 0.68222225 to float precision.
     */
    float[] innerTexCoordA = new float[]{0.29888886f, 0.47833332f};
    float[] innerTexCoordB = new float[]{0.4911111f, 0.35f};
    float[] innerTexCoordC = new float[]{0.68222225f, 0.47833332f};
    /**
     * Normalized positions drawn for mesh A, filled by computeWarpedMeshes through
     * CoordinateMapper.toNormalizedFlipY, or replaced whole by setWarpedMeshes in a copy.
     */
    float[] vertexPositionsA;
    /**
     * Mesh A vertex coordinates before mapping, in the space of the CoordinateMapper built from
     * BmpData.sBmpWidth and sBmpHeight.
     */
    float[] warpedPositionsA;
    /**
     * lidAnchor1–3 are points 0, 4 and 8 of the left contour, taken by setLidPoints.
     */
    float[] lidAnchor3;
    float[] lidAnchor1;
    float[] lidAnchor2;
    /**
     * Eyelid texture handle shared with the queued TextureUpdater; -1 means none is loaded, so
     * draw skips the overlay pass and onDestroy skips the delete.
     */
    private final AtomicInteger eyelidTextureId = new AtomicInteger(-1);
    private final Context context;
    /**
     * Cleared by updateFacePoints; draw sets it and rebuilds both meshes once, so new face points
     * take effect on the next frame.
     */
    private boolean layoutComputed = false;

    public EyelidWarpFilter(String sVertexShader, Context context) {
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", sVertexShader);
        // The literal above is the vertex shader: it forces w to 1.0 and passes the texture
        // coordinate on. The sVertexShader argument goes to the superclass as the second shader
        // source and is kept here so copyFilter can build the same program.
        this.fragmentShader = sVertexShader;
        this.context = context;

        // Five triangles, fifteen vertices: (0,0)-left-mid, (0,0)-mid-(1,0), (1,0)-mid-right,
        // (0,0)-left-(0,1), (1,0)-right-(1,1). Vertex i here pairs with vertex i of
        // warpedPositionsA, so leftCornerA lands on (0,0), leftCornerB on (1,0), leftCornerC on
        // (0,1), leftCornerD on (1,1), and lidAnchor1–3 on the three anchors.
        this.textureCoordsA = new float[]{this.unitOrigin[0], this.unitOrigin[1], this.anchorLeft[0], this.anchorLeft[1], this.anchorMid[0], this.anchorMid[1], this.unitOrigin[0], this.unitOrigin[1], this.anchorMid[0], this.anchorMid[1], this.unitX[0], this.unitX[1], this.unitX[0], this.unitX[1], this.anchorMid[0], this.anchorMid[1], this.anchorRight[0], this.anchorRight[1], this.unitOrigin[0], this.unitOrigin[1], this.anchorLeft[0], this.anchorLeft[1], this.unitY[0], this.unitY[1], this.unitX[0], this.unitX[1], this.anchorRight[0], this.anchorRight[1], this.unitXY[0], this.unitXY[1]};
        // Same triangle layout as mesh A, with the mirrored inner coordinates in place of the
        // anchors.
        this.textureCoordsB = new float[]{this.unitOrigin[0], this.unitOrigin[1], this.innerTexCoordA[0], this.innerTexCoordA[1], this.innerTexCoordB[0], this.innerTexCoordB[1], this.unitOrigin[0], this.unitOrigin[1], this.innerTexCoordB[0], this.innerTexCoordB[1], this.unitX[0], this.unitX[1], this.unitX[0], this.unitX[1], this.innerTexCoordB[0], this.innerTexCoordB[1], this.innerTexCoordC[0], this.innerTexCoordC[1], this.unitOrigin[0], this.unitOrigin[1], this.innerTexCoordA[0], this.innerTexCoordA[1], this.unitY[0], this.unitY[1], this.unitX[0], this.unitX[1], this.innerTexCoordC[0], this.innerTexCoordC[1], this.unitXY[0], this.unitXY[1]};
        // Each holds 30 floats, 15 vertices of two floats; draw relies on this size to issue
        // 15-vertex GL_TRIANGLES calls and to loop over 30 coordinates.
        this.warpedPositionsA = new float[30];
        this.vertexPositionsA = new float[30];
        this.warpedPositionsB = new float[30];
        this.vertexPositionsB = new float[30];

        // Adjusts the second mesh's texture coordinates in place
        GeometryUtil.flipTexCoords(this.textureCoordsB, this.textureCoordsB);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Uses the static bitmap size current at copy time to map the copy's meshes.
        CoordinateMapper coordinateMapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelidWarpFilter eyelidWarpFilter = new EyelidWarpFilter(fragmentShader, context);
        // Arguments follow the parameter order of setCornerPoints, so each array lands in the
        // field of the same name; the arrays are shared with this filter, not copied.
        eyelidWarpFilter.setCornerPoints(leftCornerC, rightCornerD, leftCornerD, rightCornerC, leftCornerB, rightCornerA, leftCornerA, rightCornerB);
        eyelidWarpFilter.setLidPoints(lidPointsLeft, lidPointsRight);
        float[] warpedPositionsA6 = new float[30];
        float[] warpedPositionsB6 = new float[30];
        // Maps this filter's raw mesh coordinates into fresh arrays for the copy. The copy still
        // starts with layoutComputed false, so its first draw reruns computeWarpedMeshes from the
        // shared corner and lid points and writes into these same arrays.
        coordinateMapper.toNormalizedFlipY(warpedPositionsA, warpedPositionsA6);
        coordinateMapper.toNormalizedFlipY(warpedPositionsB, warpedPositionsB6);
        eyelidWarpFilter.setWarpedMeshes(warpedPositionsA6, warpedPositionsB6);
        eyelidWarpFilter.setMixStrength(mixStrength);
        eyelidWarpFilter.setColor(lidColor);
        // A new supplier queued as a TextureUpdater on the copy, so the copy loads its own eyelid
        // texture into its own eyelidTextureId.
        eyelidWarpFilter.setBitmapProvider(createBitmapProvider());
        return eyelidWarpFilter;
    }

    private BitmapSupplier createBitmapProvider() {

        // The selection statics are read each time the supplier is called, not when it is made. An
        // eyelid selection wins over a theme; a theme without eyelid data, or no selection at all,
        // gives null.
        return () -> {
            if (MakeupStatus.EyeLidStatus.sCurSelectEyelidPos != -1) {
                return EyelidMaterial.getInstance().getImage(MakeupStatus.EyeLidStatus.sCurSelectEyelidPos);
            } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (themeParam != null && themeParam.getEyelid() != null) {
                    return ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyelid().getRes_name());
                }
            }
            return null;
        };
    }

    private void uploadColor() {
        // Queued rather than issued at once, and lidColor is read when the task runs, so several
        // setColor calls before one draw all upload the last colour.
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(EyelidWarpFilter.this.colorTextureLocation, 1, EyelidWarpFilter.this.lidColor, 0);
            }
        });
    }

    /**
     * Parameter order is left C, right D, left D, right C, left B, right A, left A, right B, and
     * callers must pass arrays in exactly this order. In computeWarpedMeshes, corners A and B map
     * to the y = 0 texture corners, C and D to the y = 1 ones.
     */
    public void setCornerPoints(float[] leftCornerC, float[] rightCornerD, float[] leftCornerD, float[] rightCornerC, float[] leftCornerB, float[] rightCornerA, float[] leftCornerA, float[] rightCornerB) {
        this.leftCornerC = leftCornerC;
        this.rightCornerD = rightCornerD;
        this.leftCornerD = leftCornerD;
        this.rightCornerC = rightCornerC;
        this.leftCornerB = leftCornerB;
        this.rightCornerA = rightCornerA;
        this.leftCornerA = leftCornerA;
        this.rightCornerB = rightCornerB;
    }

    /**
     * Each contour needs at least 18 floats (nine points); only points 0, 4 and 8 become anchors,
     * and the full arrays are kept for copyFilter. Calling this alone does not clear
     * layoutComputed, so the current meshes stay until updateFacePoints resets it.
     */
    public void setLidPoints(float[] lidPointsLeft, float[] lidPointsRight) {
        this.lidPointsLeft = lidPointsLeft;
        this.lidPointsRight = lidPointsRight;
        this.lidAnchor1 = new float[]{lidPointsLeft[0], lidPointsLeft[1]};
        this.lidAnchor2 = new float[]{lidPointsLeft[8], lidPointsLeft[9]};
        this.lidAnchor3 = new float[]{lidPointsLeft[16], lidPointsLeft[17]};
        this.lidAnchor4 = new float[]{lidPointsRight[0], lidPointsRight[1]};
        this.lidAnchor5 = new float[]{lidPointsRight[8], lidPointsRight[9]};
        this.lidAnchor6 = new float[]{lidPointsRight[16], lidPointsRight[17]};
    }

    /**
     * Goes through setFloat; draw also writes mixStrength to the same uniform on every overlay
     * pass, so the new value applies from the next frame either way.
     */
    public void setMixStrength(float mixStrength) {
        this.mixStrength = mixStrength;
        applyMixStrength();
    }

    public void setColor(float[] lidColor) {
        this.lidColor = lidColor;
        uploadColor();
    }

    @Override
    public void setIntensity(float intensity) {
        // No scaling or clamping: an intensity of 0.8 becomes a mix strength of 0.8.
        setMixStrength(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints acquiredPoints, int textureWidth) {

        // The adjuster gets the incoming points before any are read; acquiredPoints2 is the same
        // object, not a copy.
        new MouthPointAdjuster().adjust(acquiredPoints, textureWidth);
        FacePoints acquiredPoints2 = acquiredPoints;

        // Reset first so the next draw rebuilds both meshes from the lid points set below.
        this.layoutComputed = false;

        // Eyelid points pulled slightly towards the eye centers (104 left, 105 right)
        float ratio = 0.98f;
        // Each point is c + (p − c) × 0.98, with c the eye centre. Left point 52 and right point
        // 61 use 0.98 × 1.3 = 1.274 instead, pushing them past the landmark: with c.x = 100 and
        // p.x = 150 the usual result is 149, the boosted one 163.7. Each contour sends eight
        // points (16 floats) to interpolateContour: left 52, 53, 72, 54, 55, 56, 73, 57; right 58,
        // 59, 75, 60, 61, 62, 76, 63.
        setLidPoints(GeometryUtil.interpolateContour(new float[]{
                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(52)[0] - acquiredPoints2.getPoint(104)[0]) * ratio * 1.3f),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(52)[1] - acquiredPoints2.getPoint(104)[1]) * ratio * 1.3f),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(53)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(53)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(72)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(72)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(54)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(54)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(55)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(55)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(56)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(56)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(73)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(73)[1] - acquiredPoints2.getPoint(104)[1]) * ratio),

                acquiredPoints2.getPoint(104)[0] + ((acquiredPoints2.getPoint(57)[0] - acquiredPoints2.getPoint(104)[0]) * ratio),
                acquiredPoints2.getPoint(104)[1] + ((acquiredPoints2.getPoint(57)[1] - acquiredPoints2.getPoint(104)[1]) * ratio)

        }), GeometryUtil.interpolateContour(new float[]{
                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(58)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(58)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(59)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(59)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(75)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(75)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(60)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(60)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(61)[0] - acquiredPoints2.getPoint(105)[0]) * ratio * 1.3f),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(61)[1] - acquiredPoints2.getPoint(105)[1]) * ratio * 1.3f),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(62)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(62)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),

                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(76)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(76)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),


                acquiredPoints2.getPoint(105)[0] + ((acquiredPoints2.getPoint(63)[0] - acquiredPoints2.getPoint(105)[0]) * ratio),
                acquiredPoints2.getPoint(105)[1] + ((acquiredPoints2.getPoint(63)[1] - acquiredPoints2.getPoint(105)[1]) * ratio),
        }));

    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        // Meshes are rebuilt at most once per face update, inside draw, so the corner points must
        // be set by now; a null corner or anchor array throws here.
        if (!layoutComputed) {
            layoutComputed = true;
            computeWarpedMeshes();
        }

        GLES20.glUseProgram(this.mGLProgId);
        // Runs after glUseProgram so queued uniform uploads and texture loads act on this program;
        // these tasks run even when the filter is not yet initialized and drawing is skipped
        // below.
        runPendingOnDrawTasks();

        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(glError));
        }

        if (!mIsInitialized) {
            return;
        }
        // Depth test stays off for both passes and is turned back on at either exit.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // First pass: draw the source image unchanged
        GLES20.glUniform1f(this.mixCoefLocation, 1.0f);
        // isOrigin = 1 and an opaque black colour are the source-pass uniforms; real values are
        // written again before the overlay pass.
        GLES20.glUniform1f(this.isOriginLocation, 1.0f);
        GLES20.glUniform4fv(this.colorTextureLocation, 1, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, 0);

        // With -1, neither a texture nor the sampler uniform is set, and the quad draws with
        // whatever unit 0 state earlier calls left.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
        }

        glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(glError));
        }

        cubeBuffer.position(0);
        // Both buffers are read as two floats per vertex, and the first four vertices are drawn as
        // a triangle strip.
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(glError));
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);

        // With no eyelid texture the method returns after the source pass, skipping the overlay.
        if (eyelidTextureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }

        // Second pass: blend the eyelid texture over both warped meshes
        GLES20.glEnable(GLES20.GL_BLEND);
        // Result = src + dst × (1 − srcAlpha): with an overlay alpha of 0.6, 40% of the source
        // image remains, and the overlay colour is added without being scaled by its alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(this.mixCoefLocation, this.mixStrength);
        GLES20.glUniform1f(this.isOriginLocation, 0.0f);
        GLES20.glUniform4fv(this.colorTextureLocation, 1, this.lidColor, 0);

        // Mirror the y coordinates when the input texture coordinates are flipped
        float[] positionsA = new float[vertexPositionsA.length];
        // textureBuffer.get(1) is the v coordinate of the first input vertex, read without moving
        // the buffer position. If it is 0 or less, every mesh vertex has its y negated, mirroring
        // the overlay about y = 0; a y of 0.4 becomes −0.4.
        if (textureBuffer.get(1) > 0.0f) {
            // The loop bound is textureCoordsA.length, which equals vertexPositionsA.length (30).
            for (int i = 0; i < this.textureCoordsA.length; i++) {
                positionsA[i] = this.vertexPositionsA[i];
            }
        } else {
            for (int i = 0; i < this.textureCoordsA.length; i++) {
                if (i % 2 == 1) {
                    positionsA[i] = -this.vertexPositionsA[i];
                } else {
                    positionsA[i] = this.vertexPositionsA[i];
                }
            }
        }

        float[] positionsB = new float[this.vertexPositionsB.length];
        if (textureBuffer.get(1) > 0.0f) {
            for (int i = 0; i < this.textureCoordsB.length; i++) {
                positionsB[i] = this.vertexPositionsB[i];
            }
        } else {
            for (int i = 0; i < this.textureCoordsB.length; i++) {
                if (i % 2 == 1) {
                    positionsB[i] = -this.vertexPositionsB[i];
                } else {
                    positionsB[i] = this.vertexPositionsB[i];
                }
            }
        }

        // Unit 2 keeps the eyelid texture apart from the input on unit 0; the sampler uniform
        // points at it for both mesh draws.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyelidTextureId.get());
        GLES20.glUniform1i(this.mGLUniformTexture, 2);
        // Direct buffers in native byte order, 4 bytes per float, as glVertexAttribPointer needs
        // for client-side arrays; they are allocated anew each frame.
        FloatBuffer mVertexBuffer = ByteBuffer.allocateDirect(positionsA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(positionsA).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        FloatBuffer texCoordBufferA = ByteBuffer.allocateDirect(this.textureCoordsA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBufferA.put(this.textureCoordsA).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texCoordBufferA);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        // 30 floats / 2 = 15 vertices, drawn as five separate triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, positionsA.length / 2);

        // Mesh B reuses the same uniforms, texture and blending, and changes only the two
        // attribute buffers.
        FloatBuffer mVertexBufferB = ByteBuffer.allocateDirect(positionsB.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBufferB.put(positionsB).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexBufferB);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        // Sized from textureCoordsA, which has the same 30 floats as textureCoordsB.
        FloatBuffer texCoordBufferB = ByteBuffer.allocateDirect(this.textureCoordsA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBufferB.put(this.textureCoordsB).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texCoordBufferB);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, positionsB.length / 2);

        // Restores GL state for whatever draws next; the final unbind clears unit 2, which is
        // still the active unit.
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBitmapProvider(BitmapSupplier bitmapSupplier) {
        // The updater is queued with the shared atomic handle and the supplier; draw skips the
        // overlay until the handle is no longer -1.
        runOnDraw(new TextureUpdater(this.eyelidTextureId, bitmapSupplier, true));
    }

    /**
     * Stores the arrays by reference; only copyFilter calls this, to hand the copy its
     * already-mapped meshes.
     */
    private void setWarpedMeshes(float[] positionsA, float[] positionsB) {
        this.vertexPositionsA = positionsA;
        this.vertexPositionsB = positionsB;
    }

    // Builds the triangle meshes around both eyelids and maps them into vertex positions
    private void computeWarpedMeshes() {
        // toNormalizedFlipY writes into the existing vertexPositionsA and vertexPositionsB arrays,
        // which must already hold 30 floats. Triangles follow the order of textureCoordsA, corner
        // A, anchor 1, anchor 2 first, so changing one list means changing the other.
        CoordinateMapper coordinateMapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        this.warpedPositionsA = new float[]{this.leftCornerA[0], this.leftCornerA[1], this.lidAnchor1[0], this.lidAnchor1[1], this.lidAnchor2[0], this.lidAnchor2[1],

                this.leftCornerA[0], this.leftCornerA[1], this.lidAnchor2[0], this.lidAnchor2[1], this.leftCornerB[0], this.leftCornerB[1],

                this.leftCornerB[0], this.leftCornerB[1], this.lidAnchor2[0], this.lidAnchor2[1], this.lidAnchor3[0], this.lidAnchor3[1],

                this.leftCornerA[0], this.leftCornerA[1], this.lidAnchor1[0], this.lidAnchor1[1], this.leftCornerC[0], this.leftCornerC[1],

                this.leftCornerB[0], this.leftCornerB[1], this.lidAnchor3[0], this.lidAnchor3[1], this.leftCornerD[0], this.leftCornerD[1]
        };
        coordinateMapper.toNormalizedFlipY(this.warpedPositionsA, this.vertexPositionsA);
        // Right eye uses the same layout with right corners and lidAnchor4–6, paired vertex by
        // vertex with textureCoordsB.
        this.warpedPositionsB = new float[]{this.rightCornerA[0], this.rightCornerA[1], this.lidAnchor4[0], this.lidAnchor4[1], this.lidAnchor5[0], this.lidAnchor5[1],

                this.rightCornerA[0], this.rightCornerA[1], this.lidAnchor5[0], this.lidAnchor5[1], this.rightCornerB[0], this.rightCornerB[1],

                this.rightCornerB[0], this.rightCornerB[1], this.lidAnchor5[0], this.lidAnchor5[1], this.lidAnchor6[0], this.lidAnchor6[1],

                this.rightCornerA[0], this.rightCornerA[1], this.lidAnchor4[0], this.lidAnchor4[1], this.rightCornerC[0], this.rightCornerC[1],

                this.rightCornerB[0], this.rightCornerB[1], this.lidAnchor6[0], this.lidAnchor6[1], this.rightCornerD[0], this.rightCornerD[1]
        };
        coordinateMapper.toNormalizedFlipY(this.warpedPositionsB, this.vertexPositionsB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deleted only if a texture was loaded; resetting to -1 makes a second call do nothing and
        // stops draw from binding a deleted handle.
        if (this.eyelidTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.eyelidTextureId.get()}, 0);
            this.eyelidTextureId.set(-1);
        }
    }

    private void applyOriginFlag() {
        // Only an initial value; draw rewrites isOrigin before each pass.
        setFloat(this.isOriginLocation, 1.0f);
    }

    private void applyMixStrength() {
        setFloat(this.mixCoefLocation, mixStrength);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Names must match the uniforms in the shader source; a missing one yields -1.
        this.mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        this.colorTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        this.isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        // Sets the initial colour, strength and origin flag, then queues the first eyelid texture
        // load from the current selection.
        uploadColor();
        applyMixStrength();
        applyOriginFlag();
        setBitmapProvider(createBitmapProvider());
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // Only delegates; mesh mapping uses BmpData's bitmap size, not the output size.
        super.onOutputSizeChanged(width, height);
    }
}
