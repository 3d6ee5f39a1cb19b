/*
 * Runs ML Kit face detection on NV21 camera frames and turns each detected face into an SgFaceInfo
 * whose 106 points are scaled to the preview view. A single shared instance comes from
 * getInstance. setRotation and setViewport store the frame rotation, the scale and the crop
 * offsets that every later detect relies on, so both should be set before detecting. detect builds
 * the ML Kit client on first use and submits the frame. On success it passes the faces to convert,
 * which concatenates contour points and eye positions, picks or interpolates 106 of them, and maps
 * each through mapX and mapY using the current device orientation before dividing by the view
 * size.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.DeviceOrientationListener;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FaceDetector {

    /**
     * Single-method callback, so callers can pass a lambda; detect always hands it a non-null
     * array with one element per converted face, in ML Kit's order.
     */
    public interface Callback2 {
        void onResult(SgFaceInfo[] faceInfos);
    }

    /**
     * Created on demand by getInstance and shared by all callers, so every field below is shared
     * state too.
     */
    private static FaceDetector              instance;
    /**
     * ML Kit client, null until init runs, either directly or from the first detect; init builds
     * it at most once.
     */
    private        com.google.mlkit.vision.face.FaceDetector faceDetector;
    /**
     * viewWidth and viewHeight are the preview size from setViewport; convert divides by them, so
     * before setViewport they are 0 and the normalized coordinates come out infinite or NaN.
     */
    private        int                       viewWidth;
    private        int                       viewHeight;
    /**
     * Image-to-view factor set by setViewport; it stays 1 until then, so points stay in image
     * pixels.
     */
    private float scale = 1.0f;
    /**
     * mapX and mapY scale every coordinate through here before subtracting the crop offset.
     */
    public float scaleValue(float v) {
        return v * scale;
    }
    /**
     * offsetX and offsetY are the pixels cut off the left or top of the scaled image where it
     * overflows the view; setViewport leaves both non-negative and at most one of them nonzero.
     */
    private        float                     offsetX;
    private        float                     offsetY;
    /**
     * Rotation in degrees given to each InputImage; 0 until setRotation is called.
     */
    private        int                       rotation;
    /**
     * When true, mapX reflects horizontal positions against a view edge chosen by orientation;
     * mapY ignores it.
     */
    private        boolean                   mirror;


    /**
     * Returns one SgFaceInfo per face in the order ML Kit lists them, or null as soon as any face
     * yields too few points, which discards the faces already converted; detect turns that null
     * into an empty array.
     */
    private SgFaceInfo[] convert(List<Face> faces) {
        List<SgFaceInfo> list = new ArrayList<>();
        for (Iterator iterator = faces.iterator(); iterator.hasNext(); ) {
            Face face = (Face) iterator.next();
            SgFaceInfo faceInfo = new SgFaceInfo();
            // Contours are concatenated in the order getAllContours returns them, so every fixed
            // index below depends on that order and on each contour's point count; with 133
            // contour points the left eye lands at index 133 and the right eye at 134.
            List<PointF> allPoints = new ArrayList<>();
            for (FaceContour contour : face.getAllContours()) {
                allPoints.addAll(contour.getPoints());
            }
            // The eye estimate reads contour indices up to 68 (84 for the right eye), so it runs
            // only with at least 133 points; otherwise nothing is appended for that eye.
            FaceLandmark leftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
            if (leftEye != null) {
                allPoints.add(leftEye.getPosition());
            } else if (allPoints.size() >= 133) {
                // No eye landmark: estimate it from four points of the eye contour
                float[] tmp = GeometryUtil.midpoint(GeometryUtil.midpoint(
                        new float[]{allPoints.get(56).x, allPoints.get(56).y},
                        new float[]{allPoints.get(64).x, allPoints.get(64).y}),
                        GeometryUtil.midpoint(
                                new float[]{allPoints.get(60).x, allPoints.get(60).y},
                                new float[]{allPoints.get(68).x, allPoints.get(68).y}));
                // The estimate is the midpoint of two midpoints, which is the average of the four
                // points: for (0,0), (4,0), (2,2) and (2,-2) both inner midpoints are (2,0), so
                // (2,0) is appended.
                allPoints.add(new PointF(tmp[0], tmp[1]));
            }
            FaceLandmark rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
            if (rightEye != null) {
                allPoints.add(rightEye.getPosition());
            } else if (allPoints.size() >= 133) {
                // Same estimate for the right eye from indices 72, 80, 76 and 84; it is appended
                // after any left-eye point, keeping left before right.
                float[] tmp = GeometryUtil.midpoint(GeometryUtil.midpoint(
                        new float[]{allPoints.get(72).x, allPoints.get(72).y},
                        new float[]{allPoints.get(80).x, allPoints.get(80).y}),
                        GeometryUtil.midpoint(
                                new float[]{allPoints.get(76).x, allPoints.get(76).y},
                                new float[]{allPoints.get(84).x, allPoints.get(84).y}));
                allPoints.add(new PointF(tmp[0], tmp[1]));
            }
            // The highest index read below is 134, so 135 points is the minimum; a face with fewer
            // makes the whole call return null.
            if (allPoints.size() >= 135) {
                // points holds the 106-point layout; pos interleaves it as x0, y0, x1, y1 and so
                // on, so it holds 212 floats.
                PointF points[] = new PointF[106];
                float pos[] = new float[106 * 2];
                float[] mid;
                // Points 0 to 32 walk contour indices 30 down to 6 and insert eight midpoints
                // between some neighbours (points[2] lies between 29 and 28), giving 25 + 8 = 33
                // slots.
                points[0] = allPoints.get(30);
                points[1] = allPoints.get(29);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(29).x, allPoints.get(29).y}, new float[]{allPoints.get(28).x, allPoints.get(28).y});
                points[2] = new PointF(mid[0], mid[1]);
                points[3] = allPoints.get(28);
                points[4] = allPoints.get(27);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(27).x, allPoints.get(27).y}, new float[]{allPoints.get(26).x, allPoints.get(26).y});
                points[5] = new PointF(mid[0], mid[1]);
                points[6] = allPoints.get(26);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(26).x, allPoints.get(26).y}, new float[]{allPoints.get(25).x, allPoints.get(25).y});
                points[7] = new PointF(mid[0], mid[1]);
                points[8] = allPoints.get(25);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(25).x, allPoints.get(25).y}, new float[]{allPoints.get(24).x, allPoints.get(24).y});
                points[9] = new PointF(mid[0], mid[1]);
                points[10] = allPoints.get(24);
                points[11] = allPoints.get(23);
                points[12] = allPoints.get(22);
                points[13] = allPoints.get(21);
                points[14] = allPoints.get(20);
                points[15] = allPoints.get(19);
                points[16] = allPoints.get(18);
                points[17] = allPoints.get(17);
                points[18] = allPoints.get(16);
                points[19] = allPoints.get(15);
                points[20] = allPoints.get(14);
                points[21] = allPoints.get(13);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(13).x, allPoints.get(13).y}, new float[]{allPoints.get(12).x, allPoints.get(12).y});
                points[22] = new PointF(mid[0], mid[1]);
                points[23] = allPoints.get(12);
                points[24] = allPoints.get(11);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(11).x, allPoints.get(11).y}, new float[]{allPoints.get(10).x, allPoints.get(10).y});
                points[25] = new PointF(mid[0], mid[1]);
                points[26] = allPoints.get(10);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(10).x, allPoints.get(10).y}, new float[]{allPoints.get(9).x, allPoints.get(9).y});
                points[27] = new PointF(mid[0], mid[1]);
                points[28] = allPoints.get(9);
                points[29] = allPoints.get(8);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(8).x, allPoints.get(8).y}, new float[]{allPoints.get(7).x, allPoints.get(7).y});
                points[30] = new PointF(mid[0], mid[1]);
                points[31] = allPoints.get(7);
                points[32] = allPoints.get(6);
                // Points 33 to 42 take indices 36 to 40 in order, then 50 down to 46.
                points[33] = allPoints.get(36);
                points[34] = allPoints.get(37);
                points[35] = allPoints.get(38);
                points[36] = allPoints.get(39);
                points[37] = allPoints.get(40);
                points[38] = allPoints.get(50);
                points[39] = allPoints.get(49);
                points[40] = allPoints.get(48);
                points[41] = allPoints.get(47);
                points[42] = allPoints.get(46);
                // Points 43 to 51 add quarter points along three segments: with 126 at (0,0) and
                // 127 at (8,0), mid1 is (4,0), so points[44] is (2,0) and points[45] is (6,0).
                points[43] = allPoints.get(126);
                float[] mid1 = GeometryUtil.midpoint(new float[]{allPoints.get(126).x, allPoints.get(126).y}, new float[]{allPoints.get(127).x, allPoints.get(127).y});
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(126).x, allPoints.get(126).y}, mid1);
                points[44] = new PointF(mid[0], mid[1]);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(127).x, allPoints.get(127).y}, mid1);
                points[45] = new PointF(mid[0], mid[1]);
                points[46] = allPoints.get(127);
                mid1 = GeometryUtil.midpoint(new float[]{allPoints.get(128).x, allPoints.get(128).y}, new float[]{allPoints.get(129).x, allPoints.get(129).y});
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(128).x, allPoints.get(128).y}, mid1);
                points[47] = new PointF(mid[0], mid[1]);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(129).x, allPoints.get(129).y}, mid1);
                points[48] = new PointF(mid[0], mid[1]);
                points[49] = allPoints.get(129);
                mid1 = GeometryUtil.midpoint(new float[]{allPoints.get(129).x, allPoints.get(129).y}, new float[]{allPoints.get(130).x, allPoints.get(130).y});
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(129).x, allPoints.get(129).y}, mid1);
                points[50] = new PointF(mid[0], mid[1]);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(130).x, allPoints.get(130).y}, mid1);
                points[51] = new PointF(mid[0], mid[1]);
                // Points 52 to 63 sample the eye contours at every second or fourth index, from 56
                // up to 86.
                points[52] = allPoints.get(56);
                points[53] = allPoints.get(58);
                points[54] = allPoints.get(62);
                points[55] = allPoints.get(64);
                points[56] = allPoints.get(66);
                points[57] = allPoints.get(70);
                points[58] = allPoints.get(72);
                points[59] = allPoints.get(74);
                points[60] = allPoints.get(78);
                points[61] = allPoints.get(80);
                points[62] = allPoints.get(82);
                points[63] = allPoints.get(86);
                points[64] = allPoints.get(42);
                points[65] = allPoints.get(43);
                points[66] = allPoints.get(44);
                points[67] = allPoints.get(45);
                points[68] = allPoints.get(55);
                points[69] = allPoints.get(54);
                points[70] = allPoints.get(53);
                points[71] = allPoints.get(52);
                points[72] = allPoints.get(60);
                points[73] = allPoints.get(68);
                // Index 133 is the appended left eye when the contours supplied exactly 133
                // points; it and 134 are used again as points[104] and points[105].
                points[74] = allPoints.get(133);
                points[75] = allPoints.get(76);
                points[76] = allPoints.get(84);
                points[77] = allPoints.get(134);
                // points[78] and points[79] sit a quarter and three quarters of the way from index
                // 64 to index 72, by the same quarter-point construction.
                float[] mid2 = GeometryUtil.midpoint(new float[]{allPoints.get(64).x, allPoints.get(64).y}, new float[]{allPoints.get(72).x, allPoints.get(72).y});
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(64).x, allPoints.get(64).y}, mid2);
                points[78] = new PointF(mid[0], mid[1]);
                mid = GeometryUtil.midpoint(new float[]{allPoints.get(72).x, allPoints.get(72).y}, mid2);
                points[79] = new PointF(mid[0], mid[1]);
                points[80] = allPoints.get(128);
                points[81] = allPoints.get(130);
                points[82] = allPoints.get(128);
                points[83] = allPoints.get(130);
                points[84] = allPoints.get(88);
                points[85] = allPoints.get(90);
                points[86] = allPoints.get(92);
                points[87] = allPoints.get(93);
                points[88] = allPoints.get(94);
                points[89] = allPoints.get(96);
                points[90] = allPoints.get(98);
                points[91] = allPoints.get(118);
                points[92] = allPoints.get(120);
                points[93] = allPoints.get(121);
                points[94] = allPoints.get(122);
                points[95] = allPoints.get(124);
                points[96] = allPoints.get(99);
                points[97] = allPoints.get(101);
                points[98] = allPoints.get(103);
                points[99] = allPoints.get(105);
                points[100] = allPoints.get(107);
                points[101] = allPoints.get(109);
                points[102] = allPoints.get(112);
                points[103] = allPoints.get(114);
                points[104] = allPoints.get(133);
                points[105] = allPoints.get(134);

                // Orientations 1 and 2 swap axes: a point's y goes through mapX and is divided by
                // viewHeight, and its x through mapY and by viewWidth; e.g. orientation 0, no
                // mirror, scale 3, offsetX 180, viewWidth 1080 and x 200 give (600 - 180) / 1080,
                // about 0.389.
                for (int i = 0; i < 106; ++i) {
                    if (DeviceOrientationListener.orientation == 1 || DeviceOrientationListener.orientation == 2) {
                        pos[2 * i] = this.mapX(points[i].y) / (float) this.viewHeight;
                        pos[2 * i + 1] = this.mapY(points[i].x) / (float) this.viewWidth;
                    } else {
                        pos[2 * i] = this.mapX(points[i].x) / (float) this.viewWidth;
                        pos[2 * i + 1] = this.mapY(points[i].y) / (float) this.viewHeight;
                    }
                }

                // The copy gets its own array from Arrays.copyOf, so the two FacePoints never
                // share pos.
                FacePoints facePoints = new FacePoints();
                facePoints.setPoints(pos);
                FacePoints facePointsC = new FacePoints();
                facePointsC.setPoints(Arrays.copyOf(pos, pos.length));
                faceInfo.facePoints = facePoints;
                faceInfo.facePointsCopy = facePointsC;
                faceInfo.faceId = face.hashCode();
                // The bounding box stays in ML Kit's image pixels; only the points are mapped and
                // normalized.
                faceInfo.rect = face.getBoundingBox();
                faceInfo.confidence = face.getHeadEulerAngleZ();
                faceInfo.yaw = face.getHeadEulerAngleY();
                list.add(faceInfo);
            } else {
                return null;
            }
        }
        return list.toArray(new SgFaceInfo[0]);
    }


    /**
     * Builds the shared instance on first call, with the second check inside the class lock so
     * that concurrent first calls create only one; it does not call init.
     */
    public static FaceDetector getInstance() {
        if (FaceDetector.instance == null) {
            synchronized (FaceDetector.class) {
                if (FaceDetector.instance == null) {
                    FaceDetector.instance = new FaceDetector();
                }
            }
        }
        return FaceDetector.instance;
    }

    /**
     * Returns without calling back only when data is null; the detector is built on first use if
     * init has not run yet. Otherwise the callback always comes, with an empty array for no faces,
     * a detection failure, or any face with too few points, so the camera (which draws on each
     * result) goes on drawing frames without a face.
     */
    public void detect(final byte[] data, final int width, final int height, final Callback2 callback) {
        if (data == null) {
            return;
        }
        // Lazy init lets detect work without an explicit init call; init checks again under its
        // own lock.
        if (this.faceDetector == null) {
            init();
        }
        // 17 is the NV21 image format
        InputImage image = InputImage.fromByteBuffer(ByteBuffer.wrap(data), width, height, this.rotation, InputImage.IMAGE_FORMAT_NV21);
        // process is asynchronous, so detect returns before the callback runs; the rotation was
        // already read into the image above.
        this.faceDetector.process(image).addOnSuccessListener(results -> {
            // convert runs inside the listener and so uses the viewport, mirror and orientation
            // current when the result arrives, not when the frame was submitted.
            SgFaceInfo[] faceInfos = results.isEmpty() ? null : this.convert(results);
            callback.onResult(faceInfos != null ? faceInfos : new SgFaceInfo[0]);
        }).addOnFailureListener(e -> callback.onResult(new SgFaceInfo[0]));
    }

    /**
     * Init the face detector
     */
    public synchronized void init() {
        // Synchronized together with the null check, so concurrent callers build one client;
        // landmark mode supplies the eye positions and contour mode the points convert indexes.
        if (this.faceDetector == null) {
            FaceDetectorOptions.Builder builder = new FaceDetectorOptions.Builder();
            builder.setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL);
            builder.setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL);
            this.faceDetector = FaceDetection.getClient(builder.build());
        }
    }

    /**
     * detect reads this when it builds each InputImage, so it affects only frames submitted
     * afterwards.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Scales an image coordinate, subtracts the crop offset and, when mirrored, reflects it
     * against a view edge; mirrored orientations 1 and 2 use offsetY and viewHeight because
     * convert feeds a point's y there. E.g. mirrored, orientation 0, viewWidth 1080, scale 3,
     * offsetX 180 and x 200 give 1080 - (600 - 180) = 660.
     */
    public float mapX(float x) {
        if (this.mirror) {
            if (DeviceOrientationListener.orientation == 1) {
                return this.viewHeight - (this.scaleValue(x) - this.offsetY);
            }
            if (DeviceOrientationListener.orientation == 2) {
                return this.scaleValue(x) - this.offsetY;
            }
            if (DeviceOrientationListener.orientation == 3) {
                return this.scaleValue(x) - this.offsetX;
            }
            return this.viewWidth - (this.scaleValue(x) - this.offsetX);
        }
        return this.scaleValue(x) - this.offsetX;
    }

    /**
     * Reflects whether or not mirror is set: orientation 1 flips against viewWidth and 3 against
     * viewHeight, while 2 and any other value only scale and offset. E.g. orientation 3,
     * viewHeight 1920, scale 3, offsetY 0 and y 100 give 1920 - 300 = 1620.
     */
    public float mapY(final float y) {
        if (DeviceOrientationListener.orientation == 1) {
            return this.viewWidth - (this.scaleValue(y) - this.offsetX);
        }
        if (DeviceOrientationListener.orientation == 2) {
            return this.scaleValue(y) - this.offsetX;
        }
        if (DeviceOrientationListener.orientation == 3) {
            return this.viewHeight - (this.scaleValue(y) - this.offsetY);
        }
        return this.scaleValue(y) - this.offsetY;
    }

    /**
     * Scales the image to fill the view and crops the overflow equally on both sides. E.g. a
     * 1080x1920 view (ratio 0.5625) with a 480x640 image (0.75) takes the else branch: scale =
     * 1920 / 640 = 3, the scaled width of 1440 overflows by 360, so offsetX = 180.
     */
    public void setViewport(final int viewWidth, final int viewHeight, final int imageWidth, final int imageHeight, final boolean mirror) {
        // A zero or negative image size leaves all earlier viewport state, mirror included,
        // unchanged.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        this.mirror = mirror;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        final float viewAspectRatio = viewWidth / (float) viewHeight;
        final float imageAspectRatio = imageWidth / (float) imageHeight;
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
        if (viewAspectRatio > imageAspectRatio) {
            final float scale = viewWidth / (float) imageWidth;
            this.scale = scale;
            // viewWidth / imageAspectRatio is the scaled image height; half its excess over
            // viewHeight is trimmed from the top.
            this.offsetY = (viewWidth / imageAspectRatio - viewHeight) / 2.0f;
        } else {
            final float scale2 = viewHeight / (float) imageHeight;
            this.scale = scale2;
            this.offsetX = (viewHeight * imageAspectRatio - viewWidth) / 2.0f;
        }
    }

    public static void reset() {
        // Nothing to do.
    }

    public static void release() {
        // Nothing to do.
    }
}
