/*
 * Draws contour and highlight textures over a face image with OpenGL ES 2.0, using a triangle mesh
 * built from face landmarks. The constructor reads a second shader pair from raw resources and
 * builds three parallel vertex streams for the same 42 triangles: fixed template texture
 * coordinates, landmark positions in image pixels, and a normalized, Y-negated copy of those
 * positions. onInit links the second program and queues three bitmap suppliers (face, contour,
 * highlight); draw runs the queued tasks and binds the resulting texture ids. draw first copies
 * the input texture with the base pass-through program, then blends the mesh twice, once with the
 * highlight flag at 1 and once at 0. updateFacePoints must recompute the derived points before it
 * rebuilds the position buffers, and onDestroy frees the program and textures.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.BlurFeatureRenderer;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.provider.FaceContourMaterials;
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
import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * description: 立体效果
 */

public class StereoFaceFilter extends TextureFilter implements FacePointsConsumer, IntensityCallback {
    /**
     * Landmark source for the mesh; replaced by each updateMaskPoints call and read again whenever
     * the face bitmap supplier runs.
     */
    private FacePoints facePoints;
    /**
     * Kept so copyFilter can build a new instance that reads the same shader resources.
     */
    private final Context context;

    /**
     * Shader text read in the constructor; it is only compiled in onInit.
     */
    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    /**
     * Template texture coordinates, 252 floats, built once and never changed.
     */
    private FloatBuffer texCoordBuffer;
    /**
     * Landmark and derived positions in image pixels, not normalized; draw feeds them to the
     * "inputTexture2Coordinate" attribute.
     */
    private FloatBuffer positionBuffer;

    /**
     * -1 until onInit links the program, and again after onDestroy.
     */
    private int programId = -1;
    private int positionLocation;
    private int textureCoordLocation;
    private int texture2CoordLocation;
    private int imageTextureLocation;
    private int imageTexture2Location;
    private int imageTexture3Location;
    /**
     * volatile so a value set from another thread is seen by the next draw, which reads it into
     * the mShadowRatio uniform.
     */
    private volatile float shadowRatio;
    private int shadowRatioLocation;
    private volatile float highLightRatio;
    private int highLightRatioLocation;
    /**
     * Holds the GL texture name shared between queued TextureUpdater tasks and draw; -1 means no
     * texture, and onDestroy skips deleting it.
     */
    private final AtomicInteger faceTextureId = new AtomicInteger(-1);
    private final AtomicInteger contourTextureId = new AtomicInteger(-1);
    private final AtomicInteger highlightTextureId = new AtomicInteger(-1);
    /**
     * Same vertices as positionBuffer, mapped to normalized coordinates with each Y negated; this
     * is what draw sends to the "position" attribute.
     */
    private FloatBuffer mirroredPositionBuffer;
    private int isDrawHighLightLocation;
    /**
     * Locations are looked up once per linked program; onDestroy clears this flag so a new program
     * gets fresh lookups.
     */
    private boolean locationsFetched = false;
    /**
     * Four points extrapolated from the landmarks by updateMaskPoints and used as outer mesh
     * corners.
     */
    private float[] lowerLeftPoint;
    private float[] lowerRightPoint;
    private float[] leftCheekPoint;
    private float[] rightCheekPoint;
    /**
     * Counts floats, not vertices: 42 triangles × 3 vertices × 2 floats = 252, so draw passes
     * pointCount / 2 = 126 vertices.
     */
    private volatile int pointCount;

    public StereoFaceFilter(final Context context, final FacePoints facePoints) {
        // The inline pass-through shader pair goes to the base class; draw's first pass uses the
        // base program's mGLProgId, attributes and uniform texture.
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n varying vec2 textureCoordinate;\n void main()\n{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.context = context;
        this.facePoints = facePoints;
        // Only the source text is read here; compiling waits for onInit.
        this.vertexShaderSource = TextResourceReader.readRawResource(context,
                R.raw.stereo_face_vertex_shader);
        this.fragmentShaderSource = TextResourceReader.readRawResource(this.context,
                R.raw.stereoface_fragment_shader);

        // Must run before buildPositionBuffers, which reads the four derived points it sets; the
        // texture coordinate buffer does not depend on landmarks.
        updateMaskPoints(this.facePoints);

        buildTexCoordBuffer();
        buildPositionBuffers();

    }

    /**
     * Example: p0=(100,200), p32=(300,200), p43=(200,250), p49=(200,260) give offset (0,10) and
     * center (200,200). leftResult becomes (80,200) and rightResult (320,200). The cheek points
     * become (80,184) and (320,184), and the lower points (80,228) and (320,228).
     */
    private void updateMaskPoints(final FacePoints facePoints) {
        this.facePoints = facePoints;
        // Vector from landmark 43 to landmark 49. Its 1.6 multiple is subtracted to form the cheek
        // points and its 2.8 multiple is added to form the lower points.
        float[] offset = {facePoints.getPoint(49)[0] - facePoints.getPoint(43)[0], facePoints.getPoint(49)[1] - facePoints.getPoint(43)[1]};
        // Midpoint of landmarks 0 and 32; the two side points are pushed away from it.
        float[] center = {(facePoints.getPoint(0)[0] + facePoints.getPoint(32)[0]) / 2, (facePoints.getPoint(0)[1] + facePoints.getPoint(32)[1]) / 2};


        // Moves landmark 0 20% further from the center (factor 1.2); landmark 32 gets the same
        // treatment below.
        float[] leftDist = {facePoints.getPoint(0)[0] - center[0], facePoints.getPoint(0)[1] - center[1]};
        float[] offsetLeft = {leftDist[0] * 1.2f, leftDist[1] * 1.2f};
        float[] leftResult = {offsetLeft[0] + center[0], offsetLeft[1] + center[1]};

        float[] leftDist2 = {facePoints.getPoint(32)[0] - center[0], facePoints.getPoint(32)[1] - center[1]};
        float[] offsetRight = {leftDist2[0] * 1.2f, leftDist2[1] * 1.2f};
        float[] rightResult = {offsetRight[0] + center[0], offsetRight[1] + center[1]};


        float[] offsetLowerLeft = {offset[0] * 1.6f, offset[1] * 1.6f};
        float[] offsetLowerRight = {offset[0] * 2.8f, offset[1] * 2.8f};

        // Both cheek points use the 1.6 multiple held in offsetLowerLeft, and the two lower points
        // use the 2.8 multiple held in offsetLowerRight.
        leftCheekPoint = new float[]{leftResult[0] - offsetLowerLeft[0], leftResult[1] - offsetLowerLeft[1]};
        rightCheekPoint = new float[]{rightResult[0] - offsetLowerLeft[0], rightResult[1] - offsetLowerLeft[1]};
        lowerLeftPoint = new float[]{leftResult[0] + offsetLowerRight[0], leftResult[1] + offsetLowerRight[1]};
        lowerRightPoint = new float[]{rightResult[0] + offsetLowerRight[0], rightResult[1] + offsetLowerRight[1]};
    }

    /**
     * Lists the 42 mesh triangles in image pixel coordinates, combining landmarks with the derived
     * points. The vertex order must match buildTexCoordBuffer triangle by triangle, because draw
     * pairs the streams by index. It requires updateMaskPoints to have run first and BmpData's
     * static bitmap size to describe the image these landmarks belong to.
     */
    private void buildPositionBuffers() {
        final int textureWidth = BmpData.sBmpWidth;
        final int textureHeight = BmpData.sBmpHeight;
        // The mapper is built from the static BmpData size, so normalization follows whatever
        // bitmap size is current at call time.
        CoordinateMapper coordinateMapper = new CoordinateMapper(textureWidth, textureHeight);
        // 每三个点组成一个三角形
        float[] lipsBottomPoints = {leftCheekPoint[0], leftCheekPoint[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                rightCheekPoint[0], rightCheekPoint[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                lowerRightPoint[0], lowerRightPoint[1],

                lowerLeftPoint[0], lowerLeftPoint[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                facePoints.getPoint(4)[0], facePoints.getPoint(4)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                facePoints.getPoint(4)[0], facePoints.getPoint(4)[1],
                facePoints.getPoint(8)[0], facePoints.getPoint(8)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                facePoints.getPoint(8)[0], facePoints.getPoint(8)[1],
                facePoints.getPoint(12)[0], facePoints.getPoint(12)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                facePoints.getPoint(12)[0], facePoints.getPoint(12)[1],
                facePoints.getPoint(14)[0], facePoints.getPoint(14)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                facePoints.getPoint(14)[0], facePoints.getPoint(14)[1],
                facePoints.getPoint(16)[0], facePoints.getPoint(16)[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                facePoints.getPoint(28)[0], facePoints.getPoint(28)[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(28)[0], facePoints.getPoint(28)[1],
                facePoints.getPoint(24)[0], facePoints.getPoint(24)[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(24)[0], facePoints.getPoint(24)[1],
                facePoints.getPoint(20)[0], facePoints.getPoint(20)[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(20)[0], facePoints.getPoint(20)[1],
                facePoints.getPoint(18)[0], facePoints.getPoint(18)[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(18)[0], facePoints.getPoint(18)[1],
                facePoints.getPoint(16)[0], facePoints.getPoint(16)[1],

                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(36)[0], facePoints.getPoint(36)[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(55)[0], facePoints.getPoint(55)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(39)[0], facePoints.getPoint(39)[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(58)[0], facePoints.getPoint(58)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(52)[0], facePoints.getPoint(52)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                facePoints.getPoint(52)[0], facePoints.getPoint(52)[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                facePoints.getPoint(4)[0], facePoints.getPoint(4)[1],
                facePoints.getPoint(52)[0], facePoints.getPoint(52)[1],
                facePoints.getPoint(4)[0], facePoints.getPoint(4)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(52)[0], facePoints.getPoint(52)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(55)[0], facePoints.getPoint(55)[1],
                facePoints.getPoint(52)[0], facePoints.getPoint(52)[1],
                facePoints.getPoint(55)[0], facePoints.getPoint(55)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(61)[0], facePoints.getPoint(61)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                facePoints.getPoint(61)[0], facePoints.getPoint(61)[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                facePoints.getPoint(28)[0], facePoints.getPoint(28)[1],
                facePoints.getPoint(61)[0], facePoints.getPoint(61)[1],
                facePoints.getPoint(28)[0], facePoints.getPoint(28)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(61)[0], facePoints.getPoint(61)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(58)[0], facePoints.getPoint(58)[1],
                facePoints.getPoint(61)[0], facePoints.getPoint(61)[1],
                facePoints.getPoint(58)[0], facePoints.getPoint(58)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(4)[0], facePoints.getPoint(4)[1],
                facePoints.getPoint(8)[0], facePoints.getPoint(8)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(8)[0], facePoints.getPoint(8)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(28)[0], facePoints.getPoint(28)[1],
                facePoints.getPoint(24)[0], facePoints.getPoint(24)[1],
                facePoints.getPoint(46)[0], facePoints.getPoint(46)[1],
                facePoints.getPoint(24)[0], facePoints.getPoint(24)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(8)[0], facePoints.getPoint(8)[1],
                facePoints.getPoint(12)[0], facePoints.getPoint(12)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(12)[0], facePoints.getPoint(12)[1],
                facePoints.getPoint(14)[0], facePoints.getPoint(14)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(14)[0], facePoints.getPoint(14)[1],
                facePoints.getPoint(16)[0], facePoints.getPoint(16)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(24)[0], facePoints.getPoint(24)[1],
                facePoints.getPoint(20)[0], facePoints.getPoint(20)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(20)[0], facePoints.getPoint(20)[1],
                facePoints.getPoint(18)[0], facePoints.getPoint(18)[1],
                facePoints.getPoint(87)[0], facePoints.getPoint(87)[1],
                facePoints.getPoint(18)[0], facePoints.getPoint(18)[1],
                facePoints.getPoint(16)[0], facePoints.getPoint(16)[1],

                facePoints.getPoint(16)[0], facePoints.getPoint(16)[1],
                lowerLeftPoint[0], lowerLeftPoint[1],
                lowerRightPoint[0], lowerRightPoint[1],
                facePoints.getPoint(36)[0], facePoints.getPoint(36)[1],
                facePoints.getPoint(0)[0], facePoints.getPoint(0)[1],
                leftCheekPoint[0], leftCheekPoint[1],
                facePoints.getPoint(36)[0], facePoints.getPoint(36)[1],
                leftCheekPoint[0], leftCheekPoint[1],
                facePoints.getPoint(39)[0], facePoints.getPoint(39)[1],

                facePoints.getPoint(36)[0], facePoints.getPoint(36)[1],
                facePoints.getPoint(39)[0], facePoints.getPoint(39)[1],
                facePoints.getPoint(43)[0], facePoints.getPoint(43)[1],

                facePoints.getPoint(39)[0], facePoints.getPoint(39)[1],
                facePoints.getPoint(32)[0], facePoints.getPoint(32)[1],
                rightCheekPoint[0], rightCheekPoint[1],
                facePoints.getPoint(39)[0], facePoints.getPoint(39)[1],
                rightCheekPoint[0], rightCheekPoint[1],
                leftCheekPoint[0], leftCheekPoint[1]
        };

        // The array literal has a fixed length, so every call yields 252 here.
        pointCount = lipsBottomPoints.length;

        float[] normalizedPoint_1 = new float[pointCount];
        // The mapper is given the raw pixel array and writes its normalized, Y-flipped form into
        // normalizedPoint_1.
        coordinateMapper.toNormalizedFlipY(lipsBottomPoints, normalizedPoint_1);

        float[] normalizedPoint_2 = new float[pointCount];
        // Odd indices are Y values; each is negated and X is copied, e.g. (0.25, -0.4) becomes
        // (0.25, 0.4).
        for (int i = 0; i < pointCount; i++) {
            if (i % 2 == 1) {
                normalizedPoint_2[i] = -normalizedPoint_1[i];
            } else {
                normalizedPoint_2[i] = normalizedPoint_1[i];
            }
        }
        // Allocated only on the first call. Later calls reuse the buffer, which always fits
        // because pointCount is always 252 (1008 bytes).
        if (positionBuffer == null) {
            positionBuffer = ByteBuffer.allocateDirect(pointCount * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        positionBuffer.clear();
        // The raw pixel array is stored here, not the normalized one; resetting position to 0
        // makes reads start at the first vertex.
        positionBuffer.put(lipsBottomPoints).position(0);

        if (mirroredPositionBuffer == null) {
            mirroredPositionBuffer = ByteBuffer.allocateDirect(pointCount * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        mirroredPositionBuffer.clear();
        // Overwritten in place on each landmark update, so draw always picks up the latest mesh.
        mirroredPositionBuffer.put(normalizedPoint_2).position(0);
    }

    /**
     * Defines 24 template points with coordinates between 0 and 1, plus the corners xy_0 to xy_3,
     * and lays them out as 42 triangles. Triangle k here pairs with triangle k of
     * buildPositionBuffers. For example, the first one, (0,0), xy_4, (0,1), pairs with
     * leftCheekPoint, landmark 0 and lowerLeftPoint.
     */
    private void buildTexCoordBuffer() {
        float[] xy_0 = new float[]{0.0f, 0.0f};
        float[] xy_1 = new float[]{1.0f, 0.0f};
        float[] xy_2 = new float[]{0.0f, 1.0f};
        float[] xy_3 = new float[]{1.0f, 1.0f};

        float[] xy_4 = new float[]{0.014705882f, 0.39330024f};
        float[] xy_5 = new float[]{0.009803922f, 0.55583125f};
        float[] xy_6 = new float[]{0.08496732f, 0.764268f};
        float[] xy_7 = new float[]{0.19607843f, 0.8970223f};
        float[] xy_8 = new float[]{0.31862745f, 0.96898264f};
        float[] xy_9 = new float[]{0.5f, 0.9937965f};

        float[] xy_10 = new float[]{0.6813725f, 0.96898264f};
        float[] xy_11 = new float[]{0.8039216f, 0.8970223f};
        float[] xy_12 = new float[]{0.9150327f, 0.764268f};
        float[] xy_13 = new float[]{0.99346405f, 0.55583125f};
        float[] xy_14 = new float[]{0.9885621f, 0.39330024f};
        float[] xy_15 = new float[]{0.30882353f, 0.34987593f};

        float[] xy_16 = new float[]{0.6813725f, 0.34987593f};
        float[] xy_17 = new float[]{0.5f, 0.41439205f};
        float[] xy_18 = new float[]{0.5f, 0.617866f};
        float[] xy_19 = new float[]{0.5f, 0.7394541f};
        float[] xy_20 = new float[]{0.18300654f, 0.49627793f};
        float[] xy_21 = new float[]{0.3888889f, 0.4739454f};

        float[] xy_22 = new float[]{0.6111111f, 0.4739454f};
        float[] xy_23 = new float[]{0.8169935f, 0.49627793f};

        // 与顶点一一对应的纹理坐标，每三个点组成一个三角形
        float[] lipsTopPoints = new float[]{
                xy_0[0], xy_0[1],
                xy_4[0], xy_4[1],
                xy_2[0], xy_2[1],

                xy_1[0], xy_1[1],
                xy_14[0], xy_14[1],
                xy_3[0], xy_3[1],

                xy_2[0], xy_2[1],
                xy_4[0], xy_4[1],
                xy_5[0], xy_5[1],

                xy_2[0], xy_2[1],
                xy_5[0], xy_5[1],
                xy_6[0], xy_6[1],

                xy_2[0], xy_2[1],
                xy_6[0], xy_6[1],
                xy_7[0], xy_7[1],

                xy_2[0], xy_2[1],
                xy_7[0], xy_7[1],
                xy_8[0], xy_8[1],

                xy_2[0], xy_2[1],
                xy_8[0], xy_8[1],
                xy_9[0], xy_9[1],

                xy_3[0], xy_3[1],
                xy_14[0], xy_14[1],
                xy_13[0], xy_13[1],

                xy_3[0], xy_3[1],
                xy_13[0], xy_13[1],
                xy_12[0], xy_12[1],

                xy_3[0], xy_3[1],
                xy_12[0], xy_12[1],
                xy_11[0], xy_11[1],

                xy_3[0], xy_3[1],
                xy_11[0], xy_11[1],
                xy_10[0], xy_10[1],

                xy_3[0], xy_3[1],
                xy_10[0], xy_10[1],
                xy_9[0], xy_9[1],

                xy_17[0], xy_17[1],
                xy_15[0], xy_15[1],
                xy_4[0], xy_4[1],

                xy_17[0], xy_17[1],
                xy_21[0], xy_21[1],
                xy_18[0], xy_18[1],

                xy_17[0], xy_17[1],
                xy_16[0], xy_16[1],
                xy_14[0], xy_14[1],

                xy_17[0], xy_17[1],
                xy_22[0], xy_22[1],
                xy_18[0], xy_18[1],

                xy_20[0], xy_20[1],
                xy_17[0], xy_17[1],
                xy_4[0], xy_4[1],

                xy_20[0], xy_20[1],
                xy_4[0], xy_4[1],
                xy_5[0], xy_5[1],

                xy_20[0], xy_20[1],
                xy_5[0], xy_5[1],
                xy_18[0], xy_18[1],

                xy_20[0], xy_20[1],
                xy_18[0], xy_18[1],
                xy_21[0], xy_21[1],

                xy_20[0], xy_20[1],
                xy_21[0], xy_21[1],
                xy_17[0], xy_17[1],

                xy_23[0], xy_23[1],
                xy_17[0], xy_17[1],
                xy_14[0], xy_14[1],

                xy_23[0], xy_23[1],
                xy_14[0], xy_14[1],
                xy_13[0], xy_13[1],

                xy_23[0], xy_23[1],
                xy_13[0], xy_13[1],
                xy_18[0], xy_18[1],

                xy_23[0], xy_23[1],
                xy_18[0], xy_18[1],
                xy_22[0], xy_22[1],

                xy_23[0], xy_23[1],
                xy_22[0], xy_22[1],
                xy_17[0], xy_17[1],

                xy_18[0], xy_18[1],
                xy_5[0], xy_5[1],
                xy_6[0], xy_6[1],

                xy_18[0], xy_18[1],
                xy_6[0], xy_6[1],
                xy_19[0], xy_19[1],

                xy_18[0], xy_18[1],
                xy_13[0], xy_13[1],
                xy_12[0], xy_12[1],

                xy_18[0], xy_18[1],
                xy_12[0], xy_12[1],
                xy_19[0], xy_19[1],

                xy_19[0], xy_19[1],
                xy_6[0], xy_6[1],
                xy_7[0], xy_7[1],

                xy_19[0], xy_19[1],
                xy_7[0], xy_7[1],
                xy_8[0], xy_8[1],

                xy_19[0], xy_19[1],
                xy_8[0], xy_8[1],
                xy_9[0], xy_9[1],

                xy_19[0], xy_19[1],
                xy_12[0], xy_12[1],
                xy_11[0], xy_11[1],

                xy_19[0], xy_19[1],
                xy_11[0], xy_11[1],
                xy_10[0], xy_10[1],

                xy_19[0], xy_19[1],
                xy_10[0], xy_10[1],
                xy_9[0], xy_9[1],

                xy_9[0], xy_9[1],
                xy_2[0], xy_2[1],
                xy_3[0], xy_3[1],

                xy_15[0], xy_15[1],
                xy_4[0], xy_4[1],
                xy_0[0], xy_0[1],

                xy_15[0], xy_15[1],
                xy_0[0], xy_0[1],
                xy_16[0], xy_16[1],

                xy_15[0], xy_15[1],
                xy_16[0], xy_16[1],
                xy_17[0], xy_17[1],

                xy_16[0], xy_16[1],
                xy_14[0], xy_14[1],
                xy_1[0], xy_1[1],

                xy_16[0], xy_16[1],
                xy_1[0], xy_1[1],
                xy_0[0], xy_0[1],
        };

        // 4 bytes per float in native order, as glVertexAttribPointer reads it. After put, the
        // position sits at the end, so draw rewinds to 0 before passing the buffer to GL.
        texCoordBuffer = ByteBuffer.allocateDirect(4 * lipsTopPoints.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.position(0);
        texCoordBuffer.put(lipsTopPoints);
    }

    /**
     * Called lazily from draw right after glUseProgram(programId), because locations belong to a
     * linked program. A name the shader lacks gives -1, and for uniforms GL then ignores the
     * matching glUniform calls.
     */
    private void fetchShaderLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texture2CoordLocation = GLES20.glGetAttribLocation(programId, "inputTexture2Coordinate");
        imageTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        imageTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        imageTexture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
        shadowRatioLocation = GLES20.glGetUniformLocation(programId, "mShadowRatio");
        highLightRatioLocation = GLES20.glGetUniformLocation(programId, "mHighLightRatio");
        isDrawHighLightLocation = GLES20.glGetUniformLocation(programId, "isDrawHighLight");
    }

    /**
     * 创建人脸的
     */
    private BitmapSupplier createFaceBitmapSupplier() {
        // The lambda reads the facePoints field when it runs, not when it is created. It gives the
        // renderer a mutable ARGB_4444 copy rather than the shared BmpData.sSrcBmp. Any exception
        // yields null.
        return () -> {
            try {
                BlurFeatureRenderer renderer = new BlurFeatureRenderer(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
                return renderer.getBitmap();
            } catch (Exception e) {
                return null;
            }
        };
    }

    /**
     * 修容图
     */
    private BitmapSupplier createContourBitmapSupplier() {
        // The stereo-face selection takes precedence. Theme material is used only when that index
        // is -1 and a theme with contour data is selected; otherwise the result is null.
        return () -> {
            if (MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1) {
                return FaceContourMaterials.getInstance().getImage(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
            } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (themeParam != null && themeParam.getContour() != null) {
                    return ThemeMaterial.getInstance()
                            .getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos,
                                    themeParam.getContour().getContour_name());
                }
            }
            return null;
        };
    }

    /**
     * 高亮
     */
    private BitmapSupplier createHighlightBitmapSupplier() {
        // Same precedence as the contour supplier, but it picks the highlight image and the
        // theme's highlight name.
        return () -> {
            if (MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1) {
                return FaceContourMaterials.getInstance().getHighlight(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
            } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (themeParam != null && themeParam.getContour() != null) {
                    return ThemeMaterial.getInstance()
                            .getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos,
                                    themeParam.getContour().getHighlight_name());
                }
            }
            return null;
        };
    }

    /**
     * The single intensity value drives only the shadow ratio; highLightRatio keeps its last
     * value.
     */
    @Override
    public void setIntensity(final float ratio) {
        setShadowRatio(ratio);
    }

    /**
     * size is not used. The derived points must be recomputed before the buffers are rebuilt,
     * since buildPositionBuffers reads them.
     */
    @Override
    public void updateFacePoints(final FacePoints facePoints, final int size) {
        updateMaskPoints(facePoints);
        buildPositionBuffers();
    }

    /**
     * The copy rebuilds its buffers from the same context and landmarks and copies both ratios.
     * The suppliers it receives are lambdas of this instance, so they read this instance's
     * facePoints when they run.
     */
    @Override
    public GPUImageFilter copyFilter() {
        StereoFaceFilter stereoFaceFilter = new StereoFaceFilter(context, facePoints);
        stereoFaceFilter.setShadowRatio(shadowRatio);
        stereoFaceFilter.setHighLightRatio(highLightRatio);
        stereoFaceFilter.setFaceTextureSource(createFaceBitmapSupplier());
        stereoFaceFilter.setContourTextureSource(createContourBitmapSupplier());
        stereoFaceFilter.setHighlightTextureSource(createHighlightBitmapSupplier());

        return stereoFaceFilter;
    }

    /**
     * Two passes: the caller's quad with the base program, then the landmark mesh blended on top
     * with the second program.
     */
    @Override
    public void draw(final int textureId, final FloatBuffer vertexBuffer,
                     final FloatBuffer textureBuffer) {
        // GL errors are only logged, tagged 1 to 3 by stage; drawing continues after them.
        GLES20.glUseProgram(mGLProgId);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // Returns after the base program is bound but before any state change or draw call.
        if (!mIsInitialized) {
            return;
        }
        /********************以下是画脸代码***********************/
        //禁用深度测试
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // With textureId -1, unit 0 keeps whatever texture it already had.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // Four vertices as a triangle strip, reading 2 floats per vertex from the caller's
        // buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        /********************以下是画立体妆的代码***********************/
        GLES20.glEnable(GLES20.GL_BLEND);
        // The result is src + dst × (1 − srcAlpha), which expects premultiplied color. For
        // example, src 0.2 with alpha 0.5 over dst 0.8 gives 0.2 + 0.4 = 0.6.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(programId);
        // The flag is set before the lookup, so the lookup happens once per program lifetime.
        if (!locationsFetched) {
            locationsFetched = true;
            // 获取着色器中属性和uniform变量的位置
            fetchShaderLocations();
        }
        // Queued tasks run with programId in use and before the texture ids are read below, so any
        // id a queued task stores is bound in this same frame.
        runPendingOnDrawTasks();
        // 传入阴影透明度
        GLES20.glUniform1f(shadowRatioLocation, shadowRatio);
        // 传入高光透明度
        GLES20.glUniform1f(highLightRatioLocation, highLightRatio);
        // 告诉shader这时在画高光
        GLES20.glUniform1f(isDrawHighLightLocation, 1.0f);

        // 绑定人脸图
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Units 0, 1 and 2 hold face, contour and highlight, matching the sampler values 0, 1 and
        // 2 set next to each bind.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceTextureId.get());
        GLES20.glUniform1i(imageTextureLocation, 0);
        // 绑定阴影图
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, contourTextureId.get());
        GLES20.glUniform1i(imageTexture2Location, 1);
        // 绑定高光图
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, highlightTextureId.get());
        GLES20.glUniform1i(imageTexture3Location, 2);

        // 传顶点，纹理坐标到GPU

        mirroredPositionBuffer.position(0);
        // All three attribute streams describe the same 126 vertices in the same order. The
        // mirrored normalized positions place the geometry; the other two supply per-vertex
        // coordinates.
        GLES20.glVertexAttribPointer(positionLocation, 2,
                GLES20.GL_FLOAT, false, 0, mirroredPositionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2,
                GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        positionBuffer.position(0);
        // The pixel-space landmark positions go in unnormalized as a second coordinate stream.
        GLES20.glVertexAttribPointer(texture2CoordLocation, 2,
                GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texture2CoordLocation);

        // 画高光区域
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, pointCount / 2);

        // 告诉shader这时在画阴影
        GLES20.glUniform1f(isDrawHighLightLocation, 0.0f);

        // 画阴影区域
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, pointCount / 2);
        // Disabled only after both draws (highlight flag 1, then 0), which reuse the same 126
        // vertices and bindings.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glDisableVertexAttribArray(texture2CoordLocation);

        // Depth testing is turned back on, while GL_BLEND stays enabled on return.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Unbinds only the active unit, which is GL_TEXTURE2 at this point; units 0 and 1 keep
        // their textures.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * 设置人脸纹理源
     */
    public void setFaceTextureSource(final BitmapSupplier supplier) {
        // Queued with runOnDraw rather than run now, so the work happens inside draw. The
        // AtomicInteger is the same one draw reads with get().
        runOnDraw(new TextureUpdater(faceTextureId, supplier, true));
    }

    /**
     * 设置修容图源
     */
    public void setContourTextureSource(final BitmapSupplier supplier) {
        // Queued like the face source; draw binds contourTextureId to unit 1.
        runOnDraw(new TextureUpdater(contourTextureId, supplier, true));
    }

    /**
     * 设置高光图源
     */
    public void setHighlightTextureSource(final BitmapSupplier supplier) {
        // Queued like the face source; draw binds highlightTextureId to unit 2.
        runOnDraw(new TextureUpdater(highlightTextureId, supplier, true));
    }

    @Override
    public void onDestroy() {
        // Each resource is guarded by its -1 value and reset to -1 afterwards, so a second call
        // deletes nothing twice.
        super.onDestroy();
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
            // The next program linked by onInit needs its own location lookup.
            locationsFetched = false;
        }
        if (faceTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    faceTextureId.get()
            }, 0);
            faceTextureId.set(-1);
        }
        if (contourTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    contourTextureId.get()
            }, 0);
            contourTextureId.set(-1);
        }
        if (highlightTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    highlightTextureId.get()
            }, 0);
            highlightTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // Links the program from the sources read in the constructor; the same three texture
        // sources are queued right after.
        programId = OpenGlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);
        // These queued uploads run on the first draw that reaches runPendingOnDrawTasks.
        setFaceTextureSource(createFaceBitmapSupplier());
        setContourTextureSource(createContourBitmapSupplier());
        setHighlightTextureSource(createHighlightBitmapSupplier());
    }

    /**
     * 设置高光透明度
     */
    public void setHighLightRatio(float ratio) {
        // No clamping; the value goes straight to the mHighLightRatio uniform on the next draw.
        highLightRatio = ratio;
    }

    /**
     * 设置阴影透明度
     */
    public void setShadowRatio(float ratio) {
        // No clamping; setIntensity also routes here, and draw sends the value as mShadowRatio.
        shadowRatio = ratio;
    }
}
