/*
 * Recomputes two neighbouring face points after a point with index 52 to 77 is moved, using a
 * fixed table of eight rules. Each rule whose index matches reads three reference points, passes
 * them to BezierCurves.smoothPath, and writes two coordinate pairs from the result into two target
 * points. adjust stores the FacePoints in a field that the private helpers read, so it must be set
 * before the rules run.
 */
package com.bramerel.editor.makeup.stats;

import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.List;

public class MouthPointAdjuster {

    private FacePoints facePoints;

    private static class PointRule {
        private final int index;

        private final int firstRef;
        private final int secondRef;
        private final int thirdRef;

        private final int firstTarget;
        private final int secondTarget;

        private PointRule(int index, int firstRef, int secondRef, int thirdRef,
                          int firstTarget, int secondTarget) {
            this.index = index;
            this.firstRef = firstRef;
            this.secondRef = secondRef;
            this.thirdRef = thirdRef;
            this.firstTarget = firstTarget;
            this.secondTarget = secondTarget;
        }
    }

    /**
     * Copies the three reference points, in rule order, into PointF objects, reading each getPoint
     * result as x at [0] and y at [1].
     */
    private PointF[] getPointFs(PointRule rule) {
        PointF[] pointFs = new PointF[3];
        float[] ref1 = facePoints.getPoint(rule.firstRef);
        float[]  ref2 = facePoints.getPoint(rule.secondRef);
        float[]  ref3 = facePoints.getPoint(rule.thirdRef);
        pointFs[0] = new PointF(ref1[0], ref1[1]);
        pointFs[1] = new PointF(ref2[0], ref2[1]);
        pointFs[2] = new PointF(ref3[0], ref3[1]);
        return pointFs;
    }

    /**
     * Takes elements 2 and 3 of the smoothed result as the first target's x and y, and elements 6
     * and 7 as the second target's; the reference points are left unchanged.
     */
    private void adjustPoints(PointRule rule) {
        float[] ret = BezierCurves.smoothPath(getPointFs(rule), 1);
        float[] target1 = new float[2];
        float[] target2 = new float[2];
        target1[0] = ret[2];
        target1[1] = ret[3];
        target2[0] = ret[6];
        target2[1] = ret[7];

        facePoints.setPoint(rule.firstTarget, target1);
        facePoints.setPoint(rule.secondTarget, target2);
    }

    private void applyMatchingRules(List<PointRule> pointRules, int pointIndex) {
        for (PointRule rule : pointRules) {
            if (pointIndex == rule.index) {
                adjustPoints(rule);
            }
        }
    }

    /**
     * For example, index 55 reads points 72, 55 and 73 and rewrites 54 and 56, while an index in
     * range with no rule, such as 53, changes nothing.
     */
    public void adjust(FacePoints facePoints, int pointIndex) {
        if (pointIndex < 52 || pointIndex > 77) {
            return;
        }

        List<PointRule> pointRules = new ArrayList<>();
        pointRules.add(new PointRule(52, 72, 52, 73, 53, 57));
        pointRules.add(new PointRule(55, 72, 55, 73, 54, 56));
        pointRules.add(new PointRule(58, 75, 58, 76, 59, 63));
        pointRules.add(new PointRule(61, 75, 61, 76, 60, 62));

        pointRules.add(new PointRule(72, 52, 72, 55, 53, 54));
        pointRules.add(new PointRule(73, 52, 73, 55, 57, 56));
        pointRules.add(new PointRule(75, 58, 75, 61, 59, 60));
        pointRules.add(new PointRule(76, 58, 76, 61, 63, 62));

        this.facePoints = facePoints;

        applyMatchingRules(pointRules, pointIndex);
    }
}
