package meltavik.best.libfacestickercamera.brow.filter.base;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The last stage of the camera preview: draws the finished frame into the bound framebuffer (the
 * preview surface) over the viewport the caller set, cropped about its centre to the display
 * ratio. Every call must run on the GL thread; the program is built on the first draw.
 */
public class EffectFilter extends GPUDrawFilter {

    private static final float[] QUAD = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Width over height of the part of the frame shown; 0 shows the whole frame.
     */
    private float scaleFactor;
    private int inputWidth;
    private int inputHeight;

    public EffectFilter() {
        super();
        vertexBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(QUAD).position(0);
        textureBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * The display ratio, width over height: 1.0 for a square preview, 0.75 for 3:4, 0.5625 for
     * 9:16. The frame is cropped about its centre to it.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Size of the frames that come in, which the crop is worked out from.
     */
    public void onInputSizeChanged(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        onOutputSizeChanged(width, height);
    }

    /**
     * Draws the texture; front shows it mirrored left to right, as a front-camera preview is seen.
     */
    public void onDrawFrame(int textureId, boolean front) {
        if (!isInitialized()) {
            init();
        }
        float cropX = 0f;
        float cropY = 0f;
        if (scaleFactor > 0 && inputWidth > 0 && inputHeight > 0) {
            float inputRatio = inputWidth / (float) inputHeight;
            if (inputRatio > scaleFactor) {
                // Wider than the display: cut the sides.
                cropX = (1f - scaleFactor / inputRatio) / 2f;
            } else {
                // Taller than the display: cut top and bottom.
                cropY = (1f - inputRatio / scaleFactor) / 2f;
            }
        }
        float left = front ? 1f - cropX : cropX;
        float right = front ? cropX : 1f - cropX;
        float bottom = cropY;
        float top = 1f - cropY;
        textureBuffer.put(new float[]{
                left, bottom,
                right, bottom,
                left, top,
                right, top,
        }).position(0);
        draw(textureId, vertexBuffer, textureBuffer);
    }

    /**
     * Frees the program; the next draw builds it again.
     */
    public void release() {
        if (isInitialized()) {
            destroy();
        }
    }
}
