/*
 * Holds the GL drawing pipeline for camera frames as a lazily created singleton. Its parts are a
 * quad in direct buffers, a PreviewRenderer that renders the input into a texture whose id it
 * returns, a filter chain built by FilterChainManager, and a final EffectFilter drawn into the
 * viewport. init2 must run first, since it creates the task queue and builds the buffers and
 * renderers. Filter changes from other threads are wrapped as Runnables by queueTask and run at
 * the start of the next drawFrame, so they reach the chain only on the drawing thread. drawFrame
 * passes the texture id through the preview renderer, the chain and the effect filter in that
 * order.
 */
package meltavik.best.libfacestickercamera.render;

import android.opengl.GLES30;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.filter.base.EffectFilter;
import meltavik.best.libfacestickercamera.brow.filter.input.PreviewRenderer;
import meltavik.best.libfacestickercamera.camera.CameraManager;
import meltavik.best.libfacestickercamera.render.util.GlUtils;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;
import meltavik.best.libfacestickercamera.type.GLFilterType;
import meltavik.best.libfacestickercamera.type.ScaleType;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.FilterChain;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public final class RenderManager {

    private static RenderManager instance;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private int textureId;

    /**
     * Created by init2; until then queueTask drops tasks, and drawFrame must not run because
     * runQueuedTasks locks on this list.
     */
    protected LinkedList<Runnable> taskQueue;

    private FilterChain filterChain;
    private int previewWidth, previewHeight;
    private int viewportWidth,viewportHeight;
    private EffectFilter effectFilter;
    /**
     * Forwarded to the effect filter only when above 0, so the default 0 leaves the filter's scale
     * untouched.
     */
    private float scaleFactor;
    private PreviewRenderer previewRenderer;
    private int displayWidth, displayHeight;

    private RenderManager() {
        ScaleType scaleType = ScaleType.CENTER_CROP;
    }

    public static RenderManager getInstance() {
        if (instance == null) {
            instance = new RenderManager();
        }
        return instance;
    }

    /**
     * GL reads these direct, native-order buffers at 4 bytes per float, so 8 coordinates would
     * take 32 bytes; position is reset to 0 after put so reads start at the first coordinate.
     */
    private void initBuffers() {
        vertexBuffer = ByteBuffer.allocateDirect(GlUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(GlUtils.VERTEX_COORDS).position(0);
        textureBuffer = ByteBuffer.allocateDirect(GlUtils.getTextureCoords().length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(GlUtils.getTextureCoords()).position(0);
    }

    /**
     * The effect filter is created with GLFilterType.NONE, and the chain comes from
     * FilterChainManager's shared instance and is initialized before any size is known; sizes
     * arrive later through onPreviewSizeChanged.
     */
    private void initRenderers() {

        previewRenderer = new PreviewRenderer();

        effectFilter = FilterFactory.createFilter(GLFilterType.NONE);
        filterChain = FilterChainManager.InstanceHolder.getInstance().buildFilterGroup();
        filterChain.init();
    }


    private void releaseBuffers() {
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if (textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer = null;
        }

    }

    /**
     * Each renderer is released and nulled, so a second call, or a call before init2, does
     * nothing; the chain is cast to FilterGroup to reach destroyFilters.
     */
    private void releaseFilters() {
        if (previewRenderer != null) {
            previewRenderer.release();
            previewRenderer = null;
        }

        if (filterChain != null) {
            ((FilterGroup)filterChain).destroyFilters();
            filterChain = null;
        }

        if (effectFilter != null) {
            effectFilter.release();
            effectFilter = null;
        }
    }


    public void setViewport(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setTransformMatrix(float[] matrix) {
        if (previewRenderer != null) {
            previewRenderer.setTransformMatrix(matrix);
        }
    }

    public void notifyFrameStart() {
        if (previewRenderer != null) {
            previewRenderer.notifyFrameStart();
        }
    }

    public void addFilter(final GPUDrawFilter filter,final Class<? extends GPUDrawFilter> filterClass) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                getFilterChain().replaceFilterOnDraw(filter,filterClass);
            }
        });
    }

    public void destroyFilter(final GPUDrawFilter filter) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                filter.destroy();
            }
        });
    }

    /**
     * Queued filter changes run first so they apply to this frame; this.textureId then follows
     * each stage's output, so getTextureId returns the texture handed to the effect filter.
     */
    public void drawFrame(int textureId) {
        runQueuedTasks();

        String message = "RenderManager drawFrame textureId: " + textureId + "  time:" + System.currentTimeMillis();

        this.textureId = textureId;

        if (previewRenderer != null) {
            this.textureId = previewRenderer.drawToTexture(textureId);
        }

        boolean isFrontCamera;


        // isFrontCamera ends true only when the chain holds at least one filter and the display
        // orientation is 270: two filters at orientation 90 give false, and an empty chain at 270
        // also gives false.
        if ((filterChain != null) && (((FilterGroup)filterChain).getFilters().size() > 0)) {
            this.textureId = ((FilterGroup)filterChain).drawFilters(this.textureId, vertexBuffer, textureBuffer);
            isFrontCamera = true;
        } else {
            isFrontCamera = false;
        }

        if (CameraManager.getDisplayOrientation() != 270){
            isFrontCamera = false;
        }

        if (effectFilter != null) {

            // A scale of 0 or below is skipped, so the filter keeps its previous scale.
            if (scaleFactor > 0) {
                effectFilter.setScaleFactor(scaleFactor);
            }
            // An explicit viewport from setViewport wins: setViewport(720, 1280) gives
            // glViewport(0, 0, 720, 1280). With viewportWidth 0 the display size is used; only the
            // width is tested, so a width of 720 with a height of 0 still uses 720x0.
            if (viewportWidth > 0) {
                GLES30.glViewport(0, 0, viewportWidth,viewportHeight);
            } else {
                GLES30.glViewport(0, 0, displayWidth, displayHeight);
            }

            effectFilter.onDrawFrame(this.textureId, isFrontCamera);
        }
    }

    public FilterChain getFilterChain() {
        return filterChain;
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * Replaces the task queue, dropping any pending tasks, then releases before rebuilding so a
     * repeat call frees the old renderers and buffers first.
     */
    public void init2() {
        taskQueue = new LinkedList<>();
        releaseFilters();
        releaseBuffers();
        initBuffers();
        initRenderers();
    }

    public void onOrientationChanged(int orientation) {
    }

    /**
     * Stores the preview size for later chain rebuilds and pushes it to every stage; the preview
     * renderer also sizes its framebuffer to it.
     */
    public void onPreviewSizeChanged(int width, int height) {
        String message = "修改渲染Texture的大小 onInputSizeChanged  PreviewSize  width：" + width + " height:" + height;
        previewWidth = width;
        previewHeight = height;

        if (previewRenderer != null) {
            previewRenderer.onInputSizeChanged(previewWidth, previewHeight);
            previewRenderer.initFrameBuffer(previewWidth, previewHeight);
        }

        if (filterChain != null) {
            ((FilterGroup)filterChain).onInputSizeChanged(previewWidth, previewHeight);
        }

        if (effectFilter != null){
            effectFilter.onInputSizeChanged(previewWidth, previewHeight);
        }

    }


    /**
     * Deferred to the next drawFrame; the fresh chain knows no sizes, so the stored preview and
     * display sizes are reapplied after init.
     */
    public void reloadFilterChain() {
        queueTask(new Runnable() {
            @Override
            public void run() {
                filterChain.destroyFilters();
                filterChain = null;
                filterChain = FilterChainManager.InstanceHolder.getInstance().buildFilterGroup();
                filterChain.init();

                filterChain.onInputSizeChanged(previewWidth, previewHeight);
                filterChain.onDisplayChanged(displayWidth, displayHeight);
            }
        });
    }

    /**
     * Same rebuild as reloadFilterChain, then calls onPanelHidden on the drawing thread once the
     * new chain is ready; a null listener is allowed.
     */
    public void reloadFilterChainThen(final ThumbActionListener listener) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                ((FilterGroup)filterChain).destroyFilters();
                filterChain = null;
                filterChain = FilterChainManager.InstanceHolder.getInstance().buildFilterGroup();
                ((FilterGroup)filterChain).init();

                filterChain.onInputSizeChanged(previewWidth, previewHeight);
                filterChain.onDisplayChanged(displayWidth, displayHeight);
                if (listener != null) {
                    listener.onPanelHidden();
                }
            }
        });
    }

    /**
     * Leaves taskQueue in place, so queueTask keeps accepting tasks until init2 replaces the
     * queue.
     */
    public void releaseAll() {
        releaseFilters();

        releaseBuffers();
    }

    /**
     * Queued like the other filter changes; extractFilter runs on the drawing thread at the next
     * frame.
     */
    public void switchFilter(final Class<? extends GPUDrawFilter> filterClass) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                getFilterChain().extractFilter(filterClass);
            }
        });
    }

    /**
     * Synchronized on the list because callers may be on other threads than drawFrame; before
     * init2 the task is silently dropped.
     */
    protected void queueTask(Runnable runnable) {
        if (taskQueue != null) {
            synchronized (taskQueue) {
                taskQueue.addLast(runnable);
            }
        }
    }

    /**
     * Holds the lock while tasks run, so other threads calling queueTask wait until the queue is
     * drained; a task that queues another task re-enters the same lock, and the new task runs in
     * this same pass.
     */
    protected void runQueuedTasks() {
        synchronized (taskQueue) {
            while (!taskQueue.isEmpty()) {
                taskQueue.removeFirst().run();
            }
        }
    }


    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

}
