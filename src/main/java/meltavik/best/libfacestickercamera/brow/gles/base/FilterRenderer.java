package meltavik.best.libfacestickercamera.brow.gles.base;

import android.opengl.GLES30;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * A shader program built as soon as the renderer is made, so a GL context must be current then and
 * for every call. Uniform values are sent straight away, with the program in use.
 */
public class FilterRenderer {
    /**
     * The linked program, 0 when the shaders did not compile or link.
     */
    protected final int programHandle;
    protected int width;
    protected int height;

    public FilterRenderer(String vertexShader, String fragmentShader) {
        programHandle = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * Size of the surface drawn into, in pixels.
     */
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    protected void setFloat(int location, float value) {
        GLES30.glUseProgram(programHandle);
        GLES30.glUniform1f(location, value);
    }

    protected void setFloatVec2(int location, float[] value) {
        GLES30.glUseProgram(programHandle);
        GLES30.glUniform2fv(location, 1, value, 0);
    }
}
