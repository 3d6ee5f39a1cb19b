/*
 * Controls skin smoothing. start finds the shared smooth filter, or creates one at the stored
 * face-shrink level over 100 and adds it to the chain. applyIntensity stores the slider value and
 * sets the level through mapProgress, and reset restores the default level. reset needs start to
 * have run first.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.data.ShrinkDefaults;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SmoothFilter;

public class SkinSmoothController implements GestureController {
    private FilterChainManager filterGroup;
    private SmoothFilter smoothFilter;

    public SkinSmoothController(Context context, ThumbActionListener view) {
    }

    @Override
    public void applyEffect(boolean withAnim, int ... args) {
    }

    public void reset() {
        ShrinkDefaults.resetDefaults();
        // The default is divided by 100, so a stored 40 gives a level of 0.4.
        smoothFilter.setLevel(ShrinkDefaults.faceShrink/100F);
    }

    @Override
    public void applyIntensity(boolean withAnim, int ... args) {
        if (smoothFilter != null) {
            ShrinkDefaults.faceShrink = args[0];
            // The raw value is stored, so a later start that creates a filter uses it divided by
            // 100.
            smoothFilter.setLevel(GeometryUtil.mapProgress(args[0], 0F, 1F));
        }
    }

    @Override
    public void start() {
        filterGroup = FilterChainManager.InstanceHolder.getInstance();
        // A filter already in the chain keeps its current level rather than being reset from the
        // stored value.
        smoothFilter = (SmoothFilter) filterGroup.getFilter(SmoothFilter.class);
        if (smoothFilter == null) {
            smoothFilter = new SmoothFilter();
            smoothFilter.setLevel(ShrinkDefaults.faceShrink/100F);
            FilterChainManager.InstanceHolder.getInstance().updateFilter(smoothFilter);
        }
    }

    @Override
    public void stop() {

    }
}
