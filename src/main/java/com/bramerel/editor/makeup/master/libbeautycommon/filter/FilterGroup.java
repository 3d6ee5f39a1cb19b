package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.shader.ShaderFilterBase;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera's filter chain: draws its filters one after another, each into one of two
 * framebuffers of the input size and reading the texture the previous one wrote, and hands back
 * the last texture. Every filter gets the caller's vertices and texture coordinates. Null entries
 * and filters with ignoreRendering set are passed over. The group works on the list given to the
 * constructor, so changes to that list show in the next draw.
 */
public class FilterGroup extends GPUDrawFilter {
    private final List<GPUDrawFilter> filters;

    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private int frameBufferWidth;
    private int frameBufferHeight;

    public FilterGroup(List<GPUDrawFilter> filters) {
        super();
        this.filters = filters != null ? filters : new ArrayList<GPUDrawFilter>();
    }

    /**
     * A disabled group is skipped (ignoreRendering) when it is itself a member of another group;
     * drawFilters on it still draws its members.
     */
    public void setEnabled(boolean enabled) {
        ignoreRendering = !enabled;
    }

    /**
     * Appends the filter; null keeps an empty place.
     */
    public void addFilter(GPUDrawFilter filter) {
        filters.add(filter);
    }

    /**
     * Inserts at index; an index outside the list (e.g. -1) appends.
     */
    public void insertFilter(GPUDrawFilter filter, int index) {
        if (index < 0 || index > filters.size()) {
            filters.add(filter);
        } else {
            filters.add(index, filter);
        }
    }

    public void removeFilter(GPUDrawFilter filter) {
        filters.remove(filter);
    }

    /**
     * Removes the filter and frees its GL objects; must run on the GL thread.
     */
    public void destroyFilter(GPUDrawFilter filter) {
        removeFilter(filter);
        if (filter != null) {
            filter.destroy();
        }
    }

    /**
     * Frees the GL objects of every member and the framebuffers; the members stay in the list and
     * can be initialised again. Must run on the GL thread.
     */
    public void destroyFilters() {
        for (int i = 0; i < filters.size(); i++) {
            GPUDrawFilter filter = filters.get(i);
            if (filter != null) {
                filter.destroy();
            }
        }
        destroyFrameBuffers();
    }

    /**
     * The live list.
     */
    public List<GPUDrawFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < filters.size(); i++) {
            GPUDrawFilter filter = filters.get(i);
            if (filter != null) {
                filter.init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyFilters();
        super.onDestroy();
    }

    /**
     * Size of the frames coming in, which is also every member's output size.
     */
    public void onInputSizeChanged(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (int i = 0; i < filters.size(); i++) {
            GPUDrawFilter filter = filters.get(i);
            if (filter != null) {
                filter.onOutputSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onDisplayChanged(int width, int height) {
        super.onDisplayChanged(width, height);
        for (int i = 0; i < filters.size(); i++) {
            GPUDrawFilter filter = filters.get(i);
            if (filter != null) {
                filter.onDisplayChanged(width, height);
            }
        }
    }

    /**
     * Runs the queued tasks (runOnDraw), then the members, and returns the texture holding the
     * result: the input texture itself when nothing was drawn. Leaves the framebuffer that was
     * bound on entry bound again. Must run on the GL thread.
     */
    public int drawFilters(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (mOutputWidth <= 0 || mOutputHeight <= 0) {
            return textureId;
        }
        int[] boundFrameBuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFrameBuffer, 0);
        prepareFrameBuffers();

        int currentTexture = textureId;
        int target = 0;
        for (int i = 0; i < filters.size(); i++) {
            GPUDrawFilter filter = filters.get(i);
            if (filter == null || filter.ignoreRendering) {
                continue;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[target]);
            GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (filter instanceof ShaderFilterBase) {
                ((ShaderFilterBase) filter).draw(frameBuffers[target], currentTexture, cubeBuffer, textureBuffer);
            } else {
                filter.draw(currentTexture, cubeBuffer, textureBuffer);
            }
            currentTexture = frameBufferTextures[target];
            target = 1 - target;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFrameBuffer[0]);
        return currentTexture;
    }

    /**
     * As a member of another chain: the members' result is copied into the bound framebuffer.
     */
    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int result = drawFilters(textureId, cubeBuffer, textureBuffer);
        super.draw(result, cubeBuffer, textureBuffer);
    }

    @Override
    public GPUDrawFilter copyFilter() {
        List<GPUDrawFilter> copies = new ArrayList<>();
        for (GPUDrawFilter filter : filters) {
            copies.add(filter != null ? filter.copyFilter() : null);
        }
        FilterGroup copy = new FilterGroup(copies);
        copy.setEnabled(!ignoreRendering);
        return copy;
    }

    private void prepareFrameBuffers() {
        if (frameBuffers != null && frameBufferWidth == mOutputWidth && frameBufferHeight == mOutputHeight) {
            return;
        }
        destroyFrameBuffers();
        frameBuffers = new int[2];
        frameBufferTextures = new int[2];
        OpenGlUtils.createFramebuffers(mOutputWidth, mOutputHeight, frameBuffers, frameBufferTextures);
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
