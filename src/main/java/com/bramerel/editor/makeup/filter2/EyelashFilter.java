/*
 * Draws an input image and then warps an eyelash bitmap over both eyes using OpenGL ES 2.0.
 * updateFacePoints takes eight landmarks per eye, pulls them slightly toward points 104 and 105,
 * and expands them through GeometryUtil.interpolateContour. It hands the results to setEyePoints.
 * setMeshPoints supplies 20 surrounding frame arrays that updateFacePoints never sets. The next
 * draw rebuilds two 40-triangle meshes whose positions come from those points and whose texture
 * coordinates are fixed points in the bitmap. It draws the input as a full quad and then blends
 * both meshes over it. Texture uploads and uniform writes are queued with runOnDraw and run at the
 * start of draw, after the program is bound.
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
import com.bramerel.editor.makeup.provider.EyelashMaterial;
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
 * Two position and texture pairs are kept in step: contourTexCoords with contourMeshA, and
 * browTexCoords with browMeshA. Vertex k of each texture array is drawn at vertex k of its mesh.
 * Each array has 240 floats, which is 40 triangles of 3 vertices with x and y each. The copy loops
 * and draw counts in draw depend on those lengths matching.
 */
public class EyelashFilter extends TextureFilter implements FacePointsConsumer, IntensityCallback
{
    /**
     * Uniform locations are looked up in onInit once the program exists. Until then they hold the
     * int default of 0.
     */
    private int mixCoefLocation;
    /**
     * Blend strength for the eyelash pass. It is set by setMixCoef and setIntensity with no
     * clamping. The base pass always sends 1 instead.
     */
    private float mixCoef = 0.6f;
    private int colorTextureLocation;
    /**
     * RGBA sent as colorRGBTexture during the eyelash pass only. setColor replaces this reference
     * rather than copying the array, so a caller that later edits its own array changes what is
     * drawn.
     */
    private float color[] = new float[]{0.9f, 0.1f, 0.2f, 1.f};
    /**
     * Location of isOrigin, which draw sets to 1 for the base image pass and to 0 for the eyelash
     * pass.
     */
    private int isOriginLocation;

    /**
     * The context and the key are kept only so copyFilter can build a twin with the same
     * arguments.
     */
    private Context context;
    private String cacheKey;

    /**
     * Frame points on the bottom edge (y = 0) of the bitmap's texture space, at x = 0, 0.25, 0.5,
     * 0.75 and 1. With the five top-edge points below, they are the ten outer vertices that both
     * meshes share.
     */
    private final float[] cornerBottomLeft = new float[]{0.f, 0.f};
    private final float[] cornerBottomRight = new float[]{1.f, 0.f};
    private final float[] quarterBottomRight = new float[]{0.75f, 0.f};
    private final float[] midBottom = new float[]{0.5f, 0.f};
    private final float[] quarterBottomLeft = new float[]{0.25f, 0.f};

    /**
     * Top-edge (y = 1) counterparts of the bottom frame points, at the same five x positions.
     */
    private final float[] cornerTopLeft = new float[]{0.f, 1.f};
    private final float[] cornerTopRight = new float[]{1.f, 1.f};
    private final float[] quarterTopRight = new float[]{0.75f, 1.f};
    private final float[] midTop = new float[]{0.5f, 1.f};
    private final float[] quarterTopLeft = new float[]{0.25f, 1.f};

    /**
     * Sixteen texture points forming a closed ring inside the bitmap, used by the first mesh.
     * arcPoint1 is the leftmost point (x ≈ 0.318). arcPoint5 has the smallest y, 0.35. arcPoint9
     * is the rightmost point (x ≈ 0.701). arcPoint13 has the largest y, about 0.602, and the ring
     * then returns toward arcPoint1. In the mesh they take, in order, the 16 points of the left
     * array given to setEyePoints.
     */
    private final float[] arcPoint1 = new float[]{0.31777778f, 0.47833332f};
    private final float[] arcPoint2 = new float[]{0.35147223f, 0.43413544f};
    private final float[] arcPoint3 = new float[]{0.40666667f, 0.39500000f};
    private final float[] arcPoint4 = new float[]{0.45677775f, 0.36139584f};
    private final float[] arcPoint5 = new float[]{0.50888890f, 0.35000000f};
    private final float[] arcPoint6 = new float[]{0.56315970f, 0.36000000f};
    private final float[] arcPoint7 = new float[]{0.6155556f, 0.38666666f};
    private final float[] arcPoint8 = new float[]{0.66914580f, 0.43413544f};
    private final float[] arcPoint9 = new float[]{0.70111114f, 0.47833332f};
    private final float[] arcPoint10 = new float[]{0.66914580f, 0.52336454f};
    private final float[] arcPoint11 = new float[]{0.61555560f, 0.56333333f};
    private final float[] arcPoint12 = new float[]{0.56315970f, 0.58943750f};
    private final float[] arcPoint13 = new float[]{0.50888890f, 0.60166670f};
    private final float[] arcPoint14 = new float[]{0.45677775f, 0.58943750f};
    private final float[] arcPoint15 = new float[]{0.40666667f, 0.56333333f};
    private final float[] arcPoint16 = new float[]{0.35147223f, 0.52336454f};
    /**
     * This ring mirrors the first across x = 0.5: each x becomes 1 − x at the same y. For example,
     * arcPoint17 (0.29889, 0.47833) mirrors arcPoint9 (0.70111, 0.47833), and arcPoint19 mirrors
     * arcPoint7, so the ring runs the other way round. These points take the 16 points of the
     * right array given to setEyePoints.
     */
    private final float[] arcPoint17 = new float[]{0.29888886f, 0.47833332f};
    private final float[] arcPoint18 = new float[]{0.33085418f, 0.43413544f};
    private final float[] arcPoint19 = new float[]{0.38444442f, 0.38666666f};
    private final float[] arcPoint20 = new float[]{0.43684030f, 0.36000000f};
    private final float[] arcPoint21 = new float[]{0.49111110f, 0.35000000f};
    private final float[] arcPoint22 = new float[]{0.54322225f, 0.36139584f};
    private final float[] arcPoint23 = new float[]{0.59333336f, 0.39500000f};
    private final float[] arcPoint24 = new float[]{0.64852774f, 0.43413544f};
    private final float[] arcPoint25 = new float[]{0.68222225f, 0.47833332f};
    private final float[] arcPoint26 = new float[]{0.64852774f, 0.52336454f};
    private final float[] arcPoint27 = new float[]{0.59333336f, 0.56333333f};
    private final float[] arcPoint28 = new float[]{0.54322225f, 0.58943750f};
    private final float[] arcPoint29 = new float[]{0.49111110f, 0.60166670f};
    private final float[] arcPoint30 = new float[]{0.43684030f, 0.58943750f};
    private final float[] arcPoint31 = new float[]{0.38444442f, 0.56333333f};
    private final float[] arcPoint32 = new float[]{0.33085418f, 0.52336454f};

    /**
     * Texture-space triangle list for the first mesh, with 40 triangles. The first 26 fill the
     * band between the square's border and the arcPoint1–16 ring. The last 14 fill the inside of
     * the ring by zig-zagging between its upper and lower halves. Together they cover the whole
     * unit square, so the entire bitmap is mapped. The vertex order must match landmarkPairsC in
     * buildMeshVertices one for one.
     */
    float[] contourTexCoords = {
            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint1[0], arcPoint1[1],
            cornerTopLeft[0], cornerTopLeft[1],

            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint1[0], arcPoint1[1],
            arcPoint2[0], arcPoint2[1],

            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint2[0], arcPoint2[1],
            quarterBottomLeft[0], quarterBottomLeft[1],

            arcPoint2[0], arcPoint2[1],
            arcPoint3[0], arcPoint3[1],
            quarterBottomLeft[0], quarterBottomLeft[1],

            quarterBottomLeft[0], quarterBottomLeft[1],
            arcPoint3[0], arcPoint3[1],
            arcPoint4[0], arcPoint4[1],

            quarterBottomLeft[0], quarterBottomLeft[1],
            midBottom[0], midBottom[1],
            arcPoint4[0], arcPoint4[1],

            arcPoint4[0], arcPoint4[1],
            arcPoint5[0], arcPoint5[1],
            midBottom[0], midBottom[1],

            arcPoint5[0], arcPoint5[1],
            arcPoint6[0], arcPoint6[1],
            midBottom[0], midBottom[1],

            midBottom[0], midBottom[1],
            arcPoint6[0], arcPoint6[1],
            quarterBottomRight[0], quarterBottomRight[1],

            arcPoint6[0], arcPoint6[1],
            arcPoint7[0], arcPoint7[1],
            quarterBottomRight[0], quarterBottomRight[1],

            arcPoint7[0], arcPoint7[1],
            arcPoint8[0], arcPoint8[1],
            quarterBottomRight[0], quarterBottomRight[1],

            quarterBottomRight[0], quarterBottomRight[1],
            arcPoint8[0], arcPoint8[1],
            cornerBottomRight[0], cornerBottomRight[1],

            arcPoint8[0], arcPoint8[1],
            arcPoint9[0], arcPoint9[1],
            cornerBottomRight[0], cornerBottomRight[1],

            cornerBottomRight[0], cornerBottomRight[1],
            arcPoint9[0], arcPoint9[1],
            cornerTopRight[0], cornerTopRight[1],

            arcPoint9[0], arcPoint9[1],
            cornerTopRight[0], cornerTopRight[1],
            arcPoint10[0], arcPoint10[1],

            arcPoint10[0], arcPoint10[1],
            cornerTopRight[0], cornerTopRight[1],
            quarterTopRight[0], quarterTopRight[1],

            arcPoint10[0], arcPoint10[1],
            quarterTopRight[0], quarterTopRight[1],
            arcPoint11[0], arcPoint11[1],

            arcPoint11[0], arcPoint11[1],
            quarterTopRight[0], quarterTopRight[1],
            arcPoint12[0], arcPoint12[1],

            arcPoint12[0], arcPoint12[1],
            quarterTopRight[0], quarterTopRight[1],
            midTop[0], midTop[1],

            midTop[0], midTop[1],
            arcPoint12[0], arcPoint12[1],
            arcPoint13[0], arcPoint13[1],

            arcPoint13[0], arcPoint13[1],
            midTop[0], midTop[1],
            arcPoint14[0], arcPoint14[1],

            arcPoint14[0], arcPoint14[1],
            midTop[0], midTop[1],
            quarterTopLeft[0], quarterTopLeft[1],

            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint15[0], arcPoint15[1],
            arcPoint14[0], arcPoint14[1],

            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint15[0], arcPoint15[1],
            arcPoint16[0], arcPoint16[1],

            cornerTopLeft[0], cornerTopLeft[1],
            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint16[0], arcPoint16[1],

            cornerTopLeft[0], cornerTopLeft[1],
            arcPoint16[0], arcPoint16[1],
            arcPoint1[0], arcPoint1[1],

            arcPoint1[0], arcPoint1[1],
            arcPoint16[0], arcPoint16[1],
            arcPoint2[0], arcPoint2[1],

            arcPoint2[0], arcPoint2[1],
            arcPoint16[0], arcPoint16[1],
            arcPoint15[0], arcPoint15[1],

            arcPoint2[0], arcPoint2[1],
            arcPoint15[0], arcPoint15[1],
            arcPoint3[0], arcPoint3[1],

            arcPoint3[0], arcPoint3[1],
            arcPoint15[0], arcPoint15[1],
            arcPoint14[0], arcPoint14[1],

            arcPoint3[0], arcPoint3[1],
            arcPoint14[0], arcPoint14[1],
            arcPoint4[0], arcPoint4[1],

            arcPoint4[0], arcPoint4[1],
            arcPoint14[0], arcPoint14[1],
            arcPoint13[0], arcPoint13[1],

            arcPoint4[0], arcPoint4[1],
            arcPoint13[0], arcPoint13[1],
            arcPoint5[0], arcPoint5[1],

            arcPoint5[0], arcPoint5[1],
            arcPoint13[0], arcPoint13[1],
            arcPoint12[0], arcPoint12[1],

            arcPoint5[0], arcPoint5[1],
            arcPoint12[0], arcPoint12[1],
            arcPoint6[0], arcPoint6[1],

            arcPoint6[0], arcPoint6[1],
            arcPoint12[0], arcPoint12[1],
            arcPoint11[0], arcPoint11[1],

            arcPoint6[0], arcPoint6[1],
            arcPoint11[0], arcPoint11[1],
            arcPoint7[0], arcPoint7[1],

            arcPoint7[0], arcPoint7[1],
            arcPoint11[0], arcPoint11[1],
            arcPoint10[0], arcPoint10[1],

            arcPoint7[0], arcPoint7[1],
            arcPoint10[0], arcPoint10[1],
            arcPoint8[0], arcPoint8[1],

            arcPoint8[0], arcPoint8[1],
            arcPoint10[0], arcPoint10[1],
            arcPoint9[0], arcPoint9[1],
    };
    /**
     * Same triangle layout as contourTexCoords, with each arcPoint k replaced by arcPoint k + 16.
     * landmarkPairsD matches it vertex for vertex. The constructor runs this array through
     * GeometryUtil.flipTexCoords before any draw, so what reaches the shader is whatever that call
     * leaves in it.
     */
    float[] browTexCoords = {
            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint17[0], arcPoint17[1],
            cornerTopLeft[0], cornerTopLeft[1],

            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint17[0], arcPoint17[1],
            arcPoint18[0], arcPoint18[1],

            cornerBottomLeft[0], cornerBottomLeft[1],
            arcPoint18[0], arcPoint18[1],
            quarterBottomLeft[0], quarterBottomLeft[1],

            arcPoint18[0], arcPoint18[1],
            arcPoint19[0], arcPoint19[1],
            quarterBottomLeft[0], quarterBottomLeft[1],

            quarterBottomLeft[0], quarterBottomLeft[1],
            arcPoint19[0], arcPoint19[1],
            arcPoint20[0], arcPoint20[1],

            quarterBottomLeft[0], quarterBottomLeft[1],
            midBottom[0], midBottom[1],
            arcPoint20[0], arcPoint20[1],

            arcPoint20[0], arcPoint20[1],
            arcPoint21[0], arcPoint21[1],
            midBottom[0], midBottom[1],

            arcPoint21[0], arcPoint21[1],
            arcPoint22[0], arcPoint22[1],
            midBottom[0], midBottom[1],

            midBottom[0], midBottom[1],
            arcPoint22[0], arcPoint22[1],
            quarterBottomRight[0], quarterBottomRight[1],

            arcPoint22[0], arcPoint22[1],
            arcPoint23[0], arcPoint23[1],
            quarterBottomRight[0], quarterBottomRight[1],

            arcPoint23[0], arcPoint23[1],
            arcPoint24[0], arcPoint24[1],
            quarterBottomRight[0], quarterBottomRight[1],

            quarterBottomRight[0], quarterBottomRight[1],
            arcPoint24[0], arcPoint24[1],
            cornerBottomRight[0], cornerBottomRight[1],

            arcPoint24[0], arcPoint24[1],
            arcPoint25[0], arcPoint25[1],
            cornerBottomRight[0], cornerBottomRight[1],

            cornerBottomRight[0], cornerBottomRight[1],
            arcPoint25[0], arcPoint25[1],
            cornerTopRight[0], cornerTopRight[1],

            arcPoint25[0], arcPoint25[1],
            cornerTopRight[0], cornerTopRight[1],
            arcPoint26[0], arcPoint26[1],

            arcPoint26[0], arcPoint26[1],
            cornerTopRight[0], cornerTopRight[1],
            quarterTopRight[0], quarterTopRight[1],

            arcPoint26[0], arcPoint26[1],
            quarterTopRight[0], quarterTopRight[1],
            arcPoint27[0], arcPoint27[1],

            arcPoint27[0], arcPoint27[1],
            quarterTopRight[0], quarterTopRight[1],
            arcPoint28[0], arcPoint28[1],

            arcPoint28[0], arcPoint28[1],
            quarterTopRight[0], quarterTopRight[1],
            midTop[0], midTop[1],

            midTop[0], midTop[1],
            arcPoint28[0], arcPoint28[1],
            arcPoint29[0], arcPoint29[1],

            arcPoint29[0], arcPoint29[1],
            midTop[0], midTop[1],
            arcPoint30[0], arcPoint30[1],

            arcPoint30[0], arcPoint30[1],
            midTop[0], midTop[1],
            quarterTopLeft[0], quarterTopLeft[1],

            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint31[0], arcPoint31[1],
            arcPoint30[0], arcPoint30[1],

            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint31[0], arcPoint31[1],
            arcPoint32[0], arcPoint32[1],

            cornerTopLeft[0], cornerTopLeft[1],
            quarterTopLeft[0], quarterTopLeft[1],
            arcPoint32[0], arcPoint32[1],

            cornerTopLeft[0], cornerTopLeft[1],
            arcPoint32[0], arcPoint32[1],
            arcPoint17[0], arcPoint17[1],

            arcPoint17[0], arcPoint17[1],
            arcPoint32[0], arcPoint32[1],
            arcPoint18[0], arcPoint18[1],

            arcPoint18[0], arcPoint18[1],
            arcPoint32[0], arcPoint32[1],
            arcPoint31[0], arcPoint31[1],

            arcPoint18[0], arcPoint18[1],
            arcPoint31[0], arcPoint31[1],
            arcPoint19[0], arcPoint19[1],

            arcPoint19[0], arcPoint19[1],
            arcPoint31[0], arcPoint31[1],
            arcPoint30[0], arcPoint30[1],

            arcPoint19[0], arcPoint19[1],
            arcPoint30[0], arcPoint30[1],
            arcPoint20[0], arcPoint20[1],

            arcPoint20[0], arcPoint20[1],
            arcPoint30[0], arcPoint30[1],
            arcPoint29[0], arcPoint29[1],

            arcPoint20[0], arcPoint20[1],
            arcPoint29[0], arcPoint29[1],
            arcPoint21[0], arcPoint21[1],

            arcPoint21[0], arcPoint21[1],
            arcPoint29[0], arcPoint29[1],
            arcPoint28[0], arcPoint28[1],

            arcPoint21[0], arcPoint21[1],
            arcPoint28[0], arcPoint28[1],
            arcPoint22[0], arcPoint22[1],

            arcPoint22[0], arcPoint22[1],
            arcPoint28[0], arcPoint28[1],
            arcPoint27[0], arcPoint27[1],

            arcPoint22[0], arcPoint22[1],
            arcPoint27[0], arcPoint27[1],
            arcPoint23[0], arcPoint23[1],

            arcPoint23[0], arcPoint23[1],
            arcPoint27[0], arcPoint27[1],
            arcPoint26[0], arcPoint26[1],

            arcPoint23[0], arcPoint23[1],
            arcPoint26[0], arcPoint26[1],
            arcPoint24[0], arcPoint24[1],

            arcPoint24[0], arcPoint24[1],
            arcPoint26[0], arcPoint26[1],
            arcPoint25[0], arcPoint25[1],
    };
    /**
     * Pixel-space vertex list from the last buildMeshVertices. It is kept so that copyFilter can
     * normalise it again for a copy. Before the first build it is the zero-filled initial array.
     */
    float[] contourVertices = new float[240];
    /**
     * Normalised positions that are actually drawn for the first mesh. They are written by
     * toNormalizedFlipY in buildMeshVertices or replaced through setMeshVertices.
     */
    float[] contourMeshA = new float[240];

    /**
     * Counterparts of contourVertices and contourMeshA for the second mesh, paired with
     * browTexCoords.
     */
    float[] browVertices = new float[240];
    float[] browMeshA = new float[240];

    /**
     * This field and the 15 after it, down to lipCornerPointB, each hold one x,y pair copied from
     * left[0..31] by setEyePoints. buildMeshVertices places them at arcPoint1 through arcPoint16
     * of the first mesh, in order. For example, leftEyeOuterPoint sits at arcPoint1 and
     * leftEyeInnerPoint at arcPoint2.
     */
    float leftEyeOuterPoint[];
    float leftEyeInnerPoint[];
    float leftLidPoint[];
    float leftBrowPointA[];
    float leftBrowPointB[];
    float leftBrowPointC[];
    float leftLashPointA[];
    float leftLashPointB[];

    /**
     * Still from the left array: indices 16 to 27, which are ring positions 9 to 14 of the first
     * mesh, with noseBridgePoint at arcPoint9.
     */
    float noseBridgePoint[];
    float noseTipPoint[];
    float noseWingPointA[];
    float noseWingPointB[];
    float noseBasePoint[];
    float noseSidePoint[];

    /**
     * left[28..31], ring positions 15 and 16. They close the ring next to arcPoint1.
     */
    float lipCornerPointA[];
    float lipCornerPointB[];

    /**
     * This field and the 15 after it, through eyeCornerPointsE, are copied from right[0..31] in
     * the same way. They become arcPoint17 through arcPoint32 of the second mesh, with
     * rightEyeOuterPoint at arcPoint17.
     */
    float rightEyeOuterPoint[];
    float rightEyeInnerPoint[];
    float rightLidPoint[];
    float rightBrowPointA[];
    float rightBrowPointB[];
    float rightBrowPointC[];
    float rightLashPointA[];
    float rightLashPointB[];

    /**
     * right[16..21], ring positions 9 to 11 of the second mesh (arcPoint25 to arcPoint27).
     */
    float chinPointA[];
    float chinPointB[];
    float chinPointC[];

    /**
     * right[22..31], ring positions 12 to 16 of the second mesh (arcPoint28 to arcPoint32).
     */
    float eyeCornerPointsA[];
    float eyeCornerPointsB[];
    float eyeCornerPointsC[];
    float eyeCornerPointsD[];
    float eyeCornerPointsE[];


    /**
     * Frame arrays set only by setMeshPoints. buildMeshVertices reads indices 0 and 1 of each as a
     * single vertex. The first mesh's ten frame vertices are the two eye-upper, two eye-lower, two
     * nose, two lip and two cheek arrays. For example, rightEyeUpperPoints sits at
     * cornerBottomLeft and lipUpperPoints at cornerTopLeft.
     */
    private float[] leftEyeUpperPoints;

    private float[] leftEyeLowerPoints;

    /**
     * Unlike their neighbours, leftBrowPoints and rightBrowPoints belong to the second mesh, at
     * its cornerTopLeft and cornerBottomLeft.
     */
    private float[] leftBrowPoints;

    private float[] rightBrowPoints;

    private float[] rightEyeUpperPoints;

    private float[] rightEyeLowerPoints;

    private float[] noseLeftPoints;

    private float[] noseRightPoints;

    private float[] lipUpperPoints;

    private float[] lipLowerPoints;

    private float[] cheekLeftPoints;

    private float[] cheekRightPoints;

    /**
     * From here through extraPointsB, together with the two brow arrays, these form the second
     * mesh's frame. jawRightPoints sits at quarterBottomRight, jawLeftPoints at cornerBottomRight,
     * chinPoints at midBottom, foreheadPoints at quarterBottomLeft, the temple arrays at
     * cornerTopRight and quarterTopRight, and the extra arrays at midTop and quarterTopLeft.
     */
    private float[] jawLeftPoints;

    private float[] jawRightPoints;

    private float[] chinPoints;

    private float[] foreheadPoints;

    private float[] templeLeftPoints;

    private float[] templeRightPoints;

    private float[] extraPointsA;

    private float[] extraPointsB;

    /**
     * The whole arrays last passed to setEyePoints. They are kept by reference only so copyFilter
     * can hand them to the copy.
     */
    private float[] landmarkPairsA;

    private float[] landmarkPairsB;

    /**
     * False until the meshes have been built from the current points; cleared by updateFacePoints.
     */
    private volatile boolean buffersReady = false;

    /**
     * Holds -1 while no eyelash texture exists, and draw returns before any drawing in that state.
     * The object is handed to the queued TextureUpdater, and onDestroy sets it back to -1 after
     * deleting the texture.
     */
    private final AtomicInteger eyelashTextureId = new AtomicInteger(-1);


    //设置异步加载项目
    public void loadEyelashTexture(BitmapSupplier frontBitmapSupplier) {
        // Queues the upload instead of running it now. The queue is drained by
        // runPendingOnDrawTasks inside the next draw, just before draw tests eyelashTextureId.
        // Anything the task stores there therefore counts in that same frame.
        runOnDraw(new TextureFilter.TextureUpdater( eyelashTextureId, frontBitmapSupplier, true));
    }

    /**
     * The vertex stage copies position x, y, z with w forced to 1, so mesh values are clip-space
     * coordinates where −1 to 1 spans the viewport. It forwards the texture coordinate unchanged.
     * Only browTexCoords goes through flipTexCoords; contourTexCoords is used as declared.
     */
    public EyelashFilter(String key, Context context)
    {
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", key);
        this.cacheKey = key;
        this.context = context;
        GeometryUtil.flipTexCoords(browTexCoords, browTexCoords);
    }

    /**
     * The locations can only be looked up after super.onInit has made the program. The three
     * uniform setters and the texture load are queued, not run, so they take effect at the first
     * draw. Draw also rewrites all three uniforms itself on each pass.
     */
    @Override
    public void onInit() {
        super.onInit();
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        colorTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");

        updateColorUniform();
        applyMixCoef();
        applyIsOrigin();

        loadEyelashTexture(eyelashBitmapSupplier());
    }

    /**
     * Intensity maps straight onto mixCoef with no scaling or range check. For example, 0.3
     * becomes the mixCOEF used for the eyelash pass.
     */
    @Override
    public void setIntensity(float i) {
        setMixCoef(i);
    }
    /**
     * Hands the points and id to MouthPointAdjuster before reading any landmark, then clears
     * buffersReady so the next draw rebuilds. Each eye's eight landmarks are moved 2 % toward a
     * centre point, 104 for the left list and 105 for the right, using p' = c + 0.98 · (p − c).
     * For example, p = (200, 100) with c = (100, 100) gives (198, 100). The 20 frame arrays are
     * not touched here, so setMeshPoints must already have supplied them before the next draw.
     */
    @Override
    public void updateFacePoints(FacePoints facePoints, int id) {
        new MouthPointAdjuster().adjust(facePoints, id);
        buffersReady = false;
        // Landmarks are taken in the order 52, 53, 72, 54, 55, 56, 73, 57. That gives eight x,y
        // pairs, 16 floats, in the sequence interpolateContour receives.
        float[] leftEyePoints = new float[]{
                (facePoints.getPoint(52)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(52)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(53)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(53)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(72)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(72)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(54)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(54)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(55)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(55)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(56)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(56)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(73)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(73)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],
                (facePoints.getPoint(57)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(57)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1]};

        // Same scheme for the second list around point 105, using 58, 59, 75, 60, 61, 62, 76, 63.
        float[] rightEyePoints = new float[]{
                (facePoints.getPoint(58)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(58)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(59)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(59)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(75)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(75)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(60)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(60)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(61)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(61)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(62)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(62)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(76)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(76)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],
                (facePoints.getPoint(63)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(63)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1]};

        // setEyePoints reads 32 floats from each expanded result. The first result drives the
        // first mesh's ring and the second drives the second mesh's ring.
        setEyePoints(GeometryUtil.interpolateContour(leftEyePoints), GeometryUtil.interpolateContour(rightEyePoints));
    }

    /**
     * The Runnable reads color when it runs, not when it is queued. Several setColor calls before
     * one draw therefore all upload the newest array.
     */
    private void updateColorUniform() {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform4fv(EyelashFilter.this.colorTextureLocation, 1, EyelashFilter.this.color, 0);
            }
        });
    }

    /**
     * The location argument is evaluated when this method is called, so it is whatever onInit has
     * stored by then. The value is only written to GL when the queue is drained.
     */
    private void applyIsOrigin() {
        setFloat(isOriginLocation, 1.0f);
    }

    /**
     * Like applyIsOrigin, this passes the location held at call time together with the current
     * mixCoef.
     */
    private void applyMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    /**
     * Builds the meshes if needed and drains the queue, then draws in two passes. First comes the
     * input texture as a full quad with mixCOEF 1, isOrigin 1 and opaque black. Then both eyelash
     * meshes are blended on top with the field values. It returns without drawing anything while
     * no eyelash texture exists or before initialisation.
     */
    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The flag is set before building. If updateFacePoints clears it while the build runs, the
        // next frame builds again instead of keeping the older meshes.
        if (!buffersReady) {
            buffersReady = true;
            buildMeshVertices();
        }
        GLES20.glUseProgram(mGLProgId);
        // glUniform calls act on the program in use, so the queued uniform writes must run after
        // glUseProgram.
        runPendingOnDrawTasks();
        if (eyelashTextureId.get() == -1)
        {
            return;
        }

        // A pending GL error is only logged and does not stop the frame. The number in each
        // message identifies which of the three checkpoints saw it.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }

        // This check comes after the queue has run, so queued work still executes on a frame where
        // nothing is drawn.
        if (!mIsInitialized) {
            return;
        }


        //-----------------先画脸皮----------------//
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The base pass uses fixed uniform values that do not depend on the fields. They overwrite
        // whatever the queued setters wrote.
        GLES20.glUniform1f(mixCoefLocation, 1f);
        GLES20.glUniform1f(isOriginLocation, 1f);
        float[] noneColors = new float[]{0.0f, 0.0f, 0.0f, 1};
        GLES20.glUniform4fv(colorTextureLocation, 1, noneColors, 0);

        // With textureId -1 nothing is bound here, and unit 0 keeps whatever texture it already
        // had.
        if (textureId != -1)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }

        // Both buffers are rewound because glVertexAttribPointer reads from a buffer's current
        // position, and an earlier user may have moved it.
        vertexBuffer.position(0);
        // Two floats per vertex. The vec4 attribute fills z with 0 and w with 1, and the shader
        // sets w to 1 again.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }

        // Four vertices drawn as a triangle strip cover the quad described by the caller's
        // buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        //----------------再画睫毛-------------------//
        GLES20.glEnable(GLES20.GL_BLEND);
        // The blend result is source + destination · (1 − source alpha). For example, a fragment
        // with alpha 0.25 keeps 75 % of the face colour underneath and adds its own colour
        // unscaled.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The eyelash pass takes mixCoef and color from the fields as they are at this moment.
        GLES20.glUniform1f(mixCoefLocation, mixCoef);
        GLES20.glUniform1f(isOriginLocation, 0.0f);
        GLES20.glUniform4fv(colorTextureLocation, 1, this.color, 0);

        // 纹理上下颠倒时翻转顶点的 y 坐标
        int eyelashs = contourMeshA.length;
        // Index 1 of textureBuffer is the v coordinate of the caller's first texture vertex. If it
        // is above 0, the meshes are used as built. Otherwise every odd entry, which is a y value,
        // is negated, mirroring the mesh about the viewport's horizontal centre line; for example,
        // y 0.4 becomes −0.4. The loops run to the texture array length of 240.
        float pointValue = 0.0F;
        // A fresh array each frame, so the flip never changes contourMeshA itself and the test is
        // made anew each time.
        float[] contourMeshB = new float[eyelashs];
        if (textureBuffer.get(1) > pointValue) {
            for (int i = 0; i < (contourTexCoords).length; i++) {
                contourMeshB[i] = contourMeshA[i];
            }
        } else {
            for (int i = 0; i < contourTexCoords.length; i++) {
                if (i % 2 == 1) {
                    contourMeshB[i] = -contourMeshA[i];
                } else {
                    contourMeshB[i] = contourMeshA[i];
                }
            }
        }

        // The same test and the same flip are applied to the second mesh.
        int eyebrows = browMeshA.length;
        float pointValue2 = 0.0F;
        float[] browMeshB = new float[eyebrows];
        if (textureBuffer.get(1) > pointValue2) {
            for (int i = 0; i < browTexCoords.length; i++) {
                browMeshB[i] = browMeshA[i];
            }
        } else {
            for (int i = 0; i < browTexCoords.length; i++) {
                if (i % 2 == 1) {
                    browMeshB[i] = -browMeshA[i];
                } else {
                    browMeshB[i] = browMeshA[i];
                }
            }
        }

        // The eyelash bitmap goes on unit 2 and the sampler uniform is pointed there. Unit 0 still
        // holds the input texture from the first pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyelashTextureId.get());
        GLES20.glUniform1i(mGLUniformTexture, 2);


        // A direct buffer in native byte order, sized at 4 bytes per float, so 240 floats take 960
        // bytes. It is allocated again on every frame.
        FloatBuffer eyelashVert = ByteBuffer.allocateDirect(eyelashs * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyelashVert.put(contourMeshB).position(0);
        //顶点坐标
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, eyelashVert);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        // Texture coordinates are uploaded from the constant arrays on every draw. Only the
        // positions differ from face to face.
        FloatBuffer eyelashCoords = ByteBuffer.allocateDirect(contourTexCoords.length  * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyelashCoords.put(contourTexCoords).position(0);
        //纹理坐标
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, eyelashCoords);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // The count is in vertices, not floats or triangles: 240 / 2 = 120 vertices, which makes
        // 40 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, eyelashs / 2);

        // The second mesh reuses the same attribute slots with its own buffers, while the eyelash
        // texture stays bound on unit 2.
        FloatBuffer eyebrowVert = ByteBuffer.allocateDirect(eyebrows * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyebrowVert.put(browMeshB).position(0);
        //顶点坐标
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, eyebrowVert);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        //模板坐标
        FloatBuffer eyebrowCoords = ByteBuffer.allocateDirect(browTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyebrowCoords.put(browTexCoords).position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, eyebrowCoords);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, eyebrows / 2);


        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);


        // Turns blend off and depth test on. The depth test ends up enabled even if it was off
        // before draw.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Unbinds only the active unit, which is unit 2 at this point. Unit 0 keeps the input
        // texture and GL_TEXTURE2 stays the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Builds both meshes in pixel space from the current points and maps them into contourMeshA
     * and browMeshA. All 32 single-point fields and all 20 frame arrays must be non-null, or the
     * array initialisers throw NullPointerException. The frame arrays come only from
     * setMeshPoints, and the point fields only from setEyePoints.
     */
    private void buildMeshVertices() {

        // Positions are normalised against the static bitmap size at build time. Only
        // updateFacePoints clears buffersReady, so a later size change is not picked up until new
        // face points arrive.
        final CoordinateMapper positionMapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);

        // This list mirrors contourTexCoords vertex for vertex, with each texture point replaced
        // by one landmark. For example, the first triangle (cornerBottomLeft, arcPoint1,
        // cornerTopLeft) becomes (rightEyeUpperPoints, leftEyeOuterPoint, lipUpperPoints).
        // Reordering one list without the other would stretch the bitmap across the wrong
        // triangles.
        float[] landmarkPairsC = {
                rightEyeUpperPoints[0], rightEyeUpperPoints[1],
                leftEyeOuterPoint[0], leftEyeOuterPoint[1],
                lipUpperPoints[0], lipUpperPoints[1],

                rightEyeUpperPoints[0], rightEyeUpperPoints[1],
                leftEyeOuterPoint[0], leftEyeOuterPoint[1],
                leftEyeInnerPoint[0], leftEyeInnerPoint[1],

                rightEyeUpperPoints[0], rightEyeUpperPoints[1],
                leftEyeInnerPoint[0], leftEyeInnerPoint[1],
                noseRightPoints[0], noseRightPoints[1],

                leftEyeInnerPoint[0], leftEyeInnerPoint[1],
                leftLidPoint[0], leftLidPoint[1],
                noseRightPoints[0], noseRightPoints[1],

                noseRightPoints[0], noseRightPoints[1],
                leftLidPoint[0], leftLidPoint[1],
                leftBrowPointA[0], leftBrowPointA[1],

                noseRightPoints[0], noseRightPoints[1],
                noseLeftPoints[0], noseLeftPoints[1],
                leftBrowPointA[0], leftBrowPointA[1],

                leftBrowPointA[0], leftBrowPointA[1],
                leftBrowPointB[0], leftBrowPointB[1],
                noseLeftPoints[0], noseLeftPoints[1],

                leftBrowPointB[0], leftBrowPointB[1],
                leftBrowPointC[0], leftBrowPointC[1],
                noseLeftPoints[0], noseLeftPoints[1],

                noseLeftPoints[0], noseLeftPoints[1],
                leftBrowPointC[0], leftBrowPointC[1],
                rightEyeLowerPoints[0], rightEyeLowerPoints[1],

                leftBrowPointC[0], leftBrowPointC[1],
                leftLashPointA[0], leftLashPointA[1],
                rightEyeLowerPoints[0], rightEyeLowerPoints[1],

                leftLashPointA[0], leftLashPointA[1],
                leftLashPointB[0], leftLashPointB[1],
                rightEyeLowerPoints[0], rightEyeLowerPoints[1],

                rightEyeLowerPoints[0], rightEyeLowerPoints[1],
                leftLashPointB[0], leftLashPointB[1],
                leftEyeLowerPoints[0], leftEyeLowerPoints[1],

                leftLashPointB[0], leftLashPointB[1],
                noseBridgePoint[0], noseBridgePoint[1],
                leftEyeLowerPoints[0], leftEyeLowerPoints[1],

                leftEyeLowerPoints[0], leftEyeLowerPoints[1],
                noseBridgePoint[0], noseBridgePoint[1],
                leftEyeUpperPoints[0], leftEyeUpperPoints[1],

                noseBridgePoint[0], noseBridgePoint[1],
                leftEyeUpperPoints[0], leftEyeUpperPoints[1],
                noseTipPoint[0], noseTipPoint[1],

                noseTipPoint[0], noseTipPoint[1],
                leftEyeUpperPoints[0], leftEyeUpperPoints[1],
                lipLowerPoints[0], lipLowerPoints[1],

                noseTipPoint[0], noseTipPoint[1],
                lipLowerPoints[0], lipLowerPoints[1],
                noseWingPointA[0], noseWingPointA[1],

                noseWingPointA[0], noseWingPointA[1],
                lipLowerPoints[0], lipLowerPoints[1],
                noseWingPointB[0], noseWingPointB[1],

                noseWingPointB[0], noseWingPointB[1],
                lipLowerPoints[0], lipLowerPoints[1],
                cheekLeftPoints[0], cheekLeftPoints[1],

                cheekLeftPoints[0], cheekLeftPoints[1],
                noseWingPointB[0], noseWingPointB[1],
                noseBasePoint[0], noseBasePoint[1],

                noseBasePoint[0], noseBasePoint[1],
                cheekLeftPoints[0], cheekLeftPoints[1],
                noseSidePoint[0], noseSidePoint[1],

                noseSidePoint[0], noseSidePoint[1],
                cheekLeftPoints[0], cheekLeftPoints[1],
                cheekRightPoints[0], cheekRightPoints[1],

                cheekRightPoints[0], cheekRightPoints[1],
                lipCornerPointA[0], lipCornerPointA[1],
                noseSidePoint[0], noseSidePoint[1],

                cheekRightPoints[0], cheekRightPoints[1],
                lipCornerPointA[0], lipCornerPointA[1],
                lipCornerPointB[0], lipCornerPointB[1],

                lipUpperPoints[0], lipUpperPoints[1],
                cheekRightPoints[0], cheekRightPoints[1],
                lipCornerPointB[0], lipCornerPointB[1],

                lipUpperPoints[0], lipUpperPoints[1],
                lipCornerPointB[0], lipCornerPointB[1],
                leftEyeOuterPoint[0], leftEyeOuterPoint[1],

                leftEyeOuterPoint[0], leftEyeOuterPoint[1],
                lipCornerPointB[0], lipCornerPointB[1],
                leftEyeInnerPoint[0], leftEyeInnerPoint[1],

                leftEyeInnerPoint[0], leftEyeInnerPoint[1],
                lipCornerPointB[0], lipCornerPointB[1],
                lipCornerPointA[0], lipCornerPointA[1],

                leftEyeInnerPoint[0], leftEyeInnerPoint[1],
                lipCornerPointA[0], lipCornerPointA[1],
                leftLidPoint[0], leftLidPoint[1],

                leftLidPoint[0], leftLidPoint[1],
                lipCornerPointA[0], lipCornerPointA[1],
                noseSidePoint[0], noseSidePoint[1],

                leftLidPoint[0], leftLidPoint[1],
                noseSidePoint[0], noseSidePoint[1],
                leftBrowPointA[0], leftBrowPointA[1],

                leftBrowPointA[0], leftBrowPointA[1],
                noseSidePoint[0], noseSidePoint[1],
                noseBasePoint[0], noseBasePoint[1],

                leftBrowPointA[0], leftBrowPointA[1],
                noseBasePoint[0], noseBasePoint[1],
                leftBrowPointB[0], leftBrowPointB[1],

                leftBrowPointB[0], leftBrowPointB[1],
                noseBasePoint[0], noseBasePoint[1],
                noseWingPointB[0], noseWingPointB[1],

                leftBrowPointB[0], leftBrowPointB[1],
                noseWingPointB[0], noseWingPointB[1],
                leftBrowPointC[0], leftBrowPointC[1],

                leftBrowPointC[0], leftBrowPointC[1],
                noseWingPointB[0], noseWingPointB[1],
                noseWingPointA[0], noseWingPointA[1],

                leftBrowPointC[0], leftBrowPointC[1],
                noseWingPointA[0], noseWingPointA[1],
                leftLashPointA[0], leftLashPointA[1],

                leftLashPointA[0], leftLashPointA[1],
                noseWingPointA[0], noseWingPointA[1],
                noseTipPoint[0], noseTipPoint[1],

                leftLashPointA[0], leftLashPointA[1],
                noseTipPoint[0], noseTipPoint[1],
                leftLashPointB[0], leftLashPointB[1],

                leftLashPointB[0], leftLashPointB[1],
                noseTipPoint[0], noseTipPoint[1],
                noseBridgePoint[0], noseBridgePoint[1]
        };
        // The pixel list is kept for copyFilter, and the mapped result goes into contourMeshA,
        // which is passed as the destination.
        contourVertices = landmarkPairsC;
        positionMapper.toNormalizedFlipY(contourVertices, contourMeshA);

        // Laid out like browTexCoords. The ten frame vertices come from the brow, chin, forehead,
        // jaw, temple and extra arrays, and the ring comes from the right-array fields. It starts
        // with (rightBrowPoints, rightEyeOuterPoint, leftBrowPoints) in place of
        // (cornerBottomLeft, arcPoint17, cornerTopLeft).
        float[] landmarkPairsD = {
                rightBrowPoints[0], rightBrowPoints[1],
                rightEyeOuterPoint[0], rightEyeOuterPoint[1],
                leftBrowPoints[0], leftBrowPoints[1],

                rightBrowPoints[0], rightBrowPoints[1],
                rightEyeOuterPoint[0], rightEyeOuterPoint[1],
                rightEyeInnerPoint[0], rightEyeInnerPoint[1],

                rightBrowPoints[0], rightBrowPoints[1],
                rightEyeInnerPoint[0], rightEyeInnerPoint[1],
                foreheadPoints[0], foreheadPoints[1],

                rightEyeInnerPoint[0], rightEyeInnerPoint[1],
                rightLidPoint[0], rightLidPoint[1],
                foreheadPoints[0], foreheadPoints[1],

                foreheadPoints[0], foreheadPoints[1],
                rightLidPoint[0], rightLidPoint[1],
                rightBrowPointA[0], rightBrowPointA[1],

                foreheadPoints[0], foreheadPoints[1],
                chinPoints[0], chinPoints[1],
                rightBrowPointA[0], rightBrowPointA[1],

                rightBrowPointA[0], rightBrowPointA[1],
                rightBrowPointB[0], rightBrowPointB[1],
                chinPoints[0], chinPoints[1],

                rightBrowPointB[0], rightBrowPointB[1],
                rightBrowPointC[0], rightBrowPointC[1],
                chinPoints[0], chinPoints[1],

                chinPoints[0], chinPoints[1],
                rightBrowPointC[0], rightBrowPointC[1],
                jawRightPoints[0], jawRightPoints[1],

                rightBrowPointC[0], rightBrowPointC[1],
                rightLashPointA[0], rightLashPointA[1],
                jawRightPoints[0], jawRightPoints[1],

                rightLashPointA[0], rightLashPointA[1],
                rightLashPointB[0], rightLashPointB[1],
                jawRightPoints[0], jawRightPoints[1],

                jawRightPoints[0], jawRightPoints[1],
                rightLashPointB[0], rightLashPointB[1],
                jawLeftPoints[0], jawLeftPoints[1],

                rightLashPointB[0], rightLashPointB[1],
                chinPointA[0], chinPointA[1],
                jawLeftPoints[0], jawLeftPoints[1],

                jawLeftPoints[0], jawLeftPoints[1],
                chinPointA[0], chinPointA[1],
                templeLeftPoints[0], templeLeftPoints[1],

                chinPointA[0], chinPointA[1],
                templeLeftPoints[0], templeLeftPoints[1],
                chinPointB[0], chinPointB[1],

                chinPointB[0], chinPointB[1],
                templeLeftPoints[0], templeLeftPoints[1],
                templeRightPoints[0], templeRightPoints[1],

                chinPointB[0], chinPointB[1],
                templeRightPoints[0], templeRightPoints[1],
                chinPointC[0], chinPointC[1],

                chinPointC[0], chinPointC[1],
                templeRightPoints[0], templeRightPoints[1],
                eyeCornerPointsA[0], eyeCornerPointsA[1],

                eyeCornerPointsA[0], eyeCornerPointsA[1],
                templeRightPoints[0], templeRightPoints[1],
                extraPointsA[0], extraPointsA[1],

                extraPointsA[0], extraPointsA[1],
                eyeCornerPointsA[0], eyeCornerPointsA[1],
                eyeCornerPointsB[0], eyeCornerPointsB[1],

                eyeCornerPointsB[0], eyeCornerPointsB[1],
                extraPointsA[0], extraPointsA[1],
                eyeCornerPointsC[0], eyeCornerPointsC[1],

                eyeCornerPointsC[0], eyeCornerPointsC[1],
                extraPointsA[0], extraPointsA[1],
                extraPointsB[0], extraPointsB[1],

                extraPointsB[0], extraPointsB[1],
                eyeCornerPointsD[0], eyeCornerPointsD[1],
                eyeCornerPointsC[0], eyeCornerPointsC[1],

                extraPointsB[0], extraPointsB[1],
                eyeCornerPointsD[0], eyeCornerPointsD[1],
                eyeCornerPointsE[0], eyeCornerPointsE[1],

                leftBrowPoints[0], leftBrowPoints[1],
                extraPointsB[0], extraPointsB[1],
                eyeCornerPointsE[0], eyeCornerPointsE[1],

                leftBrowPoints[0], leftBrowPoints[1],
                eyeCornerPointsE[0], eyeCornerPointsE[1],
                rightEyeOuterPoint[0], rightEyeOuterPoint[1],

                rightEyeOuterPoint[0], rightEyeOuterPoint[1],
                eyeCornerPointsE[0], eyeCornerPointsE[1],
                rightEyeInnerPoint[0], rightEyeInnerPoint[1],

                rightEyeInnerPoint[0], rightEyeInnerPoint[1],
                eyeCornerPointsE[0], eyeCornerPointsE[1],
                eyeCornerPointsD[0], eyeCornerPointsD[1],

                rightEyeInnerPoint[0], rightEyeInnerPoint[1],
                eyeCornerPointsD[0], eyeCornerPointsD[1],
                rightLidPoint[0], rightLidPoint[1],

                rightLidPoint[0], rightLidPoint[1],
                eyeCornerPointsD[0], eyeCornerPointsD[1],
                eyeCornerPointsC[0], eyeCornerPointsC[1],

                rightLidPoint[0], rightLidPoint[1],
                eyeCornerPointsC[0], eyeCornerPointsC[1],
                rightBrowPointA[0], rightBrowPointA[1],

                rightBrowPointA[0], rightBrowPointA[1],
                eyeCornerPointsC[0], eyeCornerPointsC[1],
                eyeCornerPointsB[0], eyeCornerPointsB[1],

                rightBrowPointA[0], rightBrowPointA[1],
                eyeCornerPointsB[0], eyeCornerPointsB[1],
                rightBrowPointB[0], rightBrowPointB[1],

                rightBrowPointB[0], rightBrowPointB[1],
                eyeCornerPointsB[0], eyeCornerPointsB[1],
                eyeCornerPointsA[0], eyeCornerPointsA[1],

                rightBrowPointB[0], rightBrowPointB[1],
                eyeCornerPointsA[0], eyeCornerPointsA[1],
                rightBrowPointC[0], rightBrowPointC[1],

                rightBrowPointC[0], rightBrowPointC[1],
                eyeCornerPointsA[0], eyeCornerPointsA[1],
                chinPointC[0], chinPointC[1],

                rightBrowPointC[0], rightBrowPointC[1],
                chinPointC[0], chinPointC[1],
                rightLashPointA[0], rightLashPointA[1],

                rightLashPointA[0], rightLashPointA[1],
                chinPointC[0], chinPointC[1],
                chinPointB[0], chinPointB[1],

                rightLashPointA[0], rightLashPointA[1],
                chinPointB[0], chinPointB[1],
                rightLashPointB[0], rightLashPointB[1],

                rightLashPointB[0], rightLashPointB[1],
                chinPointB[0], chinPointB[1],
                chinPointA[0], chinPointA[1]
        };
        // Kept in pixel space for copyFilter, like contourVertices, before mapping into browMeshA.
        browVertices = landmarkPairsD;
        positionMapper.toNormalizedFlipY(browVertices, browMeshA);
    }

    /**
     * Replaces both drawn meshes by reference. A new filter's buffersReady starts false, so its
     * first draw runs buildMeshVertices, which regenerates the meshes from its points.
     */
    private void setMeshVertices(float[] eyelashsMeshA, float[] eyebrowsMeshA) {
        contourMeshA = eyelashsMeshA;
        browMeshA = eyebrowsMeshA;
    }

    /**
     * Stores the value for draw and also queues a uniform write. Draw sets mixCOEF from this field
     * on every frame in any case.
     */
    public void setMixCoef(float var) {
        this.mixCoef = var;
        applyMixCoef();
    }

    /**
     * Stores the array by reference, not as a copy. It must hold at least four floats, because
     * glUniform4fv reads four starting at offset 0.
     */
    public void setColor(float[] rgba)
    {
        this.color = rgba;
        updateColorUniform();
    }

    /**
     * Creates a filter with the same key and context that shares this one's point arrays by
     * reference. It requires setEyePoints to have run on this filter, because landmarkPairsA and
     * landmarkPairsB are passed on and read from index 0. The copy gets no GL objects now; its
     * texture and uniforms come through its own queue.
     */
    @Override
    public GPUImageFilter copyFilter() {
        final CoordinateMapper mapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelashFilter eyelashFilter = new EyelashFilter(cacheKey, context);
        eyelashFilter.setMeshPoints(
                leftEyeUpperPoints, leftEyeLowerPoints, leftBrowPoints, rightBrowPoints, rightEyeUpperPoints,
                rightEyeLowerPoints, noseLeftPoints, noseRightPoints, lipUpperPoints, lipLowerPoints, cheekLeftPoints,
                cheekRightPoints, jawLeftPoints, jawRightPoints, chinPoints, foreheadPoints, templeLeftPoints,
                templeRightPoints, extraPointsA, extraPointsB);
        // Passing the kept whole arrays means the copy derives its 32 point fields from the same
        // values as this filter.
        eyelashFilter.setEyePoints(landmarkPairsA, landmarkPairsB);

        // The pixel lists from the last build are mapped into fresh 240-float arrays using the
        // bitmap size current at copy time.
        float[] contourVertices_t = new float[240];
        float[] browVertices_t = new float[240];
        mapper.toNormalizedFlipY(contourVertices, contourVertices_t);
        mapper.toNormalizedFlipY(browVertices, browVertices_t);
        eyelashFilter.setMeshVertices(contourVertices_t, browVertices_t);
        eyelashFilter.setMixCoef(mixCoef);
        // setColor keeps the reference, so both filters end up sharing one colour array.
        eyelashFilter.setColor(color);
        // Queued on the copy and run at the copy's first draw. It reads the selection state at
        // that time, not now.
        eyelashFilter.loadEyelashTexture(eyelashBitmapSupplier());
        return eyelashFilter;
    }

    /**
     * Only the base class sees the new size. Mesh mapping uses BmpData's static bitmap size
     * instead.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    /**
     * Deletes the eyelash texture after the base teardown and resets the id to -1, so a later draw
     * returns early. The GL delete needs the context to be current on the calling thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no texture was ever stored, so no delete is issued for -1.
        if (eyelashTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{eyelashTextureId.get()}, 0);
            eyelashTextureId.set(-1);
        }
    }

    //设置待绘制的点集
    public void setMeshPoints(float[] arc17, float[] rightBrows, float[] leftBrow, float[] rightBrow, float[] arc1,
                  float[] arc2, float[] arc3, float[] arc4, float[] eyeCorner1, float[] eyeCorner2,
                  float[] eyeCorner3, float[] eyeCorner4, float[] eyeCorner5, float[] eyeCorner6, float[] eyeCorner7,
                  float[] eyeCorner8, float[] eyeCorner9, float[] eyeCorner10, float[] extraPoint1, float[] extraPoint2)
    {
        // Stores the 20 arrays by reference in argument order. Match them by position: the first
        // argument becomes leftEyeUpperPoints, the fifth rightEyeUpperPoints, and the twentieth
        // extraPointsB. Only indices 0 and 1 of each are read. Nothing here clears buffersReady,
        // so new frame points reach the meshes at the next rebuild that updateFacePoints triggers.
        leftEyeUpperPoints = arc17;
        leftEyeLowerPoints = rightBrows;
        leftBrowPoints = leftBrow;
        rightBrowPoints = rightBrow;
        rightEyeUpperPoints = arc1;
        rightEyeLowerPoints = arc2;
        noseLeftPoints = arc3;
        noseRightPoints = arc4;
        lipUpperPoints = eyeCorner1;
        lipLowerPoints = eyeCorner2;
        cheekLeftPoints = eyeCorner3;
        cheekRightPoints = eyeCorner4;
        jawLeftPoints = eyeCorner5;
        jawRightPoints = eyeCorner6;
        chinPoints = eyeCorner7;
        foreheadPoints = eyeCorner8;
        templeLeftPoints = eyeCorner9;
        templeRightPoints = eyeCorner10;
        extraPointsA = extraPoint1;
        extraPointsB = extraPoint2;
    }

    /**
     * Each array must hold at least 32 floats, read as 16 interleaved x,y points. Each point is
     * copied into its own 2-float array. The two whole arrays are also kept by reference so that
     * copyFilter can hand them on. New points take effect only at the next rebuild, which
     * updateFacePoints triggers by clearing buffersReady.
     */
    public void setEyePoints(final float[] left, final float[] right) {
        // The whole arrays are kept by reference. Later changes to them affect only copies that
        // copyFilter makes afterwards, because the point fields below hold their own copies.
        landmarkPairsA = left;
        landmarkPairsB = right;

        // Left pairs map in order onto the first ring: indices 0–1 become arcPoint1, 2–3 become
        // arcPoint2, and so on up to 30–31 as arcPoint16.
        leftEyeOuterPoint =  new float[]{left[0], left[1]};
        leftEyeInnerPoint = new float[]{left[2], left[3]};
        leftLidPoint = new float[]{left[4], left[5]};
        leftBrowPointA = new float[]{left[6], left[7]};

        leftBrowPointB = new float[]{left[8], left[9]};
        leftBrowPointC = new float[]{left[10], left[11]};
        leftLashPointA = new float[]{left[12], left[13]};
        leftLashPointB = new float[]{left[14], left[15]};

        noseBridgePoint = new float[]{left[16], left[17]};
        noseTipPoint = new float[]{left[18], left[19]};
        noseWingPointA = new float[]{left[20], left[21]};
        noseWingPointB = new float[]{left[22], left[23]};
        noseBasePoint = new float[]{left[24], left[25]};
        noseSidePoint = new float[]{left[26], left[27]};

        lipCornerPointA = new float[]{left[28], left[29]};
        lipCornerPointB = new float[]{left[30], left[31]};

        // Right pairs map the same way onto arcPoint17 through arcPoint32 of the second mesh.
        rightEyeOuterPoint = new float[]{right[0], right[1]};
        rightEyeInnerPoint = new float[]{right[2], right[3]};
        rightLidPoint = new float[]{right[4], right[5]};
        rightBrowPointA = new float[]{right[6], right[7]};

        rightBrowPointB = new float[]{right[8], right[9]};
        rightBrowPointC = new float[]{right[10], right[11]};
        rightLashPointA = new float[]{right[12], right[13]};
        rightLashPointB = new float[]{right[14], right[15]};

        chinPointA = new float[]{right[16], right[17]};
        chinPointB = new float[]{right[18], right[19]};
        chinPointC = new float[]{right[20], right[21]};

        eyeCornerPointsA = new float[]{right[22], right[23]};
        eyeCornerPointsB = new float[]{right[24], right[25]};
        eyeCornerPointsC = new float[]{right[26], right[27]};
        eyeCornerPointsD = new float[]{right[28], right[29]};
        eyeCornerPointsE = new float[]{right[30], right[31]};
    }

    //贴图逻辑更新
    private BitmapSupplier eyelashBitmapSupplier() {
        // getBitmap chooses using the static selection state at the moment it is called. A
        // selected eyelash position wins. Otherwise, if a theme is selected and its parameters
        // name an eyelash resource, that theme bitmap is used. In every other case it returns
        // null.
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap()
            {
                Bitmap bmp = null;
                // A position of -1 means nothing is selected, for both the eyelash and the theme
                // lookup.
                if (MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos != -1)
                {
                    bmp = EyelashMaterial.getInstance().getImage(MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos);
                    // Returned as it is, even if getImage gives null; the theme is not consulted
                    // in that case.
                    return  bmp;
                } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                    ThemeParam param = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                    if (param != null && param.getEyelash() != null) {
                        bmp = ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, param.getEyelash().getRes_name());
                    }
                }
                // Still null here when no eyelash is selected and either no theme is selected or
                // the theme lacks an eyelash entry.
                return bmp;
            }
        };
    }
}
