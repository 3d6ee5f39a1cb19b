/*
 * Bottom panel with seven adjusters, from brightness to vignette, shown as a horizontal icon list
 * above a seek bar. Choosing an icon makes that adjuster current and loads its value into the seek
 * bar. Dragging writes each progress value into the adjuster, and releasing the bar rebuilds the
 * whole result. buildResult asks each adjuster's provider for its effect, folds the matrices into
 * one ColorMatrix and groups the filters, skipping adjusters that are at 0. commitSelection saves
 * all values and refreshSelection restores them before the base class re-selects, so the saved
 * values are the point a revert returns to.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.master.libsquareinstalens.adjust.AdjustItem;
import com.bramerel.editor.makeup.master.libsquareinstalens.adjust.AdjustResult;
import com.bramerel.editor.makeup.master.libsquareinstalens.adjust.ValueProvider;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.AdjustViewBinding;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.lib.util.ScreenInfoUtil;

public class AdjustView extends BaseBottomView<AdjustResult> {
    /**
     * Inflated in initContent; every later method reaches the seek bar, the list and the shadow
     * button through it.
     */
    private AdjustViewBinding binding2;

    /**
     * Filled in selectLater, so it is null until that posted step runs. Its order sets the order
     * in which effects are combined.
     */
    private List<AdjustItem<?>> adjusters;
    /**
     * The adjuster the seek bar edits; null until an item is chosen or onSelectedPosition runs
     * with a built list.
     */
    private AdjustItem<?> currentAdjuster;
    private ShadowListener shadowListener;

    /**
     * Indexed in the same order the adjusters are added. The length also sets each list item's
     * width.
     */
    private static final int[] iconIds = new int[]{
            R.drawable.xml_brightness,
            R.drawable.xml_contrast,
            R.drawable.xml_saturation,
            R.drawable.xml_high_light,
            R.drawable.xml_color_temperature,
            R.drawable.xml_clarity,
            R.drawable.xml_dark_corners
    };

    public AdjustView(Context context) {
        super(context);
    }

    public AdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setting the seek bar can also fire onProgressChanged, which writes the same value back into
     * the current adjuster.
     */
    private void setProgress(AdjustItem<?> adjuster) {
        binding2.seekBar.setProgress(adjuster.getValue());
        binding2.progressTxt.setText(adjuster.getValue() + "");
    }

    private AdjustResult buildResult() {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(new ArrayList<>());
        AdjustResult result = new AdjustResult();
        ColorMatrix colorMatrix = new ColorMatrix();
        for (AdjustItem<?> adjuster : adjusters) {
            // Each provider gets the value as a boxed Integer. An IndexedProvider returns null for
            // 0, which matches neither branch, so that adjuster adds nothing.
            Object value = adjuster.getProvider().compute(adjuster.getValue());
            if (value instanceof GPUImageFilter) {
                filterGroup.addFilter((GPUImageFilter) value);
            } else if (value instanceof ColorMatrix) {
                // postConcat applies the new matrix after those already folded in, so among the
                // matrices brightness acts first and warmth last.
                colorMatrix.postConcat((ColorMatrix) value);
            }
        }
        result.setColorMatrix(colorMatrix);
        // With no active filter the result's filter stays null, and only the matrix carries the
        // adjustment.
        if (!filterGroup.getFilters().isEmpty()) {
            result.setFilter(filterGroup);
        }
        return result;
    }

    @Override
    protected void commitSelection() {
        // After the base promotes the pending selection, every adjuster's current value becomes
        // its saved value.
        super.commitSelection();
        for (AdjustItem<?> adjuster : adjusters) {
            adjuster.save();
        }
    }


    @Override
    protected void initContent(Context context, FrameLayout titleLayout, FrameLayout contentLayout) {
        super.initContent(context, titleLayout, contentLayout);
        binding2 = AdjustViewBinding.inflate(LayoutInflater.from(context));
        contentLayout.addView(binding2.getRoot());
        binding2.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentAdjuster != null) {
                    currentAdjuster.setValue(progress);
                }
                binding2.progressTxt.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentAdjuster != null) {
                    // Records the new result as the pending selection without a confirm event. The
                    // listener then gets a second, freshly built result.
                    applySelection(buildResult(), adjusters.indexOf(currentAdjuster), false);
                }
                if (listener != null) {
                    listener.onItemConfirmed(buildResult());
                }
            }
        });
        // Toggles the shadow button's selected state and reports the new state; it plays no part
        // in the adjust result.
        binding2.shadowImageView.setOnClickListener(v -> {
            boolean selected = !binding2.shadowImageView.isSelected();
            binding2.shadowImageView.setSelected(selected);
            if (shadowListener != null) {
                shadowListener.onShadowChanged(selected);
            }
        });
    }

    @Override
    protected void onSelectedPosition(int position) {
        // adjusters is null if this runs before selectLater has built the list, and the current
        // adjuster then stays unchanged.
        if (adjusters != null) {
            currentAdjuster = adjusters.get(position);
        }
        if (currentAdjuster != null) {
            setProgress(currentAdjuster);
        }
        applySelection(buildResult(), position, false);
    }

    @Override
    protected void selectLater() {
        // The base call only posts onSelectedPosition, so the list built below already exists when
        // it runs.
        super.selectLater();
        adjusters = new ArrayList<>();
        // The int argument is the icon drawable, which bind shows through getDefaultValue.
        adjusters.add(new AdjustItem<>(iconIds[0], "Brightness", new IndexedProvider<ColorMatrix>() {
            @Override
            ColorMatrix create(int index) {
                return AdjustItem.brightnessMatrix(index);
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[1], "Contrast", new IndexedProvider<ColorMatrix>() {
            @Override
            ColorMatrix create(int index) {
                return AdjustItem.contrastMatrix(index);
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[2], "Saturation", new IndexedProvider<ColorMatrix>() {
            @Override
            ColorMatrix create(int index) {
                return AdjustItem.saturationMatrix(index);
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[3], "Highlight", new IndexedProvider<ColorMatrix>() {
            @Override
            ColorMatrix create(int index) {
                return AdjustItem.highlightMatrix(index);
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[4], "warmth", new IndexedProvider<ColorMatrix>() {
            @Override
            ColorMatrix create(int index) {
                return AdjustItem.warmthMatrix(index, getContext());
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[5], "Sharpen", new IndexedProvider<GPUImageFilter>() {
            @Override
            GPUImageFilter create(int index) {
                return AdjustItem.sharpenFilter(index);
            }
        }));
        adjusters.add(new AdjustItem<>(iconIds[6], "Vignette", new IndexedProvider<GPUImageFilter>() {
            @Override
            GPUImageFilter create(int index) {
                return AdjustItem.vignetteFilter(index);
            }
        }));

        binding2.recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        binding2.recyclerView.setSource(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public int getCount() {
                return adjusters.size();
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_bottom_adjust_item;
            }

            @Override
            public BaseRecyclerView.ItemHolder createHolder(View itemView) {
                return new BaseRecyclerView.ItemHolder(itemView) {
                    private ImageView iconView;
                    private TextView titleView;

                    @Override
                    protected void initViews() {
                        iconView = itemView.findViewById(R.id.imageView);
                        titleView = itemView.findViewById(R.id.title);
                        // Splits the screen width evenly among the seven icons; after integer
                        // division a 1080-pixel screen gives each item 154 pixels.
                        itemView.getLayoutParams().width = ScreenInfoUtil.getScreenWidth(getContext()) / iconIds.length;
                    }

                    @Override
                    public void bind(int position) {
                        AdjustItem<?> adjuster = adjusters.get(position);
                        iconView.setImageResource(adjuster.getDefaultValue());
                        titleView.setText(adjuster.getTitle());
                    }

                    @Override
                    public void onItemClicked(int position) {
                        // selectItem both records the pending selection and sends onItemConfirmed
                        // with it.
                        currentAdjuster = adjusters.get(position);
                        setProgress(currentAdjuster);
                        selectItem(buildResult(), position);
                    }

                    @Override
                    protected void onSelected() {
                        iconView.setSelected(true);
                        titleView.setSelected(true);
                    }

                    @Override
                    public void onDeselected() {
                        iconView.setSelected(false);
                        titleView.setSelected(false);
                    }
                };
            }
        });
    }

    public void reset() {

    }

    @Override
    public void refreshSelection() {
        for (AdjustItem<?> adjuster : adjusters) {
            adjuster.restore();
        }
        super.refreshSelection();
    }

    public void setShadowListener(ShadowListener shadowListener) {
        this.shadowListener = shadowListener;
    }

    public void setShadowSelected(boolean value) {
        binding2.shadowImageView.setSelected(value);
    }

    /**
     * Base for all seven providers here. compute expects an Integer as its first argument, and
     * create receives it unboxed.
     */
    private static abstract class IndexedProvider<T> implements ValueProvider<T> {
        @Override
        public T compute(Object[] args) {
            // a value of 0 means no adjustment
            if (args[0].equals(0)) {
                return null;
            } else {
                return create((Integer) args[0]);
            }
        }

        abstract T create(int index);
    }

    public interface ShadowListener {
        void onShadowChanged(boolean shadow);
    }
}
