/*
 * Callback that receives a frame as a ByteBuffer with its width and height.
 */
package meltavik.best.libfacestickercamera.render;

import java.nio.ByteBuffer;

public interface FrameCallback {
    void onFrame(ByteBuffer bb, int width, int height);
}
