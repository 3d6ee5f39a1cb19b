package org.obvivex.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Runs its filters one after another, after GPUImage's GPUImageFilterGroup (Apache-2.0): each
 * pass but the last draws into a framebuffer texture of the output size that the next pass
 * samples; the last draws into the framebuffer that was bound when the group was drawn (so a
 * group can sit inside another). Passes between framebuffers keep the layout: a point at (s, t)
 * in one is at (s, t) in the next.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    /**
     * The whole target, as a triangle strip.
     */
    private static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final List<GPUImageFilter> mFilters;
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;

    /**
     * Keeps the given list: filters added to it later are drawn too, once the group is sized
     * again.
     */
    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters != null ? filters : new ArrayList<GPUImageFilter>();
        mGLCubeBuffer = floatBuffer(CUBE);
        // (0, 0) at the bottom-left vertex: framebuffer row 0 maps to row 0.
        mGLTextureBuffer = floatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Appends the filter; null is ignored.
     */
    public void addFilter(GPUImageFilter filter) {
        if (filter == null) {
            return;
        }
        mFilters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    /**
     * The group has no program of its own; it initialises its filters.
     */
    @Override
    public void onInit() {
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
        mIsInitialized = true;
    }

    @Override
    protected void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
        int size = mFilters.size();
        if (size == 0 || width <= 0 || height <= 0) {
            return;
        }
        int[] boundFramebuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFramebuffer, 0);
        mFrameBuffers = new int[size - 1];
        mFrameBufferTextures = new int[size - 1];
        for (int i = 0; i < size - 1; i++) {
            GLES20.glGenFramebuffers(1, mFrameBuffers, i);
            GLES20.glGenTextures(1, mFrameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
    }

    private void destroyFramebuffers() {
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    /**
     * Which pass gets the caller's buffers, which place the image in the target: by default the
     * first, as in GPUImage, and the framebuffers hold the target's layout; with setUseImageOnDraw
     * the last, and every framebuffer holds the input's own layout (so texture coordinates mean
     * the same image point in every pass).
     */
    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        int size = mFilters.size();
        if (!mIsInitialized || mFrameBuffers == null || mFrameBuffers.length != size - 1) {
            return;
        }
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = mFilters.get(i);
            boolean isLast = i == size - 1;
            if (isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            boolean callerBuffers = mUseImageOnDraw ? isLast : i == 0;
            if (callerBuffers) {
                filter.draw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                filter.draw(previousTexture, mGLCubeBuffer, mGLTextureBuffer);
            }
            if (!isLast) {
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }

    /**
     * A group of copies of the filters, with the same setting of setUseImageOnDraw.
     */
    @Override
    public GPUImageFilter copyFilter() {
        GPUImageFilterGroup copy = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : mFilters) {
            copy.addFilter(filter.copyFilter());
        }
        copy.setUseImageOnDraw(mUseImageOnDraw);
        return copy;
    }
}
