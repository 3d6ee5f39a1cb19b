/*
 * Loads a makeup theme on a background thread and then drives all its filters from one intensity
 * slider. applyEffect and start each give a theme index to a ThemeLoader. The loader builds the
 * theme's filters into the shared MakeupFilterGroup, records each one with a weight, and copies
 * its own filters into a fresh FacePointsFilterGroup. The result is posted back to the main
 * looper, where a generation number drops loads that a later applyEffect has replaced. Once a
 * ThemeState is held, each slider change rescales every weighted filter and pushes the theme's own
 * filter group and sticker session to the view.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.ColorUtils;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.BrowFilter;
import com.bramerel.editor.makeup.filter2.EyeContactFilter;
import com.bramerel.editor.makeup.filter2.EyelashFilter;
import com.bramerel.editor.makeup.filter2.EyelidWarpFilter;
import com.bramerel.editor.makeup.filter2.EyelineMakeupFilter;
import com.bramerel.editor.makeup.filter2.EyeshadowFilter;
import com.bramerel.editor.makeup.filter2.FoundationFilter;
import com.bramerel.editor.makeup.filter2.HairColorFilter;
import com.bramerel.editor.makeup.filter2.LipstickFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.filter2.FaceRatioFilter;
import com.bramerel.editor.makeup.filter2.PouchRemoveFilter;
import com.bramerel.editor.makeup.filter2.SkinColorFilter;
import com.bramerel.editor.makeup.filter2.SmoothFilter;
import com.bramerel.editor.makeup.filter2.StereoFaceFilter;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.stats.MakeupActiveChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class MakeupFilterController implements GestureController {

    private final Context context;
    private final BeautyEditListener view;
    private final FacePoints facePoints;
    /**
     * Theme from the latest accepted load. It is null before any load finishes or after a load
     * fails, and while it is null the slider does nothing.
     */
    private ThemeState state;
    /**
     * Only applyEffect increments this. Loader callbacks compare it with the value they captured,
     * so results from an older request are dropped.
     */
    private int loadGeneration;


    public MakeupFilterController(Context context,
                                  BeautyEditListener view,
                                  FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Clears the static selection status of the makeup, hair and accessory categories, so a newly
     * chosen theme starts with no individual selections.
     */
    private void resetMakeupStatus() {
        MakeupStatus.FoundationStatus.resetStatus();
        MakeupStatus.LipStickStatus.resetStatus();
        MakeupStatus.EyeShadowStatus.resetStatus();
        MakeupStatus.EyeLineStatus.resetStatus();
        MakeupStatus.EyeLashStatus.resetStatus();
        MakeupStatus.EyeLidStatus.resetStatus();
        MakeupStatus.BlushStatus.resetStatus();
        MakeupStatus.WigStatus.resetStatus();
        MakeupStatus.HairColorStatus.resetStatus();
        MakeupStatus.NoseShadowStatus.resetStatus();
        MakeupStatus.DeGlossStatus.resetStatus();
        MakeupStatus.StereoFaceStatus.resetStatus();
        MakeupStatus.EyeContactStatus.resetStatus();
        MakeupStatus.BrowStatus.resetStatus();
        MakeupStatus.WhiteToothStatus.resetStatus();
        MakeupStatus.RemovePouchStatus.resetStatus();
        MakeupStatus.EyewearStatus.resetStatus();
        MakeupStatus.HatStatus.resetStatus();
        MakeupStatus.NecklaceStatus.resetStatus();
        MakeupStatus.EarringStatus.resetStatus();
    }

    /**
     * Scales every weighted filter of the current theme by the slider value and republishes the
     * theme. Non-brow filters get progress / 100 × weight: a lipstick with theme progress 80 has
     * weight 0.8, so slider 60 gives 0.48. Brow filters instead pass weight / 2 and weight as
     * bounds to GeometryUtil.mapProgress. Filters with no WeightedFilter entry, such as hair
     * colour, are not touched.
     */
    private void applyIntensity(int progress) {
        if (state == null) {
            return;
        }
        for (WeightedFilter filter : state.entries) {
            if (filter.filter instanceof IntensityCallback) {
                if (filter.filter instanceof BrowFilter) {
                    ((IntensityCallback) filter.filter).setIntensity(
                            GeometryUtil.mapProgress(progress, filter.weight * 0.5f, filter.weight));
                } else {
                    ((IntensityCallback) filter.filter).setIntensity(progress / 100.0f * filter.weight);
                }
            }
        }
        // Sticker adjustments take an integer alpha that is truncated: strength 255 at slider 60
        // gives (int) 153.0 = 153.
        for (Adjustment adjustment : state.adjustments) {
            adjustment.filter.setAlpha((int) (progress / 100.0f * adjustment.strength));
        }
        // The view receives the theme's own group rather than the shared MakeupFilterGroup,
        // together with the theme's sticker session.
        view.onFilterApplied(state.filterGroup);
        view.onMakeupItemChanged(state.session, false);
    }

    @Override
    public void applyEffect(boolean showLoading, int... args) {
        // Capturing the incremented value marks this request as the newest, so any earlier load
        // still running will see a mismatch and drop its result.
        final int generation = ++loadGeneration;
        // The shared group, the sticker manager and the statuses are reset before the branch, so
        // choosing -1 also removes whatever the previous theme had added.
        MakeupFilterGroup.InstanceHolder.reset();
        StickerTouchManager.reset();
        resetMakeupStatus();
        // -1 means no theme. The fair bitmap is previewed with no makeup item, and loading ends
        // without starting a thread.
        if (args[0] == -1) {
            view.onBitmapPreview(BmpData.sFairBmp);
            view.onMakeupItemChanged(null, false);
            view.onLoadingChanged(false);
            return;
        }
        view.onLoadingChanged(true);
        view.onReset();
        // The loader runs on a new thread, and its callback is posted back to the main looper.
        new Thread(new ThemeLoader(facePoints, context, ThemeMaterial.getInstance(),
                args[0], new ThemeCallback() {
            @Override
            public void onThemeLoaded(ThemeState theme) {
                // A later applyEffect has bumped the counter, so this result belongs to a request
                // that has been replaced.
                if (generation != loadGeneration) {
                    return;
                }
                state = theme;
                // A null theme means that no face was known, that the theme parameters were
                // missing, or that the latch wait was interrupted.
                if (state == null) {
                    view.onDismiss();
                } else {
                    // A theme whose up-progress is zero or negative opens at 60; a theme with 75
                    // opens at 75.
                    int progress = state.progress <= 0 ? 60 : state.progress;
                    applyIntensity(progress);
                    view.onProgressChanged(progress);
                }
            }
        })).start();
    }

    @Override
    public void applyIntensity(boolean finish, int... args) {
        // The finish flag is ignored, so every change is applied and republished at once.
        applyIntensity(args[0]);
    }

    @Override
    public void start() {
        // The stored theme is reloaded only when no individual makeup is selected and a theme
        // position is stored; -1 means no stored theme.
        if (!MakeupActiveChecker.hasAnyMakeupSelected() &&
                MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
            view.onReset();
            // The counter is read without being incremented. A later applyEffect still replaces
            // this load, but this load does not cancel one that is already running.
            final int generation = loadGeneration;
            new Thread(new ThemeLoader(facePoints, context, ThemeMaterial.getInstance(),
                    MakeupStatus.ThemeStatus.sCurSelectThemePos, new ThemeCallback() {
                @Override
                public void onThemeLoaded(ThemeState theme) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    state = theme;
                    // Unlike applyEffect, the restored theme is stored without applying intensity
                    // or moving the slider.
                    view.onDismiss();
                }
            })).start();
        }
        // When a reload was started, this line runs before the reload has added anything, so it
        // reflects the shared group as it was at that moment.
        view.onLoadingChanged(MakeupFilterGroup.InstanceHolder.get().getNonNullFilters().size() > 0);
    }

    @Override
    public void stop() {
    }

    /**
     * Receives the loaded ThemeState, or null on failure, on the main thread.
     */
    private interface ThemeCallback {
        void onThemeLoaded(ThemeState theme);
    }

    /**
     * A theme filter paired with its weight. For non-brow filters the weight is the intensity at
     * slider 100: the item's progress / 100 times a per-category factor, for example 1.3 for eye
     * colour or 0.15 for foundation.
     */
    private static class WeightedFilter {
        private final GPUImageFilter filter;
        private final float weight;

        private WeightedFilter(GPUImageFilter filter, float weight) {
            this.filter = filter;
            this.weight = weight;
        }
    }

    /**
     * A sticker whose alpha is its strength scaled by slider progress / 100.
     */
    private static class Adjustment {
        private StickerBase filter;
        private float strength;
    }

    /**
     * Everything one theme load produces: the starting slider value, the theme's own filter group,
     * the sticker session, the weighted filters and the sticker adjustments.
     */
    private static class ThemeState {
        private int progress;
        private final FacePointsFilterGroup filterGroup;
        private final StickerTouchManager session;
        private final List<WeightedFilter> entries;
        private final List<Adjustment> adjustments;

        private ThemeState(FacePointsFilterGroup filterGroup, StickerTouchManager session,
                           List<WeightedFilter> entries, List<Adjustment> adjustments) {
            this.filterGroup = filterGroup;
            this.session = session;
            this.entries = entries;
            this.adjustments = adjustments;
        }
    }

    /**
     * Builds one theme's filters on the thread it runs on and reports the filled ThemeState to the
     * callback through the main looper.
     */
    private static class ThemeLoader implements Runnable {
        private final FacePoints facePoints;
        private final Context context;
        private final ThemeMaterial repository;
        private final int themeIndex;
        private final ThemeCallback callback;
        /**
         * Created fresh in the constructor, so each loader fills its own state and its own filter
         * group.
         */
        private final ThemeState state;

        /**
         * Adds each theme category that is present to the shared group and to state. Bitmap-based
         * categories are added only when their resource files exist. Brow and pouch filters arrive
         * through callbacks, and the rest are created inline. The method returns false without
         * touching state when no faces are known or the theme parameters are missing.
         */
        private boolean loadTheme() {
            if (FaceInfoManager.getInstance().getFaces() == null) {
                return false;
            }
            ThemeParam themeParam = repository.getThemeParam(themeIndex);
            if (themeParam == null) { //主题素材错误
                return false;
            }

            // Kept as the starting slider value; applyEffect() replaces values of zero or below with 60.
            state.progress = themeParam.getUpProgress();

            // two asynchronously created filters plus the final count below
            final CountDownLatch latch = new CountDownLatch(3);
            // Filters are added to the shared group and to this load's own list; only the list is
            // copied into state.filterGroup once the wait ends.
            final MakeupFilterGroup group = MakeupFilterGroup.InstanceHolder.get();
            // The list is synchronized because the brow and pouch callbacks may add to it from
            // other threads. It is later used to pick this load's filters out of the shared group.
            final List<GPUImageFilter> loaded = Collections.synchronizedList(new ArrayList<GPUImageFilter>());


            //眉毛
            ThemeParam.EyebrowsBean eyebrows = themeParam.getEyebrows();
            // Each branch of this block counts the latch down once; without that, the await below
            // would never return.
            if (eyebrows != null) {
                BrowParam browParam = null;
                // Missing or malformed JSON only leaves browParam null, and a null browParam skips
                // the brow filter below.
                try {
                    String json = repository.getText(themeIndex, eyebrows.getParams_name());
                    browParam = JSON.parseObject(json, BrowParam.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The brow needs both its mask file and parsed parameters; otherwise the latch is
                // counted down with no brow filter.
                if (repository.isFileAvailable(themeIndex, eyebrows.getRes_name()) && browParam != null) {
                    final BrowParam param = browParam;
                    MakeupFilters.createBrowRemoval(facePoints, context, new MakeupFilters.FilterCallback<BrowFilter>() {
                        @Override
                        public void onFilterCreated(BrowFilter browFilter) {
                            // Runs whenever createBrowRemoval delivers the filter. The add to the group
                            // and the count down must stay the last steps.
                            browFilter.setColor(ColorUtils.parseGlColor(eyebrows.getColor(), 16));
                            // The mask bitmap is fetched later through the supplier instead of
                            // being loaded here.
                            browFilter.setMaskTask(new BitmapSupplier() {
                                @Override
                                public Bitmap getBitmap() {
                                    return repository.getBitmap(themeIndex, eyebrows.getRes_name());
                                }
                            });
                            browFilter.updateBrowPoints(param);
                            group.addFilter(browFilter);
                            loaded.add(browFilter);
                            // The brow weight is progress / 100. applyIntensity maps it between
                            // its own bounds instead of multiplying it.
                            state.entries.add(new WeightedFilter(browFilter, (eyebrows.getProgress() / 100.0f) * 1.0f));
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }


            //眼袋
            ThemeParam.EyebagBean eyeBag = themeParam.getEyebag();
            // Pouch removal is delivered through a callback like the brow. The else branch keeps
            // the latch count right when the theme has no eye-bag item.
            if (eyeBag != null) {
                MakeupFilters.createPouchRemoval(facePoints, context, new MakeupFilters.FilterCallback<PouchRemoveFilter>() {
                    @Override
                    public void onFilterCreated(PouchRemoveFilter pouchRemoveFilter) {
                        group.addFilter(pouchRemoveFilter);
                        loaded.add(pouchRemoveFilter);
                        state.entries.add(new WeightedFilter(pouchRemoveFilter,
                                (eyeBag.getProgress() / 100.0f) * 1.0f));
                        latch.countDown();
                    }
                });
            } else {
                latch.countDown();
            }

            //口红
            ThemeParam.LipcolorBean lip = themeParam.getLipcolor();
            if (lip != null) {
                // From here on, filters are created synchronously on this thread, before the final
                // count down.
                LipstickFilter lipstickFilter = MakeupFilters.createLipstick(facePoints, context);
                lipstickFilter.setLipstickColor(ColorUtils.parseGlColor(lip.getColor(), 16));
                group.addFilter(lipstickFilter);
                loaded.add(lipstickFilter);
                state.entries.add(new WeightedFilter(lipstickFilter, (lip.getProgress() / 100.0f) * 1.0f));
            }

            //眼线
            ThemeParam.EyelineBean eyeline = themeParam.getEyeline();
            // A bitmap-based item whose resource file is missing is skipped, and no error is
            // reported.
            if (eyeline != null && repository.isFileAvailable(themeIndex, eyeline.getRes_name())) {
                EyelineMakeupFilter eyelineMakeupFilter = MakeupFilters.createEyeline(facePoints, context);
                eyelineMakeupFilter.setTintColor(ColorUtils.parseGlColor(eyeline.getColor(), 16));
                eyelineMakeupFilter.setBitmapSource(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, eyeline.getRes_name());
                    }
                });
                group.addFilter(eyelineMakeupFilter);
                loaded.add(eyelineMakeupFilter);
                state.entries.add(new WeightedFilter(eyelineMakeupFilter, (eyeline.getProgress() / 100.0f) * 1.0f));
            }

            //眼影
            ThemeParam.EyeshadowBean eyeshadow = themeParam.getEyeshadow();
            if (eyeshadow != null && repository.isFileAvailable(themeIndex, eyeshadow.getRes_name())) {
                EyeshadowFilter eyeShadow = MakeupFilters.createEyeShadow(facePoints, context);
                eyeShadow.setBitmapSupplier(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, eyeshadow.getRes_name());
                    }
                });
                group.addFilter(eyeShadow);
                loaded.add(eyeShadow);
                state.entries.add(new WeightedFilter(eyeShadow, (eyeshadow.getProgress() / 100.0f) * 1.0f));
            }

            //睫毛
            ThemeParam.EyelashBean eyelash = themeParam.getEyelash();
            if (eyelash != null && repository.isFileAvailable(themeIndex, eyelash.getRes_name())) {
                EyelashFilter eyelashFilter = MakeupFilters.createEyelash(facePoints, context);
                eyelashFilter.setColor(ColorUtils.parseGlColor(eyelash.getColor(), 16));
                eyelashFilter.loadEyelashTexture(() -> repository.getBitmap(themeIndex, eyelash.getRes_name()));
                group.addFilter(eyelashFilter);
                loaded.add(eyelashFilter);
                state.entries.add(new WeightedFilter(eyelashFilter, (eyelash.getProgress() / 100.0f) * 1.0f));
            }

            //粉底
            ThemeParam.FoundationBean foundation = themeParam.getFoundation();
            if (foundation != null) {
                FoundationFilter smearFoundation = MakeupFilters.createSmearFoundation(facePoints, context);
                smearFoundation.setFoundationColor(ColorUtils.parseGlColor(foundation.getColor(), 16));
                group.addFilter(smearFoundation);
                loaded.add(smearFoundation);
                // Foundation has a low factor: progress 100 gives weight 0.15, so slider 100 sets
                // intensity 0.15.
                state.entries.add(new WeightedFilter(smearFoundation, (foundation.getProgress() / 100.0f) * 0.15f));
            }

            //美瞳
            ThemeParam.EyecolorBean eyecolor = themeParam.getEyecolor();
            if (eyecolor != null && repository.isFileAvailable(themeIndex, eyecolor.getRes_name())) {
                // Eye colour has the largest factor, 1.3, so progress 50 gives weight 0.65.
                EyeContactFilter eyeContactFilter = MakeupFilters.createFoundation(facePoints, context);
                eyeContactFilter.setRightSource(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, eyecolor.getRes_name());
                    }
                });
                group.addFilter(eyeContactFilter);
                loaded.add(eyeContactFilter);
                state.entries.add(new WeightedFilter(eyeContactFilter, (eyecolor.getProgress() / 100.0f) * 1.3f));
            }

            //腮红
            ThemeParam.BlushBean blush = themeParam.getBlush();
            if (blush != null && repository.isFileAvailable(themeIndex, blush.getRes_name())) {
                BlushFilter blushFilter = MakeupFilters.createBlush(facePoints, context);
                blushFilter.setBlushColor(ColorUtils.parseGlColor(blush.getColor(), 16));
                blushFilter.setBlushBitmapSource(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, blush.getRes_name());
                    }
                });
                group.addFilter(blushFilter);
                loaded.add(blushFilter);
                state.entries.add(new WeightedFilter(blushFilter, (blush.getProgress() / 100.0f) * 1.0f));
            }

            //头发颜色
            ThemeParam.HaircolorBean haircolor = themeParam.getHaircolor();
            if (haircolor != null) {
                // Hair colour joins the groups but gets no WeightedFilter, so the slider never
                // changes it.
                HairColorFilter hairColorFilter = MakeupFilters.createHairColor(context);
                hairColorFilter.setHairColor(ColorUtils.parseGlColor(haircolor.getColor(), 16));
                group.addFilter(hairColorFilter);
                loaded.add(hairColorFilter);
            }

            //立体
            ThemeParam.ContourBean contourBean = themeParam.getContour();
            // Contour needs both the contour file and the highlight file.
            if (contourBean != null && (repository.isFileAvailable(themeIndex, contourBean.getContour_name()))
                    && repository.isFileAvailable(themeIndex, contourBean.getHighlight_name())) {
                StereoFaceFilter smoothingFilter = MakeupFilters.createSmoothing(facePoints, context);
                smoothingFilter.setContourTextureSource(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, contourBean.getContour_name());
                    }
                });
                smoothingFilter.setHighlightTextureSource(new BitmapSupplier() {
                    @Override
                    public Bitmap getBitmap() {
                        return repository.getBitmap(themeIndex, contourBean.getHighlight_name());
                    }
                });
                group.addFilter(smoothingFilter);
                loaded.add(smoothingFilter);
                state.entries.add(new WeightedFilter(smoothingFilter, (contourBean.getProgress() / 100.0f) * 0.7f));
            }

            //鼻影
            ThemeParam.NoseshadowBean noseshadow = themeParam.getNoseshadow();
            // Nose shadow, teeth whitening and de-gloss use the factors 0.11, 0.35 and 0.34; for
            // example, nose-shadow progress 100 gives weight 0.11.
            if (noseshadow != null) {
                FaceRatioFilter noseShadow = MakeupFilters.createNoseShadow(facePoints, context);
                group.addFilter(noseShadow);
                loaded.add(noseShadow);
                state.entries.add(new WeightedFilter(noseShadow, (noseshadow.getProgress() / 100.0f) * 0.11f));
            }

            //牙齿美白
            ThemeParam.TeethBean teeth = themeParam.getTeeth();
            if (teeth != null) {
                SmoothFilter whiteTeeth = MakeupFilters.createWhiteTeeth(facePoints, context);
                group.addFilter(whiteTeeth);
                loaded.add(whiteTeeth);
                state.entries.add(new WeightedFilter(whiteTeeth, (teeth.getProgress() / 100.0f) * 0.35f));
            }

            //去油光
            ThemeParam.OilfreeBean oilfree = themeParam.getOilfree();
            if (oilfree != null) {
                SkinColorFilter deGloss = MakeupFilters.createDegloss(facePoints, context);
                group.addFilter(deGloss);
                loaded.add(deGloss);
                state.entries.add(new WeightedFilter(deGloss, (oilfree.getProgress() / 100.0f) * 0.34f));
            }


            //上眼皮
            ThemeParam.EyelidBean eyelid = themeParam.getEyelid();
            if (eyelid != null && repository.isFileAvailable(themeIndex, eyelid.getRes_name())) {
                EyelidWarpFilter eyelidWarpFilter = MakeupFilters.createEyelid(facePoints, context);
                eyelidWarpFilter.setBitmapProvider(() -> repository.getBitmap(themeIndex, eyelid.getRes_name()));
                group.addFilter(eyelidWarpFilter);
                loaded.add(eyelidWarpFilter);
                state.entries.add(new WeightedFilter(eyelidWarpFilter, (eyelid.getProgress() / 100.0f) * 1.0f));
            }

            // This third count is released only after every synchronous filter has been added.
            latch.countDown();
            try {
                // Blocks this loader thread until the brow and pouch slots have also counted down.
                latch.await();
                // Copies only the filters this load created, in the shared group's slot order.
                for (GPUImageFilter filter : group.getFilters()) {
                    // Filters already in the shared group from elsewhere are left out of this
                    // theme's group.
                    if (loaded.contains(filter)) {
                        state.filterGroup.addFilter(filter);
                    }
                }
                return true;
            } catch (InterruptedException e) {
                // An interrupted wait falls through to false, so the callback receives null.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void run() {
            // Loading runs on the calling thread; only the callback is moved to the main looper.
            final boolean success = loadTheme();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onThemeLoaded(state);
                        } else {
                            callback.onThemeLoaded(null);
                        }
                    }
                });
            }
        }

        private ThemeLoader(FacePoints facePoints, Context context, ThemeMaterial repository, int
                themeIndex, ThemeCallback callback) {
            this.facePoints = facePoints;
            this.context = context;
            this.repository = repository;
            this.themeIndex = themeIndex;
            this.callback = callback;
            // The theme group starts empty and is filled only after the latch wait in loadTheme.
            FacePointsFilterGroup facePointsFilterGroup =
                    new FacePointsFilterGroup(new ArrayList<GPUImageFilter>());
            // The session is obtained from StickerTouchManager.getInstance rather than constructed
            // here.
            StickerTouchManager session = StickerTouchManager.getInstance(context);
            List<WeightedFilter> entries = new ArrayList<>();
            List<Adjustment> adjustments = new ArrayList<>();
            this.state = new ThemeState(facePointsFilterGroup, session, entries, adjustments);
        }
    }
}
