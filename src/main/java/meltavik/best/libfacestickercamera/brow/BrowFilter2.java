/*
 * Draws a camera frame, then overlays a patch placed around the brows of the first detected face.
 * notifySGFaceChanged passes face points to updateFacePoints. That method builds a six-vertex quad
 * in texture space (stickerTexCoords) and a clip-space copy (mappedTexCoords), and stores
 * browCenter and browOffset. draw first renders the full frame with isOrigin set to 1. It then
 * blends in the quad with isOrigin set to 0, passing the center and left offset as uniforms.
 * onInit must run before draw so that the attribute and uniform locations and defaultTexCoords are
 * filled in.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class BrowFilter2 extends TextureDrawFilter implements FaceInfoManager.Listener {
    /**
     * Six vertices as x,y pairs, forming two triangles, that say where on the frame the patch
     * samples; updateFacePoints writes them.
     */
    float [] stickerTexCoords  = new float[12];
    /**
     * Fixed unit-square corners in the same vertex order as stickerTexCoords, fed to
     * inputTextureCoordinate2 so the shader knows where each vertex sits within the patch.
     */
    float [] defaultTexCoords  = new float[12];
    /**
     * Clip-space form of stickerTexCoords, used as the overlay's vertex positions so the patch
     * lands on the same spot it samples.
     */
    float [] mappedTexCoords  = new float[12];
    private final String fragmentShader;
    private final Context context;
    /**
     * Midpoint of face points 37 and 38 in face-point coordinates; null until updateFacePoints has
     * run.
     */
    float[] browCenter;
    /**
     * Scaled vector from browCenter toward point 37, sent to the shader as vecLeft.
     */
    float[] browOffset;
    private int centerPosLocation = -1;
    private int vecLeftLocation = -1;
    private int texCoordLocation;
    private int texCoord2Location;
    /**
     * GL texture name owned by this filter, or -1 when there is none; onDestroy deletes it. The
     * draw parameter of the same name shadows it.
     */
    private final AtomicInteger textureId = new AtomicInteger(-1);
    private int isOriginLocation;

    public BrowFilter2(String fragmentShader, Context context) {
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "attribute vec2 inputTextureCoordinate2;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "void main(){\n" +
                "textureCoordinate=inputTextureCoordinate;\n" +
                "textureCoordinate2=inputTextureCoordinate2;\n" +
                "gl_Position=position;\n" +
                "}", fragmentShader);
        this.fragmentShader = fragmentShader;
        this.context = context;
    }



    private void enableOrigin() {
        setFloat(isOriginLocation,1f);
    }




    /**
     * Fills the array with the unit-square triangles (lt, rt, rb) and (lt, rb, lb), the order
     * updateFacePoints also uses, so vertex k of both arrays names the same corner.
     */
    public void initDefaultTexCoords() {
        float lt[] = {0,0};
        float rt[] = {1,0};
        float rb[] = {1,1};
        float lb[] = {0,1};
        float[] texCoord = defaultTexCoords;
        texCoord[0] = lt[0];
        texCoord[1] = lt[1];
        texCoord[2] = rt[0];
        texCoord[3] = rt[1];
        texCoord[4] =rb[0];
        texCoord[5]= rb[1];
        texCoord[6] = lt[0];
        texCoord[7] = lt[1];
        texCoord[8] =rb[0];
        texCoord[9]= rb[1];
        texCoord[10] = lb[0];
        texCoord[11]= lb[1];
    }

    @Override
    public GPUDrawFilter copyFilter() {
        return new BrowFilter2(fragmentShader, context);
    }

    // Maps [0, 1] texture coordinates to [-1, 1] clip-space coordinates
    public void toClipCoords(float[]tex, float[]vertex, int length) {
        // length>>1 is the number of x,y pairs: for 12 floats that is 6. A value of 0.25 maps to
        // -0.5, and 1 maps to 1.
        for (int i = 0; i < length>>1; i++) {
            int index = i << 1;
            vertex[index] = 2f * tex[index] - 1f;
            vertex[index + 1] = 2f * tex[index + 1] - 1f;
        }
    }

    @Override
    public void draw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {
        // Any throwable from either pass is printed and swallowed, so a failure skips the rest of
        // this draw rather than propagating to the caller.
        try{
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // Until the inherited init flag is set, this returns before any drawing, though the
        // pending tasks above still run.
        if (!mIsInitialized) {
            return;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // First pass: isOrigin 1 tells the shader to draw the plain frame over the full screen, as
        // a 4-vertex strip from the caller's buffers.
        GLES20.glUniform1f(isOriginLocation,1f);
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(mGLUniformTexture, 0);
            }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false,0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation );
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        {
            // Second pass: GL_ONE with GL_ONE_MINUS_SRC_ALPHA composites a colour already
            // multiplied by its alpha over the first pass.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUniform1f(isOriginLocation,0f);
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(mGLUniformTexture, 0);
            }
            // Uniforms are set after glUseProgram above, because glUniform writes to the program
            // currently in use.
            setCenterPos(browCenter);
            setVecLeft(browOffset);

            // New direct buffers in native byte order are built each frame for GL to read. The
            // three attribute arrays share the same six-vertex order.
            FloatBuffer mappedTexCoordsBuffer = ByteBuffer.allocateDirect(mappedTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mappedTexCoordsBuffer.put(mappedTexCoords).position(0);

            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mappedTexCoordsBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);

            FloatBuffer stickerTexCoordsBuffer = ByteBuffer.allocateDirect(stickerTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            stickerTexCoordsBuffer.put(stickerTexCoords).position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, stickerTexCoordsBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);

            FloatBuffer defaultTexCoordsBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            defaultTexCoordsBuffer.put(defaultTexCoords).position(0);
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, defaultTexCoordsBuffer);
            GLES20.glEnableVertexAttribArray(texCoord2Location);
            // Two triangles of six vertices, matching the 12-float arrays.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            GLES20.glDisableVertexAttribArray(texCoord2Location);
            // Turns blending off, turns the depth test on and unbinds the texture, leaving that
            // state for whatever draws next.
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        }catch (Throwable t){t.printStackTrace();}
    }


    /**
     * Flips y with 1 - y, as updateFacePoints does for the quad, so the center matches the texture
     * coordinates sent to the shader; (0.4, 0.3) is sent as (0.4, 0.7).
     */
    public void setCenterPos(float[] pos) {
        float[] center = new float[]{pos[0], 1f - pos[1]};
        FloatBuffer vecFB = ByteBuffer.allocateDirect(center.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vecFB.put(center).position(0);
        GLES30.glUniform2fv(centerPosLocation, 1, vecFB);
    }

    /**
     * Patch corners are browCenter plus the offsets of points 37 and 38 from it. Each offset is
     * scaled by a face distance divided by its own length, times 0.97. For example,
     * scaledDistance(1, 43) = 0.3 and center-to-37 = 0.1 give rateBrowL 2.91, so the left offset
     * is 2.91 times the center-to-37 vector.
     */
    public void updateFacePoints(FacePoints facePoints) {

        Log.e("browpos", "setLocationWithBrowArea");
        float[] centerPos = GeometryUtil.midpoint(facePoints.getPoint(37), facePoints.getPoint(38));
        browCenter = centerPos;
        if (browCenter == null) {
            Log.e("browpos", "setLocationWithBrowArea == null");
        }
        float lengthTemp = GeometryUtil.scaledDistance(facePoints.getPoint(1), facePoints.getPoint(43), GlobalData.previewSize[0], GlobalData.previewSize[1]);
        float lengthTemp2 = GeometryUtil.scaledDistance(facePoints.getPoint(31), facePoints.getPoint(43), GlobalData.previewSize[0], GlobalData.previewSize[1]);
        float lengthBrowL = GeometryUtil.scaledDistance(browCenter, facePoints.getPoint(37), GlobalData.previewSize[0], GlobalData.previewSize[1]);
        float lengthBrowR = GeometryUtil.scaledDistance(browCenter, facePoints.getPoint(38), GlobalData.previewSize[0], GlobalData.previewSize[1]);
        float rateBrowL = lengthTemp / lengthBrowL * 0.97f;
        float rateBrowR = lengthTemp2 / lengthBrowR * 0.97f;

        float[] browOffsetTempL = new float[2];
        browOffsetTempL[0] = (facePoints.getPoint(37)[0] - centerPos[0]) * rateBrowL;
        browOffsetTempL[1] = (facePoints.getPoint(37)[1] - centerPos[1]) * rateBrowL;
        browOffset = browOffsetTempL;
        float[] browOffsetTempR = new float[2];

        browOffsetTempR[0] = (facePoints.getPoint(38)[0] - centerPos[0]) * rateBrowR;
        browOffsetTempR[1] = (facePoints.getPoint(38)[1] - centerPos[1]) * rateBrowR;
        // Quad around the brow center, stretched along the axis between points 65 and 35
        float[] vec1 = new float[]{facePoints.getPoint(35)[0] - facePoints.getPoint(65)[0], facePoints.getPoint(35)[1] - facePoints.getPoint(65)[1]};
        float[] vec2 = new float[]{facePoints.getPoint(65)[0] - facePoints.getPoint(35)[0], facePoints.getPoint(65)[1] - facePoints.getPoint(35)[1]};
        // vec2 is -vec1, so cPoint35 lies 1.5 vec1 toward point 35 and cPoint65 lies 0.5 vec1 the
        // other way; the patch spans twice the length of vec1 along that axis.
        float[] cPoint35 = new float[]{centerPos[0] + 1.5f * vec1[0], centerPos[1] + 1.5f * vec1[1]};

        float[] cPoint65 = new float[]{centerPos[0] + 0.5f * vec2[0], centerPos[1] + 0.5f * vec2[1]};
        // Top corners sit on the 35 side and bottom corners on the 65 side, each shifted by the
        // left or right offset.
        float[] videoVecTopleft = new float[]{cPoint35[0] + browOffsetTempL[0], cPoint35[1] + browOffsetTempL[1]};
        float[] videoVecTopRight = new float[]{cPoint35[0] + browOffsetTempR[0], cPoint35[1] + browOffsetTempR[1]};
        float[] videoVecBottomLeft = new float[]{cPoint65[0] + browOffsetTempL[0], cPoint65[1] + browOffsetTempL[1]};
        float[] videoVecBottomRight = new float[]{cPoint65[0] + browOffsetTempR[0], cPoint65[1] + browOffsetTempR[1]};
        // Writes the corners in defaultTexCoords' vertex order, flipping y with 1 - y.
        float[] texCoord = stickerTexCoords;
        texCoord[0] = videoVecTopleft[0];
        texCoord[1] = 1 - videoVecTopleft[1];
        texCoord[2] = videoVecTopRight[0];
        texCoord[3] = 1 - videoVecTopRight[1];
        texCoord[4] = videoVecBottomRight[0];
        texCoord[5]= 1 - videoVecBottomRight[1];
        texCoord[6] = videoVecTopleft[0];
        texCoord[7] = 1 - videoVecTopleft[1];
        texCoord[8] = videoVecBottomRight[0];
        texCoord[9]= 1 - videoVecBottomRight[1];
        texCoord[10] = videoVecBottomLeft[0];
        texCoord[11]= 1 - videoVecBottomLeft[1];

        // draw uses mappedTexCoords as the overlay's vertex positions.
        toClipCoords(texCoord, mappedTexCoords, 12);
    }

    /**
     * Only y is negated, with no 1 - y, because this is a direction rather than a point; that
     * keeps it consistent with setCenterPos's flip. (0.1, 0.2) is sent as (0.1, -0.2).
     */
    public void setVecLeft(float[] vec) {
        float[] vec2 = new float[2];
        vec2[0] = vec[0];
        vec2[1] = -vec[1];
        FloatBuffer vecFB = ByteBuffer.allocateDirect(vec2.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vecFB.put(vec2).position(0);
        GLES30.glUniform2fv(vecLeftLocation, 1, vecFB);
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager manager) {
        try {
            // With no faces, the inherited ignoreRendering flag is set and the stored face data is
            // left as it was.
            if (!manager.hasFaces()) {
            ignoreRendering = true;
            return;
        }
            // Only the first face drives the patch; ignoreRendering is cleared once its points are
            // stored.
            updateFacePoints(manager.getFaces()[0].facePoints);
            ignoreRendering = false;
        } catch(Throwable t){t.printStackTrace();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 makes a repeat call skip glDeleteTextures.
        if(textureId.get() != -1){
            GLES20.glDeleteTextures(1, new int[]{textureId.get()}, 0);
            textureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // A name that is missing or unused in the linked shader gives -1, and GL ignores uniform
        // writes to location -1.
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        vecLeftLocation = GLES20.glGetUniformLocation(getProgram(), "vecLeft");
        centerPosLocation = GLES20.glGetUniformLocation(getProgram(), "centerPos");
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        texCoord2Location= GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
        // Default coordinates are filled here so they exist before the first draw.
        initDefaultTexCoords();
        enableOrigin();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

}
