/*
 * Draws an eyebrow effect in two passes: a plain textured quad is drawn with the base program,
 * then two ten-triangle meshes, one per brow, are drawn over it with a second program whose shader
 * samples four textures, using premultiplied-alpha blending. Landmarks arrive through
 * updateBrowPoints, which fits a chosen brow shape and writes it back into FacePoints, or through
 * updateFacePoints, which rebuilds from points already in FacePoints. Both end in updatePoints,
 * which names the points, builds the texture-coordinate tables and calls buildBrowMesh for vertex
 * positions. Uniform and texture changes are queued with runOnDraw and executed inside draw.
 * onInit must run before drawing, and onDestroy frees the four textures.
 */
package com.bramerel.editor.makeup.filter2;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.BlurMaskTask;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.face.process.TextureUploader;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.TextureFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowOriData;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class BrowFilter extends TextureFilter implements FacePointsConsumer, IntensityCallback
{
	private final Context context;
	private final FacePoints facePoints;
	/**
	 * Uniform location of isOrigin in programId; onInit queues 1.0 for it and draw writes 0.0.
	 */
	private int isOriginLocation;
	/**
	 * -------------------------------------------------- Textures
	 * -------------------------------------------------
	 */
	private final AtomicInteger maskTextureId = new AtomicInteger(-1);
	/**
	 * These ids, like maskTextureId, use -1 for no texture; onDestroy deletes any that are set and
	 * puts -1 back, and draw renders nothing while the mask id is -1.
	 */
	private final AtomicInteger browTextureId = new AtomicInteger(-1);
	private final AtomicInteger colorTextureId = new AtomicInteger(-1);
	private final AtomicInteger extraTextureId = new AtomicInteger(-1);
	/**
	 * False means the next draw must rebuild the meshes first; it starts false and
	 * updateFacePoints resets it.
	 */
	private boolean needsUpdate = false;
	/**
	 * Second program, built in onInit from the raw-resource shaders; the locations below belong to
	 * it, not to the base program.
	 */
	private int programId = -1;
	private int positionLocation;   // 顶点位置句柄
	private int texCoordLocation;   // 原始纹理坐标句柄
	private int texCoord2Location;  // 目标纹理坐标句柄
	private int texture1Location;   // 纹理1
	private int texture2Location;
	private int texture3Location;
	private int texture4Location;
	private int colorRgbTextureLocation;
	private int mixCoefLocation;
	private int mixCoefBlurLocation;
	private final String vertexShaderSource;
	private final String fragmentShaderSource;
	/**
	 * Sent to the colorRGBTexture uniform as one vec4; setColor replaces the array reference
	 * rather than copying values.
	 */
	private float[] colorRgba = new float[] { 0.9f, 0.1f, 0.2f, 1 };
	private float mixCoef = 0.7f;
	private float mixCoefBlur = 0f;
	/**
	 * pointM to pointP come from the first array given to updatePoints and pointQ to pointT from
	 * the second; each is a fresh two-float array.
	 */
	float[] pointM;
	float[] pointN;
	float[] pointO;
	float[] pointP;
	float[] pointQ;
	float[] pointR;
	float[] pointS;
	float[] pointT;
	float[] pointU;
	float[] pointV;
	float[] pointW;
	float[] pointX;
	float[] pointZ;
	float[] pointY;
	/**
	 * A, B, C, D are the corners of the unit square and E, F the midpoints of its y=0 and y=1
	 * edges; updatePoints pairs them with the outer mesh vertices.
	 */
	float[] originTexCoordA = { 0.0f, 0.0f };
	float[] originTexCoordD = { 0.0f, 1.0f };
	float[] originTexCoordE = { 0.5f, 0.0f };
	float[] originTexCoordB = { 1.0f, 0.0f };
	float[] originTexCoordC = { 1.0f, 1.0f };
	float[] originTexCoordF = { 0.5f, 1.0f };
	/**
	 * Read from the fourth array of updatePoints: K, L, M belong to the first mesh and N, O, P to
	 * the second.
	 */
	float[] texPointO;
	float[] texPointP;
	float[] texPointK;
	float[] texPointL;
	float[] texPointM;
	float[] texPointN;
	float[] browAnchorA;
	float[] browAnchorB;
	float[] browAnchorC;
	float[] browAnchorD;
	/**
	 * Hold the 60 texture coordinates that draw pairs with vertexSetA and vertexSetB respectively.
	 */
	float[] leftVertices;
	float[] leftTexCoords;
	/**
	 * Sized for 30 two-float vertices, ten triangles; vertexSetA/B keep the landmark coordinates
	 * as built, and texCoordSetA/B are the toNormalizedFlipY targets that draw uses as positions.
	 */
	float[] vertexSetA = new float[60];
	float[] texCoordSetA = new float[60];
	float[] vertexSetB = new float[60];
	float[] texCoordSetB = new float[60];
	float[] controlPoints;
	float[] secondPoints;
	float[] thirdPoints;
	float[] colorPoints;
	/**
	 * Kept so copyFilter can hand the same bitmaps to a copy; maskBitmap backs browTextureId and
	 * colorBitmap backs extraTextureId.
	 */
	private Bitmap maskBitmap;
	private Bitmap colorBitmap;

	/**
	 * The strings passed to super are the base-pass shaders, which output one sampled texture
	 * unchanged; the brow shaders are only read here as text and compiled in onInit.
	 */
	public BrowFilter(Context context, FacePoints facePoints)
	{
		super("attribute vec4 position;"
						+ "attribute vec4 inputTextureCoordinate;\n" +
						" varying vec2 textureCoordinate;\n" +
						" void main()\n" +
						"{" +
						"    gl_Position = vec4(position.xyz, 1.0);" +
						"    textureCoordinate = inputTextureCoordinate.xy;\n" +
						"}",
				"varying highp vec2 textureCoordinate;\n" +
						" \n" +
						"uniform sampler2D inputImageTexture;\n" +
						" \n" +
						"void main()\n" +
						"{\n" +
						"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
						"}");
		this.context = context;
		this.facePoints = facePoints;
		this.vertexShaderSource = TextResourceReader.readRawResource(context, R.raw.change_brow_vertex);
		this.fragmentShaderSource = TextResourceReader.readRawResource(this.context, R.raw.changebrow_fragment_shader);
	}

	/**
	 * The supplier does nothing until invoked; it gives BlurMaskTask a mutable ARGB_4444 copy of
	 * the shared source bitmap plus this filter's facePoints, and returns null when anything
	 * throws, including a null source bitmap.
	 */
	private BitmapSupplier createBlurMaskSupplier()
	{
		return () -> {
			try
			{
				BlurMaskTask task = new BlurMaskTask(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
				return task.getBitmap();
			}
			catch (Exception e)
			{

			}
			return null;
		};
	}

	/**
	 * The lambda reads the colorRgba field when it runs, so if setColor is called twice before a
	 * draw, both queued uploads send the newer array.
	 */
	private void uploadColor()
	{
		runOnDraw(() -> glUniform4fv(colorRgbTextureLocation, 1, colorRgba, 0));
	}

	/**
	 * Stores the value and queues it through setFloat; draw also resends mixCoef on each frame it
	 * renders.
	 */
	public void setMixCoef(float coef)
	{
		mixCoef = coef;
		applyMixCoef();
	}

	public void setMixCoefBlur(float coef)
	{
		mixCoefBlur = coef;
		applyMixCoefBlur();
	}

	private void applyMixCoefBlur()
	{
		setFloat(mixCoefBlurLocation, mixCoefBlur);
	}

	private void applyIsOrigin()
	{
		setFloat(isOriginLocation, 1.0f);
	}

	/**
	 * These getters return the internal arrays themselves, so a caller writing into one changes
	 * the filter's point until updatePoints replaces it.
	 */
	public float[] getPointM()
	{
		return pointM;
	}

	public float[] getPointN()
	{
		return pointN;
	}

	public float[] getPointO()
	{
		return pointO;
	}

	public float[] getPointP()
	{
		return pointP;
	}

	public float[] getPointQ()
	{
		return pointQ;
	}

	public float[] getPointR()
	{
		return pointR;
	}

	public float[] getPointS()
	{
		return pointS;
	}

	public float[] getPointT()
	{
		return pointT;
	}

	/**
	 * Replaces the arrays draw uses as mesh positions; only copyFilter calls it, after the copy's
	 * own updatePoints has already built meshes.
	 */
	private void setMeshes(float[] vertices, float[] texCoords)
	{
		texCoordSetA = vertices;
		texCoordSetB = texCoords;
	}

	/**
	 * The copy gets the same point arrays, meshes, mix values, color and bitmap sources, but no
	 * texture ids; its textures are filled by the tasks queued here and in its own onInit.
	 */
	@Override
	public GPUImageFilter copyFilter()
	{
		BrowFilter ret = new BrowFilter(context, facePoints);
		// The arrays are passed by reference, so both filters hold the same controlPoints,
		// secondPoints, thirdPoints and colorPoints arrays.
		ret.updatePoints(controlPoints, secondPoints, thirdPoints, colorPoints);
		float[] tmp1 = new float[60];
		float[] tmp2 = new float[60];
		// Positions are recomputed from this filter's vertexSetA and vertexSetB into fresh
		// 60-float arrays with a mapper sized to the current bitmap.
		CoordinateMapper coordinateMapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
		coordinateMapper.toNormalizedFlipY(vertexSetA, tmp1);
		coordinateMapper.toNormalizedFlipY(vertexSetB, tmp2);
		ret.setMeshes(tmp1, tmp2);
		ret.setMixCoef(mixCoef);
		ret.setMixCoefBlur(mixCoefBlur);
		// setColor keeps the reference, so the copy and this filter share one color array.
		ret.setColor(colorRgba);
		// Mask and color get new suppliers that read the current selection and source bitmap when
		// the copy's task runs; brow and extra bitmaps are passed as the same Bitmap objects.
		ret.setMaskTask(createSelectBitmapTask());
		ret.setBrowBitmap(maskBitmap);
		ret.setColorTask(createBlurMaskSupplier());
		ret.setColorBitmap(colorBitmap);
		return ret;
	}

	private void applyMixCoef()
	{
		setFloat(mixCoefLocation, mixCoef);
	}

	/**
	 * Needs m and n with at least 8 values and o and ctrl with at least 12, or an
	 * ArrayIndexOutOfBoundsException follows; only the first 8 of m and n are read, and the four
	 * arrays are kept by reference.
	 */
	public void updatePoints(float[] m, float[] n, float[] o, float[] ctrl)
	{
		controlPoints = m;
		secondPoints = n;
		thirdPoints = o;
		colorPoints = ctrl;
		pointM = new float[] { m[0], m[1] };
		pointN = new float[] { m[2], m[3] };
		pointO = new float[] { m[4], m[5] };
		pointP = new float[] { m[6], m[7] };
		// Anchors computed by GeometryUtil.midpoint give each mesh a middle column: A from M and
		// N, B from P and O, and later C from Q and R, D from T and S.
		browAnchorA = GeometryUtil.midpoint(pointM, pointN);
		browAnchorB = GeometryUtil.midpoint(pointP, pointO);
		pointQ = new float[] { n[0], n[1] };
		pointR = new float[] { n[2], n[3] };
		pointS = new float[] { n[4], n[5] };
		pointT = new float[] { n[6], n[7] };
		browAnchorC = GeometryUtil.midpoint(pointQ, pointR);
		browAnchorD = GeometryUtil.midpoint(pointT, pointS);
		// Base-shape points: U, V, W are inner vertices of the first mesh and X, Z, Y of the
		// second.
		pointU = new float[] { o[0], o[1] };
		pointV = new float[] { o[2], o[3] };
		pointW = new float[] { o[4], o[5] };
		pointX = new float[] { o[6], o[7] };
		pointZ = new float[] { o[8], o[9] };
		pointY = new float[] { o[10], o[11] };
		texPointK = new float[] { ctrl[0], ctrl[1] };
		texPointL = new float[] { ctrl[2], ctrl[3] };
		texPointM = new float[] { ctrl[4], ctrl[5] };
		texPointN = new float[] { ctrl[6], ctrl[7] };
		texPointO = new float[] { ctrl[8], ctrl[9] };
		texPointP = new float[] { ctrl[10], ctrl[11] };
		// Listed in the vertex order of the first mesh in buildBrowMesh, so entry i here textures
		// vertex i there; tracing the ten triangles gives pointM→(0,0), pointN→(1,0),
		// pointP→(0,1), pointO→(1,1), anchor A→(0.5,0), anchor B→(0.5,1), and U, V, W→K, L,
		// texPointM.
		float[] leftCoords = new float[] { originTexCoordA[0],
				originTexCoordA[1],
				originTexCoordD[0],
				originTexCoordD[1],
				texPointK[0],
				texPointK[1],
				originTexCoordA[0],
				originTexCoordA[1],
				texPointK[0],
				texPointK[1],
				texPointL[0],
				texPointL[1],
				originTexCoordA[0],
				originTexCoordA[1],
				texPointL[0],
				texPointL[1],
				originTexCoordE[0],
				originTexCoordE[1],
				texPointL[0],
				texPointL[1],
				texPointM[0],
				texPointM[1],
				originTexCoordE[0],
				originTexCoordE[1],
				originTexCoordE[0],
				originTexCoordE[1],
				texPointM[0],
				texPointM[1],
				originTexCoordB[0],
				originTexCoordB[1],
				texPointM[0],
				texPointM[1],
				originTexCoordC[0],
				originTexCoordC[1],
				originTexCoordB[0],
				originTexCoordB[1],
				originTexCoordF[0],
				originTexCoordF[1],
				originTexCoordC[0],
				originTexCoordC[1],
				texPointM[0],
				texPointM[1],
				texPointL[0],
				texPointL[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointM[0],
				texPointM[1],
				texPointK[0],
				texPointK[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointL[0],
				texPointL[1],
				originTexCoordD[0],
				originTexCoordD[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointK[0],
				texPointK[1] };
		leftVertices = leftCoords;
		// Same scheme for the second mesh before the flip: pointQ→(0,0), pointR→(1,0),
		// pointT→(0,1), pointS→(1,1), anchor C→(0.5,0), anchor D→(0.5,1), and X, Z, Y→N, O, P.
		float[] rightCoords = new float[] {
				originTexCoordB[0],
				originTexCoordB[1],
				originTexCoordC[0],
				originTexCoordC[1],
				texPointN[0],
				texPointN[1],
				originTexCoordB[0],
				originTexCoordB[1],
				texPointN[0],
				texPointN[1],
				texPointO[0],
				texPointO[1],
				originTexCoordB[0],
				originTexCoordB[1],
				texPointO[0],
				texPointO[1],
				originTexCoordE[0],
				originTexCoordE[1],
				texPointO[0],
				texPointO[1],
				texPointP[0],
				texPointP[1],
				originTexCoordE[0],
				originTexCoordE[1],
				originTexCoordE[0],
				originTexCoordE[1],
				texPointP[0],
				texPointP[1],
				originTexCoordA[0],
				originTexCoordA[1],
				originTexCoordA[0],
				originTexCoordA[1],
				originTexCoordD[0],
				originTexCoordD[1],
				texPointP[0],
				texPointP[1],
				originTexCoordD[0],
				originTexCoordD[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointP[0],
				texPointP[1],
				texPointP[0],
				texPointP[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointO[0],
				texPointO[1],
				originTexCoordF[0],
				originTexCoordF[1],
				texPointN[0],
				texPointN[1],
				texPointO[0],
				texPointO[1],
				originTexCoordF[0],
				originTexCoordF[1],
				originTexCoordC[0],
				originTexCoordC[1],
				texPointN[0],
				texPointN[1] };
		leftTexCoords = rightCoords;
		// leftTexCoords already refers to rightCoords, so flipping in place changes what
		// leftTexCoords holds; the first mesh's table is not flipped.
		GeometryUtil.flipTexCoords(rightCoords, rightCoords);
		buildBrowMesh();
	}

	/**
	 * Needs updatePoints to have set the points, or the nulls throw; each side is 30 vertices in
	 * triangle-list order matching the tables built in updatePoints.
	 */
	private void buildBrowMesh()
	{
		float[] data = new float[] {
				pointM[0], pointM[1],
				pointP[0], pointP[1],
				pointU[0], pointU[1],
				pointM[0], pointM[1],
				pointU[0], pointU[1],
				pointV[0], pointV[1],
				pointM[0], pointM[1],
				pointV[0], pointV[1],
				browAnchorA[0], browAnchorA[1],
				pointV[0], pointV[1],
				pointW[0], pointW[1],
				browAnchorA[0], browAnchorA[1],
				browAnchorA[0], browAnchorA[1],
				pointW[0], pointW[1],
				pointN[0], pointN[1],
				pointW[0], pointW[1],
				pointO[0], pointO[1],
				pointN[0], pointN[1],
				browAnchorB[0], browAnchorB[1],
				pointO[0], pointO[1],
				pointW[0], pointW[1],
				pointV[0], pointV[1],
				browAnchorB[0], browAnchorB[1],
				pointW[0], pointW[1],
				pointU[0], pointU[1],
				browAnchorB[0], browAnchorB[1],
				pointV[0], pointV[1],
				pointP[0], pointP[1],
				browAnchorB[0], browAnchorB[1],
				pointU[0], pointU[1] };
		vertexSetA = data;
		data = new float[] {
				pointR[0], pointR[1],
				pointS[0], pointS[1],
				pointX[0], pointX[1],
				pointR[0], pointR[1],
				pointX[0], pointX[1],
				pointZ[0], pointZ[1],
				pointR[0], pointR[1],
				pointZ[0], pointZ[1],
				browAnchorC[0], browAnchorC[1],
				pointZ[0], pointZ[1],
				pointY[0], pointY[1],
				browAnchorC[0], browAnchorC[1],
				browAnchorC[0], browAnchorC[1],
				pointY[0], pointY[1],
				pointQ[0], pointQ[1],
				pointQ[0], pointQ[1],
				pointT[0], pointT[1],
				pointY[0], pointY[1],
				pointT[0], pointT[1],
				browAnchorD[0], browAnchorD[1],
				pointY[0], pointY[1],
				pointY[0], pointY[1],
				browAnchorD[0], browAnchorD[1],
				pointZ[0], pointZ[1],
				browAnchorD[0], browAnchorD[1],
				pointX[0], pointX[1],
				pointZ[0], pointZ[1],
				browAnchorD[0], browAnchorD[1],
				pointS[0], pointS[1],
				pointX[0], pointX[1] };
		vertexSetB = data;
		CoordinateMapper coordinateMapper = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
		coordinateMapper.toNormalizedFlipY(vertexSetA, texCoordSetA);
		coordinateMapper.toNormalizedFlipY(vertexSetB, texCoordSetB);
	}

	/**
	 * Before drawing it rebuilds the meshes when needsUpdate is false, and it returns without
	 * drawing while the mask id is -1 or the base filter is not initialized.
	 */
	@Override
	public void draw(int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer)
	{
		// The flag is set before trying, so each clear by updateFacePoints leads to one rebuild
		// attempt; a throw or missing texture tables skip only this frame.
		if (!needsUpdate)
		{
			needsUpdate = true;
			try
			{
				buildBrowMesh();
				if (leftVertices == null || leftTexCoords == null)
				{
					return;
				}
			}
			catch (Exception e)
			{
				return;
			}
		}
		// Queued tasks run here while the base program is bound.
		glUseProgram(mGLProgId);
		runPendingOnDrawTasks();
		// Without a mask texture the frame draws nothing at all, not even the base quad.
		if (maskTextureId.get() == -1)
		{
			return;
		}
		int err1 = glGetError();
		if (err1 != GLES20.GL_NO_ERROR)
		{
			Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err1));
		}
		if (!mIsInitialized)
		{
			return;
		}
		glDisable(GL_DEPTH_TEST);
		if (textureId != -1)
		{
			glActiveTexture(GLES20.GL_TEXTURE0);
			glBindTexture(GLES20.GL_TEXTURE_2D, browTextureId.get());
			glUniform1i(mGLUniformTexture, 0);
		}
		int err2 = glGetError();
		if (err2 != GLES20.GL_NO_ERROR)
		{
			Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err2));
		}
		((Buffer) cubeBuffer).position(0);
		glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		glEnableVertexAttribArray(mGLAttribPosition);
		((Buffer) textureBuffer).position(0);
		glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		int err3 = glGetError();
		if (err3 != GLES20.GL_NO_ERROR)
		{
			Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err3));
		}
		glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		glDisableVertexAttribArray(mGLAttribPosition);
		glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		// Result is src + dst × (1 − srcAlpha), which expects premultiplied color: a brow pixel
		// with alpha 0.3 keeps 70% of what lies beneath it.
		glEnable(GL_BLEND);
		glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// 开始绘制
		glUseProgram(programId);
		// Runs tasks queued since the first run, now with programId bound, then repeats the mask
		// check.
		runPendingOnDrawTasks();
		if (maskTextureId.get() == -1)
		{
			return;
		}
		// 设置颜色
		glUniform1f(mixCoefLocation, mixCoef);
		// These uniforms are set directly while programId is bound; isOrigin is written as 0 on
		// each frame that reaches here.
		glUniform1f(mixCoefBlurLocation, mixCoefBlur);
		glUniform1f(isOriginLocation, 0.0f);
		glUniform4fv(colorRgbTextureLocation, 1, colorRgba, 0);
		// flip the Y coordinates when the input texture is upside down
		int len1 = texCoordSetA.length;
		float[] aVertices = new float[len1];
		// textureBuffer.get(1) is the v of its first vertex; when it is not positive, each odd
		// index, the y of a pair, is negated, so y 0.4 becomes −0.4, while x values are copied.
		if (textureBuffer.get(1) > 0)
		{
			System.arraycopy(texCoordSetA, 0, aVertices, 0, leftVertices.length);
		}
		else
		{
			for (int i = 0; i < leftVertices.length; i++)
			{
				if (i % 2 == 1)
				{
					aVertices[i] = -texCoordSetA[i];
				}
				else
				{
					aVertices[i] = texCoordSetA[i];
				}
			}
		}
		int len2 = texCoordSetB.length;
		float[] bVertices = new float[len2];
		if (textureBuffer.get(1) > 0)
		{
			System.arraycopy(texCoordSetB, 0, bVertices, 0, leftTexCoords.length);
		}
		else
		{
			for (int i = 0; i < leftTexCoords.length; i++)
			{
				if (i % 2 == 1)
				{
					bVertices[i] = -texCoordSetB[i];
				}
				else
				{
					bVertices[i] = texCoordSetB[i];
				}
			}
		}
		// 绑定纹理1
		glActiveTexture(GLES20.GL_TEXTURE2);
		// Units 2, 4, 5 and 6 carry maskTextureId, colorTextureId, browTextureId and
		// extraTextureId for inputImageTexture to inputImageTexture4 in that order; unit 0 stays
		// with the base pass.
		glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId.get());
		glUniform1i(texture1Location, 2);
		glActiveTexture(GLES20.GL_TEXTURE4);
		glBindTexture(GLES20.GL_TEXTURE_2D, colorTextureId.get());
		glUniform1i(texture2Location, 4);
		glActiveTexture(GLES20.GL_TEXTURE5);
		glBindTexture(GLES20.GL_TEXTURE_2D, browTextureId.get());
		glUniform1i(texture3Location, 5);
		glActiveTexture(GLES20.GL_TEXTURE6);
		glBindTexture(GLES20.GL_TEXTURE_2D, extraTextureId.get());
		glUniform1i(texture4Location, 6);
		// New direct buffers in native byte order are allocated on each draw, four bytes per
		// float, and rewound so GL reads from index 0.
		FloatBuffer positionBuffer1 = ByteBuffer.allocateDirect(len1 * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) positionBuffer1.put(aVertices)).position(0);
		// First mesh: positions from aVertices, texCoord from leftVertices and texCoord2 from the
		// raw vertexSetA coordinates; len1/2 gives 30 vertices, ten triangles.
		glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer1);
		glEnableVertexAttribArray(positionLocation);
		// bind texCoord
		FloatBuffer texCoordBuffer1 =
				ByteBuffer.allocateDirect(leftVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) texCoordBuffer1.put(leftVertices)).position(0);
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer1);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		// bind texCoord2
		FloatBuffer texCoord2Buffer1 = ByteBuffer.allocateDirect(vertexSetA.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) texCoord2Buffer1.put(vertexSetA)).position(0);
		glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, texCoord2Buffer1);
		glEnableVertexAttribArray(texCoord2Location);
		glDrawArrays(GLES20.GL_TRIANGLES, 0, len1 / 2);
		// Second mesh reuses the attribute slots with bVertices, the flipped leftTexCoords table
		// and raw vertexSetB.
		FloatBuffer positionBuffer2 = ByteBuffer.allocateDirect(len2 * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) positionBuffer2.put(bVertices)).position(0);
		glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer2);
		glEnableVertexAttribArray(positionLocation);
		// bind texCoord
		FloatBuffer texCoordBuffer2 =
				ByteBuffer.allocateDirect(leftTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) texCoordBuffer2.put(leftTexCoords)).position(0);
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		// bind texCoord2
		FloatBuffer texCoord2Buffer2 = ByteBuffer.allocateDirect(vertexSetB.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) texCoord2Buffer2.put(vertexSetB)).position(0);
		glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, texCoord2Buffer2);
		glEnableVertexAttribArray(texCoord2Location);
		glDrawArrays(GLES20.GL_TRIANGLES, 0, len2 / 2);
		// Restores what this method changed; the final unbind applies to unit 6, the last active
		// one.
		glDisableVertexAttribArray(positionLocation);
		glDisableVertexAttribArray(texCoordLocation);
		glDisableVertexAttribArray(texCoord2Location);
		glDisable(GLES20.GL_BLEND);
		glEnable(GL_DEPTH_TEST);
		glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * After the base teardown, each set texture is deleted and set to -1, so a second call deletes
	 * nothing twice.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (maskTextureId.get() != -1)
		{
			glDeleteTextures(1, new int[] { maskTextureId.get() }, 0);
			maskTextureId.set(-1);
		}
		if (browTextureId.get() != -1)
		{
			glDeleteTextures(1, new int[] { browTextureId.get() }, 0);
			browTextureId.set(-1);
		}
		if (colorTextureId.get() != -1)
		{
			glDeleteTextures(1, new int[] { colorTextureId.get() }, 0);
			colorTextureId.set(-1);
		}
		if (extraTextureId.get() != -1)
		{
			glDeleteTextures(1, new int[] { extraTextureId.get() }, 0);
			extraTextureId.set(-1);
		}
	}

	/**
	 * Must run with a current GL context; builds the brow program, looks up its attributes and
	 * uniforms by name, then queues the first uniform values and the four texture uploads.
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		programId = TextureUploader.createProgram(vertexShaderSource, fragmentShaderSource);
		positionLocation = glGetAttribLocation(programId, "position");
		texCoordLocation = glGetAttribLocation(programId, "inputTextureCoordinate");
		texCoord2Location = glGetAttribLocation(programId, "inputTextureCoordinate2");
		glGetAttribLocation(programId, "inputTextureCoordinate3");
		texture1Location = glGetUniformLocation(programId, "inputImageTexture");
		texture2Location = glGetUniformLocation(programId, "inputImageTexture2");
		texture3Location = glGetUniformLocation(programId, "inputImageTexture3");
		texture4Location = glGetUniformLocation(programId, "inputImageTexture4");
		mixCoefLocation = glGetUniformLocation(programId, "mixCOEF");
		mixCoefBlurLocation = glGetUniformLocation(programId, "mixCOEFBlur");
		colorRgbTextureLocation = glGetUniformLocation(programId, "colorRGBTexture");
		isOriginLocation = glGetUniformLocation(programId, "isOrigin");
		uploadColor();
		applyMixCoef();
		applyMixCoefBlur();
		applyIsOrigin();
		setMaskTask(createSelectBitmapTask());
		setBrowBitmap(maskBitmap);
		setColorTask(createBlurMaskSupplier());
		setColorBitmap(colorBitmap);
	}

	@Override
	public void onOutputSizeChanged(int width, int height)
	{
		super.onOutputSizeChanged(width, height);
	}

	/**
	 * Brow material takes priority: a selected brow position gives its image, otherwise the
	 * current theme's eyebrow resource if the theme defines one, else null; the selection is read
	 * when the supplier runs.
	 */
	private BitmapSupplier createSelectBitmapTask()
	{
		return () -> {
			Bitmap bitmap = null;
			if (MakeupStatus.BrowStatus.sCurSelectBrowPos != -1)
			{
				bitmap = BrowMaterial.getInstance().getImage(MakeupStatus.BrowStatus.sCurSelectBrowPos);
			}
			else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1)
			{
				ThemeParam themeParam =
						ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
				if (themeParam != null && themeParam.getEyebrows() != null)
				{
					bitmap =
							ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyebrows().getRes_name());
				}
			}
			return bitmap;
		};
	}

	/**
	 * The supplier is evaluated by the queued TextureUpdater on a later draw; until maskTextureId
	 * is set, draw renders nothing.
	 */
	public void setMaskTask(BitmapSupplier task)
	{
		runOnDraw(new TextureUpdater(maskTextureId, task, true));
	}

	public void setBrowBitmap(Bitmap bitmap)
	{
		maskBitmap = bitmap;
		runOnDraw(new TextureUpdater(browTextureId, bitmap, false));
	}

	public void setColorTask(BitmapSupplier sup)
	{
		runOnDraw(new TextureUpdater(colorTextureId, sup, true));
	}

	public void setColorBitmap(Bitmap bitmap)
	{
		colorBitmap = bitmap;
		runOnDraw(new TextureUpdater(extraTextureId, bitmap, false));
	}

	/**
	 * Builds an eight-corner frame per brow from BrowOriData's reference positions and the
	 * landmarks, computes six base-shape points with computeBrowPoints, writes them into
	 * facePoints, then rebuilds the meshes through updatePoints.
	 */
	public void updateBrowPoints(BrowParam param)
	{
		// pl1 runs from landmark 78 to 79 and pl2 from 49 to 43; corners are placed by stepping
		// along these two directions.
		float[] pl1 = new float[2];
		pl1[0] = facePoints.getPoint(79)[0] - facePoints.getPoint(78)[0];// X1DIS
		pl1[1] = facePoints.getPoint(79)[1] - facePoints.getPoint(78)[1];// Y1DIS
		float[] pl2 = new float[2];
		pl2[0] = facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0];// X2DIS
		pl2[1] = facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1];// Y2DIS
		float[] originPos302 = BrowOriData.origin_pos302;
		float[] originPos303 = BrowOriData.origin_pos303;
		// With pl1 = (0.2, 0), pointM gains 0.05 in x over reference 302 and pointP loses 0.05
		// from reference 303.
		float[] pointM = new float[] { originPos302[0] + pl1[0] * 0.25f, originPos302[1] + pl1[1] * 0.25f };
		float[] pointP = new float[] { originPos303[0] - pl1[0] * 0.25f, originPos303[1] - pl1[1] * 0.25f };
		// Each width is a pixel pointToLineDistance from landmarks scaled by the bitmap size and a
		// reference brow end, 33 or 42, enlarged by 1.2; the larger one drives both brows.
		float firstWidth =
				GeometryUtil.pointToLineDistance(facePoints.getPoint(37)[0] * BmpData.sBmpWidth,
						facePoints.getPoint(37)[1] * BmpData.sBmpHeight,
						facePoints.getPoint(67)[0] * BmpData.sBmpWidth,
						facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
						BrowOriData.origin_pos33[0] * BmpData.sBmpWidth,
						BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) *
						1.2f;
		float secondWidth =
				GeometryUtil.pointToLineDistance(facePoints.getPoint(38)[0] * BmpData.sBmpWidth,
						facePoints.getPoint(38)[1] * BmpData.sBmpHeight,
						facePoints.getPoint(68)[0] * BmpData.sBmpWidth,
						facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
						BrowOriData.origin_pos42[0] * BmpData.sBmpWidth,
						BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) *
						1.2f;
		String lengthLog = "brow_length :" + firstWidth;
		float length = firstWidth > secondWidth ? firstWidth : secondWidth;
		// shift expresses length in units of the 78–79 span: if length is 120 and that
		// scaledDistance is 60, shift is 2, so pointN = pointM − 2·pl1 and pointO = pointP +
		// 2·pl1.
		float shift = length / GeometryUtil.scaledDistance(facePoints.getPoint(78),
				facePoints.getPoint(79),
				BmpData.sBmpWidth,
				BmpData.sBmpHeight);
		float[] pointN = new float[] { pointM[0] - pl1[0] * shift, pointM[1] - pl1[1] * shift };
		float[] pointO = new float[] { pointP[0] + pl1[0] * shift, pointP[1] + pl1[1] * shift };
		float eyeDis = GeometryUtil.scaledDistance(facePoints.getPoint(43),
				facePoints.getPoint(49),
				BmpData.sBmpWidth,
				BmpData.sBmpHeight);
		// For length 120 and a 43–49 span of 180, newH is 90 and ratioH is 90/180·0.5 = 0.25, so
		// each corner lies 0.25·pl2 to either side of its base point.
		float newH = Math.max(length, length) * 0.75f;
		float ratioH = newH / eyeDis * 0.5f;
		// B and MPoint straddle pointN, N and M pointM, D and C pointP, P and O pointO; B, N, M,
		// MPoint fill the first array of updatePoints and D, P, O, C the second.
		float[] B = new float[] { pointN[0] + pl2[0] * ratioH, pointN[1] + pl2[1] * ratioH };
		float[] MPoint = new float[] { pointN[0] - pl2[0] * ratioH, pointN[1] - pl2[1] * ratioH };
		float[] N = new float[] { pointM[0] + pl2[0] * ratioH, pointM[1] + pl2[1] * ratioH };
		float[] M = new float[] { pointM[0] - pl2[0] * ratioH, pointM[1] - pl2[1] * ratioH };
		float[] D = new float[] { pointP[0] + pl2[0] * ratioH, pointP[1] + pl2[1] * ratioH };
		float[] C = new float[] { pointP[0] - pl2[0] * ratioH, pointP[1] - pl2[1] * ratioH };
		float[] P = new float[] { pointO[0] + pl2[0] * ratioH, pointO[1] + pl2[1] * ratioH };
		float[] O = new float[] { pointO[0] - pl2[0] * ratioH, pointO[1] - pl2[1] * ratioH };
		// These become mask texture points, mirrored for the other brow as 1 − x: an x of 40 gives
		// 0.2 on one side and 0.8 on the other.
		float[] pos33 = new float[] { param.getPos33()[0] / 200, param.getPos33()[1] / 150 };
		float[] pos301 = new float[] { param.getPos301()[0] / 200, param.getPos301()[1] / 150 };
		float[] pos302 = new float[] { param.getPos302()[0] / 200, param.getPos302()[1] / 150 };
		List<float[]> points =
				GeometryUtil.computeBrowPoints(B, N, M, MPoint, D, P, O, C, pos33, pos301, pos302, BmpData.sBmpWidth,
						BmpData.sBmpHeight);
		// Only x is limited: result point 0 may not lie left of landmark 0, nor point 3 right of
		// landmark 32.
		if (points.get(0)[0] < facePoints.getPoint(0)[0])
		{
			points.get(0)[0] = facePoints.getPoint(0)[0];
		}
		if (points.get(3)[0] > facePoints.getPoint(32)[0])
		{
			points.get(3)[0] = facePoints.getPoint(32)[0];
		}
		// Written back as landmarks 33, 301, 302, 42, 304 and 303, the indices updateFacePoints
		// reads on later updates.
		facePoints.setPoint(33, points.get(0));
		facePoints.setPoint(301, points.get(1));
		facePoints.setPoint(302, points.get(2));
		facePoints.setPoint(42, points.get(3));
		facePoints.setPoint(304, points.get(4));
		facePoints.setPoint(303, points.get(5));
		// The mirrored mask points passed as ctrl are kept as colorPoints and reused by
		// updateFacePoints.
		updatePoints(new float[] { B[0],
						B[1],
						N[0],
						N[1],
						M[0],
						M[1],
						MPoint[0],
						MPoint[1],
						facePoints.getPoint(33)[0],
						facePoints.getPoint(33)[1],
						facePoints.getPoint(301)[0],
						facePoints.getPoint(301)[1],
						facePoints.getPoint(302)[0],
						facePoints.getPoint(302)[1] },
				new float[] { D[0],
						D[1],
						P[0],
						P[1],
						O[0],
						O[1],
						C[0],
						C[1],
						facePoints.getPoint(42)[0],
						facePoints.getPoint(42)[1],
						facePoints.getPoint(304)[0],
						facePoints.getPoint(304)[1],
						facePoints.getPoint(303)[0],
						facePoints.getPoint(303)[1] },
				// base shape
				new float[] { points.get(0)[0],
						points.get(0)[1],
						points.get(1)[0],
						points.get(1)[1],
						points.get(2)[0],
						points.get(2)[1],
						points.get(3)[0],
						points.get(3)[1],
						points.get(4)[0],
						points.get(4)[1],
						points.get(5)[0],
						points.get(5)[1] },
				// mask
				new float[] { pos33[0],
						pos33[1],
						pos301[0],
						pos301[1],
						pos302[0],
						pos302[1],
						1.0f - pos33[0],
						pos33[1],
						1.0f - pos301[0],
						pos301[1],
						1.0f - pos302[0],
						pos302[1] });
	}

	/**
	 * Keeps the caller's array without copying and queues its upload; later writes to that array
	 * reach the next draw, which sends colorRgba directly.
	 */
	public void setColor(float[] color)
	{
		colorRgba = color;
		uploadColor();
	}

	/**
	 * Intensity becomes mixCoef as is, with no scaling.
	 */
	@Override
	public void setIntensity(float intensity)
	{
		setMixCoef(intensity);
	}

	/**
	 * Rebuilds both frames with the arithmetic of updateBrowPoints, but from the tracked points:
	 * current 302 and 303 as inner ends, 33 and 42 for the widths, and the stored landmarks as the
	 * base shape.
	 */
	@Override
	public void updateFacePoints(FacePoints points, int idx)
	{
		// Cleared first, so the next draw rebuilds the meshes even when this method returns early
		// below.
		needsUpdate = false;
		float[] pl1 = new float[2];
		pl1[0] = points.getPoint(79)[0] - points.getPoint(78)[0];// X1DIS
		pl1[1] = points.getPoint(79)[1] - points.getPoint(78)[1];// Y1DIS
		float[] pl2 = new float[2];
		pl2[0] = points.getPoint(43)[0] - points.getPoint(49)[0];// X2DIS
		pl2[1] = points.getPoint(43)[1] - points.getPoint(49)[1];// Y2DIS
		float[] pos302 = points.getPoint(302);
		float[] pos303 = points.getPoint(303);
		float[] pointM = new float[] { pos302[0] + pl1[0] * 0.25f, pos302[1] + pl1[1] * 0.25f };
		float[] pointP = new float[] { pos303[0] - pl1[0] * 0.25f, pos303[1] - pl1[1] * 0.25f };
		// Without a live source bitmap nothing is recomputed and the previous meshes stay.
		if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled())
		{
			return;
		}
		float firstWidth =
				GeometryUtil.pointToLineDistance(points.getPoint(37)[0] * BmpData.sBmpWidth,
						points.getPoint(37)[1] * BmpData.sBmpHeight,
						points.getPoint(67)[0] * BmpData.sBmpWidth,
						points.getPoint(67)[1] * BmpData.sBmpHeight,
						points.getPoint(33)[0] * BmpData.sBmpWidth,
						points.getPoint(33)[1] * BmpData.sBmpHeight) *
						1.2f;
		float secondWidth =
				GeometryUtil.pointToLineDistance(points.getPoint(38)[0] * BmpData.sBmpWidth,
						points.getPoint(38)[1] * BmpData.sBmpHeight,
						points.getPoint(68)[0] * BmpData.sBmpWidth,
						points.getPoint(68)[1] * BmpData.sBmpHeight,
						points.getPoint(42)[0] * BmpData.sBmpWidth,
						points.getPoint(42)[1] * BmpData.sBmpHeight) *
						1.2f;
		float length = secondWidth > firstWidth ? secondWidth : firstWidth;
		float shift =
				length / GeometryUtil.scaledDistance(points.getPoint(78), points.getPoint(79), BmpData.sBmpWidth,
						BmpData.sBmpHeight);
		float[] N = new float[] { pointM[0] - pl1[0] * shift, pointM[1] - pl1[1] * shift };
		float[] O = new float[] { pointP[0] + pl1[0] * shift, pointP[1] + pl1[1] * shift };
		float dis22 = GeometryUtil.scaledDistance(points.getPoint(43),
				points.getPoint(49),
				BmpData.sBmpWidth,
				BmpData.sBmpHeight);
		float ratio = Math.max(length, length) * 0.75f / dis22 * 0.5f;
		String ratioStr = "ratioH:" + ratio;
		// B and MPoint straddle N, N2 and M straddle pointM, D and C straddle pointP, P and O2
		// straddle O.
		float[] B = new float[] { N[0] + pl2[0] * ratio, N[1] + pl2[1] * ratio };
		float[] MPoint = new float[] { N[0] - pl2[0] * ratio, N[1] - pl2[1] * ratio };
		float[] N2 = new float[] { pointM[0] + pl2[0] * ratio, pointM[1] + pl2[1] * ratio };
		float[] M = new float[] { pointM[0] - pl2[0] * ratio, pointM[1] - pl2[1] * ratio };
		float[] D = new float[] { pointP[0] + pl2[0] * ratio, pointP[1] + pl2[1] * ratio };
		float[] C = new float[] { pointP[0] - pl2[0] * ratio, pointP[1] - pl2[1] * ratio };
		float[] P = new float[] { O[0] + pl2[0] * ratio, O[1] + pl2[1] * ratio };
		float[] O2 = new float[] { O[0] - pl2[0] * ratio, O[1] - pl2[1] * ratio };
		float[] pos33 = new float[] { points.getPoint(33)[0], points.getPoint(33)[1] };
		float[] pos301 = points.getPoint(301);
		float[] pos42 = points.getPoint(42);
		float[] pos304 = points.getPoint(304);
		// ctrl is colorPoints from the previous updatePoints call, so updateBrowPoints or
		// copyFilter must have set it first; while it is null, updatePoints throws at ctrl[0].
		updatePoints(new float[] { B[0],
						B[1],
						N2[0],
						N2[1],
						M[0],
						M[1],
						MPoint[0],
						MPoint[1],
						pos33[0],
						pos33[1],
						pos301[0],
						pos301[1],
						pos302[0],
						pos302[1] },
				new float[] { D[0],
						D[1],
						P[0],
						P[1],
						O2[0],
						O2[1],
						C[0],
						C[1],
						pos42[0],
						pos42[1],
						pos304[0],
						pos304[1],
						pos303[0],
						pos303[1] },
				// base shape
				new float[] { pos33[0],
						pos33[1],
						pos301[0],
						pos301[1],
						pos302[0],
						pos302[1],
						pos42[0],
						pos42[1],
						pos304[0],
						pos304[1],
						pos303[0],
						pos303[1] },
				// mask
				this.colorPoints);
	}
}
