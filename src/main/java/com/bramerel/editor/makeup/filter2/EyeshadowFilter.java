/*
 * Draws an eyeshadow texture over a face image in two passes. First the incoming texture is drawn
 * across the whole target with the parent's program. Then a second program, loaded from raw
 * resources, blends the eyeshadow texture over two 40-triangle meshes using premultiplied-alpha
 * blending. updateFacePoints turns face points into two 16-point contours and clears
 * pointsPrepared, and setEyePointGroups supplies twenty anchor arrays that surround those
 * contours. On the next draw, computeWarpedMeshes joins contours and anchors into two 240-float
 * triangle lists whose vertices line up one for one with the fixed template meshes built in the
 * constructor. onInit compiles the second program and queues the selected bitmap into
 * secondTextureId, and the blended pass is skipped while that id is -1.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.provider.EyeshadowMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.stats.MouthPointAdjuster;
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
import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * Face points arrive through updateFacePoints and a strength through setIntensity. Everything both
 * draw passes need is kept in instance fields between calls, so the meshes, colours and strength
 * from one call stay in force until a later update or setter replaces them.
 */
public class EyeshadowFilter extends TextureFilter implements FacePointsConsumer,
        IntensityCallback {

    /**
     * Kept so copyFilter can construct a fresh instance with the same context, which reads the
     * same shader resources again.
     */
    private final Context context;
    /**
     * Sources for the blending program, read once in the constructor and compiled in onInit. The
     * shader pair passed to super is separate and drives the first, full-target pass.
     */
    private final String vertexShaderSource;
    private final String fragmentShaderSource;

    /**
     * Holds -1 until onInit links the program and again after onDestroy deletes it, so onDestroy
     * deletes a given program at most once.
     */
    private int programId = -1;
    /**
     * Attribute slots in programId, looked up in onInit. In draw, position receives the normalized
     * mesh positions, inputTextureCoordinate the untransformed point coordinates and
     * inputTextureCoordinate2 the template coordinates of each vertex.
     */
    private int positionAttribLocation;
    private int texCoordAttribLocation;
    private int texCoord2AttribLocation;

    /**
     * Sampler uniforms of programId, looked up in onInit and pointed at texture units 0 and 1 on
     * every blended pass.
     */
    private int inputTextureLocation;
    private int inputTexture2Location;
    /**
     * These five locations are filled by updateUniformLocations on every draw rather than in
     * onInit, so before the first draw they still hold the default 0.
     */
    private int mixCoefLocation;
    private int colorRGBTextureLocation;
    private int browPickColorLocation;
    private int isOriginLocation;
    private int singleStepOffsetLocation;

    /**
     * The holder itself, not its value, is given to each TextureUpdater queued by
     * setBitmapSupplier, and draw reads its current value every frame. A value of -1 means no
     * eyeshadow texture: draw then stops after the first pass and onDestroy skips the delete.
     */
    private final AtomicInteger secondTextureId = new AtomicInteger(-1);
    //mix coefficient
    private float mixStrength = .6f;
    /**
     * Default tint, sent to the colorRGBTexture uniform with glUniform4fv and a count of 1, so any
     * array handed to setEyeshadowColor needs at least four floats.
     */
    private float[] colorRGB = {0.9f, 0.1f, 0.2f, 1f};
    /**
     * Null until setBrowPickColor runs. Draw sends it with glUniform3fv and a count of 1 on the
     * blended pass, so by then it must hold at least three floats.
     */
    private float[] browPickColor;

    /**
     * Template coordinates lie in a unit square, and this sample is its (0, 0) corner. The
     * constructor fills in the other forty-one samples.
     */
    float[] templateSampleOne = {0.0F, 0.0F};
    /**
     * Samples Two to Ten, assigned in the constructor, join One as the ten border points of the
     * template square.
     */
    float[] templateSampleTwo;

    /**
     * Each sample is a plain two-float pair read only while the constructor builds the two
     * template meshes. Those meshes hold copies of the float values, so changing a sample after
     * construction leaves the meshes as they are.
     */
    float[] templateSampleThree;
    float[] templateSampleFour;
    float[] templateSampleFive;
    float[] templateSampleSix;
    float[] templateSampleSeven;
    float[] templateSampleEight;
    float[] templateSampleNine;
    float[] templateSampleTen;
    float[] templateSampleEleven;
    float[] templateSampleTwelve;
    float[] templateSampleThirteen;
    float[] templateSampleFourteen;
    float[] templateSampleFifteen;
    float[] templateSampleSixteen;
    float[] templateSampleSeventeen;
    float[] templateSampleEighteen;
    float[] templateSampleNineteen;
    float[] templateSampleTwenty;
    float[] templateSampleTwentyOne;
    float[] templateSampleTwentyTwo;
    float[] templateSampleTwentyThree;
    float[] templateSampleTwentyFour;
    float[] templateSampleTwentyFive;
    float[] templateSampleTwentySix;
    float[] templateSampleTwentySeven;
    float[] templateSampleTwentyEight;
    float[] templateSampleTwentyNine;
    float[] templateSampleThirty;
    float[] templateSampleThirtyOne;
    float[] templateSampleThirtyTwo;
    float[] templateSampleThirtyThree;
    float[] templateSampleThirtyFour;
    float[] templateSampleThirtyFive;
    float[] templateSampleThirtySix;
    float[] templateSampleThirtySeven;
    float[] templateSampleThirtyEight;
    float[] templateSampleThirtyNine;
    float[] templateSampleForty;
    float[] templateSampleFortyOne;
    float[] templateSampleFortyTwo;

    /**
     * Forty triangles, three vertices each, two floats per vertex, for 240 floats. Vertex k here
     * gives the template coordinate for vertex k of meshCoordsLeft and meshTexLeft, so the
     * triangle and vertex order in computeWarpedMeshes must match this list exactly.
     */
    float[] meshTemplateUpper;

    /**
     * Pairs with meshCoordsRight and meshTexRight the same way. It is built from the mirrored ring
     * of samples and then passed through GeometryUtil.flipTexCoords in the constructor.
     */
    float[] meshTemplateLower;

    /**
     * Replaced by a new 240-float array each time computeWarpedMeshes runs. It holds mesh vertices
     * in the same coordinate space as the face points, and draw binds it to
     * inputTextureCoordinate.
     */
    float[] meshCoordsLeft = new float[240];
    /**
     * Filled by CoordinateMapper.toNormalizedFlipY from meshCoordsLeft. Draw binds a copy of this
     * array, with y possibly negated, to the position attribute.
     */
    float[] meshTexLeft = new float[240];

    /**
     * Right-hand counterparts of the two arrays above, paired with meshTemplateLower.
     */
    float[] meshCoordsRight = new float[240];
    float[] meshTexRight = new float[240];

    /**
     * Contour points 1 to 16 of the first ring, copied by setEyePoints. Point k takes the template
     * position of sample Ten plus k, so point 1 matches Eleven and point 16 matches TwentySix.
     */
    float[] leftPointFirst;

    float[] leftPointSecond;
    float[] leftPointThird;

    float[] leftPointFourth;
    float[] leftPointFifth;
    float[] leftPointSixth;
    float[] leftPointSeventh;
    float[] leftPointEighth;
    float[] leftPointNinth;
    float[] leftPointTenth;
    float[] leftPointEleventh;
    float[] leftPointTwelfth;
    float[] leftPointThirteenth;
    float[] leftPointFourteenth;
    float[] leftPointFifteenth;
    float[] leftPointSixteenth;

    /**
     * Contour points of the second ring. Point k matches sample TwentySix plus k, so point 1
     * matches TwentySeven and point 16 matches FortyTwo.
     */
    float[] rightPointFirst;
    float[] rightPointSecond;
    float[] rightPointThird;
    float[] rightPointFourth;
    float[] rightPointFifth;
    float[] rightPointSixth;
    float[] rightPointSeventh;
    float[] rightPointEighth;
    float[] rightPointNinth;
    float[] rightPointTenth;
    float[] rightPointEleventh;
    float[] rightPointTwelfth;
    float[] rightPointThirteenth;
    float[] rightPointFourteenth;
    float[] rightPointFifteenth;
    float[] rightPointSixteenth;

    /**
     * Anchor groups, set only by setEyePointGroups. computeWarpedMeshes reads just elements 0 and
     * 1 of each as one point. They start null, so setEyePointGroups must run before the first draw
     * that rebuilds the meshes.
     */
    private float[] leftEyeUpperPoints;
    private float[] leftEyeLowerPoints;
    private float[] leftEyeCornerPoints;
    private float[] leftBrowInnerPoints;
    private float[] leftBrowPoints;
    private float[] leftEyelidPoints;
    private float[] leftEyeOuterPoints;
    private float[] leftEyeTopPoints;
    private float[] leftEyeTailPoints;
    private float[] rightEyeUpperPoints;
    private float[] rightEyeLowerPoints;
    private float[] rightEyeCornerPoints;
    private float[] rightBrowInnerPoints;
    private float[] rightBrowPoints;
    private float[] rightEyelidPoints;
    private float[] rightEyeOuterPoints;
    private float[] rightEyeTopPoints;
    private float[] rightEyeTailPoints;
    /**
     * Read only at elements 0 and 1, as anchors of the second mesh matched with the template
     * border points (0.5, 1) and (0.25, 1).
     */
    private float[] leftEyeMesh;
    private float[] rightEyeMesh;
    /**
     * Full contour arrays as given to setEyePoints, kept by reference so copyFilter can pass the
     * same contours to the copy.
     */
    private float[] leftEyeCoords;
    private float[] rightEyeCoords;

    /**
     * Cleared by updateFacePoints and set by draw just before it calls computeWarpedMeshes, so the
     * meshes are rebuilt once per new set of face points. It starts false, so a fresh instance
     * rebuilds on its first draw.
     */
    private boolean pointsPrepared = false;

    /**
     * Hands super a minimal shader pair that copies position and texture coordinate and samples
     * one texture; this class's own program comes from raw resources compiled in onInit. The
     * template samples are assigned before the meshes that read their elements, so that order must
     * stay.
     */
    public EyeshadowFilter(Context context) {
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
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
        // Border samples: the corners (0, 0), (1, 0), (0, 1), (1, 1) and the points at x 0.25, 0.5
        // and 0.75 along both y = 0 and y = 1, ten points in all.
        this.templateSampleTwo = new float[]{1.0f, 0.0F};
        this.templateSampleThree = new float[]{0.75f, 0.0F};
        this.templateSampleFour = new float[]{0.5f, 0.0F};
        this.templateSampleFive = new float[]{0.25f, 0.0F};
        this.templateSampleSix = new float[]{0.0F, 1.0f};
        this.templateSampleSeven = new float[]{1.0f, 1.0f};
        this.templateSampleEight = new float[]{0.75f, 1.0f};
        this.templateSampleNine = new float[]{0.5f, 1.0f};
        this.templateSampleTen = new float[]{0.25f, 1.0f};

        // Samples Eleven to TwentySix go once round a closed ring. It starts at the leftmost
        // point, x 0.31777778, passes the smallest y, 0.35, reaches the rightmost point, x
        // 0.70111114, and returns through the largest y, 0.6016667, so the ring sits inside the
        // square clear of its border.
        this.templateSampleEleven = new float[]{0.31777778F, 0.47833332F};
        this.templateSampleTwelve = new float[]{0.35147223F, 0.43413544F};
        this.templateSampleThirteen = new float[]{0.40666667F, 0.395F};
        this.templateSampleFourteen = new float[]{0.45677775F, 0.36139584F};
        this.templateSampleFifteen = new float[]{0.5088889F, 0.35F};
        this.templateSampleSixteen = new float[]{0.5631597F, 0.36F};
        this.templateSampleSeventeen = new float[]{0.6155556F, 0.38666666F};
        this.templateSampleEighteen = new float[]{0.6691458F, 0.43413544F};
        this.templateSampleNineteen = new float[]{0.70111114F, 0.47833332F};
        this.templateSampleTwenty = new float[]{0.6691458F, 0.52336454F};
        this.templateSampleTwentyOne = new float[]{0.6155556F, 0.56333333F};
        this.templateSampleTwentyTwo = new float[]{0.5631597F, 0.5894375F};
        this.templateSampleTwentyThree = new float[]{0.5088889F, 0.6016667F};
        this.templateSampleTwentyFour = new float[]{0.45677775F, 0.5894375F};
        this.templateSampleTwentyFive = new float[]{0.40666667F, 0.56333333F};
        this.templateSampleTwentySix = new float[]{0.35147223F, 0.52336454F};

        // Samples TwentySeven to FortyTwo mirror the first ring across x = 0.5 with the same y
        // values: sample 27 + k mirrors sample 11 + ((8 − k) mod 16). For k = 0, TwentySeven
        // (0.29888886, 0.47833332) mirrors Nineteen (0.70111114, 0.47833332), since 1 − 0.70111114
        // = 0.29888886.
        this.templateSampleTwentySeven = new float[]{0.29888886F, 0.47833332F};
        this.templateSampleTwentyEight = new float[]{0.33085418F, 0.43413544F};
        this.templateSampleTwentyNine = new float[]{0.38444442F, 0.38666666F};
        this.templateSampleThirty = new float[]{0.4368403F, 0.36F};
        this.templateSampleThirtyOne = new float[]{0.4911111F, 0.35F};
        this.templateSampleThirtyTwo = new float[]{0.54322225F, 0.36139584F};

        // ThirtyThree to ThirtyFive finish the upper half of the mirrored ring, ending at its
        // rightmost point, x 0.68222225, the mirror of Eleven at x 0.31777778.
        this.templateSampleThirtyThree = new float[]{0.59333336F, 0.395F};
        this.templateSampleThirtyFour = new float[]{0.64852774F, 0.43413544F};
        this.templateSampleThirtyFive = new float[]{0.68222225F, 0.47833332F};
        this.templateSampleThirtySix = new float[]{0.64852774F, 0.52336454F};
        this.templateSampleThirtySeven = new float[]{0.59333336F, 0.56333333F};
        this.templateSampleThirtyEight = new float[]{0.54322225F, 0.5894375F};

        // ThirtyNine is the lowest point of the mirrored ring at y 0.6016667, mirroring
        // TwentyThree. FortyTwo closes the ring next to TwentySeven.
        this.templateSampleThirtyNine = new float[]{0.4911111F, 0.6016667F};
        this.templateSampleForty = new float[]{0.4368403F, 0.5894375F};
        this.templateSampleFortyOne = new float[]{0.38444442F, 0.56333333F};
        this.templateSampleFortyTwo = new float[]{0.33085418F, 0.52336454F};

        // 40 triangles mapping the eyeshadow texture onto the upper eye region
        this.meshTemplateUpper = new float[]{
                templateSampleOne[0], templateSampleOne[1], templateSampleEleven[0], templateSampleEleven[1], templateSampleSix[0], templateSampleSix[1],
                templateSampleOne[0], templateSampleOne[1], templateSampleEleven[0], templateSampleEleven[1], templateSampleTwelve[0], templateSampleTwelve[1],
                templateSampleOne[0], templateSampleOne[1], templateSampleTwelve[0], templateSampleTwelve[1], templateSampleFive[0], templateSampleFive[1],
                templateSampleTwelve[0], templateSampleTwelve[1], templateSampleThirteen[0], templateSampleThirteen[1], templateSampleFive[0], templateSampleFive[1],
                templateSampleFive[0], templateSampleFive[1], templateSampleThirteen[0], templateSampleThirteen[1], templateSampleFourteen[0], templateSampleFourteen[1],
                templateSampleFive[0], templateSampleFive[1], templateSampleFour[0], templateSampleFour[1], templateSampleFourteen[0], templateSampleFourteen[1],
                templateSampleFourteen[0], templateSampleFourteen[1], templateSampleFifteen[0], templateSampleFifteen[1], templateSampleFour[0], templateSampleFour[1],
                templateSampleFifteen[0], templateSampleFifteen[1], templateSampleSixteen[0], templateSampleSixteen[1], templateSampleFour[0], templateSampleFour[1],
                templateSampleFour[0], templateSampleFour[1], templateSampleSixteen[0], templateSampleSixteen[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleSixteen[0], templateSampleSixteen[1], templateSampleSeventeen[0], templateSampleSeventeen[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleSeventeen[0], templateSampleSeventeen[1], templateSampleEighteen[0], templateSampleEighteen[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleThree[0], templateSampleThree[1], templateSampleEighteen[0], templateSampleEighteen[1], templateSampleTwo[0], templateSampleTwo[1],
                templateSampleEighteen[0], templateSampleEighteen[1], templateSampleNineteen[0], templateSampleNineteen[1], templateSampleTwo[0], templateSampleTwo[1],
                templateSampleTwo[0], templateSampleTwo[1], templateSampleNineteen[0], templateSampleNineteen[1], templateSampleSeven[0], templateSampleSeven[1],
                templateSampleNineteen[0], templateSampleNineteen[1], templateSampleSeven[0], templateSampleSeven[1], templateSampleTwenty[0], templateSampleTwenty[1],
                templateSampleTwenty[0], templateSampleTwenty[1], templateSampleSeven[0], templateSampleSeven[1], templateSampleEight[0], templateSampleEight[1],
                templateSampleTwenty[0], templateSampleTwenty[1], templateSampleEight[0], templateSampleEight[1], templateSampleTwentyOne[0], templateSampleTwentyOne[1],
                templateSampleTwentyOne[0], templateSampleTwentyOne[1], templateSampleEight[0], templateSampleEight[1], templateSampleTwentyTwo[0], templateSampleTwentyTwo[1],
                templateSampleTwentyTwo[0], templateSampleTwentyTwo[1], templateSampleEight[0], templateSampleEight[1], templateSampleNine[0], templateSampleNine[1],
                templateSampleNine[0], templateSampleNine[1], templateSampleTwentyTwo[0], templateSampleTwentyTwo[1], templateSampleTwentyThree[0], templateSampleTwentyThree[1],
                templateSampleTwentyThree[0], templateSampleTwentyThree[1], templateSampleNine[0], templateSampleNine[1], templateSampleTwentyFour[0], templateSampleTwentyFour[1],
                templateSampleTwentyFour[0], templateSampleTwentyFour[1], templateSampleNine[0], templateSampleNine[1], templateSampleTen[0], templateSampleTen[1],
                templateSampleTen[0], templateSampleTen[1], templateSampleTwentyFive[0], templateSampleTwentyFive[1], templateSampleTwentyFour[0], templateSampleTwentyFour[1],
                templateSampleTen[0], templateSampleTen[1], templateSampleTwentyFive[0], templateSampleTwentyFive[1], templateSampleTwentySix[0], templateSampleTwentySix[1],
                templateSampleSix[0], templateSampleSix[1], templateSampleTen[0], templateSampleTen[1], templateSampleTwentySix[0], templateSampleTwentySix[1],
                templateSampleSix[0], templateSampleSix[1], templateSampleTwentySix[0], templateSampleTwentySix[1], templateSampleEleven[0], templateSampleEleven[1],
                templateSampleEleven[0], templateSampleEleven[1], templateSampleTwentySix[0], templateSampleTwentySix[1], templateSampleTwelve[0], templateSampleTwelve[1],
                templateSampleTwelve[0], templateSampleTwelve[1], templateSampleTwentySix[0], templateSampleTwentySix[1], templateSampleTwentyFive[0], templateSampleTwentyFive[1],
                templateSampleTwelve[0], templateSampleTwelve[1], templateSampleTwentyFive[0], templateSampleTwentyFive[1], templateSampleThirteen[0], templateSampleThirteen[1],
                templateSampleThirteen[0], templateSampleThirteen[1], templateSampleTwentyFive[0], templateSampleTwentyFive[1], templateSampleTwentyFour[0], templateSampleTwentyFour[1],
                templateSampleThirteen[0], templateSampleThirteen[1], templateSampleTwentyFour[0], templateSampleTwentyFour[1], templateSampleFourteen[0], templateSampleFourteen[1],
                templateSampleFourteen[0], templateSampleFourteen[1], templateSampleTwentyFour[0], templateSampleTwentyFour[1], templateSampleTwentyThree[0], templateSampleTwentyThree[1],
                templateSampleFourteen[0], templateSampleFourteen[1], templateSampleTwentyThree[0], templateSampleTwentyThree[1], templateSampleFifteen[0], templateSampleFifteen[1],
                templateSampleFifteen[0], templateSampleFifteen[1], templateSampleTwentyThree[0], templateSampleTwentyThree[1], templateSampleTwentyTwo[0], templateSampleTwentyTwo[1],
                templateSampleFifteen[0], templateSampleFifteen[1], templateSampleTwentyTwo[0], templateSampleTwentyTwo[1], templateSampleSixteen[0], templateSampleSixteen[1],
                templateSampleSixteen[0], templateSampleSixteen[1], templateSampleTwentyTwo[0], templateSampleTwentyTwo[1], templateSampleTwentyOne[0], templateSampleTwentyOne[1],
                templateSampleSixteen[0], templateSampleSixteen[1], templateSampleTwentyOne[0], templateSampleTwentyOne[1], templateSampleSeventeen[0], templateSampleSeventeen[1],
                templateSampleSeventeen[0], templateSampleSeventeen[1], templateSampleTwentyOne[0], templateSampleTwentyOne[1], templateSampleTwenty[0], templateSampleTwenty[1],
                templateSampleSeventeen[0], templateSampleSeventeen[1], templateSampleTwenty[0], templateSampleTwenty[1], templateSampleEighteen[0], templateSampleEighteen[1],
                templateSampleEighteen[0], templateSampleEighteen[1], templateSampleTwenty[0], templateSampleTwenty[1], templateSampleNineteen[0], templateSampleNineteen[1]};

        // same triangulation for the second eye, using the second set of contour samples
        this.meshTemplateLower = new float[]{
                templateSampleOne[0], templateSampleOne[1], templateSampleTwentySeven[0], templateSampleTwentySeven[1], templateSampleSix[0], templateSampleSix[1],
                templateSampleOne[0], templateSampleOne[1], templateSampleTwentySeven[0], templateSampleTwentySeven[1], templateSampleTwentyEight[0], templateSampleTwentyEight[1],
                templateSampleOne[0], templateSampleOne[1], templateSampleTwentyEight[0], templateSampleTwentyEight[1], templateSampleFive[0], templateSampleFive[1],
                templateSampleTwentyEight[0], templateSampleTwentyEight[1], templateSampleTwentyNine[0], templateSampleTwentyNine[1], templateSampleFive[0], templateSampleFive[1],
                templateSampleFive[0], templateSampleFive[1], templateSampleTwentyNine[0], templateSampleTwentyNine[1], templateSampleThirty[0], templateSampleThirty[1],
                templateSampleFive[0], templateSampleFive[1], templateSampleFour[0], templateSampleFour[1], templateSampleThirty[0], templateSampleThirty[1],
                templateSampleThirty[0], templateSampleThirty[1], templateSampleThirtyOne[0], templateSampleThirtyOne[1], templateSampleFour[0], templateSampleFour[1],
                templateSampleThirtyOne[0], templateSampleThirtyOne[1], templateSampleThirtyTwo[0], templateSampleThirtyTwo[1], templateSampleFour[0], templateSampleFour[1],
                templateSampleFour[0], templateSampleFour[1], templateSampleThirtyTwo[0], templateSampleThirtyTwo[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleThirtyTwo[0], templateSampleThirtyTwo[1], templateSampleThirtyThree[0], templateSampleThirtyThree[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleThirtyThree[0], templateSampleThirtyThree[1], templateSampleThirtyFour[0], templateSampleThirtyFour[1], templateSampleThree[0], templateSampleThree[1],
                templateSampleThree[0], templateSampleThree[1], templateSampleThirtyFour[0], templateSampleThirtyFour[1], templateSampleTwo[0], templateSampleTwo[1],
                templateSampleThirtyFour[0], templateSampleThirtyFour[1], templateSampleThirtyFive[0], templateSampleThirtyFive[1], templateSampleTwo[0], templateSampleTwo[1],
                templateSampleTwo[0], templateSampleTwo[1], templateSampleThirtyFive[0], templateSampleThirtyFive[1], templateSampleSeven[0], templateSampleSeven[1],
                templateSampleThirtyFive[0], templateSampleThirtyFive[1], templateSampleSeven[0], templateSampleSeven[1], templateSampleThirtySix[0], templateSampleThirtySix[1],
                templateSampleThirtySix[0], templateSampleThirtySix[1], templateSampleSeven[0], templateSampleSeven[1], templateSampleEight[0], templateSampleEight[1],
                templateSampleThirtySix[0], templateSampleThirtySix[1], templateSampleEight[0], templateSampleEight[1], templateSampleThirtySeven[0], templateSampleThirtySeven[1],
                templateSampleThirtySeven[0], templateSampleThirtySeven[1], templateSampleEight[0], templateSampleEight[1], templateSampleThirtyEight[0], templateSampleThirtyEight[1],
                templateSampleThirtyEight[0], templateSampleThirtyEight[1], templateSampleEight[0], templateSampleEight[1], templateSampleNine[0], templateSampleNine[1],
                templateSampleNine[0], templateSampleNine[1], templateSampleThirtyEight[0], templateSampleThirtyEight[1], templateSampleThirtyNine[0], templateSampleThirtyNine[1],
                templateSampleThirtyNine[0], templateSampleThirtyNine[1], templateSampleNine[0], templateSampleNine[1], templateSampleForty[0], templateSampleForty[1],
                templateSampleForty[0], templateSampleForty[1], templateSampleNine[0], templateSampleNine[1], templateSampleTen[0], templateSampleTen[1],
                templateSampleTen[0], templateSampleTen[1], templateSampleFortyOne[0], templateSampleFortyOne[1], templateSampleForty[0], templateSampleForty[1],
                templateSampleTen[0], templateSampleTen[1], templateSampleFortyOne[0], templateSampleFortyOne[1], templateSampleFortyTwo[0], templateSampleFortyTwo[1],
                templateSampleSix[0], templateSampleSix[1], templateSampleTen[0], templateSampleTen[1], templateSampleFortyTwo[0], templateSampleFortyTwo[1],
                templateSampleSix[0], templateSampleSix[1], templateSampleFortyTwo[0], templateSampleFortyTwo[1], templateSampleTwentySeven[0], templateSampleTwentySeven[1],
                templateSampleTwentySeven[0], templateSampleTwentySeven[1], templateSampleFortyTwo[0], templateSampleFortyTwo[1], templateSampleTwentyEight[0], templateSampleTwentyEight[1],
                templateSampleTwentyEight[0], templateSampleTwentyEight[1], templateSampleFortyTwo[0], templateSampleFortyTwo[1], templateSampleFortyOne[0], templateSampleFortyOne[1],
                templateSampleTwentyEight[0], templateSampleTwentyEight[1], templateSampleFortyOne[0], templateSampleFortyOne[1], templateSampleTwentyNine[0], templateSampleTwentyNine[1],
                templateSampleTwentyNine[0], templateSampleTwentyNine[1], templateSampleFortyOne[0], templateSampleFortyOne[1], templateSampleForty[0], templateSampleForty[1],
                templateSampleTwentyNine[0], templateSampleTwentyNine[1], templateSampleForty[0], templateSampleForty[1], templateSampleThirty[0], templateSampleThirty[1],
                templateSampleThirty[0], templateSampleThirty[1], templateSampleForty[0], templateSampleForty[1], templateSampleThirtyNine[0], templateSampleThirtyNine[1],
                templateSampleThirty[0], templateSampleThirty[1], templateSampleThirtyNine[0], templateSampleThirtyNine[1], templateSampleThirtyOne[0], templateSampleThirtyOne[1],
                templateSampleThirtyOne[0], templateSampleThirtyOne[1], templateSampleThirtyNine[0], templateSampleThirtyNine[1], templateSampleThirtyEight[0], templateSampleThirtyEight[1],
                templateSampleThirtyOne[0], templateSampleThirtyOne[1], templateSampleThirtyEight[0], templateSampleThirtyEight[1], templateSampleThirtyTwo[0], templateSampleThirtyTwo[1],
                templateSampleThirtyTwo[0], templateSampleThirtyTwo[1], templateSampleThirtyEight[0], templateSampleThirtyEight[1], templateSampleThirtySeven[0], templateSampleThirtySeven[1],
                templateSampleThirtyTwo[0], templateSampleThirtyTwo[1], templateSampleThirtySeven[0], templateSampleThirtySeven[1], templateSampleThirtyThree[0], templateSampleThirtyThree[1],
                templateSampleThirtyThree[0], templateSampleThirtyThree[1], templateSampleThirtySeven[0], templateSampleThirtySeven[1], templateSampleThirtySix[0], templateSampleThirtySix[1],
                templateSampleThirtyThree[0], templateSampleThirtyThree[1], templateSampleThirtySix[0], templateSampleThirtySix[1], templateSampleThirtyFour[0], templateSampleThirtyFour[1],
                templateSampleThirtyFour[0], templateSampleThirtyFour[1], templateSampleThirtySix[0], templateSampleThirtySix[1], templateSampleThirtyFive[0], templateSampleThirtyFive[1]};

        // Kept for copyFilter, which passes it to the new instance's constructor.
        this.context = context;
        // Only the source text is read here; OpenGlUtils.loadProgram in onInit compiles and links
        // it.
        this.vertexShaderSource = TextResourceReader.readRawResource(context, R.raw.change_eyeshadow_vertex);
        this.fragmentShaderSource = TextResourceReader.readRawResource(this.context, R.raw.eyeshadownew_fragment_shader);
        // the second eye's template is mirrored in place
        GeometryUtil.flipTexCoords(meshTemplateLower, meshTemplateLower);
    }

    /**
     * Builds both warped meshes from the stored contour points and anchor groups, then converts
     * each to normalized positions. In each mesh the first 26 triangles join the 16-point ring to
     * ten anchors around it and the last 14 fill the inside of the ring. Every vertex is written
     * in the same order as the matching template vertex, so texture coordinates line up. It needs
     * setEyePoints and setEyePointGroups to have run first.
     */
    private void computeWarpedMeshes() {
        // Width and height are read from BmpData only when the meshes are rebuilt, so a size
        // change alone does not reshape existing meshes until pointsPrepared is cleared again.
        CoordinateMapper mapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        float[] coords;
        coords = new float[240];
        // Triangle 0 is (leftBrowPoints, point 1, leftEyeTailPoints) and pairs with template
        // samples One (0, 0), Eleven and Six (0, 1). The anchors then follow the border along y =
        // 0: leftEyeTopPoints at 0.25, leftEyeOuterPoints at 0.5, leftEyelidPoints at 0.75 and
        // leftEyeLowerPoints at (1, 0).
        coords[0] = this.leftBrowPoints[0];
        coords[1] = this.leftBrowPoints[1];
        coords[2] = this.leftPointFirst[0];
        coords[3] = this.leftPointFirst[1];
        coords[4] = this.leftEyeTailPoints[0];
        coords[5] = this.leftEyeTailPoints[1];
        coords[6] = this.leftBrowPoints[0];
        coords[7] = this.leftBrowPoints[1];
        coords[8] = this.leftPointFirst[0];
        coords[9] = this.leftPointFirst[1];
        coords[10] = this.leftPointSecond[0];
        coords[11] = this.leftPointSecond[1];
        coords[12] = this.leftBrowPoints[0];
        coords[13] = this.leftBrowPoints[1];
        coords[14] = this.leftPointSecond[0];
        coords[15] = this.leftPointSecond[1];
        coords[16] = this.leftEyeTopPoints[0];
        coords[17] = this.leftEyeTopPoints[1];
        coords[18] = this.leftPointSecond[0];
        coords[19] = this.leftPointSecond[1];
        coords[20] = this.leftPointThird[0];
        coords[21] = this.leftPointThird[1];
        coords[22] = this.leftEyeTopPoints[0];
        coords[23] = this.leftEyeTopPoints[1];
        coords[24] = this.leftEyeTopPoints[0];
        coords[25] = this.leftEyeTopPoints[1];
        coords[26] = this.leftPointThird[0];
        coords[27] = this.leftPointThird[1];
        coords[28] = this.leftPointFourth[0];
        coords[29] = this.leftPointFourth[1];
        coords[30] = this.leftEyeTopPoints[0];
        coords[31] = this.leftEyeTopPoints[1];
        coords[32] = this.leftEyeOuterPoints[0];
        coords[33] = this.leftEyeOuterPoints[1];
        coords[34] = this.leftPointFourth[0];
        coords[35] = this.leftPointFourth[1];
        coords[36] = this.leftPointFourth[0];
        coords[37] = this.leftPointFourth[1];
        coords[38] = this.leftPointFifth[0];
        coords[39] = this.leftPointFifth[1];
        coords[40] = this.leftEyeOuterPoints[0];
        coords[41] = this.leftEyeOuterPoints[1];
        coords[42] = this.leftPointFifth[0];
        coords[43] = this.leftPointFifth[1];
        coords[44] = this.leftPointSixth[0];
        coords[45] = this.leftPointSixth[1];
        coords[46] = this.leftEyeOuterPoints[0];
        coords[47] = this.leftEyeOuterPoints[1];
        coords[48] = this.leftEyeOuterPoints[0];
        coords[49] = this.leftEyeOuterPoints[1];
        coords[50] = this.leftPointSixth[0];
        coords[51] = this.leftPointSixth[1];
        coords[52] = this.leftEyelidPoints[0];
        coords[53] = this.leftEyelidPoints[1];
        coords[54] = this.leftPointSixth[0];
        coords[55] = this.leftPointSixth[1];
        coords[56] = this.leftPointSeventh[0];
        coords[57] = this.leftPointSeventh[1];
        coords[58] = this.leftEyelidPoints[0];
        coords[59] = this.leftEyelidPoints[1];
        coords[60] = this.leftPointSeventh[0];
        coords[61] = this.leftPointSeventh[1];
        coords[62] = this.leftPointEighth[0];
        coords[63] = this.leftPointEighth[1];
        coords[64] = this.leftEyelidPoints[0];
        coords[65] = this.leftEyelidPoints[1];
        coords[66] = this.leftEyelidPoints[0];
        coords[67] = this.leftEyelidPoints[1];
        coords[68] = this.leftPointEighth[0];
        coords[69] = this.leftPointEighth[1];
        coords[70] = this.leftEyeLowerPoints[0];
        coords[71] = this.leftEyeLowerPoints[1];
        coords[72] = this.leftPointEighth[0];
        coords[73] = this.leftPointEighth[1];
        coords[74] = this.leftPointNinth[0];
        coords[75] = this.leftPointNinth[1];
        coords[76] = this.leftEyeLowerPoints[0];
        coords[77] = this.leftEyeLowerPoints[1];
        coords[78] = this.leftEyeLowerPoints[0];
        coords[79] = this.leftEyeLowerPoints[1];
        coords[80] = this.leftPointNinth[0];
        coords[81] = this.leftPointNinth[1];
        // From here the anchors continue along y = 1: leftEyeUpperPoints at (1, 1),
        // rightEyeUpperPoints at 0.75, rightEyeLowerPoints at 0.5 and rightEyeCornerPoints at
        // 0.25. The ring then closes back at leftEyeTailPoints, (0, 1).
        coords[82] = this.leftEyeUpperPoints[0];
        coords[83] = this.leftEyeUpperPoints[1];
        coords[84] = this.leftPointNinth[0];
        coords[85] = this.leftPointNinth[1];
        coords[86] = this.leftEyeUpperPoints[0];
        coords[87] = this.leftEyeUpperPoints[1];
        coords[88] = this.leftPointTenth[0];
        coords[89] = this.leftPointTenth[1];
        coords[90] = this.leftPointTenth[0];
        coords[91] = this.leftPointTenth[1];
        coords[92] = this.leftEyeUpperPoints[0];
        coords[93] = this.leftEyeUpperPoints[1];
        coords[94] = this.rightEyeUpperPoints[0];
        coords[95] = this.rightEyeUpperPoints[1];
        coords[96] = this.leftPointTenth[0];
        coords[97] = this.leftPointTenth[1];
        coords[98] = this.rightEyeUpperPoints[0];
        coords[99] = this.rightEyeUpperPoints[1];
        coords[100] = this.leftPointEleventh[0];
        coords[101] = this.leftPointEleventh[1];
        coords[102] = this.leftPointEleventh[0];
        coords[103] = this.leftPointEleventh[1];
        coords[104] = this.rightEyeUpperPoints[0];
        coords[105] = this.rightEyeUpperPoints[1];
        coords[106] = this.leftPointTwelfth[0];
        coords[107] = this.leftPointTwelfth[1];
        coords[108] = this.leftPointTwelfth[0];
        coords[109] = this.leftPointTwelfth[1];
        coords[110] = this.rightEyeUpperPoints[0];
        coords[111] = this.rightEyeUpperPoints[1];
        coords[112] = this.rightEyeLowerPoints[0];
        coords[113] = this.rightEyeLowerPoints[1];
        coords[114] = this.rightEyeLowerPoints[0];
        coords[115] = this.rightEyeLowerPoints[1];
        coords[116] = this.leftPointTwelfth[0];
        coords[117] = this.leftPointTwelfth[1];
        coords[118] = this.leftPointThirteenth[0];
        coords[119] = this.leftPointThirteenth[1];
        coords[120] = this.leftPointThirteenth[0];
        coords[121] = this.leftPointThirteenth[1];
        coords[122] = this.rightEyeLowerPoints[0];
        coords[123] = this.rightEyeLowerPoints[1];
        coords[124] = this.leftPointFourteenth[0];
        coords[125] = this.leftPointFourteenth[1];
        coords[126] = this.leftPointFourteenth[0];
        coords[127] = this.leftPointFourteenth[1];
        coords[128] = this.rightEyeLowerPoints[0];
        coords[129] = this.rightEyeLowerPoints[1];
        coords[130] = this.rightEyeCornerPoints[0];
        coords[131] = this.rightEyeCornerPoints[1];
        coords[132] = this.rightEyeCornerPoints[0];
        coords[133] = this.rightEyeCornerPoints[1];
        coords[134] = this.leftPointFifteenth[0];
        coords[135] = this.leftPointFifteenth[1];
        coords[136] = this.leftPointFourteenth[0];
        coords[137] = this.leftPointFourteenth[1];
        coords[138] = this.rightEyeCornerPoints[0];
        coords[139] = this.rightEyeCornerPoints[1];
        coords[140] = this.leftPointFifteenth[0];
        coords[141] = this.leftPointFifteenth[1];
        coords[142] = this.leftPointSixteenth[0];
        coords[143] = this.leftPointSixteenth[1];
        coords[144] = this.leftEyeTailPoints[0];
        coords[145] = this.leftEyeTailPoints[1];
        coords[146] = this.rightEyeCornerPoints[0];
        coords[147] = this.rightEyeCornerPoints[1];
        coords[148] = this.leftPointSixteenth[0];
        coords[149] = this.leftPointSixteenth[1];
        coords[150] = this.leftEyeTailPoints[0];
        coords[151] = this.leftEyeTailPoints[1];
        coords[152] = this.leftPointSixteenth[0];
        coords[153] = this.leftPointSixteenth[1];
        coords[154] = this.leftPointFirst[0];
        coords[155] = this.leftPointFirst[1];
        // Index 156 starts the 14 inner triangles, which zig-zag between points 1 to 8 and points
        // 16 down to 9: (1, 16, 2), (2, 16, 15), (2, 15, 3) and so on to (8, 10, 9), which ends at
        // index 239.
        coords[156] = this.leftPointFirst[0];
        coords[157] = this.leftPointFirst[1];
        coords[158] = this.leftPointSixteenth[0];
        coords[159] = this.leftPointSixteenth[1];
        coords[160] = this.leftPointSecond[0];
        coords[161] = this.leftPointSecond[1];
        coords[162] = this.leftPointSecond[0];
        coords[163] = this.leftPointSecond[1];
        coords[164] = this.leftPointSixteenth[0];
        coords[165] = this.leftPointSixteenth[1];
        coords[166] = this.leftPointFifteenth[0];
        coords[167] = this.leftPointFifteenth[1];
        coords[168] = this.leftPointSecond[0];
        coords[169] = this.leftPointSecond[1];
        coords[170] = this.leftPointFifteenth[0];
        coords[171] = this.leftPointFifteenth[1];
        coords[172] = this.leftPointThird[0];
        coords[173] = this.leftPointThird[1];
        coords[174] = this.leftPointThird[0];
        coords[175] = this.leftPointThird[1];
        coords[176] = this.leftPointFifteenth[0];
        coords[177] = this.leftPointFifteenth[1];
        coords[178] = this.leftPointFourteenth[0];
        coords[179] = this.leftPointFourteenth[1];
        coords[180] = this.leftPointThird[0];
        coords[181] = this.leftPointThird[1];
        coords[182] = this.leftPointFourteenth[0];
        coords[183] = this.leftPointFourteenth[1];
        coords[184] = this.leftPointFourth[0];
        coords[185] = this.leftPointFourth[1];
        coords[186] = this.leftPointFourth[0];
        coords[187] = this.leftPointFourth[1];
        coords[188] = this.leftPointFourteenth[0];
        coords[189] = this.leftPointFourteenth[1];
        coords[190] = this.leftPointThirteenth[0];
        coords[191] = this.leftPointThirteenth[1];
        coords[192] = this.leftPointFourth[0];
        coords[193] = this.leftPointFourth[1];
        coords[194] = this.leftPointThirteenth[0];
        coords[195] = this.leftPointThirteenth[1];
        coords[196] = this.leftPointFifth[0];
        coords[197] = this.leftPointFifth[1];
        coords[198] = this.leftPointFifth[0];
        coords[199] = this.leftPointFifth[1];
        coords[200] = this.leftPointThirteenth[0];
        coords[201] = this.leftPointThirteenth[1];
        coords[202] = this.leftPointTwelfth[0];
        coords[203] = this.leftPointTwelfth[1];
        coords[204] = this.leftPointFifth[0];
        coords[205] = this.leftPointFifth[1];
        coords[206] = this.leftPointTwelfth[0];
        coords[207] = this.leftPointTwelfth[1];
        coords[208] = this.leftPointSixth[0];
        coords[209] = this.leftPointSixth[1];
        coords[210] = this.leftPointSixth[0];
        coords[211] = this.leftPointSixth[1];
        coords[212] = this.leftPointTwelfth[0];
        coords[213] = this.leftPointTwelfth[1];
        coords[214] = this.leftPointEleventh[0];
        coords[215] = this.leftPointEleventh[1];
        coords[216] = this.leftPointSixth[0];
        coords[217] = this.leftPointSixth[1];
        coords[218] = this.leftPointEleventh[0];
        coords[219] = this.leftPointEleventh[1];
        coords[220] = this.leftPointSeventh[0];
        coords[221] = this.leftPointSeventh[1];
        coords[222] = this.leftPointSeventh[0];
        coords[223] = this.leftPointSeventh[1];
        coords[224] = this.leftPointEleventh[0];
        coords[225] = this.leftPointEleventh[1];
        coords[226] = this.leftPointTenth[0];
        coords[227] = this.leftPointTenth[1];
        coords[228] = this.leftPointSeventh[0];
        coords[229] = this.leftPointSeventh[1];
        coords[230] = this.leftPointTenth[0];
        coords[231] = this.leftPointTenth[1];
        coords[232] = this.leftPointEighth[0];
        coords[233] = this.leftPointEighth[1];
        coords[234] = this.leftPointEighth[0];
        coords[235] = this.leftPointEighth[1];
        coords[236] = this.leftPointTenth[0];
        coords[237] = this.leftPointTenth[1];
        coords[238] = this.leftPointNinth[0];
        coords[239] = this.leftPointNinth[1];
        // The coordinate array is replaced as a whole, so a copy made earlier by copyFilter keeps
        // a reference to the old array and its old values.
        this.meshCoordsLeft = coords;
        // Writes the normalized form of coords into the existing meshTexLeft array rather than a
        // new one, so that array must already hold 240 floats.
        mapper.toNormalizedFlipY(coords, this.meshTexLeft);

        // Second mesh: the same 40-triangle pattern over the second ring, paired with
        // meshTemplateLower. Its anchors in template order are leftBrowInnerPoints at (0, 0);
        // rightEyeOuterPoints (0.25), rightEyelidPoints (0.5), rightBrowPoints (0.75) and
        // rightBrowInnerPoints (1, 0) along y = 0; then rightEyeTopPoints (1, 1),
        // rightEyeTailPoints (0.75), leftEyeMesh (0.5), rightEyeMesh (0.25) and
        // leftEyeCornerPoints (0, 1).
        coords = new float[240];
        coords[0] = this.leftBrowInnerPoints[0];
        coords[1] = this.leftBrowInnerPoints[1];
        coords[2] = this.rightPointFirst[0];
        coords[3] = this.rightPointFirst[1];
        coords[4] = this.leftEyeCornerPoints[0];
        coords[5] = this.leftEyeCornerPoints[1];
        coords[6] = this.leftBrowInnerPoints[0];
        coords[7] = this.leftBrowInnerPoints[1];
        coords[8] = this.rightPointFirst[0];
        coords[9] = this.rightPointFirst[1];
        coords[10] = this.rightPointSecond[0];
        coords[11] = this.rightPointSecond[1];
        coords[12] = this.leftBrowInnerPoints[0];
        coords[13] = this.leftBrowInnerPoints[1];
        coords[14] = this.rightPointSecond[0];
        coords[15] = this.rightPointSecond[1];
        coords[16] = this.rightEyeOuterPoints[0];
        coords[17] = this.rightEyeOuterPoints[1];
        coords[18] = this.rightPointSecond[0];
        coords[19] = this.rightPointSecond[1];
        coords[20] = this.rightPointThird[0];
        coords[21] = this.rightPointThird[1];
        coords[22] = this.rightEyeOuterPoints[0];
        coords[23] = this.rightEyeOuterPoints[1];
        coords[24] = this.rightEyeOuterPoints[0];
        coords[25] = this.rightEyeOuterPoints[1];
        coords[26] = this.rightPointThird[0];
        coords[27] = this.rightPointThird[1];
        coords[28] = this.rightPointFourth[0];
        coords[29] = this.rightPointFourth[1];
        coords[30] = this.rightEyeOuterPoints[0];
        coords[31] = this.rightEyeOuterPoints[1];
        coords[32] = this.rightEyelidPoints[0];
        coords[33] = this.rightEyelidPoints[1];
        coords[34] = this.rightPointFourth[0];
        coords[35] = this.rightPointFourth[1];
        coords[36] = this.rightPointFourth[0];
        coords[37] = this.rightPointFourth[1];
        coords[38] = this.rightPointFifth[0];
        coords[39] = this.rightPointFifth[1];
        coords[40] = this.rightEyelidPoints[0];
        coords[41] = this.rightEyelidPoints[1];
        coords[42] = this.rightPointFifth[0];
        coords[43] = this.rightPointFifth[1];
        coords[44] = this.rightPointSixth[0];
        coords[45] = this.rightPointSixth[1];
        coords[46] = this.rightEyelidPoints[0];
        coords[47] = this.rightEyelidPoints[1];
        coords[48] = this.rightEyelidPoints[0];
        coords[49] = this.rightEyelidPoints[1];
        coords[50] = this.rightPointSixth[0];
        coords[51] = this.rightPointSixth[1];
        coords[52] = this.rightBrowPoints[0];
        coords[53] = this.rightBrowPoints[1];
        coords[54] = this.rightPointSixth[0];
        coords[55] = this.rightPointSixth[1];
        coords[56] = this.rightPointSeventh[0];
        coords[57] = this.rightPointSeventh[1];
        coords[58] = this.rightBrowPoints[0];
        coords[59] = this.rightBrowPoints[1];
        coords[60] = this.rightPointSeventh[0];
        coords[61] = this.rightPointSeventh[1];
        coords[62] = this.rightPointEighth[0];
        coords[63] = this.rightPointEighth[1];
        coords[64] = this.rightBrowPoints[0];
        coords[65] = this.rightBrowPoints[1];
        coords[66] = this.rightBrowPoints[0];
        coords[67] = this.rightBrowPoints[1];
        coords[68] = this.rightPointEighth[0];
        coords[69] = this.rightPointEighth[1];
        coords[70] = this.rightBrowInnerPoints[0];
        coords[71] = this.rightBrowInnerPoints[1];
        coords[72] = this.rightPointEighth[0];
        coords[73] = this.rightPointEighth[1];
        coords[74] = this.rightPointNinth[0];
        coords[75] = this.rightPointNinth[1];
        coords[76] = this.rightBrowInnerPoints[0];
        coords[77] = this.rightBrowInnerPoints[1];
        coords[78] = this.rightBrowInnerPoints[0];
        coords[79] = this.rightBrowInnerPoints[1];
        coords[80] = this.rightPointNinth[0];
        coords[81] = this.rightPointNinth[1];
        coords[82] = this.rightEyeTopPoints[0];
        coords[83] = this.rightEyeTopPoints[1];
        coords[84] = this.rightPointNinth[0];
        coords[85] = this.rightPointNinth[1];
        coords[86] = this.rightEyeTopPoints[0];
        coords[87] = this.rightEyeTopPoints[1];
        coords[88] = this.rightPointTenth[0];
        coords[89] = this.rightPointTenth[1];
        coords[90] = this.rightPointTenth[0];
        coords[91] = this.rightPointTenth[1];
        coords[92] = this.rightEyeTopPoints[0];
        coords[93] = this.rightEyeTopPoints[1];
        coords[94] = this.rightEyeTailPoints[0];
        coords[95] = this.rightEyeTailPoints[1];
        coords[96] = this.rightPointTenth[0];
        coords[97] = this.rightPointTenth[1];
        coords[98] = this.rightEyeTailPoints[0];
        coords[99] = this.rightEyeTailPoints[1];
        coords[100] = this.rightPointEleventh[0];
        coords[101] = this.rightPointEleventh[1];
        coords[102] = this.rightPointEleventh[0];
        coords[103] = this.rightPointEleventh[1];
        coords[104] = this.rightEyeTailPoints[0];
        coords[105] = this.rightEyeTailPoints[1];
        coords[106] = this.rightPointTwelfth[0];
        coords[107] = this.rightPointTwelfth[1];
        coords[108] = this.rightPointTwelfth[0];
        coords[109] = this.rightPointTwelfth[1];
        coords[110] = this.rightEyeTailPoints[0];
        coords[111] = this.rightEyeTailPoints[1];
        coords[112] = this.leftEyeMesh[0];
        coords[113] = this.leftEyeMesh[1];
        coords[114] = this.leftEyeMesh[0];
        coords[115] = this.leftEyeMesh[1];
        coords[116] = this.rightPointTwelfth[0];
        coords[117] = this.rightPointTwelfth[1];
        coords[118] = this.rightPointThirteenth[0];
        coords[119] = this.rightPointThirteenth[1];
        coords[120] = this.rightPointThirteenth[0];
        coords[121] = this.rightPointThirteenth[1];
        coords[122] = this.leftEyeMesh[0];
        coords[123] = this.leftEyeMesh[1];
        coords[124] = this.rightPointFourteenth[0];
        coords[125] = this.rightPointFourteenth[1];
        coords[126] = this.rightPointFourteenth[0];
        coords[127] = this.rightPointFourteenth[1];
        coords[128] = this.leftEyeMesh[0];
        coords[129] = this.leftEyeMesh[1];
        coords[130] = this.rightEyeMesh[0];
        coords[131] = this.rightEyeMesh[1];
        coords[132] = this.rightEyeMesh[0];
        coords[133] = this.rightEyeMesh[1];
        coords[134] = this.rightPointFifteenth[0];
        coords[135] = this.rightPointFifteenth[1];
        coords[136] = this.rightPointFourteenth[0];
        coords[137] = this.rightPointFourteenth[1];
        coords[138] = this.rightEyeMesh[0];
        coords[139] = this.rightEyeMesh[1];
        coords[140] = this.rightPointFifteenth[0];
        coords[141] = this.rightPointFifteenth[1];
        coords[142] = this.rightPointSixteenth[0];
        coords[143] = this.rightPointSixteenth[1];
        coords[144] = this.leftEyeCornerPoints[0];
        coords[145] = this.leftEyeCornerPoints[1];
        coords[146] = this.rightEyeMesh[0];
        coords[147] = this.rightEyeMesh[1];
        coords[148] = this.rightPointSixteenth[0];
        coords[149] = this.rightPointSixteenth[1];
        coords[150] = this.leftEyeCornerPoints[0];
        coords[151] = this.leftEyeCornerPoints[1];
        coords[152] = this.rightPointSixteenth[0];
        coords[153] = this.rightPointSixteenth[1];
        coords[154] = this.rightPointFirst[0];
        coords[155] = this.rightPointFirst[1];
        // The 14 inner triangles of the second ring, in the same zig-zag as the first mesh: (1,
        // 16, 2) through (8, 10, 9).
        coords[156] = this.rightPointFirst[0];
        coords[157] = this.rightPointFirst[1];
        coords[158] = this.rightPointSixteenth[0];
        coords[159] = this.rightPointSixteenth[1];
        coords[160] = this.rightPointSecond[0];
        coords[161] = this.rightPointSecond[1];
        coords[162] = this.rightPointSecond[0];
        coords[163] = this.rightPointSecond[1];
        coords[164] = this.rightPointSixteenth[0];
        coords[165] = this.rightPointSixteenth[1];
        coords[166] = this.rightPointFifteenth[0];
        coords[167] = this.rightPointFifteenth[1];
        coords[168] = this.rightPointSecond[0];
        coords[169] = this.rightPointSecond[1];
        coords[170] = this.rightPointFifteenth[0];
        coords[171] = this.rightPointFifteenth[1];
        coords[172] = this.rightPointThird[0];
        coords[173] = this.rightPointThird[1];
        coords[174] = this.rightPointThird[0];
        coords[175] = this.rightPointThird[1];
        coords[176] = this.rightPointFifteenth[0];
        coords[177] = this.rightPointFifteenth[1];
        coords[178] = this.rightPointFourteenth[0];
        coords[179] = this.rightPointFourteenth[1];
        coords[180] = this.rightPointThird[0];
        coords[181] = this.rightPointThird[1];
        coords[182] = this.rightPointFourteenth[0];
        coords[183] = this.rightPointFourteenth[1];
        coords[184] = this.rightPointFourth[0];
        coords[185] = this.rightPointFourth[1];
        coords[186] = this.rightPointFourth[0];
        coords[187] = this.rightPointFourth[1];
        coords[188] = this.rightPointFourteenth[0];
        coords[189] = this.rightPointFourteenth[1];
        coords[190] = this.rightPointThirteenth[0];
        coords[191] = this.rightPointThirteenth[1];
        coords[192] = this.rightPointFourth[0];
        coords[193] = this.rightPointFourth[1];
        coords[194] = this.rightPointThirteenth[0];
        coords[195] = this.rightPointThirteenth[1];
        coords[196] = this.rightPointFifth[0];
        coords[197] = this.rightPointFifth[1];
        coords[198] = this.rightPointFifth[0];
        coords[199] = this.rightPointFifth[1];
        coords[200] = this.rightPointThirteenth[0];
        coords[201] = this.rightPointThirteenth[1];
        coords[202] = this.rightPointTwelfth[0];
        coords[203] = this.rightPointTwelfth[1];
        coords[204] = this.rightPointFifth[0];
        coords[205] = this.rightPointFifth[1];
        coords[206] = this.rightPointTwelfth[0];
        coords[207] = this.rightPointTwelfth[1];
        coords[208] = this.rightPointSixth[0];
        coords[209] = this.rightPointSixth[1];
        coords[210] = this.rightPointSixth[0];
        coords[211] = this.rightPointSixth[1];
        coords[212] = this.rightPointTwelfth[0];
        coords[213] = this.rightPointTwelfth[1];
        coords[214] = this.rightPointEleventh[0];
        coords[215] = this.rightPointEleventh[1];
        coords[216] = this.rightPointSixth[0];
        coords[217] = this.rightPointSixth[1];
        coords[218] = this.rightPointEleventh[0];
        coords[219] = this.rightPointEleventh[1];
        coords[220] = this.rightPointSeventh[0];
        coords[221] = this.rightPointSeventh[1];
        coords[222] = this.rightPointSeventh[0];
        coords[223] = this.rightPointSeventh[1];
        coords[224] = this.rightPointEleventh[0];
        coords[225] = this.rightPointEleventh[1];
        coords[226] = this.rightPointTenth[0];
        coords[227] = this.rightPointTenth[1];
        coords[228] = this.rightPointSeventh[0];
        coords[229] = this.rightPointSeventh[1];
        coords[230] = this.rightPointTenth[0];
        coords[231] = this.rightPointTenth[1];
        coords[232] = this.rightPointEighth[0];
        coords[233] = this.rightPointEighth[1];
        coords[234] = this.rightPointEighth[0];
        coords[235] = this.rightPointEighth[1];
        coords[236] = this.rightPointTenth[0];
        coords[237] = this.rightPointTenth[1];
        coords[238] = this.rightPointNinth[0];
        coords[239] = this.rightPointNinth[1];
        // Replaced as a whole, as on the first side, while meshTexRight below is filled in place.
        this.meshCoordsRight = coords;
        mapper.toNormalizedFlipY(coords, this.meshTexRight);
    }

    /**
     * Returns a supplier that chooses its bitmap each time getBitmap runs, reading the static
     * selection state at that moment rather than when the supplier is made.
     */
    private BitmapSupplier createBitmapSource() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = null;
                // A selected eyeshadow position other than -1 takes priority; the theme is
                // consulted only when no eyeshadow position is selected.
                if (MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos != -1) {
                    bitmap = EyeshadowMaterial.getInstance().getImage(MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos);
                } else {
                    if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                        ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                        // A theme with no parameters, or with no eyeshadow entry, leaves the
                        // result null.
                        if (themeParam != null && null != themeParam.getEyeshadow()) {
                            bitmap = ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyeshadow().getRes_name());
                        }
                    }
                }
                // Null when neither an eyeshadow nor a theme carrying an eyeshadow is selected.
                return bitmap;
            }
        };
    }

    /**
     * Runs on every draw right after glUseProgram(programId), so these five lookups repeat each
     * frame. Each name must match a uniform in the shaders loaded from raw resources; GL returns
     * -1 for a name it does not find.
     */
    private void updateUniformLocations() {
        this.mixCoefLocation = GLES20.glGetUniformLocation(this.programId, "mixCOEF");
        this.colorRGBTextureLocation = GLES20.glGetUniformLocation(this.programId, "colorRGBTexture");
        this.isOriginLocation = GLES20.glGetUniformLocation(this.programId, "isOrigin");
        this.singleStepOffsetLocation = GLES20.glGetUniformLocation(this.programId, "singleStepOffset");
        this.browPickColorLocation = GLES20.glGetUniformLocation(this.programId, "browPickColor");
    }

    /**
     * Stores the four arrays by reference without copying; copyFilter is its only caller in this
     * class.
     */
    private void setWarpedMeshes(float[] leftTex, float[] rightTex, float[] leftCoords, float[] rightCoords) {
        this.meshTexLeft = leftTex;
        this.meshTexRight = rightTex;
        this.meshCoordsLeft = leftCoords;
        this.meshCoordsRight = rightCoords;
    }

    /**
     * Sends the reciprocal of the output size as a vec2. For 720 by 1280 this gives (0.0013889,
     * 0.00078125), and a zero width gives Infinity under float division.
     */
    private void setTexelSize(final float width, final float height) {
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    /**
     * Passes the value straight to setMixStrength with no clamping; it reaches the shader as
     * mixCOEF on the next blended pass.
     */
    @Override
    public void setIntensity(float intensity) {
        setMixStrength(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int someId) {
        MouthPointAdjuster adjuster = new MouthPointAdjuster();
        adjuster.adjust(facePoints, someId);
        // Cleared before the new contours are stored, so the next draw rebuilds both meshes from
        // them.
        this.pointsPrepared = false;

        // each contour point is pulled 4% towards reference point 104 (105 for the other eye)
        float[] leftEye = new float[]{
                (facePoints.getPoint(52)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(52)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(53)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(53)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(72)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(72)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(54)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(54)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(55)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(55)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(56)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(56)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(73)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(73)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1],
                (facePoints.getPoint(57)[0] - facePoints.getPoint(104)[0]) * 0.96F + facePoints.getPoint(104)[0],
                (facePoints.getPoint(57)[1] - facePoints.getPoint(104)[1]) * 0.96F + facePoints.getPoint(104)[1]};
        // setEyePoints reads up to index 31, so the interpolated contour must carry at least 16
        // points.
        leftEye = GeometryUtil.interpolateContour(leftEye);
        // Same scaling for the second list, this time toward point 105.
        float[] rightEye = new float[]{
                (facePoints.getPoint(58)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(58)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(59)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(59)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(75)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(75)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(60)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(60)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(61)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(61)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(62)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(62)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(76)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(76)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1],
                (facePoints.getPoint(63)[0] - facePoints.getPoint(105)[0]) * 0.96F + facePoints.getPoint(105)[0],
                (facePoints.getPoint(63)[1] - facePoints.getPoint(105)[1]) * 0.96F + facePoints.getPoint(105)[1]};
        rightEye = GeometryUtil.interpolateContour(rightEye);

        // Replaces only the contour fields; the anchor groups from setEyePointGroups stay as they
        // were.
        setEyePoints(leftEye, rightEye);
    }

    /**
     * Builds a new instance with the same context and hands it this filter's anchors, contours,
     * meshes, strength and colours. The arrays are passed by reference, so the copy and this
     * filter share them until one side replaces an array. The copy starts with pointsPrepared
     * false, so its first draw rebuilds its meshes from the shared points.
     */
    @Override
    public GPUImageFilter copyFilter() {
        // Uses the image size current when the copy is made.
        CoordinateMapper mapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyeshadowFilter copy = new EyeshadowFilter(this.context);
        EyeshadowFilter eyeshadowFilter = copy;
        copy.setEyePointGroups(this.leftEyeUpperPoints, this.leftEyeLowerPoints, this.leftEyeCornerPoints, this.leftBrowInnerPoints, this.leftBrowPoints, this.leftEyelidPoints, this.leftEyeOuterPoints, this.leftEyeTopPoints, this.leftEyeTailPoints, this.rightEyeUpperPoints, this.rightEyeLowerPoints, this.rightEyeCornerPoints, this.rightBrowInnerPoints, this.rightBrowPoints, this.rightEyelidPoints, this.rightEyeOuterPoints, this.rightEyeTopPoints, this.rightEyeTailPoints, this.leftEyeMesh, this.rightEyeMesh);
        // On the copy, setEyePoints splits the shared contour arrays into new per-point arrays.
        eyeshadowFilter.setEyePoints(this.leftEyeCoords, this.rightEyeCoords);
        float[] leftTex = new float[240];
        float[] rightTex = new float[240];
        // The copy's positions are recomputed from this filter's coordinate arrays into fresh
        // arrays, while the coordinate arrays themselves are shared.
        mapper.toNormalizedFlipY(this.meshCoordsLeft, leftTex);
        mapper.toNormalizedFlipY(this.meshCoordsRight, rightTex);
        eyeshadowFilter.setWarpedMeshes(leftTex, rightTex, this.meshCoordsLeft, this.meshCoordsRight);
        // The strength is a float and is copied by value, unlike the colour arrays passed next.
        eyeshadowFilter.setMixStrength(this.mixStrength);
        eyeshadowFilter.setEyeshadowColor(this.colorRGB);
        // The copy gets a supplier queued on itself with its own secondTextureId holder, rather
        // than this filter's texture id.
        eyeshadowFilter.setBitmapSupplier(createBitmapSource());
        eyeshadowFilter.setBrowPickColor(this.browPickColor);
        return eyeshadowFilter;
    }

    /**
     * Two passes per call. The incoming texture is drawn over the full target with the parent's
     * program; then, if an eyeshadow texture exists, both meshes are drawn with programId and
     * blended over it. The second float of textureBuffer decides whether mesh positions keep or
     * negate y.
     */
    @Override
    public void draw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
        // The mesh rebuild comes before the initialization check below, so it still happens when
        // the draw then returns early.
        if (!this.pointsPrepared) {
            this.pointsPrepared = true;
            this.computeWarpedMeshes();
        }
        // The first pass uses the parent's program handle, mGLProgId, not programId.
        GLES20.glUseProgram(mGLProgId);
        int glError;
        // Errors are only logged, never acted on; the tags 1 to 3 tell which stage reported them.
        if ((glError = GLES20.glGetError()) != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(glError));
        }
        // Before initialization nothing is drawn, but the mesh rebuild and program switch above
        // have already happened.
        if (!mIsInitialized) {
            return;
        }
        // Depth testing stays off through both passes and is switched back on only at the end of
        // the full path.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glUniform1f(mixCoefLocation, 1.0f);
        GLES20.glUniform1f(isOriginLocation, 1.0f);
        GLES20.glUniform4fv(colorRGBTextureLocation, 1, new float[]{0.0F, 0.0F, 0.0F, 1.0f}, 0);
        // With -1, whatever texture unit 0 already has bound is used.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        if ((glError = GLES20.glGetError()) != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(glError));
        }
        // Both buffers are rewound so the attribute data starts at their first float, whatever
        // earlier reads left the position at.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if ((glError = GLES20.glGetError()) != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(glError));
        }
        // vertexBuffer and textureBuffer must each hold at least four x,y pairs.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // With GL_ONE and GL_ONE_MINUS_SRC_ALPHA, the source colour is
        // added unscaled and the destination is scaled by one minus the source alpha, which suits
        // colours premultiplied by alpha. Example: source (0.3, 0, 0, 0.5) over white gives (0.8,
        // 0.5, 0.5).
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending stays enabled after draw returns, on both the early-return path and the full
        // path.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The first mesh's positions are copied from meshTexLeft into a new array each frame, so
        // the y flip below never changes the stored positions.
        float[] vertexBufLeft = new float[this.meshTexLeft.length];
        String tips = "textureBuffer.get(1) :" + textureBuffer.get(1);
        int i;
        // flip the y axis when the texture coordinates run downwards
        if (textureBuffer.get(1) > 0.0F) {
            // Odd indices are y values, so only they change sign on the other branch: (0.2, 0.4)
            // stays as it is here and becomes (0.2, −0.4) there.
            i = 0;
            while (i < this.meshTemplateUpper.length) {
                vertexBufLeft[i] = this.meshTexLeft[i];
                i += 1;
            }
        } else {
            i = 0;
            while (i < this.meshTemplateUpper.length) {
                if (i % 2 == 1) {
                    vertexBufLeft[i] = -this.meshTexLeft[i];
                } else {
                    vertexBufLeft[i] = this.meshTexLeft[i];
                }
                i += 1;
            }
        }
        // Same rule for the second mesh, testing textureBuffer.get(1) again.
        float[] vertexBufRight = new float[this.meshTexRight.length];
        if (textureBuffer.get(1) > 0.0F) {
            i = 0;
            while (i < this.meshTemplateLower.length) {
                vertexBufRight[i] = this.meshTexRight[i];
                i += 1;
            }
        } else {
            i = 0;
            while (i < this.meshTemplateLower.length) {
                if (i % 2 == 1) {
                    vertexBufRight[i] = -this.meshTexRight[i];
                } else {
                    vertexBufRight[i] = this.meshTexRight[i];
                }
                i += 1;
            }
        }

        // Switches to the blending program; the positions above are already prepared even when the
        // texture check below stops the pass.
        GLES20.glUseProgram(this.programId);
        updateUniformLocations();
        // Tasks queued by runOnDraw, including the texture updates from setBitmapSupplier, run
        // here, before secondTextureId is read, so a value they store is seen in this same frame.
        runPendingOnDrawTasks();
        // Returns with blending still on and depth testing still off when no eyeshadow texture is
        // available.
        if (this.secondTextureId.get() == -1) {
            return;
        }
        // glVertexAttribPointer needs direct, native-order buffers for client-side arrays; six
        // such buffers are allocated on every draw that gets this far.
        FloatBuffer leftTexBuffer = ByteBuffer.allocateDirect(vertexBufLeft.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(vertexBufLeft).position(0);
        // Two floats per vertex, tightly packed, so the stride is 0.
        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttribLocation);
        leftTexBuffer = ByteBuffer.allocateDirect(meshCoordsLeft.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(meshCoordsLeft).position(0);
        // The untransformed point coordinates go to inputTextureCoordinate; their normalized form
        // is what drives position.
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);

        leftTexBuffer = ByteBuffer.allocateDirect(this.meshTemplateUpper.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(this.meshTemplateUpper).position(0);
        // Each vertex's template coordinate, read by the shader through inputTextureCoordinate2.
        GLES20.glVertexAttribPointer(this.texCoord2AttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoord2AttribLocation);

        // Unit 0 holds the input image and unit 1 the eyeshadow texture. This
        // matches the sampler values 0 and 1 set below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds the incoming image to unit 0 for the blended pass; the first pass bound it only
        // when textureId was not -1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniform1i(this.inputTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId.get());

        GLES20.glUniform1i(this.inputTexture2Location, 1);
        // The blended pass gets the current strength and colours, with isOrigin at 0 where the
        // first pass used 1.
        GLES20.glUniform1f(this.mixCoefLocation, this.mixStrength);
        GLES20.glUniform1f(this.isOriginLocation, 0.0F);
        GLES20.glUniform4fv(this.colorRGBTextureLocation, 1, this.colorRGB, 0);
        // browPickColor must be non-null and hold at least three floats by this point.
        GLES20.glUniform3fv(this.browPickColorLocation, 1, this.browPickColor, 0);
        // 240 floats give 120 vertices, which are the 40 triangles of one eye.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexBufLeft.length / 2);
        // The second mesh reuses the same local variable for fresh buffers, bound to the same
        // three attributes.
        leftTexBuffer = ByteBuffer.allocateDirect(vertexBufRight.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        leftTexBuffer.put(vertexBufRight).position(0);
        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttribLocation);
        leftTexBuffer = ByteBuffer.allocateDirect(this.meshCoordsRight.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(this.meshCoordsRight).position(0);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation);
        leftTexBuffer = ByteBuffer.allocateDirect(this.meshTemplateLower.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(this.meshTemplateLower).position(0);
        GLES20.glVertexAttribPointer(this.texCoord2AttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoord2AttribLocation);

        // Another 120 vertices, this time matched against meshTemplateLower.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexBufRight.length / 2);
        GLES20.glDisableVertexAttribArray(this.positionAttribLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordAttribLocation);
        GLES20.glDisableVertexAttribArray(this.texCoord2AttribLocation);
        // Depth testing comes back on only here. The unbind acts on texture unit 1, the last unit
        // made active, so unit 0 stays bound to textureId.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Queues, through runOnDraw, a TextureUpdater holding secondTextureId and the supplier instead
     * of touching GL now; draw runs queued tasks just before it checks secondTextureId.
     */
    public void setBitmapSupplier(BitmapSupplier bitmapSupplier) {
        runOnDraw(new TextureFilter.TextureUpdater(secondTextureId, bitmapSupplier, true));
    }

    /**
     * Stores the reference as given; draw reads it on every blended pass.
     */
    public void setBrowPickColor(float[] pickColor) {
        this.browPickColor = pickColor;
    }

    /**
     * Stores the reference, so later changes to the caller's array show up on the next draw.
     */
    public void setEyeshadowColor(float[] colorRGB) {
        this.colorRGB = colorRGB;
    }

    /**
     * Stores all twenty arrays by reference, and each is read only at elements 0 and 1, as a
     * single point. It leaves pointsPrepared alone, so new anchors reach the meshes only after
     * updateFacePoints clears that flag, or on the first draw of a fresh instance.
     */
    public void setEyePointGroups(float[] leftUpper, float[] leftLower, float[] leftCorner, float[] leftBrowInner,
                                  float[] leftBrow, float[] leftLid, float[] leftOuter, float[] leftTop, float[] leftTail,
                                  float[] rightUpper, float[] rightLower, float[] rightCorner, float[] rightBrowInner,
                                  float[] rightBrow, float[] rightLid, float[] rightOuter, float[] rightTop, float[] rightTail,
                                  float[] leftMesh, float[] rightMesh) {
        this.leftEyeUpperPoints = leftUpper;
        this.leftEyeLowerPoints = leftLower;
        this.leftEyeCornerPoints = leftCorner;
        this.leftBrowInnerPoints = leftBrowInner;
        this.leftBrowPoints = leftBrow;
        this.leftEyelidPoints = leftLid;
        this.leftEyeOuterPoints = leftOuter;
        this.leftEyeTopPoints = leftTop;
        this.leftEyeTailPoints = leftTail;
        this.rightEyeUpperPoints = rightUpper;
        this.rightEyeLowerPoints = rightLower;
        this.rightEyeCornerPoints = rightCorner;
        this.rightBrowInnerPoints = rightBrowInner;
        this.rightBrowPoints = rightBrow;
        this.rightEyelidPoints = rightLid;
        this.rightEyeOuterPoints = rightOuter;
        this.rightEyeTopPoints = rightTop;
        this.rightEyeTailPoints = rightTail;
        this.leftEyeMesh = leftMesh;
        this.rightEyeMesh = rightMesh;
    }

    /**
     * Each array needs at least 32 floats, read as 16 x, y pairs. Each pair is copied into a fresh
     * two-element array, while the full arrays are kept by reference. Like setEyePointGroups, it
     * does not clear pointsPrepared.
     */
    public void setEyePoints(float[] leftEyeCoords, float[] rightEyeCoords) {
        this.leftEyeCoords = leftEyeCoords;
        this.rightEyeCoords = rightEyeCoords;
        this.leftPointFirst = new float[]{leftEyeCoords[0], leftEyeCoords[1]};
        this.leftPointSecond = new float[]{leftEyeCoords[2], leftEyeCoords[3]};
        this.leftPointThird = new float[]{leftEyeCoords[4], leftEyeCoords[5]};
        this.leftPointFourth = new float[]{leftEyeCoords[6], leftEyeCoords[7]};
        this.leftPointFifth = new float[]{leftEyeCoords[8], leftEyeCoords[9]};
        this.leftPointSixth = new float[]{leftEyeCoords[10], leftEyeCoords[11]};
        this.leftPointSeventh = new float[]{leftEyeCoords[12], leftEyeCoords[13]};
        this.leftPointEighth = new float[]{leftEyeCoords[14], leftEyeCoords[15]};
        this.leftPointNinth = new float[]{leftEyeCoords[16], leftEyeCoords[17]};
        this.leftPointTenth = new float[]{leftEyeCoords[18], leftEyeCoords[19]};
        this.leftPointEleventh = new float[]{leftEyeCoords[20], leftEyeCoords[21]};
        this.leftPointTwelfth = new float[]{leftEyeCoords[22], leftEyeCoords[23]};
        this.leftPointThirteenth = new float[]{leftEyeCoords[24], leftEyeCoords[25]};
        this.leftPointFourteenth = new float[]{leftEyeCoords[26], leftEyeCoords[27]};
        this.leftPointFifteenth = new float[]{leftEyeCoords[28], leftEyeCoords[29]};
        this.leftPointSixteenth = new float[]{leftEyeCoords[30], leftEyeCoords[31]};
        this.rightPointFirst = new float[]{rightEyeCoords[0], rightEyeCoords[1]};
        this.rightPointSecond = new float[]{rightEyeCoords[2], rightEyeCoords[3]};
        this.rightPointThird = new float[]{rightEyeCoords[4], rightEyeCoords[5]};
        this.rightPointFourth = new float[]{rightEyeCoords[6], rightEyeCoords[7]};
        this.rightPointFifth = new float[]{rightEyeCoords[8], rightEyeCoords[9]};
        this.rightPointSixth = new float[]{rightEyeCoords[10], rightEyeCoords[11]};
        this.rightPointSeventh = new float[]{rightEyeCoords[12], rightEyeCoords[13]};
        this.rightPointEighth = new float[]{rightEyeCoords[14], rightEyeCoords[15]};
        this.rightPointNinth = new float[]{rightEyeCoords[16], rightEyeCoords[17]};
        this.rightPointTenth = new float[]{rightEyeCoords[18], rightEyeCoords[19]};
        this.rightPointEleventh = new float[]{rightEyeCoords[20], rightEyeCoords[21]};
        this.rightPointTwelfth = new float[]{rightEyeCoords[22], rightEyeCoords[23]};
        this.rightPointThirteenth = new float[]{rightEyeCoords[24], rightEyeCoords[25]};
        this.rightPointFourteenth = new float[]{rightEyeCoords[26], rightEyeCoords[27]};
        this.rightPointFifteenth = new float[]{rightEyeCoords[28], rightEyeCoords[29]};
        this.rightPointSixteenth = new float[]{rightEyeCoords[30], rightEyeCoords[31]};
    }

    /**
     * No range check; draw sends the value unchanged as mixCOEF.
     */
    public void setMixStrength(float strength) {
        this.mixStrength = strength;
    }

    /**
     * Releases the blending program and the eyeshadow texture after the parent's cleanup,
     * resetting both handles to -1 so a second call deletes nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a program that onInit created is deleted.
        if (this.programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
        if (this.secondTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.secondTextureId.get()}, 0);
            this.secondTextureId.set(-1);
            return;
        }
    }

    /**
     * Links the blending program and looks up its three attributes and two samplers; the remaining
     * uniforms are looked up in draw. At the end it queues the eyeshadow texture.
     */
    @Override
    public void onInit() {
        super.onInit();
        // Program handle built from the two resource sources; every lookup below depends on it.
        this.programId = OpenGlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);
        positionAttribLocation = GLES20.glGetAttribLocation(this.programId, "position");
        texCoordAttribLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        texCoord2AttribLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate2");
        inputTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        inputTexture2Location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
        // Queues a fresh supplier on each initialization; which bitmap it returns is decided when
        // its getBitmap runs.
        setBitmapSupplier(createBitmapSource());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // After the parent handles the size, the singleStepOffset uniform is set to the reciprocal
        // of the new width and height.
        setTexelSize(width, height);
    }
}
