/*
 * Controls lipstick color and strength through a LipstickFilter kept in the shared
 * MakeupFilterGroup. start creates the color palette, reuses a lipstick filter already in the
 * group or builds a new one, and sets its ratio from the saved progress. applyEffect removes the
 * filter on -1 or sets a palette color, adding the filter the first time. applyIntensity changes
 * the ratio. After a user change, the listener gets the chain from the lipstick filter onward, or
 * the filter alone when that chain is empty. start must run first.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.LipstickFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.BlushPalette;
import com.bramerel.editor.makeup.provider.ColorSource;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * 口红
 */
public class LipstickMakeup implements GestureController {
  private final Context context;
  private final BeautyEditListener view;
  private final FacePoints facePoints;

  /**
   * Whether lipstickFilter is in the shared group, so it is added only once.
   */
  private boolean filterAdded = false;
  private MakeupFilterGroup filterCollection;
  private LipstickFilter lipstickFilter;
  /**
   * Chain from lipstickFilter onward, fetched on the first refresh and reused after that.
   */
  private FacePointsFilterGroup filterGroup;
  private ColorSource lipstickHelper;

  public LipstickMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
    this.context = context;
    this.view = view;
    this.facePoints = facePoints;
  }

  private void refreshLipstickView() {
    if (filterGroup == null) {
      filterGroup = filterCollection.getFiltersFrom(lipstickFilter);
    }
    if (filterGroup.hasNoFilters()) {
      view.onFilterApplied(lipstickFilter);
    } else {
      view.onFilterApplied(filterGroup);
    }
  }

  @Override
  public void applyEffect(boolean fromUser, int... params) {
    // -1 removes the lipstick. A user action then shows only the filters after it, or null when
    // there are none, and the method returns without a color lookup.
    if (params[0] == -1) {
      filterAdded = false;
      view.onLoadingChanged(false);
      filterCollection.removeFilter(LipstickFilter.class);

      if (fromUser) {
        FacePointsFilterGroup filterGroup = filterCollection.getFiltersAfter(lipstickFilter);
        if (filterGroup.hasNoFilters()) {
          view.onFilterApplied(null);
        } else {
          view.onFilterApplied(filterGroup);
        }
      }

      return;
    }
    final float[] colorCode = lipstickHelper.getColorFloats(params[0]);
    // A null palette lookup leaves the filter unset and does not add it to the group.
    if (colorCode == null) return;
    if (!filterAdded) {
      filterAdded = true;
      view.onLoadingChanged(true);
      filterCollection.addFilter(lipstickFilter);
    }

    lipstickFilter.setLipstickColor(colorCode);
    if (fromUser) {
      refreshLipstickView();
    }
  }

  @Override
  public void applyIntensity(boolean fromUser, int... params) {
    // Passes the progress through mapProgress with bounds 0 and 1; this does not add the filter to
    // the group.
    lipstickFilter.setRatio(GeometryUtil.mapProgress(params[0], 0, 1f));

    // 如果需要，重新渲染
    if (fromUser) {
      refreshLipstickView();
    }
  }

  @Override
  public void start() {
    // A new palette is created at every start.
    lipstickHelper = new BlushPalette();

    filterCollection = MakeupFilterGroup.InstanceHolder.get();
    GPUImageFilter filter = filterCollection.findFilter(LipstickFilter.class);
    if (filter instanceof LipstickFilter) {
      lipstickFilter = (LipstickFilter) filter;
      filterAdded = true;
      view.onLoadingChanged(true);
    } else {
      lipstickFilter = MakeupFilters.createLipstick(facePoints, context);
    }
    // The ratio comes from the saved lipstick progress, so a reused filter returns to the stored
    // strength.
    lipstickFilter.setRatio(GeometryUtil.mapProgress(MakeupStatus.LipStickStatus.sCurLipstickColorProgress, 0, 1));
  }

  @Override
  public void stop() {
  }
}
