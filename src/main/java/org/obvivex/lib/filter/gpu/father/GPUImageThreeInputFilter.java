/*
 * Draws its shader with the main input on unit 0 and two kept bitmaps on units 3 and 4. Setting a
 * bitmap stores it and queues an upload that runs on the next draw. onInitialized queues the kept
 * bitmaps again after each init, and onDestroy frees the textures. Before each glDrawArrays,
 * onDrawArraysPre feeds the shared coordinate buffer and binds both textures, and draw then
 * disables the extra attributes. copyFilter gives a copy that holds the bitmaps but no textures.
 */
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
 * A filter with two more inputs, bitmaps sampled as inputImageTexture2 (texture unit 3) and
 * inputImageTexture3 (unit 4), set up like GPUImageTwoInputFilter's second input. Vertex shaders
 * may read their coordinates from inputTextureCoordinate2/3 (the unrotated layout); shaders
 * without them sample at textureCoordinate.
 */
public class GPUImageThreeInputFilter extends GPUImageFilter {

    private int mTextureCoordinateAttribute2;
    private int mTextureCoordinateAttribute3;
    private int mInputTextureUniform2;
    private int mInputTextureUniform3;
    /**
     * -1 means no texture for that input. Uploads and onDestroy delete a name only when it is not
     * -1.
     */
    private int mSourceTexture2 = -1;
    private int mSourceTexture3 = -1;
    /**
     * One buffer of unrotated, unflipped coordinates serves both extra inputs, read as four (s, t)
     * pairs by the four-vertex draw.
     */
    private ByteBuffer mTextureCoordinatesBuffer;
    private Bitmap mBitmap2;
    private Bitmap mBitmap3;

    public GPUImageThreeInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        float[] coordinates = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        mTextureCoordinatesBuffer = ByteBuffer.allocateDirect(coordinates.length * 4).order(ByteOrder.nativeOrder());
        // Native byte order lets GL read the floats as stored. The put moves only the float view's
        // position, and onDrawArraysPre rewinds the byte buffer anyway.
        mTextureCoordinatesBuffer.asFloatBuffer().put(coordinates);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Either location is -1 when the shader lacks that attribute; the >= 0 checks in draw and
        // onDrawArraysPre then skip it.
        mTextureCoordinateAttribute2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mTextureCoordinateAttribute3 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        mInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        mInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Textures of an earlier context are gone: the kept bitmaps go up again.
        if (mBitmap2 != null && !mBitmap2.isRecycled()) {
            uploadTexture(mBitmap2, 2);
        }
        if (mBitmap3 != null && !mBitmap3.isRecycled()) {
            uploadTexture(mBitmap3, 3);
        }
    }

    /**
     * Queues the upload of the second input, replacing the one before; a null or recycled bitmap
     * is ignored. The bitmap is kept, not recycled.
     */
    public void setBitmap2(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mBitmap2 = bitmap;
        uploadTexture(bitmap, 2);
    }

    /**
     * As setBitmap2, for the third input.
     */
    public void setBitmap3(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mBitmap3 = bitmap;
        uploadTexture(bitmap, 3);
    }

    private void uploadTexture(final Bitmap bitmap, final int input) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // A bitmap recycled after its upload was queued is skipped, and the input keeps
                // its previous texture.
                if (bitmap.isRecycled()) {
                    return;
                }
                // Deleting the earlier texture first means repeated setBitmap2 or setBitmap3 calls
                // leave one texture per input.
                int old = input == 2 ? mSourceTexture2 : mSourceTexture3;
                if (old != -1) {
                    GLES20.glDeleteTextures(1, new int[]{old}, 0);
                }
                // Unit 3 for input 2 and unit 4 for input 3: the same units onDrawArraysPre binds
                // them to.
                GLES20.glActiveTexture(input == 2 ? GLES20.GL_TEXTURE3 : GLES20.GL_TEXTURE4);
                int texture = OpenGlUtils.loadTexture(bitmap, -1, false);
                if (input == 2) {
                    mSourceTexture2 = texture;
                } else {
                    mSourceTexture3 = texture;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting to -1 lets a later init upload the kept bitmaps again without deleting a name
        // from the gone context.
        if (mSourceTexture2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{mSourceTexture2}, 0);
            mSourceTexture2 = -1;
        }
        if (mSourceTexture3 != -1) {
            GLES20.glDeleteTextures(1, new int[]{mSourceTexture3}, 0);
            mSourceTexture3 = -1;
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(textureId, cubeBuffer, textureBuffer);
        // Left enabled, the arrays would be read by the next program's draws too.
        if (mTextureCoordinateAttribute2 >= 0) {
            GLES20.glDisableVertexAttribArray(mTextureCoordinateAttribute2);
        }
        if (mTextureCoordinateAttribute3 >= 0) {
            GLES20.glDisableVertexAttribArray(mTextureCoordinateAttribute3);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // glVertexAttribPointer reads from the buffer's current position, so the buffer is rewound
        // for each draw.
        mTextureCoordinatesBuffer.position(0);
        if (mTextureCoordinateAttribute2 >= 0) {
            GLES20.glEnableVertexAttribArray(mTextureCoordinateAttribute2);
            GLES20.glVertexAttribPointer(mTextureCoordinateAttribute2, 2, GLES20.GL_FLOAT, false, 0,
                    mTextureCoordinatesBuffer);
        }
        if (mTextureCoordinateAttribute3 >= 0) {
            GLES20.glEnableVertexAttribArray(mTextureCoordinateAttribute3);
            GLES20.glVertexAttribPointer(mTextureCoordinateAttribute3, 2, GLES20.GL_FLOAT, false, 0,
                    mTextureCoordinatesBuffer);
        }
        // The textures are bound on every draw, since other filters may use units 3 and 4 between
        // draws.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSourceTexture2);
        GLES20.glUniform1i(mInputTextureUniform2, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSourceTexture3);
        GLES20.glUniform1i(mInputTextureUniform3, 4);
    }

    @Override
    public GPUImageFilter copyFilter() {
        GPUImageThreeInputFilter copy = (GPUImageThreeInputFilter) super.copyFilter();
        // The clone copied this context's texture names. Once they are cleared, the copy neither
        // binds nor deletes them, and it uploads the shared bitmaps in its own onInitialized.
        copy.mSourceTexture2 = -1;
        copy.mSourceTexture3 = -1;
        // Same coordinates, but a position of its own for draws on another thread.
        copy.mTextureCoordinatesBuffer = mTextureCoordinatesBuffer.duplicate();
        return copy;
    }
}
