/*
 * Builds triangle meshes and single landmark points and keeps them in static direct FloatBuffers
 * in native byte order. The eye meshes and landmark points come from the first face reported by
 * FaceInfoManager; the mask meshes are fixed in the unit square. init() builds the two mask meshes
 * once. After that, each setDirty(true) followed by refresh() rebuilds the eye meshes, in
 * y-flipped [0,1] form and in [-1,1] form, and the landmark buffers. All state is static and
 * shared, and each build allocates new buffers, so a getter returns null until its build has run
 * and must be called again after a refresh. flipY, toClipSpace and mirrorX are the per-point
 * transforms over interleaved x,y arrays.
 */
package meltavik.best.libfacestickercamera.data;

import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

public class FaceMeshBuffers {

    /**
     * Single-point landmark buffers that buildLandmarkBuffers replaces on each successful refresh.
     * They are null until a refresh finds a face.
     */
    static FloatBuffer chinBuffer, leftEyeCornerBuffer, rightEyeCornerBuffer, leftMouthBuffer, rightMouthBuffer, noseTipBuffer;
    /**
     * Working arrays of pointCount floats. The triangleCoords and normalizedCoords arrays are
     * reused on every refresh, so their length must match the 240 floats that each eye-mesh
     * literal produces.
     */
    static float[] triangleCoords1, triangleCoords2, normalizedCoords1, normalizedCoords2, maskCoords, mirroredMaskCoords;
    /**
     * Direct buffers that hold copies of the arrays above. Each build assigns a new buffer object
     * rather than refilling the old one.
     */
    static FloatBuffer normalizedCoords1Buffer, normalizedCoords2Buffer, triangles1Buffer, triangles2Buffer, maskBuffer, mirroredMaskBuffer;
    /**
     * Counts floats, not points: 40 triangles × 3 vertices × 2 coordinates = 240. That is the size
     * of every eye and mask mesh built here.
     */
    static int pointCount = 240;
    static {
        // Allocated up front so the transforms can write into them. The maskCoords array is later
        // replaced by the literal in buildMaskBuffers.
        triangleCoords1 = new float[pointCount];
        triangleCoords2 = new float[pointCount];
        normalizedCoords1 = new float[pointCount];
        normalizedCoords2 = new float[pointCount];
        maskCoords = new float[pointCount];
        mirroredMaskCoords = new float[pointCount];
    }

    /**
     * The value is a float count: 240 / 2 gives the 120 x,y vertices of one mesh.
     */
    public static int getPointCount() {
        return pointCount;
    }

    /**
     * Like every getter here, this returns the buffer stored by the most recent build, or null if
     * none has run. A reference kept across a refresh still points at the old buffer, because each
     * build allocates a new one.
     */
    public static FloatBuffer getLeftEyeCornerBuffer() {
        return leftEyeCornerBuffer;
    }

    public static FloatBuffer getRightEyeCornerBuffer() {
        return rightEyeCornerBuffer;
    }

    public static FloatBuffer getLeftMouthBuffer() {
        return leftMouthBuffer;
    }

    public static FloatBuffer getRightMouthBuffer() {
        return rightMouthBuffer;
    }

    public static FloatBuffer getChinBuffer() {
        return chinBuffer;
    }

    public static FloatBuffer getNoseTipBuffer() {
        return noseTipBuffer;
    }

    /**
     * Clip-space form of the left-eye mesh, in the same vertex order as getTriangles1Buffer, so
     * vertex k of both buffers comes from the same point.
     */
    public static FloatBuffer getNormalizedCoords1Buffer() {
        return normalizedCoords1Buffer;
    }

    /**
     * Null until init() has run.
     */
    public static FloatBuffer getMaskBuffer() {
        return maskBuffer;
    }

    /**
     * Left-eye mesh in [0,1] coordinates with y flipped.
     */
    public static FloatBuffer getTriangles1Buffer() {
        return triangles1Buffer;
    }

    /**
     * Clip-space form of the right-eye mesh, in the same vertex order as getTriangles2Buffer.
     */
    public static FloatBuffer getNormalizedCoords2Buffer() {
        return normalizedCoords2Buffer;
    }

    /**
     * Filled by init(), in the same slot pattern as getMaskBuffer.
     */
    public static FloatBuffer getMirroredMaskBuffer() {
        return mirroredMaskBuffer;
    }

    /**
     * Right-eye mesh in [0,1] coordinates with y flipped.
     */
    public static FloatBuffer getTriangles2Buffer() {
        return triangles2Buffer;
    }

    /**
     * Builds only the fixed mask meshes. The eye and landmark buffers need setDirty(true) followed
     * by refresh().
     */
    public static void init() {
        buildMaskBuffers();
    }

    /**
     * Maps an array of 2D points from [0, 1] into [-1, 1] clipping space
     */
    public static void toClipSpace(float[] src, float[] dst) {
        // Walks src.length / 2 points, so a trailing odd float is ignored, and dst must hold at
        // least as many floats as src. Each point is read before it is written, so src and dst may
        // be the same array. Example: (0.25, 1) becomes (-0.5, 1).
        for (int i = 0; i < src.length >> 1; i++) {
            float x = src[i << 1];
            float y = src[(i << 1) + 1];
            dst[i << 1] = 2 * x - 1;
            dst[(i << 1) + 1] = 2 * y - 1;
        }
    }

    /**
     * Flips the y coordinate of each point (y -> 1 - y)
     */
    public static void flipY(float[] src, float[] dst) {
        // Uses the same pair loop as toClipSpace: x is copied and y = 0.3 becomes 0.7. Both values
        // are read first, so in-place use works.
        for (int i = 0; i < src.length >> 1; i++) {
            float x = src[i << 1];
            float y = src[(i << 1) + 1];
            dst[i << 1] = x;
            dst[(i << 1) + 1] = 1 - y;
        }
    }

    /**
     * The flag is cleared before building. If no face is available, both builders return early and
     * the previous buffers stay in place. Nothing is retried until setDirty(true) is called again.
     */
    public static void refresh() {
        if (dirty) {
            dirty = false;
            buildEyeTriangles();
            buildLandmarkBuffers();
        }
    }

    /**
     * Eight eye contour points go to GeometryUtil, which returns named outer points. The same
     * contour, shrunk toward the eye centers, is interpolated into 16 inner points per eye, and
     * fixed triangle lists join the two. Results go to triangles1/2Buffer (y-flipped [0,1]) and to
     * normalizedCoords1/2Buffer (clip space).
     */
    private static void buildEyeTriangles() {
        SgFaceInfo[] faces = FaceInfoManager.getInstance().getFaces();
        // With no face, the method returns before touching any field, so earlier buffers, or null,
        // remain.
        if (faces == null || faces.length < 1) return;
        // Only faces[0] is used; any further faces are ignored.
        FacePoints fp = FaceInfoManager.getInstance().getFaces()[0].facePoints;

        // Passes points 52, 55, 72, 73 from the left contour list, then 58, 61, 75, 76 from the
        // right one. A key missing from the returned map gives null here and an exception when the
        // triangle literal below indexes it.
        HashMap<String, float[]> lineIntersections = GeometryUtil.buildLandmarkMap(new PointF(fp.getPoint(52)[0], fp.getPoint(52)[1]), new PointF(fp.getPoint(55)[0], fp.getPoint(55)[1]), new PointF(fp.getPoint(72)[0], fp.getPoint(72)[1]), new PointF(fp.getPoint(73)[0], fp.getPoint(73)[1]), new PointF(fp.getPoint(58)[0], fp.getPoint(58)[1]), new PointF(fp.getPoint(61)[0], fp.getPoint(61)[1]), new PointF(fp.getPoint(75)[0], fp.getPoint(75)[1]), new PointF(fp.getPoint(76)[0], fp.getPoint(76)[1]));
        float[] noseCenterLeft = lineIntersections.get("noseCenterLeft");
        float[] eyebrowCenterLeft = lineIntersections.get("eyebrowCenterLeft");
        float[] noseCenterRight = lineIntersections.get("noseCenterRight");
        float[] eyebrowCenterRight = lineIntersections.get("eyebrowCenterRight");
        float[] Z = lineIntersections.get("leftEyeTop");
        float[] A = lineIntersections.get("leftEyeTop_1");
        float[] B = lineIntersections.get("leftEyeTop_2");
        float[] C = lineIntersections.get("leftEyeTop_3");
        float[] D = lineIntersections.get("leftEyeBottom");
        float[] E = lineIntersections.get("leftEyeBottom_1");
        float[] F = lineIntersections.get("leftEyeBottom_2");
        float[] G = lineIntersections.get("leftEyeBottom_3");
        float[] Z1 = lineIntersections.get("rightEyeTop");
        float[] A1 = lineIntersections.get("rightEyeTop_1");
        float[] B1 = lineIntersections.get("rightEyeTop_2");
        float[] C1 = lineIntersections.get("rightEyeTop_3");
        float[] D1 = lineIntersections.get("rightEyeBottom");
        float[] E1 = lineIntersections.get("rightEyeBottom_1");
        float[] F1 = lineIntersections.get("rightEyeBottom_2");
        float[] G1 = lineIntersections.get("rightEyeBottom_3");
        // Each contour point keeps 96% of its offset from the center point. For a contour x of
        // 0.50 and a center x of 0.40: 0.96 × 0.10 + 0.40 = 0.496.
        float r = 0.96f;

        // Eye contour points pulled slightly towards the eye center (points 104 / 105)
        float[] leftEyeRectPoints = {
                r * (fp.getPoint(52)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(52)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(53)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(53)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(72)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(72)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(54)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(54)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(55)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(55)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(56)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(56)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(73)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(73)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1],
                r * (fp.getPoint(57)[0] - fp.getPoint(104)[0]) + fp.getPoint(104)[0], r * (fp.getPoint(57)[1] - fp.getPoint(104)[1]) + fp.getPoint(104)[1]
        };

        // Same shrink around point 105. The slot order follows the left list: 58, 59, 75, 60, 61,
        // 62, 76, 63 against 52, 53, 72, 54, 55, 56, 73, 57.
        float[] rightEyeRectPoints = {
                r * (fp.getPoint(58)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(58)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(59)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(59)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(75)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(75)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(60)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(60)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(61)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(61)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(62)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(62)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(76)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(76)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
                r * (fp.getPoint(63)[0] - fp.getPoint(105)[0]) + fp.getPoint(105)[0], r * (fp.getPoint(63)[1] - fp.getPoint(105)[1]) + fp.getPoint(105)[1],
        };

        // Each result must hold at least 32 floats, because 16 x,y pairs are read from it by index
        // below.
        float[] ie = GeometryUtil.interpolateContour(leftEyeRectPoints);
        float[] ie1 = GeometryUtil.interpolateContour(rightEyeRectPoints);

        // The inner ring of the left mesh, in result order: pairs 0 to 15 become I, J, K, L, H, X,
        // Y, W, U, V, N, M, P, Q, R, S.
        float[] I = {ie[0], ie[1]};
        float[] J = {ie[2], ie[3]};
        float[] K = {ie[4], ie[5]};
        float[] L = {ie[6], ie[7]};
        float[] H = {ie[8], ie[9]};
        float[] X = {ie[10], ie[11]};
        float[] Y = {ie[12], ie[13]};
        float[] W = {ie[14], ie[15]};
        float[] U = {ie[16], ie[17]};
        float[] V = {ie[18], ie[19]};
        float[] N = {ie[20], ie[21]};
        float[] M = {ie[22], ie[23]};
        float[] P = {ie[24], ie[25]};
        float[] Q = {ie[26], ie[27]};
        float[] R = {ie[28], ie[29]};
        float[] S = {ie[30], ie[31]};

        // Right-eye counterparts, filled from consecutive pairs of ie1 in the same index layout as
        // the left split.
        float[] I1 = new float[2];
        float[] J1 = new float[2];
        float[] K1 = new float[2];
        float[] L1 = new float[2];
        float[] H1 = new float[2];
        float[] X1 = new float[2];
        float[] Y1 = new float[2];
        float[] W1 = new float[2];
        float[] U1 = new float[2];
        float[] V1 = new float[2];
        float[] N1 = new float[2];
        float[] M1 = new float[2];
        float[] P1 = new float[2];
        float[] Q1 = new float[2];
        float[] R1 = new float[2];
        float[] S1 = new float[2];
        System.arraycopy(ie1, 0, I1, 0, 2);
        System.arraycopy(ie1, 2, J1, 0, 2);
        System.arraycopy(ie1, 4, K1, 0, 2);
        System.arraycopy(ie1, 6, L1, 0, 2);
        System.arraycopy(ie1, 8, H1, 0, 2);
        System.arraycopy(ie1, 10, X1, 0, 2);
        System.arraycopy(ie1, 12, Y1, 0, 2);
        System.arraycopy(ie1, 14, W1, 0, 2);
        System.arraycopy(ie1, 16, U1, 0, 2);
        System.arraycopy(ie1, 18, V1, 0, 2);
        System.arraycopy(ie1, 20, N1, 0, 2);
        System.arraycopy(ie1, 22, M1, 0, 2);
        System.arraycopy(ie1, 24, P1, 0, 2);
        System.arraycopy(ie1, 26, Q1, 0, 2);
        System.arraycopy(ie1, 28, R1, 0, 2);
        System.arraycopy(ie1, 30, S1, 0, 2);

        // 40 triangles × 6 floats = 240, matching pointCount. Each of the first 26 rows uses at
        // least one outer point (Z, A–G, or the eyebrow or nose center). The last 14 rows use only
        // inner-ring points.
        float[] eyeTriangles1 = {
                Z[0], Z[1], I[0], I[1], D[0], D[1],
                Z[0], Z[1], I[0], I[1], J[0], J[1],
                Z[0], Z[1], J[0], J[1], C[0], C[1],
                J[0], J[1], K[0], K[1], C[0], C[1],
                C[0], C[1], K[0], K[1], L[0], L[1],
                C[0], C[1], B[0], B[1], L[0], L[1],
                L[0], L[1], H[0], H[1], B[0], B[1],
                H[0], H[1], X[0], X[1], B[0], B[1],
                B[0], B[1], X[0], X[1], A[0], A[1],
                X[0], X[1], Y[0], Y[1], A[0], A[1],
                Y[0], Y[1], W[0], W[1], A[0], A[1],
                A[0], A[1], W[0], W[1], eyebrowCenterLeft[0], eyebrowCenterLeft[1],
                W[0], W[1], U[0], U[1], eyebrowCenterLeft[0], eyebrowCenterLeft[1],
                eyebrowCenterLeft[0], eyebrowCenterLeft[1], U[0], U[1], noseCenterLeft[0], noseCenterLeft[1],
                U[0], U[1], noseCenterLeft[0], noseCenterLeft[1], V[0], V[1],
                V[0], V[1], noseCenterLeft[0], noseCenterLeft[1], E[0], E[1],
                V[0], V[1], E[0], E[1], N[0], N[1],
                N[0], N[1], E[0], E[1], M[0], M[1],
                M[0], M[1], E[0], E[1], F[0], F[1],
                F[0], F[1], M[0], M[1], P[0], P[1],
                P[0], P[1], F[0], F[1], Q[0], Q[1],
                Q[0], Q[1], F[0], F[1], G[0], G[1],
                G[0], G[1], R[0], R[1], Q[0], Q[1],
                G[0], G[1], R[0], R[1], S[0], S[1],
                D[0], D[1], G[0], G[1], S[0], S[1],
                D[0], D[1], S[0], S[1], I[0], I[1],
                I[0], I[1], J[0], J[1], S[0], S[1],
                J[0], J[1], S[0], S[1], K[0], K[1],
                S[0], S[1], K[0], K[1], R[0], R[1],
                K[0], K[1], R[0], R[1], L[0], L[1],
                R[0], R[1], L[0], L[1], Q[0], Q[1],
                L[0], L[1], Q[0], Q[1], H[0], H[1],
                Q[0], Q[1], H[0], H[1], P[0], P[1],
                H[0], H[1], P[0], P[1], X[0], X[1],
                P[0], P[1], X[0], X[1], M[0], M[1],
                X[0], X[1], M[0], M[1], Y[0], Y[1],
                M[0], M[1], Y[0], Y[1], N[0], N[1],
                Y[0], Y[1], N[0], N[1], W[0], W[1],
                N[0], N[1], W[0], W[1], V[0], V[1],
                W[0], W[1], V[0], V[1], U[0], U[1]
        };

        float[] eyeTriangles2 = {
                eyebrowCenterRight[0], eyebrowCenterRight[1], I1[0], I1[1], noseCenterRight[0], noseCenterRight[1],
                eyebrowCenterRight[0], eyebrowCenterRight[1], I1[0], I1[1], J1[0], J1[1],
                eyebrowCenterRight[0], eyebrowCenterRight[1], J1[0], J1[1], C1[0], C1[1],
                J1[0], J1[1], K1[0], K1[1], C1[0], C1[1],
                C1[0], C1[1], K1[0], K1[1], L1[0], L1[1],
                C1[0], C1[1], B1[0], B1[1], L1[0], L1[1],
                L1[0], L1[1], H1[0], H1[1], B1[0], B1[1],
                H1[0], H1[1], X1[0], X1[1], B1[0], B1[1],
                B1[0], B1[1], X1[0], X1[1], A1[0], A1[1],
                X1[0], X1[1], Y1[0], Y1[1], A1[0], A1[1],
                Y1[0], Y1[1], W1[0], W1[1], A1[0], A1[1],
                A1[0], A1[1], W1[0], W1[1], Z1[0], Z1[1],
                W1[0], W1[1], U1[0], U1[1], Z1[0], Z1[1],
                Z1[0], Z1[1], U1[0], U1[1], D1[0], D1[1],
                U1[0], U1[1], D1[0], D1[1], V1[0], V1[1],
                V1[0], V1[1], D1[0], D1[1], E1[0], E1[1],
                V1[0], V1[1], E1[0], E1[1], N1[0], N1[1],
                N1[0], N1[1], E1[0], E1[1], M1[0], M1[1],
                M1[0], M1[1], E1[0], E1[1], F1[0], F1[1],
                F1[0], F1[1], M1[0], M1[1], P1[0], P1[1],
                P1[0], P1[1], F1[0], F1[1], Q1[0], Q1[1],
                Q1[0], Q1[1], F1[0], F1[1], G1[0], G1[1],
                G1[0], G1[1], R1[0], R1[1], Q1[0], Q1[1],
                G1[0], G1[1], R1[0], R1[1], S1[0], S1[1],
                noseCenterRight[0], noseCenterRight[1], G1[0], G1[1], S1[0], S1[1],
                noseCenterRight[0], noseCenterRight[1], S1[0], S1[1], I1[0], I1[1],
                I1[0], I1[1], J1[0], J1[1], S1[0], S1[1],
                J1[0], J1[1], S1[0], S1[1], K1[0], K1[1],
                S1[0], S1[1], K1[0], K1[1], R1[0], R1[1],
                K1[0], K1[1], R1[0], R1[1], L1[0], L1[1],
                R1[0], R1[1], L1[0], L1[1], Q1[0], Q1[1],
                L1[0], L1[1], Q1[0], Q1[1], H1[0], H1[1],
                Q1[0], Q1[1], H1[0], H1[1], P1[0], P1[1],
                H1[0], H1[1], P1[0], P1[1], X1[0], X1[1],
                P1[0], P1[1], X1[0], X1[1], M1[0], M1[1],
                X1[0], X1[1], M1[0], M1[1], Y1[0], Y1[1],
                M1[0], M1[1], Y1[0], Y1[1], N1[0], N1[1],
                Y1[0], Y1[1], N1[0], N1[1], W1[0], W1[1],
                N1[0], N1[1], W1[0], W1[1], V1[0], V1[1],
                W1[0], W1[1], V1[0], V1[1], U1[0], U1[1]
        };

        //
        // Flip y
        //
        flipY(eyeTriangles1, triangleCoords1);
        // Both eye lists and both target arrays hold 240 floats, so each refresh overwrites every
        // value left from the previous face.
        flipY(eyeTriangles2, triangleCoords2);

        // 240 floats × 4 bytes = 960 bytes. put copies the values in, and position(0) rewinds, so
        // a reader starts at the first vertex instead of after the written data.
        triangles1Buffer = ByteBuffer.allocateDirect(triangleCoords1.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        triangles1Buffer.put(triangleCoords1).position(0);
        triangles2Buffer = ByteBuffer.allocateDirect(triangleCoords2.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        triangles2Buffer.put(triangleCoords2).position(0);

        // Derived from the already flipped values, so a detector y becomes 2(1 − y) − 1: y = 0.25
        // ends up at 0.5.
        toClipSpace(triangleCoords1, normalizedCoords1);
        toClipSpace(triangleCoords2, normalizedCoords2);

        // Same allocate, copy and rewind steps; a new buffer object is created on each refresh.
        normalizedCoords1Buffer = ByteBuffer.allocateDirect(normalizedCoords1.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalizedCoords1Buffer.put(normalizedCoords1).position(0);
        normalizedCoords2Buffer = ByteBuffer.allocateDirect(normalizedCoords2.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalizedCoords2Buffer.put(normalizedCoords2).position(0);
    }

    /**
     * Copies six single points of the first face into their own buffers. Only points 74 and 77 get
     * y flipped; the buffers for 52, 55, 58 and 61 hold the values exactly as getPoint returns
     * them.
     */
    private static void buildLandmarkBuffers() {
        SgFaceInfo[] faces = FaceInfoManager.getInstance().getFaces();
        if (faces == null || faces.length < 1) return;
        FacePoints fp = FaceInfoManager.getInstance().getFaces()[0].facePoints;

        float[] chinPoint = {fp.getPoint(74)[0], 1 - fp.getPoint(74)[1]};
        // Capacity is the point array's length × 4 bytes, while chinPoint holds 2 floats. put
        // writes those two and position(0) rewinds.
        chinBuffer = ByteBuffer.allocateDirect(fp.getPoint(74).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        chinBuffer.put(chinPoint).position(0);

        // Puts the whole array returned by getPoint(52), unflipped.
        leftEyeCornerBuffer = ByteBuffer.allocateDirect(fp.getPoint(52).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftEyeCornerBuffer.put(fp.getPoint(52)).position(0);

        rightEyeCornerBuffer = ByteBuffer.allocateDirect(fp.getPoint(55).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightEyeCornerBuffer.put(fp.getPoint(55)).position(0);

        // Flipped like the chin: a y of 0.6 is stored as 0.4.
        float[] noseTipPoint = {fp.getPoint(77)[0], 1 - fp.getPoint(77)[1]};
        noseTipBuffer = ByteBuffer.allocateDirect(fp.getPoint(77).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        noseTipBuffer.put(noseTipPoint).position(0);

        // Points 58 and 61 are stored unflipped, in the same way as 52 and 55.
        leftMouthBuffer = ByteBuffer.allocateDirect(fp.getPoint(58).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftMouthBuffer.put(fp.getPoint(58)).position(0);

        rightMouthBuffer = ByteBuffer.allocateDirect(fp.getPoint(61).length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightMouthBuffer.put(fp.getPoint(61)).position(0);
    }

    /**
     * refresh() rebuilds only while this is true, and resets it to false when it does.
     */
    public static void setDirty(boolean dirty) {
        FaceMeshBuffers.dirty = dirty;
    }

    /**
     * Public, so it can also be set without setDirty. refresh() reads it and clears it.
     */
    public static boolean dirty = false;

    /**
     * Builds two fixed 40-triangle meshes in the unit square, using no face data, so one init()
     * call is enough. Points A–J lie on the y = 0 and y = 1 edges at x = 0, 0.25, 0.5, 0.75, 1.
     * maskTriangles follows eyeTriangles1 slot for slot: A, K, F, L stand where that list has Z,
     * I, D, J. A change to one triangle pattern therefore breaks the vertex-by-vertex match with
     * the other.
     */
    private static void buildMaskBuffers() {
        float[] A = {0, 0};
        float[] B = {1, 0};
        float[] C = {0.75f, 0};
        float[] D = {0.5f, 0};
        float[] E = {0.25f, 0};
        float[] F = {0, 1};
        float[] G = {1, 1};
        float[] H = {0.75f, 1};
        float[] I = {0.5f, 1};
        float[] J = {0.25f, 1};

        // Inner ring K..a: 16 fixed points that take the slots the eye mesh gives to its
        // interpolated points I, J, K, L, H, X, Y, W, U, V, N, M, P, Q, R, S, in that order.
        float[] K = {0.31777778f, 0.47833332f};
        float[] L = {0.35147223f, 0.43333334f};
        float[] M = {0.40666667f, 0.385f};
        float[] N = {0.45666668f, 0.35666665f};
        float[] O = {0.5088889f, 0.35f};
        float[] Q = {0.5631597f, 0.36f};
        float[] R = {0.6155556f, 0.38333333f};
        float[] S = {0.6691458f, 0.43413544f};
        float[] T = {0.70111114f, 0.47833332f};
        float[] U = {0.6691458f, 0.52336454f};
        float[] V = {0.6155556f, 0.57166666f};
        float[] W = {0.5631597f, 0.5933333f};
        float[] X = {0.5088889f, 0.605f};
        float[] Y = {0.45677775f, 0.595f};
        float[] Z = {0.40666667f, 0.56666666f};
        float[] a = {0.35147223f, 0.52336454f};

        // Second ring b..q, which goes through mirrorX before upload. For example, b's x of
        // 0.29888886 becomes 1 − 0.29888886 = 0.70111114, which is T's position, and b keeps T's y
        // of 0.47833332.
        float[] b = {0.29888886f, 0.47833332f};
        float[] c = {0.33085418f, 0.43413544f};
        float[] d = {0.38444442f, 0.38333333f};
        float[] e = {0.4368403f, 0.36f};
        float[] f = {0.4911111f, 0.35f};
        float[] g = {0.5433333f, 0.35666665f};
        float[] h = {0.59333336f, 0.385f};
        float[] i = {0.64852774f, 0.43333334f};
        float[] j = {0.68222225f, 0.47833332f};
        float[] k = {0.64852774f, 0.52336454f};
        float[] l = {0.59333336f, 0.56666666f};
        float[] m = {0.54322225f, 0.595f};
        float[] n = {0.4911111f, 0.605f};
        float[] o = {0.4368403f, 0.59443754f};
        float[] p = {0.38444442f, 0.57f};
        float[] q = {0.33085418f, 0.52336454f};

        float[] maskTriangles = {
                A[0], A[1], K[0], K[1], F[0], F[1],
                A[0], A[1], K[0], K[1], L[0], L[1],
                A[0], A[1], L[0], L[1], E[0], E[1],
                L[0], L[1], M[0], M[1], E[0], E[1],
                E[0], E[1], M[0], M[1], N[0], N[1],
                E[0], E[1], D[0], D[1], N[0], N[1],
                N[0], N[1], O[0], O[1], D[0], D[1],
                O[0], O[1], Q[0], Q[1], D[0], D[1],
                D[0], D[1], Q[0], Q[1], C[0], C[1],
                Q[0], Q[1], R[0], R[1], C[0], C[1],
                R[0], R[1], S[0], S[1], C[0], C[1],
                C[0], C[1], S[0], S[1], B[0], B[1],
                S[0], S[1], T[0], T[1], B[0], B[1],
                B[0], B[1], T[0], T[1], G[0], G[1],
                T[0], T[1], G[0], G[1], U[0], U[1],
                U[0], U[1], G[0], G[1], H[0], H[1],
                U[0], U[1], H[0], H[1], V[0], V[1],
                V[0], V[1], H[0], H[1], W[0], W[1],
                W[0], W[1], H[0], H[1], I[0], I[1],
                I[0], I[1], W[0], W[1], X[0], X[1],
                X[0], X[1], I[0], I[1], Y[0], Y[1],
                Y[0], Y[1], I[0], I[1], J[0], J[1],
                J[0], J[1], Z[0], Z[1], Y[0], Y[1],
                J[0], J[1], Z[0], Z[1], a[0], a[1],
                F[0], F[1], J[0], J[1], a[0], a[1],
                F[0], F[1], a[0], a[1], K[0], K[1],
                K[0], K[1], L[0], L[1], a[0], a[1],
                L[0], L[1], a[0], a[1], M[0], M[1],
                a[0], a[1], M[0], M[1], Z[0], Z[1],
                M[0], M[1], Z[0], Z[1], N[0], N[1],
                Z[0], Z[1], N[0], N[1], Y[0], Y[1],
                N[0], N[1], Y[0], Y[1], O[0], O[1],
                Y[0], Y[1], O[0], O[1], X[0], X[1],
                O[0], O[1], X[0], X[1], Q[0], Q[1],
                X[0], X[1], Q[0], Q[1], W[0], W[1],
                Q[0], Q[1], W[0], W[1], R[0], R[1],
                W[0], W[1], R[0], R[1], V[0], V[1],
                R[0], R[1], V[0], V[1], S[0], S[1],
                V[0], V[1], S[0], S[1], U[0], U[1],
                S[0], S[1], U[0], U[1], T[0], T[1],
        };
        // Same slot pattern as maskTriangles, with b..q in place of K..a; 40 rows give 240 floats.
        float[] maskTriangles2 = {
                A[0], A[1], b[0], b[1], F[0], F[1],
                A[0], A[1], b[0], b[1], c[0], c[1],
                A[0], A[1], c[0], c[1], E[0], E[1],
                c[0], c[1], d[0], d[1], E[0], E[1],
                E[0], E[1], d[0], d[1], e[0], e[1],
                E[0], E[1], D[0], D[1], e[0], e[1],
                e[0], e[1], f[0], f[1], D[0], D[1],
                f[0], f[1], g[0], g[1], D[0], D[1],
                D[0], D[1], g[0], g[1], C[0], C[1],
                g[0], g[1], h[0], h[1], C[0], C[1],
                h[0], h[1], i[0], i[1], C[0], C[1],
                C[0], C[1], i[0], i[1], B[0], B[1],
                i[0], i[1], j[0], j[1], B[0], B[1],
                B[0], B[1], j[0], j[1], G[0], G[1],
                j[0], j[1], G[0], G[1], k[0], k[1],
                k[0], k[1], G[0], G[1], H[0], H[1],
                k[0], k[1], H[0], H[1], l[0], l[1],
                l[0], l[1], H[0], H[1], m[0], m[1],
                m[0], m[1], H[0], H[1], I[0], I[1],
                I[0], I[1], m[0], m[1], n[0], n[1],
                n[0], n[1], I[0], I[1], o[0], o[1],
                o[0], o[1], I[0], I[1], J[0], J[1],
                J[0], J[1], p[0], p[1], o[0], o[1],
                J[0], J[1], p[0], p[1], q[0], q[1],
                F[0], F[1], J[0], J[1], q[0], q[1],
                F[0], F[1], q[0], q[1], b[0], b[1],
                b[0], b[1], c[0], c[1], q[0], q[1],
                c[0], c[1], q[0], q[1], d[0], d[1],
                q[0], q[1], d[0], d[1], p[0], p[1],
                d[0], d[1], p[0], p[1], e[0], e[1],
                p[0], p[1], e[0], e[1], o[0], o[1],
                e[0], e[1], o[0], o[1], f[0], f[1],
                o[0], o[1], f[0], f[1], n[0], n[1],
                f[0], f[1], n[0], n[1], g[0], g[1],
                n[0], n[1], g[0], g[1], m[0], m[1],
                g[0], g[1], m[0], m[1], h[0], h[1],
                m[0], m[1], h[0], h[1], l[0], l[1],
                h[0], h[1], l[0], l[1], i[0], i[1],
                l[0], l[1], i[0], i[1], k[0], k[1],
                i[0], i[1], k[0], k[1], j[0], j[1],
        };
        // Replaces the 240-float array from the static block with this literal. Both hold 240
        // floats, so getPointCount still matches.
        maskCoords = maskTriangles;

        maskBuffer = ByteBuffer.allocateDirect(maskCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        maskBuffer.put(maskCoords).position(0);

        // mirroredMaskCoords keeps its static 240-float array, which must be at least as long as
        // maskTriangles2.
        mirrorX(maskTriangles2, mirroredMaskCoords);
        mirroredMaskBuffer = ByteBuffer.allocateDirect(mirroredMaskCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mirroredMaskBuffer.put(mirroredMaskCoords).position(0);
    }

    /**
     * Mirrors the x coordinate of each point (x -> 1 - x).
     */
    public static void mirrorX(float[] src, float[] dst) {
        // x = 0.25 becomes 0.75 and y is kept. Each value is read and written at the same index,
        // so src and dst may be the same array.
        for (int i = 0; i < src.length >> 1; i++) {
            dst[i << 1] = 1 - src[i << 1];
            dst[(i << 1) + 1] = src[(i << 1) + 1];
        }
    }

}
