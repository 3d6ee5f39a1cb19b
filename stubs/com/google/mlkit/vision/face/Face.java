/*
 * Stand-in for Google ML Kit's Face (com.google.mlkit.vision.face): ML Kit face detection needs a native
 * model that can't run here. Built by SkinFaceFinder; coordinates are pixels of the rotated (upright) input.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.List;

public class Face {

    private final Rect boundingBox;
    private final List<FaceContour> contours;
    private final List<FaceLandmark> landmarks;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;

    Face(Rect boundingBox, List<FaceContour> contours, List<FaceLandmark> landmarks, float headEulerAngleY,
         float headEulerAngleZ) {
        this.boundingBox = boundingBox;
        this.contours = contours;
        this.landmarks = landmarks;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** ML Kit's 15 contours in their order (FACE ... RIGHT_CHEEK); empty unless contour mode is ALL. */
    public List<FaceContour> getAllContours() {
        return contours;
    }

    /** Null when the landmark was not detected (landmark mode not ALL). */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.landmarkType == landmarkType) {
                return landmark;
            }
        }
        return null;
    }

    /** Degrees; positive when the face turns toward the right side of the image. */
    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    /** Degrees; positive is a counter-clockwise roll in the image (right eye higher than left). */
    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }
}
