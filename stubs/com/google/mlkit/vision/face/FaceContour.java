/*
 * Stand-in for Google ML Kit's FaceContour (com.google.mlkit.vision.face): ML Kit face detection needs a
 * native model that can't run here. Built by SkinFaceFinder.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public class FaceContour {

    private final List<PointF> points;

    FaceContour(List<PointF> points) {
        this.points = points;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
