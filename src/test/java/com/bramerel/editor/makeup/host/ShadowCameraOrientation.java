package com.bramerel.editor.makeup.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, except that setting the display orientation leaves the camera's CameraInfo
 * alone, as on a phone. Robolectric writes it into CameraInfo.orientation, the sensor's mounting,
 * so that the next opening of that camera read a sensor turned by it.
 */
@Implements(Camera.class)
public class ShadowCameraOrientation extends ShadowCamera {
    private int displayOrientation;

    @Implementation
    @Override
    protected void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }
}
