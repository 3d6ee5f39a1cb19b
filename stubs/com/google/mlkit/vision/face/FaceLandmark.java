/*
 * Stand-in for Google ML Kit's FaceLandmark (com.google.mlkit.vision.face): ML Kit face detection needs a
 * native model that can't run here. Built by SkinFaceFinder (eye centres only).
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {

    public static final int LEFT_EYE = 4;
    public static final int RIGHT_EYE = 10;

    final int landmarkType;
    private final PointF position;

    FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
