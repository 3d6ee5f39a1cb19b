/*
 * Finds faces in a bitmap with ML Kit and turns each one into a fixed set of 106 normalized points
 * plus a pixel bounding box. detect starts a thread that creates the shared detector if needed,
 * resets rotationIndex and calls detectWithRotation. That method submits the bitmap at 0, 90, 180
 * and 270 degrees in turn until one angle yields faces. buildFaceInfos reads the same
 * rotationIndex to map points and boxes from the rotated frame back to the original bitmap, so
 * within one search the index must not change between a submission and its result. Every outcome
 * reaches FaceDetectCallback through a post to the main looper, with null when nothing usable is
 * found.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detects faces on a background thread, retrying at 0, 90, 180 and 270 degrees until a face is
 * found. Each detect call resets rotationIndex, so every search starts at 0 degrees.
 */
public class FacePointDetector {

    /**
     * Created on first use by initDetector and reused by every later call; detectWithRotation
     * assumes it is already set.
     */
    private FaceDetector detectAsync;
    /**
     * Degrees passed to InputImage.fromBitmap, in the order they are tried. The switch cases and
     * the unrotated rectangle array in buildFaceInfos are indexed in this same order, so
     * reordering this array means reordering both of them.
     */
    private final int[] rotationAngles = {0, 90, 180, 270};
    /**
     * Position in rotationAngles of the attempt in progress. It is shared by detectWithRotation
     * and buildFaceInfos, and a value of 4 means all four angles found no face.
     */
    private int rotationIndex = 0;

    /**
     * Builds one SgFaceInfo per detected face. As soon as any face yields fewer than 135 points,
     * it returns null for the whole call and drops faces already built. Width and height come from
     * the unrotated bitmap, which is the frame the output is normalized to.
     */
    private SgFaceInfo[] buildFaceInfos(List<Face> detectResult, Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        List<SgFaceInfo> faceInfos = new ArrayList<>();
        for (Face face : detectResult) {
            SgFaceInfo faceInfo = new SgFaceInfo();

            List<PointF> points = new ArrayList<>();
            // Contour points are flattened in the order getAllContours returns them. Every fixed
            // index below depends on that order and on each contour's point count, and it relies
            // on contour mode being enabled in initDetector.
            for (FaceContour contour : face.getAllContours()) {
                points.addAll(contour.getPoints());
            }

            FaceLandmark leftEyeLandmark = face.getLandmark(FaceLandmark.LEFT_EYE);
            // The landmark position is used when present. Otherwise, if at least 133 contour
            // points exist, a substitute is built by applying GeometryUtil.midpoint to indices 56
            // and 64, then to 60 and 68, then to those two results. With neither, nothing is
            // appended and the size check below fails.
            if (leftEyeLandmark != null) {
                points.add(leftEyeLandmark.getPosition());
            } else if (points.size() >= 133) {
                PointF leftEyeA = points.get(56);
                PointF leftEyeB = points.get(64);
                PointF leftEyeC = points.get(60);
                PointF leftEyeD = points.get(68);
                float[] leftEye = GeometryUtil.midpoint(GeometryUtil.midpoint(new float[]{leftEyeA.x, leftEyeA.y}, new float[]{leftEyeB.x, leftEyeB.y}),
                        GeometryUtil.midpoint(new float[]{leftEyeC.x, leftEyeC.y}, new float[]{leftEyeD.x, leftEyeD.y}));

                points.add(new PointF(leftEye[0], leftEye[1]));
            }

            // Same fallback for the other eye, using indices 72, 80, 76 and 84. It runs after the
            // first eye point may have been appended, so the 133 check then sees a list that can
            // be one longer.
            FaceLandmark rightEyeLandmark = face.getLandmark(FaceLandmark.RIGHT_EYE);
            if (rightEyeLandmark != null) {
                points.add(rightEyeLandmark.getPosition());
            } else if (points.size() >= 133) {
                PointF rightEyeA = points.get(72);
                PointF rightEyeB = points.get(80);
                PointF rightEyeC = points.get(76);
                PointF rightEyeD = points.get(84);
                float[] rightEye = GeometryUtil.midpoint(GeometryUtil.midpoint(new float[]{rightEyeA.x, rightEyeA.y}, new float[]{rightEyeB.x, rightEyeB.y}),
                        GeometryUtil.midpoint(new float[]{rightEyeC.x, rightEyeC.y}, new float[]{rightEyeD.x, rightEyeD.y}));

                points.add(new PointF(rightEye[0], rightEye[1]));
            }

            // Indices up to 134 are read below. When the contours give exactly 133 points, the two
            // appended eye points sit at 133 and 134; with more contour points, those indices hold
            // contour points instead.
            if (points.size() < 135) {
                return null;
            }

            float[] vertexes;

            // Exactly 106 points must be added here, because the normalization loop reads indices
            // 0 to 105 and would throw on a shorter list.
            List<PointF> pointsList = new ArrayList<>(106);

            // Outputs 0 to 32 walk contour indices 30 down to 6, with midpoints inserted between
            // some neighbouring pairs, for example between 29 and 28 at output 2.
            PointF a = points.get(30);
            pointsList.add(a);

            PointF b = points.get(29);
            pointsList.add(b);

            float[] c = GeometryUtil.midpoint(new float[]{points.get(29).x, points.get(29).y},
                    new float[]{points.get(28).x, points.get(28).y});
            pointsList.add(new PointF(c[0], c[1]));

            PointF d = points.get(28);
            pointsList.add(d);

            PointF e = points.get(27);
            pointsList.add(e);

            float[] f = GeometryUtil.midpoint(new float[]{points.get(27).x, points.get(27).y},
                    new float[]{points.get(26).x, points.get(26).y});
            pointsList.add(new PointF(f[0], f[1]));

            PointF g = points.get(26);
            pointsList.add(g);

            float[] h = GeometryUtil.midpoint(new float[]{points.get(26).x, points.get(26).y},
                    new float[]{points.get(25).x, points.get(25).y});
            pointsList.add(new PointF(h[0], h[1]));

            PointF i = points.get(25);
            pointsList.add(i);

            float[] j = GeometryUtil.midpoint(new float[]{points.get(25).x, points.get(25).y},
                    new float[]{points.get(24).x, points.get(24).y});
            pointsList.add(new PointF(j[0], j[1]));

            PointF k = points.get(24);
            pointsList.add(k);

            PointF l = points.get(23);
            pointsList.add(l);

            PointF m = points.get(22);
            pointsList.add(m);

            PointF n = points.get(21);
            pointsList.add(n);

            PointF o = points.get(20);
            pointsList.add(o);

            PointF p = points.get(19);
            pointsList.add(p);

            PointF q = points.get(18);
            pointsList.add(q);

            PointF r = points.get(17);
            pointsList.add(r);

            PointF s = points.get(16);
            pointsList.add(s);

            PointF t = points.get(15);
            pointsList.add(t);

            PointF u = points.get(14);
            pointsList.add(u);

            PointF v = points.get(13);
            pointsList.add(v);

            float[] w = GeometryUtil.midpoint(new float[]{points.get(13).x, points.get(13).y},
                    new float[]{points.get(12).x, points.get(12).y});
            pointsList.add(new PointF(w[0], w[1]));

            PointF x = points.get(12);
            pointsList.add(x);

            PointF y = points.get(11);
            pointsList.add(y);

            float[] z = GeometryUtil.midpoint(new float[]{points.get(11).x, points.get(11).y},
                    new float[]{points.get(10).x, points.get(10).y});
            pointsList.add(new PointF(z[0], z[1]));

            PointF A = points.get(10);
            pointsList.add(A);

            float[] B = GeometryUtil.midpoint(new float[]{points.get(10).x, points.get(10).y},
                    new float[]{points.get(9).x, points.get(9).y});
            pointsList.add(new PointF(B[0], B[1]));

            PointF C = points.get(9);
            pointsList.add(C);

            PointF D = points.get(8);
            pointsList.add(D);

            float[] E = GeometryUtil.midpoint(new float[]{points.get(8).x, points.get(8).y},
                    new float[]{points.get(7).x, points.get(7).y});
            pointsList.add(new PointF(E[0], E[1]));

            PointF F = points.get(7);
            pointsList.add(F);

            PointF G = points.get(6);
            pointsList.add(G);

            // Outputs 33 to 42 take contour indices 36 to 40 in ascending order, then 50 down to
            // 46.
            PointF H = points.get(36);
            pointsList.add(H);

            PointF I = points.get(37);
            pointsList.add(I);

            PointF J = points.get(38);
            pointsList.add(J);

            PointF K = points.get(39);
            pointsList.add(K);

            PointF L = points.get(40);
            pointsList.add(L);

            PointF M = points.get(50);
            pointsList.add(M);

            PointF N = points.get(49);
            pointsList.add(N);

            PointF O = points.get(48);
            pointsList.add(O);

            PointF P = points.get(47);
            pointsList.add(P);

            PointF Q = points.get(46);
            pointsList.add(Q);

            PointF Q1 = points.get(126);
            pointsList.add(Q1);

            // 45
            float[] R = GeometryUtil.midpoint(new float[]{points.get(126).x, points.get(126).y},
                    new float[]{points.get(127).x, points.get(127).y});
            // R itself is never added. S and T each combine R with one end point, so two
            // in-between points are emitted between indices 126 and 127. The numbered comments
            // count output positions from one, so S lands at zero-based output 44.
            float[] S = GeometryUtil.midpoint(new float[]{points.get(126).x, points.get(126).y}, R);
            pointsList.add(new PointF(S[0], S[1]));

            float[] T = GeometryUtil.midpoint(new float[]{points.get(127).x, points.get(127).y}, R);
            pointsList.add(new PointF(T[0], T[1]));

            PointF U = points.get(127);
            pointsList.add(U);

            // 48
            float[] V = GeometryUtil.midpoint(new float[]{points.get(128).x, points.get(128).y},
                    new float[]{points.get(129).x, points.get(129).y});
            // Same pattern for 128 and 129. Point 128 itself is not emitted here; it is added
            // later as HH and again as JJ.
            float[] W = GeometryUtil.midpoint(new float[]{points.get(128).x, points.get(128).y}, V);
            pointsList.add(new PointF(W[0], W[1]));

            float[] X = GeometryUtil.midpoint(new float[]{points.get(129).x, points.get(129).y}, V);
            pointsList.add(new PointF(X[0], X[1]));

            PointF Y = points.get(129);
            pointsList.add(Y);

            // 51
            float[] Z = GeometryUtil.midpoint(new float[]{points.get(129).x, points.get(129).y},
                    new float[]{points.get(130).x, points.get(130).y});
            // Same pattern between 129 and 130, without emitting 130 here; 130 appears later as II
            // and KK.
            float[] aA = GeometryUtil.midpoint(new float[]{points.get(129).x, points.get(129).y}, Z);
            pointsList.add(new PointF(aA[0], aA[1]));

            float[] bB = GeometryUtil.midpoint(new float[]{points.get(130).x, points.get(130).y}, Z);
            pointsList.add(new PointF(bB[0], bB[1]));

            // Zero-based outputs 52 to 63 take every second index from 56 to 86 but skip 60, 68,
            // 76 and 84, which are added separately further down.
            PointF cC = points.get(56);
            pointsList.add(cC);

            PointF dD = points.get(58);
            pointsList.add(dD);

            PointF eE = points.get(62);
            pointsList.add(eE);

            PointF fF = points.get(64);
            pointsList.add(fF);

            PointF gG = points.get(66);
            pointsList.add(gG);

            PointF hH = points.get(70);
            pointsList.add(hH);

            PointF iI = points.get(72);
            pointsList.add(iI);

            PointF jJ = points.get(74);
            pointsList.add(jJ);

            PointF kK = points.get(78);
            pointsList.add(kK);

            PointF lL = points.get(80);
            pointsList.add(lL);

            PointF mM = points.get(82);
            pointsList.add(mM);

            PointF nN = points.get(86);
            pointsList.add(nN);

            PointF oO = points.get(42);
            pointsList.add(oO);

            PointF pP = points.get(43);
            pointsList.add(pP);

            PointF qQ = points.get(44);
            pointsList.add(qQ);

            PointF rR = points.get(45);
            pointsList.add(rR);

            PointF sS = points.get(55);
            pointsList.add(sS);

            PointF tT = points.get(54);
            pointsList.add(tT);

            PointF uU = points.get(53);
            pointsList.add(uU);

            PointF vV = points.get(52);
            pointsList.add(vV);

            PointF wW = points.get(60);
            pointsList.add(wW);

            PointF xX = points.get(68);
            pointsList.add(xX);

            // Index 133 is read here and again for ffF, and index 134 is read for BB and again for
            // ggG, so each of these source points appears twice in the output.
            PointF yY = points.get(133);
            pointsList.add(yY);

            PointF zZ = points.get(76);
            pointsList.add(zZ);

            PointF AA = points.get(84);
            pointsList.add(AA);

            PointF BB = points.get(134);
            pointsList.add(BB);

            // Two points between indices 64 and 72, built the same way as S and T; EE itself is
            // not added.
            float[] EE = GeometryUtil.midpoint(new float[]{points.get(64).x, points.get(64).y},
                    new float[]{points.get(72).x, points.get(72).y});
            float[] FF = GeometryUtil.midpoint(new float[]{points.get(64).x, points.get(64).y}, EE);
            pointsList.add(new PointF(FF[0], FF[1]));

            float[] GG = GeometryUtil.midpoint(new float[]{points.get(72).x, points.get(72).y}, EE);
            pointsList.add(new PointF(GG[0], GG[1]));

            // HH and JJ both read index 128, and II and KK both read index 130, so outputs 80 and
            // 82 are equal, as are outputs 81 and 83.
            PointF HH = points.get(128);
            pointsList.add(HH);

            PointF II = points.get(130);
            pointsList.add(II);

            PointF JJ = points.get(128);
            pointsList.add(JJ);

            PointF KK = points.get(130);
            pointsList.add(KK);

            PointF LL = points.get(88);
            pointsList.add(LL);

            PointF MM = points.get(90);
            pointsList.add(MM);

            PointF NN = points.get(92);
            pointsList.add(NN);

            PointF OO = points.get(93);
            pointsList.add(OO);

            PointF PP = points.get(94);
            pointsList.add(PP);

            PointF QQ = points.get(96);
            pointsList.add(QQ);

            PointF RR = points.get(98);
            pointsList.add(RR);

            PointF SS = points.get(118);
            pointsList.add(SS);

            PointF TT = points.get(120);
            pointsList.add(TT);

            PointF UU = points.get(121);
            pointsList.add(UU);

            PointF VV = points.get(122);
            pointsList.add(VV);

            PointF WW = points.get(124);
            pointsList.add(WW);

            PointF XX = points.get(99);
            pointsList.add(XX);

            PointF YY = points.get(101);
            pointsList.add(YY);

            PointF ZZ = points.get(103);
            pointsList.add(ZZ);

            PointF aaA = points.get(105);
            pointsList.add(aaA);

            PointF bbB = points.get(107);
            pointsList.add(bbB);

            PointF ccC = points.get(109);
            pointsList.add(ccC);

            PointF ddD = points.get(112);
            pointsList.add(ddD);

            PointF eeE = points.get(114);
            pointsList.add(eeE);

            // 105
            PointF ffF = points.get(133);
            pointsList.add(ffF);

            PointF ggG = points.get(134);
            pointsList.add(ggG);

            // Interleaved x,y pairs: point n occupies slots 2n and 2n+1, for 212 floats in all.
            vertexes = new float[106 * 2];

            // map back to the unrotated bitmap and normalize to [0, 1]
            for (int index = 0; index < 106; index++) {
                // Within one search, detectWithRotation changes the index only on empty results,
                // before resubmitting, and calls here only with 0 to 3. Here the index therefore
                // still names the angle that produced these results. Example for case 1 with a
                // 400x300 bitmap: a point at (100, 50) gives x = 50/400 = 0.125 and y = (300 -
                // 100)/300 ≈ 0.667.
                switch (rotationIndex) {
                    case 0:
                        vertexes[index * 2] = pointsList.get(index).x / width;
                        vertexes[index * 2 + 1] = pointsList.get(index).y / height;
                        break;
                    case 1:
                        vertexes[index * 2] = pointsList.get(index).y / width;
                        vertexes[index * 2 + 1] = (height - pointsList.get(index).x) / height;
                        break;
                    case 2:
                        // With the same 400x300 bitmap, (100, 50) gives x = (400 - 100)/400 = 0.75
                        // and y = (300 - 50)/300 ≈ 0.833.
                        vertexes[index * 2] = (width - pointsList.get(index).x) / width;
                        vertexes[index * 2 + 1] = (height - pointsList.get(index).y) / height;
                        break;
                    case 3:
                        // With the same 400x300 bitmap, (100, 50) gives x = (400 - 50)/400 = 0.875
                        // and y = 100/300 ≈ 0.333.
                        vertexes[index * 2] = (width - pointsList.get(index).y) / width;
                        vertexes[index * 2 + 1] = pointsList.get(index).x / height;
                        break;
                }
            }

            FacePoints facePoints = new FacePoints();
            facePoints.setPoints(vertexes);

            // facePointsCopy gets its own array through Arrays.copyOf, so writing into one vertex
            // array leaves the other unchanged.
            FacePoints facePointsCopy = new FacePoints();
            facePointsCopy.setPoints(Arrays.copyOf(vertexes, vertexes.length));

            faceInfo.facePoints = facePoints;
            faceInfo.facePointsCopy = facePointsCopy;
            faceInfo.faceId = face.hashCode();
            // The box is in the rotated image too, so it is mapped back as the points are above.
            Rect box = face.getBoundingBox();
            int bw = bitmap.getWidth(), bh = bitmap.getHeight();
            // Entries follow rotationAngles order and stay in pixels, unlike the normalized
            // points. Example for index 1 with bh 300 and a box with left 10, top 20, right 110
            // and bottom 220: the result is (20, 190, 220, 290), the same swap and flip as case 1
            // of the point switch.
            Rect[] unrotated = {box, new Rect(box.top, bh - box.right, box.bottom, bh - box.left),
                    new Rect(bw - box.right, bh - box.bottom, bw - box.left, bh - box.top),
                    new Rect(bw - box.bottom, box.left, bw - box.top, box.right)};
            faceInfo.rect = unrotated[rotationIndex];

            faceInfos.add(faceInfo);
        }

        // A non-null result is never empty, because this is only reached with a non-empty
        // detectResult and each face either adds one entry or ends the call with null.
        return faceInfos.toArray(new SgFaceInfo[0]);
    }

    /**
     * Runs on every detect call and creates the shared detectAsync client the first time only.
     */
    private void initDetector() {
        if (detectAsync != null) {
            return;
        }
        // Contour mode supplies the points buildFaceInfos indexes, and landmark mode supplies the
        // eye positions it prefers. Without contours, every face would fail the 135-point check.
        FaceDetectorOptions.Builder options = new FaceDetectorOptions.Builder();
        options.setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL);   //检测人脸关键点
        options.setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL);         //检测人脸的轮廓点
        detectAsync = FaceDetection.getClient(options.build());
    }

    /**
     * Submits the bitmap at rotationAngles[rotationIndex]. While results are empty, it advances
     * the index and calls itself again from the success listener, so one detect call makes at most
     * four submissions.
     */
    private void detectWithRotation(Bitmap bitmap, FaceDetectCallback callback) {
        // Reached with rotationIndex 4 after the 270-degree attempt also found nothing.
        if (rotationIndex < 0 || rotationIndex >= rotationAngles.length) {
            // Like the other outcomes, this null is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onFaceDetected(null);
                }
            });
            return;
        }

        // fromBitmap takes the rotation in degrees, and ML Kit reports positions in the frame
        // rotated by that amount; buildFaceInfos maps them back.
        detectAsync.process(InputImage.fromBitmap(bitmap, rotationAngles[rotationIndex])).addOnSuccessListener(results -> {
            if (results.isEmpty()) {
                // no face found, try the next rotation
                rotationIndex++;
                detectWithRotation(bitmap, callback);
                return;
            }
            // buildFaceInfos may return null here, and the callback then receives null just as it
            // does on failure.
            SgFaceInfo[] sgFaceInfos = buildFaceInfos(results, bitmap);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onFaceDetected(sgFaceInfos);
                }
            });

        }).addOnFailureListener(e -> {
            // A failure at any angle ends the search with null; the remaining rotations are not
            // tried.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onFaceDetected(null);
                }
            });

        });
    }


    /**
     * Returns at once. The started thread only prepares the detector, resets the state and submits
     * the first attempt, and the outcome arrives later through callback on the main thread. A null
     * callback is accepted and the result is then dropped.
     */
    public void detect(Bitmap bitmap, FaceDetectCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                initDetector();
                // Reset before each search, so a previous call that ended at index 4 does not make
                // this one report null at once.
                rotationIndex = 0;
                detectWithRotation(bitmap, callback);
            }
        }.start();
    }


    /**
     * Receives null when detection fails, when no rotation finds a face, or when a face has too
     * few points. Otherwise it receives one SgFaceInfo per detected face.
     */
    public interface FaceDetectCallback {
        void onFaceDetected(SgFaceInfo[] sgFaceInfos);
    }

}
