/*
 * Lets the user recolour hair and paint the region that the colour applies to. start finds or
 * creates the HairColorFilter in the shared MakeupFilterGroup, and initHairMask builds a
 * SimpleBrush over a copy of the filter's hair mask. Each brush result is written back into the
 * filter, re-rendered and reported to the TrimSmearView for undo and redo. applyEffect selects or
 * clears the colour, applyIntensity adjusts ratio, brightness or scale, and confirm and cancel
 * keep or restore the mask. start must run first, and attachView before any brush result, since
 * those paths use the fields they set.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.makeup.control.BaseTouchController;
import com.bramerel.editor.makeup.drawing.BitmapRenderer;
import com.bramerel.editor.makeup.drawing.SimpleBrush;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.HairColorFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.view.TrimSmearView;
import com.bramerel.editor.makeup.provider.LipstickPalette;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/** Hair presenter. */
public class HairPresenter extends BaseTouchController {
    private final Context context;
    private final BeautyEditListener renderView;
    private MakeupFilterGroup filterChain;
    private FacePointsFilterGroup groupFilter;
    private HairColorFilter hairFilter;
    private boolean filterApplied = false;
    private SimpleBrush hairMaskProcessor;
    /**
     * The mask the current brush session started from; cancel puts it back into the filter.
     */
    private Bitmap hairRegion;
    private TrimSmearView smearView;

    public HairPresenter(Context context, BeautyEditListener renderView) {
        this.context = context;
        this.renderView = renderView;
    }

    /**
     * Starts from the filter's current mask, or the shared default hair region when the filter has
     * none. The brush gets a mutable ARGB_8888 copy, leaving hairRegion as it was for cancel.
     */
    private void initHairMask() {
        hairRegion = hairFilter.getBitmap();
        if (hairRegion == null) {
            hairRegion = BmpData.sHairRegionBmp;
        }

        Bitmap mut = hairRegion.copy(Bitmap.Config.ARGB_8888, true);
        hairMaskProcessor = new SimpleBrush(context, mut);
        hairMaskProcessor.setCallback(
                new BitmapRenderer.BitmapCallback() {
                    // Each stroke result becomes the filter's mask, the chain is re-rendered and
                    // the smear view refreshes its undo and redo state.
                    @Override
                    public void onResult(Bitmap resultBmp) {
                        hairFilter.setBitmap(resultBmp);
                        applyFilter();
                        smearView.updateUndoRedo();
                    }
                });
    }

    /**
     * Cached chain from HairColorFilter's slot 11 to the end; when it is empty, the hair filter is
     * drawn alone.
     */
    private void applyFilter() {
        if (groupFilter == null) {
            groupFilter = filterChain.getFiltersFrom(hairFilter);
        }
        if (groupFilter.hasNoFilters()) {
            renderView.onFilterApplied(hairFilter);
        } else {
            renderView.onFilterApplied(groupFilter);
        }
    }

    @Override
    public void applyEffect(boolean preview, int... values) {
        // -2 means no change and is ignored.
        if (values[0] == -2) {
            return;
        }
        // -1 clears the colour, but only once RenderStatus reports the GPU render finished;
        // otherwise the call does nothing. removeFilter nulls slot 11 and destroys the filter, and
        // filterApplied goes false so that a later colour adds the filter back.
        if (values[0] == -1) {
            if (RenderStatus.isFinishGPURender) {
                filterApplied = false;
                renderView.onLoadingChanged(false);
                filterChain.removeFilter(HairColorFilter.class);
                if (preview) {
                    // The preview then shows only the filters after the hair slot, from
                    // LipstickFilter at slot 12 onward; with none present, the view gets null.
                    FacePointsFilterGroup postFilterGroup = filterChain.getFiltersAfter(hairFilter);
                    if (postFilterGroup.hasNoFilters()) {
                        renderView.onFilterApplied(null);
                    } else {
                        renderView.onFilterApplied(postFilterGroup);
                    }
                }
            }
            return;
        }
        // A colour index with no palette entry returns before the filter is added.
        float[] color = LipstickPalette.getInstance().getColorFloats(values[0]);
        if (color == null) {
            return;
        }
        // On the first colour, the filter goes into its slot once and the loading state is
        // switched on.
        if (!filterApplied) {
            filterApplied = true;
            renderView.onLoadingChanged(true);
            filterChain.addFilter(hairFilter);
        }
        hairFilter.setHairColor(color);

        if (preview) {
            applyFilter();
        }
    }

    /**
     * Both checks read the brush, which exists only after start has run initHairMask.
     */
    @Override
    public boolean canRedo() {
        return hairMaskProcessor.canRedo();
    }

    @Override
    public boolean canUndo() {
        return hairMaskProcessor.canUndo();
    }

    /**
     * The view must be a TrimSmearView; the brush callback uses it to refresh undo and redo.
     */
    @Override
    public void attachView(View view) {
        smearView = (TrimSmearView) view;
    }

    /**
     * Rebuilds the brush from the filter's current mask, so the painted result becomes the new
     * hairRegion that a later cancel restores.
     */
    @Override
    public void confirm() {
        initHairMask();
        renderView.onFilterDeselected(hairFilter, null);
    }

    @Override
    public void applyIntensity(boolean preview, int... values) {
        // A third value other than -2 sets only the scale, as a percentage: 150 becomes 1.5, and
        // ratio and brightness are left untouched in that call.
        if (values.length > 2 && values[2] != -2) {
            float scale = values[2] / 100.0f;
            setScale(scale);
            return;
        }
        // Ratio and brightness each change only when their value is not -2, so one call can update
        // either or both; both go through mapProgress with bounds 0 and 1.
        if (values[0] != -2) {
            float level = GeometryUtil.mapProgress(values[0], 0.0f, 1.f);
            hairFilter.setRatio(level);
        }
        if (values.length > 1 && values[1] != -2) {
            float brightness = GeometryUtil.mapProgress(values[1], 0.0f, 1.f);
            hairFilter.setBrightnessRatio(brightness);
        }
        if (preview) {
            applyFilter();
        }
    }

    /**
     * Puts the saved mask back into the filter, re-renders, then starts a new brush from that
     * mask.
     */
    @Override
    public void cancel() {
        hairFilter.setBitmap(hairRegion);
        applyFilter();
        initHairMask();
        renderView.onFilterSelected(hairFilter, null);
    }

    @Override
    protected BitmapRenderer getRenderer() {
        return hairMaskProcessor;
    }

    @Override
    public void start() {
        // An existing filter in the shared group is reused and counts as applied, so applyEffect
        // does not add it again. A new one starts with brightness 0.8 and ratio 0.25.
        filterChain = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter filter = filterChain.findFilter(HairColorFilter.class);
        if (filter instanceof HairColorFilter) {
            hairFilter = (HairColorFilter) filter;
            filterApplied = true;
            renderView.onLoadingChanged(true);
        } else {
            hairFilter = MakeupFilters.createHairColor(context);
            hairFilter.setBrightnessRatio(0.8f);
            hairFilter.setRatio(0.25f);
        }

        // Runs after hairFilter is chosen, because initHairMask reads its bitmap.
        initHairMask();
    }

    @Override
    public void stop() {}
}
