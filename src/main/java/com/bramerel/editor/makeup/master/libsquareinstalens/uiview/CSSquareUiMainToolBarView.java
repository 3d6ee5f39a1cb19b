/*
 * Bottom toolbar that inflates a layout of tool items, turns taps on them into SquareBottomItem
 * callbacks, and lets callers highlight one item. Clicks go from the inflated views through the
 * handlers set up in bindListeners to the single registered listener. setInSelectorStat and
 * resetSelectorStat change the items' selected state, so the layout's drawables decide how a
 * highlight looks. Only six of the enum's values are wired to views, and passing any other value
 * to setInSelectorStat just clears every highlight.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melralin.libsquare.viewbinding.SquareUiMainToolbarViewBinding;

public class CSSquareUiMainToolBarView extends FrameLayout {
    /**
     * Receives every tap. It stays null until setOnSquareUiMainToolBarViewListener is called, and
     * taps made while it is null are ignored.
     */
    private OnSquareUiMainToolBarViewListener listener;

    public interface OnSquareUiMainToolBarViewListener {
        void onItemClick(SquareBottomItem item);
    }

    /**
     * Tool identifiers handed to the listener. Only Square, Filter, Editor, Adjust, Sticker and
     * Flare have a view in this toolbar.
     */
    public enum SquareBottomItem {
        Editor,
        Blur,
        Background,
        Filter,
        Text,
        Sticker,
        Frame,
        Shape,
        Glitch,
        Crop,
        Ratio,
        Adjust,
        Flare,
        Square,
        Scrawl,
    }


    /**
     * Created in bindListeners, which both constructors call, so it is set before any public
     * method can run.
     */
    SquareUiMainToolbarViewBinding binding;

    public CSSquareUiMainToolBarView(Context context) {
        super(context);
        bindListeners();

    }

    public CSSquareUiMainToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindListeners();
    }

    private void bindListeners() {
        // The third argument attaches the inflated layout to this FrameLayout, so its root becomes
        // this view's child.
        binding = SquareUiMainToolbarViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        binding.squareItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Square);
        });

        binding.filterItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Filter);
        });

        binding.editItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Editor);
        });

        binding.adjustItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Adjust);
        });

        binding.stickerItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Sticker);
        });

        binding.flareItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(SquareBottomItem.Flare);
        });
    }

    /**
     * Clears the highlight on all six wired items. setInSelectorStat calls it first, so at most
     * one item stays selected.
     */
    public void resetSelectorStat() {
        binding.squareItem.setSelected(false);
        binding.filterItem.setSelected(false);
        binding.editItem.setSelected(false);
        binding.adjustItem.setSelected(false);
        binding.stickerItem.setSelected(false);
        binding.flareItem.setSelected(false);
    }

    /**
     * Gives an exclusive highlight. For example, setInSelectorStat(Filter, true) clears all six
     * items and then selects only filterItem. With enable false the result equals
     * resetSelectorStat, and an unwired value such as Blur also leaves every item cleared.
     */
    public void setInSelectorStat(SquareBottomItem item, boolean enable) {
        resetSelectorStat();
        if (item == SquareBottomItem.Square) {
            binding.squareItem.setSelected(enable);
        } else if (item == SquareBottomItem.Filter) {
            binding.filterItem.setSelected(enable);
        } else if (item == SquareBottomItem.Editor) {
            binding.editItem.setSelected(enable);
        } else if (item == SquareBottomItem.Adjust) {
            binding.adjustItem.setSelected(enable);
        } else if (item == SquareBottomItem.Sticker) {
            binding.stickerItem.setSelected(enable);
        } else if (item == SquareBottomItem.Flare) {
            binding.flareItem.setSelected(enable);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnSquareUiMainToolBarViewListener(OnSquareUiMainToolBarViewListener listener) {
        this.listener = listener;
    }

}
