/*
 * Shows a wig image as a JawAlignTransform sticker, recoloured by a WigFilter that a
 * PreviewSession renders offscreen; each finished frame becomes the sticker's bitmap. A
 * GPUImageBrightnessFilter in the shared MakeupFilterGroup sets brightness, and dragging warps the
 * wig with a FaceWarpFilter, with one undo and one redo step. start() must run first: it fetches
 * the chain and manager, builds the colour filter from MakeupStatus and takes over an earlier wig
 * layer. confirm keeps the edited bitmap, cancel restores the last kept one, and stop releases the
 * preview.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.control.ImageController;
import com.bramerel.editor.makeup.layers.PhotoState;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.facetransform.JawAlignTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.filter2.FaceWarpFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.WigFilter;
import com.bramerel.editor.makeup.provider.HairColorPalette;
import com.bramerel.editor.makeup.provider.HairStyleMaterial;
import com.bramerel.editor.makeup.provider.WigMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePointsIndexParam;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;
import com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen.PreviewSession;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.HairColorGradientParam;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.view.TrimSmearView;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class WigMakeup implements ImageController {
    private final Context context;
    private final BeautyEditListener makeupView;
    private final FacePoints facePoints;
    /**
     * Gradient band of the current wig. Its top and bottom values are divided by imageHeight
     * before they reach the colour filter.
     */
    private HairColorGradientParam colorGradient;
    private StickerTouchManager manager;
    private JawAlignTransform wigEffect;
    private PreviewSession previewRenderer;

    private boolean attached;
    private WigFilter colorFilter;
    private MakeupFilterGroup filterChain;

    /**
     * Height of the current wig image. 1160 is used only until a wig bitmap has been loaded.
     */
    private int imageHeight = 1160;

    /**
     * Wig image before warping. confirm() replaces it with the edited preview, and cancel()
     * restores the preview from it.
     */
    private Bitmap inputBitmap;
    private FaceWarpFilter warpParams;
    private TrimSmearView smearView;
    /**
     * One-step history: undoBitmap holds the bitmap from before the last warp and resultBitmap the
     * warped one. applied and undone decide which of undo and redo is offered.
     */
    private boolean undone = false;
    private Bitmap undoBitmap;
    private Bitmap resultBitmap;

    private boolean applied = false;
    private FacePointsFilterGroup filterWrapper;
    private GPUImageBrightnessFilter brightnessFilter;

    public WigMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.makeupView = view;
        this.facePoints = facePoints;
    }

    private void resetWig() {
        // A tap resets the stored wig to -1 and progress to 50, then removes the wig and forces a
        // view update.
        wigEffect.setListener(new StickerBase.OnTapListener() {
            @Override
            public void onTap(StickerBase sticker) {
                MakeupStatus.WigStatus.sCurSelectWigPos = -1;
                MakeupStatus.WigStatus.sCurWigProgress = 50;
                detachWig(true, true);
            }
        });
    }

    /**
     * remove decides whether the view is notified, and forceRender is passed on. The loading
     * indicator is switched off and the effect is always released.
     */
    private void detachWig(boolean remove, boolean forceRender) {
        attached = false;
        makeupView.onLoadingChanged(false);
        manager.removeLayer(JawAlignTransform.class);
        if (remove) {
            if (manager.isEmpty()) {
                makeupView.onMakeupItemChanged(null, forceRender);
            } else {
                makeupView.onMakeupItemChanged(manager, forceRender);
            }
        }

        releaseWigEffect();
    }

    /**
     * Restores the colour state kept in MakeupStatus, so reopening the tool shows the same
     * colouring. Colour position -1 means the source wig image is drawn with no tint; other
     * positions are colour-list positions, whose item 0 is "none", so palette index = position - 1.
     * Progress 60 gives a mix of 0.6.
     */
    private void initColorFilter() {
        String fragment = TextResourceReader.readRawResource(context, R.raw.change_wig_color);
        colorFilter = new WigFilter(fragment);
        colorFilter.setMixCoef(MakeupStatus.WigStatus.sCurWigColorProgress / 100.0f);
        if (MakeupStatus.WigStatus.sCurSelectWigColorPos == -1) {
            colorFilter.setDrawSrcImage(true);
        } else {
            colorFilter.setDrawSrcImage(false);
            int position = MakeupStatus.WigStatus.sCurSelectWigColorPos - 1;

            float[] color = HairColorPalette.getInstance().getColorFloats(position);
            colorFilter.setWigColor(color);

            float[] color2 = HairColorPalette.getInstance().getSecondaryColorFloats(position);
            if (color2 != null) {
                colorFilter.setGradient(true);
                colorFilter.setWigColor2(color2);
            } else {
                colorFilter.setGradient(false);
            }
        }
    }


    private void applyBrightness() {
        // The wrapper is built on the first call. The view gets the bare brightness filter when
        // the wrapper holds no filters.
        if (filterWrapper == null) {
            filterWrapper = filterChain.getFiltersFrom(brightnessFilter);
        }
        if (filterWrapper.hasNoFilters()) {
            makeupView.onFilterApplied(brightnessFilter);
        } else {
            makeupView.onFilterApplied(filterWrapper);
        }
    }

    /**
     * Turns a touch point into fractions of the wig sticker's width and height for the warp
     * filter. It returns {0, 0} when the sticker has no usable bitmap.
     */
    private float[] computeTouchRatio(float x, float y) {
        float[] ratio = new float[2];

        PhotoState transform = wigEffect.getController();
        Bitmap targetBitmap = transform.getBitmap();
        if (targetBitmap == null || targetBitmap.isRecycled()) {
            return ratio;
        }
        // x and y are multiplied by the photo size held in BmpData to give pixel coordinates.
        float[] point = new float[]{x * BmpData.sBmpWidth, y * BmpData.sBmpHeight};

        // Combine the sticker's base and display matrices.
        Matrix baseMatrix = transform.getBaseMatrix();
        Matrix transformMatrix = transform.getDisplayMatrix();
        Matrix matrix = new Matrix();
        // postConcat applies the base matrix first and then the display matrix.
        matrix.postConcat(baseMatrix);
        matrix.postConcat(transformMatrix);

        // Compute the rotation angle.
        float[] p1 = new float[]{0, 0};
        float[] p2 = new float[]{targetBitmap.getWidth(), targetBitmap.getHeight()};
        float[] p3 = new float[]{targetBitmap.getWidth(), 0};
        // The bitmap's top-left (p1), bottom-right (p2) and top-right (p3) corners are mapped to
        // screen space. Width is the top edge p1 to p3, and height is the right edge p3 to p2.
        matrix.mapPoints(p1, p1);
        matrix.mapPoints(p2, p2);
        matrix.mapPoints(p3, p3);
        // The tilt is measured from the mapped top edge against the point with p3's x and p1's y.
        float rotateAngle = GeometryUtil.angleBetween(p3, new float[]{p3[0], p1[1]}, p1);
        float width = GeometryUtil.distance(p1, p3);
        float height = GeometryUtil.distance(p3, p2);

        if (rotateAngle >= -360 && rotateAngle <= 360) {
            Matrix rotateMatrix = new Matrix();
            // The touch point is rotated about p1 by that angle, and its offsets from p1 are
            // divided by width and height. Example with no tilt: p1 (100, 50), a 400 by 400
            // sticker and a touch at (300, 250) give (0.5, 0.5).
            rotateMatrix.postRotate(rotateAngle, p1[0], p1[1]);
            rotateMatrix.mapPoints(point, point);
        }
        ratio[0] = Math.abs(point[0] - p1[0]) / width;
        ratio[1] = Math.abs(point[1] - p1[1]) / height;

        if (transform.isVisible()) {
            // When the controller reports isVisible, the horizontal fraction is mirrored, so 0.2
            // becomes 0.8.
            ratio[0] = 1 - ratio[0];
        }

        return ratio;
    }

    private void ensurePreview() {
        // Runs only once a usable wig image exists and no session exists yet. inputBitmap is the
        // source, a mutable ARGB_8888 copy is the target, and colorFilter is the filter.
        if (previewRenderer == null && inputBitmap != null && !inputBitmap.isRecycled()) {
            Bitmap previewBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
            previewRenderer = new PreviewSession(inputBitmap, previewBitmap);
            previewRenderer.setFilter(colorFilter);
            previewRenderer.setListener(new PreviewSession.SessionListener() {
                @Override
                public void onRenderStart() {

                }

                @Override
                public void onRenderFinished(Bitmap buffer) {
                    // Each finished frame replaces the sticker bitmap and redraws the view, so
                    // tint and warp changes appear only through this callback.
                    if (wigEffect != null && buffer != null) {
                        wigEffect.setBitmap(buffer);
                        makeupView.onMakeupItemChanged(manager, false);
                    }
                }
            });
        }
    }

    private void ensureWigEffect() {
        if (wigEffect == null) {
            wigEffect = new JawAlignTransform(context, facePoints);
            resetWig();
        }
    }

    private void releaseWigEffect() {
        if (wigEffect != null) {
            wigEffect.setListener(null);
            wigEffect = null;
        }
    }


    @Override
    public void applyEffect(boolean force, int... params) {
        // -1 removes the wig; -2 keeps the current wig and only changes the colour given in params[1].
        if (params[0] == -1) {
            detachWig(force, false);
        } else {
            ensureWigEffect();
            if (params[0] == -2) {
                if (params.length > 1) {
                    // Colour -1 shows the untinted wig, and only when a wig image is loaded.
                    if (params[1] == -1) {
                        if (inputBitmap != null && !inputBitmap.isRecycled()) {
                            colorFilter.setDrawSrcImage(true);
                            previewRenderer.requestFrame();
                        }
                    } else if (params[1] != -2) {
                        // params[1] is used directly as the palette index. No -1 offset is applied
                        // here, unlike the stored position in initColorFilter.
                        float[] color = HairColorPalette.getInstance().getColorFloats(params[1]);
                        colorFilter.setWigColor(color);

                        colorFilter.setDrawSrcImage(false);
                        float[] color2 = HairColorPalette.getInstance().getSecondaryColorFloats(params[1]);
                        // A secondary colour turns on the gradient, placed from the current wig's
                        // band as fractions of the image height.
                        if (color2 != null) {
                            colorFilter.setGradient(true);
                            if (colorGradient != null) {
                                float topRatio = colorGradient.getTopY() / imageHeight;
                                float leftRatio = colorGradient.getBottomY() / imageHeight;

                                colorFilter.setGradientPosition(new float[]{topRatio, leftRatio});
                            }
                            colorFilter.setWigColor2(color2);
                        } else {
                            colorFilter.setGradient(false);
                        }

                        if (previewRenderer != null) {
                            previewRenderer.requestFrame();
                        }
                    }
                }
            } else {
                // Selecting a new wig loads it and records its height. The layer is attached only
                // once, with the loading indicator turned on.
                inputBitmap = WigMaterial.getInstance().getImage(params[0]);
                if (inputBitmap != null && !inputBitmap.isRecycled()) {
                    imageHeight = inputBitmap.getHeight();

                    if (!attached) {
                        attached = true;
                        makeupView.onLoadingChanged(true);
                        manager.addLayer(wigEffect);
                        manager.setStickers(wigEffect);
                    }
                    // An existing preview session is reused and given the new image. The tint is
                    // reset to untinted, and the gradient band for this wig is loaded.
                    ensurePreview();
                    previewRenderer.setBitmap(inputBitmap);
                    colorFilter.setDrawSrcImage(true);
                    colorGradient = WigMaterial.getInstance().getHairColorParam(params[0]);

                    // The raw image shows at once; the rendered frame replaces it when the preview
                    // finishes.
                    wigEffect.setBitmap(inputBitmap);
                    makeupView.onMakeupItemChanged(manager, false);
                }
            }
        }
    }


    @Override
    public void onPointDrag(MotionEvent event, float x, float y, float sensity) {
        // The warp filter is built on the first drag. Its shader and the face-point indices come
        // from raw resources, and each control point is placed at its matching face point.
        if (warpParams == null) {
            String frag = TextResourceReader.readRawResource(context, R.raw.adjust_wig);
            String params = TextResourceReader.readRawResource(context, R.raw.adjust_wig_params);
            int[] pointIndex = JSON.parseObject(params, FacePointsIndexParam.class).getPointindexarray();
            warpParams = new FaceWarpFilter(frag, pointIndex.length);
            for (int i = 0; i < pointIndex.length; i++) {
                warpParams.setLocation(i, facePoints.getPoint(pointIndex[i]));
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down records the start of the drag as fractions of the sticker.
                warpParams.setAdjustSrc(computeTouchRatio(x, y));
                break;
            case MotionEvent.ACTION_UP:
                // Up records the end of the drag and warps the current preview bitmap. The bitmap
                // before the warp is kept for undo.
                warpParams.setAdjustDst(computeTouchRatio(x, y));

                Bitmap srcBitmap = previewRenderer.getBitmap();
                undoBitmap = srcBitmap;

                BitmapFilterTask.runFilter(srcBitmap, warpParams, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap output) {
                        previewRenderer.setBitmap(output);
                        previewRenderer.requestFrame();
                        // The warped bitmap is kept so redo() can restore the last warp
                        // after an undo.
                        resultBitmap = output;

                        // The history flags change only when the warp finishes, and the attached
                        // view then refreshes its undo and redo buttons.
                        applied = true;
                        undone = false;
                        smearView.updateUndoRedo();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void undo() {
        // Shows the bitmap from before the last warp. After this only redo is offered, so there is
        // a single undo step.
        previewRenderer.setBitmap(undoBitmap);
        previewRenderer.requestFrame();

        applied = false;
        undone = true;
    }

    @Override
    public boolean canRedo() {
        return undone;
    }

    @Override
    public boolean canUndo() {
        return applied;
    }


    @Override
    public void attachView(View view) {
        // The attached view must be a TrimSmearView, because the cast would fail otherwise. Each
        // finished warp calls updateUndoRedo on it.
        smearView = (TrimSmearView) view;
    }

    @Override
    public void reset() {

    }

    @Override
    public void start() {
        // Reuses a brightness filter already in the chain, or adds a new one.
        filterChain = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter imageFilter = filterChain.findFilter(GPUImageBrightnessFilter.class);
        if (imageFilter instanceof GPUImageBrightnessFilter) {
            brightnessFilter = (GPUImageBrightnessFilter) imageFilter;
        } else {
            brightnessFilter = new GPUImageBrightnessFilter();
            filterChain.addFilter(brightnessFilter);
        }
        initColorFilter();
        StickerTouchManager touchManager = StickerTouchManager.getInstance(context);
        this.manager = touchManager;
        StickerLayer stickerLayer = touchManager.findLayer(JawAlignTransform.class);
        if (stickerLayer != null && stickerLayer instanceof JawAlignTransform) {
            this.wigEffect = (JawAlignTransform) stickerLayer;
            resetWig();
            // A store wig is restored from HairStyleMaterial for the stored gender; otherwise the
            // built-in wig list is used.
            if (MakeupStatus.WigStatus.sCurSelectWigStorePos != -1) {
                HairStyleMaterial material = new HairStyleMaterial(context, MakeupStatus.WigStatus.sCurGender);
                inputBitmap = material.getImage(MakeupStatus.WigStatus.sCurSelectWigStorePos);
                colorGradient = material.getHairColorParam(MakeupStatus.WigStatus.sCurSelectWigStorePos);
            } else {
                inputBitmap = WigMaterial.getInstance().getImage(MakeupStatus.WigStatus.sCurSelectWigPos);
                colorGradient = WigMaterial.getInstance().getHairColorParam(MakeupStatus.WigStatus.sCurSelectWigPos);
            }

            if (inputBitmap != null && !inputBitmap.isRecycled()) {
                imageHeight = inputBitmap.getHeight();
            }

            if (colorGradient != null) {
                float topRatio = colorGradient.getTopY() / imageHeight;
                float leftRatio = colorGradient.getBottomY() / imageHeight;

                colorFilter.setGradientPosition(new float[]{topRatio, leftRatio});
            }
            // An existing layer counts as attached: its sticker is registered again and the
            // loading indicator is turned on. Otherwise a new effect waits for applyEffect.
            ensurePreview();
            attached = true;
            manager.setStickers(wigEffect);

            makeupView.onLoadingChanged(true);
        } else {
            ensureWigEffect();
        }
    }

    @Override
    public void confirm() {
        if (previewRenderer != null) {
            // The edited preview becomes the new base, so a later cancel() returns to it rather
            // than to the original wig.
            inputBitmap = previewRenderer.getBitmap();
        }
        makeupView.onFilterDeselected(colorFilter, null);
    }

    @Override
    public void cancel() {
        if (previewRenderer != null) {
            // Puts back the last confirmed or loaded image, discarding warps made since then.
            previewRenderer.setBitmap(inputBitmap);
            previewRenderer.requestFrame();
        }
        makeupView.onFilterSelected(colorFilter, null);
    }

    @Override
    public void stop() {
        // The session is released and set to null, so ensurePreview builds a new one on a later
        // wig selection.
        if (previewRenderer != null) {
            previewRenderer.release();
            previewRenderer = null;
        }
        if (wigEffect != null) {
            wigEffect.setListener(null);
        }
    }

    /**
     * Each params entry set to -2 means no change. [0] is the colour mix out of 100, [1] is
     * brightness and [2] is the warp radius.
     */
    @Override
    public void applyIntensity(boolean force, int... params) {
        if (params[0] != -2) {
            colorFilter.setMixCoef(params[0] / 100.0f);
            if (force) {
                if (previewRenderer != null) {
                    previewRenderer.requestFrame();
                }
            }
        }

        if (params.length > 1 && params[1] != -2) {
            if (wigEffect != null) {
                float brightValue = params[1] / 100.0f;
                // Brightness is centred on 50 and scaled by 0.7: 0 gives -0.35, 50 gives 0 and 100
                // gives 0.35.
                brightnessFilter.setBrightness((brightValue - 0.5f) * 0.7f);

                applyBrightness();
            }
        }

        if (params.length > 2 && params[2] != -2) {
            // A radius is applied only after the first drag has created the warp filter; values
            // sent earlier are dropped.
            if (warpParams != null) {
                float ratio = params[2] / 100.0f;
                warpParams.setAdjustRadiusRatio(ratio);
            }
        }
    }

    @Override
    public void redo() {
        // Shows the last warped bitmap again and turns undo back on.
        previewRenderer.setBitmap(resultBitmap);
        previewRenderer.requestFrame();
        applied = true;
        undone = false;
    }
}
