/*
 * Draws eyeliner onto a face image with OpenGL ES 2.0 in two passes. The first pass draws the
 * incoming texture as a full quad, and the second blends a bitmap over two 40-triangle meshes, one
 * per eye, whose vertices follow face landmarks. Contour points arrive through updateFacePoints or
 * setEyelinePoints and the surrounding fixed points through setRegionPoints. Each mesh pairs these
 * points, triangle by triangle, with fixed points in texture space, so the bitmap is stretched to
 * fit the eye. New points clear pointsPrepared, and the next draw rebuilds the meshes and maps
 * them with CoordinateMapper. Tint, mix strength and the bitmap upload are queued with runOnDraw
 * and applied at the start of draw, and onInit must have run so the uniform locations are known.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.stats.MouthPointAdjuster;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.TextureFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * As a FacePointsConsumer it takes landmarks in updateFacePoints. As an IntensityCallback it turns
 * setIntensity into the mix coefficient for the eyeline pass. copyFilter builds a second filter
 * that shares this one's point arrays by reference.
 */
public class EyelineMakeupFilter extends TextureFilter implements FacePointsConsumer, IntensityCallback {

    /**
     * Kept so copyFilter can build a new filter from the same fragment shader.
     */
    private final String fragmentShaderSource;
    /**
     * Read only by copyFilter, which passes it to the copy's constructor.
     */
    private final Context context;
    /**
     * The twenty region points below are 2-float arrays held by reference and set only through
     * setRegionPoints. warpEyelineMeshes reads every one of them, so all must be non-null with at
     * least 2 floats before the first draw after points change. They go through the same mapping
     * as the eyeline contour points.
     */
    private float[] upperLeftEyeBoundary;
    private float[] lowerLeftEyeBoundary;
    /**
     * Read only by the right-eye mesh, where it pairs with texture point topLeftCorner.
     * rightEyeCorner pairs with bottomLeftCorner in that mesh.
     */
    private float[] leftEyeCorner;
    private float[] rightEyeCorner;
    private float[] leftEyeLidOuter;
    private float[] leftEyeLidInner;
    private float[] leftEyeLidCenter;
    private float[] leftEyeLidLower;
    private float[] leftEyeTail;
    private float[] leftEyeTop;
    private float[] leftEyeBottom;
    private float[] leftEyeNose;
    private float[] rightEyeLidOuter;
    private float[] rightEyeLidInner;
    private float[] rightEyeLidCenter;
    private float[] rightEyeLidLower;
    private float[] rightEyeTail;
    private float[] rightEyeTop;
    private float[] rightEyeBottom;
    private float[] rightEyeNose;
    /**
     * The whole left contour array as passed to setEyelinePoints, kept by reference so copyFilter
     * can hand the same array to the copy. setEyelinePoints reads its first 32 floats.
     */
    private float[] eyelinePointsLeft;
    /**
     * leftEyelinePoint0 to 15 and rightEyelinePoint1 to 16 are 2-float copies of consecutive pairs
     * from the contour arrays. The left set counts from 0 and the right set from 1, but each set
     * holds 16 points.
     */
    float[] leftEyelinePoint0;
    /**
     * The right contour array, kept by reference like eyelinePointsLeft.
     */
    private float[] eyelinePointsRight;
    float[] leftEyelinePoint1;
    float[] leftEyelinePoint2;
    float[] leftEyelinePoint3;
    float[] leftEyelinePoint4;
    float[] leftEyelinePoint5;
    float[] leftEyelinePoint6;
    float[] leftEyelinePoint7;
    float[] leftEyelinePoint8;
    float[] leftEyelinePoint9;
    float[] leftEyelinePoint10;
    float[] leftEyelinePoint11;
    float[] leftEyelinePoint12;
    float[] leftEyelinePoint13;
    float[] leftEyelinePoint14;
    float[] leftEyelinePoint15;
    float[] rightEyelinePoint1;
    float[] rightEyelinePoint2;
    float[] rightEyelinePoint3;
    float[] rightEyelinePoint4;
    float[] rightEyelinePoint5;
    float[] rightEyelinePoint6;
    float[] rightEyelinePoint7;
    float[] rightEyelinePoint8;
    float[] rightEyelinePoint9;
    float[] rightEyelinePoint10;
    float[] rightEyelinePoint11;
    float[] rightEyelinePoint12;
    float[] rightEyelinePoint13;
    float[] rightEyelinePoint14;
    float[] rightEyelinePoint15;
    float[] rightEyelinePoint16;
    /**
     * Four floats uploaded as the vec4 uniform colorRGBTexture for the eyeline pass. setTintColor
     * replaces the reference, and draw uploads this array every frame. A caller that later edits
     * the array it passed in therefore changes the next frame.
     */
    private float[] tintColor = {0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Uniform locations stay 0 until onInit looks them up by name. If the shader does not declare
     * a name, GL returns -1, and glUniform calls with location -1 do nothing.
     */
    private int mixCoefLocation;
    private int originFlagLocation;
    /**
     * The mixCOEF value for the eyeline pass; the base quad pass always uses 1. It changes through
     * setMixStrength or setIntensity, and no clamping is applied.
     */
    private float mixStrength = 0.5f;
    private int colorTextureLocation;
    /**
     * These ten points lie on the bottom edge (y = 0) and top edge (y = 1) of the texture square,
     * at x = 0, 0.25, 0.5, 0.75 and 1. In both meshes they pair with the region points, so the
     * bitmap's border lands on the landmarks around the eye.
     */
    float[] bottomLeftCorner = {0.0f, 0.0f};
    float[] bottomRightCorner = {1.0f, 0.0f};
    float[] bottomThreeQuarter = {0.75f, 0.0f};
    float[] bottomMid = {0.5f, 0.0f};
    float[] bottomQuarter = {0.25f, 0.0f};
    float[] topLeftCorner = {0.0f, 1.0f};
    float[] topRightCorner = {1.0f, 1.0f};
    float[] topThreeQuarter = {0.75f, 1.0f};
    float[] topMid = {0.5f, 1.0f};
    float[] topQuarter = {0.25f, 1.0f};
    /**
     * The nine upper and seven of the lower template points form a closed ring inside the texture
     * square for the left mesh. leftEyelinePoint0 to 8 pair with upperEyeTemplate1 to 9, and
     * leftEyelinePoint9 to 15 pair with lowerEyeTemplate1 to 7. lowerEyeTemplate8 is used only by
     * the right mesh.
     */
    float[] upperEyeTemplate1 = {0.31777778f, 0.47833332f};
    float[] upperEyeTemplate2 = {0.35147223f, 0.43413544f};
    float[] upperEyeTemplate3 = {0.40666667f, 0.395f};
    float[] upperEyeTemplate4 = {0.45677775f, 0.36139584f};
    float[] upperEyeTemplate5 = {0.5088889f, 0.35f};
    float[] upperEyeTemplate6 = {0.5631597f, 0.36f};
    float[] upperEyeTemplate7 = {0.6155556f, 0.38666666f};
    float[] upperEyeTemplate8 = {0.6691458f, 0.43413544f};
    float[] upperEyeTemplate9 = {0.70111114f, 0.47833332f};
    float[] lowerEyeTemplate1 = {0.6691458f, 0.52336454f};
    float[] lowerEyeTemplate2 = {0.6155556f, 0.56333333f};
    float[] lowerEyeTemplate3 = {0.5631597f, 0.5894375f};
    float[] lowerEyeTemplate4 = {0.5088889f, 0.6016667f};
    float[] lowerEyeTemplate5 = {0.45677775f, 0.5894375f};
    float[] lowerEyeTemplate6 = {0.40666667f, 0.56333333f};
    float[] lowerEyeTemplate7 = {0.35147223f, 0.52336454f};
    /**
     * lowerEyeTemplate8 is the mirror of upperEyeTemplate9 across x = 0.5: 1 − 0.70111114 =
     * 0.29888886, with the same y. It pairs with rightEyelinePoint1.
     */
    float[] lowerEyeTemplate8 = {0.29888886f, 0.47833332f};
    /**
     * Each secondary point is an upper or lower template point reflected across x = 0.5, with y
     * kept. For example, secondaryEyeTemplate1's x is 1 − 0.6691458 = 0.3308542, mirroring
     * upperEyeTemplate8. In the right mesh, rightEyelinePoint2 to 16 pair with these fifteen
     * points in order. Instance initializers run in textual order, so every point above must stay
     * declared before the two mesh arrays that copy their values.
     */
    float[] secondaryEyeTemplate1 = {0.33085418f, 0.43413544f};
    float[] secondaryEyeTemplate2 = {0.38444442f, 0.38666666f};
    float[] secondaryEyeTemplate3 = {0.4368403f, 0.36f};
    float[] secondaryEyeTemplate4 = {0.4911111f, 0.35f};
    float[] secondaryEyeTemplate5 = {0.54322225f, 0.36139584f};
    float[] secondaryEyeTemplate6 = {0.59333336f, 0.395f};
    float[] secondaryEyeTemplate7 = {0.64852774f, 0.43413544f};
    float[] secondaryEyeTemplate8 = {0.68222225f, 0.47833332f};
    float[] secondaryEyeTemplate9 = {0.64852774f, 0.52336454f};
    float[] secondaryEyeTemplate10 = {0.59333336f, 0.56333333f};
    float[] secondaryEyeTemplate11 = {0.54322225f, 0.5894375f};
    float[] secondaryEyeTemplate12 = {0.4911111f, 0.6016667f};
    float[] secondaryEyeTemplate13 = {0.4368403f, 0.5894375f};
    float[] secondaryEyeTemplate14 = {0.38444442f, 0.56333333f};
    float[] secondaryEyeTemplate15 = {0.33085418f, 0.52336454f};
    // Texture coordinates of the left eyeline mesh, one triangle per line.
    float[] leftEyelineTexCoordsTemplate = new float[]{
            bottomLeftCorner[0], bottomLeftCorner[1], upperEyeTemplate1[0], upperEyeTemplate1[1], topLeftCorner[0], topLeftCorner[1],
            bottomLeftCorner[0], bottomLeftCorner[1], upperEyeTemplate1[0], upperEyeTemplate1[1], upperEyeTemplate2[0], upperEyeTemplate2[1],
            bottomLeftCorner[0], bottomLeftCorner[1], upperEyeTemplate2[0], upperEyeTemplate2[1], bottomQuarter[0], bottomQuarter[1],
            upperEyeTemplate2[0], upperEyeTemplate2[1], upperEyeTemplate3[0], upperEyeTemplate3[1], bottomQuarter[0], bottomQuarter[1],
            bottomQuarter[0], bottomQuarter[1], upperEyeTemplate3[0], upperEyeTemplate3[1], upperEyeTemplate4[0], upperEyeTemplate4[1],
            bottomQuarter[0], bottomQuarter[1], bottomMid[0], bottomMid[1], upperEyeTemplate4[0], upperEyeTemplate4[1],
            upperEyeTemplate4[0], upperEyeTemplate4[1], upperEyeTemplate5[0], upperEyeTemplate5[1], bottomMid[0], bottomMid[1],
            upperEyeTemplate5[0], upperEyeTemplate5[1], upperEyeTemplate6[0], upperEyeTemplate6[1], bottomMid[0], bottomMid[1],
            bottomMid[0], bottomMid[1], upperEyeTemplate6[0], upperEyeTemplate6[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            upperEyeTemplate6[0], upperEyeTemplate6[1], upperEyeTemplate7[0], upperEyeTemplate7[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            upperEyeTemplate7[0], upperEyeTemplate7[1], upperEyeTemplate8[0], upperEyeTemplate8[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            bottomThreeQuarter[0], bottomThreeQuarter[1], upperEyeTemplate8[0], upperEyeTemplate8[1], bottomRightCorner[0], bottomRightCorner[1],
            upperEyeTemplate8[0], upperEyeTemplate8[1], upperEyeTemplate9[0], upperEyeTemplate9[1], bottomRightCorner[0], bottomRightCorner[1],
            bottomRightCorner[0], bottomRightCorner[1], upperEyeTemplate9[0], upperEyeTemplate9[1], topRightCorner[0], topRightCorner[1],
            upperEyeTemplate9[0], upperEyeTemplate9[1], topRightCorner[0], topRightCorner[1], lowerEyeTemplate1[0], lowerEyeTemplate1[1],
            lowerEyeTemplate1[0], lowerEyeTemplate1[1], topRightCorner[0], topRightCorner[1], topThreeQuarter[0], topThreeQuarter[1],
            lowerEyeTemplate1[0], lowerEyeTemplate1[1], topThreeQuarter[0], topThreeQuarter[1], lowerEyeTemplate2[0], lowerEyeTemplate2[1],
            lowerEyeTemplate2[0], lowerEyeTemplate2[1], topThreeQuarter[0], topThreeQuarter[1], lowerEyeTemplate3[0], lowerEyeTemplate3[1],
            lowerEyeTemplate3[0], lowerEyeTemplate3[1], topThreeQuarter[0], topThreeQuarter[1], topMid[0], topMid[1],
            topMid[0], topMid[1], lowerEyeTemplate3[0], lowerEyeTemplate3[1], lowerEyeTemplate4[0], lowerEyeTemplate4[1],
            lowerEyeTemplate4[0], lowerEyeTemplate4[1], topMid[0], topMid[1], lowerEyeTemplate5[0], lowerEyeTemplate5[1],
            lowerEyeTemplate5[0], lowerEyeTemplate5[1], topMid[0], topMid[1], topQuarter[0], topQuarter[1],
            topQuarter[0], topQuarter[1], lowerEyeTemplate6[0], lowerEyeTemplate6[1], lowerEyeTemplate5[0], lowerEyeTemplate5[1],
            topQuarter[0], topQuarter[1], lowerEyeTemplate6[0], lowerEyeTemplate6[1], lowerEyeTemplate7[0], lowerEyeTemplate7[1],
            topLeftCorner[0], topLeftCorner[1], topQuarter[0], topQuarter[1], lowerEyeTemplate7[0], lowerEyeTemplate7[1],
            topLeftCorner[0], topLeftCorner[1], lowerEyeTemplate7[0], lowerEyeTemplate7[1], upperEyeTemplate1[0], upperEyeTemplate1[1],
            upperEyeTemplate1[0], upperEyeTemplate1[1], lowerEyeTemplate7[0], lowerEyeTemplate7[1], upperEyeTemplate2[0], upperEyeTemplate2[1],
            upperEyeTemplate2[0], upperEyeTemplate2[1], lowerEyeTemplate7[0], lowerEyeTemplate7[1], lowerEyeTemplate6[0], lowerEyeTemplate6[1],
            upperEyeTemplate2[0], upperEyeTemplate2[1], lowerEyeTemplate6[0], lowerEyeTemplate6[1], upperEyeTemplate3[0], upperEyeTemplate3[1],
            upperEyeTemplate3[0], upperEyeTemplate3[1], lowerEyeTemplate6[0], lowerEyeTemplate6[1], lowerEyeTemplate5[0], lowerEyeTemplate5[1],
            upperEyeTemplate3[0], upperEyeTemplate3[1], lowerEyeTemplate5[0], lowerEyeTemplate5[1], upperEyeTemplate4[0], upperEyeTemplate4[1],
            upperEyeTemplate4[0], upperEyeTemplate4[1], lowerEyeTemplate5[0], lowerEyeTemplate5[1], lowerEyeTemplate4[0], lowerEyeTemplate4[1],
            upperEyeTemplate4[0], upperEyeTemplate4[1], lowerEyeTemplate4[0], lowerEyeTemplate4[1], upperEyeTemplate5[0], upperEyeTemplate5[1],
            upperEyeTemplate5[0], upperEyeTemplate5[1], lowerEyeTemplate4[0], lowerEyeTemplate4[1], lowerEyeTemplate3[0], lowerEyeTemplate3[1],
            upperEyeTemplate5[0], upperEyeTemplate5[1], lowerEyeTemplate3[0], lowerEyeTemplate3[1], upperEyeTemplate6[0], upperEyeTemplate6[1],
            upperEyeTemplate6[0], upperEyeTemplate6[1], lowerEyeTemplate3[0], lowerEyeTemplate3[1], lowerEyeTemplate2[0], lowerEyeTemplate2[1],
            upperEyeTemplate6[0], upperEyeTemplate6[1], lowerEyeTemplate2[0], lowerEyeTemplate2[1], upperEyeTemplate7[0], upperEyeTemplate7[1],
            upperEyeTemplate7[0], upperEyeTemplate7[1], lowerEyeTemplate2[0], lowerEyeTemplate2[1], lowerEyeTemplate1[0], lowerEyeTemplate1[1],
            upperEyeTemplate7[0], upperEyeTemplate7[1], lowerEyeTemplate1[0], lowerEyeTemplate1[1], upperEyeTemplate8[0], upperEyeTemplate8[1],
            upperEyeTemplate8[0], upperEyeTemplate8[1], lowerEyeTemplate1[0], lowerEyeTemplate1[1], upperEyeTemplate9[0], upperEyeTemplate9[1]
    };
    // Texture coordinates of the right eyeline mesh, one triangle per line.
    float[] rightEyelineTexCoordsTemplate = new float[]{
            bottomLeftCorner[0], bottomLeftCorner[1], lowerEyeTemplate8[0], lowerEyeTemplate8[1], topLeftCorner[0], topLeftCorner[1],
            bottomLeftCorner[0], bottomLeftCorner[1], lowerEyeTemplate8[0], lowerEyeTemplate8[1], secondaryEyeTemplate1[0], secondaryEyeTemplate1[1],
            bottomLeftCorner[0], bottomLeftCorner[1], secondaryEyeTemplate1[0], secondaryEyeTemplate1[1], bottomQuarter[0], bottomQuarter[1],
            secondaryEyeTemplate1[0], secondaryEyeTemplate1[1], secondaryEyeTemplate2[0], secondaryEyeTemplate2[1], bottomQuarter[0], bottomQuarter[1],
            bottomQuarter[0], bottomQuarter[1], secondaryEyeTemplate2[0], secondaryEyeTemplate2[1], secondaryEyeTemplate3[0], secondaryEyeTemplate3[1],
            bottomQuarter[0], bottomQuarter[1], bottomMid[0], bottomMid[1], secondaryEyeTemplate3[0], secondaryEyeTemplate3[1],
            secondaryEyeTemplate3[0], secondaryEyeTemplate3[1], secondaryEyeTemplate4[0], secondaryEyeTemplate4[1], bottomMid[0], bottomMid[1],
            secondaryEyeTemplate4[0], secondaryEyeTemplate4[1], secondaryEyeTemplate5[0], secondaryEyeTemplate5[1], bottomMid[0], bottomMid[1],
            bottomMid[0], bottomMid[1], secondaryEyeTemplate5[0], secondaryEyeTemplate5[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            secondaryEyeTemplate5[0], secondaryEyeTemplate5[1], secondaryEyeTemplate6[0], secondaryEyeTemplate6[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            secondaryEyeTemplate6[0], secondaryEyeTemplate6[1], secondaryEyeTemplate7[0], secondaryEyeTemplate7[1], bottomThreeQuarter[0], bottomThreeQuarter[1],
            bottomThreeQuarter[0], bottomThreeQuarter[1], secondaryEyeTemplate7[0], secondaryEyeTemplate7[1], bottomRightCorner[0], bottomRightCorner[1],
            secondaryEyeTemplate7[0], secondaryEyeTemplate7[1], secondaryEyeTemplate8[0], secondaryEyeTemplate8[1], bottomRightCorner[0], bottomRightCorner[1],
            bottomRightCorner[0], bottomRightCorner[1], secondaryEyeTemplate8[0], secondaryEyeTemplate8[1], topRightCorner[0], topRightCorner[1],
            secondaryEyeTemplate8[0], secondaryEyeTemplate8[1], topRightCorner[0], topRightCorner[1], secondaryEyeTemplate9[0], secondaryEyeTemplate9[1],
            secondaryEyeTemplate9[0], secondaryEyeTemplate9[1], topRightCorner[0], topRightCorner[1], topThreeQuarter[0], topThreeQuarter[1],
            secondaryEyeTemplate9[0], secondaryEyeTemplate9[1], topThreeQuarter[0], topThreeQuarter[1], secondaryEyeTemplate10[0], secondaryEyeTemplate10[1],
            secondaryEyeTemplate10[0], secondaryEyeTemplate10[1], topThreeQuarter[0], topThreeQuarter[1], secondaryEyeTemplate11[0], secondaryEyeTemplate11[1],
            secondaryEyeTemplate11[0], secondaryEyeTemplate11[1], topThreeQuarter[0], topThreeQuarter[1], topMid[0], topMid[1],
            topMid[0], topMid[1], secondaryEyeTemplate11[0], secondaryEyeTemplate11[1], secondaryEyeTemplate12[0], secondaryEyeTemplate12[1],
            secondaryEyeTemplate12[0], secondaryEyeTemplate12[1], topMid[0], topMid[1], secondaryEyeTemplate13[0], secondaryEyeTemplate13[1],
            secondaryEyeTemplate13[0], secondaryEyeTemplate13[1], topMid[0], topMid[1], topQuarter[0], topQuarter[1],
            topQuarter[0], topQuarter[1], secondaryEyeTemplate14[0], secondaryEyeTemplate14[1], secondaryEyeTemplate13[0], secondaryEyeTemplate13[1],
            topQuarter[0], topQuarter[1], secondaryEyeTemplate14[0], secondaryEyeTemplate14[1], secondaryEyeTemplate15[0], secondaryEyeTemplate15[1],
            topLeftCorner[0], topLeftCorner[1], topQuarter[0], topQuarter[1], secondaryEyeTemplate15[0], secondaryEyeTemplate15[1],
            topLeftCorner[0], topLeftCorner[1], secondaryEyeTemplate15[0], secondaryEyeTemplate15[1], lowerEyeTemplate8[0], lowerEyeTemplate8[1],
            lowerEyeTemplate8[0], lowerEyeTemplate8[1], secondaryEyeTemplate15[0], secondaryEyeTemplate15[1], secondaryEyeTemplate1[0], secondaryEyeTemplate1[1],
            secondaryEyeTemplate1[0], secondaryEyeTemplate1[1], secondaryEyeTemplate15[0], secondaryEyeTemplate15[1], secondaryEyeTemplate14[0], secondaryEyeTemplate14[1],
            secondaryEyeTemplate1[0], secondaryEyeTemplate1[1], secondaryEyeTemplate14[0], secondaryEyeTemplate14[1], secondaryEyeTemplate2[0], secondaryEyeTemplate2[1],
            secondaryEyeTemplate2[0], secondaryEyeTemplate2[1], secondaryEyeTemplate14[0], secondaryEyeTemplate14[1], secondaryEyeTemplate13[0], secondaryEyeTemplate13[1],
            secondaryEyeTemplate2[0], secondaryEyeTemplate2[1], secondaryEyeTemplate13[0], secondaryEyeTemplate13[1], secondaryEyeTemplate3[0], secondaryEyeTemplate3[1],
            secondaryEyeTemplate3[0], secondaryEyeTemplate3[1], secondaryEyeTemplate13[0], secondaryEyeTemplate13[1], secondaryEyeTemplate12[0], secondaryEyeTemplate12[1],
            secondaryEyeTemplate3[0], secondaryEyeTemplate3[1], secondaryEyeTemplate12[0], secondaryEyeTemplate12[1], secondaryEyeTemplate4[0], secondaryEyeTemplate4[1],
            secondaryEyeTemplate4[0], secondaryEyeTemplate4[1], secondaryEyeTemplate12[0], secondaryEyeTemplate12[1], secondaryEyeTemplate11[0], secondaryEyeTemplate11[1],
            secondaryEyeTemplate4[0], secondaryEyeTemplate4[1], secondaryEyeTemplate11[0], secondaryEyeTemplate11[1], secondaryEyeTemplate5[0], secondaryEyeTemplate5[1],
            secondaryEyeTemplate5[0], secondaryEyeTemplate5[1], secondaryEyeTemplate11[0], secondaryEyeTemplate11[1], secondaryEyeTemplate10[0], secondaryEyeTemplate10[1],
            secondaryEyeTemplate5[0], secondaryEyeTemplate5[1], secondaryEyeTemplate10[0], secondaryEyeTemplate10[1], secondaryEyeTemplate6[0], secondaryEyeTemplate6[1],
            secondaryEyeTemplate6[0], secondaryEyeTemplate6[1], secondaryEyeTemplate10[0], secondaryEyeTemplate10[1], secondaryEyeTemplate9[0], secondaryEyeTemplate9[1],
            secondaryEyeTemplate6[0], secondaryEyeTemplate6[1], secondaryEyeTemplate9[0], secondaryEyeTemplate9[1], secondaryEyeTemplate7[0], secondaryEyeTemplate7[1],
            secondaryEyeTemplate7[0], secondaryEyeTemplate7[1], secondaryEyeTemplate9[0], secondaryEyeTemplate9[1], secondaryEyeTemplate8[0], secondaryEyeTemplate8[1]
    };
    /**
     * Unmapped mesh vertices: 40 triangles × 3 vertices × 2 floats = 240. warpEyelineMeshes
     * replaces this reference with the array it builds, and copyFilter maps that array again for
     * the copy.
     */
    float[] leftEyelineSourceVerticesBuffer = new float[240];
    /**
     * Mapped positions drawn in the eyeline pass. warpEyelineMeshes writes into this array in
     * place, and setWarpedCoords swaps in a whole new array. draw sizes its copies and its draw
     * count from this array's length.
     */
    float[] leftEyelineWarpedVertices = new float[240];
    /**
     * Same role as leftEyelineSourceVerticesBuffer, for the right mesh.
     */
    float[] rightEyelineSourceVerticesBuffer = new float[240];
    /**
     * Same role as leftEyelineWarpedVertices, for the right mesh.
     */
    float[] rightEyelineWarpedVertices = new float[240];
    /**
     * Id of the eyeline bitmap texture; -1 means there is none, and draw then draws nothing at
     * all. The same AtomicInteger is handed to each TextureUpdater queued by setBitmapSource.
     * onDestroy resets it to -1.
     */
    private final AtomicInteger eyelineTextureId = new AtomicInteger(-1);
    /**
     * False means both meshes must be rebuilt from the current points at the next draw.
     * updateFacePoints clears it, and draw sets it just before rebuilding.
     */
    private boolean pointsPrepared = false;

    /**
     * The fragment shader must declare mixCOEF, colorRGBTexture and isOrigin, and use the base
     * class's texture sampler, for onInit and draw to drive it.
     */
    public EyelineMakeupFilter(String fragmentShaderSource, Context context) {
        // The vertex shader copies position.xyz with w forced to 1 and forwards the texture
        // coordinate. Both the caller's quad and the mapped meshes must therefore already be in
        // clip-space coordinates.
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n varying vec2 textureCoordinate;\n void main()\n{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
        this.fragmentShaderSource = fragmentShaderSource;
        this.context = context;
        // The same array is given as source and destination, so whatever flipTexCoords changes
        // lands in this instance's own right template. Each instance, including every copy, gets a
        // fresh template from its field initializer and flips it once here.
        GeometryUtil.flipTexCoords(this.rightEyelineTexCoordsTemplate, this.rightEyelineTexCoordsTemplate);
    }

    /**
     * Builds both 240-float meshes from the current region and contour points. Each triangle is
     * listed in the same order as the matching triangle of the texture template, so vertex n of
     * the geometry takes texture point n. The meshes are then mapped through CoordinateMapper. A
     * null point throws NullPointerException here, so setRegionPoints and setEyelinePoints, or
     * updateFacePoints, must run before draw.
     */
    private void warpEyelineMeshes() {
        // The mapper is sized from BmpData's static bitmap dimensions at call time, so a new size
        // takes effect only at the next rebuild.
        CoordinateMapper coord = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        // In the left mesh, leftEyeLidOuter, leftEyeLidLower, leftEyeLidCenter, leftEyeLidInner
        // and lowerLeftEyeBoundary sit where the template has bottom-edge x = 0, 0.25, 0.5, 0.75
        // and 1. upperLeftEyeBoundary, leftEyeTop, leftEyeBottom, leftEyeNose and leftEyeTail sit
        // where the template has top-edge x = 1, 0.75, 0.5, 0.25 and 0. The last 14 triangles fill
        // the ring of contour points.
        float[] leftTemplateCoords = new float[]{
                this.leftEyeLidOuter[0], this.leftEyeLidOuter[1], this.leftEyelinePoint0[0], this.leftEyelinePoint0[1], this.leftEyeTail[0], this.leftEyeTail[1],
                this.leftEyeLidOuter[0], this.leftEyeLidOuter[1], this.leftEyelinePoint0[0], this.leftEyelinePoint0[1], this.leftEyelinePoint1[0], this.leftEyelinePoint1[1],
                this.leftEyeLidOuter[0], this.leftEyeLidOuter[1], this.leftEyelinePoint1[0], this.leftEyelinePoint1[1], this.leftEyeLidLower[0], this.leftEyeLidLower[1],
                this.leftEyelinePoint1[0], this.leftEyelinePoint1[1], this.leftEyelinePoint2[0], this.leftEyelinePoint2[1], this.leftEyeLidLower[0], this.leftEyeLidLower[1],
                this.leftEyeLidLower[0], this.leftEyeLidLower[1], this.leftEyelinePoint2[0], this.leftEyelinePoint2[1], this.leftEyelinePoint3[0], this.leftEyelinePoint3[1],
                this.leftEyeLidLower[0], this.leftEyeLidLower[1], this.leftEyeLidCenter[0], this.leftEyeLidCenter[1], this.leftEyelinePoint3[0], this.leftEyelinePoint3[1],
                this.leftEyelinePoint3[0], this.leftEyelinePoint3[1], this.leftEyelinePoint4[0], this.leftEyelinePoint4[1], this.leftEyeLidCenter[0], this.leftEyeLidCenter[1],
                this.leftEyelinePoint4[0], this.leftEyelinePoint4[1], this.leftEyelinePoint5[0], this.leftEyelinePoint5[1], this.leftEyeLidCenter[0], this.leftEyeLidCenter[1],
                this.leftEyeLidCenter[0], this.leftEyeLidCenter[1], this.leftEyelinePoint5[0], this.leftEyelinePoint5[1], this.leftEyeLidInner[0], this.leftEyeLidInner[1],
                this.leftEyelinePoint5[0], this.leftEyelinePoint5[1], this.leftEyelinePoint6[0], this.leftEyelinePoint6[1], this.leftEyeLidInner[0], this.leftEyeLidInner[1],
                this.leftEyelinePoint6[0], this.leftEyelinePoint6[1], this.leftEyelinePoint7[0], this.leftEyelinePoint7[1], this.leftEyeLidInner[0], this.leftEyeLidInner[1],
                this.leftEyeLidInner[0], this.leftEyeLidInner[1], this.leftEyelinePoint7[0], this.leftEyelinePoint7[1], this.lowerLeftEyeBoundary[0], this.lowerLeftEyeBoundary[1],
                this.leftEyelinePoint7[0], this.leftEyelinePoint7[1], this.leftEyelinePoint8[0], this.leftEyelinePoint8[1], this.lowerLeftEyeBoundary[0], this.lowerLeftEyeBoundary[1],
                this.lowerLeftEyeBoundary[0], this.lowerLeftEyeBoundary[1], this.leftEyelinePoint8[0], this.leftEyelinePoint8[1], this.upperLeftEyeBoundary[0], this.upperLeftEyeBoundary[1],
                this.leftEyelinePoint8[0], this.leftEyelinePoint8[1], this.upperLeftEyeBoundary[0], this.upperLeftEyeBoundary[1], this.leftEyelinePoint9[0], this.leftEyelinePoint9[1],
                this.leftEyelinePoint9[0], this.leftEyelinePoint9[1], this.upperLeftEyeBoundary[0], this.upperLeftEyeBoundary[1], this.leftEyeTop[0], this.leftEyeTop[1],
                this.leftEyelinePoint9[0], this.leftEyelinePoint9[1], this.leftEyeTop[0], this.leftEyeTop[1], this.leftEyelinePoint10[0], this.leftEyelinePoint10[1],
                this.leftEyelinePoint10[0], this.leftEyelinePoint10[1], this.leftEyeTop[0], this.leftEyeTop[1], this.leftEyelinePoint11[0], this.leftEyelinePoint11[1],
                this.leftEyelinePoint11[0], this.leftEyelinePoint11[1], this.leftEyeTop[0], this.leftEyeTop[1], this.leftEyeBottom[0], this.leftEyeBottom[1],
                this.leftEyeBottom[0], this.leftEyeBottom[1], this.leftEyelinePoint11[0], this.leftEyelinePoint11[1], this.leftEyelinePoint12[0], this.leftEyelinePoint12[1],
                this.leftEyelinePoint12[0], this.leftEyelinePoint12[1], this.leftEyeBottom[0], this.leftEyeBottom[1], this.leftEyelinePoint13[0], this.leftEyelinePoint13[1],
                this.leftEyelinePoint13[0], this.leftEyelinePoint13[1], this.leftEyeBottom[0], this.leftEyeBottom[1], this.leftEyeNose[0], this.leftEyeNose[1],
                this.leftEyeNose[0], this.leftEyeNose[1], this.leftEyelinePoint14[0], this.leftEyelinePoint14[1], this.leftEyelinePoint13[0], this.leftEyelinePoint13[1],
                this.leftEyeNose[0], this.leftEyeNose[1], this.leftEyelinePoint14[0], this.leftEyelinePoint14[1], this.leftEyelinePoint15[0], this.leftEyelinePoint15[1],
                this.leftEyeTail[0], this.leftEyeTail[1], this.leftEyeNose[0], this.leftEyeNose[1], this.leftEyelinePoint15[0], this.leftEyelinePoint15[1],
                this.leftEyeTail[0], this.leftEyeTail[1], this.leftEyelinePoint15[0], this.leftEyelinePoint15[1], this.leftEyelinePoint0[0], this.leftEyelinePoint0[1],
                this.leftEyelinePoint0[0], this.leftEyelinePoint0[1], this.leftEyelinePoint15[0], this.leftEyelinePoint15[1], this.leftEyelinePoint1[0], this.leftEyelinePoint1[1],
                this.leftEyelinePoint1[0], this.leftEyelinePoint1[1], this.leftEyelinePoint15[0], this.leftEyelinePoint15[1], this.leftEyelinePoint14[0], this.leftEyelinePoint14[1],
                this.leftEyelinePoint1[0], this.leftEyelinePoint1[1], this.leftEyelinePoint14[0], this.leftEyelinePoint14[1], this.leftEyelinePoint2[0], this.leftEyelinePoint2[1],
                this.leftEyelinePoint2[0], this.leftEyelinePoint2[1], this.leftEyelinePoint14[0], this.leftEyelinePoint14[1], this.leftEyelinePoint13[0], this.leftEyelinePoint13[1],
                this.leftEyelinePoint2[0], this.leftEyelinePoint2[1], this.leftEyelinePoint13[0], this.leftEyelinePoint13[1], this.leftEyelinePoint3[0], this.leftEyelinePoint3[1],
                this.leftEyelinePoint3[0], this.leftEyelinePoint3[1], this.leftEyelinePoint13[0], this.leftEyelinePoint13[1], this.leftEyelinePoint12[0], this.leftEyelinePoint12[1],
                this.leftEyelinePoint3[0], this.leftEyelinePoint3[1], this.leftEyelinePoint12[0], this.leftEyelinePoint12[1], this.leftEyelinePoint4[0], this.leftEyelinePoint4[1],
                this.leftEyelinePoint4[0], this.leftEyelinePoint4[1], this.leftEyelinePoint12[0], this.leftEyelinePoint12[1], this.leftEyelinePoint11[0], this.leftEyelinePoint11[1],
                this.leftEyelinePoint4[0], this.leftEyelinePoint4[1], this.leftEyelinePoint11[0], this.leftEyelinePoint11[1], this.leftEyelinePoint5[0], this.leftEyelinePoint5[1],
                this.leftEyelinePoint5[0], this.leftEyelinePoint5[1], this.leftEyelinePoint11[0], this.leftEyelinePoint11[1], this.leftEyelinePoint10[0], this.leftEyelinePoint10[1],
                this.leftEyelinePoint5[0], this.leftEyelinePoint5[1], this.leftEyelinePoint10[0], this.leftEyelinePoint10[1], this.leftEyelinePoint6[0], this.leftEyelinePoint6[1],
                this.leftEyelinePoint6[0], this.leftEyelinePoint6[1], this.leftEyelinePoint10[0], this.leftEyelinePoint10[1], this.leftEyelinePoint9[0], this.leftEyelinePoint9[1],
                this.leftEyelinePoint6[0], this.leftEyelinePoint6[1], this.leftEyelinePoint9[0], this.leftEyelinePoint9[1], this.leftEyelinePoint7[0], this.leftEyelinePoint7[1],
                this.leftEyelinePoint7[0], this.leftEyelinePoint7[1], this.leftEyelinePoint9[0], this.leftEyelinePoint9[1], this.leftEyelinePoint8[0], this.leftEyelinePoint8[1]};
        // Keeps the unmapped array so copyFilter can map it again for a copy.
        this.leftEyelineSourceVerticesBuffer = leftTemplateCoords;
        // toNormalizedFlipY fills the existing warped array instead of returning a new one, so
        // that array must hold at least the 240 floats produced here.
        coord.toNormalizedFlipY(leftTemplateCoords, this.leftEyelineWarpedVertices);
        // In the right mesh, rightEyeCorner, rightEyeLidLower, rightEyeLidCenter, rightEyeLidInner
        // and rightEyeLidOuter sit on the template's bottom edge at x = 0 to 1. rightEyeTail,
        // rightEyeTop, rightEyeBottom, rightEyeNose and leftEyeCorner sit on the top edge at x = 1
        // down to 0. The contour runs through the mirrored template points.
        float[] rightTemplateCoords = new float[]{
                this.rightEyeCorner[0], this.rightEyeCorner[1], this.rightEyelinePoint1[0], this.rightEyelinePoint1[1], this.leftEyeCorner[0], this.leftEyeCorner[1],
                this.rightEyeCorner[0], this.rightEyeCorner[1], this.rightEyelinePoint1[0], this.rightEyelinePoint1[1], this.rightEyelinePoint2[0], this.rightEyelinePoint2[1],
                this.rightEyeCorner[0], this.rightEyeCorner[1], this.rightEyelinePoint2[0], this.rightEyelinePoint2[1], this.rightEyeLidLower[0], this.rightEyeLidLower[1],
                this.rightEyelinePoint2[0], this.rightEyelinePoint2[1], this.rightEyelinePoint3[0], this.rightEyelinePoint3[1], this.rightEyeLidLower[0], this.rightEyeLidLower[1],
                this.rightEyeLidLower[0], this.rightEyeLidLower[1], this.rightEyelinePoint3[0], this.rightEyelinePoint3[1], this.rightEyelinePoint4[0], this.rightEyelinePoint4[1],
                this.rightEyeLidLower[0], this.rightEyeLidLower[1], this.rightEyeLidCenter[0], this.rightEyeLidCenter[1], this.rightEyelinePoint4[0], this.rightEyelinePoint4[1],
                this.rightEyelinePoint4[0], this.rightEyelinePoint4[1], this.rightEyelinePoint5[0], this.rightEyelinePoint5[1], this.rightEyeLidCenter[0], this.rightEyeLidCenter[1],
                this.rightEyelinePoint5[0], this.rightEyelinePoint5[1], this.rightEyelinePoint6[0], this.rightEyelinePoint6[1], this.rightEyeLidCenter[0], this.rightEyeLidCenter[1],
                this.rightEyeLidCenter[0], this.rightEyeLidCenter[1], this.rightEyelinePoint6[0], this.rightEyelinePoint6[1], this.rightEyeLidInner[0], this.rightEyeLidInner[1],
                this.rightEyelinePoint6[0], this.rightEyelinePoint6[1], this.rightEyelinePoint7[0], this.rightEyelinePoint7[1], this.rightEyeLidInner[0], this.rightEyeLidInner[1],
                this.rightEyelinePoint7[0], this.rightEyelinePoint7[1], this.rightEyelinePoint8[0], this.rightEyelinePoint8[1], this.rightEyeLidInner[0], this.rightEyeLidInner[1],
                this.rightEyeLidInner[0], this.rightEyeLidInner[1], this.rightEyelinePoint8[0], this.rightEyelinePoint8[1], this.rightEyeLidOuter[0], this.rightEyeLidOuter[1],
                this.rightEyelinePoint8[0], this.rightEyelinePoint8[1], this.rightEyelinePoint9[0], this.rightEyelinePoint9[1], this.rightEyeLidOuter[0], this.rightEyeLidOuter[1],
                this.rightEyeLidOuter[0], this.rightEyeLidOuter[1], this.rightEyelinePoint9[0], this.rightEyelinePoint9[1], this.rightEyeTail[0], this.rightEyeTail[1],
                this.rightEyelinePoint9[0], this.rightEyelinePoint9[1], this.rightEyeTail[0], this.rightEyeTail[1], this.rightEyelinePoint10[0], this.rightEyelinePoint10[1],
                this.rightEyelinePoint10[0], this.rightEyelinePoint10[1], this.rightEyeTail[0], this.rightEyeTail[1], this.rightEyeTop[0], this.rightEyeTop[1],
                this.rightEyelinePoint10[0], this.rightEyelinePoint10[1], this.rightEyeTop[0], this.rightEyeTop[1], this.rightEyelinePoint11[0], this.rightEyelinePoint11[1],
                this.rightEyelinePoint11[0], this.rightEyelinePoint11[1], this.rightEyeTop[0], this.rightEyeTop[1], this.rightEyelinePoint12[0], this.rightEyelinePoint12[1],
                this.rightEyelinePoint12[0], this.rightEyelinePoint12[1], this.rightEyeTop[0], this.rightEyeTop[1], this.rightEyeBottom[0], this.rightEyeBottom[1],
                this.rightEyeBottom[0], this.rightEyeBottom[1], this.rightEyelinePoint12[0], this.rightEyelinePoint12[1], this.rightEyelinePoint13[0], this.rightEyelinePoint13[1],
                this.rightEyelinePoint13[0], this.rightEyelinePoint13[1], this.rightEyeBottom[0], this.rightEyeBottom[1], this.rightEyelinePoint14[0], this.rightEyelinePoint14[1],
                this.rightEyelinePoint14[0], this.rightEyelinePoint14[1], this.rightEyeBottom[0], this.rightEyeBottom[1], this.rightEyeNose[0], this.rightEyeNose[1],
                this.rightEyeNose[0], this.rightEyeNose[1], this.rightEyelinePoint15[0], this.rightEyelinePoint15[1], this.rightEyelinePoint14[0], this.rightEyelinePoint14[1],
                this.rightEyeNose[0], this.rightEyeNose[1], this.rightEyelinePoint15[0], this.rightEyelinePoint15[1], this.rightEyelinePoint16[0], this.rightEyelinePoint16[1],
                this.leftEyeCorner[0], this.leftEyeCorner[1], this.rightEyeNose[0], this.rightEyeNose[1], this.rightEyelinePoint16[0], this.rightEyelinePoint16[1],
                this.leftEyeCorner[0], this.leftEyeCorner[1], this.rightEyelinePoint16[0], this.rightEyelinePoint16[1], this.rightEyelinePoint1[0], this.rightEyelinePoint1[1],
                this.rightEyelinePoint1[0], this.rightEyelinePoint1[1], this.rightEyelinePoint16[0], this.rightEyelinePoint16[1], this.rightEyelinePoint2[0], this.rightEyelinePoint2[1],
                this.rightEyelinePoint2[0], this.rightEyelinePoint2[1], this.rightEyelinePoint16[0], this.rightEyelinePoint16[1], this.rightEyelinePoint15[0], this.rightEyelinePoint15[1],
                this.rightEyelinePoint2[0], this.rightEyelinePoint2[1], this.rightEyelinePoint15[0], this.rightEyelinePoint15[1], this.rightEyelinePoint3[0], this.rightEyelinePoint3[1],
                this.rightEyelinePoint3[0], this.rightEyelinePoint3[1], this.rightEyelinePoint15[0], this.rightEyelinePoint15[1], this.rightEyelinePoint14[0], this.rightEyelinePoint14[1],
                this.rightEyelinePoint3[0], this.rightEyelinePoint3[1], this.rightEyelinePoint14[0], this.rightEyelinePoint14[1], this.rightEyelinePoint4[0], this.rightEyelinePoint4[1],
                this.rightEyelinePoint4[0], this.rightEyelinePoint4[1], this.rightEyelinePoint14[0], this.rightEyelinePoint14[1], this.rightEyelinePoint13[0], this.rightEyelinePoint13[1],
                this.rightEyelinePoint4[0], this.rightEyelinePoint4[1], this.rightEyelinePoint13[0], this.rightEyelinePoint13[1], this.rightEyelinePoint5[0], this.rightEyelinePoint5[1],
                this.rightEyelinePoint5[0], this.rightEyelinePoint5[1], this.rightEyelinePoint13[0], this.rightEyelinePoint13[1], this.rightEyelinePoint12[0], this.rightEyelinePoint12[1],
                this.rightEyelinePoint5[0], this.rightEyelinePoint5[1], this.rightEyelinePoint12[0], this.rightEyelinePoint12[1], this.rightEyelinePoint6[0], this.rightEyelinePoint6[1],
                this.rightEyelinePoint6[0], this.rightEyelinePoint6[1], this.rightEyelinePoint12[0], this.rightEyelinePoint12[1], this.rightEyelinePoint11[0], this.rightEyelinePoint11[1],
                this.rightEyelinePoint6[0], this.rightEyelinePoint6[1], this.rightEyelinePoint11[0], this.rightEyelinePoint11[1], this.rightEyelinePoint7[0], this.rightEyelinePoint7[1],
                this.rightEyelinePoint7[0], this.rightEyelinePoint7[1], this.rightEyelinePoint11[0], this.rightEyelinePoint11[1], this.rightEyelinePoint10[0], this.rightEyelinePoint10[1],
                this.rightEyelinePoint7[0], this.rightEyelinePoint7[1], this.rightEyelinePoint10[0], this.rightEyelinePoint10[1], this.rightEyelinePoint8[0], this.rightEyelinePoint8[1],
                this.rightEyelinePoint8[0], this.rightEyelinePoint8[1], this.rightEyelinePoint10[0], this.rightEyelinePoint10[1], this.rightEyelinePoint9[0], this.rightEyelinePoint9[1]};
        this.rightEyelineSourceVerticesBuffer = rightTemplateCoords;
        // Like the left mesh, this fills the right warped array in place, 240 floats.
        coord.toNormalizedFlipY(rightTemplateCoords, this.rightEyelineWarpedVertices);
    }

    /**
     * Returns a supplier that reads the static selection state each time it is called, not when it
     * is created. A queued texture update therefore uses whatever is selected when it runs.
     */
    private BitmapSupplier createBitmapSource() {
        return () -> {
            // -1 means nothing is selected. An explicit eyeliner choice is checked first, so it
            // wins over a theme.
            if (MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos != -1) {
                return EyelinerMaterial.getInstance().getImage(MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos);
            }
            // A theme supplies the bitmap only when no eyeliner is selected, the theme's
            // parameters exist, and they define an eyeline entry.
            if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeParam param = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (param != null && param.getEyeline() != null) {
                    return ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, param.getEyeline().getRes_name());
                }
            }
            // With no usable selection the supplier returns null.
            return null;
        };
    }

    /**
     * Queued with runOnDraw so the GL call happens later, on the draw path, with the program in
     * use. The Runnable reads tintColor when it runs, so the latest array is sent even if
     * setTintColor is called again before then.
     */
    private void uploadTintColor() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(EyelineMakeupFilter.this.colorTextureLocation, 1, EyelineMakeupFilter.this.tintColor, 0);
            }
        });
    }

    /**
     * Replaces both warped arrays by reference. Each must hold at least 240 floats, because
     * warpEyelineMeshes later writes into them in place and draw copies that many floats from
     * them.
     */
    private void setWarpedCoords(float[] leftTemplateCoords, float[] rightTemplateCoords) {
        this.leftEyelineWarpedVertices = leftTemplateCoords;
        this.rightEyelineWarpedVertices = rightTemplateCoords;
    }

    /**
     * Queues isOrigin = 1 through the base class's setFloat. draw sets isOrigin itself on every
     * frame (1 for the base quad, 0 for the meshes), so this value matters only until the first
     * draw.
     */
    private void applyOriginFlag() {
        setFloat(this.originFlagLocation, 1.0f);
    }

    /**
     * Queues the current mixStrength through setFloat. draw also sends mixStrength directly in the
     * eyeline pass, so a new value is used on the next frame either way.
     */
    private void applyMixCoefficient() {
        setFloat(this.mixCoefLocation, this.mixStrength);
    }

    @Override
    public void setIntensity(float intensity) {
        setMixStrength(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints points, int faceId) {
        // Runs before any landmark is read, so the contour below uses whatever adjust leaves in
        // points.
        new MouthPointAdjuster().adjust(points, faceId);
        // Clearing the flag makes the next draw call warpEyelineMeshes with the new contour.
        pointsPrepared = false;
        // Each left contour point p is pulled 4% toward landmark 104: p' = c + 0.96 × (p − c). For
        // example, p = (100, 50) and c = (90, 40) give (90 + 9.6, 40 + 9.6) = (99.6, 49.6). The
        // eight points are taken in the order 52, 53, 72, 54, 55, 56, 73, 57. interpolateContour
        // must return at least 32 floats, because setEyelinePoints reads indices 0 to 31.
        float[] templateLeft = GeometryUtil.interpolateContour(new float[]{
                (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1],
                (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.96f + points.getPoint(104)[0],
                (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.96f + points.getPoint(104)[1]
        });
        // The right contour uses the same 0.96 pull, toward landmark 105, over landmarks 58, 59,
        // 75, 60, 61, 62, 76, 63 in that order. It has the same 32-float requirement on the
        // result.
        float[] templateRight = GeometryUtil.interpolateContour(new float[]{
                (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1],
                (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.96f + points.getPoint(105)[0],
                (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.96f + points.getPoint(105)[1]
        });
        // Splits both arrays into the per-point fields. Nothing is drawn or mapped until the next
        // draw.
        setEyelinePoints(templateLeft, templateRight);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // This mapper uses the bitmap size current at copy time, which may differ from the size
        // used when this filter last rebuilt its meshes.
        CoordinateMapper preview = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelineMakeupFilter filter = new EyelineMakeupFilter(this.fragmentShaderSource, this.context);
        // Same references, same order as setRegionPoints' parameters. The copy needs all twenty to
        // be non-null before its first draw.
        filter.setRegionPoints(
                this.upperLeftEyeBoundary,
                this.lowerLeftEyeBoundary,
                this.leftEyeCorner,
                this.rightEyeCorner,
                this.leftEyeLidOuter,
                this.leftEyeLidInner,
                this.leftEyeLidCenter,
                this.leftEyeLidLower,
                this.leftEyeTail,
                this.leftEyeTop,
                this.leftEyeBottom,
                this.leftEyeNose,
                this.rightEyeLidOuter,
                this.rightEyeLidInner,
                this.rightEyeLidCenter,
                this.rightEyeLidLower,
                this.rightEyeTail,
                this.rightEyeTop,
                this.rightEyeBottom,
                this.rightEyeNose);
        // The copy gets the same contour arrays and splits them into its own 2-float point fields.
        filter.setEyelinePoints(this.eyelinePointsLeft, this.eyelinePointsRight);
        // New 240-float targets, so mapping for the copy does not write into this filter's warped
        // arrays.
        float[] left = new float[240];
        float[] right = new float[240];
        // If this filter has never rebuilt its meshes, the source buffers are still the all-zero
        // initial arrays and are mapped as they are.
        preview.toNormalizedFlipY(this.leftEyelineSourceVerticesBuffer, left);
        preview.toNormalizedFlipY(this.rightEyelineSourceVerticesBuffer, right);
        // The copy's pointsPrepared starts false, so its first draw rebuilds both meshes from the
        // shared points and writes them into these same arrays.
        filter.setWarpedCoords(left, right);
        // Sets the copy's field at once and queues its uniform upload.
        filter.setMixStrength(this.mixStrength);
        filter.setTintColor(this.tintColor);
        // Each copy gets its own supplier and queued texture upload, so it loads its own texture
        // into its own id.
        filter.setBitmapSource(createBitmapSource());
        return filter;
    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // The rebuild happens before any early return, so the meshes are up to date even on frames
        // that draw nothing.
        if (!this.pointsPrepared) {
            this.pointsPrepared = true;
            warpEyelineMeshes();
        }
        // The program must be in use before the pending tasks run, because those tasks set
        // uniforms on the current program.
        GLES20.glUseProgram(this.mGLProgId);
        // Queued tint, mix, flag and texture-upload tasks run here, on the draw path.
        runPendingOnDrawTasks();
        // Until a queued TextureUpdater has left an id other than -1, not even the base quad is
        // drawn.
        if (this.eyelineTextureId.get() == -1) {
            return;
        }
        // Logs any error left over from the queued tasks; the draw carries on regardless.
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // Checked only after the queued tasks ran, so queued work still happens on frames that
        // draw nothing.
        if (!this.mIsInitialized) {
            return;
        }
        // Depth testing is off for both passes and turned on again at the end, whatever its state
        // was on entry.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Pass one uniform values: mixCOEF 1, isOrigin 1 and an opaque black colour. These are
        // sent directly, overriding whatever the queued tasks set.
        GLES20.glUniform1f(this.mixCoefLocation, 1.0f);
        GLES20.glUniform1f(this.originFlagLocation, 1.0f);
        GLES20.glUniform4fv(this.colorTextureLocation, 1, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, 0);
        // With textureId -1 nothing is bound here, and unit 0 keeps whatever texture it already had.
        if (textureId != -1) {
            // Unit 0 holds the input texture, and the sampler uniform points at it for pass one.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
        }
        // Logs errors from the uniform and texture setup; the draw continues.
        int err2 = GLES20.glGetError();
        if (err2 != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err2));
        }
        ((Buffer) vertexBuffer).position(0);
        // Each vertex is 2 floats, tightly packed. The attribute's missing
        // z reads as 0, and the shader sets w to 1.
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        // The attribute arrays are enabled only for this draw and disabled again right after it.
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        ((Buffer) texCoordBuffer).position(0);
        // Texture coordinates are also 2 floats per vertex, read from offset 0 of the caller's
        // buffer.
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        int err3 = GLES20.glGetError();
        if (err3 != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err3));
        }
        // The strip's 4 vertices form the quad, so both caller buffers must hold at least 8 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Both arrays are disabled so pass two starts from a known state before it sets its own
        // pointers.
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
        // With factors GL_ONE and GL_ONE_MINUS_SRC_ALPHA the result is src + dst
        // × (1 − src alpha), so the eyeline is composited over pass one as premultiplied alpha.
        // Blending is turned on only after the base quad is drawn.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Pass two uniforms: the user's mix strength, isOrigin 0 to select the eyeline path in the
        // shader, and the tint colour.
        GLES20.glUniform1f(this.mixCoefLocation, this.mixStrength);
        GLES20.glUniform1f(this.originFlagLocation, 0.0f);
        // tintColor must hold at least 4 floats, because a count of 1 with glUniform4fv reads four
        // values.
        GLES20.glUniform4fv(this.colorTextureLocation, 1, this.tintColor, 0);
        // Negate the y coordinates when the incoming texture coordinates are flipped.
        int leftCount = this.leftEyelineWarpedVertices.length;
        // The copy is built fresh every frame, so the warped arrays themselves are never negated.
        float[] leftTemplateCoords = new float[leftCount];
        // The flip depends on the second float of the caller's texture buffer, the y of its first
        // vertex. An absolute get does not move the buffer position. For example, when that y is
        // 0, a warped y of 0.3 becomes −0.3, and every x is kept.
        if (texCoordBuffer.get(1) > 0.0f) {
            // The loop bound comes from the texture template's length, 240, and indexes an array
            // sized from the warped array's length. Both are 240 here.
            for (int i = 0; i < this.leftEyelineTexCoordsTemplate.length; i++) {
                leftTemplateCoords[i] = this.leftEyelineWarpedVertices[i];
            }
        } else {
            for (int i = 0; i < this.leftEyelineTexCoordsTemplate.length; i++) {
                if (i % 2 == 1) {
                    leftTemplateCoords[i] = -this.leftEyelineWarpedVertices[i];
                } else {
                    leftTemplateCoords[i] = this.leftEyelineWarpedVertices[i];
                }
            }
        }
        // Same flip rule as the left mesh, applied to the right mesh.
        int rightCount = this.rightEyelineWarpedVertices.length;
        float[] rightTemplateCoords = new float[rightCount];
        if (texCoordBuffer.get(1) > 0.0f) {
            // Copied as is when the first texture-coordinate y is positive.
            for (int i = 0; i < this.rightEyelineTexCoordsTemplate.length; i++) {
                rightTemplateCoords[i] = this.rightEyelineWarpedVertices[i];
            }
        } else {
            // Otherwise only the odd indices, the y values, are negated.
            for (int i = 0; i < this.rightEyelineTexCoordsTemplate.length; i++) {
                if (i % 2 == 1) {
                    rightTemplateCoords[i] = -this.rightEyelineWarpedVertices[i];
                } else {
                    rightTemplateCoords[i] = this.rightEyelineWarpedVertices[i];
                }
            }
        }
        // The eyeline bitmap goes on unit 2 and the same sampler uniform is
        // pointed at unit 2, so pass two samples the bitmap while unit 0 keeps the input texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // Unit 2 holds the eyeline bitmap for both meshes. The input texture stays bound on unit 0
        // from pass one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.eyelineTextureId.get());
        GLES20.glUniform1i(this.mGLUniformTexture, 2);
        // A direct buffer in native byte order is what glVertexAttribPointer reads from client
        // memory. 240 floats × 4 bytes is 960 bytes, allocated anew on each draw.
        FloatBuffer leftVertexBuffer = ByteBuffer.allocateDirect(leftCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) leftVertexBuffer.put(leftTemplateCoords)).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, leftVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        // The texture-coordinate buffer is built from the left template, so vertex n here lines up
        // with vertex n of the mapped left mesh.
        FloatBuffer leftTexBuffer = ByteBuffer.allocateDirect(this.leftEyelineTexCoordsTemplate.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) leftTexBuffer.put(this.leftEyelineTexCoordsTemplate)).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        // 240 floats / 2 gives 120 vertices, which is 40 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, leftCount / 2);
        // The right mesh repeats the left mesh's steps with its own buffers, under the same
        // texture and uniforms.
        FloatBuffer rightVertexBuffer = ByteBuffer.allocateDirect(rightCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) rightVertexBuffer.put(rightTemplateCoords)).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, rightVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
        // The right template was changed in place by flipTexCoords in the constructor, so these
        // texture coordinates already carry that change.
        FloatBuffer rightTexBuffer = ByteBuffer.allocateDirect(this.rightEyelineTexCoordsTemplate.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) rightTexBuffer.put(this.rightEyelineTexCoordsTemplate)).position(0);
        GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, rightTexBuffer);
        GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
        // 240 floats / 2 gives 120 vertices, drawn as 40 triangles, the same as the left mesh.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rightCount / 2);
        // Attributes are disabled and blending is turned off, so later filters start without the
        // eyeline blend state.
        GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Depth testing is turned back on whatever its state was when draw began.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // The active unit is still texture unit 2 at this point, so this unbinds the eyeline
        // bitmap. Unit 0 keeps the input texture, and unit 2 is left active on return.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Queues a TextureUpdater that shares eyelineTextureId, so the texture is uploaded on the draw
     * path at the next draw. onInit and copyFilter both call this with createBitmapSource.
     */
    public void setBitmapSource(BitmapSupplier supplier) {
        runOnDraw(new TextureUpdater(this.eyelineTextureId, supplier, true));
    }

    public void setTintColor(float[] color) {
        // Stores the caller's array itself, not a copy. It must hold at least 4 floats.
        this.tintColor = color;
        // Queues the upload. draw sends tintColor again on every frame anyway.
        uploadTintColor();
    }

    /**
     * Stores all twenty references without checks. Nothing is rebuilt here; the stored points are
     * used at the next rebuild, which happens only after updateFacePoints clears pointsPrepared,
     * or on a new filter's first draw.
     */
    public void setRegionPoints(float[] upperLeftEyeBoundary, float[] lowerLeftEyeBoundary, float[] leftEyeCorner, float[] rightEyeCorner, float[] leftEyeLidOuter, float[] leftEyeLidInner, float[] leftEyeLidCenter, float[] leftEyeLidLower, float[] leftEyeTail, float[] leftEyeTop, float[] leftEyeBottom, float[] leftEyeNose, float[] rightEyeLidOuter, float[] rightEyeLidInner, float[] rightEyeLidCenter, float[] rightEyeLidLower, float[] rightEyeTail, float[] rightEyeTop, float[] rightEyeBottom, float[] rightEyeNose) {
        this.upperLeftEyeBoundary = upperLeftEyeBoundary;
        this.lowerLeftEyeBoundary = lowerLeftEyeBoundary;
        this.leftEyeCorner = leftEyeCorner;
        this.rightEyeCorner = rightEyeCorner;
        this.leftEyeLidOuter = leftEyeLidOuter;
        this.leftEyeLidInner = leftEyeLidInner;
        this.leftEyeLidCenter = leftEyeLidCenter;
        this.leftEyeLidLower = leftEyeLidLower;
        this.leftEyeTail = leftEyeTail;
        this.leftEyeTop = leftEyeTop;
        this.leftEyeBottom = leftEyeBottom;
        this.leftEyeNose = leftEyeNose;
        this.rightEyeLidOuter = rightEyeLidOuter;
        this.rightEyeLidInner = rightEyeLidInner;
        this.rightEyeLidCenter = rightEyeLidCenter;
        this.rightEyeLidLower = rightEyeLidLower;
        this.rightEyeTail = rightEyeTail;
        this.rightEyeTop = rightEyeTop;
        this.rightEyeBottom = rightEyeBottom;
        this.rightEyeNose = rightEyeNose;
    }

    /**
     * Both arrays must hold at least 32 floats, or an ArrayIndexOutOfBoundsException is thrown
     * part way through. The whole arrays are kept by reference for copyFilter, while the per-point
     * fields get fresh 2-float copies.
     */
    public void setEyelinePoints(float[] left, float[] right) {
        this.eyelinePointsLeft = left;
        this.eyelinePointsRight = right;
        // Point k of each side takes floats 2k and 2k+1. For example, left[6] and left[7] become
        // leftEyelinePoint3, and right[6] and right[7] become rightEyelinePoint4.
        this.leftEyelinePoint0 = new float[]{left[0], left[1]};
        this.leftEyelinePoint1 = new float[]{left[2], left[3]};
        this.leftEyelinePoint2 = new float[]{left[4], left[5]};
        this.leftEyelinePoint3 = new float[]{left[6], left[7]};
        this.leftEyelinePoint4 = new float[]{left[8], left[9]};
        this.leftEyelinePoint5 = new float[]{left[10], left[11]};
        this.leftEyelinePoint6 = new float[]{left[12], left[13]};
        this.leftEyelinePoint7 = new float[]{left[14], left[15]};
        this.leftEyelinePoint8 = new float[]{left[16], left[17]};
        this.leftEyelinePoint9 = new float[]{left[18], left[19]};
        this.leftEyelinePoint10 = new float[]{left[20], left[21]};
        this.leftEyelinePoint11 = new float[]{left[22], left[23]};
        this.leftEyelinePoint12 = new float[]{left[24], left[25]};
        this.leftEyelinePoint13 = new float[]{left[26], left[27]};
        this.leftEyelinePoint14 = new float[]{left[28], left[29]};
        this.leftEyelinePoint15 = new float[]{left[30], left[31]};
        this.rightEyelinePoint1 = new float[]{right[0], right[1]};
        this.rightEyelinePoint2 = new float[]{right[2], right[3]};
        this.rightEyelinePoint3 = new float[]{right[4], right[5]};
        this.rightEyelinePoint4 = new float[]{right[6], right[7]};
        this.rightEyelinePoint5 = new float[]{right[8], right[9]};
        this.rightEyelinePoint6 = new float[]{right[10], right[11]};
        this.rightEyelinePoint7 = new float[]{right[12], right[13]};
        this.rightEyelinePoint8 = new float[]{right[14], right[15]};
        this.rightEyelinePoint9 = new float[]{right[16], right[17]};
        this.rightEyelinePoint10 = new float[]{right[18], right[19]};
        this.rightEyelinePoint11 = new float[]{right[20], right[21]};
        this.rightEyelinePoint12 = new float[]{right[22], right[23]};
        this.rightEyelinePoint13 = new float[]{right[24], right[25]};
        this.rightEyelinePoint14 = new float[]{right[26], right[27]};
        this.rightEyelinePoint15 = new float[]{right[28], right[29]};
        this.rightEyelinePoint16 = new float[]{right[30], right[31]};
    }

    /**
     * Stores the strength for draw, which sends it directly in pass two, and also queues a uniform
     * upload.
     */
    public void setMixStrength(float strength) {
        this.mixStrength = strength;
        applyMixCoefficient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.eyelineTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.eyelineTextureId.get()}, 0);
            // Resetting to -1 also keeps a second onDestroy from deleting the same id again.
            this.eyelineTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit so getProgram returns the linked program.
        this.mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        this.colorTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        this.originFlagLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        uploadTintColor();
        applyMixCoefficient();
        applyOriginFlag();
        // A new upload is queued on every init, reading the selection state current when it runs.
        setBitmapSource(createBitmapSource());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
