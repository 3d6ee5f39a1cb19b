/*
 * Base panel for one makeup option: a horizontal thumbnail list, an optional color list and up to
 * two seek bars, all inflated through one binding. Subclasses supply the data through getter
 * hooks. A progress of -1 means that slider is not used, and a null color source means there is no
 * color list. The constructor calls initData and then initViews, so the hooks run before the field
 * initializers and constructor body of any subclass. Selecting thumbnail 0 hides the sliders and
 * colors; any other position shows them again through updateSliders and refreshProgress.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.databinding.MakeupPanelBinding;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.adapter.ColorListAdapter;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.stats.SlideViewAnimator;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

import java.util.HashMap;
import java.util.Map;

abstract class SeekBarRecyclerPanelView extends FrameLayout
        implements ColorListAdapter.OnColorClickListener, HairStyleAdapter.OnItemClickListener {

    /**
     * Set by bindController; null until that call.
     */
    protected GestureController makeupController;
    protected HairStyleAdapter hairStyleAdapter;
    protected ColorListAdapter colorAdapter;
    protected MakeupPanelBinding binding;
    /**
     * Receives progress forwarded by onProgress; when it is null, progress is dropped.
     */
    public HairStyleAdapter.OnProgressListener progressListener;

    public SeekBarRecyclerPanelView(Context context) {
        super(context);
        // initData runs first so that whatever it prepares is ready when initViews queries the
        // getter hooks.
        initData();
        initViews();
    }

    protected void initData() {
    }

    protected void initViews() {
        // The layout is attached to this view, so every binding field refers to a child of this
        // panel.
        this.binding = MakeupPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // With the default -1 the top slider gets no listener and keeps the progress set in the
        // layout.
        if (getTopSeekBarProgress() > -1) {
            binding.topSeekBar.setProgress(getTopSeekBarProgress());
            binding.topProgressText.setText(String.valueOf(getTopSeekBarProgress()));
            binding.topSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // isShown is also false before the panel is attached to a window, so a value
                    // set while the bar is hidden or off screen updates neither the label nor
                    // onTopProgressChanged.
                    if (binding.topSeekBar.isShown()) {
                        binding.topProgressText.setText(String.valueOf(progress));
                        onTopProgressChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (getBottomSeekBarProgress() > -1) {
            binding.bottomSeekBar.setProgress(getBottomSeekBarProgress());
            binding.bottomProgressText.setText(String.valueOf(getBottomSeekBarProgress()));
            binding.bottomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Uses the same guard as the top bar, so hidden bottom-bar changes do not
                    // reach onBottomProgressChanged.
                    if (binding.bottomSeekBar.isShown()) {
                        binding.bottomProgressText.setText(String.valueOf(progress));
                        onBottomProgressChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        ((SimpleItemAnimator) binding.thumbList.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.thumbList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The thumbnail items come from getBaseRes, and this panel receives their clicks through
        // onItemClick.
        hairStyleAdapter = new HairStyleAdapter(getContext(), R.layout.item_download_thumb_list, getBaseRes());
        binding.thumbList.setAdapter(hairStyleAdapter);
        hairStyleAdapter.setOnItemClickListener(this);
        // Without a color source no color adapter is created and colorAdapter stays null.
        if (getColorsRes() != null) {
            ((SimpleItemAnimator) binding.colorList.getItemAnimator()).setSupportsChangeAnimations(false);
            binding.colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            colorAdapter = new ColorListAdapter(getContext(), getColorsRes());
            colorAdapter.setSelectedPosition(getColorSelectedPos());
            binding.colorList.setAdapter(colorAdapter);
            // Scrolls so that the preselected color is in view when the panel opens.
            binding.colorList.scrollToPosition(getColorSelectedPos());
            colorAdapter.setOnColorClickListener(this);
        }

        // A thumb position of -1 means nothing is applied yet. Item 0 is then highlighted and the
        // sliders and colors are hidden, the same state onItemClick produces for position 0.
        if (getThumbSelectedPos() == -1) {
            onNoThumbSelected();
            // INVISIBLE rather than GONE keeps each control's space, so the layout does not shift
            // when updateSliders shows it again.
            binding.colorList.setVisibility(View.INVISIBLE);
            binding.topSeekBar.setVisibility(View.INVISIBLE);
            binding.topProgressText.setVisibility(View.INVISIBLE);
            binding.bottomSeekBar.setVisibility(View.INVISIBLE);
            binding.bottomProgressText.setVisibility(View.INVISIBLE);
            hairStyleAdapter.setSelected(0);
            binding.thumbList.scrollToPosition(0);
        } else {
            hairStyleAdapter.setSelected(getThumbSelectedPos());
            binding.thumbList.scrollToPosition(getThumbSelectedPos());
            updateSliders();
        }
    }

    protected void onNoThumbSelected() {
    }

    /**
     * Logs one event named by label whose single parameter appends the current thumb position in
     * parentheses. For example, label "Color", value "red" and position 3 give the parameter Color
     * = "red(3)".
     */
    protected void reportEvent(String label, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(label, value + "(" + getThumbSelectedPos() + ")");
        FlurryAgent.logEvent(label, params);
    }

    /**
     * Shows each slider in use and slides up the color list, only for those not already shown,
     * then pushes the current values. Showing the bars first lets their isShown-guarded listeners
     * pass the values on during refreshProgress.
     */
    private void updateSliders() {
        if (getTopSeekBarProgress() > -1 && !binding.topSeekBar.isShown()) {
            binding.topSeekBar.setVisibility(View.VISIBLE);
            binding.topProgressText.setVisibility(View.VISIBLE);
        }
        if (getBottomSeekBarProgress() > -1 && !binding.bottomSeekBar.isShown()) {
            binding.bottomSeekBar.setVisibility(View.VISIBLE);
            binding.bottomProgressText.setVisibility(View.VISIBLE);
        }
        if (getColorsRes() != null && !binding.colorList.isShown()) {
            SlideViewAnimator.showSlideUpUnblockTouch(binding.colorList, binding.colorListBackground);
        }
        refreshProgress();
    }

    /**
     * Sets the sliders that exist, and their labels, to the current getTopSeekBarProgress and
     * getBottomSeekBarProgress. A slider that is showing reports a changed value on to
     * onTopProgressChanged or onBottomProgressChanged.
     */
    protected void refreshProgress() {
        if (getTopSeekBarProgress() > -1) {
            binding.topSeekBar.setProgress(getTopSeekBarProgress());
            binding.topProgressText.setText(String.valueOf(getTopSeekBarProgress()));
        }
        if (getBottomSeekBarProgress() > -1) {
            binding.bottomSeekBar.setProgress(getBottomSeekBarProgress());
            binding.bottomProgressText.setText(String.valueOf(getBottomSeekBarProgress()));
        }
    }

    protected int getColorSelectedPos() {
        return -1;
    }

    /**
     * Applied thumbnail index, or -1 for none; read in initViews and reportEvent.
     */
    abstract int getThumbSelectedPos();

    protected int getTopSeekBarProgress() {
        return -1;
    }

    /**
     * Subclasses without a bottom slider must return -1 here, because any other value makes the
     * bar visible and wired.
     */
    protected abstract int getBottomSeekBarProgress();

    protected void onTopProgressChanged(int progress) {
    }

    protected void onBottomProgressChanged(int progress) {
    }

    /**
     * Called once during initViews, before the subclass constructor body has run.
     */
    abstract MakeupMaterial getBaseRes();

    /**
     * A non-null result enables the color list; it is read in initViews and on each updateSliders
     * call.
     */
    protected ColorSource getColorsRes() {
        return null;
    }

    @Override
    public void onProgress(int progress, int max) {
        if (progressListener != null) {
            progressListener.onProgress(progress, max);
        }
    }

    @Override
    public void onColorSelected(int position) {
        colorAdapter.setSelectedPosition(position);
    }

    @Override
    public void onItemClick(int position, String path) {
        hairStyleAdapter.setSelected(position);
        // Position 0 acts as the empty entry: the sliders are hidden and the color list slides
        // away.
        if (position == 0) {
            binding.topSeekBar.setVisibility(View.INVISIBLE);
            binding.topProgressText.setVisibility(View.INVISIBLE);
            binding.bottomSeekBar.setVisibility(View.INVISIBLE);
            binding.bottomProgressText.setVisibility(View.INVISIBLE);
            // The hide animation runs only while the list is on screen, so repeated taps on item 0
            // do not replay it.
            if (binding.colorList.isShown()) {
                SlideViewAnimator.hideSlideUpBlockTouch(binding.colorList, binding.colorListBackground);
            }
        } else {
            updateSliders();
        }
    }

    public void setOnClickDownloadADProgressListener(HairStyleAdapter.OnProgressListener listener) {
        progressListener = listener;
    }

    public void bindController(GestureController controller) {
        this.makeupController = controller;
    }
}
