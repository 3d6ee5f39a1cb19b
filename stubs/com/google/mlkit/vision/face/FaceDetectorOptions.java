/*
 * Stand-in for Google ML Kit's FaceDetectorOptions (com.google.mlkit.vision.face): ML Kit face detection
 * needs a native model that can't run here. Same constants and defaults as ML Kit (no landmarks, no
 * contours unless asked for).
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    final int landmarkMode;
    final int contourMode;

    private FaceDetectorOptions(int landmarkMode, int contourMode) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
    }

    public static class Builder {
        private int landmarkMode = LANDMARK_MODE_NONE;
        private int contourMode = CONTOUR_MODE_NONE;

        public Builder setLandmarkMode(int landmarkMode) {
            this.landmarkMode = landmarkMode;
            return this;
        }

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(landmarkMode, contourMode);
        }
    }
}
