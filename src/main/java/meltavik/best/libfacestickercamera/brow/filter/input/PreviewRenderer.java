package meltavik.best.libfacestickercamera.brow.filter.input;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * First stage of the camera preview: copies the camera's external (OES) texture into a 2D texture
 * of the preview size, through the SurfaceTexture's transform, so the filters that follow can
 * sample it. Every call that touches GL must run on the GL thread; the program is built on the
 * first draw.
 */
public class PreviewRenderer {

    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 transformMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (transformMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private static final float[] QUAD = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };
    private static final float[] TEXTURE = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final float[] transformMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };

    private int program;
    private int positionLocation;
    private int textureCoordinateLocation;
    private int transformMatrixLocation;
    private int textureLocation;

    private int[] frameBuffer;
    private int[] frameBufferTexture;
    private int frameBufferWidth;
    private int frameBufferHeight;
    /**
     * Set when a preview (re)starts: the camera texture still holds the last image of the
     * previous preview, so the next frame is drawn black instead.
     */
    private boolean frameStarting;

    public PreviewRenderer() {
        vertexBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(QUAD).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TEXTURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TEXTURE).position(0);
    }

    /**
     * The SurfaceTexture's 4x4 transform (column-major), applied to the texture coordinates.
     */
    public void setTransformMatrix(float[] matrix) {
        if (matrix != null && matrix.length == 16) {
            System.arraycopy(matrix, 0, transformMatrix, 0, 16);
        }
    }

    /**
     * A preview starts or restarts: the next frame, still the old camera image, is left black.
     */
    public void notifyFrameStart() {
        frameStarting = true;
    }

    /**
     * Size of the camera frames. A framebuffer of another size no longer fits them and is freed
     * (the camera texture passes through until initFrameBuffer makes the new one).
     */
    public void onInputSizeChanged(int width, int height) {
        if (frameBuffer != null && (width != frameBufferWidth || height != frameBufferHeight)) {
            destroyFrameBuffer();
        }
    }

    /**
     * (Re)creates the framebuffer and its texture at this size, freeing the old ones.
     */
    public void initFrameBuffer(int width, int height) {
        destroyFrameBuffer();
        if (width <= 0 || height <= 0) {
            return;
        }
        frameBuffer = new int[1];
        frameBufferTexture = new int[1];
        OpenGlUtils.createFramebuffers(width, height, frameBuffer, frameBufferTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        frameBufferWidth = width;
        frameBufferHeight = height;
    }

    /**
     * Draws the camera texture into the framebuffer and returns the 2D texture holding it; without
     * a framebuffer (initFrameBuffer not run) the camera texture is returned as it is. The
     * framebuffer bound on entry is bound again on return.
     */
    public int drawToTexture(int cameraTextureId) {
        if (frameBuffer == null) {
            return cameraTextureId;
        }
        if (program == 0) {
            program = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            positionLocation = GLES20.glGetAttribLocation(program, "position");
            textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            transformMatrixLocation = GLES20.glGetUniformLocation(program, "transformMatrix");
            textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        }
        int[] boundFrameBuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, frameBufferWidth, frameBufferHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (frameStarting) {
            frameStarting = false;
        } else {
            GLES20.glUseProgram(program);
            GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, transformMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);
            GLES20.glUniform1i(textureLocation, 0);
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFrameBuffer[0]);
        return frameBufferTexture[0];
    }

    /**
     * Frees the program and the framebuffer.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        destroyFrameBuffer();
    }

    private void destroyFrameBuffer() {
        if (frameBufferTexture != null) {
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            frameBufferTexture = null;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
    }
}
