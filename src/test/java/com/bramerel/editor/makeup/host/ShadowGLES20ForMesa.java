/*
 * Routes each android.opengl.GLES20 call the app makes to the matching LWJGL GLES call against
 * Mesa, on the calling thread's current context. Arguments given as an array plus an offset are
 * copied to or from the part past the offset, and NIO buffers reach the native calls as addresses
 * through Buffers. glShaderSource records each shader's text in a per-thread map. glCompileShader
 * reads that map and files the text in the compiled set on success, or with the driver's log in
 * the failures list; a failed link adds the program's log. glReadPixels also rewrites RGBA bytes
 * into the layout that the host's Bitmap keeps.
 */
package com.bramerel.editor.makeup.host;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.host.mesa.Buffers;
import com.bramerel.editor.makeup.host.mesa.Mesa;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the device's GPU driver: the GLES20 calls the app makes are handed to Mesa through
 * LWJGL, on whatever context the calling thread made current. Without one they do nothing, as on a
 * device.
 */
@Implements(GLES20.class)
public class ShadowGLES20ForMesa {
    /** Shader names belong to a context, and a context is current on one thread. */
    private static final ThreadLocal<Map<Integer, String>> SOURCES = ThreadLocal.withInitial(HashMap::new);
    /**
     * Every source that compiled, in a set shared by all threads, so the same text compiled by
     * several contexts counts once.
     */
    private static final Set<String> COMPILED = ConcurrentHashMap.newKeySet();
    /**
     * A copy-on-write list lets threads append while a test iterates it.
     */
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    /** The shader sources that compiled, since the JVM started. */
    public static Set<String> compiledSources() {
        // The live set is returned, not a copy, so it keeps growing as later filters compile.
        return COMPILED;
    }

    /** What failed to compile or link, with the driver's log. */
    public static List<String> shaderFailures() {
        return FAILURES;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        // This guard opens every method here: with no context current on this thread nothing
        // reaches LWJGL, and the methods that return a value give 0 or null instead.
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glActiveTexture(texture);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glAttachShader(program, shader);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glBindFramebuffer(target, framebuffer);
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glBindTexture(target, texture);
    }

    @Implementation
    protected static void glBlendFunc(int sfactor, int dfactor) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glBlendFunc(sfactor, dfactor);
    }

    @Implementation
    protected static void glClear(int mask) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glClear(mask);
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glClearColor(red, green, blue, alpha);
    }

    @Implementation
    protected static void glCompileShader(int shader) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glCompileShader(shader);
        // The source is looked up in this thread's map, so glShaderSource must have run for this
        // shader on the same thread, as a context's calls do.
        String source = SOURCES.get().get(shader);
        // This status read only feeds the two records; the app's own status query later gets its
        // answer from the driver separately.
        if (org.lwjgl.opengles.GLES20.glGetShaderi(shader, GLES20.GL_COMPILE_STATUS) == GLES20.GL_TRUE) {
            COMPILED.add(source);
        } else {
            // One entry per failure: the driver's log, a newline, then the whole source, so the
            // message shows both.
            FAILURES.add(org.lwjgl.opengles.GLES20.glGetShaderInfoLog(shader) + "\n" + source);
        }
    }

    @Implementation
    protected static int glCreateProgram() {
        if (!Mesa.isCurrent()) {
            // 0 is GL's name for no object, so callers see the create as failed.
            return 0;
        }
        // GL's own names come back unchanged, so the app and Mesa share one name space.
        return org.lwjgl.opengles.GLES20.glCreateProgram();
    }

    @Implementation
    protected static int glCreateShader(int type) {
        if (!Mesa.isCurrent()) {
            return 0;
        }
        return org.lwjgl.opengles.GLES20.glCreateShader(type);
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glDeleteProgram(program);
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glDeleteShader(shader);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // Only n names starting at offset go to GL: with n = 2 and offset = 1, textures[1] and
        // textures[2] are deleted.
        org.lwjgl.opengles.GLES20.glDeleteTextures(Arrays.copyOfRange(textures, offset, offset + n));
    }

    @Implementation
    protected static void glDisable(int cap) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glDisable(cap);
    }

    @Implementation
    protected static void glDisableVertexAttribArray(int index) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glDisableVertexAttribArray(index);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glDrawArrays(mode, first, count);
    }

    @Implementation
    protected static void glEnable(int cap) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glEnable(cap);
    }

    @Implementation
    protected static void glEnableVertexAttribArray(int index) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glEnableVertexAttribArray(index);
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // LWJGL makes one name per array element, so an array of exactly n is filled and then
        // copied into the caller's array at offset.
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenFramebuffers(names);
        System.arraycopy(names, 0, framebuffers, offset, n);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        int[] names = new int[n];
        org.lwjgl.opengles.GLES20.glGenTextures(names);
        System.arraycopy(names, 0, textures, offset, n);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        if (!Mesa.isCurrent()) {
            return 0;
        }
        return org.lwjgl.opengles.GLES20.glGetAttribLocation(program, name);
    }

    @Implementation
    protected static int glGetError() {
        if (!Mesa.isCurrent()) {
            // 0 is GL_NO_ERROR, so an error check made without a context passes.
            return 0;
        }
        return org.lwjgl.opengles.GLES20.glGetError();
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The temporary array covers everything from offset to the end and is copied back whole,
        // so entries past what pname yields come back as 0.
        int[] value = new int[params.length - offset];
        org.lwjgl.opengles.GLES20.glGetIntegerv(pname, value);
        System.arraycopy(value, 0, params, offset, value.length);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // LWJGL returns the single value, and only params[offset] is written.
        params[offset] = org.lwjgl.opengles.GLES20.glGetProgrami(program, pname);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        params[offset] = org.lwjgl.opengles.GLES20.glGetShaderi(shader, pname);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        if (!Mesa.isCurrent()) {
            return null;
        }
        return org.lwjgl.opengles.GLES20.glGetShaderInfoLog(shader);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        if (!Mesa.isCurrent()) {
            return 0;
        }
        return org.lwjgl.opengles.GLES20.glGetUniformLocation(program, name);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glLinkProgram(program);
        // Only the program log is kept for a link failure, since a program has no single source
        // text.
        if (org.lwjgl.opengles.GLES20.glGetProgrami(program, GLES20.GL_LINK_STATUS) != GLES20.GL_TRUE) {
            FAILURES.add(org.lwjgl.opengles.GLES20.glGetProgramInfoLog(program));
        }
    }

    /**
     * Android's Bitmap keeps ARGB_8888 pixels as RGBA bytes, GL's order, so apps hand what they read
     * here straight to Bitmap.copyPixelsFromBuffer. The host's Bitmap keeps them as BGRA (native
     * graphics) or ARGB (legacy graphics): RGBA bytes read back are laid out as the host keeps them.
     */
    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // Buffers.write hands the lambda the native address that stands for pixels; both the read
        // and the reorder work at that address.
        Buffers.write(pixels, address -> {
            org.lwjgl.opengles.GLES20.nglReadPixels(x, y, width, height, format, type, address);
            // Only 4-byte RGBA reads are reordered; other formats and types stay as GL returned
            // them.
            if (format == GLES20.GL_RGBA && type == GLES20.GL_UNSIGNED_BYTE) {
                // The span is width × height × 4 bytes: a 2 × 3 read covers 24 bytes, one pixel
                // per 4.
                toHostBitmapLayout(MemoryUtil.memByteBuffer(address, width * height * 4));
            }
        });
    }

    /**
     * Rewrites the bytes in place with absolute gets and puts, so the buffer's position is left as
     * it was.
     */
    private static void toHostBitmapLayout(ByteBuffer rgba) {
        // The mode is read on each call from the running test's configuration, so one JVM can
        // serve tests in either mode.
        boolean nativeGraphics = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        // Steps one pixel at a time up to the buffer's limit; all four bytes of a pixel are read
        // before any of them is overwritten.
        for (int i = 0; i < rgba.limit(); i += 4) {
            byte r = rgba.get(i);
            byte g = rgba.get(i + 1);
            byte b = rgba.get(i + 2);
            byte a = rgba.get(i + 3);
            if (nativeGraphics) {
                // Bytes 0 and 2 swap places: opaque red FF 00 00 FF becomes 00 00 FF FF, BGRA.
                rgba.put(i, b).put(i + 2, r);
            } else {
                // Alpha moves to the front: opaque red FF 00 00 FF becomes FF FF 00 00, ARGB.
                rgba.put(i, a).put(i + 1, r).put(i + 2, g).put(i + 3, b);
            }
        }
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The text is kept before GL sees it, keyed by shader name in this thread's map; setting
        // new text for the same name replaces the old entry.
        SOURCES.get().put(shader, string);
        org.lwjgl.opengles.GLES20.glShaderSource(shader, string);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
                                       int format, int type, Buffer pixels) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The upload reads the pixels through the address that Buffers.read provides for the
        // buffer.
        Buffers.read(pixels, address -> org.lwjgl.opengles.GLES20.nglTexImage2D(target, level, internalformat, width,
                height, border, format, type, address));
    }

    @Implementation
    protected static void glTexParameterf(int target, int pname, float param) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glTexParameterf(target, pname, param);
    }

    @Implementation
    protected static void glTexParameteri(int target, int pname, int param) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glTexParameteri(target, pname, param);
    }

    @Implementation
    protected static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height,
                                          int format, int type, Buffer pixels) {
        if (!Mesa.isCurrent()) {
            return;
        }
        Buffers.read(pixels, address -> org.lwjgl.opengles.GLES20.nglTexSubImage2D(target, level, xoffset, yoffset,
                width, height, format, type, address));
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glUniform1f(location, x);
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The buffer goes to GL as an address, with count passed on unchanged.
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform1fv(location, count, address));
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glUniform1i(location, x);
    }

    @Implementation
    protected static void glUniform2f(int location, float x, float y) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glUniform2f(location, x, y);
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, float[] v, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // A vec2 takes two floats, so the slice is 2 × count long from offset: count 3 at offset 2
        // sends v[2] through v[7], and LWJGL takes the count from the slice's length.
        org.lwjgl.opengles.GLES20.glUniform2fv(location, Arrays.copyOfRange(v, offset, offset + 2 * count));
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, FloatBuffer v) {
        if (!Mesa.isCurrent()) {
            return;
        }
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform2fv(location, count, address));
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, float[] v, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The same slicing applies, with three floats per vec3.
        org.lwjgl.opengles.GLES20.glUniform3fv(location, Arrays.copyOfRange(v, offset, offset + 3 * count));
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, FloatBuffer v) {
        if (!Mesa.isCurrent()) {
            return;
        }
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform3fv(location, count, address));
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, float[] v, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // The same slicing applies, with four floats per vec4.
        org.lwjgl.opengles.GLES20.glUniform4fv(location, Arrays.copyOfRange(v, offset, offset + 4 * count));
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, FloatBuffer v) {
        if (!Mesa.isCurrent()) {
            return;
        }
        Buffers.read(v, address -> org.lwjgl.opengles.GLES20.nglUniform4fv(location, count, address));
    }

    @Implementation
    protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // Nine floats per 3 × 3 matrix; the slice's length gives LWJGL the matrix count.
        org.lwjgl.opengles.GLES20.glUniformMatrix3fv(location, transpose, Arrays.copyOfRange(value, offset, offset + 9 * count));
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // Sixteen floats per 4 × 4 matrix: count 2 sends value[offset] through value[offset + 31].
        org.lwjgl.opengles.GLES20.glUniformMatrix4fv(location, transpose, Arrays.copyOfRange(value, offset, offset + 16 * count));
    }

    @Implementation
    protected static void glUseProgram(int program) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glUseProgram(program);
    }

    /** Like Android, a client-side array must be a direct buffer, which GL reads at draw time. */
    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        if (!Mesa.isCurrent()) {
            return;
        }
        // GL keeps this pointer and reads it at each draw, so a heap buffer, which has no fixed
        // native memory, is refused.
        if (!ptr.isDirect()) {
            throw new IllegalArgumentException("Must use a native order direct Buffer");
        }
        // GL receives a raw address, so the buffer must stay alive and in place until the draws
        // that use it have run.
        org.lwjgl.opengles.GLES20.nglVertexAttribPointer(index, size, type, normalized, stride, Buffers.address(ptr));
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        if (!Mesa.isCurrent()) {
            return;
        }
        org.lwjgl.opengles.GLES20.glViewport(x, y, width, height);
    }
}
