/*
 * Draws a blush layer over a face image in two passes. The first pass draws the input texture over
 * the full target; the second pass blends a blush bitmap over two four-corner quads, and the
 * second quad's texture coordinates are mirrored left to right. setFacePoints takes the corners in
 * bitmap pixels, turns each quad into a six-vertex triangle list and maps it to normalized,
 * Y-flipped positions; draw then picks the Y sign each frame from the incoming texture buffer. The
 * blush texture id lives in an AtomicInteger shared with a queued TextureUpdater, where -1 means
 * no texture yet.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.TextureFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class BlushFilter extends TextureFilter implements IntensityCallback {
    private float[] blushColor;
    private float mixturePercent = 0.5f;


    private int mixturePercentLocation;
    private int colorRGBTextureLocation;
    private int isOriginLocation;

    /**
     * Holds the GL name of the blush texture, or -1 while none exists. draw returns early at -1,
     * and onDestroy puts -1 back after deleting the texture. The same holder object is handed to
     * every TextureUpdater this filter queues.
     */
    private final AtomicInteger blushTextureId;

    /**
     * Eight floats: four corners as x,y pairs in bitmap pixels. setFacePoints reads indices 0 to
     * 7, so a shorter array throws ArrayIndexOutOfBoundsException; dstPoints follows the same
     * layout.
     */
    float srcPoints[];

    float dstPoints[];

    float srcPoint0[];
    float srcPoint1[];
    float srcPoint2[];
    float srcPoint3[];

    float dstPoint0[];
    float dstPoint1[];
    float dstPoint2[];
    float dstPoint3[];

    float bottomLeftCoord[] = new float[]{0.0f, 0.0f};
    float bottomRightCoord[] = new float[]{1.0f, 0.0f};
    float topRightCoord[] = new float[]{1.0f, 1.0f};
    float topLeftCoord[] = new float[]{0.0f, 1.0f};

    float flippedBottomRight[] = new float[]{1.0f, 0.0f};
    float flippedBottomLeft[] = new float[]{0.0f, 0.0f};
    float flippedTopLeft[] = new float[]{0.0f, 1.0f};
    float flippedTopRight[] = new float[]{1.0f, 1.0f};

    /**
     * Texture coordinates for two triangles over corners (0,1,2) and (0,2,3). This is the same
     * order updateVertices uses for srcQuadVertices, so each vertex samples its own corner of the
     * blush image.
     */
    float leftQuadCoords[] = new float[]{
            bottomLeftCoord[0], bottomLeftCoord[1],
            bottomRightCoord[0], bottomRightCoord[1],
            topRightCoord[0], topRightCoord[1],
            bottomLeftCoord[0], bottomLeftCoord[1],
            topRightCoord[0], topRightCoord[1],
            topLeftCoord[0], topLeftCoord[1],
    };

    /**
     * Same triangle order as leftQuadCoords, but with u swapped: corner 0 samples (1,0) and corner
     * 1 samples (0,0), so the blush image is mirrored horizontally on the second quad. The
     * constructor also passes this array to GeometryUtil.flipTexCoords, as both source and target.
     */
    float rightQuadCoords[] = new float[]{
            flippedBottomRight[0], flippedBottomRight[1],
            flippedBottomLeft[0], flippedBottomLeft[1],
            flippedTopLeft[0], flippedTopLeft[1],
            flippedBottomRight[0], flippedBottomRight[1],
            flippedTopLeft[0], flippedTopLeft[1],
            flippedTopRight[0], flippedTopRight[1],
    };

    /**
     * Pixel-space triangle lists and their normalized forms, twelve floats each (six x,y pairs).
     * draw sizes its copies and loops from these lengths.
     */
    float srcQuadVertices[] = new float[12];
    float srcQuadWarped[] = new float[12];
    float dstQuadVertices[] = new float[12];
    float dstQuadWarped[] = new float[12];

    /**
     * Expands the four corners into two triangles, so corners A,B,C,D become A,B,C,A,C,D. It then
     * maps both lists using the current BmpData bitmap width and height, so that size must be set
     * before setFacePoints runs.
     */
    private void updateVertices() {
        srcQuadVertices = new float[]{
                srcPoint0[0], srcPoint0[1],
                srcPoint1[0], srcPoint1[1],
                srcPoint2[0], srcPoint2[1],
                srcPoint0[0], srcPoint0[1],
                srcPoint2[0], srcPoint2[1],
                srcPoint3[0], srcPoint3[1],
        };

        dstQuadVertices = new float[]{
                dstPoint0[0], dstPoint0[1],
                dstPoint1[0], dstPoint1[1],
                dstPoint2[0], dstPoint2[1],
                dstPoint0[0], dstPoint0[1],
                dstPoint2[0], dstPoint2[1],
                dstPoint3[0], dstPoint3[1],
        };
        CoordinateMapper cm = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        cm.toNormalizedFlipY(srcQuadVertices, srcQuadWarped);
        cm.toNormalizedFlipY(dstQuadVertices, dstQuadWarped);
    }


    private final String filterName;
    private final Context context;

    public BlushFilter(String fragmentShader, Context context) {
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);

        // Default RGBA blush colour. draw sends whatever array is held here straight to
        // glUniform4fv with a count of 1, so it needs at least four floats.
        blushColor = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
        blushTextureId = new AtomicInteger(-1);
        this.filterName = fragmentShader;
        this.context = context;
        GeometryUtil.flipTexCoords(rightQuadCoords, rightQuadCoords);
    }

    /**
     * The selection is read when the supplier is called, not when it is created. An individual
     * blush selection wins over a theme, a theme is used only if its ThemeParam has a blush entry,
     * and null comes back when neither applies.
     */
    private BitmapSupplier createBlushBitmapProvider() {
        return () -> {
            if (MakeupStatus.BlushStatus.sCurSelectBlushPos != -1) {
                return BlushMaterial.getInstance().getImage(MakeupStatus.BlushStatus.sCurSelectBlushPos);
            } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (themeParam != null && themeParam.getBlush() != null) {
                    return ThemeMaterial.getInstance().getBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getBlush().getRes_name());
                }
            }
            return null;
        };
    }

    private void updateBlushColor() {
        // glUniform4fv has to run on the thread that owns the GL context, hence runOnDraw; draw
        // also re-sends the colour itself every frame.
        runOnDraw(() -> GLES20.glUniform4fv(colorRGBTextureLocation, 1, blushColor, 0));
    }

    /**
     * Swaps in the arrays by reference. copyFilter uses it after setFacePoints has already filled
     * the copy's own arrays.
     */
    private void setWarpedVertices(float[] srcQuadWarped, float[] dstQuadWarped) {
        this.srcQuadWarped = srcQuadWarped;
        this.dstQuadWarped = dstQuadWarped;
    }

    private void updateIsOrigin() {
        // 1.0 is the same isOrigin value draw uses for its first, full-image pass.
        setFloat(isOriginLocation, 1.0f);
    }

    private void updateMixturePercent() {
        setFloat(mixturePercentLocation, mixturePercent);
    }

    @Override
    public void setIntensity(float intensity) {
        // Intensity becomes mixturePercent, which draw sends only for the blush pass.
        setMixturePercent(intensity);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Builds a filter with the same shader and context. It then recomputes the warped quads
        // from this filter's pixel vertices, using the bitmap size current now, and installs them.
        // The colour array is shared, not copied.
        BlushFilter filter = new BlushFilter(filterName, context);
        filter.setFacePoints(srcPoints, dstPoints);
        float[] srcQuadWarped = new float[12];
        float[] dstQuadWarped = new float[12];
        CoordinateMapper cm = new CoordinateMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        cm.toNormalizedFlipY(srcQuadVertices, srcQuadWarped);
        cm.toNormalizedFlipY(dstQuadVertices, dstQuadWarped);
        filter.setWarpedVertices(srcQuadWarped, dstQuadWarped);
        filter.setMixturePercent(mixturePercent);
        filter.setBlushColor(blushColor);
        filter.setBlushBitmapSource(createBlushBitmapProvider());
        return filter;
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is bound before the pending tasks run, so queued uniform writes land on this
        // program.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();

        // Without a blush texture, the method returns having only bound the program and run
        // pending tasks, so nothing is drawn this frame.
        if (blushTextureId.get() == -1) {
            return;
        }
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
// 检查着色器程序是否初始化
        if (!mIsInitialized) {
            return;
        }

// 禁用深度测试
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

// 重置基本uniform变量
        GLES20.glUniform1f(mixturePercentLocation, 1.0f); // 材质混合强度
        GLES20.glUniform1f(isOriginLocation, 1.0f); // 标记为原图
        GLES20.glUniform4fv(colorRGBTextureLocation, 1, new float[]{0f, 0f, 0f, 1.0f}, 0); // 设置默认颜色

// 绑定输入纹理
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // 使用纹理单元0
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId); // 绑定纹理
            GLES20.glUniform1i(mGLUniformTexture, 0); // 设置纹理采样器为纹理单元0
        }
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }
// 设置顶点和纹理坐标
        cubeBuffer.position(0); // 设置顶点缓冲区的位置
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer); // 设置顶点属性指针
        GLES20.glEnableVertexAttribArray(mGLAttribPosition); // 启用顶点属性数组
        textureBuffer.position(0); // 设置纹理缓冲区的位置
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer); // 设置纹理坐标指针
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate); // 启用纹理坐标属性数组
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }
        // Draws the input as a four-vertex triangle strip while blending is still off, so the
        // blush pass below composites onto it.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

// 解绑顶点数据
        GLES20.glDisableVertexAttribArray(mGLAttribPosition); // 禁用顶点属性数组
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate); // 禁用纹理坐标属性数组

// 启用混合功能
        GLES20.glEnable(GLES20.GL_BLEND); // 启用混合
        // Result = source + destination × (1 − source alpha). For example, a blush pixel with
        // alpha 0.3 keeps 70% of the image beneath it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); // 设置混合函数

// 使用材质混合强度更新彩妆uniform变量
        GLES20.glUniform1f(mixturePercentLocation, mixturePercent); // 设置材质混合强度
        GLES20.glUniform1f(isOriginLocation, 0.0f); // 标记为非原图
        GLES20.glUniform4fv(colorRGBTextureLocation, 1, blushColor, 0); // 设置彩妆颜色

// 设置绘图的参数
        float[] dstBakQuadWarped = new float[dstQuadWarped.length]; // 目标四边形坐标副本
        float[] srcBakQuadWarped = new float[srcQuadWarped.length]; // 源四边形坐标副本
        // get(1) is the v coordinate of the first texture vertex. Above zero, the warped y values
        // are used as they are. Otherwise every odd index (a y) is negated, so 0.4 becomes −0.4.
        if (textureBuffer.get(1) > 0f) { // 纹理坐标上下翻转时, 顶点y坐标取反
            // The copy length is leftQuadCoords.length, which is 12, the same as the warped array
            // length.
            System.arraycopy(srcQuadWarped, 0, srcBakQuadWarped, 0, leftQuadCoords.length);
        } else {
            for (int i = 0; i < leftQuadCoords.length; i++) {
                if (i % 2 == 1) {
                    srcBakQuadWarped[i] = -srcQuadWarped[i]; // 镜像y轴
                } else {
                    srcBakQuadWarped[i] = srcQuadWarped[i];
                }
            }
        }

        // Same y rule for the second quad, bounded by rightQuadCoords.length, also 12.
        if (textureBuffer.get(1) > 0.0f) {
            System.arraycopy(dstQuadWarped, 0, dstBakQuadWarped, 0, rightQuadCoords.length);
        } else {
            for (int i = 0; i < rightQuadCoords.length; i++) {
                if (i % 2 == 1) {
                    dstBakQuadWarped[i] = -dstQuadWarped[i];
                } else {
                    dstBakQuadWarped[i] = dstQuadWarped[i];
                }
            }
        }

// 绑定腮红纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2); // 使用纹理单元2
        // The single sampler uniform is repointed from unit 0 to unit 2, so the blush pass samples
        // the blush texture instead of the input.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blushTextureId.get()); // 绑定腮红纹理
        GLES20.glUniform1i(mGLUniformTexture, 2); // 设置纹理采样器为纹理单元2

        // Android's glVertexAttribPointer needs a direct buffer in native byte order. At 4 bytes
        // per float, 12 floats take 48 bytes, and new buffers are built on every draw.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(srcBakQuadWarped.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(srcBakQuadWarped);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        byteBuffer = ByteBuffer.allocateDirect(leftQuadCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer textureBufferBlush = byteBuffer.asFloatBuffer();
        textureBufferBlush.put(leftQuadCoords);
        textureBufferBlush.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBufferBlush);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // Draws 12 / 2 = 6 vertices, which is two triangles for the first quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, srcBakQuadWarped.length / 2);

        byteBuffer = ByteBuffer.allocateDirect(dstBakQuadWarped.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(dstBakQuadWarped);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        byteBuffer = ByteBuffer.allocateDirect(rightQuadCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        textureBufferBlush = byteBuffer.asFloatBuffer();
        textureBufferBlush.put(rightQuadCoords);
        textureBufferBlush.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBufferBlush);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // The second quad uses the mirrored coordinates from rightQuadCoords.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, dstBakQuadWarped.length / 2);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Blending is switched off and depth testing switched on whatever their state was before
        // draw. The unbind below clears unit 2, which is still the active unit.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBlushBitmapSource(BitmapSupplier blushBitmapSource) {
        // The TextureUpdater holds the shared id and the supplier, and runs with the other pending
        // tasks at the start of draw.
        runOnDraw(new TextureUpdater(blushTextureId, blushBitmapSource, true));
    }

    public void setBlushColor(float[] blushColor) {
        // Keeps the caller's array by reference, so later edits to it show up in later frames.
        this.blushColor = blushColor;
        updateBlushColor();
    }

    /**
     * Stores both arrays so copyFilter can replay them, then splits each into four corner pairs
     * and rebuilds the triangles and their normalized forms.
     */
    public void setFacePoints(float[] srcPoints, float[] dstPoints) {
        this.srcPoints = srcPoints;
        this.dstPoints = dstPoints;

        srcPoint0 = new float[]{srcPoints[0], srcPoints[1]};
        srcPoint1 = new float[]{srcPoints[2], srcPoints[3]};
        srcPoint2 = new float[]{srcPoints[4], srcPoints[5]};
        srcPoint3 = new float[]{srcPoints[6], srcPoints[7]};

        dstPoint0 = new float[]{dstPoints[0], dstPoints[1]};
        dstPoint1 = new float[]{dstPoints[2], dstPoints[3]};
        dstPoint2 = new float[]{dstPoints[4], dstPoints[5]};
        dstPoint3 = new float[]{dstPoints[6], dstPoints[7]};

        updateVertices();
    }

    public void setMixturePercent(float mixturePercent) {
        this.mixturePercent = mixturePercent;
        updateMixturePercent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes only an existing texture, then marks it gone so a later draw returns early.
        if (blushTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{blushTextureId.get()}, 0);
            blushTextureId.set(-1);
        }

    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations must be known before the update calls below queue their values. onInit then
        // asks for a blush texture for the current selection.
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        colorRGBTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        updateBlushColor();
        updateMixturePercent();
        updateIsOrigin();
        setBlushBitmapSource(createBlushBitmapProvider());
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
    }
}
