/*
 * Renders a camera frame and then blends a sticker image over the eyes of each detected face.
 * draw() first copies the input texture to the bound framebuffer with a full-frame quad. Then,
 * when a second source texture and faces exist, it calls drawRedEye for each eye that the material
 * flags enable. Face data arrives through notifySGFaceChanged, which turns rendering off unless
 * faces are present and the material has sticker type 2. setWBStickerMaterialRes must therefore
 * come before face notifications and before draw, which reads the material's eye flags.
 */
package meltavik.best.libfacestickercamera.filter.normal;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.Keep;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.resource.onlinestore.resource.WBStickerMaterialRes;

import com.blankj.utilcode.util.Utils;
import com.bramerel.editor.makeup.face.process.util.GlProgramUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.shader.ShaderFilterBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@Keep
public class GPUImageRedEyeStickerFilterNew extends ShaderFilterBase implements FaceInfoManager.Listener {
    /**
     * Set only from the material's sticker type. While it is false, every face notification sets
     * ignoreRendering.
     */
    private boolean isRedEye;

    private StickerFaceFilter.StickerFilterListener stickerFilterListenter;
    private FaceInfoManager sgFace;

    private int facesize;
    private float currentStickerScale = 1f;
    /**
     * Four (u,v) pairs, one for each triangle-strip vertex. They are used for the sticker quad in
     * place of the caller's texture coordinates.
     */
    public static final float TextureVertices[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    private WBStickerMaterialRes wbStickerMaterialRes;
    private FloatBuffer mTextureBuffer;

    public GPUImageRedEyeStickerFilterNew() {
        // Both shaders come from raw resources through the application context, so no Context
        // argument is needed.
        super(readTextFileFromResource(Utils.getApp(), R.raw.base_vertex), readTextFileFromResource(Utils.getApp(), R.raw.base_fragment));
    }

    @Override
    public void onInit() {
        // The attribute and uniform names must match those declared in the base shaders, or the
        // lookups return -1.
        mGLProgId = GlProgramUtil.loadProgram(mVertexShader, mFragmentShader);

        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId,
                "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId,
                "inputTextureCoordinate");

        mIsInitialized = true;
    }


    @Override
    public void draw(int textureFrameBuffer, int textureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);

        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();


        int error = GLES20.glGetError();

        if (GLES20.GL_NO_ERROR != error) {
            String hex = Integer.toHexString(error);
            Log.e("GLES", "1 glGetError: 0x" + hex);
        }
        // The program is bound and pending tasks run even when the filter is not initialized; only
        // the drawing below is skipped.
        if (!isInitialized()) {
            return;
        }
        error = GLES20.glGetError();

        if (GLES20.GL_NO_ERROR != error) {
            String hex = Integer.toHexString(error);
            Log.e("GLES", "2 glGetError: 0x" + hex);
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES20.glGetError();

        if (GLES20.GL_NO_ERROR != error) {
            String hex = Integer.toHexString(error);
            Log.e("GLES", "3 glGetError: 0x" + hex);
        }
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        error = GLES20.glGetError();

        if (GLES20.GL_NO_ERROR != error) {
            String hex = Integer.toHexString(error);
            Log.e("GLES", "4 glGetError: 0x" + hex);
        }
        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        error = GLES20.glGetError();

        if (GLES20.GL_NO_ERROR != error) {
            String hex = Integer.toHexString(error);
            Log.e("GLES", "5 glGetError: 0x" + hex);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The main pass ends with framebuffer 0 bound, which is why drawRedEye binds
        // textureFrameBuffer itself.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);


        // Sticker passes are skipped when no sticker texture is set (-1) or when no face count
        // above zero has been recorded.
        if (filterSourceTexture2 == -1 || facesize <= 0) {
            return;
        } else {
            if (wbStickerMaterialRes.isLeft_eye()) {
                drawRedEye("left", textureFrameBuffer, gLCubeBuffer, gLTextureBuffer);
            }
            if (wbStickerMaterialRes.isRight_eye()) {
                drawRedEye("right", textureFrameBuffer, gLCubeBuffer, gLTextureBuffer);

            }
        }
    }


    /**
     * Blends the sticker texture over the given eye of every detected face.
     */
    private void drawRedEye(String eyeType,int frid,FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
        // Blending with GL_ONE for the source expects sticker colors premultiplied by alpha, so
        // fully transparent pixels leave the frame unchanged.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,frid);
        // Faces are read at draw time from the manager last stored by notifySGFaceChanged.
        SgFaceInfo[] faces = sgFace.getFaces();
        for (SgFaceInfo sgFaceInfo : faces) {
            FacePoints facePoint = sgFaceInfo.facePoints;
            float[] lefteye = facePoint.getPoint(104);
            // The face points are multiplied by the output size, so they are taken as fractions of
            // the frame and turned into pixels.
            float left_eye_x = lefteye[0] * getOutputWidth();
            float left_eye_y = lefteye[1] * getOutputHeight();

            float[] right_eye = facePoint.getPoint(105);
            float right_eye_x = right_eye[0] * getOutputWidth();
            float left_eye_yr = right_eye[1] * getOutputHeight();
            float sizel = Math.abs(right_eye_x - left_eye_x);

            // The sticker width is the smaller of the bitmap width and the horizontal eye
            // distance, and its height keeps the bitmap's aspect ratio. For example, a 200x100
            // bitmap with eyes 120 px apart gives 120x60.
            float size = Math.min(getTextureBitmap().getWidth(), sizel);
            float size_h = getTextureBitmap().getHeight() * (size / getTextureBitmap().getWidth());
            if (!eyeType.equals("left")) {
                left_eye_x = right_eye_x;
                left_eye_y = left_eye_yr;
            }
            // The viewport squeezes the full-frame quad into a sticker rectangle centered on the
            // eye. It flips y because the viewport origin is bottom-left: with output height 1280,
            // eye y 400 and height 60, the bottom edge lands at 1280 - 430 = 850.
            GLES20.glViewport((int) (left_eye_x - size / 2), (int) (getOutputHeight() - (left_eye_y + size_h / 2)), (int) size, (int) size_h);

            GLES20.glUseProgram(mGLProgId);
            gLCubeBuffer.position(0);
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, gLCubeBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);

            // This is a direct buffer in native byte order with four bytes per float, as
            // glVertexAttribPointer needs for client-side arrays. It is rebuilt for each face.
            mTextureBuffer = ByteBuffer.allocateDirect(4 * TextureVertices.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureBuffer.put(TextureVertices);
            mTextureBuffer.position(0);

            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);

            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(mGLUniformTexture, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        // The full-frame viewport and default state are restored so later passes are not clipped
        // to the last sticker rectangle.
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
    }


    /**
     * Read text file from resource file.
     */
    public static String readTextFileFromResource(Context context, int resourceId) {
        // readLine strips each line break, so '\n' is added back to keep GLSL preprocessor
        // directives and // comments intact. An empty resource yields an empty string.
        StringBuilder body = new StringBuilder();

        try (InputStream inputStream =
                     context.getResources().openRawResource(resourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // Read failures and missing resources are rethrown unchecked with the resource id, so
            // a missing shader makes construction fail.
            throw new RuntimeException(
                    "Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: "
                    + resourceId, nfe);
        }

        return body.toString();
    }


    public float getCurrentStickerScale() {
        return currentStickerScale;
    }

    public StickerFaceFilter.StickerFilterListener getStickerFilterListenter() {
        return stickerFilterListenter;
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager faceInfoManager) {
        // A notification without faces, or one that arrives while the material is not a red-eye
        // sticker, only sets ignoreRendering. In that case sgFace and facesize keep their previous
        // values.
        ignoreRendering = !faceInfoManager.hasFaces() || !isRedEye;
        if (ignoreRendering) {
            return;
        }
        sgFace = faceInfoManager;
        setFace_size(faceInfoManager.getFaces().length);
        if (stickerFilterListenter != null) {
            stickerFilterListenter.onStickerUpdated();
        }
    }

    public void setCurrentStickerScale(float currentStickerScale) {
        this.currentStickerScale = currentStickerScale;
    }


    public void setFace_size(int face_size) {
        this.facesize = face_size;
    }

    public void setStickerFilterListenter(StickerFaceFilter.StickerFilterListener stickerFilterListenter) {
        this.stickerFilterListenter = stickerFilterListenter;
    }

    public void setWBStickerMaterialRes(WBStickerMaterialRes wbStickerMaterialRes) {
        // Call this before draw, which reads this material's eye flags.
        this.wbStickerMaterialRes = wbStickerMaterialRes;
        // sticker type 2 is the red-eye sticker
        isRedEye = wbStickerMaterialRes.getStickerType() == 2;

    }


    @Override
    protected void onDrawArraysPre() {
    }

    @Override
    public void onInitialized() {
    }
}
