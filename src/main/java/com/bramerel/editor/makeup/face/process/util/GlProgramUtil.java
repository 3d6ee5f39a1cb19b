package com.bramerel.editor.makeup.face.process.util;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * Builds shader programs; calls must run on a thread with a current GL context.
 */
public class GlProgramUtil {

    private GlProgramUtil() {
    }

    /**
     * Compiles and links the two shaders; 0 when either fails.
     */
    public static int loadProgram(String vertexShader, String fragmentShader) {
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
}
