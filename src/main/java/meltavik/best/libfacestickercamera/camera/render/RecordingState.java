package meltavik.best.libfacestickercamera.camera.render;

import meltavik.best.libfacestickercamera.audio.MediaEncoder;
import meltavik.best.libfacestickercamera.type.GalleryType;

/**
 * Settings and listener of the camera recording, shared between the camera screen and the
 * recording thread.
 */
public final class RecordingState {

    /**
     * Whether a recording is made of several segments, each reported stopped on its own; when
     * false, the first onStopped ends the recording.
     */
    public static boolean multiSegment = false;

    /**
     * What the recording is saved as.
     */
    public static GalleryType mediaType = GalleryType.VIDEO;

    /**
     * Listener of the recording going on; RenderCore reports to it only while it is still the
     * active one, so a screen clears it when it goes away.
     */
    public static MediaEncoder.FrameData activeCallback;

    private RecordingState() {
    }
}
