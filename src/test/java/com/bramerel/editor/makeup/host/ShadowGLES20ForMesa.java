package com.bramerel.editor.makeup.host;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.host.mesa.Buffers;

import org.lwjgl.system.MemoryUtil;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

/**
 * Stands in for the device's GPU driver: the GLES20 calls the app makes are handed to Mesa through
 * LWJGL, on whatever context the calling thread made current.
 */
@Implements(GLES20.class)
public class ShadowGLES20ForMesa {
    @Implementation
    protected static void glActiveTexture(int texture) {
        org.lwjgl.opengles.GLES20.glActiveTexture(texture);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        org.lwjgl.opengles.GLES20.glAttachShader(program, shader);
    }

    @Implementation
    protected static void glBindAttribLocation(int program, int index, String name) {
        org.lwjgl.opengles.GLES20.glBindAttribLocation(program, index, name);
    }

    @Implementation
    protected static void glBindBuffer(int target, int buffer) {
        org.lwjgl.opengles.GLES20.glBindBuffer(target, buffer);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        org.lwjgl.opengles.GLES20.glBindFramebuffer(target, framebuffer);
    }

    @Implementation
    protected static void glBindRenderbuffer(int target, int renderbuffer) {
        org.lwjgl.opengles.GLES20.glBindRenderbuffer(target, renderbuffer);
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        org.lwjgl.opengles.GLES20.glBindTexture(target, texture);
    }

    @Implementation
    protected static void glBlendEquation(int mode) {
        org.lwjgl.opengles.GLES20.glBlendEquation(mode);
    }

    @Implementation
    protected static void glBlendFunc(int sfactor, int dfactor) {
        org.lwjgl.opengles.GLES20.glBlendFunc(sfactor, dfactor);
    }

    @Implementation
    protected static void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {
        org.lwjgl.opengles.GLES20.glBlendFuncSeparate(srcRGB, dstRGB, srcAlpha, dstAlpha);
    }

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        Buffers.read(data, address -> org.lwjgl.opengles.GLES20.nglBufferData(target, size, address, usage));
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return org.lwjgl.opengles.GLES20.glCheckFramebufferStatus(target);
    }

    @Implementation
    protected static void glClear(int mask) {
        org.lwjgl.opengles.GLES20.glClear(mask);
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        org.lwjgl.opengles.GLES20.glClearColor(red, green, blue, alpha);
    }

    @Implementation
    protected static void glCompileShader(int shader) {
        org.lwjgl.opengles.GLES20.glCompileShader(shader);
    }

    @Implementation
    protected static int glCreateProgram() {
        return org.lwjgl.opengles.GLES20.glCreateProgram();
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return org.lwjgl.opengles.GLES20.glCreateShader(type);
    }

    @Implementation
    protected static void glDeleteBuffers(int n, int[] buffers, int offset) {
        org.lwjgl.opengles.GLES20.glDeleteBuffers(Arrays.copyOfRange(buffers, offset, offset + n));
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        org.lwjgl.opengles.GLES20.glDeleteFramebuffers(Arrays.copyOfRange(framebuffers, offset, offset + n));
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        org.lwjgl.opengles.GLES20.glDeleteProgram(program);
    }

    @Implementation
    protected static void glDeleteRenderbuffers(int n, int[] renderbuffers, int offset) {
        org.lwjgl.opengles.GLES20.glDeleteRenderbuffers(Arrays.copyOfRange(renderbuffers, offset, offset + n));
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        org.lwjgl.opengles.GLES20.glDeleteShader(shader);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        org.lwjgl.opengles.GLES20.glDeleteTextures(Arrays.copyOfRange(textures, offset, offset + n));
    }

    @Implementation
    protected static void glDeleteTextures(int n, IntBuffer textures) {
        int[] names = new int[n];
        textures.duplicate().get(names);
        org.lwjgl.opengles.GLES20.glDeleteTextures(names);
    }

    @Implementation
    protected static void glDetachShader(int program, int shader) {
        org.lwjgl.opengles.GLES20.glDetachShader(program, shader);
    }

    @Implementation
    protected static void glDisable(int cap) {
        org.lwjgl.opengles.GLES20.glDisable(cap);
    }

    @Implementation
    protected static void glDisableVertexAttribArray(int index) {
        org.lwjgl.opengles.GLES20.glDisableVertexAttribArray(index);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        org.lwjgl.opengles.GLES20.glDrawArrays(mode, first, count);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        Buffers.read(indices, address -> org.lwjgl.opengles.GLES20.nglDrawElements(mode, count, type, address));
    }

    @Implementation
    protected static void glEnable(int cap) {
        org.lwjgl.opengles.GLES20.glEnable(cap);
    }

    @Implementation
    protected static void glEnableVertexAttribArray(int index) {
        org.lwjgl.opengles.GLES20.glEnableVertexAttribArray(index);
    }

    @Implementation
    protected static void glFinish() {
        org.lwjgl.opengles.GLES20.glFinish();
    }

    @Implementation
    protected static void glFlush() {
        org.lwjgl.opengles.GLES20.glFlush();
    }

    @Implementation
    protected static void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
        org.lwjgl.opengles.GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        org.lwjgl.opengles.GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenBuffers(names);
        System.arraycopy(names, 0, buffers, offset, n);
    }

    @Implementation
    protected static void glGenerateMipmap(int target) {
        org.lwjgl.opengles.GLES20.glGenerateMipmap(target);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenFramebuffers(names);
        System.arraycopy(names, 0, framebuffers, offset, n);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenRenderbuffers(names);
        System.arraycopy(names, 0, renderbuffers, offset, n);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenTextures(names);
        System.arraycopy(names, 0, textures, offset, n);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenTextures(names);
        textures.duplicate().put(names);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return org.lwjgl.opengles.GLES20.glGetAttribLocation(program, name);
    }

    @Implementation
    protected static int glGetError() {
        return org.lwjgl.opengles.GLES20.glGetError();
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        int[] value = new int[params.length - offset];
        org.lwjgl.opengles.GLES20.glGetIntegerv(pname, value);
        System.arraycopy(value, 0, params, offset, value.length);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        Buffers.write(params, address -> org.lwjgl.opengles.GLES20.nglGetIntegerv(pname, address));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = org.lwjgl.opengles.GLES20.glGetProgrami(program, pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), org.lwjgl.opengles.GLES20.glGetProgrami(program, pname));
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return org.lwjgl.opengles.GLES20.glGetProgramInfoLog(program);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = org.lwjgl.opengles.GLES20.glGetShaderi(shader, pname);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), org.lwjgl.opengles.GLES20.glGetShaderi(shader, pname));
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return org.lwjgl.opengles.GLES20.glGetShaderInfoLog(shader);
    }

    @Implementation
    protected static String glGetString(int name) {
        return org.lwjgl.opengles.GLES20.glGetString(name);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return org.lwjgl.opengles.GLES20.glGetUniformLocation(program, name);
    }

    @Implementation
    protected static boolean glIsFramebuffer(int framebuffer) {
        return org.lwjgl.opengles.GLES20.glIsFramebuffer(framebuffer);
    }

    @Implementation
    protected static boolean glIsProgram(int program) {
        return org.lwjgl.opengles.GLES20.glIsProgram(program);
    }

    @Implementation
    protected static boolean glIsTexture(int texture) {
        return org.lwjgl.opengles.GLES20.glIsTexture(texture);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        org.lwjgl.opengles.GLES20.glLinkProgram(program);
    }

    @Implementation
    protected static void glPixelStorei(int pname, int param) {
        org.lwjgl.opengles.GLES20.glPixelStorei(pname, param);
    }

    /**
     * Android's Bitmap keeps ARGB_8888 pixels as RGBA bytes, GL's order, so apps hand what they read
     * here straight to Bitmap.copyPixelsFromBuffer. The host's Bitmap keeps them as BGRA (native
     * graphics) or ARGB (legacy graphics): RGBA bytes read back are laid out as the host keeps them.
     */
    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Buffers.write(pixels, address -> {
            org.lwjgl.opengles.GLES20.nglReadPixels(x, y, width, height, format, type, address);
            if (format == GLES20.GL_RGBA && type == GLES20.GL_UNSIGNED_BYTE) {
                toHostBitmapLayout(MemoryUtil.memByteBuffer(address, width * height * 4));
            }
        });
    }

    private static void toHostBitmapLayout(ByteBuffer rgba) {
        boolean nativeGraphics = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        for (int i = 0; i < rgba.limit(); i += 4) {
            byte r = rgba.get(i);
            byte g = rgba.get(i + 1);
            byte b = rgba.get(i + 2);
            byte a = rgba.get(i + 3);
            if (nativeGraphics) {
                rgba.put(i, b).put(i + 2, r);
            } else {
                rgba.put(i, a).put(i + 1, r).put(i + 2, g).put(i + 3, b);
            }
        }
    }

    @Implementation
    protected static void glRenderbufferStorage(int target, int internalformat, int width, int height) {
        org.lwjgl.opengles.GLES20.glRenderbufferStorage(target, internalformat, width, height);
    }

    @Implementation
    protected static void glScissor(int x, int y, int width, int height) {
        org.lwjgl.opengles.GLES20.glScissor(x, y, width, height);
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        org.lwjgl.opengles.GLES20.glShaderSource(shader, string);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
                                       int format, int type, Buffer pixels) {
        Buffers.read(pixels, address -> org.lwjgl.opengles.GLES20.nglTexImage2D(target, level, internalformat, width,
                height, border, format, type, address));
    }

    @Implementation
    protected static void glTexParameterf(int target, int pname, float param) {
        org.lwjgl.opengles.GLES20.glTexParameterf(target, pname, param);
    }

    @Implementation
    protected static void glTexParameteri(int target, int pname, int param) {
        org.lwjgl.opengles.GLES20.glTexParameteri(target, pname, param);
    }

    @Implementation
    protected static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height,
                                          int format, int type, Buffer pixels) {
        Buffers.read(pixels, address -> org.lwjgl.opengles.GLES20.nglTexSubImage2D(target, level, xoffset, yoffset,
                width, height, format, type, address));
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        org.lwjgl.opengles.GLES20.glUniform1f(location, x);
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, float[] v, int offset) {
        org.lwjgl.opengles.GLES20.glUniform1fv(location, Arrays.copyOfRange(v, offset, offset + count));
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform1fv(location, count, address));
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        org.lwjgl.opengles.GLES20.glUniform1i(location, x);
    }

    @Implementation
    protected static void glUniform2f(int location, float x, float y) {
        org.lwjgl.opengles.GLES20.glUniform2f(location, x, y);
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, float[] v, int offset) {
        org.lwjgl.opengles.GLES20.glUniform2fv(location, Arrays.copyOfRange(v, offset, offset + 2 * count));
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, FloatBuffer v) {
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform2fv(location, count, address));
    }

    @Implementation
    protected static void glUniform3f(int location, float x, float y, float z) {
        org.lwjgl.opengles.GLES20.glUniform3f(location, x, y, z);
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, float[] v, int offset) {
        org.lwjgl.opengles.GLES20.glUniform3fv(location, Arrays.copyOfRange(v, offset, offset + 3 * count));
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, FloatBuffer v) {
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform3fv(location, count, address));
    }

    @Implementation
    protected static void glUniform4f(int location, float x, float y, float z, float w) {
        org.lwjgl.opengles.GLES20.glUniform4f(location, x, y, z, w);
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, float[] v, int offset) {
        org.lwjgl.opengles.GLES20.glUniform4fv(location, Arrays.copyOfRange(v, offset, offset + 4 * count));
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, FloatBuffer v) {
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform4fv(location, count, address));
    }

    @Implementation
    protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
        org.lwjgl.opengles.GLES20.glUniformMatrix3fv(location, transpose, Arrays.copyOfRange(value, offset, offset + 9 * count));
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        org.lwjgl.opengles.GLES20.glUniformMatrix4fv(location, transpose, Arrays.copyOfRange(value, offset, offset + 16 * count));
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
        Buffers.read(value, address -> org.lwjgl.opengles.GLES20.nglUniformMatrix4fv(location, count, transpose, address));
    }

    @Implementation
    protected static void glUseProgram(int program) {
        org.lwjgl.opengles.GLES20.glUseProgram(program);
    }

    /** Like Android, a client-side array must be a direct buffer, which GL reads at draw time. */
    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        if (!ptr.isDirect()) {
            throw new IllegalArgumentException("Must use a native order direct Buffer");
        }
        org.lwjgl.opengles.GLES20.nglVertexAttribPointer(index, size, type, normalized, stride, Buffers.address(ptr));
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        org.lwjgl.opengles.GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        org.lwjgl.opengles.GLES20.glViewport(x, y, width, height);
    }
}
