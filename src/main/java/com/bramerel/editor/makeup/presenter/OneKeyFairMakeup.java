/*
 * Runs one-step skin smoothing on the shared source bitmap sSrcBmp. start copies the non-null
 * filters of the shared MakeupFilterGroup into its own group, then chains asynchronous passes:
 * Sobel edges of the source, line sampling of those edges, and bilateral smoothing of the source.
 * A SmoothSkinFilter combining their results is put at the front of a BeautyFilterGroup.
 * applyIntensity changes that group's intensity or switches its white or black variant, then
 * reruns it on sSrcBmp. The result is stored in sFairBmp and, when a BrowFilter is present, goes
 * through an extra brow pass before the listener sees the makeup filters or a plain preview. When
 * the static flag sCurAutoFair is set, start applies the filter at once, and the flag is cleared,
 * with a cancel sent to the listener, after the first result.
 */
package com.bramerel.editor.makeup.presenter;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData.sFairBmp;
import static com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData.sSrcBmp;
import static com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus.FairStatus.sCurAutoFair;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.drawing.BlurBitmapTask;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.filter.LineSamplingFilter;
import com.bramerel.editor.makeup.filter.SmoothSkinFilter;
import com.bramerel.editor.makeup.filter2.BeautyFilterGroup;
import com.bramerel.editor.makeup.filter2.BrowFilter;
import com.bramerel.editor.makeup.filter2.EyePositionFilter;
import com.bramerel.editor.makeup.filter2.LandmarkPositionFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageThreeInputFilter;
import org.obvivex.lib.filter.gpu.newfilter.GPUImageBilateralNewFilter;
import org.obvivex.lib.filter.gpu.newfilter.GPUImageGaussianBlurNewFilter;
import org.obvivex.lib.filter.gpu.normal.GPUImage3x3TextureSamplingFilter;
import org.obvivex.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;

public class OneKeyFairMakeup implements Lifecycle, IntensityAdjustable {

  private final Context context;
  private final BeautyEditListener view;
  private final FacePoints facePoints;

  private MakeupFilterGroup filterCollection;
  /**
   * Built in start from the non-null filters of the shared group; its filter count decides between
   * sending filters and sending a plain preview.
   */
  private FacePointsFilterGroup filterGroup;

  /**
   * Set only after start passes the source bitmap check; applyIntensity and applyCurrentFilter
   * rely on it.
   */
  private BeautyFilterGroup skinFilterGroup;

  public OneKeyFairMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
    this.context = context;
    this.view = view;
    this.facePoints = facePoints;
  }

  // Removes the brows, smooths and blurs that area, then hands the result to the brow filter.
  private void applyBrowFilter(BrowFilter removeBrowFilter) {
    // Three passes run strictly nested, each started from the previous one's callback. First a
    // LandmarkPositionFilter, given a blurred copy of the source and face points 43 and 49, runs
    // over sFairBmp. Its output is Gaussian-blurred. Then an EyePositionFilter combines that
    // result with a second blurred source copy and sFairBmp.
    Bitmap maskBmp = new BlurBitmapTask(facePoints, sSrcBmp.copy(ARGB_8888, true), 2.f, false).getBitmap();
    String fragmentShaderRemove = TextResourceReader.readRawResource(
        context, R.raw.removebrow_fragment_shader);
    final LandmarkPositionFilter tmp = new LandmarkPositionFilter(fragmentShaderRemove, context);
    final float[] leftBrowPoint = facePoints.getPoint(43);
    final float[] rightBrowPoint = facePoints.getPoint(49);
    tmp.setPositions(leftBrowPoint, rightBrowPoint);
    tmp.setBitmap(maskBmp);

    GPUImageGaussianBlurNewFilter mBrowSmoothFilter = new GPUImageGaussianBlurNewFilter();
    mBrowSmoothFilter.setBlurSize(GeometryUtil.mapProgress(100,0, 3));

    BitmapFilterTask.runFilter(sFairBmp, tmp, new OnPostFilteredListener() {
      @Override public void postFiltered(final Bitmap blackResult) {
        BitmapFilterTask.runFilter(blackResult, mBrowSmoothFilter, new OnPostFilteredListener() {
          @Override public void postFiltered(Bitmap smoothBow) {

            Bitmap blurBmp = new BlurBitmapTask(facePoints, sSrcBmp.copy(ARGB_8888, true), 5.f,
                true).getBitmap();
            String fragmentShaderBlur = TextResourceReader.readRawResource(
                context, R.raw.blurbrow_fragment_shader);
            final EyePositionFilter blurFilter = new EyePositionFilter(fragmentShaderBlur,
                context);
            final float[] leftBrowPoint = facePoints.getPoint(43);
            final float[] rightBrowPoint = facePoints.getPoint(49);
            blurFilter.setPositions(leftBrowPoint, rightBrowPoint);
            blurFilter.setBitmap2(blurBmp);
            blurFilter.setBitmap3(sFairBmp);
            BitmapFilterTask.runFilter(smoothBow, blurFilter, new OnPostFilteredListener() {
              @Override public void postFiltered(Bitmap fairBmp) {
                // The final pass becomes the brow filter's brow bitmap and sFairBmp its color
                // bitmap, before the same filters-or-preview ending that applyFilter uses.
                removeBrowFilter.setBrowBitmap(fairBmp);
                removeBrowFilter.setColorBitmap(sFairBmp);
                if (filterGroup.getFilterCount() > 0) {
                  view.onFilterApplied(filterGroup);
                } else {
                  view.onBitmapPreview(fairBmp);
                  view.onDismiss();
                }
                // sCurAutoFair is cleared and a cancel sent only once, after the brow pass
                // completes.
                if (sCurAutoFair) {
                  sCurAutoFair = false;
                  view.onCancel();
                }
              }
            });
          }
        });
      }
    });
  }

  private void applyCurrentFilter() {
    applyFilter(skinFilterGroup);
  }

  private void applyFilter(GPUImageFilter filterGroup) {
    // Runs the given filter over sSrcBmp; applyBaseFilter passes null here. The result replaces
    // the shared sFairBmp and is reported as saved before any preview.
    view.onReset();
    BitmapFilterTask.runFilter(sSrcBmp, filterGroup, new OnPostFilteredListener() {
      @Override public void postFiltered(Bitmap fairBmp) {
        sFairBmp = fairBmp;
        view.onBitmapSaved(sFairBmp);
        // The first BrowFilter found hands off to applyBrowFilter and returns, because that path
        // does its own notifications; at most one brow pass runs.
        for (GPUImageFilter filter : filterCollection.getFilters()) {
          if (filter instanceof BrowFilter) {
            applyBrowFilter((BrowFilter) filter);
            return;
          }
        }

        // OneKeyFairMakeup.this is required because the parameter named filterGroup hides the
        // field.
        if (OneKeyFairMakeup.this.filterGroup.getFilterCount() > 0) {
          view.onFilterApplied(OneKeyFairMakeup.this.filterGroup);
        } else {
          view.onBitmapPreview(fairBmp);
          view.onDismiss();
        }
        // The auto-apply requested by start happens once: the flag is cleared and the listener is
        // told to cancel.
        if (sCurAutoFair) {
          sCurAutoFair = false;
          view.onCancel();
        }
      }
    });
  }

  private void applyBaseFilter() {
    applyFilter(null);
  }

  @Override public void applyIntensity(boolean fromUser, int... params) {
    // When a second parameter is present, params[0] is ignored: 1 applies the white variant, 0 the
    // black one, and other values change nothing but still rerun for a user. For example, (true,
    // 0, 1) applies white and reruns the group.
    if (params.length > 1) {
      if (params[1] == 1) {
        skinFilterGroup.applyWhiteFilter();
      } else if (params[1] == 0) {
        skinFilterGroup.applyBlackFilter();
      }

      // 如果需要，重新渲染
      if (fromUser) {
        applyCurrentFilter();
      }
      return;
    }

    // -1 shows the base result; any other value becomes the intensity, so (true, 60) sets 60 and
    // reruns. Calls that are not from the user only update the state.
    if (params[0] == -1) {
      if (fromUser) {
        applyBaseFilter();
      }
    } else {
      skinFilterGroup.setIntensity(params[0]);
      if (fromUser) {
        applyCurrentFilter();
      }
    }
  }

  @Override public void start() {
    Log.e("_________", "OneKeyStart");
    view.onReset();
    filterCollection = MakeupFilterGroup.InstanceHolder.get();

    // The group holds the shared filters as they are at start; filters added to the shared group
    // later are not in it.
    filterGroup = new FacePointsFilterGroup(new ArrayList<>());
    List<GPUImageFilter> list = filterCollection.getFilters();
    for (GPUImageFilter filter : list) {
      if (filter != null) filterGroup.addFilter(filter);
    }

    //Smooth 1
    final GPUImageSobelEdgeDetection sobelEdgeDetection = new GPUImageSobelEdgeDetection();
    sobelEdgeDetection.setLineSize(GeometryUtil.mapProgress(20,0, 5));
    // A missing or recycled source dismisses the view before any filter work, leaving
    // skinFilterGroup unset.
    if (sSrcBmp == null || sSrcBmp.isRecycled()) {
      view.onDismiss();
      return;
    } else {
      Log.e("_________", "executeAsyncFilter");
    }

    skinFilterGroup = new BeautyFilterGroup(context, facePoints);

    Log.e("_________", "GPUImageOneKeyFairFiltermFacePoints：" + facePoints.getPoints().length);
    // Edge detection, then line sampling of the edges, then a bilateral pass over the original
    // source. Each pass starts in the previous callback, so all inputs exist before
    // SmoothSkinFilter is built.
    BitmapFilterTask.runFilter(sSrcBmp, sobelEdgeDetection, new OnPostFilteredListener() {
      @Override
      public void postFiltered(final Bitmap bitmap) {
        Log.e("_________", "postFiltered");
        GPUImage3x3TextureSamplingFilter lineFilter = new LineSamplingFilter();
        lineFilter.setLineSize(GeometryUtil.mapProgress(20,0, 5));
        BitmapFilterTask.runFilter(bitmap, lineFilter, new OnPostFilteredListener() {
          @Override
          public void postFiltered(final Bitmap result) {
            Log.e("_________", "postFiltered");
            GPUImageBilateralNewFilter bilateralNewFilter = new GPUImageBilateralNewFilter();
            bilateralNewFilter.setDistanceNormalizationFactor(6.5f);
            BitmapFilterTask.runFilter(sSrcBmp, bilateralNewFilter, new OnPostFilteredListener() {
              @Override
              public void postFiltered(final Bitmap smooth1) {
                Log.e("_________", "postFiltered");
                String fragmentShaderSmooth = TextResourceReader.readRawResource(context, R.raw
                    .smoothskin_fragment_shader);
                GPUImageThreeInputFilter smoothFilter = new SmoothSkinFilter(fragmentShaderSmooth, context);
                // The bilateral result is the second input and the line-sampled edges the third;
                // sSrcBmp is the first input when the group runs.
                smoothFilter.setBitmap2(smooth1);
                smoothFilter.setBitmap3(result);
                // Index 0 puts the smoothing first in the group, ahead of the filters
                // BeautyFilterGroup already holds.
                skinFilterGroup.addFilter(smoothFilter, 0);
                Log.e("_________", "sCurAutoFair:" + sCurAutoFair);
                // With sCurAutoFair set, the result is applied at once; otherwise the view is only
                // dismissed and waits for applyIntensity.
                if (sCurAutoFair) {
                  applyCurrentFilter();
                } else {
                  view.onDismiss();
                }
              }
            });
          }
        });
      }
    });
  }

  @Override public void stop() {

  }
}
