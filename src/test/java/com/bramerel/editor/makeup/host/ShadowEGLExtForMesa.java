package com.bramerel.editor.makeup.host;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's GPU driver: a frame's presentation time goes with the frames that a
 * window surface hands to its consumer (the video encoder); the pbuffers that stand for window
 * surfaces here have no consumer, so the time is accepted and kept nowhere.
 */
@Implements(EGLExt.class)
public class ShadowEGLExtForMesa {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay dpy, EGLSurface surface, long time) {
        return true;
    }
}
