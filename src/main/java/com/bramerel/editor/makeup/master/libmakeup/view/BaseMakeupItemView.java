package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obvivex.libmakeup.R;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the theme and wig panels: a list of items, a strength slider, an optional top slider
 * and a second list the wig panel fills with colours. The sliders exist from construction. The
 * hint state and the item list are set up when the panel is first attached, so the hooks run
 * after the subclass's own field initialisers.
 */
public abstract class BaseMakeupItemView extends FrameLayout
        implements HairStyleAdapter.OnItemClickListener {

    protected final Views views;
    protected HairStyleAdapter adapter;
    protected GestureController makeupController;
    private HairStyleAdapter.OnProgressListener progressListener;
    private boolean listReady;

    public BaseMakeupItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_makeup_item, this, true);
        views = new Views(this);
        initSeekBars();
    }

    /**
     * A -1 top progress drops the top slider. Labels follow every change; only the user's drags
     * reach onTopSeekChanged and onBottomSeekChanged, so progress set from code is not sent back.
     */
    private void initSeekBars() {
        if (getTopSeekBarProgress() > -1) {
            views.topBar.setVisibility(View.VISIBLE);
            views.topSeekBar.setProgress(getTopSeekBarProgress());
            views.topValueText.setText(String.valueOf(getTopSeekBarProgress()));
            views.topSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    views.topValueText.setText(String.valueOf(progress));
                    if (fromUser) {
                        onTopSeekChanged(progress);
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
        views.seekBar.setProgress(getBottomSeekBarProgress());
        views.valueText.setText(String.valueOf(getBottomSeekBarProgress()));
        views.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                views.valueText.setText(String.valueOf(progress));
                if (fromUser) {
                    onBottomSeekChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With nothing chosen the sliders are hidden until an item is picked.
        setSeekBarsVisible(getThumbSelectedPos() != -1);
    }

    private void setSeekBarsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (getTopSeekBarProgress() > -1) {
            views.topSeekBar.setVisibility(visibility);
            views.topValueText.setVisibility(visibility);
        }
        views.seekBar.setVisibility(visibility);
        views.valueText.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!listReady) {
            listReady = true;
            initHintState();
            initThumbList();
        }
    }

    protected void initHintState() {
    }

    /**
     * Fills the item list from getBaseRes with the download thumb layout. A stored -1 selects item
     * 0, the "none" entry.
     */
    protected void initThumbList() {
        ((SimpleItemAnimator) views.themeList.getItemAnimator()).setSupportsChangeAnimations(false);
        views.themeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HairStyleAdapter(getContext(), R.layout.item_download_thumb_list, getBaseRes());
        views.themeList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        int position = getThumbSelectedPos() == -1 ? 0 : getThumbSelectedPos();
        adapter.setSelected(position);
        views.themeList.scrollToPosition(position);
    }

    abstract MakeupMaterial getBaseRes();

    /**
     * Must return -1 when nothing is selected; other values are the list position.
     */
    abstract int getThumbSelectedPos();

    /**
     * Position of the chosen colour of a panel with a colour list, -1 for none.
     */
    protected int getColorSelectedPos() {
        return -1;
    }

    /**
     * Return -1 to drop the top slider; otherwise this is its initial progress.
     */
    protected int getTopSeekBarProgress() {
        return -1;
    }

    protected abstract int getBottomSeekBarProgress();

    protected void onTopSeekChanged(int progress) {
    }

    protected void onBottomSeekChanged(int progress) {
    }

    /**
     * Item 0 is "none": it hides the sliders; any other item shows them.
     */
    @Override
    public void onItemClick(int position, String name) {
        adapter.setSelected(position);
        setSeekBarsVisible(position != 0);
    }

    @Override
    public void onProgress(int position, int progress) {
        if (progressListener != null) {
            progressListener.onProgress(position, progress);
        }
    }

    /**
     * Logs value with the selected position appended, e.g. "theme(3)", under the event label.
     */
    protected void logEvent(String label, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(label, value + "(" + getThumbSelectedPos() + ")");
        FlurryAgent.logEvent(label, params);
    }

    public void bindController(GestureController controller) {
        this.makeupController = controller;
    }

    public void setOnClickDownloadADProgressListener(HairStyleAdapter.OnProgressListener listener) {
        progressListener = listener;
    }

    /**
     * The views of R.layout.view_makeup_item. themeList sits alone in a LinearLayout, so its
     * LinearLayout.LayoutParams can be changed.
     */
    protected static final class Views {
        final View topBar;
        final SeekBar topSeekBar;
        final TextView topValueText;
        final SeekBar seekBar;
        final TextView valueText;
        final RecyclerView wigList;
        final RecyclerView themeList;

        Views(View root) {
            topBar = root.findViewById(R.id.top_bar);
            topSeekBar = root.findViewById(R.id.top_seek_bar);
            topValueText = root.findViewById(R.id.top_value_text);
            seekBar = root.findViewById(R.id.seek_bar);
            valueText = root.findViewById(R.id.value_text);
            wigList = root.findViewById(R.id.wig_list);
            themeList = root.findViewById(R.id.theme_list);
        }
    }
}
