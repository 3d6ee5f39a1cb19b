/*
 * Applies a makeup theme by id. Each selection resets the data defaults and clears the special
 * filters. A background thread then builds brow, lipstick, eyeline, eyeshadow, eyelash and blush
 * filters from the theme's material, adds them to the shared chain and hands the list back on the
 * main looper. A static generation counter tags each load, so only the newest selection is
 * applied: older loads skip building or are dropped in the callback. An accepted result is set to
 * progress 50 before the render chain reloads, and applyIntensity later rescales each stored
 * filter from its theme strength.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import meltavik.best.libfacestickercamera.brow.BrowFilter;
import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.EyelashFilter;
import meltavik.best.libfacestickercamera.brow.EyelineFilter;
import meltavik.best.libfacestickercamera.brow.EyeshadowFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.brow.LipstickFilter;
import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.ChinDefaults;
import meltavik.best.libfacestickercamera.data.ColorDefaults;
import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.DefaultsN;
import meltavik.best.libfacestickercamera.data.DefaultsO;
import meltavik.best.libfacestickercamera.data.DefaultsP;
import meltavik.best.libfacestickercamera.data.DefaultsQ;
import meltavik.best.libfacestickercamera.data.DefaultsS;
import meltavik.best.libfacestickercamera.data.DefaultsT;
import meltavik.best.libfacestickercamera.data.DefaultsU;
import meltavik.best.libfacestickercamera.data.DefaultsY;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.FilterDefaultsF;
import meltavik.best.libfacestickercamera.data.FilterDefaultsG;
import meltavik.best.libfacestickercamera.data.GenderDefaults;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.SlimDefaults;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.ColorUtils;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MakeupController implements GestureController {
    private final Context context;
    private final ThumbActionListener view;
    private MakeupResult result;
    /**
     * Shared by all instances. It is both the generation counter and the lock that keeps chain
     * clearing and theme building from interleaving.
     */
    private static final AtomicInteger LOAD_GENERATION = new AtomicInteger();

    public MakeupController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void applyEffect(boolean withAnim, int ... args) {
        // The panel is shown before any work. A null load result later hides it again.
        view.onPanelShown();
        final int token;
        synchronized (LOAD_GENERATION) {
            // Incrementing and clearing under the same lock means clearing cannot run while a
            // loader is building under that lock. A loader that takes the lock afterwards sees a
            // newer generation and builds nothing.
            token = LOAD_GENERATION.incrementAndGet();
            FilterChainManager.InstanceHolder.getInstance().removeSpecialFilters();
        }
        // Runs for every selection, including -1, so values held in these modules are lost
        // whenever a theme is picked or cleared.
        resetDataModules();
        // -1 means no theme. Only the render chain is reloaded, with the view passed along so it
        // is told when that finishes.
        if (args[0] == -1) {
            RenderManager.getInstance().reloadFilterChainThen(view);
            return;
        }
        // The theme is loaded off the main thread; the callback runs on the main looper.
        new Thread(new MakeupLoader(context, args[0], new MakeupCallback() {
            @Override
            public void onLoaded(MakeupResult result) {
                // The token was captured by this call. Any later applyEffect raises the counter,
                // so a stale result returns without touching result or the view.
                if (token != LOAD_GENERATION.get()) {
                    return;
                }
                MakeupController.this.result = result;
                // Null means the theme was missing or the load was superseded before building.
                if (MakeupController.this.result == null) {
                    view.onPanelHidden();
                } else {
                    // Starting at 50 halves each non-brow strength before the reload; for example,
                    // a stored 0.8 becomes 0.4.
                    applyMakeupProgress(50);
                    RenderManager.getInstance().reloadFilterChainThen(view);
                }
            }
        })).start();
    }

    /**
     * Resets each data defaults module so that no setting from an earlier theme or panel carries
     * into the new one.
     */
    private void resetDataModules() {
        DefaultsO.resetDefaults();
        SlimDefaults.resetDefaults();
        BrightDefaults.resetDefaults();
        ContourDefaults.resetDefaults();
        NoseDefaults.resetDefaults();
        ColorDefaults.resetDefaults();
        SkinDefaults.resetDefaults();
        GenderDefaults.resetDefaults();
        DefaultsP.resetDefaults();
        DefaultsT.resetDefaults();
        FilterDefaultsF.resetDefaults();
        DefaultsY.resetDefaults();

        EyeDefaults.resetDefaults();
        LipDefaults.resetDefaults();
        ChinDefaults.resetDefaults();
        DefaultsU.resetDefaults();
        DefaultsN.resetDefaults();
        DefaultsQ.resetDefaults();
        DefaultsS.resetDefaults();
        FilterDefaultsG.resetDefaults();
    }

    @Override
    public void applyIntensity(boolean withAnim, int ... args) {
        // args[0] goes straight to applyMakeupProgress, which works on the result from the last
        // accepted load.
        applyMakeupProgress(args[0]);
    }

    @Override
    public void stop() {
    }

    /**
     * Reports progress to the view, then rescales every IntensityCallback entry from its stored
     * strength. For example, a stored 0.6 at progress 25 gives 0.6 * 0.25 = 0.15. Brow entries
     * instead pass half and all of their stored strength as the bounds to mapProgress. Filters
     * that are not IntensityCallback keep the value set at load. With no result, only the view is
     * updated.
     */
    private void applyMakeupProgress(int progress) {
        if (view != null) {
            view.onItemProgress(progress);
        }
        if (result != null) {
            for (FilterEntry filter : result.filters) {
                if (filter.filter instanceof IntensityCallback) {
                    ((IntensityCallback) filter.filter).setIntensity(filter.filter instanceof BrowFilter ? GeometryUtil.mapProgress(progress, filter.progress * 0.5f, filter.progress) : filter.progress * (progress / 100f));
                }
            }
        }
    }

    /**
     * Called on the main looper with the built result, or with null when nothing was built.
     */
    private interface MakeupCallback {
        void onLoaded(MakeupResult result);
    }

    /**
     * Builds the filters off the main thread into its own result, then posts the outcome to the
     * main looper. It copies the generation in its constructor, so it must be created after
     * applyEffect has raised the counter.
     */
    private static class MakeupLoader implements Runnable {
        private final Context context;
        private final int themeId;
        private final MakeupCallback callback;
        /**
         * Filled by applyTheme and handed to the callback only when applyTheme returned true.
         */
        private final MakeupResult result;
        private final int token;

        @Override
        public void run() {
            final boolean result;
            synchronized (LOAD_GENERATION) {
                // The && short-circuits, so applyTheme is never called for a stale token, and the
                // chain is left alone.
                result = token == LOAD_GENERATION.get() && applyTheme();
            }
            if (callback != null) {
                // A post is made in both cases; a false outcome reports null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onLoaded(MakeupLoader.this.result);
                        } else {
                            callback.onLoaded(null);
                        }
                    }
                });
            }
        }

        private boolean applyTheme() {
            // A missing theme returns false, which the callback sees as a null result.
            ThemeParam theme = ThemeMaterial.getInstance().getThemeParam(themeId);
            if (theme == null)
                return false;
            FilterChainManager filterGroup = FilterChainManager.InstanceHolder.getInstance();
            ThemeParam.EyebrowsBean eyebrows = theme.getEyebrows();
            if (eyebrows != null) {
                BrowParam browParam = null;
                try {
                    // A parse failure is printed and leaves browParam null, which skips the brow
                    // filters below.
                    browParam = JSON.parseObject(ThemeMaterial.getInstance().getText(themeId, eyebrows.getParams_name()), BrowParam.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (ThemeMaterial.getInstance().isFileAvailable(themeId, eyebrows.getRes_name()) && browParam != null) {
                    // Brows need both the texture file and parsed parameters. A narrow-brow filter
                    // goes into the chain first, then the colored brow filter.
                    filterGroup.updateFilter(FilterFactory.createNarrowBrowFilter(context));
                    BrowFilter browFilter = FilterFactory.createBrowFilter(context);
                    // Color strings are parsed with radix 16 by parseGlColor.
                    browFilter.setColor(ColorUtils.parseGlColor(eyebrows.getColor(), 16));
                    // The texture is given as a lambda over the theme material rather than as a
                    // loaded bitmap.
                    browFilter.loadTexture(() -> ThemeMaterial.getInstance().getBitmap(themeId, eyebrows.getRes_name()));
                    browFilter.applyBrowParam(browParam);
                    // The initial alpha is the theme progress over 100, so 80 gives 0.8. The same
                    // fraction goes into the entry as the base that applyMakeupProgress maps
                    // between half and full.
                    browFilter.setAlpha(1.00F * (eyebrows.getProgress() / 100f));
                    filterGroup.updateFilter(browFilter);
                    result.filters.add(new FilterEntry(browFilter, (eyebrows.getProgress() / 100f) * 1F));
                }
            }
            ThemeParam.LipcolorBean lipcolor = theme.getLipcolor();
            // Lipstick uses no texture file, so it is added whenever the theme has a lipcolor
            // section.
            if (lipcolor != null) {
                LipstickFilter lipstickFilter = FilterFactory.createLipstickFilter(context);
                lipstickFilter.setLipColor(ColorUtils.parseGlColor(lipcolor.getColor(), 16));
                lipstickFilter.setAlpha(1F * (lipcolor.getProgress() / 100F));
                filterGroup.updateFilter(lipstickFilter);
                result.filters.add(new FilterEntry(lipstickFilter, lipcolor.getProgress() / 100F * 1.0F));
            }
            final ThemeParam.EyelineBean eyeline = theme.getEyeline();
            // Eyeline, eyeshadow, eyelash and blush each need their resource file. A missing file
            // skips only that part.
            if (eyeline != null && ThemeMaterial.getInstance().isFileAvailable(themeId, eyeline.getRes_name())) {
                EyelineFilter eyelineFilter = FilterFactory.createEyelineFilter(context);
                eyelineFilter.setColor(ColorUtils.parseGlColor(eyeline.getColor(), 16));
                eyelineFilter.setBitmapSource(() -> ThemeMaterial.getInstance().getBitmap(themeId, eyeline.getRes_name()));
                eyelineFilter.setMixCoef(1F * (eyeline.getProgress() / 100F));
                filterGroup.updateFilter(eyelineFilter);
                result.filters.add(new FilterEntry(eyelineFilter, eyeline.getProgress() / 100F * 1.0F));
            }
            final ThemeParam.EyeshadowBean eyeshadow = theme.getEyeshadow();
            if (eyeshadow != null && ThemeMaterial.getInstance().isFileAvailable(themeId, eyeshadow.getRes_name())) {
                EyeshadowFilter eyeshadowFilter = FilterFactory.createEyeshadowFilter(context);
                eyeshadowFilter.setBitmapSource(() -> ThemeMaterial.getInstance().getBitmap(themeId, eyeshadow.getRes_name()));
                eyeshadowFilter.setMixCoef(1F * (eyeshadow.getProgress() / 100F));
                filterGroup.updateFilter(eyeshadowFilter);
                result.filters.add(new FilterEntry(eyeshadowFilter, eyeshadow.getProgress() / 100F * 1.0F));
            }
            final ThemeParam.EyelashBean eyelash = theme.getEyelash();
            if (eyelash != null && ThemeMaterial.getInstance().isFileAvailable(themeId, eyelash.getRes_name())) {
                EyelashFilter eyelashFilter = FilterFactory.createEyelashFilter(context);
                eyelashFilter.setColor(ColorUtils.parseGlColor(eyelash.getColor(), 16));
                eyelashFilter.setMaskSource(() -> ThemeMaterial.getInstance().getBitmap(themeId, eyelash.getRes_name()));
                eyelashFilter.setMixCoef(1F * (eyelash.getProgress() / 100F));
                filterGroup.updateFilter(eyelashFilter);
                result.filters.add(new FilterEntry(eyelashFilter, eyelash.getProgress() / 100F * 1.0F));
            }
            final ThemeParam.BlushBean blush = theme.getBlush();
            if (blush != null && ThemeMaterial.getInstance().isFileAvailable(themeId, blush.getRes_name())) {
                BlushFilter blushFilter = FilterFactory.createBlushFilter(context);
                blushFilter.setColorRGB(ColorUtils.parseGlColor(blush.getColor(), 16));
                blushFilter.setBlushBitmap(() -> ThemeMaterial.getInstance().getBitmap(themeId, blush.getRes_name()));
                blushFilter.setMixCoef(1F * (blush.getProgress() / 100F));
                filterGroup.updateFilter(blushFilter);
                result.filters.add(new FilterEntry(blushFilter, blush.getProgress() / 100F * 1.0F));
            }
            // Returns true even when no part was added, which gives an empty filter list and a
            // result that only reports progress.
            return true;
        }

        private MakeupLoader(Context context, int themeId, MakeupCallback callback) {
            this.context = context;
            this.themeId = themeId;
            this.callback = callback;
            // applyEffect has already incremented the counter, so this copy equals the token
            // captured by the callback.
            this.token = LOAD_GENERATION.get();
            this.result = new MakeupResult(new ArrayList<FilterEntry>(), new ArrayList<Object>());
        }
    }

    /**
     * Pairs a built filter with its theme strength as a fraction, for example 0.6 for a progress
     * of 60.
     */
    private static class FilterEntry {
        private final GPUDrawFilter filter;
        private final float progress;

        private FilterEntry(GPUDrawFilter filter, float progress) {
            this.filter = filter;
            this.progress = progress;
        }
    }

    private static class MakeupResult {
        /**
         * Filled on the loader thread and read on the main thread only after the callback is
         * posted.
         */
        private final List<FilterEntry> filters;

        private MakeupResult(List<FilterEntry> filters, List<Object> filters2) {
            this.filters = filters;
        }
    }
}
