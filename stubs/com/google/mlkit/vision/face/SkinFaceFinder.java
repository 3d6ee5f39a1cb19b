/*
 * Part of the stand-in for Google ML Kit face detection, which needs a native model that can't run here.
 * A face is a large connected skin-coloured region of a coarse grid laid over the upright (rotated) image;
 * the non-skin blobs it encloses are taken as eyes, brows and mouth. From the region's outline and those
 * blobs (or face proportions where none are found) it places ML Kit's 15 contours, 133 points in ML Kit's
 * order, and the two eye landmarks, in pixels of the upright image. "Left" is the image's left, as the
 * app's 133-to-106 mapping reads ML Kit's output.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SkinFaceFinder {

    /** Grid cells along the longer side of the image. */
    private static final int MAX_GRID = 200;
    /** Smallest face width as a part of the image width (ML Kit's default minFaceSize). */
    private static final float MIN_FACE_WIDTH = 0.1f;
    /** Skin further below the top than this many face widths is taken as neck. */
    private static final float MAX_FACE_ASPECT = 1.45f;

    private SkinFaceFinder() {
    }

    /** An enclosed non-skin blob, in upright pixels. */
    private static final class Blob {
        int area;
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE, sx, sy;

        float cx() { return sx / area; }
        float cy() { return sy / area; }
        boolean wide() { return x1 - x0 >= y1 - y0; }
    }

    static List<Face> find(InputImage image, FaceDetectorOptions options) {
        int w = image.getWidth();
        int h = image.getHeight();
        int rot = image.getRotationDegrees();
        int uw = rot % 180 == 0 ? w : h;
        int uh = rot % 180 == 0 ? h : w;
        int step = Math.max(1, (Math.max(uw, uh) + MAX_GRID - 1) / MAX_GRID);
        int gw = uw / step;
        int gh = uh / step;
        List<Face> faces = new ArrayList<>();
        if (gw < 1 || gh < 1) {
            return faces;
        }
        boolean[] skin = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                float ux = (gx + 0.5f) * step;
                float uy = (gy + 0.5f) * step;
                // upright point back to the input: the inverse of a clockwise turn by rot
                float x = rot == 90 ? uy : rot == 180 ? w - ux : rot == 270 ? w - uy : ux;
                float y = rot == 90 ? h - ux : rot == 180 ? h - uy : rot == 270 ? ux : uy;
                int px = Math.min(w - 1, Math.max(0, (int) x));
                int py = Math.min(h - 1, Math.max(0, (int) y));
                skin[gy * gw + gx] = isSkin(image, px, py);
            }
        }

        // connected skin regions, largest first (ties keep scan order)
        int[] label = new int[gw * gh];
        int[] queue = new int[gw * gh];
        List<int[]> regions = new ArrayList<>(); // {label, area, gx0, gy0, gx1, gy1}
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            int[] r = {regions.size() + 1, 0, gw, gh, -1, -1};
            label[start] = r[0];
            int head = 0, tail = 0;
            queue[tail++] = start;
            while (head < tail) {
                int c = queue[head++];
                int cx = c % gw, cy = c / gw;
                r[1]++;
                r[2] = Math.min(r[2], cx); r[3] = Math.min(r[3], cy);
                r[4] = Math.max(r[4], cx); r[5] = Math.max(r[5], cy);
                int[] next = {cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && label[n] == 0) {
                        label[n] = r[0];
                        queue[tail++] = n;
                    }
                }
            }
            regions.add(r);
        }
        regions.sort((a, b) -> b[1] - a[1]);

        for (int[] r : regions) {
            Face face = faceOf(r, label, gw, uw, step, options);
            if (face != null) {
                faces.add(face);
            }
        }
        return faces;
    }

    private static boolean isSkin(InputImage image, int x, int y) {
        int red, green, blue;
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int c = bitmap.getPixel(x, y);
            if ((c >>> 24) < 128) {
                return false;
            }
            red = (c >> 16) & 0xff;
            green = (c >> 8) & 0xff;
            blue = c & 0xff;
        } else {
            // NV21: full-size Y plane, then V,U pairs for each 2x2 block
            ByteBuffer data = image.getByteBuffer();
            int w = image.getWidth();
            int uv = w * image.getHeight() + (y >> 1) * w + (x & ~1);
            float luma = data.get(y * w + x) & 0xff;
            float v = (data.get(uv) & 0xff) - 128;
            float u = (data.get(uv + 1) & 0xff) - 128;
            red = (int) (luma + 1.402f * v);
            green = (int) (luma - 0.344f * u - 0.714f * v);
            blue = (int) (luma + 1.772f * u);
        }
        // YCbCr skin box (Chai and Ngan) with a floor on brightness, so dark features and dark brown hair are not skin
        float luma = 0.299f * red + 0.587f * green + 0.114f * blue;
        float cb = 128 - 0.168736f * red - 0.331264f * green + 0.5f * blue;
        float cr = 128 + 0.5f * red - 0.418688f * green - 0.081312f * blue;
        return luma >= 60 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 && red > blue;
    }

    private static Face faceOf(int[] r, int[] label, int gw, int uw, int step, FaceDetectorOptions options) {
        int gx0 = r[2], gy0 = r[3];
        int bw = r[4] - gx0 + 1;
        int bh = Math.min(r[5] - gy0 + 1, Math.round(MAX_FACE_ASPECT * bw));
        if (bw * step < MIN_FACE_WIDTH * uw || bw < 8 || bh < 8 || bh < 0.6f * bw) {
            return null;
        }
        // inside the box: cells of other labels reached from the box edge are outside, the rest are holes
        int n = bw * bh;
        boolean[] in = new boolean[n];
        boolean[] outside = new boolean[n];
        int[] queue = new int[n];
        int head = 0, tail = 0;
        for (int i = 0; i < n; i++) {
            int lx = i % bw, ly = i / bw;
            in[i] = label[(gy0 + ly) * gw + gx0 + lx] == r[0];
            if (!in[i] && (lx == 0 || ly == 0 || lx == bw - 1 || ly == bh - 1)) {
                outside[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int c = queue[head++];
            int lx = c % bw, ly = c / bw;
            int[] next = {lx > 0 ? c - 1 : -1, lx < bw - 1 ? c + 1 : -1, ly > 0 ? c - bw : -1, ly < bh - 1 ? c + bw : -1};
            for (int m : next) {
                if (m >= 0 && !in[m] && !outside[m]) {
                    outside[m] = true;
                    queue[tail++] = m;
                }
            }
        }
        int filled = 0;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < n; i++) {
            if (!outside[i]) {
                filled++;
                sumX += i % bw + 0.5f;
                sumY += i / bw + 0.5f;
            }
        }
        if (filled < 0.45f * n) {
            return null;
        }
        // holes as blobs, in upright pixels
        List<Blob> blobs = new ArrayList<>();
        boolean[] seen = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (in[i] || outside[i] || seen[i]) {
                continue;
            }
            Blob blob = new Blob();
            head = 0;
            tail = 0;
            queue[tail++] = i;
            seen[i] = true;
            while (head < tail) {
                int c = queue[head++];
                int lx = c % bw, ly = c / bw;
                float px = (gx0 + lx) * step, py = (gy0 + ly) * step;
                blob.area++;
                blob.sx += px + step / 2f;
                blob.sy += py + step / 2f;
                blob.x0 = Math.min(blob.x0, px); blob.y0 = Math.min(blob.y0, py);
                blob.x1 = Math.max(blob.x1, px + step); blob.y1 = Math.max(blob.y1, py + step);
                int[] next = {lx > 0 ? c - 1 : -1, lx < bw - 1 ? c + 1 : -1, ly > 0 ? c - bw : -1, ly < bh - 1 ? c + bw : -1};
                for (int m : next) {
                    if (m >= 0 && !in[m] && !outside[m] && !seen[m]) {
                        seen[m] = true;
                        queue[tail++] = m;
                    }
                }
            }
            if (blob.area >= Math.max(2, filled / 400)) {
                blobs.add(blob);
            }
        }

        float top = gy0 * step, width = bw * step, height = bh * step;
        float centerX = (gx0 + sumX / filled) * step, centerY = (gy0 + sumY / filled) * step;

        // eyes: the lowest wide blob on each side in the upper part of the face, level with each other
        Blob leftEye = null, rightEye = null, mouth = null;
        for (Blob b : blobs) {
            float rx = (b.cx() - centerX) / width, ry = (b.cy() - top) / height;
            if (b.wide() && ry >= 0.15f && ry <= 0.62f && Math.abs(rx) >= 0.05f && Math.abs(rx) <= 0.45f) {
                if (rx < 0 && (leftEye == null || b.cy() > leftEye.cy())) leftEye = b;
                if (rx > 0 && (rightEye == null || b.cy() > rightEye.cy())) rightEye = b;
            }
        }
        boolean eyes = leftEye != null && rightEye != null
                && Math.abs(rightEye.cy() - leftEye.cy()) < 0.5f * (rightEye.cx() - leftEye.cx());
        if (!eyes && blobs.size() >= 2) {
            return null; // features that are not an upright face: not a face at this rotation
        }
        float eyeLine = eyes ? Math.min(leftEye.cy(), rightEye.cy()) : top;
        for (Blob b : blobs) {
            float rx = (b.cx() - centerX) / width, ry = (b.cy() - top) / height;
            if (eyes && Math.abs(rx) < 0.15f && b.cy() < eyeLine) {
                return null; // a mouth above the eyes: upside down at this rotation
            }
            if (b.wide() && Math.abs(rx) < 0.2f && ry >= 0.55f && ry <= 0.95f && b.cy() > eyeLine
                    && (mouth == null || b.area > mouth.area)) {
                mouth = b;
            }
        }

        // eyes (centre, half axes), then brows, mouth, nose, cheeks
        float lex, ley, lerx, lery, rex, rey, rerx, rery;
        if (eyes) {
            lex = leftEye.cx(); ley = leftEye.cy();
            lerx = Math.max((leftEye.x1 - leftEye.x0) / 2, step); lery = Math.max((leftEye.y1 - leftEye.y0) / 2, step / 2f);
            rex = rightEye.cx(); rey = rightEye.cy();
            rerx = Math.max((rightEye.x1 - rightEye.x0) / 2, step); rery = Math.max((rightEye.y1 - rightEye.y0) / 2, step / 2f);
        } else {
            lex = centerX - 0.21f * width; rex = centerX + 0.21f * width;
            ley = rey = top + 0.42f * height;
            lerx = rerx = 0.085f * width;
            lery = rery = 0.035f * width;
        }
        float axis = (lex + rex) / 2, eyeY = (ley + rey) / 2;
        Blob leftBrow = eyes ? browAbove(blobs, leftEye, height) : null;
        Blob rightBrow = eyes ? browAbove(blobs, rightEye, height) : null;

        float mcx, mrx, lipY, upperH, lowerH;
        if (mouth != null) {
            mcx = mouth.cx();
            mrx = (mouth.x1 - mouth.x0) / 2;
            lipY = mouth.y0 + 0.45f * (mouth.y1 - mouth.y0);
            upperH = lipY - mouth.y0;
            lowerH = mouth.y1 - lipY;
        } else {
            mcx = axis;
            mrx = eyes ? 0.45f * (rex - lex) : 0.19f * width;
            lipY = eyes ? eyeY + 0.35f * height : top + 0.77f * height;
            upperH = 0.045f * height;
            lowerH = 0.055f * height;
        }
        float browY = eyeY - 0.09f * height;
        if (leftBrow != null || rightBrow != null) {
            browY = leftBrow != null && rightBrow != null ? (leftBrow.cy() + rightBrow.cy()) / 2
                    : (leftBrow != null ? leftBrow : rightBrow).cy();
        }
        float noseY = eyeY + 0.57f * (lipY - eyeY);
        float noseRx = eyes ? Math.max(step, 0.5f * ((rex - rerx) - (lex + lerx))) : 0.1f * width;
        float cheekY = eyeY + 0.5f * (lipY - eyeY);

        List<FaceContour> contours = new ArrayList<>();
        if (options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
            contours.add(new FaceContour(outline(outside, bw, bh, gx0, gy0, sumX / filled, sumY / filled, step)));
            float[] lb = leftBrow != null ? new float[]{leftBrow.x0, leftBrow.x1, leftBrow.cy(), leftBrow.y1 - leftBrow.y0}
                    : new float[]{lex - 1.3f * lerx, lex + 0.9f * lerx, ley - 0.09f * height, 0.05f * width};
            float[] rb = rightBrow != null ? new float[]{rightBrow.x1, rightBrow.x0, rightBrow.cy(), rightBrow.y1 - rightBrow.y0}
                    : new float[]{rex + 1.3f * rerx, rex - 0.9f * rerx, rey - 0.09f * height, 0.05f * width};
            contours.add(new FaceContour(brow(lb, true)));
            contours.add(new FaceContour(brow(lb, false)));
            contours.add(new FaceContour(brow(rb, true)));
            contours.add(new FaceContour(brow(rb, false)));
            contours.add(new FaceContour(eye(lex, ley, lerx, lery)));
            contours.add(new FaceContour(eye(rex, rey, rerx, rery)));
            List<PointF> upperTop = new ArrayList<>(), upperBottom = new ArrayList<>();
            List<PointF> lowerTop = new ArrayList<>(), lowerBottom = new ArrayList<>();
            for (int i = 0; i <= 10; i++) { // corner to corner, left to right, with a cupid's bow
                float t = i / 10f;
                float bow = (float) (Math.sin(Math.PI * t) * (1 - 0.25 * Math.exp(-Math.pow((t - 0.5) / 0.1, 2))));
                upperTop.add(new PointF(mcx - mrx + 2 * mrx * t, lipY - upperH * bow));
            }
            for (int i = 0; i <= 8; i++) { // inner lines: upper left to right, lower right to left
                float t = i / 8f;
                upperBottom.add(new PointF(mcx - 0.9f * mrx + 1.8f * mrx * t, lipY - 0.1f * upperH * (float) Math.sin(Math.PI * t)));
                lowerTop.add(new PointF(mcx + 0.9f * mrx - 1.8f * mrx * t, lipY + 0.1f * lowerH * (float) Math.sin(Math.PI * t)));
            }
            for (int i = 1; i <= 9; i++) { // outer lower line, right to left, between the corners
                float t = 1 - i / 10f;
                lowerBottom.add(new PointF(mcx - mrx + 2 * mrx * t, lipY + lowerH * (float) Math.sin(Math.PI * t)));
            }
            contours.add(new FaceContour(upperTop));
            contours.add(new FaceContour(upperBottom));
            contours.add(new FaceContour(lowerTop));
            contours.add(new FaceContour(lowerBottom));
            contours.add(new FaceContour(Arrays.asList(new PointF(axis, eyeY - 0.5f * (eyeY - browY)),
                    new PointF(axis, noseY - 0.06f * height))));
            contours.add(new FaceContour(Arrays.asList(new PointF(axis - noseRx, noseY - 0.02f * height),
                    new PointF(axis, noseY), new PointF(axis + noseRx, noseY - 0.02f * height))));
            contours.add(new FaceContour(Arrays.asList(new PointF(lex - 0.3f * lerx, cheekY))));
            contours.add(new FaceContour(Arrays.asList(new PointF(rex + 0.3f * rerx, cheekY))));
        }
        List<FaceLandmark> landmarks = new ArrayList<>();
        if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
            landmarks.add(new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(lex, ley)));
            landmarks.add(new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(rex, rey)));
        }
        Rect box = new Rect(gx0 * step, gy0 * step, (gx0 + bw) * step, (gy0 + bh) * step);
        float roll = (float) Math.toDegrees(Math.atan2(ley - rey, rex - lex));
        // a turned head shows its features off the middle of the skin region, toward the turn
        float yaw = (float) Math.toDegrees(Math.asin(Math.max(-1f, Math.min(1f, (axis - centerX) / (0.5f * width)))));
        return new Face(box, contours, landmarks, yaw, roll);
    }

    /** The lowest blob above the eye and over it, within a quarter of the face height. */
    private static Blob browAbove(List<Blob> blobs, Blob eye, float faceHeight) {
        Blob brow = null;
        for (Blob b : blobs) {
            if (b != eye && b.cy() < eye.y0 && b.cy() > eye.cy() - 0.25f * faceHeight
                    && Math.abs(b.cx() - eye.cx()) < eye.x1 - eye.x0 && (brow == null || b.cy() > brow.cy())) {
                brow = b;
            }
        }
        return brow;
    }

    /** 36 points of the region's outline, clockwise from the top, cast from its centroid (cells). */
    private static List<PointF> outline(boolean[] outside, int bw, int bh, int gx0, int gy0,
                                        float cx, float cy, int step) {
        List<PointF> points = new ArrayList<>(36);
        for (int i = 0; i < 36; i++) {
            double angle = -Math.PI / 2 + i * Math.PI / 18;
            float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
            float radius = 0;
            while (true) {
                float x = cx + (radius + 0.25f) * dx, y = cy + (radius + 0.25f) * dy;
                if (x < 0 || y < 0 || x >= bw || y >= bh || outside[(int) y * bw + (int) x]) {
                    break;
                }
                radius += 0.25f;
            }
            points.add(new PointF((gx0 + cx + radius * dx) * step, (gy0 + cy + radius * dy) * step));
        }
        return points;
    }

    /** 5 points from the outer end to the inner end; brow = {outer x, inner x, centre y, thickness}. */
    private static List<PointF> brow(float[] brow, boolean upper) {
        List<PointF> points = new ArrayList<>(5);
        float arch = 0.4f * brow[3];
        for (int i = 0; i < 5; i++) {
            float t = i / 4f;
            float rise = 4 * t * (1 - t);
            float y = upper ? brow[2] - brow[3] / 2 + arch * (1 - rise) : brow[2] + brow[3] / 2 - arch * rise;
            points.add(new PointF(brow[0] + (brow[1] - brow[0]) * t, y));
        }
        return points;
    }

    /** 16 points clockwise from the left corner, over the top. */
    private static List<PointF> eye(float cx, float cy, float rx, float ry) {
        List<PointF> points = new ArrayList<>(16);
        for (int i = 0; i < 16; i++) {
            double angle = Math.PI + i * Math.PI / 8;
            points.add(new PointF(cx + rx * (float) Math.cos(angle), cy + ry * (float) Math.sin(angle)));
        }
        return points;
    }
}
