/*
 * Turns a polyline of PointF vertices into a smooth curve, sampled as a flat x,y float array, for
 * both open and closed paths. For each interior vertex, splitBezier derives an incoming and an
 * outgoing control point from its two neighbours. The path builders chain these controls into
 * quadratic end pieces and cubic middle pieces, and sample each piece with quadraticCurve or
 * cubicCurve. Each piece's last sample is dropped because the next piece starts on it.
 */
package com.bramerel.editor.makeup.face.process;

import android.graphics.PointF;

public class BezierCurves {
    // Tính hai điểm điều khiển quanh điểm current từ trung điểm hai cạnh kề
    private static PointF[] splitBezier(PointF previous, PointF next, PointF current, float tension) {
        PointF[] controls = new PointF[2];
        PointF firstMid = new PointF();
        firstMid.x = (previous.x + current.x) * 0.5f;
        firstMid.y = (previous.y + current.y) * 0.5f;
        PointF secondMid = new PointF();
        secondMid.x = (next.x + current.x) * 0.5f;
        secondMid.y = (next.y + current.y) * 0.5f;
        float firstDistance = distance(previous, current);
        // The ratio sets the pivot between the two midpoints in proportion to the edge lengths,
        // and shift moves that line so the pivot lands on current. Example: previous (0,0),
        // current (2,0) and next (4,0) give midpoints (1,0) and (3,0), ratio 0.5, pivot (2,0) and
        // no shift, so tension 0.87 yields controls (1.13,0) and (2.87,0).
        float ratio = firstDistance / (distance(next, current) + firstDistance);
        PointF midDelta = new PointF();
        midDelta.x = secondMid.x - firstMid.x;
        midDelta.y = secondMid.y - firstMid.y;
        PointF pivot = new PointF();
        pivot.x = firstMid.x + (midDelta.x * ratio);
        pivot.y = firstMid.y + (midDelta.y * ratio);
        PointF shift = new PointF();
        shift.x = current.x - pivot.x;
        shift.y = current.y - pivot.y;
        PointF firstControl = new PointF();
        firstControl.x = ((firstMid.x - pivot.x) * tension) + pivot.x + shift.x;
        firstControl.y = ((firstMid.y - pivot.y) * tension) + pivot.y + shift.y;
        PointF secondControl = new PointF();
        secondControl.x = ((secondMid.x - pivot.x) * tension) + pivot.x + shift.x;
        secondControl.y = ((secondMid.y - pivot.y) * tension) + pivot.y + shift.y;
        controls[0] = firstControl;
        controls[1] = secondControl;
        return controls;
    }

    /**
     * Evaluates (1-t)²·start + 2t(1-t)·control + t²·end, so t = 0 gives start and t = 1 gives end.
     */
    private static PointF quadraticPoint(PointF start, PointF end, PointF control, float t) {
        PointF point = new PointF();
        double progress = t;
        double inverse = 1.0d - progress;
        point.x = (float) (start.x * Math.pow(inverse, 2.0d) + control.x * 2.0f * t * (1.0f - t) + end.x * Math.pow(progress, 2.0d));
        point.y = (float) (start.y * Math.pow(inverse, 2.0d) + control.y * 2.0f * t * (1.0f - t) + end.y * Math.pow(progress, 2.0d));
        return point;
    }

    /**
     * Uses the cubic Bernstein weights (1-t)³, 3t(1-t)², 3t²(1-t) and t³; the endpoints are hit
     * exactly and the controls only pull the curve.
     */
    private static PointF cubicPoint(PointF start, PointF end, PointF control1, PointF control2, float t) {
        PointF point = new PointF();
        double progress = t;
        double inverse = 1.0d - progress;
        point.x = (float) (start.x * Math.pow(inverse, 3.0d) + control1.x * 3.0f * t * Math.pow(inverse, 2.0d)
                + control2.x * 3.0f * Math.pow(progress, 2.0d) * inverse + end.x * Math.pow(progress, 3.0d));
        point.y = (float) (start.y * Math.pow(inverse, 3.0d) + control1.y * 3.0f * t * Math.pow(inverse, 2.0d)
                + control2.y * 3.0f * Math.pow(progress, 2.0d) * inverse + end.y * Math.pow(progress, 3.0d));
        return point;
    }

    private static float distance(PointF first, PointF second) {
        return (float) Math.sqrt(Math.pow((double) (first.x - second.x), 2.0d) + Math.pow((double) (first.y - second.y), 2.0d));
    }

    /**
     * Samples t = index/(count-1), so the first pair is start and the last pair is end. For count
     * 3, t runs 0, 0.5, 1, giving 6 floats.
     */
    public static float[] quadraticCurve(PointF start, PointF end, PointF control, int count) {
        float[] coords = new float[(count * 2)];
        for (int index = 0; index < count; index++) {
            PointF point = quadraticPoint(start, end, control, (1.0f / ((float) (count - 1))) * ((float) index));
            coords[index * 2] = point.x;
            coords[(index * 2) + 1] = point.y;
        }
        return coords;
    }

    public static float[] cubicCurve(PointF start, PointF end, PointF control1, PointF control2, int count) {
        float[] coords = new float[(count * 2)];
        for (int index = 0; index < count; index++) {
            PointF point = cubicPoint(start, end, control1, control2, (1.0f / ((float) (count - 1))) * ((float) index));
            coords[index * 2] = point.x;
            coords[(index * 2) + 1] = point.y;
        }
        return coords;
    }

    public static float[] smoothPath(PointF[] points, int segments) {
        return smoothPathWithTension(points, segments, 0.87f);
    }

    public static float[] smoothPathWithTension(PointF[] points, int segments, float tension) {
        float[] curve;
        // With fewer than three points there is no interior vertex to derive controls from.
        if (points == null || points.length < 3 || segments < 0) {
            return null;
        }
        // Each of the n-1 pieces keeps segments+1 samples, plus one final point. For 3 points and
        // segments 2 that is (2·2+3)·2 = 14 floats.
        float[] result = new float[(((segments * (points.length - 1)) + points.length) * 2)];
        PointF[] controls = new PointF[2];
        int index = 0;
        int offset = 0;
        while (index < points.length - 2) {
            int nextIndex = index + 1;
            // splitControls[0] ends the piece that arrives at points[nextIndex]; splitControls[1]
            // is carried in controls[0] to start the next piece.
            PointF[] splitControls = splitBezier(points[index], points[index + 2], points[nextIndex], tension);
            controls[1] = splitControls[0];
            // points[0] has no outgoing control, so the first piece is quadratic.
            if (index == 0) {
                curve = quadraticCurve(points[index], points[nextIndex], controls[1], segments + 2);
            } else {
                curve = cubicCurve(points[index], points[nextIndex], controls[0], controls[1], segments + 2);
            }
            System.arraycopy(curve, 0, result, offset, curve.length - 2);
            offset += curve.length - 2;
            controls[0] = splitControls[1];
            controls[1] = null;
            index = nextIndex;
        }
        // At this point index is n-2. The last piece uses only the previous vertex's outgoing
        // control, and it is copied whole so the path ends on the last point.
        float[] lastCurve = quadraticCurve(points[index], points[index + 1], controls[0], segments + 2);
        System.arraycopy(lastCurve, 0, result, offset, lastCurve.length);
        return result;
    }

    public static float[] smoothClosedPath(PointF[] points, int segments) {
        return smoothClosedPathWithTension(points, segments, 0.87f);
    }

    public static float[] smoothClosedPathWithTension(PointF[] points, int segments, float tension) {
        if (points == null || points.length < 3 || segments < 0) {
            return null;
        }
        // A closed path has n pieces of segments+1 kept samples each. For 3 points and segments 0
        // that is 6 floats.
        float[] result = new float[(((segments * points.length) + points.length) * 2)];
        PointF[] closingControls = new PointF[2];
        PointF[] controls = new PointF[2];
        int offset = 0;
        for (int index = 0; index < points.length; index++) {
            PointF[] splitControls = splitBezier(points[index % points.length], points[(index + 2) % points.length], points[(index + 1) % points.length], tension);
            controls[1] = splitControls[0];
            // On the first pass the vertex is points[1], and no outgoing control of points[0]
            // exists yet, so its incoming control is saved for closing. The loop then draws 1→2
            // through (n-1)→0, so output starts at points[1].
            if (index == 0) {
                closingControls[1] = splitControls[0];
            } else {
                float[] curve = cubicCurve(points[index % points.length], points[(index + 1) % points.length], controls[0], controls[1], segments + 2);
                System.arraycopy(curve, 0, result, offset, curve.length - 2);
                offset += curve.length - 2;
            }
            controls[0] = splitControls[1];
            controls[1] = null;
        }
        closingControls[0] = controls[0];
        // Draws the piece 0→1 with the outgoing control of points[0]. Its last sample is dropped
        // because it repeats points[1], where the output began.
        float[] closingCurve = cubicCurve(points[0], points[1], closingControls[0], closingControls[1], segments + 2);
        System.arraycopy(closingCurve, 0, result, offset, closingCurve.length - 2);
        return result;
    }
}
