/*
 * Renders an eyebrow material onto a camera frame with OpenGL ES 2.0 in two passes: the frame is
 * copied as a full-screen strip, then two ten-triangle meshes, one per brow, are blended over it
 * with the material texture. Each face update reaches notifySGFaceChanged, which uses the stored
 * BrowParam to place helper points 301 to 306 and a quad around each brow. It hands them to
 * setFacePoints, whose texture tables and updateVertices positions are the only geometry draw
 * reads. Until a param has been supplied through applyBrowParam and a face is present,
 * ignoreRendering is set. The material bitmap is picked lazily by a supplier and uploaded through
 * a queued loader tied to sourceTextureId, while setIntensity and setColor feed the mixCOEF and
 * colorRGBTexture uniforms of the brow pass.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;
import meltavik.best.libfacestickercamera.tools.CameraConfig;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as both a face listener and an intensity target: landmark callbacks rebuild the mesh
 * arrays that draw uploads, and intensity changes only alter alpha, which draw sends each frame.
 */
public class BrowFilter extends TextureDrawFilter implements FaceInfoManager.Listener, IntensityCallback {
    /**
     * Handed to the superclass constructor and reused by copyFilter to build an identical filter.
     */
    private final String resourceKey;
    /**
     * Kept so copyFilter can pass it to the new instance.
     */
    private final Context context;

    public BrowFilter(String resourceKey, Context context) {
        // The vertex shader passes both texture coordinate pairs through unchanged and uses
        // position directly as the clip-space position; draw supplies only two components, so GL
        // fills z with 0 and w with 1.
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nattribute vec2 inputTextureCoordinate2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvoid main(){\ntextureCoordinate=inputTextureCoordinate;\ntextureCoordinate2=inputTextureCoordinate2;\ngl_Position=position;\n}",
                resourceKey);
        this.resourceKey = resourceKey;
        this.context = context;
        // These unit-square corners and edge midpoints are the fixed texture coordinates of each
        // brow quad's outer ring, and they must exist before setFacePoints copies them into its
        // tables.
        cornerBottomLeft = new float[]{0, 0};
        cornerBottomRight = new float[]{1, 0};
        cornerTopRight = new float[]{1, 1};
        cornerTopLeft = new float[]{0, 1};
        midBottom = new float[]{0.5f, 0};
        midTop = new float[]{0.5f, 1};
        // Queues the first material load; the supplier runs only when the loader executes, so it
        // sees the material indices current at that moment.
        loadTexture(createBitmapLoader());
    }

    /**
     * Expects leftPoints and rightPoints with at least 8 floats (four quad corners), eyePoints
     * with 12 (six face points) and browPoints with 12 (three material points in 0..1 units, then
     * their copies mirrored to 1-x). notifySGFaceChanged passes exactly this layout, and the extra
     * floats in its 14-float quad arrays are not read here.
     */
    public void setFacePoints(float[] leftPoints, float[] rightPoints, float[] eyePoints, float[] browPoints) {
        this.leftPoints = leftPoints;
        this.rightPoints = rightPoints;
        this.eyePoints = eyePoints;
        this.browPoints = browPoints;
        leftBrowStart = new float[]{leftPoints[0], leftPoints[1]};
        leftBrowMiddle = new float[]{leftPoints[2], leftPoints[3]};
        leftBrowEnd = new float[]{leftPoints[4], leftPoints[5]};
        leftBrowTail = new float[]{leftPoints[6], leftPoints[7]};
        // leftBrowCenterHead lies between the first two corners and pairs with midBottom (0.5,0)
        // in the texture table; leftBrowCenter lies between the last two and pairs with midTop
        // (0.5,1).
        leftBrowCenterHead = GeometryUtil.midpoint(leftBrowStart, leftBrowMiddle);
        leftBrowCenter = GeometryUtil.midpoint(leftBrowTail, leftBrowEnd);
        rightBrowStart = new float[]{rightPoints[0], rightPoints[1]};
        rightBrowMiddle = new float[]{rightPoints[2], rightPoints[3]};
        rightBrowEnd = new float[]{rightPoints[4], rightPoints[5]};
        rightBrowTail = new float[]{rightPoints[6], rightPoints[7]};
        // The right side follows the same rule with its own corner order, so rightBrowCenter sits
        // between its first two corners and rightBrowTailCenter between its last two.
        rightBrowCenter = GeometryUtil.midpoint(rightBrowStart, rightBrowMiddle);
        rightBrowTailCenter = GeometryUtil.midpoint(rightBrowTail, rightBrowEnd);
        // Coming from notifySGFaceChanged, these six points are face points 305, 301, 302, 306,
        // 304, 303 in that order, so the right side stores 304 as End and 303 as Middle.
        leftEyeStart = new float[]{eyePoints[0], eyePoints[1]};
        leftEyeMiddle = new float[]{eyePoints[2], eyePoints[3]};
        leftEyeEnd = new float[]{eyePoints[4], eyePoints[5]};
        rightEyeStart = new float[]{eyePoints[6], eyePoints[7]};
        rightEyeEnd = new float[]{eyePoints[8], eyePoints[9]};
        rightEyeMiddle = new float[]{eyePoints[10], eyePoints[11]};
        // browPos33, browPos301 and browPos302 are material points in 0..1 units; browPos303 to
        // browPos305 are their copies with x mirrored, used only by the right brow.
        browPos33 = new float[]{browPoints[0], browPoints[1]};
        browPos301 = new float[]{browPoints[2], browPoints[3]};
        browPos302 = new float[]{browPoints[4], browPoints[5]};
        browPos303 = new float[]{browPoints[6], browPoints[7]};
        browPos304 = new float[]{browPoints[8], browPoints[9]};
        browPos305 = new float[]{browPoints[10], browPoints[11]};
        // Ten triangles (30 vertices, 60 floats), vertex for vertex in the same order as
        // leftCoords in updateVertices. Quad corners map to unit-square corners, quad edge
        // midpoints to (0.5,0) and (0.5,1), and face points 305, 301, 302 to material points 33,
        // 301, 302. The texture is therefore warped so those material points land on those face
        // points; the third vertex, for example, pairs face point 305 with browPos33.
        browTexCoords = new float[]{
                cornerBottomLeft[0], cornerBottomLeft[1],
                cornerTopLeft[0], cornerTopLeft[1],
                browPos33[0], browPos33[1],
                cornerBottomLeft[0], cornerBottomLeft[1],
                browPos33[0], browPos33[1],
                browPos301[0], browPos301[1],
                cornerBottomLeft[0], cornerBottomLeft[1],
                browPos301[0], browPos301[1],
                midBottom[0], midBottom[1],
                browPos301[0], browPos301[1],
                browPos302[0], browPos302[1],
                midBottom[0], midBottom[1],
                midBottom[0], midBottom[1],
                browPos302[0], browPos302[1],
                cornerBottomRight[0], cornerBottomRight[1],
                browPos302[0], browPos302[1],
                cornerTopRight[0], cornerTopRight[1],
                cornerBottomRight[0], cornerBottomRight[1],
                midTop[0], midTop[1],
                cornerTopRight[0], cornerTopRight[1],
                browPos302[0], browPos302[1],
                browPos301[0], browPos301[1],
                midTop[0], midTop[1],
                browPos302[0], browPos302[1],
                browPos33[0], browPos33[1],
                midTop[0], midTop[1],
                browPos301[0], browPos301[1],
                cornerTopLeft[0], cornerTopLeft[1],
                midTop[0], midTop[1],
                browPos33[0], browPos33[1],
        };
        // Same ten-triangle layout against rightCoords, but with the mirrored material points and
        // the left and right unit-square corners swapped.
        browTexCoordsNormalized = new float[]{
                cornerBottomRight[0], cornerBottomRight[1],
                cornerTopRight[0], cornerTopRight[1],
                browPos303[0], browPos303[1],
                cornerBottomRight[0], cornerBottomRight[1],
                browPos303[0], browPos303[1],
                browPos304[0], browPos304[1],
                cornerBottomRight[0], cornerBottomRight[1],
                browPos304[0], browPos304[1],
                midBottom[0], midBottom[1],
                browPos304[0], browPos304[1],
                browPos305[0], browPos305[1],
                midBottom[0], midBottom[1],
                midBottom[0], midBottom[1],
                browPos305[0], browPos305[1],
                cornerBottomLeft[0], cornerBottomLeft[1],
                cornerBottomLeft[0], cornerBottomLeft[1],
                cornerTopLeft[0], cornerTopLeft[1],
                browPos305[0], browPos305[1],
                cornerTopLeft[0], cornerTopLeft[1],
                midTop[0], midTop[1],
                browPos305[0], browPos305[1],
                browPos305[0], browPos305[1],
                midTop[0], midTop[1],
                browPos304[0], browPos304[1],
                midTop[0], midTop[1],
                browPos303[0], browPos303[1],
                browPos304[0], browPos304[1],
                midTop[0], midTop[1],
                cornerTopRight[0], cornerTopRight[1],
                browPos303[0], browPos303[1],
        };
        // Source and target are the same array, so the right-brow table is transformed in place
        // before being copied.
        GeometryUtil.flipTexCoords(browTexCoordsNormalized, browTexCoordsNormalized);
        // Both tables hold 60 floats, matching the fixed 60-float A and B arrays that draw
        // uploads; a longer table would overflow them.
        for (int index = 0; index < browTexCoords.length; ++index) {
            browTexCoordsA[index] = browTexCoords[index];
            browTexCoordsB[index] = browTexCoordsNormalized[index];
        }
        // Positions must be rebuilt after every point update because draw reads only the derived
        // arrays, never the named points.
        updateVertices();
    }

    /**
     * Uniform and attribute locations stay at the int default of zero until onInit looks them up.
     */
    private int mixCoefLocation;
    private int colorLocation;
    private int isOriginLocation;
    private int texCoordAttribLocation2;
    float[] leftPoints, rightPoints, eyePoints, browPoints;
    float[] leftBrowStart, leftBrowMiddle, leftBrowEnd, leftBrowTail;
    float[] rightBrowStart, rightBrowMiddle, rightBrowEnd, rightBrowTail;
    float[] leftEyeStart, leftEyeMiddle, leftEyeEnd;
    float[] rightEyeStart, rightEyeEnd, rightEyeMiddle;
    float[] leftBrowCenterHead, leftBrowCenter, rightBrowCenter, rightBrowTailCenter;
    float[] browPos33, browPos301, browPos302, browPos303, browPos304, browPos305;
    float[] cornerBottomLeft, cornerBottomRight, cornerTopRight, cornerTopLeft, midBottom, midTop;
    /**
     * RGBA sent as colorRGBTexture on the brow pass only; the frame pass always sends opaque black
     * instead.
     */
    private float[] color = new float[]{0, 0, 0, 1};
    /**
     * Mix factor for the brow pass; the frame pass forces mixCOEF to 1 regardless of this value.
     */
    private float alpha = 0.6f;
    /**
     * Last material accepted by applyBrowParam, kept so notifySGFaceChanged can redo the placement
     * once a face appears.
     */
    private BrowParam browParam;
    private int texCoordAttribLocation;
    private int inputTextureLocation2;

    /**
     * A LipDefaults.lipIndex other than -1 selects a BrowMaterial image. Otherwise a
     * SmoothDefaults.eyeLevel other than -1 selects that theme's eyebrow bitmap, if the theme has
     * one. In every other case the supplier returns null. Both indices are read each time the
     * supplier runs, not when it is created.
     */
    private BitmapSupplier createBitmapLoader() {
        return () -> {
            Bitmap bitmap = null;
            if (LipDefaults.lipIndex != -1) {
                bitmap = BrowMaterial.getInstance().getImage(LipDefaults.lipIndex);
            } else if (SmoothDefaults.eyeLevel != -1) {
                ThemeParam p = ThemeMaterial.getInstance().getThemeParam(SmoothDefaults.eyeLevel);
                if (p != null && p.getEyebrows() != null) {
                    bitmap = ThemeMaterial.getInstance().getBitmap(SmoothDefaults.eyeLevel, p.getEyebrows().getRes_name());
                }
            }
            return bitmap;
        };
    }

    /**
     * The color field is read inside the queued task, so a setColor call made before the task runs
     * still takes effect.
     */
    private void applyColorUniform() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(colorLocation, 1, color, 0);
            }
        });
    }

    /**
     * Initial value only; draw sets isOrigin explicitly on both passes of every frame.
     */
    private void setOriginUniform() {
        setFloat(isOriginLocation, 1f);
    }

    /**
     * alpha is a primitive, so the value at call time is what gets passed; later setAlpha calls
     * reach the shader only through draw.
     */
    private void setMixCoefUniform() {
        setFloat(mixCoefLocation, alpha);
    }

    @Override
    public void setIntensity(float intensity) {
        // Intensity maps straight to alpha and applies from the next draw, which uploads alpha as
        // mixCOEF for the brow pass.
        setAlpha(intensity);
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // The copy gets this filter's alpha and the same color array instance, so in-place edits
        // to that array show in both. It has no BrowParam or face points until it receives its own
        // applyBrowParam and face callbacks. Its constructor already queues one texture load, and
        // another is queued below.
        BrowFilter filter = new BrowFilter(resourceKey, context);
        filter.setAlpha(alpha);
        filter.setColor(color);
        filter.loadTexture(createBitmapLoader());
        return filter;
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Both passes share one program, and pending tasks (uniform updates, texture loads) run
        // right after glUseProgram so their uniform calls target this program.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        String message = "changebrow draw  filterSourceTexture2.get():" + this.sourceTextureId.get();
        // GL errors are only logged and never stop drawing; glGetError also clears the flag, so
        // each check reports only errors raised since the previous check.
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // An early return here still leaves the program bound and the queued tasks already run.
        if (!mIsInitialized) {
            return;
        }
        // first pass: copy the source frame unchanged
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Depth testing was disabled just above for both passes and is re-enabled on each of the
        // two exits below.
        GLES20.glUniform1f(mixCoefLocation, 1);
        GLES20.glUniform1f(isOriginLocation, 1);
        GLES20.glUniform4fv(colorLocation, 1, new float[]{0, 0, 0, 1}, 0);
        // With textureId -1, unit 0 keeps whatever texture it already had bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
        // Buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
        error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // second pass: blend the brow texture over both brow meshes
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(texCoordAttribLocation);
        // Without a material texture only the frame pass is drawn, and depth testing is restored
        // the same way as at the normal end.
        if (this.sourceTextureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects premultiplied color from the shader: result =
        // src + dst * (1 - srcAlpha). For example, a source alpha of 0.6 keeps 40% of the frame
        // under the brow.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(mixCoefLocation, alpha);
        GLES20.glUniform1f(isOriginLocation, 0);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        // The material goes on unit 2 and the frame on unit 3, so the shader can read both at once
        // while unit 0 from the frame pass is left untouched.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.sourceTextureId.get());
        GLES20.glUniform1i(this.inputTextureLocation, 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation2, 3);
        // Client-side vertex arrays here are direct buffers in native byte order; six are
        // allocated on every draw, each 60 floats × 4 bytes = 240 bytes.
        FloatBuffer leftVertexBuffer = ByteBuffer.allocateDirect(browVertsAOut.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftVertexBuffer.put(browVertsAOut).position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, leftVertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        FloatBuffer leftTexBuffer = ByteBuffer.allocateDirect(browTexCoordsA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexBuffer.put(browTexCoordsA).position(0);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, leftTexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
        FloatBuffer leftMaskBuffer = ByteBuffer.allocateDirect(browVertsAAlt.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftMaskBuffer.put(browVertsAAlt).position(0);
        // The second coordinate attribute carries each vertex's frame-space position, built in
        // updateVertices as the Alt arrays.
        GLES20.glVertexAttribPointer(texCoordAttribLocation2, 2, GLES20.GL_FLOAT, false, 0, leftMaskBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation2);
        // 30 vertices form the ten triangles, which is every mesh array's 60 floats divided by 2.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 30);
        // The right mesh reuses the bound textures and uniforms; only the three attribute arrays
        // change.
        FloatBuffer rightVertexBuffer = ByteBuffer.allocateDirect(browVertsBOut.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightVertexBuffer.put(browVertsBOut).position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, rightVertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        FloatBuffer rightTexBuffer = ByteBuffer.allocateDirect(browTexCoordsB.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightTexBuffer.put(browTexCoordsB).position(0);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, rightTexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
        FloatBuffer rightMaskBuffer = ByteBuffer.allocateDirect(browVertsBAlt.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightMaskBuffer.put(browVertsBAlt).position(0);
        GLES20.glVertexAttribPointer(texCoordAttribLocation2, 2, GLES20.GL_FLOAT, false, 0, rightMaskBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 30);
        // Cleanup leaves blending off, depth testing on and no texture bound on the active unit
        // (unit 3), so later filters start from a known state.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(texCoordAttribLocation);
        GLES20.glDisableVertexAttribArray(texCoordAttribLocation2);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Takes radians; fed by toRadians in notifySGFaceChanged.
     */
    public double cosine(float angle) {
        return Math.cos((double) angle);
    }

    /**
     * The loader is queued with runOnDraw and receives sourceTextureId, the same AtomicInteger
     * that draw checks to decide whether the brow pass runs.
     */
    public void loadTexture(BitmapSupplier supplier) {
        runOnDraw(new TextureDrawFilter.BitmapTextureLoader(sourceTextureId, supplier, true));
    }

    /**
     * Stores the material and, when a face is present, places synthetic points 301 to 306 from it.
     * A null param is ignored. Without a face the param is stored and browPos301 is cleared, so
     * notifySGFaceChanged can apply it later.
     */
    public void applyBrowParam(BrowParam browParam) {
        if (browParam == null) {
            return;
        }
        this.browParam = browParam;
        if (!FaceInfoManager.getInstance().hasFaces()) {
            browPos301 = null;
            return;
        } else {
            // Only the first detected face is used, and its FacePoints object is changed in place,
            // so anything else reading that face sees points 301 to 306.
            FacePoints facePoints = FaceInfoManager.getInstance().getFaces()[0].facePoints;
            // Material coordinates are divided by 200 and 150 into 0..1 units; notifySGFaceChanged
            // multiplies them back by the same numbers.
            browPos33 = new float[]{browParam.getPos33()[0] / 200.0f, browParam.getPos33()[1] / 150.0f};
            browPos301 = new float[]{browParam.getPos301()[0] / 200.0f, browParam.getPos301()[1] / 150.0f};
            browPos302 = new float[]{browParam.getPos302()[0] / 200.0f, browParam.getPos302()[1] / 150.0f};
            // Points 301 to 304 are midpoints of the landmark pairs (34,64), (37,67), (38,68) and
            // (41,71).
            float[] pos301 = GeometryUtil.midpoint(facePoints.getPoint(34), facePoints.getPoint(64));
            facePoints.setPoint(301, pos301);
            float[] pos302 = GeometryUtil.midpoint(facePoints.getPoint(37), facePoints.getPoint(67));
            facePoints.setPoint(302, pos302);
            facePoints.setPoint(303, GeometryUtil.midpoint(facePoints.getPoint(38), facePoints.getPoint(68)));
            facePoints.setPoint(304, GeometryUtil.midpoint(facePoints.getPoint(41), facePoints.getPoint(71)));
            // Face distances are in preview pixels and the param distance is in raw material
            // units, so each scale converts material units to pixels. If pos301 equals pos302,
            // paramWidth is 0 and both scales become infinite or NaN.
            float faceWidth = GeometryUtil.scaledDistance(facePoints.getPoint(301), facePoints.getPoint(302), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            float paramWidth = GeometryUtil.distance(browParam.getPos301(), browParam.getPos302());
            float leftScale = (faceWidth / paramWidth);
            float rightWidth = GeometryUtil.scaledDistance(facePoints.getPoint(304), facePoints.getPoint(303), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            float rightScale = (rightWidth / paramWidth);
            float[] leftTail = new float[2];
            // The x term reduces to pos301x - pos33x, a mirrored offset. Worked example: pos33
            // (40,60), pos301 (100,75) and leftScale 0.5 give an offset of (30,-7.5) px. With a
            // 720x1280 preview and point 301 at (0.4,0.3), point 305 becomes (318/720, 376.5/1280)
            // ≈ (0.442, 0.294).
            leftTail[0] = (200.0F - browParam.getPos33()[0] - (200.0f - browParam.getPos301()[0])) * leftScale;
            leftTail[0] = (leftTail[0] + (facePoints.getPoint(301)[0] * GlobalData.previewSize[0])) / GlobalData.previewSize[0];
            leftTail[1] = (browParam.getPos33()[1] - browParam.getPos301()[1]) * leftScale;
            leftTail[1] = (leftTail[1] + (facePoints.getPoint(301)[1] * GlobalData.previewSize[1])) / GlobalData.previewSize[1];
            facePoints.setPoint(305, leftTail);
            float[] rightTail = new float[2];
            // The right tail uses the unmirrored offset pos33 - pos301 from point 304, so with the
            // same numbers its x offset is -60 times rightScale.
            rightTail[0] = (browParam.getPos33()[0] - browParam.getPos301()[0]) * rightScale;
            rightTail[0] = (rightTail[0] + (facePoints.getPoint(304)[0] * GlobalData.previewSize[0])) / GlobalData.previewSize[0];
            rightTail[1] = (browParam.getPos33()[1] - browParam.getPos301()[1]) * rightScale;
            rightTail[1] = (rightTail[1] + (facePoints.getPoint(304)[1] * GlobalData.previewSize[1])) / GlobalData.previewSize[1];
            facePoints.setPoint(306, rightTail);
            float[] leftEyeCenter = new float[]{(facePoints.getPoint(35)[0] + facePoints.getPoint(65)[0]) / 2.0f, (facePoints.getPoint(35)[1] + facePoints.getPoint(65)[1]) / 2.0f};
            float[] rightEyeCenter = new float[]{(facePoints.getPoint(40)[0] + facePoints.getPoint(70)[0]) / 2.0f, (facePoints.getPoint(40)[1] + facePoints.getPoint(70)[1]) / 2.0f};
            setLeftEyeCenter(leftEyeCenter);
            setRightEyeCenter(rightEyeCenter);
            return;
        }
    }

    /**
     * -1 means no material texture; draw skips the brow pass while it holds that value.
     */
    private final AtomicInteger sourceTextureId = new AtomicInteger(-1);

    @Override
    public void notifySGFaceChanged(FaceInfoManager manager) {
        // With no face only ignoreRendering is set; the previous mesh arrays and face points are
        // left as they were.
        if (!manager.hasFaces()) {
            ignoreRendering = true;
        } else {
            // A missing or zero-x browPos301 means placement has not run with a face yet, so the
            // stored param is re-applied now. A material whose point 301 has x 0 triggers this
            // re-apply on every frame.
            if (browPos301 == null || (browPos301[0] == 0.0f)) {
                if (browParam != null) {
                    applyBrowParam(browParam);
                }
            }
            // Still null here means no BrowParam has ever been supplied, so nothing is drawn.
            if (browPos301 == null) {
                ignoreRendering = true;
                return;
            }
            FacePoints facePoints = manager.getFaces()[0].facePoints;
            float point35X = facePoints.getPoint(35)[0];
            float point65X = facePoints.getPoint(65)[0];
            float point35Y = facePoints.getPoint(35)[1];
            float point65Y = facePoints.getPoint(65)[1];
            float point40X = facePoints.getPoint(40)[0];
            float point70X = facePoints.getPoint(70)[0];
            float point40Y = facePoints.getPoint(40)[1];
            float point70Y = facePoints.getPoint(70)[1];
            // Both axes are differences of normalized landmarks: 78→79 sets the direction in which
            // each brow quad extends, and 49→43 sets the direction of its thickness.
            float[] verticalAxis = new float[]{facePoints.getPoint(79)[0] - facePoints.getPoint(78)[0], facePoints.getPoint(79)[1] - facePoints.getPoint(78)[1]};
            float[] horizontalAxis = new float[]{facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0], facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]};
            // Points 302 and 303 are computed here from this frame's landmarks, the same midpoints
            // that are written back further down.
            float[] leftInner = GeometryUtil.midpoint(facePoints.getPoint(37), facePoints.getPoint(67));
            float[] rightInner = GeometryUtil.midpoint(facePoints.getPoint(38), facePoints.getPoint(68));
            // The inner edges are pushed a quarter of the 78→79 vector away from the 37/67 and
            // 38/68 midpoints, in opposite directions for the two sides.
            float[] leftInnerShifted = new float[]{leftInner[0] + verticalAxis[0] * 0.25f, leftInner[1] + verticalAxis[1] * 0.25f};
            float[] rightInnerShifted = new float[]{rightInner[0] - verticalAxis[0] * 0.25f, rightInner[1] - verticalAxis[1] * 0.25f};
            // Brow height is the pixel distance from landmark 33 to the line through 37 and 67, or
            // from 42 to the line through 38 and 68, scaled by 1.2. The larger of the two is used
            // for both quads so they match in size.
            float browHeight = GeometryUtil.pointToLineDistance(facePoints.getPoint(37)[0] * GlobalData.previewSize[0], facePoints.getPoint(37)[1] * GlobalData.previewSize[1], facePoints.getPoint(67)[0] * GlobalData.previewSize[0], facePoints.getPoint(67)[1] * GlobalData.previewSize[1], facePoints.getPoint(33)[0] * GlobalData.previewSize[0], facePoints.getPoint(33)[1] * GlobalData.previewSize[1]) * 1.2f;
            float rightBrowHeight = GeometryUtil.pointToLineDistance(facePoints.getPoint(38)[0] * GlobalData.previewSize[0], facePoints.getPoint(38)[1] * GlobalData.previewSize[1], facePoints.getPoint(68)[0] * GlobalData.previewSize[0], facePoints.getPoint(68)[1] * GlobalData.previewSize[1], facePoints.getPoint(42)[0] * GlobalData.previewSize[0], facePoints.getPoint(42)[1] * GlobalData.previewSize[1]) * 1.2f;
            if (rightBrowHeight > browHeight) {
                browHeight = rightBrowHeight;
            }
            float verticalLength = GeometryUtil.scaledDistance(facePoints.getPoint(78), facePoints.getPoint(79), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            // Dividing by the pixel length of 78→79 turns browHeight into a multiple of that
            // vector. Pixel scaling is linear per axis, so moving by verticalAxis*heightRatio
            // covers exactly browHeight pixels; for example, 60 px against a 200 px axis gives
            // 0.3.
            float heightRatio = browHeight / verticalLength;
            float[] leftOuter = new float[]{leftInnerShifted[0] - verticalAxis[0] * heightRatio, leftInnerShifted[1] - verticalAxis[1] * heightRatio};
            float[] rightOuter = new float[]{rightInnerShifted[0] + verticalAxis[0] * heightRatio, rightInnerShifted[1] + verticalAxis[1] * heightRatio};
            float horizontalLength = GeometryUtil.scaledDistance(facePoints.getPoint(43), facePoints.getPoint(49), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            int unusedCompare = (browHeight > browHeight ? 1 : browHeight == browHeight ? 0 : -1);
            // Each long side of a quad lies browHeight*0.375 px off its center line along 49→43,
            // making the quad 0.75*browHeight thick; with browHeight 60 that is 22.5 px per side.
            float halfWidth = (browHeight * 0.75f / horizontalLength * 0.5f);
            float[] leftOuterUp = new float[]{leftOuter[0] + horizontalAxis[0] * halfWidth, leftOuter[1] + horizontalAxis[1] * halfWidth};
            float[] leftOuterDown = new float[]{leftOuter[0] - horizontalAxis[0] * halfWidth, leftOuter[1] - horizontalAxis[1] * halfWidth};
            float[] leftInnerUp = new float[]{leftInnerShifted[0] + horizontalAxis[0] * halfWidth, leftInnerShifted[1] + horizontalAxis[1] * halfWidth};
            float[] leftInnerDown = new float[]{leftInnerShifted[0] - horizontalAxis[0] * halfWidth, leftInnerShifted[1] - horizontalAxis[1] * halfWidth};
            float[] rightInnerUp = new float[]{rightInnerShifted[0] + horizontalAxis[0] * halfWidth, rightInnerShifted[1] + horizontalAxis[1] * halfWidth};
            float[] rightInnerDown = new float[]{rightInnerShifted[0] - horizontalAxis[0] * halfWidth, rightInnerShifted[1] - horizontalAxis[1] * halfWidth};
            float[] rightOuterUp = new float[]{rightOuter[0] + horizontalAxis[0] * halfWidth, rightOuter[1] + horizontalAxis[1] * halfWidth};
            float[] rightOuterDown = new float[]{rightOuter[0] - horizontalAxis[0] * halfWidth, rightOuter[1] - horizontalAxis[1] * halfWidth};
            // These overwrite the values from earlier frames and from applyBrowParam with this
            // frame's landmarks.
            facePoints.setPoint(301, GeometryUtil.midpoint(facePoints.getPoint(34), facePoints.getPoint(64)));
            facePoints.setPoint(302, GeometryUtil.midpoint(facePoints.getPoint(37), facePoints.getPoint(67)));
            facePoints.setPoint(304, GeometryUtil.midpoint(facePoints.getPoint(41), facePoints.getPoint(71)));
            facePoints.setPoint(303, GeometryUtil.midpoint(facePoints.getPoint(38), facePoints.getPoint(68)));
            // The angle of the 16→43 line in preview pixels is what rotates the tail offsets; it
            // goes through toRadians, so it is treated as degrees.
            double faceAngle = GeometryUtil.angle(scaleToPreview(facePoints.getPoint(16)), scaleToPreview(facePoints.getPoint(43)));
            float faceBrowWidth = GeometryUtil.scaledDistance(facePoints.getPoint(301), facePoints.getPoint(302), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            float faceBrowHeight = GeometryUtil.scaledDistance(facePoints.getPoint(301), facePoints.getPoint(33), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            // The browPos values are in 0..1 units at this point, so scaling by 200x150 brings the
            // material distances back to material units.
            float paramBrowWidth = GeometryUtil.scaledDistance(this.browPos301, this.browPos302, 200.0F, 150.0F);
            float paramBrowHeight = GeometryUtil.scaledDistance(this.browPos301, this.browPos33, 200.0F, 150.0F);
            // Worked through, leftScale equals 1.5 * faceBrowHeight / paramBrowHeight, and
            // rightScale is that times rightBrowWidth / faceBrowWidth. For example, a 40 px face
            // height against a material height of 20 gives leftScale 3.
            float scale = (((paramBrowWidth / paramBrowHeight) / (faceBrowWidth / faceBrowHeight)) * 1.5f);
            float leftScale = (faceBrowWidth / paramBrowWidth * scale);
            float rightBrowWidth = GeometryUtil.scaledDistance(facePoints.getPoint(304), facePoints.getPoint(303), GlobalData.previewSize[0], GlobalData.previewSize[1]);
            float rightScale = (rightBrowWidth / paramBrowWidth * scale);
            float pointX;
            float pointY;
            float[] offset;
            float[] rotated;
            // rotate the brow tail offsets by the face angle; the mirrored side depends on the camera config
            if (CameraConfig.isBeautyEnabled()) {
                // In this branch the left offset has its x mirrored (pos301x - pos33x) and the
                // right offset keeps its sign; the else branch swaps which side is mirrored.
                offset = new float[]{(200.0F - this.browPos33[0] * 200.0F - (200.0F - this.browPos301[0] * 200.0F)) * leftScale, (this.browPos33[1] * 150.0F - this.browPos301[1] * 150.0F) * leftScale};
                // Standard 2D rotation, x' = x cosθ - y sinθ and y' = x sinθ + y cosθ, applied in
                // pixels and then divided by the preview size. For example, θ = 90° turns
                // (30,-7.5) into (7.5,30).
                rotated = new float[]{(float) ((double) offset[0] * this.cosine(this.toRadians((float) faceAngle)) - (double) offset[1] * this.sine(this.toRadians((float) faceAngle))), (float) ((double) offset[0] * this.sine(this.toRadians((float) faceAngle)) + (double) offset[1] * this.cosine(this.toRadians((float) faceAngle)))};
                pointX = facePoints.getPoint(301)[0] + (rotated[0] / GlobalData.previewSize[0]);
                pointY = facePoints.getPoint(301)[1] + (rotated[1] / GlobalData.previewSize[1]);
                facePoints.setPoint(305, new float[]{pointX, pointY});
                offset = new float[]{(this.browPos33[0] - this.browPos301[0]) * 200.0F * rightScale, (this.browPos33[1] - this.browPos301[1]) * 150.0F * rightScale};
                rotated = new float[]{(float) ((double) offset[0] * this.cosine(this.toRadians((float) faceAngle)) - (double) offset[1] * this.sine(this.toRadians((float) faceAngle))), (float) ((double) offset[0] * this.sine(this.toRadians((float) faceAngle)) + (double) offset[1] * this.cosine(this.toRadians((float) faceAngle)))};
                pointX = facePoints.getPoint(304)[0] + (rotated[0] / GlobalData.previewSize[0]);
                pointY = facePoints.getPoint(304)[1] + (rotated[1] / GlobalData.previewSize[1]);
                facePoints.setPoint(306, new float[]{pointX, pointY});
            } else {
                // Here point 305 gets the unmirrored offset, and point 306 below gets the mirrored
                // one.
                offset = new float[]{(this.browPos33[0] * 200.0F - this.browPos301[0] * 200.0F) * leftScale, (this.browPos33[1] * 150.0F - this.browPos301[1] * 150.0F) * leftScale};
                rotated = new float[]{(float) ((double) offset[0] * this.cosine(this.toRadians((float) faceAngle)) - (double) offset[1] * this.sine(this.toRadians((float) faceAngle))), (float) ((double) offset[0] * this.sine(this.toRadians((float) faceAngle)) + (double) offset[1] * this.cosine(this.toRadians((float) faceAngle)))};
                pointX = facePoints.getPoint(301)[0] + (rotated[0] / GlobalData.previewSize[0]);
                pointY = facePoints.getPoint(301)[1] + (rotated[1] / GlobalData.previewSize[1]);
                facePoints.setPoint(305, new float[]{pointX, pointY});
                offset = new float[]{(200.0F - this.browPos33[0] * 200.0F - (200.0F - this.browPos301[0] * 200.0F)) * rightScale, (this.browPos33[1] - this.browPos301[1]) * 150.0F * rightScale};
                rotated = new float[]{(float) ((double) offset[0] * this.cosine(this.toRadians((float) faceAngle)) - (double) offset[1] * this.sine(this.toRadians((float) faceAngle))), (float) ((double) offset[0] * this.sine(this.toRadians((float) faceAngle)) + (double) offset[1] * this.cosine(this.toRadians((float) faceAngle)))};
                pointX = facePoints.getPoint(304)[0] + (rotated[0] / GlobalData.previewSize[0]);
                pointY = facePoints.getPoint(304)[1] + (rotated[1] / GlobalData.previewSize[1]);
                facePoints.setPoint(306, new float[]{pointX, pointY});
            }
            // Layout expected by setFacePoints: the four quad corners for each side (the trailing
            // six floats are not read), the face points 305, 301, 302, 306, 304, 303, and the
            // material points followed by their copies at 1-x.
            this.setFacePoints(new float[]{leftOuterUp[0], leftOuterUp[1], leftInnerUp[0], leftInnerUp[1], leftInnerDown[0], leftInnerDown[1], leftOuterDown[0], leftOuterDown[1], facePoints.getPoint(305)[0], facePoints.getPoint(305)[1], facePoints.getPoint(301)[0], facePoints.getPoint(301)[1], facePoints.getPoint(302)[0], facePoints.getPoint(302)[1]}, new float[]{rightInnerUp[0], rightInnerUp[1], rightOuterUp[0], rightOuterUp[1], rightOuterDown[0], rightOuterDown[1], rightInnerDown[0], rightInnerDown[1], facePoints.getPoint(306)[0], facePoints.getPoint(306)[1], facePoints.getPoint(304)[0], facePoints.getPoint(304)[1], facePoints.getPoint(303)[0], facePoints.getPoint(303)[1]}, new float[]{facePoints.getPoint(305)[0], facePoints.getPoint(305)[1], facePoints.getPoint(301)[0], facePoints.getPoint(301)[1], facePoints.getPoint(302)[0], facePoints.getPoint(302)[1], facePoints.getPoint(306)[0], facePoints.getPoint(306)[1], facePoints.getPoint(304)[0], facePoints.getPoint(304)[1], facePoints.getPoint(303)[0], facePoints.getPoint(303)[1]}, new float[]{this.browPos33[0], this.browPos33[1], this.browPos301[0], this.browPos301[1], this.browPos302[0], this.browPos302[1], 1.0f - this.browPos33[0], this.browPos33[1], 1.0f - this.browPos301[0], this.browPos301[1], 1.0f - this.browPos302[0], this.browPos302[1]});
            // Rendering resumes only after the mesh arrays have been rebuilt from this frame.
            this.ignoreRendering = false;
        }
    }

    /**
     * Per-update texture tables for the left and right brow, rebuilt in setFacePoints.
     */
    float[] browTexCoords;
    float[] browTexCoordsNormalized;
    /**
     * Fixed 60-float (30-vertex) arrays that draw uploads: A and B are material texture
     * coordinates, the Alt arrays are frame-space coordinates for the second attribute, and the
     * Out arrays are positions, for the left and right brow respectively.
     */
    float[] browTexCoordsA = new float[60];
    float[] browTexCoordsB = new float[60];
    float[] browVertsAAlt = new float[60];
    float[] browVertsAOut = new float[60];
    float[] browVertsBAlt = new float[60];
    float[] browVertsBOut = new float[60];


    public float toRadians(float degrees) {
        // Computes pi/(180/degrees): 90 gives pi/2, and 0 gives 180/0 = infinity, so the result is
        // 0.
        return pi / (180.0f / degrees);
    }

    /**
     * Negates the y value (odd index) of each pair within the first count floats. Source and
     * target may be the same array because each element is read before it is written.
     */
    public void negateOddIndices(float[] source, float[] target, int count) {
        for (int index = 0; index < count; ++index) {
            int parity = index % 2;
            if (parity == 1) {
                target[index] = -source[index];
            } else {
                target[index] = source[index];
            }
        }
    }

    public double sine(float angle) {
        return Math.sin((double) angle);
    }

    /**
     * Float constant used only by toRadians.
     */
    float pi = 3.1415925f;

    /**
     * Builds both 30-vertex meshes in the exact vertex order of the texture tables in
     * setFacePoints; changing one order without the other breaks the mapping. The left mesh joins
     * the quad corners and edge midpoints with face points 305, 301, 302, stored as leftEyeStart,
     * leftEyeMiddle and leftEyeEnd.
     */
    public void updateVertices() {
        float[] leftCoords = new float[60];
        leftCoords[0] = leftBrowStart[0];
        leftCoords[1] = leftBrowStart[1];
        leftCoords[2] = leftBrowTail[0];
        leftCoords[3] = leftBrowTail[1];
        leftCoords[4] = leftEyeStart[0];
        leftCoords[5] = leftEyeStart[1];
        leftCoords[6] = leftBrowStart[0];
        leftCoords[7] = leftBrowStart[1];
        leftCoords[8] = leftEyeStart[0];
        leftCoords[9] = leftEyeStart[1];
        leftCoords[10] = leftEyeMiddle[0];
        leftCoords[11] = leftEyeMiddle[1];
        leftCoords[12] = leftBrowStart[0];
        leftCoords[13] = leftBrowStart[1];
        leftCoords[14] = leftEyeMiddle[0];
        leftCoords[15] = leftEyeMiddle[1];
        leftCoords[16] = leftBrowCenterHead[0];
        leftCoords[17] = leftBrowCenterHead[1];
        leftCoords[18] = leftEyeMiddle[0];
        leftCoords[19] = leftEyeMiddle[1];
        leftCoords[20] = leftEyeEnd[0];
        leftCoords[21] = leftEyeEnd[1];
        leftCoords[22] = leftBrowCenterHead[0];
        leftCoords[23] = leftBrowCenterHead[1];
        leftCoords[24] = leftBrowCenterHead[0];
        leftCoords[25] = leftBrowCenterHead[1];
        leftCoords[26] = leftEyeEnd[0];
        leftCoords[27] = leftEyeEnd[1];
        leftCoords[28] = leftBrowMiddle[0];
        leftCoords[29] = leftBrowMiddle[1];
        leftCoords[30] = leftEyeEnd[0];
        leftCoords[31] = leftEyeEnd[1];
        leftCoords[32] = leftBrowEnd[0];
        leftCoords[33] = leftBrowEnd[1];
        leftCoords[34] = leftBrowMiddle[0];
        leftCoords[35] = leftBrowMiddle[1];
        leftCoords[36] = leftBrowCenter[0];
        leftCoords[37] = leftBrowCenter[1];
        leftCoords[38] = leftBrowEnd[0];
        leftCoords[39] = leftBrowEnd[1];
        leftCoords[40] = leftEyeEnd[0];
        leftCoords[41] = leftEyeEnd[1];
        leftCoords[42] = leftEyeMiddle[0];
        leftCoords[43] = leftEyeMiddle[1];
        leftCoords[44] = leftBrowCenter[0];
        leftCoords[45] = leftBrowCenter[1];
        leftCoords[46] = leftEyeEnd[0];
        leftCoords[47] = leftEyeEnd[1];
        leftCoords[48] = leftEyeStart[0];
        leftCoords[49] = leftEyeStart[1];
        leftCoords[50] = leftBrowCenter[0];
        leftCoords[51] = leftBrowCenter[1];
        leftCoords[52] = leftEyeMiddle[0];
        leftCoords[53] = leftEyeMiddle[1];
        leftCoords[54] = leftBrowTail[0];
        leftCoords[55] = leftBrowTail[1];
        leftCoords[56] = leftBrowCenter[0];
        leftCoords[57] = leftBrowCenter[1];
        leftCoords[58] = leftEyeStart[0];
        leftCoords[59] = leftEyeStart[1];
        // The right mesh has the same ten triangles around the right quad, using face points 306,
        // 303 and 304.
        float[] rightCoords = new float[60];
        rightCoords[0] = rightBrowMiddle[0];
        rightCoords[1] = rightBrowMiddle[1];
        rightCoords[2] = rightBrowEnd[0];
        rightCoords[3] = rightBrowEnd[1];
        rightCoords[4] = rightEyeStart[0];
        rightCoords[5] = rightEyeStart[1];
        rightCoords[6] = rightBrowMiddle[0];
        rightCoords[7] = rightBrowMiddle[1];
        rightCoords[8] = rightEyeStart[0];
        rightCoords[9] = rightEyeStart[1];
        rightCoords[10] = rightEyeEnd[0];
        rightCoords[11] = rightEyeEnd[1];
        rightCoords[12] = rightBrowMiddle[0];
        rightCoords[13] = rightBrowMiddle[1];
        rightCoords[14] = rightEyeEnd[0];
        rightCoords[15] = rightEyeEnd[1];
        rightCoords[16] = rightBrowCenter[0];
        rightCoords[17] = rightBrowCenter[1];
        rightCoords[18] = rightEyeEnd[0];
        rightCoords[19] = rightEyeEnd[1];
        rightCoords[20] = rightEyeMiddle[0];
        rightCoords[21] = rightEyeMiddle[1];
        rightCoords[22] = rightBrowCenter[0];
        rightCoords[23] = rightBrowCenter[1];
        rightCoords[24] = rightBrowCenter[0];
        rightCoords[25] = rightBrowCenter[1];
        rightCoords[26] = rightEyeMiddle[0];
        rightCoords[27] = rightEyeMiddle[1];
        rightCoords[28] = rightBrowStart[0];
        rightCoords[29] = rightBrowStart[1];
        rightCoords[30] = rightBrowStart[0];
        rightCoords[31] = rightBrowStart[1];
        rightCoords[32] = rightBrowTail[0];
        rightCoords[33] = rightBrowTail[1];
        rightCoords[34] = rightEyeMiddle[0];
        rightCoords[35] = rightEyeMiddle[1];
        rightCoords[36] = rightBrowTail[0];
        rightCoords[37] = rightBrowTail[1];
        rightCoords[38] = rightBrowTailCenter[0];
        rightCoords[39] = rightBrowTailCenter[1];
        rightCoords[40] = rightEyeMiddle[0];
        rightCoords[41] = rightEyeMiddle[1];
        rightCoords[42] = rightEyeMiddle[0];
        rightCoords[43] = rightEyeMiddle[1];
        rightCoords[44] = rightBrowTailCenter[0];
        rightCoords[45] = rightBrowTailCenter[1];
        rightCoords[46] = rightEyeEnd[0];
        rightCoords[47] = rightEyeEnd[1];
        rightCoords[48] = rightBrowTailCenter[0];
        rightCoords[49] = rightBrowTailCenter[1];
        rightCoords[50] = rightEyeStart[0];
        rightCoords[51] = rightEyeStart[1];
        rightCoords[52] = rightEyeEnd[0];
        rightCoords[53] = rightEyeEnd[1];
        rightCoords[54] = rightBrowTailCenter[0];
        rightCoords[55] = rightBrowTailCenter[1];
        rightCoords[56] = rightBrowEnd[0];
        rightCoords[57] = rightBrowEnd[1];
        rightCoords[58] = rightEyeStart[0];
        rightCoords[59] = rightEyeStart[1];
        // flip the y coordinates into texture space
        for (int index = 0; index < 60; ++index) {
            int parity = index % 2;
            if (parity == 1) {
                // The Alt arrays hold each vertex's position with y replaced by 1 - y, so (0.4,
                // 0.3) becomes (0.4, 0.7).
                browVertsAAlt[index] = 1.0f - leftCoords[index];
                browVertsBAlt[index] = 1.0f - rightCoords[index];
            } else {
                browVertsAAlt[index] = leftCoords[index];
                browVertsBAlt[index] = rightCoords[index];
            }
        }
        // Positions are derived from the Alt arrays through unitToGlFlipY, then every y is
        // negated; draw uses the resulting Out arrays as vertex positions.
        CoordinateMapper mapper = new CoordinateMapper();
        mapper.unitToGlFlipY(browVertsAAlt, browVertsAOut, 60);
        mapper.unitToGlFlipY(browVertsBAlt, browVertsBOut, 60);
        this.negateOddIndices(browVertsAOut, browVertsAOut, 60);
        this.negateOddIndices(browVertsBOut, browVertsBOut, 60);
    }

    public void setLeftEyeCenter(float[] center) {
    }

    public PointF scaleToPreview(float[] point) {
        // Converts a normalized point to preview pixels, so (0.5,0.25) on a 720x1280 preview gives
        // (360,320).
        return new PointF(point[0] * GlobalData.previewSize[0], point[1] * GlobalData.previewSize[1]);
    }

    public void setRightEyeCenter(float[] center) {
    }

    public void setColor(float[] color) {
        // Stores the array itself rather than a copy, and the brow pass sends it on every draw.
        this.color = color;
    }

    public void setAlpha(float alpha) {
        // Read by draw on the next frame and by copyFilter.
        this.alpha = alpha;
    }

    @Override
    public void onDestroy() {
        // Deletes the material texture only if one was loaded, then resets the id to -1, so later
        // draws skip the brow pass and a second call deletes nothing.
        super.onDestroy();
        if (this.sourceTextureId.get() != -1) {
            int[] textures = new int[]{this.sourceTextureId.get()};
            GLES20.glDeleteTextures(1, textures, 0);
            this.sourceTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        // Uniform and attribute names here must match the shader sources; a name that is not found
        // yields location -1, which GL silently ignores for uniform calls. After the lookups,
        // initial uniform values and another material load are queued.
        super.onInit();
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        texCoordAttribLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        texCoordAttribLocation2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        this.inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
        this.inputTextureLocation2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        applyColorUniform();
        setMixCoefUniform();
        setOriginUniform();
        loadTexture(createBitmapLoader());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    /**
     * Sampler location for inputImageTexture, which draw points at unit 2 (the material), while
     * inputTextureLocation2 gets unit 3 (the frame).
     */
    private int inputTextureLocation;
}
