/*
 * Stand-in for Google ML Kit's FaceDetector (com.google.mlkit.vision.face): ML Kit face detection needs a
 * native model that can't run here. The client FaceDetection.getClient returns finds faces by skin colour
 * (SkinFaceFinder). The Task is the real play-services-tasks one.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector {

    Task<List<Face>> process(InputImage image);
}
