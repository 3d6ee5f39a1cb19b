/*
 * Stand-in for Google ML Kit's FaceDetection (com.google.mlkit.vision.face): ML Kit face detection needs a
 * native model that can't run here. The client runs SkinFaceFinder on the calling thread and hands the
 * result over as a completed play-services Task (listeners then run on the main thread, as with ML Kit).
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Tasks;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return image -> {
            try {
                return Tasks.forResult(SkinFaceFinder.find(image, options));
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        };
    }
}
