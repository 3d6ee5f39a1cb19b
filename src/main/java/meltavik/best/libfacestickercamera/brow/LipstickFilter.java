/*
 * Paints lipstick onto a camera frame with OpenGL ES 2.0 in two passes. The first pass copies the
 * input texture across the whole output. The second pass draws a 44-triangle mouth mesh with
 * blending, tinted by lipColor, weighted by alpha and shaped by a mask image. Each face update
 * goes through notifySGFaceChanged, which calls updateLipPoints to place six box points around the
 * mouth and then updateVertices to build the mesh from those points and lip landmarks 84 to 103,
 * storing frame and clip-space coordinates in fields that draw reads. The mask mesh is fixed, is
 * built once in the constructor in the same triangle order, and lets each mesh vertex sample the
 * matching spot in the open-mouth or closed-mouth mask. Both mask images are queued in onInit with
 * runOnDraw, and draw skips the second pass while the open-mouth texture id is still -1.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class LipstickFilter extends TextureDrawFilter implements FaceInfoManager.Listener, IntensityCallback {

    /**
     * Shader locations filled by onInit and read only by draw; a name the fragment shader lacks
     * gives -1, and GL ignores uniform writes to location -1.
     */
    private int ratioLocation;
    private int texCoordLocation;
    private int texCoord2Location;
    private int maskTextureLocation;
    private int lipColorLocation;
    private int isOriginLocation;
    /**
     * RGBA color sent as lipstickColor in the second pass; setLipColor replaces this reference.
     */
    private float[] lipColor = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Sent as the ratio uniform in the second pass only (the first pass sends 1); setIntensity and
     * setAlpha write it.
     */
    private float alpha = 0.6f;
    private final String fragmentShader;
    private final Context context;

    public LipstickFilter(String fragmentShader, Context context) {
        // The vertex shader passes positions through unchanged and forwards two coordinate sets:
        // inputTextureCoordinate for the camera frame and inputTextureCoordinate2 for the mask.
        // Positions must therefore already be in clip space, which toGlCoords supplies for the
        // mesh.
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nattribute vec2 inputTextureCoordinate2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvoid main(){\ntextureCoordinate=inputTextureCoordinate;\ntextureCoordinate2=inputTextureCoordinate2;\ngl_Position=position;\n}",
                fragmentShader);
        this.fragmentShader = fragmentShader;
        this.context = context;
        // The mask coordinates depend on no face data, so they are computed once per instance
        // here.
        initMaskTexCoords();
    }

    private BitmapSupplier openMouthImage() {
        // The supplier only wraps the asset load, so nothing is decoded until the loader task
        // calls it.
        return () -> org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getApplicationContext().getResources(), "cameramakeup/lip/realtime_mouth_open.png");
    }

    private BitmapSupplier closedMouthImage() {
        return () -> org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getApplicationContext().getResources(), "cameramakeup/lip/realtime_mouth_close.png");
    }

    @Override
    public void setIntensity(float intensity) {
        // The value takes effect on the next draw as the second-pass ratio.
        setAlpha(intensity);
    }

    @Override
    public void onInit() {
        super.onInit();

        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        lipColorLocation = GLES20.glGetUniformLocation(getProgram(), "lipstickColor");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        texCoord2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
        maskTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // The two mask loads are queued with runOnDraw instead of being run here; each loader
        // receives the AtomicInteger that draw later checks for -1.
        setOpenMouthImage(openMouthImage());
        setClosedMouthImage(closedMouthImage());
    }

    /**
     * Six box points written by updateLipPoints and read by updateVertices, so updateLipPoints
     * must run first on every face update or the mesh uses stale corners.
     */
    float[] upperLeftPoint = new float[2];
    float[] upperRightPoint = new float[2];
    float[] lowerLeftPoint = new float[2];
    float[] lowerRightPoint = new float[2];
    float[] anchorPoint = new float[2];
    float[] tipPoint = new float[2];

    /**
     * 264 floats = 44 triangles × 3 vertices × 2 components, matching the 132-vertex draw.
     * vertexCoords is reused as the output of toGlCoords, while updateVertices replaces
     * textureCoords with a new array.
     */
    float[] textureCoords = new float[264];
    float[] vertexCoords = new float[264];

    // Builds the corners of the quad around the mouth from face landmarks 1, 31, 43, 49 and 16.
    public void updateLipPoints(FaceInfoManager featureInfoManager) {
        // Only the first face is used; this indexes face 0 without a check, and
        // notifySGFaceChanged calls it only after hasFaces succeeds.
        FacePoints fps = featureInfoManager.getFaces()[0].facePoints;
        float[] p1 = fps.getPoint(1);
        float[] p31 = fps.getPoint(31);
        float[] p43 = fps.getPoint(43);
        float[] p49 = fps.getPoint(49);
        float[] p16 = fps.getPoint(16);

        // Keeps just x and y of each landmark.
        p1 = new float[]{p1[0], p1[1]};
        p31 = new float[]{p31[0], p31[1]};
        p43 = new float[]{p43[0], p43[1]};
        p49 = new float[]{p49[0], p49[1]};
        p16 = new float[]{p16[0], p16[1]};

        // v31 points from p43 to p1, v1 from p43 to p31, and v2 from p49 to p16; these vectors set
        // the box's width and height.
        float[] v31 = new float[]{p1[0] - p43[0], p1[1] - p43[1]};
        float[] v1 = new float[]{p31[0] - p43[0], p31[1] - p43[1]};
        float[] v2 = new float[]{p16[0] - p49[0], p16[1] - p49[1]};

        // Example: p49 = (0.5, 0.6) and p16 = (0.5, 0.8) give v2 = (0, 0.2), so tipPoint = (0.5,
        // 0.6 + 0.16) = (0.5, 0.76).
        anchorPoint[0] = p49[0];
        anchorPoint[1] = p49[1];
        tipPoint[0] = anchorPoint[0] + (v2[0]) * (0.80f);
        tipPoint[1] = anchorPoint[1] + (v2[1]) * (0.80f);
        // Both edges use the same half-vector offsets, from anchorPoint on top and tipPoint below,
        // so the box is a parallelogram. Example: p1 = (0.3, 0.5), p31 = (0.7, 0.5) and p43 =
        // (0.5, 0.5) give v31 = (-0.2, 0) and v1 = (0.2, 0), so upperLeft = (0.4, 0.6), upperRight
        // = (0.6, 0.6), lowerLeft = (0.4, 0.76) and lowerRight = (0.6, 0.76).
        upperLeftPoint[0] = anchorPoint[0] + (v31[0]) * (0.50f);
        upperLeftPoint[1] = anchorPoint[1] + (v31[1]) * (0.50f);
        upperRightPoint[0] = anchorPoint[0] + (v1[0]) * (0.50f);
        upperRightPoint[1] = anchorPoint[1] + (v1[1]) * (0.50f);
        lowerLeftPoint[0] = tipPoint[0] + (v31[0]) * (0.50f);
        lowerLeftPoint[1] = tipPoint[1] + (v31[1]) * (0.50f);
        lowerRightPoint[0] = tipPoint[0] + (v1[0]) * (0.50f);
        lowerRightPoint[1] = tipPoint[1] + (v1[1]) * (0.50f);
    }

    @Override
    public GPUDrawFilter copyFilter() {
        // The new instance builds its own mask coordinates and queues its own textures when its
        // onInit runs. It shares this instance's lipColor array, because setLipColor stores the
        // reference, and gets no face geometry until its own notifySGFaceChanged call.
        LipstickFilter filter = new LipstickFilter(fragmentShader, context);
        filter.setAlpha(alpha);
        filter.setLipColor(lipColor);
        return filter;
    }

    // Triangulates the lip landmarks 84-103 with the mouth quad into 132 vertices.
    public void updateVertices(FaceInfoManager featureInfoManager) {
        // Same first-face assumption as updateLipPoints, and the box fields must already hold this
        // frame's values.
        FacePoints fps = featureInfoManager.getFaces()[0].facePoints;

        float[] p84 = {fps.getPoint(84)[0], fps.getPoint(84)[1]};
        float[] p85 = {fps.getPoint(85)[0], fps.getPoint(85)[1]};
        float[] p86 = {fps.getPoint(86)[0], fps.getPoint(86)[1]};
        float[] p87 = {fps.getPoint(87)[0], fps.getPoint(87)[1]};
        float[] p88 = {fps.getPoint(88)[0], fps.getPoint(88)[1]};
        float[] p89 = {fps.getPoint(89)[0], fps.getPoint(89)[1]};
        float[] p90 = {fps.getPoint(90)[0], fps.getPoint(90)[1]};
        float[] p91 = {fps.getPoint(91)[0], fps.getPoint(91)[1]};
        float[] p92 = {fps.getPoint(92)[0], fps.getPoint(92)[1]};
        float[] p93 = {fps.getPoint(93)[0], fps.getPoint(93)[1]};
        float[] p94 = {fps.getPoint(94)[0], fps.getPoint(94)[1]};
        float[] p95 = {fps.getPoint(95)[0], fps.getPoint(95)[1]};
        float[] p96 = {fps.getPoint(96)[0], fps.getPoint(96)[1]};
        float[] p97 = {fps.getPoint(97)[0], fps.getPoint(97)[1]};
        float[] p98 = {fps.getPoint(98)[0], fps.getPoint(98)[1]};
        float[] p99 = {fps.getPoint(99)[0], fps.getPoint(99)[1]};
        float[] p100 = {fps.getPoint(100)[0], fps.getPoint(100)[1]};
        float[] p101 = {fps.getPoint(101)[0], fps.getPoint(101)[1]};
        float[] p102 = {fps.getPoint(102)[0], fps.getPoint(102)[1]};
        float[] p103 = {fps.getPoint(103)[0], fps.getPoint(103)[1]};

        // Each row is one triangle. The first 18 rows fan from the box points to the outer lip
        // landmarks 84 to 95, and the other 26 fill between that ring and the inner landmarks 96
        // to 103. The row order must match maskTexCoords row for row, because draw pairs the two
        // arrays by vertex index.
        textureCoords = new float[]{
            upperLeftPoint[0], upperLeftPoint[1], p84[0], p84[1], p85[0], p85[1],
            upperLeftPoint[0], upperLeftPoint[1], p85[0], p85[1], p86[0], p86[1],
            upperLeftPoint[0], upperLeftPoint[1], p86[0], p86[1], anchorPoint[0], anchorPoint[1],
            upperLeftPoint[0], upperLeftPoint[1], p84[0], p84[1], lowerLeftPoint[0], lowerLeftPoint[1],
            anchorPoint[0], anchorPoint[1], p86[0], p86[1], p87[0], p87[1],
            anchorPoint[0], anchorPoint[1], p87[0], p87[1], p88[0], p88[1],
            upperRightPoint[0], upperRightPoint[1], p88[0], p88[1], anchorPoint[0], anchorPoint[1],
            upperRightPoint[0], upperRightPoint[1], p88[0], p88[1], p89[0], p89[1],
            upperRightPoint[0], upperRightPoint[1], p89[0], p89[1], p90[0], p90[1],
            upperRightPoint[0], upperRightPoint[1], p90[0], p90[1], lowerRightPoint[0], lowerRightPoint[1],
            lowerRightPoint[0], lowerRightPoint[1], p90[0], p90[1], p91[0], p91[1],
            lowerRightPoint[0], lowerRightPoint[1], p91[0], p91[1], p92[0], p92[1],
            lowerRightPoint[0], lowerRightPoint[1], p92[0], p92[1], tipPoint[0], tipPoint[1],
            tipPoint[0], tipPoint[1], p92[0], p92[1], p93[0], p93[1],
            tipPoint[0], tipPoint[1], p93[0], p93[1], p94[0], p94[1],
            lowerLeftPoint[0], lowerLeftPoint[1], p94[0], p94[1], tipPoint[0], tipPoint[1],
            lowerLeftPoint[0], lowerLeftPoint[1], p94[0], p94[1], p95[0], p95[1],
            lowerLeftPoint[0], lowerLeftPoint[1], p95[0], p95[1], p84[0], p84[1],
            p84[0], p84[1], p85[0], p85[1], p96[0], p96[1],
            p85[0], p85[1], p96[0], p96[1], p97[0], p97[1],
            p85[0], p85[1], p86[0], p86[1], p97[0], p97[1],
            p86[0], p86[1], p97[0], p97[1], p98[0], p98[1],
            p86[0], p86[1], p87[0], p87[1], p98[0], p98[1],
            p87[0], p87[1], p98[0], p98[1], p99[0], p99[1],
            p87[0], p87[1], p88[0], p88[1], p99[0], p99[1],
            p88[0], p88[1], p89[0], p89[1], p99[0], p99[1],
            p89[0], p89[1], p99[0], p99[1], p100[0], p100[1],
            p90[0], p90[1], p89[0], p89[1], p100[0], p100[1],
            p90[0], p90[1], p91[0], p91[1], p100[0], p100[1],
            p91[0], p91[1], p100[0], p100[1], p101[0], p101[1],
            p91[0], p91[1], p92[0], p92[1], p101[0], p101[1],
            p92[0], p92[1], p101[0], p101[1], p93[0], p93[1],
            p93[0], p93[1], p101[0], p101[1], p102[0], p102[1],
            p93[0], p93[1], p94[0], p94[1], p102[0], p102[1],
            p94[0], p94[1], p102[0], p102[1], p103[0], p103[1],
            p94[0], p94[1], p95[0], p95[1], p103[0], p103[1],
            p95[0], p95[1], p96[0], p96[1], p103[0], p103[1],
            p84[0], p84[1], p95[0], p95[1], p96[0], p96[1],
            p96[0], p96[1], p97[0], p97[1], p103[0], p103[1],
            p97[0], p97[1], p102[0], p102[1], p103[0], p103[1],
            p97[0], p97[1], p98[0], p98[1], p102[0], p102[1],
            p98[0], p98[1], p101[0], p101[1], p102[0], p102[1],
            p98[0], p98[1], p99[0], p99[1], p101[0], p101[1],
            p99[0], p99[1], p100[0], p100[1], p101[0], p101[1]
        };

        // This flips y inside textureCoords itself, which then serves as the frame sampling
        // coordinates, and writes clip-space positions into vertexCoords; calling it twice on the
        // same array would flip y back.
        toGlCoords(textureCoords, vertexCoords, textureCoords.length);
    }

    @Override
    public void draw(int TextureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
        // The program must be current before queued tasks and uniform writes, since glUniform
        // calls apply to the current program.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();

        int i = GLES20.glGetError();
        if (i != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(i));
        }
        // Returning here leaves the program in use but draws nothing.
        if (!mIsInitialized) {
            return;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // First pass: copy the original frame
        GLES20.glUniform1f(ratioLocation, 1);
        // The first pass sends fixed values (ratio 1, isOrigin 1, opaque black) in place of the
        // lipstick settings, which the second pass sets again.
        GLES20.glUniform1f(isOriginLocation, 1);
        GLES20.glUniform4fv(lipColorLocation, 1, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, 0);
        // A TextureId of -1 binds nothing, so the sampler reads whatever texture unit 0 already
        // holds.
        if (TextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }

        i = GLES20.glGetError();
        if (i != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(i));
        }

        // glVertexAttribPointer reads from the buffer's current position, so both caller buffers
        // are rewound first.
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        i = GLES20.glGetError();
        if (i != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(i));
        }

        // Four strip vertices draw the full-screen quad given by gLCubeBuffer;
        // inputTextureCoordinate2 stays disabled in this pass.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Until the open-mouth mask exists only the copy is drawn. Depth testing is switched back
        // on here because this early return skips the restore at the end.
        if (openMouthTextureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }

        // Second pass: blend the lip color over the mouth mesh using the mask texture
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: output = source + destination × (1 − source alpha). For
        // example, a source alpha of 0.4 keeps 60% of each destination channel and adds the source
        // channel on top.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(ratioLocation, alpha);
        GLES20.glUniform1f(isOriginLocation, 0);
        GLES20.glUniform4fv(lipColorLocation, 1, lipColor, 0);
        // Open or closed comes from the FaceInfoManager singleton's first face, not from the
        // manager passed to notifySGFaceChanged, and face 0 must exist.
        if (FaceInfoManager.getInstance().getFaces()[0].facePoints.isOpenMouth()) {
            // Unit 3 keeps the mask apart from the camera frame bound to unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, openMouthTextureId.get());
            GLES20.glUniform1i(maskTextureLocation, 3);
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, closedMouthTextureId.get());
            GLES20.glUniform1i(maskTextureLocation, 3);
        }

        // GL reads client-side vertex arrays from native memory, so a direct buffer in native byte
        // order is needed. All three buffers are allocated anew on every frame.
        FloatBuffer vertices = ByteBuffer.allocateDirect(vertexCoords.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(vertexCoords).position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        FloatBuffer texCoord = ByteBuffer.allocateDirect(textureCoords.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoord.put(textureCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoord);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // This local shadows the textureCoords field; it holds the mask coordinates for
        // inputTextureCoordinate2.
        FloatBuffer textureCoords = ByteBuffer.allocateDirect(maskTexCoords.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoords.put(maskTexCoords).position(0);
        GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(texCoord2Location);

        // 132 vertices = 44 triangles, so vertexCoords, textureCoords and maskTexCoords must each
        // hold 264 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 132);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(texCoord2Location);

        // Restores blending off and depth testing on, matching the state after the early return
        // above.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // This unbinds unit 3, the active unit after the mask bind; the frame texture on unit 0
        // stays bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Replaced by initMaskTexCoords during construction.
     */
    float[] maskTexCoords = new float[264];

    // Coordinates of the same mesh inside the mouth mask images.
    public void initMaskTexCoords() {

        // Box points sit at the mask's corners and edge midpoints. Matching rows pair POINT_1 with
        // upperLeftPoint, POINT_2 with upperRightPoint, POINT_31 with lowerLeftPoint, POINT_43
        // with lowerRightPoint, POINT_49 with anchorPoint and POINT_16 with tipPoint.
        float[] POINT_1 = new float[]{0.0f, 0.0f};
        float[] POINT_2 = new float[]{1.0f, 0.0f};
        float[] POINT_31 = new float[]{0.0f, 1.0f};
        float[] POINT_43 = new float[]{1.0f, 1.0f};
        float[] POINT_49 = new float[]{0.5f, 0.0f};
        float[] POINT_16 = new float[]{0.5f, 1.0f};

        // Fixed positions of lip landmarks 84 to 103 inside the mask images, in the [0, 1] range.
        float[] POINT_84 = new float[]{0.185567f, 0.4090909f};
        float[] POINT_85 = new float[]{0.3024055f, 0.31060606f};
        float[] POINT_86 = new float[]{0.4089347f, 0.2651515f};
        float[] POINT_87 = new float[]{0.52577317f, 0.3181818f};
        float[] POINT_88 = new float[]{0.61168385f, 0.27272728f};
        float[] POINT_89 = new float[]{0.7010309f, 0.32575756f};
        float[] POINT_90 = new float[]{0.814433f, 0.42424244f};
        float[] POINT_91 = new float[]{0.7353952f, 0.6287879f};
        float[] POINT_92 = new float[]{0.6460481f, 0.7348485f};
        float[] POINT_93 = new float[]{0.5154639f, 0.7878788f};
        float[] POINT_94 = new float[]{0.4054983f, 0.75757575f};
        float[] POINT_95 = new float[]{0.28178695f, 0.6287879f};
        float[] POINT_96 = new float[]{0.22336769f, 0.4090909f};
        float[] POINT_97 = new float[]{0.37800688f, 0.43939394f};
        float[] POINT_98 = new float[]{0.5154639f, 0.46969697f};
        float[] POINT_99 = new float[]{0.67697597f, 0.4469697f};
        float[] POINT_100 = new float[]{0.79037803f, 0.43939394f};
        float[] POINT_101 = new float[]{0.66323024f, 0.52272725f};
        float[] POINT_102 = new float[]{0.5154639f, 0.5833333f};
        float[] POINT_103 = new float[]{0.37457046f, 0.52272725f};

        // Each row here is the mask-side twin of the same row in updateVertices; adding, removing
        // or reordering a row in only one of the two arrays misaligns the mask.
        maskTexCoords = new float[]{
            POINT_1[0], POINT_1[1], POINT_84[0], POINT_84[1], POINT_85[0], POINT_85[1],
            POINT_1[0], POINT_1[1], POINT_85[0], POINT_85[1], POINT_86[0], POINT_86[1],
            POINT_1[0], POINT_1[1], POINT_86[0], POINT_86[1], POINT_49[0], POINT_49[1],
            POINT_1[0], POINT_1[1], POINT_84[0], POINT_84[1], POINT_31[0], POINT_31[1],
            POINT_49[0], POINT_49[1], POINT_86[0], POINT_86[1], POINT_87[0], POINT_87[1],
            POINT_49[0], POINT_49[1], POINT_87[0], POINT_87[1], POINT_88[0], POINT_88[1],
            POINT_2[0], POINT_2[1], POINT_88[0], POINT_88[1], POINT_49[0], POINT_49[1],
            POINT_2[0], POINT_2[1], POINT_88[0], POINT_88[1], POINT_89[0], POINT_89[1],
            POINT_2[0], POINT_2[1], POINT_89[0], POINT_89[1], POINT_90[0], POINT_90[1],
            POINT_2[0], POINT_2[1], POINT_90[0], POINT_90[1], POINT_43[0], POINT_43[1],
            POINT_43[0], POINT_43[1], POINT_90[0], POINT_90[1], POINT_91[0], POINT_91[1],
            POINT_43[0], POINT_43[1], POINT_91[0], POINT_91[1], POINT_92[0], POINT_92[1],
            POINT_43[0], POINT_43[1], POINT_92[0], POINT_92[1], POINT_16[0], POINT_16[1],
            POINT_16[0], POINT_16[1], POINT_92[0], POINT_92[1], POINT_93[0], POINT_93[1],
            POINT_16[0], POINT_16[1], POINT_93[0], POINT_93[1], POINT_94[0], POINT_94[1],
            POINT_31[0], POINT_31[1], POINT_94[0], POINT_94[1], POINT_16[0], POINT_16[1],
            POINT_31[0], POINT_31[1], POINT_94[0], POINT_94[1], POINT_95[0], POINT_95[1],
            POINT_31[0], POINT_31[1], POINT_95[0], POINT_95[1], POINT_84[0], POINT_84[1],
            POINT_84[0], POINT_84[1], POINT_85[0], POINT_85[1], POINT_96[0], POINT_96[1],
            POINT_85[0], POINT_85[1], POINT_96[0], POINT_96[1], POINT_97[0], POINT_97[1],
            POINT_85[0], POINT_85[1], POINT_86[0], POINT_86[1], POINT_97[0], POINT_97[1],
            POINT_86[0], POINT_86[1], POINT_97[0], POINT_97[1], POINT_98[0], POINT_98[1],
            POINT_86[0], POINT_86[1], POINT_87[0], POINT_87[1], POINT_98[0], POINT_98[1],
            POINT_87[0], POINT_87[1], POINT_98[0], POINT_98[1], POINT_99[0], POINT_99[1],
            POINT_87[0], POINT_87[1], POINT_88[0], POINT_88[1], POINT_99[0], POINT_99[1],
            POINT_88[0], POINT_88[1], POINT_89[0], POINT_89[1], POINT_99[0], POINT_99[1],
            POINT_89[0], POINT_89[1], POINT_99[0], POINT_99[1], POINT_100[0], POINT_100[1],
            POINT_90[0], POINT_90[1], POINT_89[0], POINT_89[1], POINT_100[0], POINT_100[1],
            POINT_90[0], POINT_90[1], POINT_91[0], POINT_91[1], POINT_100[0], POINT_100[1],
            POINT_91[0], POINT_91[1], POINT_100[0], POINT_100[1], POINT_101[0], POINT_101[1],
            POINT_91[0], POINT_91[1], POINT_92[0], POINT_92[1], POINT_101[0], POINT_101[1],
            POINT_92[0], POINT_92[1], POINT_101[0], POINT_101[1], POINT_93[0], POINT_93[1],
            POINT_93[0], POINT_93[1], POINT_101[0], POINT_101[1], POINT_102[0], POINT_102[1],
            POINT_93[0], POINT_93[1], POINT_94[0], POINT_94[1], POINT_102[0], POINT_102[1],
            POINT_94[0], POINT_94[1], POINT_102[0], POINT_102[1], POINT_103[0], POINT_103[1],
            POINT_94[0], POINT_94[1], POINT_95[0], POINT_95[1], POINT_103[0], POINT_103[1],
            POINT_95[0], POINT_95[1], POINT_96[0], POINT_96[1], POINT_103[0], POINT_103[1],
            POINT_84[0], POINT_84[1], POINT_95[0], POINT_95[1], POINT_96[0], POINT_96[1],
            POINT_96[0], POINT_96[1], POINT_97[0], POINT_97[1], POINT_103[0], POINT_103[1],
            POINT_97[0], POINT_97[1], POINT_102[0], POINT_102[1], POINT_103[0], POINT_103[1],
            POINT_97[0], POINT_97[1], POINT_98[0], POINT_98[1], POINT_102[0], POINT_102[1],
            POINT_98[0], POINT_98[1], POINT_101[0], POINT_101[1], POINT_102[0], POINT_102[1],
            POINT_98[0], POINT_98[1], POINT_99[0], POINT_99[1], POINT_101[0], POINT_101[1],
            POINT_99[0], POINT_99[1], POINT_100[0], POINT_100[1], POINT_101[0], POINT_101[1],
        };
    }

    // Flips the y values of src in place and maps the points from [0, 1] to clip space [-1, 1] into dst.
    public void toGlCoords(float[] src, float[] dst, int len) {
        // Processes len >> 1 points, so len = 264 gives 132, and an odd len leaves the last value
        // untouched; dst needs at least len slots. Example: (0.25, 0.75) becomes src (0.25, 0.25)
        // and dst (-0.5, -0.5).
        for (int i = 0; i < (len >> 1); i++) {
            src[i * 2 + 1] = 1.0f - src[i * 2 + 1];
            dst[i * 2] = (src[i * 2] * 2 - 1.0f);
            dst[i * 2 + 1] = (src[i * 2 + 1] * 2 - 1.0f);
        }
    }

    public void setOpenMouthImage(BitmapSupplier bitmapSupplier) {
        // The id goes into openMouthTextureId, whose -1 value makes draw skip the lipstick pass.
        runOnDraw(new BitmapTextureLoader(openMouthTextureId, bitmapSupplier, true));
    }

    public void setClosedMouthImage(BitmapSupplier bitmapSupplier) {
        runOnDraw(new BitmapTextureLoader(closedMouthTextureId, bitmapSupplier, true));
    }

    /**
     * -1 means no texture; draw and onDestroy both test for it.
     */
    private final AtomicInteger openMouthTextureId = new AtomicInteger(-1);
    private final AtomicInteger closedMouthTextureId = new AtomicInteger(-1);

    public void setLipColor(float[] color) {
        // The array is stored without copying, so later writes to the caller's array show up on
        // the next draw and are shared with copies made by copyFilter.
        this.lipColor = color;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 after deletion keeps a second onDestroy from deleting the id again.
        if (openMouthTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                openMouthTextureId.get()
            }, 0);
            openMouthTextureId.set(-1);
        }

        if (closedMouthTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                closedMouthTextureId.get()
            }, 0);
            closedMouthTextureId.set(-1);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager featureInfoManager) {
        // With no face the last mesh stays in the fields, and only ignoreRendering changes.
        if (!featureInfoManager.hasFaces()) {
            ignoreRendering = true;
        } else {
            // Order matters: updateVertices reads the box points that updateLipPoints has just
            // written.
            updateLipPoints(featureInfoManager);
            updateVertices(featureInfoManager);
            ignoreRendering = false;
        }
    }

}
