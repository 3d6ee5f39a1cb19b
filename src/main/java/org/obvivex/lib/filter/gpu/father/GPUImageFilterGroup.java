package org.obvivex.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;
import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Runs its filters one after another, after GPUImage's GPUImageFilterGroup (Apache-2.0): each
 * pass but the last draws into one of two framebuffer textures of the output size, which the
 * next pass samples; the last draws into the framebuffer that was bound when the group was drawn
 * (so a group can sit inside another). Passes between framebuffers keep the layout: a point at
 * (s, t) in one is at (s, t) in the next. Null entries in the list are passed over when the group
 * is initialised, sized, drawn and destroyed.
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
    private final boolean mCopyWhenEmpty;
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private int mFrameBufferWidth;
    private int mFrameBufferHeight;
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;

    /**
     * Keeps the given list: filters added to it later are drawn too, from the next draw on.
     */
    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this(filters, false);
    }

    /**
     * With copyWhenEmpty the group builds its own program, which copies the input when the list
     * holds no filter to draw; without it such a group draws nothing.
     */
    protected GPUImageFilterGroup(List<GPUImageFilter> filters, boolean copyWhenEmpty) {
        mFilters = filters != null ? filters : new ArrayList<GPUImageFilter>();
        mCopyWhenEmpty = copyWhenEmpty;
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
     * The group initialises its filters; it builds a program of its own only to copy the input
     * when it has no filter (see the constructor).
     */
    @Override
    public void onInit() {
        if (mCopyWhenEmpty) {
            super.onInit();
        }
        for (int i = 0; i < mFilters.size(); i++) {
            GPUImageFilter filter = mFilters.get(i);
            if (filter != null) {
                filter.init();
            }
        }
        mIsInitialized = true;
    }

    @Override
    protected void onDestroy() {
        destroyFramebuffers();
        for (int i = 0; i < mFilters.size(); i++) {
            GPUImageFilter filter = mFilters.get(i);
            if (filter != null) {
                filter.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (int i = 0; i < mFilters.size(); i++) {
            GPUImageFilter filter = mFilters.get(i);
            if (filter != null) {
                filter.onOutputSizeChanged(width, height);
            }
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
        if (!mIsInitialized) {
            return;
        }
        List<GPUImageFilter> active = new ArrayList<>();
        for (int i = 0; i < mFilters.size(); i++) {
            GPUImageFilter filter = mFilters.get(i);
            if (filter != null) {
                active.add(filter);
            }
        }
        int size = active.size();
        if (size == 0) {
            if (mCopyWhenEmpty) {
                super.draw(textureId, cubeBuffer, textureBuffer);
            }
            return;
        }
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        if (size > 1) {
            prepareFramebuffers();
        }
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = active.get(i);
            boolean isLast = i == size - 1;
            if (isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i % 2]);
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
                previousTexture = mFrameBufferTextures[i % 2];
            }
        }
    }

    /**
     * A group of copies of the filters, with the same setting of setUseImageOnDraw.
     */
    @Override
    public GPUImageFilter copyFilter() {
        GPUImageFilterGroup copy = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>(), mCopyWhenEmpty);
        for (GPUImageFilter filter : mFilters) {
            if (filter != null) {
                copy.addFilter(filter.copyFilter());
            }
        }
        copy.setUseImageOnDraw(mUseImageOnDraw);
        copy.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        return copy;
    }

    /**
     * Makes the two framebuffers the passes alternate between, again when the output size has
     * changed since they were made.
     */
    private void prepareFramebuffers() {
        if (mFrameBuffers != null && mFrameBufferWidth == mOutputWidth && mFrameBufferHeight == mOutputHeight) {
            return;
        }
        destroyFramebuffers();
        mFrameBuffers = new int[2];
        mFrameBufferTextures = new int[2];
        OpenGlUtils.createFramebuffers(mOutputWidth, mOutputHeight, mFrameBuffers, mFrameBufferTextures);
        mFrameBufferWidth = mOutputWidth;
        mFrameBufferHeight = mOutputHeight;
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
}
