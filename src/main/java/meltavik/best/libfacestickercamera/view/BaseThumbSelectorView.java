/*
 * A base panel view that inflates a layout with a horizontal thumbnail list, an optional
 * horizontal color list and a seek bar, and switches between the color list and the seek bar as
 * thumbnails are tapped. Subclasses supply the data through the abstract and overridable getters,
 * which initViews reads once while the base constructor runs, after the preInit hook. Thumbnail
 * taps arrive through onItemClick and color taps through onColorSelected, both registered on the
 * adapters. Download progress from the thumbnail adapter goes on to an optional external listener,
 * and seek bar moves reach subclasses through onSeekProgressChanged.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import meltavik.best.libfacestickercamera.binding.BlushPopviewBinding;

import com.obvivex.libmakeup.R;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.adapter.ColorListAdapter;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.stats.SlideViewAnimator;

import java.util.HashMap;
import java.util.Map;

abstract class BaseThumbSelectorView extends FrameLayout implements ColorListAdapter.OnColorClickListener, HairStyleAdapter.OnItemClickListener {
    protected BlushPopviewBinding binding;
    protected HairStyleAdapter thumbAdapter;
    protected ColorListAdapter colorAdapter;

    /**
     * Stays -1 until a subclass sets it. While it is -1, tapping any non-zero thumbnail shows the
     * seek bar; once set, re-tapping the current thumbnail flips it between 0 and 1 in
     * onItemClick.
     */
    private int clickCurrentItemNum = -1;    //点击每次当前item记录  1  颜色  0 seekbar

    public HairStyleAdapter.OnProgressListener downloadAdListener;

    @Override
    public void onColorSelected(final int pos) {
        // Only updates the highlight; colorAdapter exists only when getColorsRes returned non-null
        // in initViews.
        colorAdapter.setSelectedPosition(pos);
    }

    protected GestureController callback;

    public BaseThumbSelectorView(Context context) {
        super(context);
        // Runs before initViews so a subclass hook executes before any getter is read; both run
        // inside the super constructor, before the subclass's own field initializers.
        preInit();
        initViews();
    }

    public void setCallback(GestureController callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int position, int progress) {
        // Relays download progress reported by the thumbnail adapter; it is dropped when no
        // listener has been set.
        if (downloadAdListener != null) {
            downloadAdListener.onProgress(position, progress);
        }
    }

    @Override
    public void onItemClick(int position, String typePatterns) {
        thumbAdapter.setSelected(position);
        // Position 0 is the entry initViews highlights when nothing is chosen, so tapping it hides
        // both the seek bar and the color list.
        if (position == 0) {
            binding.seekBar.setVisibility(INVISIBLE);
            if (binding.colorRecyclerview.isShown()) {
                SlideViewAnimator.hideSlideDown(binding.colorRecyclerview);
            }
        } else {
            if (getClickCurrentItemNum() != -1) {
                // Re-tapping the item the subclass reports as selected toggles the controls: in
                // state 0 the seek bar appears and the state becomes 1, in state 1 the color list
                // slides up and the state becomes 0. A different item always opens the color list.
                if (getThumbSelectedPos() == position) {
                    switch (getClickCurrentItemNum()) {
                        case 0:
                            binding.seekBar.setVisibility(VISIBLE);
                            SlideViewAnimator.hideSlideDown(binding.colorRecyclerview);
                            setClickCurrentItemNum(1);
                            break;
                        case 1:
                            binding.seekBar.setVisibility(INVISIBLE);
                            SlideViewAnimator.showSlideUp(binding.colorRecyclerview);
                            setClickCurrentItemNum(0);
                            break;
                    }
                } else {
                    binding.seekBar.setVisibility(INVISIBLE);
                    SlideViewAnimator.showSlideUp(binding.colorRecyclerview);
                }
            } else {
                // Without toggle state, every non-zero selection shows the seek bar and hides the
                // colors.
                binding.seekBar.setVisibility(VISIBLE);
                SlideViewAnimator.hideSlideDown(binding.colorRecyclerview);
            }
        }
    }

    protected void initViews() {
        binding = BlushPopviewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // A negative progress from the subclass leaves the seek bar without a listener. The
        // initial progress is set before the listener is attached, so it does not trigger
        // onSeekProgressChanged.
        if (getSeekBarProgress() > -1) {
            binding.seekBar.setProgress(getSeekBarProgress());
            binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Changes made while the bar is hidden are not forwarded.
                    if (binding.seekBar.isShown()) {
                        onSeekProgressChanged(i);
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

        ((SimpleItemAnimator) binding.thumbRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast above turns off change animations so that setSelected re-binds an item without
        // the default cross-fade; it relies on the list's item animator being a
        // SimpleItemAnimator.
        binding.thumbRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new HairStyleAdapter(getContext(), R.layout.item_download_thumb_list, getBaseRes());
        binding.thumbRecyclerview.setAdapter(thumbAdapter);
        thumbAdapter.setOnItemClickListener(this);

        // Without a color source the color list gets no adapter and colorAdapter stays null.
        if (getColorsRes() != null) {
            ((SimpleItemAnimator) binding.colorRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
            binding.colorRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            colorAdapter = new ColorListAdapter(getContext(), getColorsRes());
            // Restores the subclass's chosen color and scrolls it into view.
            colorAdapter.setSelectedPosition(getColorSelectedPos());
            binding.colorRecyclerview.setAdapter(colorAdapter);
            binding.colorRecyclerview.scrollToPosition(getColorSelectedPos());
            colorAdapter.setOnColorClickListener(this);
        }

        // With no saved thumbnail, the subclass hook runs, both controls are hidden and item 0 is
        // highlighted. Otherwise the saved item is highlighted and scrolled to, and the controls
        // keep their layout visibility.
        if (getThumbSelectedPos() == -1) {
            onNoSelection();
            binding.colorRecyclerview.setVisibility(INVISIBLE);
            binding.seekBar.setVisibility(INVISIBLE);
            thumbAdapter.setSelected(0);
            binding.thumbRecyclerview.scrollToPosition(0);
        } else {
            thumbAdapter.setSelected(getThumbSelectedPos());
            binding.thumbRecyclerview.scrollToPosition(getThumbSelectedPos());
        }
    }

    protected void preInit() {
    }

    protected abstract int getSeekBarProgress();

    protected void onSeekProgressChanged(int progress) {
    }

    protected void reportEvent(String k, String v) {
        Map<String, String> params = new HashMap<>();
        // The selected thumbnail position is appended to the value, so k="style", v="tap" with
        // position 3 logs event "style" with the parameter style="tap(3)".
        params.put(k, v + "(" + getThumbSelectedPos() + ")");
        FlurryAgent.logEvent(k, params);
    }

    /**
     * Read during construction and on each tap; -1 means nothing is selected.
     */
    abstract int getThumbSelectedPos();

    abstract MakeupMaterial getBaseRes();

    protected int getColorSelectedPos() {
        return -1;
    }

    protected ColorSource getColorsRes() {
        return null;
    }

    protected void onNoSelection() {
    }

    protected int getClickCurrentItemNum() {
        return clickCurrentItemNum;
    }

    protected void setClickCurrentItemNum(int clickCurrentItemNum) {
        this.clickCurrentItemNum = clickCurrentItemNum;
    }

    public void setOnClickDownloadADProgressListener(HairStyleAdapter.OnProgressListener downloadAdListener) {
        this.downloadAdListener = downloadAdListener;
    }

}
