package org.obvivex.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * A shader program drawn over one input texture, after GPUImage's GPUImageFilter (Apache-2.0).
 * The shaders use GPUImage's names: attributes position and inputTextureCoordinate, sampler
 * inputImageTexture; a vertex shader that declares a mat4 transformMatrix gets the identity.
 * Every GL call runs on the GL thread: setters queue theirs with runOnDraw, and the queue runs at
 * the start of the next draw, with this program in use.
 */
public class GPUImageFilter implements Cloneable {
    /**
     * The standard vertex stage with a transformMatrix uniform, for the filters that bring only
     * their fragment shader.
     */
    public static final String TRANSFORM_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 transformMatrix;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private static final float[] IDENTITY_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };

    protected String mVertexShader;
    protected String mFragmentShader;
    private LinkedList<Runnable> mRunOnDraw;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsInitialized;
    /**
     * Read by groups: when set, every pass but the last works in the input image's own texture
     * space and only the last pass draws with the caller's vertices and texture coordinates (see
     * GPUImageFilterGroup.draw). A single filter draws once either way.
     */
    protected boolean mUseImageOnDraw;

    /**
     * Draws the input unchanged.
     */
    public GPUImageFilter() {
        this(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mRunOnDraw = new LinkedList<>();
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Builds the program in the current GL context. A filter that was destroyed can be
     * initialised again, also in another context.
     */
    public void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
        mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        // A uniform keeps its value in the program, so the identity is set once here; left at
        // its initial zero it would collapse every vertex to one point.
        int transformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "transformMatrix");
        if (transformMatrixLocation != -1) {
            GLES20.glUseProgram(mGLProgId);
            GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, IDENTITY_MATRIX, 0);
        }
        mIsInitialized = true;
    }

    public void onInitialized() {
    }

    public void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    protected void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Draws the texture (not bound when -1) as a triangle strip of four vertices into the bound
     * framebuffer. cubeBuffer holds the (x, y) positions, textureBuffer the (s, t) coordinates.
     */
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized) {
            return;
        }

        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Runs right before glDrawArrays, with the program in use: binds extra inputs.
     */
    protected void onDrawArraysPre() {
    }

    public int getProgram() {
        return mGLProgId;
    }

    public void setUseImageOnDraw(boolean useImageOnDraw) {
        mUseImageOnDraw = useImageOnDraw;
    }

    /**
     * A filter of the same class with the same settings and inputs, not yet initialised, so it
     * can be drawn in another GL context while this one stays in use. This copy shares the
     * fields' objects (arrays, bitmaps); filters that must not share them override it.
     */
    public GPUImageFilter copyFilter() {
        GPUImageFilter copy;
        try {
            copy = (GPUImageFilter) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // GL names belong to this filter's context; the copy makes its own in init and gets the
        // stored values again from onInit.
        copy.mRunOnDraw = new LinkedList<>();
        copy.mIsInitialized = false;
        copy.mGLProgId = 0;
        return copy;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * A null array is skipped: the uniform keeps its value.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        if (arrayValue == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, arrayValue, 0);
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        if (arrayValue == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, arrayValue, 0);
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        if (arrayValue == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, arrayValue, 0);
            }
        });
    }
}
