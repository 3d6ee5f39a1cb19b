/*
 * Extends a GPU image filter with three extra input textures on texture units 2, 3 and 4, each
 * with its own sampler uniform, texture-coordinate attribute and coordinate buffer. Setters
 * remember where a texture comes from and queue its upload with runOnDraw, so the GL work happens
 * on the draw thread. onInit looks up the handles in the linked program and re-queues uploads for
 * every remembered source. onDrawArraysPre binds all three textures and coordinate arrays before
 * each draw, and onDestroy deletes the textures. A texture id of -1 means nothing is uploaded on
 * that unit.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.TextureUploader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

public class MultiTextureFilter extends GPUImageFilter {
    /**
     * Sampler uniform handle and texture id for unit 2; the handles are filled in onInit and the
     * ids by the queued uploads.
     */
    public int textureHandle2;
    public int textureId2 = -1;
    public int textureHandle3;
    public int textureHandle4;
    public int textureId4 = -1;
    public int textureId3 = -1;
    public int texCoordHandle2;
    public int texCoordHandle3;
    public int texCoordHandle4;
    /**
     * Direct buffers of four (s, t) float pairs built by setRotation; they must exist before the
     * first draw, which is why the constructor calls setRotation.
     */
    private ByteBuffer texCoordBuffer2;
    /**
     * bitmap2 and textureSource2 are never both non-null: each texture-2 setter clears the other
     * when it stores its own, so onInit replays at most one of them.
     */
    private Bitmap bitmap2;
    private BitmapSupplier textureSource2;
    private ByteBuffer texCoordBuffer3;
    private BitmapSupplier textureSource3;
    private ByteBuffer texCoordBuffer4;
    private BitmapSupplier textureSource4;

    public MultiTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Uploads the bitmap to unit 2 on the draw thread. A null bitmap is stored but does not clear
     * the supplier. At draw time, a null or recycled bitmap means no texture on a first upload and
     * keeps the old texture otherwise.
     */
    public void setTexture2Bitmap(final Bitmap texture,final boolean flip) {
        bitmap2 = texture;
        if (texture != null) {
            textureSource2 = null;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // First upload: the unit is made active before the check, then TextureUploader's
                // result becomes the texture id.
                if (textureId2 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    if(texture==null||texture.isRecycled()){
                        return;
                    }
                    textureId2 = TextureUploader.uploadTexture(texture,-1,flip);
                }
                else{
                    // When replacing, the old texture is deleted only once a usable new bitmap is
                    // at hand, so the id is never left pointing at a deleted texture.
                    if(texture!=null&&!texture.isRecycled()) {
                        GLES20.glDeleteTextures(1, new int[]{textureId2}, 0);
                        textureId2 = TextureUploader.uploadTexture(texture,-1,flip);
                    }
                }
            }
        });
    }
    /**
     * Texture 2 from a supplier, read on the GL thread like the sources of textures 3 and 4.
     */
    public void setTexture2(final BitmapSupplier supplier,final boolean flip) {
        textureSource2 = supplier;
        bitmap2 = null;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The bitmap is read when the queued task runs on the draw thread, not when
                // setTexture2 is called, so it reflects the supplier's state at that draw.
                final Bitmap texture=supplier.getBitmap();
                if (textureId2 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    if(texture==null||texture.isRecycled()){
                        return;
                    }
                    textureId2 = TextureUploader.uploadTexture(texture,-1,flip);
                }
                else{
                    if(texture!=null&&!texture.isRecycled()) {
                        GLES20.glDeleteTextures(1, new int[]{textureId2}, 0);
                        textureId2 = TextureUploader.uploadTexture(texture,-1,flip);
                    }
                }
            }
        });
    }
    /**
     * Same upload-or-replace logic as texture 2, on unit 3; the supplier is kept so that onInit
     * can replay it.
     */
    public void setTexture3Source(final BitmapSupplier supplier,final boolean flip) {
        textureSource3 = supplier;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                final Bitmap texture=supplier.getBitmap();
                if (textureId3 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    if(texture==null||texture.isRecycled()){
                        return;
                    }
                    textureId3 = TextureUploader.uploadTexture(texture,-1,flip);
                }
                else{
                    if(texture!=null&&!texture.isRecycled()) {
                        GLES20.glDeleteTextures(1, new int[]{textureId3}, 0);
                        textureId3 = TextureUploader.uploadTexture(texture,-1,flip);
                    }
                }
            }
        });
    }
    /**
     * Unit 4 counterpart of setTexture3Source, keeping the supplier for onInit in the same way.
     */
    public void setTexture4Source(final BitmapSupplier supplier,final boolean flip) {
        textureSource4 = supplier;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                final Bitmap texture=supplier.getBitmap();

                if (textureId4 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    if(texture==null||texture.isRecycled()){
                        return;
                    }
                    textureId4 = TextureUploader.uploadTexture(texture,-1,flip);
                }
                else{
                    if(texture!=null&&!texture.isRecycled()) {
                        GLES20.glDeleteTextures(1, new int[]{textureId4}, 0);
                        textureId4 = TextureUploader.uploadTexture(texture,-1,flip);
                    }
                }
            }
        });
    }



    /**
     * Deletes each uploaded extra texture and resets its id to -1; the remembered sources are
     * kept, so a later onInit queues their uploads again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textureId2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId2}, 0);
            textureId2 = -1;
        }
        if (textureId3 != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId3}, 0);
            textureId3 = -1;
        }
        if (textureId4 != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId4}, 0);
            textureId4 = -1;
        }
    }

    /**
     * Runs before the draw call: each extra texture is bound on its unit and its sampler uniform
     * is set to that unit number (2, 3, 4), then each coordinate attribute is pointed at its
     * buffer.
     */
    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(texCoordHandle2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(textureHandle2, 2);

        GLES20.glEnableVertexAttribArray(texCoordHandle3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId3);
        GLES20.glUniform1i(textureHandle3, 3);

        GLES20.glEnableVertexAttribArray(texCoordHandle4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId4);
        GLES20.glUniform1i(textureHandle4, 4);


        // Rewinds the buffers because glVertexAttribPointer reads from each buffer's current
        // position.
        texCoordBuffer2.position(0);
        texCoordBuffer3.position(0);
        texCoordBuffer4.position(0);

        GLES20.glVertexAttribPointer(texCoordHandle2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
        GLES20.glVertexAttribPointer(texCoordHandle3, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer3);
        GLES20.glVertexAttribPointer(texCoordHandle4, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer4);

    }

    @Override
    public void onInit() {
        // super.onInit runs first so that getProgram returns the linked program used for the
        // location lookups below.
        super.onInit();

        this.texCoordHandle2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        this.textureHandle2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle2);
        // Replays the remembered texture-2 source, which matters after onDestroy has reset the id
        // to -1. The replay uses fixed flips, false for a bitmap and true for a supplier, whatever
        // flip was passed originally.
        if (bitmap2 != null) {
            setTexture2Bitmap(bitmap2,false);
        }
        if (textureSource2 != null) {
            setTexture2(textureSource2,true);
        }

        this.texCoordHandle3 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        this.textureHandle3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle3);

        // Sources 3 and 4 are replayed the same way, always with flip set to true.
        if (textureSource3 != null) {
            setTexture3Source(textureSource3,true);
        }
        this.texCoordHandle4 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate4");
        this.textureHandle4 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle4);


        if (textureSource4 != null) {
            setTexture4Source(textureSource4,true);
        }
    }

    /**
     * Builds one coordinate buffer per extra texture, all from the same rotation and flips. Each
     * holds 32 bytes, eight four-byte floats, in native byte order as GL requires.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotatedTex = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buff = bb.asFloatBuffer();
        buff.put(rotatedTex);
        buff.flip();

        texCoordBuffer2 = bb;


        // getRotation is called again so that each buffer is filled on its own; the three buffers
        // end up with equal contents.
        rotatedTex = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        buff = bb.asFloatBuffer();
        buff.put(rotatedTex);
        buff.flip();
        texCoordBuffer3 = bb;

        rotatedTex = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        buff = bb.asFloatBuffer();
        buff.put(rotatedTex);
        buff.flip();
        texCoordBuffer4 = bb;
    }

}
