package meltavik.best.libfacestickercamera.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Robolectric's ShadowMediaCodec plus the encoder's input surface, which it leaves native (null):
 * a Surface over a SurfaceTexture, as a device's codec hands out a Surface that EGL draws into.
 * No samples come out of it; the frames drawn into it reach EGL (on the host, a pbuffer).
 */
@Implements(MediaCodec.class)
public class ShadowMediaCodecInputSurface extends ShadowMediaCodec {

    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }
}
