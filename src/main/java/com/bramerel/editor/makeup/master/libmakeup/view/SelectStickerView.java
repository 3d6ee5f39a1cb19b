/*
 * Shows a horizontal list of sticker thumbnails from a MakeupMaterial plus an intensity seek bar,
 * with the selection and progress kept in the MakeupStatus objects passed in so they outlive the
 * view. Clicking item 0 clears the effect: it stores and applies -1, resets progress to 100 and
 * hides the bar. Any other item shows the bar and applies its index. Seek-bar changes store the
 * value and call presenter.applyIntensity on every step, while skipNextProgress swallows one
 * callback after a changed value is set from code. bindController must supply presenter before any
 * click, user drag or detach.
 */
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
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

/**
 * <P>活动：贴纸功能展示界面</P>
 */
public class SelectStickerView extends FrameLayout implements
        HairStyleAdapter.OnItemClickListener {

    private final MakeupMaterial baseRes;
    /**
     * getSelectedPos()[0] holds the selected index, with -1 standing for item 0.
     */
    private final MakeupStatus.SelectedPosStatus selectedPosStatus;
    /**
     * getProgress()[0] is the bar value that refreshState restores.
     */
    private final MakeupStatus.ProgressStatus progressStatus;
    private GestureController presenter;
    private SeekBar seekBar;
    private TextView progressText;
    private HairStyleAdapter adapter;
    private RecyclerView stickerList;
    /**
     * Inverted flag: false means the next progress callback is ignored and the flag is set back to
     * true. Set it to false right before setting a changed progress from code.
     */
    private boolean skipNextProgress = true;
    public HairStyleAdapter.OnProgressListener clickDownloadListener;
    /**
     * Download progress arriving through the adapter's listener interface is passed straight on to
     * clickDownloadListener.
     */
    @Override
    public void onProgress(int total, int progress) {
        clickDownloadListener.onProgress(total, progress);
    }

    public interface OnSelectedListener {
        public void onSelected();
    }

    /**
     * Both state objects are read at once by initViews through refreshState, so they must be
     * usable when the view is constructed.
     */
    public SelectStickerView(Context context, MakeupMaterial baseRes,
                             MakeupStatus.SelectedPosStatus selectedPosStatus, MakeupStatus.ProgressStatus progressStatus) {
        super(context);
        this.baseRes = baseRes;
        this.selectedPosStatus = selectedPosStatus;
        this.progressStatus = progressStatus;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_sticker,
                this, true);
        seekBar = (SeekBar) this.findViewById(R.id.seekbar_adjust_sticker_ratio);
        progressText = (TextView) findViewById(R.id.txt_seekbar_progress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!skipNextProgress) { // 代码设置的进度跳过一次
                    skipNextProgress = true;
                } else {
                    // An unflagged callback moves the label, the stored progress and the presenter
                    // together.
                    progressText.setText(String.valueOf(progress));
                    progressStatus.setProgress(progress);
                    // Runs on each step of a drag, not just on release.
                    presenter.applyIntensity(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Change animations are turned off so that moving the highlight redraws items without the
        // default crossfade.
        stickerList = (RecyclerView) this.findViewById(R.id.list_sticker);
        ((SimpleItemAnimator) stickerList.getItemAnimator())
                .setSupportsChangeAnimations(false);
        stickerList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new HairStyleAdapter(getContext(),
                R.layout.item_download_thumb_list, baseRes);
        adapter.onItemAttached(R.drawable.item_select_bg);
        adapter.onItemDetached(R.drawable.item_select_bg);

        stickerList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshState();
    }

    @Override
    public void onItemClick(int position, String item) {
        // The highlight moves before either branch runs.
        adapter.setSelected(position);
        if (position == 0) {
            progressStatus.setProgress(100);
            // Must come before setProgress so the reset reaches neither the presenter nor
            // progressStatus a second time. setProgress calls back only when the value changes.
            skipNextProgress = seekBar.getProgress() == 100;
            // With the bar at 100, skip is true and no callback fires; with it at 40, skip is
            // false and the single 40 to 100 callback is swallowed.
            seekBar.setProgress(100);
            progressText.setText(String.valueOf(100));
            // INVISIBLE rather than GONE, so the hidden bar keeps its space in the layout.
            seekBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);

            // Item 0 is stored as -1, which refreshState maps back to item 0.
            selectedPosStatus.setSelectedPos(-1);
            presenter.applyEffect(true, -1);
        } else {
            // Shows the bar again after item 0 or refreshState hid it; it keeps whatever progress
            // it already had.
            if (seekBar.getVisibility() != VISIBLE) {
                seekBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
            }
            selectedPosStatus.setSelectedPos(position);
            presenter.applyEffect(true, position);
        }
    }

    /**
     * Supplies the presenter used by item clicks, user seek-bar changes and onDetachedFromWindow.
     */
    public void bindController(GestureController presenter) {
        this.presenter = presenter;
    }

    /**
     * Also runs from initViews, before bindController. The skip flag keeps the progress callback it
     * triggers, if the value changes, from reaching presenter.
     */
    public void refreshState() {
        // With the bar at 0 and saved progress 60, skip becomes false and the one callback from
        // setProgress(60) just resets it; with both at 60, skip stays true and no callback fires.
        skipNextProgress = seekBar.getProgress() == progressStatus.getProgress()[0];
        seekBar.setProgress(progressStatus.getProgress()[0]);
        progressText.setText(String.valueOf(progressStatus.getProgress()[0]));
        int pos = selectedPosStatus.getSelectedPos()[0];
        // A stored -1 means no sticker: the bar and label are hidden and the highlight goes to
        // item 0.
        if (pos == -1) {
            seekBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
            pos = 0;
        }
        adapter.setSelected(pos);
        // Scrolls so the highlighted thumbnail is on screen.
        stickerList.scrollToPosition(pos);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // bindController must have been called before this view is detached.
        presenter.stop();
    }


    /**
     * Supplies the receiver that onProgress forwards download progress to.
     */
    public void setOnClickDownloadADProgressListener(HairStyleAdapter.OnProgressListener onCliclDownloadquestAdwall) {
        clickDownloadListener = onCliclDownloadquestAdwall;
    }

}
