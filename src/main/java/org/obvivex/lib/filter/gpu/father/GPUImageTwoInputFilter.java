package org.obvivex.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;
import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

/**
 * A filter with a second input, a bitmap sampled as inputImageTexture2 (texture unit 3), after
 * GPUImage's GPUImageTwoInputFilter (Apache-2.0). A vertex shader may pass its own coordinates
 * for it through the attribute inputTextureCoordinate2 (set with setRotation); shaders without
 * that attribute sample it at textureCoordinate.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    private int mFilterSecondTextureCoordinateAttribute;
    private int mFilterInputTextureUniform2;
    private int mFilterSourceTexture2 = -1;
    private ByteBuffer mTexture2CoordinatesBuffer;
    private Bitmap mBitmap;

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // A texture of an earlier context is gone: the kept bitmap goes up again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            uploadTexture2(mBitmap);
        }
    }

    /**
     * Queues the upload of the second input, replacing the one before. A null or recycled bitmap
     * is ignored. The bitmap is kept (not recycled) for a later init or copy.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mBitmap = bitmap;
        uploadTexture2(bitmap);
    }

    private void uploadTexture2(final Bitmap bitmap) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmap.isRecycled()) {
                    return;
                }
                if (mFilterSourceTexture2 != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture2}, 0);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                mFilterSourceTexture2 = OpenGlUtils.loadTexture(bitmap, -1, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFilterSourceTexture2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture2}, 0);
            mFilterSourceTexture2 = -1;
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(textureId, cubeBuffer, textureBuffer);
        // Left enabled, the array would be read by the next program's draws too.
        if (mFilterSecondTextureCoordinateAttribute >= 0) {
            GLES20.glDisableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        if (mFilterSecondTextureCoordinateAttribute >= 0) {
            GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
            mTexture2CoordinatesBuffer.position(0);
            GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                    mTexture2CoordinatesBuffer);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
    }

    /**
     * Texture coordinates of the second input, for shaders that read inputTextureCoordinate2.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coordinates = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer buffer = ByteBuffer.allocateDirect(coordinates.length * 4).order(ByteOrder.nativeOrder());
        FloatBuffer floats = buffer.asFloatBuffer();
        floats.put(coordinates);
        mTexture2CoordinatesBuffer = buffer;
    }

    @Override
    public GPUImageFilter copyFilter() {
        GPUImageTwoInputFilter copy = (GPUImageTwoInputFilter) super.copyFilter();
        copy.mFilterSourceTexture2 = -1;
        // Same coordinates, but a position of its own for draws on another thread.
        copy.mTexture2CoordinatesBuffer = mTexture2CoordinatesBuffer.duplicate();
        return copy;
    }
}
