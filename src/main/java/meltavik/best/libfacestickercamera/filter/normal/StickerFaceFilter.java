/*
 * Draws the camera frame full-screen and then blends a sticker texture over each detected face as
 * one textured quad. Face landmarks arrive through notifySGFaceChanged. For each face it first
 * calls updateFaceSlope, which sets the shared slope, cosine, sine and faceAngle fields, and then
 * computeStickerQuads, which reads those fields to place four corners and writes them into that
 * face's block of 16 floats. The finished array and the face count become positionVertices and
 * face_size, which draw reads on later frames to issue one triangle-strip draw per face.
 */
package meltavik.best.libfacestickercamera.filter.normal;

import android.opengl.GLES30;
import android.util.Log;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.shader.ShaderFilterBase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Registered as a face listener, it rebuilds the sticker geometry on each landmark update and
 * renders it in draw.
 */
public class StickerFaceFilter extends ShaderFilterBase implements FaceInfoManager.Listener {
    /**
     * Only its length (16 floats, four xyzw corners) is used, to size the per-face arrays in
     * notifySGFaceChanged.
     */
    private final float[] defaultVertices = new float[] { -1.0f, -1.0f, 0, 1f, 1.0f, -1.0f, 0, 1f,
            -1.0f, 1.0f, 0f, 1f,
            1.0f, 1.0f, 0f, 1f
    };
    /**
     * Holds four xyzw corners per face, 16 floats each; draw reads block i for face i, and
     * setPositionVertices swaps in a new array.
     */
    float[] positionVertices = new float[]{
            -1.0f, -1.0f, 0.0f, 1f, // Bottom-left
            1.0f, -1.0f, 0.0f, 1f,  // Bottom-right
            -1.0f, 1.0f, 0.0f, 1f,  // Top-left
            1.0f, 1.0f, 0.0f, 1f    // Top-right
    };

    /**
     * Shared by every face quad; the corners are written in the order c, d, a, b, so c samples
     * (0,1), d (1,1), a (0,0) and b (1,0).
     */
    float[] textureCoords = new float[]{
            0.0f, 1.0f, // normal
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };


    /**
     * Number of sticker quads draw blends; zero skips the sticker pass entirely.
     */
    private int face_size;
    /**
     * Written by updateFaceSlope and read by computeStickerQuads for the same face, so the two
     * must run in that order per face.
     */
    private float slope = 0.0f;
    private float cosine = 1.0f;
    private float sine = 0.0f;
    private float currentStickerScale = 1.0f;

    private static final String sticker_filter_fragment = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
    /**
     * The position passes through unchanged, including w, so a w above 1 pulls that corner toward
     * the centre after the perspective divide.
     */
    private static final String sticker_filter_vertex = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private float faceAngle;
    private StickerFilterListener listener;

    /**
     * Returns a bearing in [0, 360) that offsetPoint turns back into the direction from p1 to p2:
     * p2 straight to the right gives 90, at smaller y gives 0, at larger y gives 180, and to the
     * left gives 270.
     */
    private double computeAngle(float[] p1, float[] p2) {
        float ydiff = p2[1] - p1[1];
        float xdiff = p2[0] - p1[0];
        double angle = -Math.toDegrees(Math.atan2(ydiff, xdiff));
        // With angle = 30 (p2 up and right), the result is 90 - 30 = 60; for angle = 120, it is
        // 360 - 30 = 330.
        if (angle >= 0 && angle <= 90) {
            angle = 90 - angle;
        } else if (angle > 90 && angle <= 180) {
            angle = 360 - (angle - 90);
        } else if ((angle < 0 && angle >= -90) || (angle < -90 && angle >= -180)) {
            angle = 90 + (-angle);
        }
        return angle;
    }

    // Moves p1 by spLen * 1.15 along the direction given by angle (degrees).
    private float[] offsetPoint(float[] p1, float spLen, float angle) {
        float[] offsetedPoint = null;
        // The branches together add expandH * (sin θ, -cos θ) to p1; for example, θ = 45 and
        // expandH = 10 give (+7.07, -7.07). A negative spLen moves the point the opposite way.
        float expandH = spLen * 1.15f;
        if (angle >= 270 && angle <= 360) {
            if (angle == 360) {
                offsetedPoint = new float[] { p1[0], p1[1] - expandH };
            } else {
                double rad = (float) Math.toRadians(angle - 270);
                float offsetW = (float) (expandH * Math.cos(rad));
                // offsetW * tan(rad) equals expandH * sin(rad), so this matches the sine form used
                // in the (90, 180] branch.
                float offsetH = (float) (offsetW * Math.tan(rad));
                offsetedPoint = new float[] { p1[0] - offsetW, p1[1] - offsetH };
            }
        } else if (angle >= 0 && angle <= 90) {
            if (angle == 0) {
                offsetedPoint = new float[] { p1[0], p1[1] - expandH };
            } else {
                double rad = (float) Math.toRadians(90 - angle);
                float offsetW = (float) (expandH * Math.cos(rad));
                float offsetH = (float) (offsetW * Math.tan(rad));
                offsetedPoint = new float[] { p1[0] + offsetW, p1[1] - offsetH };
            }

        } else if (angle > 90 && angle <= 180) {
            double rad = (float) Math.toRadians((angle - 90));
            float offsetW = (float) (expandH * Math.cos(rad));
            float offsetH = (float) (expandH * Math.sin(rad));
            offsetedPoint = new float[] { p1[0] + offsetW, p1[1] + offsetH };
        } else if (angle > 180 && angle < 270) {
            double rad = (float) Math.toRadians((270 - angle));
            float offsetW = (float) (expandH * Math.cos(rad));
            float offsetH = (float) (offsetW * Math.tan(rad));
            offsetedPoint = new float[] { p1[0] - offsetW, p1[1] + offsetH };
        }
        if (offsetedPoint != null) {
            return offsetedPoint;
        }
        // An angle outside [0, 360], or NaN, matches no branch and returns the same p1 array
        // unmoved.
        return p1;

    }


    /**
     * Builds one quad centred on headPointInView: two points are pushed 1.15 * l_b along faceAngle
     * to either side, then each is spread by l_a along (cosine, sine). The xy values go into
     * fpoints as fractions of the preview size, and the clip-space copies, with w, go into
     * vertices at face_index * 16.
     */
    public void computeStickerQuads(float[] headPointInView, float[] leftCheekPoint, float[] rightCheekPoint,
                                    float[] chinPointInView,
                                    float[] leftEyePointInView, float[] rightEyePointInView,
                                    float[] mouthPointInView,
                                    SgFaceInfo faceInfoManager, float sticker_scale,
                                    int face_index, int face_count, float[] fpoints, float[] vertices) {
        float scale2= 1.5f;
        float sticker_scale_ = sticker_scale * scale2;
        // l_a is the half-width of the quad; l_b is the half-height before offsetPoint's 1.15
        // factor. Both grow with sticker_scale times 1.5, and l_b also by 1.77.
        float l_a = GeometryUtil.distance(leftCheekPoint, rightCheekPoint) * sticker_scale_;

        float l_b = GeometryUtil.distance(chinPointInView, leftEyePointInView) * sticker_scale_ * 1.77f;

        float l_a_b = l_a;
        float l_c_b = GeometryUtil.distance(rightEyePointInView, chinPointInView);
        float l_c_d = GeometryUtil.distance(mouthPointInView, chinPointInView);

        float[] tmp_point_a_position = offsetPoint(headPointInView, l_b, faceAngle);
        // Passing -l_b moves the same distance in the opposite direction, so a/b and c/d lie on
        // opposite sides of headPointInView.
        float[] tmp_point_b_position = offsetPoint(headPointInView, -l_b, faceAngle);
        // a and b straddle the first offset point and c and d the second, each spread by l_a along
        // the unit vector from updateFaceSlope.
        float point_a_x = tmp_point_a_position[0] - l_a_b * cosine;
        float point_a_y = tmp_point_a_position[1] - l_a_b * sine;
        float point_b_x = tmp_point_a_position[0] + l_a_b * cosine;
        float point_b_y = tmp_point_a_position[1] + l_a_b * sine;

        float point_c_x = tmp_point_b_position[0] - l_a_b * cosine;
        float point_c_y = tmp_point_b_position[1] - l_a_b * sine;
        float point_d_x = tmp_point_b_position[0] + l_a_b * cosine;
        float point_d_y = tmp_point_b_position[1] + l_a_b * sine;
        // updateFaceSlope never makes cosine negative, so (cosine, sine) always points toward
        // larger x. For faceAngle strictly between 90 and 270, the sides are swapped to keep each
        // corner on the same side of the face; exactly 180 keeps the default.
        if (90 < faceAngle && faceAngle < 180) {
            point_a_x = tmp_point_a_position[0] + l_a_b * cosine;
            point_a_y = tmp_point_a_position[1] + l_a_b * sine;
            point_b_x = tmp_point_a_position[0] - l_a_b * cosine;
            point_b_y = tmp_point_a_position[1] - l_a_b * sine;
            point_c_x = tmp_point_b_position[0] + l_a_b * cosine;
            point_c_y = tmp_point_b_position[1] + l_a_b * sine;
            point_d_x = tmp_point_b_position[0] - l_a_b * cosine;
            point_d_y = tmp_point_b_position[1] - l_a_b * sine;

        }
        if (180 < faceAngle && faceAngle < 270) {
            point_a_x = tmp_point_a_position[0] + l_a_b * cosine;
            point_a_y = tmp_point_a_position[1] + l_a_b * sine;
            point_b_x = tmp_point_a_position[0] - l_a_b * cosine;
            point_b_y = tmp_point_a_position[1] - l_a_b * sine;
            point_c_x = tmp_point_b_position[0] + l_a_b * cosine;
            point_c_y = tmp_point_b_position[1] + l_a_b * sine;
            point_d_x = tmp_point_b_position[0] - l_a_b * cosine;
            point_d_y = tmp_point_b_position[1] - l_a_b * sine;
        }
        // Each face occupies 16 floats (four xyzw vertices) in the output arrays.
        int index_vertices = face_index * 16;
        float t_b;
        float t_b_yaw;
        boolean flag;
        // Example: yaw > 0, l_c_b = 80 and l_c_d = 100 give t_b = 0.2 and t_b_yaw = 0.06, so
        // corners c and a get w = 1.06 and shrink slightly after the divide. When l_c_b exceeds
        // l_c_d, t_b is negative and w drops below 1.
        if (faceInfoManager.yaw > 0) {
            t_b = 1 - (l_c_b / l_c_d);
            t_b_yaw = t_b * 0.300f;
            flag = true;
        } else {
            t_b = 1 - (l_c_d / l_c_b);
            t_b_yaw = t_b * 0.300f;
            flag = false;
        }
        String yawInfo = "face_info.yaw:" + faceInfoManager.yaw + " tb_yaw:" + t_b_yaw;
        // Dividing by previewSize maps view coordinates inside the preview to 0..1, the input
        // range normalizeCoords expects.
        fpoints[index_vertices] = point_c_x / GlobalData.previewSize[0];
        fpoints[index_vertices + 1] = point_c_y / GlobalData.previewSize[1];
        fpoints[index_vertices + 2] = 0.0f;
        fpoints[index_vertices + 3] = flag ? 1.0f + t_b_yaw : 1.0f;

        index_vertices += 4;
        fpoints[index_vertices] = point_d_x / GlobalData.previewSize[0];
        fpoints[index_vertices + 1] = point_d_y / GlobalData.previewSize[1];
        fpoints[index_vertices + 2] = 0.0f;
        fpoints[index_vertices + 3] = flag ? 1.0f : 1.0f + t_b_yaw;
        index_vertices += 4;

        fpoints[index_vertices] = point_a_x / GlobalData.previewSize[0];
        fpoints[index_vertices + 1] = point_a_y / GlobalData.previewSize[1];
        fpoints[index_vertices + 2] = 0.0f;
        fpoints[index_vertices + 3] = flag ? 1.0f + t_b_yaw : 1.0f;

        index_vertices += 4;
        fpoints[index_vertices] = point_b_x / GlobalData.previewSize[0];
        fpoints[index_vertices + 1] = point_b_y / GlobalData.previewSize[1];
        fpoints[index_vertices + 2] = 0.0f;
        fpoints[index_vertices + 3] = flag ? 1.0f : 1.0f + t_b_yaw;


        // normalizeCoords writes only x and y and leaves z at the array's 0, so the four w values
        // are copied across afterwards.
        normalizeCoords(fpoints, vertices, face_index, face_count);
        vertices[face_index * 16 + 3] = fpoints[face_index * 16 + 3];
        vertices[face_index * 16 + 7] = fpoints[face_index * 16 + 7];
        vertices[face_index * 16 + 11] = fpoints[face_index * 16 + 11];
        vertices[face_index * 16 + 15] = fpoints[face_index * 16 + 15];
    }


    /**
     * (cosine, sine) is the unit vector along the line through chinPoint and leftEyePoint, with
     * cosine >= 0. faceAngle is the bearing from rightEyePoint to headPoint, in computeAngle's
     * convention.
     */
    public void updateFaceSlope(float[] headPoint, float[] chinPoint, float[] leftEyePoint, float[] rightEyePoint) {
        slope = (chinPoint[1] - leftEyePoint[1]) / (chinPoint[0] - leftEyePoint[0]);
        cosine = (float) (1.0f / Math.sqrt(slope * slope + 1.0f));
        sine = slope * cosine;
        faceAngle = (float) computeAngle(rightEyePoint, headPoint);
    }

    public StickerFaceFilter() {
        super(sticker_filter_vertex, sticker_filter_fragment);
    }

    @Override
    protected void onDrawArraysPre() {

    }

    // Maps x and y of each vertex of one face from [0, 1] to [-1, 1], flipping y.
    public float[] normalizeCoords(float[] vertices, float[] indicesVertices, int idx, int face_size) {
        // fpoints holds 16 floats per face, so idvpf is 16 and face idx covers [16*idx, 16*idx +
        // 16).
        int idvpf = vertices.length / face_size;
        int start_idx = idx * idvpf;
        int end_idx = (idx + 1) * idvpf;
        float u = 0.5f;
        for (int i = start_idx; i < end_idx; i++) {
            // Both branches of each case reduce to 2v - 1 for x and 1 - 2v for y; for example, x =
            // 0.25 gives -0.5 and y = 0.25 gives 0.5.
            if (i % 2 == 0) {
                if ((vertices[i]) >= u) {
                    indicesVertices[i] = ((vertices[i]) - u) / u;
                } else {
                    indicesVertices[i] = -(u - (vertices[i])) / u;
                }
            } else {
                if ((vertices[i]) >= u) {
                    indicesVertices[i] = -((vertices[i]) - u) / u;
                } else {
                    indicesVertices[i] = (u - (vertices[i])) / u;
                }
                // Together with the loop's own increment, this skips z and w and lands on the next
                // vertex's x.
                i = i + 2;
            }
        }
        return indicesVertices;
    }

    @Override
    public void draw(int texId, FloatBuffer cubeBuffer,
                     FloatBuffer textureBuffer) {
        GLES30.glUseProgram(mGLProgId);
        // Queued tasks run while the program is bound, even if the later isInitialized check
        // returns early.
        runPendingOnDrawTasks();

        int error_code = GLES30.glGetError();
        if (GLES30.GL_NO_ERROR != error_code) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error_code));
        }
        if (!isInitialized()) {
            return;
        }
        if (texId != -1) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
            GLES30.glUniform1i(mGLUniformTexture, 0);
        }
        error_code = GLES30.glGetError();
        if (GLES30.GL_NO_ERROR != error_code) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error_code));
        }

        cubeBuffer.position(0);
        // The frame quad uses two floats per vertex from cubeBuffer, unlike the four used for
        // sticker quads below.
        GLES30.glVertexAttribPointer(mGLAttribPosition, 2, GLES30.GL_FLOAT, false, 0, cubeBuffer);
        GLES30.glEnableVertexAttribArray(mGLAttribPosition);

        textureBuffer.position(0);
        GLES30.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES30.GL_FLOAT, false, 0, textureBuffer);
        GLES30.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        error_code = GLES30.glGetError();
        if (GLES30.GL_NO_ERROR != error_code) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error_code));
        }

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glDisableVertexAttribArray(mGLAttribPosition);
        GLES30.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        if (face_size > 0) {
            GLES30.glEnable(GLES30.GL_BLEND);
            // GL_ONE for the source factor assumes the sticker texture's colours are already
            // multiplied by alpha.
            GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);

            // The sticker texture goes on unit 3 and the sampler uniform is repointed there,
            // replacing the frame texture set on unit 0.
            GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, filterSourceTexture2);
            GLES30.glUniform1i(mGLUniformTexture, 3);

            // Fresh direct buffers are filled on every frame with sticker faces. put leaves each
            // position at the end, so positions are reset before each attribute pointer.
            ByteBuffer byteBuffer_vertices = ByteBuffer.allocateDirect(positionVertices.length * 4).order(ByteOrder.nativeOrder());
            FloatBuffer vertex_cuBuff = byteBuffer_vertices.asFloatBuffer();
            vertex_cuBuff.put(positionVertices);

            ByteBuffer byteBuffer_texture_cord = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
            FloatBuffer texture_textureBuff = byteBuffer_texture_cord.asFloatBuffer();
            texture_textureBuff.put(textureCoords);
            for (int i = 0; i < face_size; i++) {
                ((Buffer) vertex_cuBuff).position(0 + (positionVertices.length / face_size) * i);
                GLES30.glVertexAttribPointer(mGLAttribPosition, 4, GLES30.GL_FLOAT, false, 0, vertex_cuBuff);
                GLES30.glEnableVertexAttribArray(mGLAttribPosition);
                ((Buffer) texture_textureBuff).position(0);
                GLES30.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES30.GL_FLOAT, false, 0, texture_textureBuff);
                GLES30.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
            }
            GLES30.glDisableVertexAttribArray(mGLAttribPosition);
            GLES30.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES30.glDisable(GLES30.GL_BLEND);
        }
        // This unbinds the texture only on the unit last made active: 3 after the sticker pass,
        // otherwise unit 0 when texId was not -1.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }
    public void setPositionVertices(float[] newpositionVertices) {
        // The array itself is kept, and draw reads it on later frames.
        positionVertices = newpositionVertices;
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager faceInfoManager) {
    // Rebuilds the geometry for all faces in one pass and publishes it together with the new face
    // count.
    if (faceInfoManager.hasFaces()) {
        int face_count = faceInfoManager.getFaces().length;
        // fpoints receives preview-relative coordinates, and vertices receives the clip-space
        // result that draw uses.
        float[] vertices = new float[defaultVertices.length * face_count];
        float[] fpoints = new float[defaultVertices.length * face_count];
        SgFaceInfo[] sgFaceInfos = faceInfoManager.getFaces();
        int face_index = 0;
        for (SgFaceInfo sgFaceInfo : sgFaceInfos) {
            FacePoints facePoints = sgFaceInfo.facePoints;
            // Must come before computeStickerQuads, which uses the cosine, sine and faceAngle set
            // here for this face.
            updateFaceSlope(
                    facePoints.getPointInView(43),
                    facePoints.getPointInView(31),
                    facePoints.getPointInView(1),
                    facePoints.getPointInView(16)
            );
            float[] nose = GeometryUtil.midpoint(
                    facePoints.getPointInView(45),
                    facePoints.getPointInView(46)
            );
            computeStickerQuads(
                    nose,
                    facePoints.getPointInView(1),
                    facePoints.getPointInView(31),
                    facePoints.getPointInView(43),
                    facePoints.getPointInView(49),
                    facePoints.getPointInView(105),
                    facePoints.getPointInView(104),
                    sgFaceInfo,
                    currentStickerScale,
                    face_index,
                    face_count,
                    fpoints,
                    vertices
            );
            face_index++;
        }

        // The count and array are set together so draw's 16-floats-per-face stepping matches the
        // new array.
        setFace_size(face_count);

        setPositionVertices(vertices);
        if (listener != null) {
            listener.onStickerUpdated();
        }
        ignoreRendering = false;
    } else {
        // With no faces, the last face_size and positionVertices stay as they were; only
        // ignoreRendering changes.
        ignoreRendering = true;
    }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    public void setCurrentStickerScale(float currentStickerScale) {
        this.currentStickerScale = currentStickerScale;
    }

    public void setFace_size(int face_size) {
        this.face_size = face_size;
    }

    public void setStickerFilterListenter(StickerFilterListener listenter) {
        this.listener = listenter;
    }

    /**
     * Notified after each face update once the new vertices are stored.
     */
    public interface StickerFilterListener {
        void onStickerUpdated();
    }
}
