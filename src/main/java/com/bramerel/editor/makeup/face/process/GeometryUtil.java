package com.bramerel.editor.makeup.face.process;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plane geometry on landmark points. A point is a float[] of at least two entries, x then y; a
 * point list is a flat x0,y0,x1,y1... array. Results are new arrays unless a method says it writes
 * into a destination.
 */
public class GeometryUtil {

    /**
     * Eye outline of the makeup templates (eye shadow, eyeliner, eyelash, eyelid and the camera
     * masks), in the unit frame of the left-eye material: the corner of outline point 0 at
     * (0.31777778, 0.47833332), the other corner at (0.70111114, 0.47833332), the top point at
     * (0.5088889, 0.35) and the bottom point at (0.5088889, 0.6016667). The right eye uses the
     * same frame mirrored as 1 - x.
     */
    private static final float TEMPLATE_CORNER_X = 0.31777778f;
    private static final float TEMPLATE_EYE_WIDTH = 0.70111114f - 0.31777778f;
    private static final float TEMPLATE_MID_X = 0.5088889f;
    private static final float TEMPLATE_AXIS_Y = 0.47833332f;
    private static final float TEMPLATE_TOP_Y = 0.35f;
    private static final float TEMPLATE_BOTTOM_Y = 0.6016667f;

    private GeometryUtil() {
    }

    /**
     * Midpoint of a and b as a new two-element array.
     */
    public static float[] midpoint(float[] a, float[] b) {
        return new float[]{(a[0] + b[0]) / 2.0f, (a[1] + b[1]) / 2.0f};
    }

    /**
     * Euclidean distance between a and b, in the units of the arrays.
     */
    public static float distance(float[] a, float[] b) {
        float dx = a[0] - b[0];
        float dy = a[1] - b[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Euclidean distance between a and b.
     */
    public static float distance(PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance between two points given as 0..1 fractions of an image, measured in pixels of a
     * width x height image: (0, 0) and (0.5, 0.5) in a 200 x 150 image are 125 apart.
     */
    public static float scaledDistance(float[] a, float[] b, float width, float height) {
        float dx = (a[0] - b[0]) * width;
        float dy = (a[1] - b[1]) * height;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance from the point (px, py) to the infinite line through (x1, y1) and (x2, y2). If the
     * two line points coincide, the distance to that point is returned.
     */
    public static float pointToLineDistance(float x1, float y1, float x2, float y2, float px, float py) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return (float) Math.hypot(px - x1, py - y1);
        }
        return (float) (Math.abs(dx * (py - y1) - dy * (px - x1)) / length);
    }

    /**
     * Maps a progress of 0..100 linearly onto min..max: min + (max - min) * progress / 100. With
     * bounds 0.00 and 0.24, 50 gives 0.12. The progress is not clamped, and min may exceed max.
     */
    public static float mapProgress(float progress, float min, float max) {
        return min + (max - min) * progress / 100.0f;
    }

    /**
     * Signed angle in degrees that turns the direction vertex-&gt;from onto the direction
     * vertex-&gt;to, in the same sense as Matrix.postRotate: in y-down view coordinates a positive
     * angle is clockwise on screen. The value is the difference of two atan2 angles, so it lies
     * in (-360, 360); -270 and 90 describe the same turn.
     */
    public static float angleBetween(float[] from, float[] to, float[] vertex) {
        double fromAngle = Math.atan2(from[1] - vertex[1], from[0] - vertex[0]);
        double toAngle = Math.atan2(to[1] - vertex[1], to[0] - vertex[0]);
        return (float) Math.toDegrees(toAngle - fromAngle);
    }

    /**
     * Tilt in degrees of the line from p up to q against the upright direction, for y-down image
     * coordinates. It is 0 when q lies straight above p and positive when the line leans
     * clockwise (q to the right of p), so rotating an upright offset by this angle with
     * x' = x cos - y sin, y' = x sin + y cos follows the line. Range -180..180.
     */
    public static double angle(PointF p, PointF q) {
        return Math.toDegrees(Math.atan2(q.x - p.x, p.y - q.y));
    }

    /**
     * Closes an outline of n points (2n floats) into a contour of 2n points (4n floats): point 2k
     * of the result is input point k, and point 2k + 1 lies between input points k and k + 1 on
     * a closed Catmull-Rom curve through all of them (the last one between point n - 1 and point
     * 0). For the 8-point eye outline (corner, 3 upper points with the top in the middle, the
     * other corner, 3 lower points) the result has the corners at indices 0 and 8, the top at 4
     * and the bottom at 12.
     */
    public static float[] interpolateContour(float[] points) {
        int count = points.length / 2;
        float[] contour = new float[count * 4];
        for (int i = 0; i < count; i++) {
            int previous = (i + count - 1) % count;
            int next = (i + 1) % count;
            int afterNext = (i + 2) % count;
            for (int axis = 0; axis < 2; axis++) {
                float p0 = points[previous * 2 + axis];
                float p1 = points[i * 2 + axis];
                float p2 = points[next * 2 + axis];
                float p3 = points[afterNext * 2 + axis];
                contour[i * 4 + axis] = p1;
                contour[i * 4 + 2 + axis] = (9.0f * (p1 + p2) - (p0 + p3)) / 16.0f;
            }
        }
        return contour;
    }

    /**
     * Mirrors texture coordinates left to right: every x (even index) of src becomes 1 - x in
     * dst, every y is copied. src and dst may be the same array; dst must be at least as long as
     * src. Used to make a right-side template from a left-side one.
     */
    public static void flipTexCoords(float[] src, float[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[i] = (i % 2 == 0) ? 1.0f - src[i] : src[i];
        }
    }

    /**
     * Builds the frame around both eyes that the eye-makeup meshes stretch between the eye
     * outline and the material's edges. Arguments per eye: the corner that starts the outline
     * (52 left, 58 right), the other corner (55, 61), the top point (72, 75) and the bottom point
     * (73, 76).
     * <p>
     * Each eye gets ten points, placed where the edges of the material sit around the template
     * eye (see TEMPLATE_*): an upper row of five points at 0, 0.25, 0.5, 0.75 and 1 of the
     * material width and a lower row at the same widths. The frame is carried onto the face by
     * the affine map that takes the template corners to the eye corners and the template top
     * (bottom) point to the eye's top (bottom) point, so the outline and the frame keep the
     * template's proportions. Along the row, from the first corner's side to the other's, the
     * keys are: left eye "leftEyeTop", "leftEyeTop_3", "leftEyeTop_2", "leftEyeTop_1",
     * "eyebrowCenterLeft" and below "leftEyeBottom", "leftEyeBottom_3", "leftEyeBottom_2",
     * "leftEyeBottom_1", "noseCenterLeft"; right eye "eyebrowCenterRight", "rightEyeTop_3",
     * "rightEyeTop_2", "rightEyeTop_1", "rightEyeTop" and below "noseCenterRight",
     * "rightEyeBottom_3", "rightEyeBottom_2", "rightEyeBottom_1", "rightEyeBottom". So the
     * eyebrow and nose points are on the inner (nose) side of each eye and the EyeTop/EyeBottom
     * points on the outer side. Values are {x, y} in the coordinates of the arguments.
     */
    public static HashMap<String, float[]> buildLandmarkMap(PointF leftCorner, PointF leftOtherCorner,
                                                            PointF leftTop, PointF leftBottom,
                                                            PointF rightCorner, PointF rightOtherCorner,
                                                            PointF rightTop, PointF rightBottom) {
        HashMap<String, float[]> map = new HashMap<>();
        String[] leftUpper = {"leftEyeTop", "leftEyeTop_3", "leftEyeTop_2", "leftEyeTop_1", "eyebrowCenterLeft"};
        String[] leftLower = {"leftEyeBottom", "leftEyeBottom_3", "leftEyeBottom_2", "leftEyeBottom_1", "noseCenterLeft"};
        String[] rightUpper = {"eyebrowCenterRight", "rightEyeTop_3", "rightEyeTop_2", "rightEyeTop_1", "rightEyeTop"};
        String[] rightLower = {"noseCenterRight", "rightEyeBottom_3", "rightEyeBottom_2", "rightEyeBottom_1", "rightEyeBottom"};
        for (int i = 0; i < 5; i++) {
            float x = i * 0.25f;
            map.put(leftUpper[i], eyeFramePoint(leftCorner, leftOtherCorner, leftTop, x, 0.0f, false));
            map.put(leftLower[i], eyeFramePoint(leftCorner, leftOtherCorner, leftBottom, x, 1.0f, false));
            map.put(rightUpper[i], eyeFramePoint(rightCorner, rightOtherCorner, rightTop, x, 0.0f, true));
            map.put(rightLower[i], eyeFramePoint(rightCorner, rightOtherCorner, rightBottom, x, 1.0f, true));
        }
        return map;
    }

    /**
     * Carries the template point (x, y) onto the eye. x runs from the first corner's side of the
     * material (0) to the other corner's side (1); y is 0 at the upper edge and 1 at the lower
     * edge. middle is the eye's top point for the upper half and its bottom point for the lower
     * half. mirrored selects the right-eye template (x measured on 1 - x of the left one).
     */
    private static float[] eyeFramePoint(PointF corner, PointF otherCorner, PointF middle,
                                         float x, float y, boolean mirrored) {
        float cornerX = mirrored ? 1.0f - (TEMPLATE_CORNER_X + TEMPLATE_EYE_WIDTH) : TEMPLATE_CORNER_X;
        float middleX = mirrored ? 1.0f - TEMPLATE_MID_X : TEMPLATE_MID_X;
        // Position along the corner axis, in eye widths from the first corner.
        float along = (x - cornerX) / TEMPLATE_EYE_WIDTH;
        float middleAlong = (middleX - cornerX) / TEMPLATE_EYE_WIDTH;
        // Position off the axis, in multiples of the middle point's offset from the axis.
        float across = y <= TEMPLATE_AXIS_Y
                ? (TEMPLATE_AXIS_Y - y) / (TEMPLATE_AXIS_Y - TEMPLATE_TOP_Y)
                : (y - TEMPLATE_AXIS_Y) / (TEMPLATE_BOTTOM_Y - TEMPLATE_AXIS_Y);
        float axisX = otherCorner.x - corner.x;
        float axisY = otherCorner.y - corner.y;
        float offsetX = middle.x - (corner.x + axisX * middleAlong);
        float offsetY = middle.y - (corner.y + axisY * middleAlong);
        return new float[]{corner.x + axisX * along + offsetX * across,
                corner.y + axisY * along + offsetY * across};
    }

    /**
     * Places a brow material's three guide points on both brows. Each brow is a quad given as the
     * corners that take the material's (0,0), (1,0), (1,1) and (0,1): for the left brow outer-top,
     * inner-top, inner-bottom, outer-bottom; for the right brow inner-top, outer-top,
     * outer-bottom, inner-bottom, where the material is used mirrored (guide x read as 1 - x).
     * The guides are 0..1 positions in the material (pos33 the brow tail, pos301 and pos302
     * toward the head) and are mapped bilinearly into their quad.
     * <p>
     * Returns six new {x, y} arrays in the coordinates of the quads: left pos33, pos301, pos302,
     * then right pos33, pos301, pos302 (callers store them as points 33, 301, 302, 42, 304, 303).
     * The bilinear map does not depend on the scale of the axes, so the result is the same
     * whether the quads are in 0..1 fractions or in pixels; width and height (the image size the
     * fractions refer to) therefore do not change it.
     */
    public static List<float[]> computeBrowPoints(float[] leftTopOuter, float[] leftTopInner,
                                                  float[] leftBottomInner, float[] leftBottomOuter,
                                                  float[] rightTopInner, float[] rightTopOuter,
                                                  float[] rightBottomOuter, float[] rightBottomInner,
                                                  float[] pos33, float[] pos301, float[] pos302,
                                                  int width, int height) {
        List<float[]> points = new ArrayList<>(6);
        float[][] guides = {pos33, pos301, pos302};
        for (float[] guide : guides) {
            points.add(bilinear(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter,
                    guide[0], guide[1]));
        }
        for (float[] guide : guides) {
            points.add(bilinear(rightTopInner, rightTopOuter, rightBottomOuter, rightBottomInner,
                    1.0f - guide[0], guide[1]));
        }
        return points;
    }

    /**
     * Point (u, v) of the quad whose corners p00, p10, p11, p01 take (0,0), (1,0), (1,1), (0,1).
     */
    private static float[] bilinear(float[] p00, float[] p10, float[] p11, float[] p01, float u, float v) {
        float[] result = new float[2];
        for (int axis = 0; axis < 2; axis++) {
            result[axis] = (1 - u) * (1 - v) * p00[axis] + u * (1 - v) * p10[axis]
                    + u * v * p11[axis] + (1 - u) * v * p01[axis];
        }
        return result;
    }
}
