/*
 * Renders an eye effect over the camera frame in two passes. The incoming frame is first drawn as
 * a full quad with isOrigin set to 1. Once the mask texture has been loaded, two blended triangle
 * meshes from FaceMeshBuffers are drawn over it with isOrigin set to 0. onInit looks up the shader
 * locations and queues loading of the mask and light bitmaps through runOnDraw, so the textures
 * exist only after a later draw has run its pending tasks. The face listener callback refreshes
 * the shared mesh buffers and toggles ignoreRendering, and onDestroy deletes both textures and
 * resets their ids to -1.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EyeLightFilter extends TextureDrawFilter
        implements FaceInfoManager.Listener {
    /**
     * Shader uniform and attribute locations, filled in by onInit and holding 0 before then; draw
     * returns before using them while mIsInitialized is false. A name the shader lacks resolves to
     * -1, and GL ES ignores uniform uploads to location -1.
     */
    int eyeLightRatioLoc;
    int isOriginLoc;
    int positionLoc;
    int textureCoordLoc;
    int textureCoord2Loc;
    int textureCoord3Loc;
    int imageTextureLoc;
    int imageTexture2Loc;
    int imageTexture3Loc;
    int eyeCenterLeftLoc;

    int eyeCorner1LeftLoc;
    int eyeCorner2LeftLoc;
    int eyeCenterRightLoc;
    int eyeCorner1RightLoc;
    int eyeCorner2RightLoc;


    /**
     * Uploaded to eyeLightRatio at the start of every draw; nothing here limits its range, so
     * whatever setLightRatio stores reaches the shader unchanged.
     */
    float lightRatio;
    private final Context context;
    /**
     * Texture id of the eye mask, or -1 until the queued loader stores one. draw treats -1 as the
     * signal to stop after the frame pass, and onDestroy sets it back to -1 after deleting the
     * texture.
     */
    private final AtomicInteger blur_texture_id = new AtomicInteger(-1);

    /**
     * The vertex stage is fixed here and only copies the position and three texture coordinate
     * sets through. The fragment source comes from the caller, and any uniform name onInit looks
     * up that the fragment lacks resolves to -1.
     */
    public EyeLightFilter(Context context, String fragment) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position = vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n      textureCoordinate2=inputTextureCoordinate2.xy;\n      textureCoordinate3=inputTextureCoordinate3.xy;\n}",
                fragment);
        this.context = context;
    }

    /**
     * The asset is decoded when the loader calls getBitmap, not when the supplier is created.
     */
    private BitmapSupplier createMaskProvider() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                return org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "mask/eye_mask.png");
            }
        };

    }

    private BitmapSupplier createEyeLightProvider()
    {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                return org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "filter/eye/eyeLight1.png");
            }
        };
    }

    @Override
    public void draw(int mIncomingTexture, FloatBuffer mGLCubeBuffer, FloatBuffer mGLTextureBuffer) {
        try {
            // The program must be current before the pending tasks run and before any glUniform
            // call, because uniform uploads always target the program in use.
            GLES20.glUseProgram(mGLProgId);
            runPendingOnDrawTasks();


            // Errors are only logged, and drawing continues regardless.
            int err = GLES20.glGetError();
            if (err != GLES20.GL_NO_ERROR)
                Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err));


            // Pending tasks have already run at this point, but until onInit has set the locations
            // nothing is drawn.
            if (!mIsInitialized) {
                return;
            }

            // Depth testing is turned off for these 2D passes and turned back on at each normal
            // exit.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glUniform1f(eyeLightRatioLoc, lightRatio);
            // isOrigin 1 marks the full-frame pass; it is switched to 0 before the eye meshes are
            // drawn.
            GLES20.glUniform1f(isOriginLoc, 1.0f);//is first pass

            // With -1, no texture is bound and unit 0 keeps whatever was bound to it before.
            if (mIncomingTexture != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mIncomingTexture);
                GLES20.glUniform1i(imageTextureLoc, 0);
            }

            err = GLES20.glGetError();
            if (err != GLES20.GL_NO_ERROR)
                Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err));

            // glVertexAttribPointer reads a client buffer from its current position, so both
            // buffers are rewound first. Each holds two floats per vertex, which makes 8 floats
            // for the 4 strip vertices.
            mGLCubeBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0,
                    mGLCubeBuffer);
            GLES20.glEnableVertexAttribArray(positionLoc);
            mGLTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0,
                    mGLTextureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordLoc);
            err = GLES20.glGetError();
            if (err != GLES20.GL_NO_ERROR)
                Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err));
            // Four vertices drawn as a triangle strip cover the output with the frame, forming the
            // base layer that the eye meshes blend onto.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Until the mask texture exists, only the source frame is drawn into the output.
            if (blur_texture_id.get() == -1) {
                GLES20.glDisableVertexAttribArray(positionLoc);
                GLES20.glDisableVertexAttribArray(textureCoordLoc);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                return;
            }


            /**
             * turn on blending
             */
            GLES20.glEnable(GLES20.GL_BLEND);
            // This is premultiplied-alpha blending: result = src + dst * (1 - srcAlpha). A
            // fragment with alpha 0.25 therefore keeps 75% of the frame beneath it and adds its
            // own color.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glUniform1f(isOriginLoc, 0.0f);//is not first pass


            // Only the first face drives the landmark uniforms. If getFaces() returns an empty
            // array, the index throws here and the frame ends in the catch block after the base
            // pass.
            FacePoints facePoints = FaceInfoManager.getInstance().getFaces()[0].facePoints;
            float[] eyeCenterLeft = new float[2];
            // Each landmark is copied as an (x, y) pair, with getPoint called once for each
            // component.
            eyeCenterLeft[0] = facePoints.getPoint(74)[0];
            eyeCenterLeft[1] = facePoints.getPoint(74)[1];


            float[] eyeCorner1Left = new float[2];
            eyeCorner1Left[0] = facePoints.getPoint(52)[0];
            eyeCorner1Left[1] = facePoints.getPoint(52)[1];


            float[] eyeCorner2Left = new float[2];
            eyeCorner2Left[0] = facePoints.getPoint(55)[0];
            eyeCorner2Left[1] = facePoints.getPoint(55)[1];


            float[] eyeCenterRight = new float[2];
            eyeCenterRight[0] = facePoints.getPoint(77)[0];
            eyeCenterRight[1] = facePoints.getPoint(77)[1];

            float[] eyeCorner1Right = new float[2];
            eyeCorner1Right[0] = facePoints.getPoint(61)[0];
            eyeCorner1Right[1] = facePoints.getPoint(61)[1];

            float[] eyeCorner2Right = new float[2];
            eyeCorner2Right[0] = facePoints.getPoint(68)[0];
            eyeCorner2Right[1] = facePoints.getPoint(68)[1];

            // Each direct buffer holds one vec2 (4 bytes per float times 2 floats) in native byte
            // order. put leaves the position at 2, so the rewind to 0 is what lets glUniform2fv
            // read the two values.
            FloatBuffer _eyeCenterLBuffer = ByteBuffer.allocateDirect(4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCenterLBuffer.put(eyeCenterLeft).position(0);

            FloatBuffer _eyeCorner1Buffer = ByteBuffer.allocateDirect(4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCorner1Buffer.put(eyeCorner1Left).position(0);
            FloatBuffer _eyeCorner2Buffer = ByteBuffer.allocateDirect(4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCorner2Buffer.put(eyeCorner2Left).position(0);



            FloatBuffer _eyeCenterRBuffer = ByteBuffer.allocateDirect(4*2 ).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCenterRBuffer.put(eyeCenterRight).position(0);
            FloatBuffer _eyeCorner1RBuffer = ByteBuffer.allocateDirect(4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCorner1RBuffer.put(eyeCorner1Right).position(0);
            FloatBuffer _eyeCorner2RBuffer = ByteBuffer.allocateDirect(4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            _eyeCorner2RBuffer.put(eyeCorner2Right).position(0);

            // A count of 1 uploads a single vec2 per uniform: the left center and two corners
            // here, then the right-eye set below.
            GLES20.glUniform2fv(
                    eyeCenterLeftLoc,1,_eyeCenterLBuffer);
            GLES20.glUniform2fv(
                    eyeCorner1LeftLoc,1,_eyeCorner1Buffer);
            GLES20.glUniform2fv(
                    eyeCorner2LeftLoc,1,_eyeCorner2Buffer);



            GLES20.glUniform2fv(
                    eyeCenterRightLoc,1,_eyeCenterRBuffer);
            GLES20.glUniform2fv(
                    eyeCorner1RightLoc,1,_eyeCorner1RBuffer);
            GLES20.glUniform2fv(
                    eyeCorner2RightLoc,1,_eyeCorner2RBuffer);

            /**
             * bind input src texture 0
             */
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 );
            // The frame stays on unit 0 for the mesh pass. With -1, the sampler still points at
            // unit 0 and reads whatever is bound there.
            if (mIncomingTexture != -1) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mIncomingTexture);
            }
            GLES20.glUniform1i(imageTextureLoc, 0);


            /**
             * bind eye mask
             */
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // The mask goes to unit 3 and the light image to unit 4; each sampler uniform receives
            // the unit number, not the texture id.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blur_texture_id.get());
            GLES20.glUniform1i(imageTexture2Loc, 3);

            /**
             * bind eye light texture
             */
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            // This id is filled by the second loader queued in onInit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyeLightTextureId.get());
            GLES20.glUniform1i(imageTexture3Loc, 4);


            // For the first eye mesh, positions come from the normalized coordinate buffer, the
            // frame coordinates from the triangle buffer, and the mask coordinates from the second
            // attribute. These buffers are shared statics that are rebuilt on face updates.
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getNormalizedCoords1Buffer());
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getTriangles1Buffer());
            GLES20.glEnableVertexAttribArray(textureCoordLoc);

            //texture 2 vertex coords

            GLES20.glVertexAttribPointer(textureCoord2Loc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getMaskBuffer());
            GLES20.glEnableVertexAttribArray(textureCoord2Loc);



            //draw first eye
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                    FaceMeshBuffers.getPointCount() >> 1);


            //draw second eye
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getNormalizedCoords2Buffer());
            // The second eye repeats the setup with its own buffers and reads mask coordinates
            // from getMirroredMaskBuffer, so the single mask texture bound on unit 3 is used for
            // both eyes.
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getTriangles2Buffer());
            GLES20.glEnableVertexAttribArray(textureCoordLoc);
            GLES20.glVertexAttribPointer(textureCoord2Loc, 2, GLES20.GL_FLOAT, false,
                    0, FaceMeshBuffers.getMirroredMaskBuffer());
            GLES20.glEnableVertexAttribArray(textureCoord2Loc);


            // Both meshes draw half of getPointCount, halved with a shift. For example, 120 gives
            // 60 vertices, or 20 triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
                    FaceMeshBuffers.getPointCount() >> 1);

            String api="mPositionLoction:"+positionLoc +"  mixCOEFLocations:" + eyeLightRatioLoc +" _eyeCenterLIndex:"+eyeCenterLeftLoc+" isOriginLocations:"+isOriginLoc;

            // Every attribute this filter can enable is disabled before returning.
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(textureCoordLoc);
            GLES20.glDisableVertexAttribArray(textureCoord2Loc);
            GLES20.glDisableVertexAttribArray(textureCoord3Loc);
            //turn off blending
            GLES20.glDisable(GLES20.GL_BLEND);
            //enable depth test
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            // Only the active unit is unbound, which here is TEXTURE4; units 0 and 3 keep their
            // bindings.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } catch (Throwable throwable) {
            // Any GL or landmark failure is printed, blending and attributes are turned off, and
            // the frame is left as far as it got.
            throwable.printStackTrace();
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(textureCoordLoc);
            GLES20.glDisableVertexAttribArray(textureCoord2Loc);
            GLES20.glDisableVertexAttribArray(textureCoord3Loc);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

    }

    /**
     * Hands runOnDraw a loader tied to blur_texture_id. Until that loader stores an id, draw keeps
     * skipping the eye pass.
     */
    public void setMaskSource(BitmapSupplier provider) {
        runOnDraw(new BitmapTextureLoader(blur_texture_id, provider, true));
    }
    /**
     * Id of the light texture, -1 until its loader stores one; it is bound to unit 4 in the eye
     * pass.
     */
    private final AtomicInteger eyeLightTextureId = new AtomicInteger(-1);

    public void setEyeLightSource(BitmapSupplier provider) {
        runOnDraw(new BitmapTextureLoader(eyeLightTextureId, provider, true));
    }

    public void setLightRatio(float ratio)
    {
          lightRatio=ratio;
    }



    /**
     * With no face, ignoreRendering is raised. Otherwise the shared mesh buffers are rebuilt first
     * and only then is rendering re-enabled. If the refresh throws, the exception is printed and
     * the flag keeps its previous value.
     */
    @Override
    public void notifySGFaceChanged(FaceInfoManager inst) {
        try {
            if (!inst.hasFaces()) {
                ignoreRendering = true;
            } else {
                FaceMeshBuffers.refresh();
                ignoreRendering = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
    /**
     * Deletes both textures after the parent cleanup and resets each id to -1. A repeated call
     * then skips the deletes, and draw falls back to the frame-only path.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (blur_texture_id.get() != -1){
            GLES20.glDeleteTextures(1,new int[]{blur_texture_id.get()},0);
            blur_texture_id.set(-1);
        }
        if (eyeLightTextureId.get() != -1){
            GLES20.glDeleteTextures(1,new int[]{eyeLightTextureId.get()},0);
            eyeLightTextureId.set(-1);
        }
    }
    /**
     * Looks up every location once the parent has set up the program that getProgram returns, then
     * queues the two asset loaders, whose textures are created during a later draw.
     */
    @Override
    public  void onInit()
    {
        super.onInit();
        eyeLightRatioLoc =  GLES20.glGetUniformLocation(this.getProgram(),"eyeLightRatio");
        isOriginLoc = GLES20.glGetUniformLocation(this.getProgram(), "isOrigin");
        positionLoc = GLES20.glGetAttribLocation(getProgram(), "position");
        textureCoordLoc = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate");
        textureCoord2Loc = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate2");
        imageTextureLoc = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture");
        imageTexture2Loc =  GLES20.glGetUniformLocation(this.getProgram(),"inputImageTexture2");


        textureCoord3Loc = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate3");

        imageTexture3Loc =  GLES20.glGetUniformLocation(this.getProgram(),"inputImageTexture3");


         eyeCenterLeftLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCenter_l");
        eyeCorner1LeftLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCorner_l1");
        eyeCorner2LeftLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCorner_l2");


        eyeCenterRightLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCenter_r");
        eyeCorner1RightLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCorner_r1");
        eyeCorner2RightLoc = GLES20.glGetUniformLocation(
                this.getProgram(), "eyeCorner_r2");

        setMaskSource(createMaskProvider());
        setEyeLightSource(createEyeLightProvider());

    }

    @Override
    public  void onOutputSizeChanged(int width, int height)
    {
        super.onOutputSizeChanged(width,height);
    }
}
