package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.util.Rotation;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

/**
 * A filter group whose list may hold null slots (fixed-slot groups keep one place per filter
 * type): nulls are passed over when the group is initialised, sized, drawn and destroyed. It
 * works on the list given to the constructor, so filters set into that list show in the next
 * draw. Drawing is GPUImageFilterGroup's: every pass but the last goes into one of two
 * framebuffers of the output size, the last into the framebuffer bound when the group is drawn;
 * the caller's vertices and texture coordinates go to the first pass, or with setUseImageOnDraw
 * to the last, and the other passes keep the framebuffers' layout. With no filter at all the
 * input is copied.
 */
public class FilterGroup2 extends GPUImageFilter {
    private static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final List<GPUImageFilter> filters;
    private final FloatBuffer glCubeBuffer;
    private final FloatBuffer glTextureBuffer;

    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private int frameBufferWidth;
    private int frameBufferHeight;

    public FilterGroup2(List<GPUImageFilter> filters) {
        super();
        this.filters = filters != null ? filters : new ArrayList<GPUImageFilter>();
        glCubeBuffer = floatBuffer(CUBE);
        // (0, 0) at the bottom-left vertex: framebuffer row 0 maps to row 0.
        glTextureBuffer = floatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Appends the filter; null takes a slot too.
     */
    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    /**
     * Inserts the filter at index (0 draws it first); an index outside the list appends.
     */
    public void addFilter(GPUImageFilter filter, int index) {
        if (index < 0 || index > filters.size()) {
            filters.add(filter);
        } else {
            filters.add(index, filter);
        }
    }

    /**
     * The live list, null slots included.
     */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        // The group's own program copies the input when there is no filter to draw.
        super.onInit();
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            if (filter != null) {
                filter.init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyFrameBuffers();
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            if (filter != null) {
                filter.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            if (filter != null) {
                filter.onOutputSizeChanged(width, height);
            }
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!mIsInitialized) {
            return;
        }
        List<GPUImageFilter> active = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            if (filter != null) {
                active.add(filter);
            }
        }
        int size = active.size();
        if (size == 0) {
            super.draw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        if (size > 1) {
            prepareFrameBuffers();
        }
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = active.get(i);
            boolean isLast = i == size - 1;
            if (isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i % 2]);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            boolean callerBuffers = mUseImageOnDraw ? isLast : i == 0;
            if (callerBuffers) {
                filter.draw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                filter.draw(previousTexture, glCubeBuffer, glTextureBuffer);
            }
            if (!isLast) {
                previousTexture = frameBufferTextures[i % 2];
            }
        }
    }

    /**
     * A group of copies of the filters, null slots kept, with the same setUseImageOnDraw.
     */
    @Override
    public GPUImageFilter copyFilter() {
        FilterGroup2 copy = new FilterGroup2(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : filters) {
            copy.addFilter(filter != null ? filter.copyFilter() : null);
        }
        copy.setUseImageOnDraw(mUseImageOnDraw);
        return copy;
    }

    private void prepareFrameBuffers() {
        if (frameBuffers != null && frameBufferWidth == mOutputWidth && frameBufferHeight == mOutputHeight) {
            return;
        }
        destroyFrameBuffers();
        frameBuffers = new int[2];
        frameBufferTextures = new int[2];
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, frameBufferTextures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutputWidth, mOutputHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        frameBufferWidth = mOutputWidth;
        frameBufferHeight = mOutputHeight;
    }

    private void destroyFrameBuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }
}
