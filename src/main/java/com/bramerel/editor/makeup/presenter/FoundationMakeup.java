/*
 * Drives the foundation effect. start either reuses a FoundationFilter already in the shared
 * MakeupFilterGroup or builds a new one, sets its ratio from the saved progress, and builds a
 * BlurBrush over a copy of the filter's bitmap. Each brush result is written back into the filter
 * and sent to the listener, together with any filters that follow it, and the smear view's
 * undo/redo state is refreshed. start must run before the other methods, since it sets
 * filterCollection, foundationFilter and the brush; attachView must run before a brush result
 * arrives.
 */
package com.bramerel.editor.makeup.presenter;

import static android.graphics.Bitmap.Config.ARGB_8888;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.makeup.control.BaseTouchController;
import com.bramerel.editor.makeup.drawing.BitmapRenderer;
import com.bramerel.editor.makeup.drawing.BlurBrush;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.FoundationFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.view.TrimSmearView;
import com.bramerel.editor.makeup.provider.ColorSwatchCache;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * 粉底
 */
public class FoundationMakeup extends BaseTouchController {
  private final Context context;
  private final BeautyEditListener view;
  private final FacePoints facePoints;
  /**
   * Bitmap the filter held when the brush was last rebuilt. cancel restores it.
   */
  private Bitmap originalBitmap;
  /**
   * Whether foundationFilter is in the shared group, so it is added only once and the loading
   * state is raised only once.
   */
  private boolean filterAdded = false;
  private MakeupFilterGroup filterCollection;
  /**
   * Chain from foundationFilter onward, fetched on the first refresh and reused after that.
   */
  private FacePointsFilterGroup filterGroup;
  private FoundationFilter foundationFilter;
  /**
   * Replaced by every updateSmearFilter call; getRenderer, canUndo and canRedo read it, so it is
   * null until start has run.
   */
  private BitmapRenderer foundationHelper;
  private TrimSmearView trimSmearView;

  public FoundationMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
    this.context = context;
    this.view = view;
    this.facePoints = facePoints;
  }

  private void updateSmearFilter() {
    //原始底图
    originalBitmap = foundationFilter.getBitmap();
    // The brush paints on a mutable ARGB_8888 copy, which leaves originalBitmap untouched as the
    // restore point for cancel.
    Bitmap workBmp = originalBitmap.copy(ARGB_8888, true);
    foundationHelper = new BlurBrush(context, workBmp);
    // Each brush result becomes the filter's bitmap, is redrawn, and then the undo/redo buttons
    // are updated.
    foundationHelper.setCallback(new BitmapRenderer.BitmapCallback() {
      @Override
      public void onResult(Bitmap bitmap) {
        foundationFilter.setBitmap(bitmap);
        refreshFilterView();
        trimSmearView.updateUndoRedo();
      }
    });
  }

  private void refreshFilterView() {
    // When later filters exist, the whole chain is sent so they still draw over the foundation;
    // with an empty chain only the foundation filter is sent.
    if (filterGroup == null) {
      filterGroup = filterCollection.getFiltersFrom(foundationFilter);
    }
    if (filterGroup.hasNoFilters()) {
      view.onFilterApplied(foundationFilter);
    } else {
      view.onFilterApplied(filterGroup);
    }
  }

  @Override
  protected BitmapRenderer getRenderer() {
    return foundationHelper;
  }

  @Override
  public void start() {
    filterCollection = MakeupFilterGroup.InstanceHolder.get();
    // The group is shared between sessions, so a foundation filter left there earlier is reused
    // with its state. A new filter is not added until a color or an intensity is applied.
    GPUImageFilter filter = filterCollection.findFilter(FoundationFilter.class);
    if (filter instanceof FoundationFilter) {
      foundationFilter = (FoundationFilter) filter;
      filterAdded = true;
      view.onLoadingChanged(true);
    } else {
      foundationFilter = MakeupFilters.createSmearFoundation(facePoints, context);
    }
    foundationFilter.setRatio(GeometryUtil.mapProgress(MakeupStatus.FoundationStatus.sCurFoundationProgress, 0, 0.15f));

    updateSmearFilter();
  }

  @Override
  public void stop() {
  }

  @Override
  public void applyEffect(boolean fromUser, int... params) {
    // -1 means no foundation: the filter leaves the group, the loading flag drops, and a user
    // action shows the filters after it, or null when there are none.
    if (params[0] == -1) {
      filterCollection.removeFilter(FoundationFilter.class);
      filterAdded = false;
      view.onLoadingChanged(false);

      if (fromUser) {
        FacePointsFilterGroup filterGroup = filterCollection.getFiltersAfter(foundationFilter);
        if (filterGroup.hasNoFilters()) {
          view.onFilterApplied(null);
        } else {
          view.onFilterApplied(filterGroup);
        }
      }
    }

    final float[] colorCode = ColorSwatchCache.getInstance().getColorFloats(params[0]);
    // A null color lookup leaves the filter and the group unchanged.
    if (colorCode == null) return;
    if (!filterAdded) {
      filterCollection.addFilter(foundationFilter);
      filterAdded = true;
      view.onLoadingChanged(true);
    }

    foundationFilter.setFoundationColor(colorCode);
    if (fromUser) {
      refreshFilterView();
    }
  }

  @Override
  public boolean canUndo() {
    return foundationHelper.canUndo();
  }

  @Override
  public boolean canRedo() {
    return foundationHelper.canRedo();
  }

  @Override
  public void attachView(View view) {
    this.trimSmearView = (TrimSmearView) view;
  }

  @Override
  public void confirm() {
    updateSmearFilter();
    view.onFilterDeselected(foundationFilter, null);
  }

  @Override
  public void cancel() {
    // Restores the base bitmap and rebuilds the brush from it, discarding strokes since the last
    // confirm.
    foundationFilter.setBitmap(originalBitmap);
    refreshFilterView();
    // Runs after setBitmap so that the rebuilt brush copies the restored bitmap rather than the
    // discarded strokes.
    updateSmearFilter();
    view.onFilterSelected(foundationFilter, null);
  }

  @Override public void applyIntensity(boolean fromUser, int... params) {
    // Adds the filter if it is missing but, unlike applyEffect, does not raise the loading state.
    if (!filterAdded) {
      filterCollection.addFilter(foundationFilter);
      filterAdded = true;
    }
    // -2 in params[0] keeps the current ratio.
    if (params[0] != -2) {
      foundationFilter.setRatio(GeometryUtil.mapProgress(params[0], 0, 0.15f));
      if (fromUser) {
        refreshFilterView();
      }
    }
    if (params.length > 2) {
      // params[2] is a brush scale in percent; for example 50 gives setScale(0.5f), and -2 leaves
      // the scale unchanged.
      if (params[2] != -2) setScale(params[2] / 100f);
    }
  }
}
