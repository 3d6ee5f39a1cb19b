/*
 * Brow panel: the top slider feeds the first applyIntensity slot and the bottom slider the second,
 * each saved in MakeupStatus.BrowStatus. Re-tapping the selected brow cycles a height level kept
 * in both browHeight and BrowStatus.sCurSelectBrowHeight, hands it to
 * BrowMakeupController.selectBrowMode and shows a hint layout. HintController fades that hint out
 * 2000 ms after the last re-tap. Its animator sets the animating flag that onItemClick reads.
 * initData must run before a re-tap, because that path calls hintController.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.presenter.BrowMakeupController;
import com.bramerel.editor.makeup.provider.BlushColorPalette;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 眉毛主菜单
 *
 */

public class ChangeBrowView extends SeekBarRecyclerPanelView {

    /**
     * Only 0, 1 or 2 are assigned here, always together with BrowStatus.sCurSelectBrowHeight, and
     * this copy is what selectBrowMode receives.
     */
    private int browHeight = 1;

    public ChangeBrowView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return BrowMaterial.getInstance();
    }

    @Override
    protected ColorSource getColorsRes() {
        return BlushColorPalette.getInstance();
    }

    @Override
    public void onTopProgressChanged(int progress) {
        MakeupStatus.BrowStatus.sCurBrowColorProgress = progress;
        // The top slider sends its value first with -2 second, and onBottomProgressChanged sends
        // the reverse, so each call names one slider.
        makeupController.applyIntensity(true, progress, -2);
    }

    @Override
    protected int getTopSeekBarProgress() {
        return MakeupStatus.BrowStatus.sCurBrowColorProgress;
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.BrowStatus.sCurSelectBrowPos;
    }

    @Override
    protected int getColorSelectedPos() {
        return MakeupStatus.BrowStatus.sCurSelectBrowColorPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.BrowStatus.sCurBrowBlurProgress;
    }

    @Override
    public void onBottomProgressChanged(int progress) {
        MakeupStatus.BrowStatus.sCurBrowBlurProgress = progress;
        makeupController.applyIntensity(true, -2, progress);
    }

    /**
     * Position 0 clears the brow. Tapping the selected brow again cycles its height and shows the
     * hint. Tapping another brow resets the height to middle. During the hide fade a re-tap of the
     * selected brow does nothing, but the position is still stored and the click logged.
     */
    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        if (p == 0) {
            makeupController.applyEffect(true, -1, -2);
        } else {
            // Any click on a different brow passes. A re-tap of the current brow is dropped while
            // the hide fade runs. In both cases the position and event below are still recorded.
            if (MakeupStatus.BrowStatus.sCurSelectBrowPos != p || !animating) {
                // Selecting the current brow again cycles its height: middle -> high -> low -> middle
                if (MakeupStatus.BrowStatus.sCurSelectBrowPos == p) {
                    // Cycle trace: level 1 becomes 2 with the high hint, 2 becomes 0 with the low
                    // hint, and 0 becomes 1 with the middle hint. Each branch restarts the 2000 ms
                    // hide timer. A level outside 0..2 matches no branch, so browHeight keeps its
                    // old value and no timer restarts.
                    int level = MakeupStatus.BrowStatus.sCurSelectBrowHeight;
                    if (level == 1) {
                        browHeight = 2;
                        MakeupStatus.BrowStatus.sCurSelectBrowHeight = 2;
                        binding.hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hint_brow_high));
                        binding.hintText.setText(getResources().getString(R.string.makeup_brow_height_high));
                        hintController.restartHideTimer();
                    } else if (level == 2) {
                        browHeight = 0;
                        MakeupStatus.BrowStatus.sCurSelectBrowHeight = 0;
                        binding.hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hint_brow_low));
                        binding.hintText.setText(getResources().getString(R.string.makeup_brow_height_low));
                        hintController.restartHideTimer();
                    } else if (level == 0) {
                        browHeight = 1;
                        MakeupStatus.BrowStatus.sCurSelectBrowHeight = 1;
                        binding.hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hint_brow_center));
                        binding.hintText.setText(getResources().getString(R.string.makeup_brow_height_middle));
                        hintController.restartHideTimer();
                    }
                    // The hint fades in only when it is hidden. While it is visible, a re-tap just
                    // swaps the image and text. On cancel, the listener forces full visibility and
                    // alpha 1 so an interrupted fade-in does not stay half transparent.
                    if (binding.hintLayout.getVisibility() == View.GONE) {
                        binding.hintLayout.setVisibility(VISIBLE);
                        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(binding.hintLayout, "alpha", 0f, 1f);
                        alphaAnimation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                ChangeBrowView.this.binding.hintLayout.setVisibility(VISIBLE);
                                ChangeBrowView.this.binding.hintLayout.setAlpha(1f);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        alphaAnimation.setDuration(500);
                        alphaAnimation.start();
                    }

                    // The cast throws ClassCastException unless this panel's makeupController is a
                    // BrowMakeupController.
                    BrowMakeupController controller = (BrowMakeupController) makeupController;
                    controller.selectBrowMode(browHeight);
                } else {
                    // Picking a different brow resets the level to 1 and applies the brow through
                    // applyEffect, without calling selectBrowMode.
                    browHeight = 1;
                    MakeupStatus.BrowStatus.sCurSelectBrowHeight = 1;
                    makeupController.applyEffect(true, p, -2);
                }

            }
        }
        // Stored after the branch, so the re-tap test above compares against the previous
        // selection. Position 0 is stored as -1.
        MakeupStatus.BrowStatus.sCurSelectBrowPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Eyebrows_Click", "eyebrows");
    }

    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        MakeupStatus.BrowStatus.sCurSelectBrowColorPos = color;
        makeupController.applyEffect(true, -2, color);
    }


    @Override
    protected void initData() {
        // Only the re-tap branch of onItemClick uses this instance. This override does not call
        // super.initData.
        hintController = new HintController();
        MakeupStatus.BrowStatus.initBySkinLevel();
    }

    @Override
    protected void initViews() {
        super.initViews();
        hairStyleAdapter.onItemAttached(R.drawable.item_select_bg);
        hairStyleAdapter.onItemDetached(R.drawable.brow_item_selected);
    }

    @Override
    protected void refreshProgress() {
        super.refreshProgress();
        // At SkinColorLevel 1 the saved bottom progress is forced to 0 after super.refreshProgress
        // and pushed to the bar, replacing any earlier value.
        if (MakeupStatus.SkinColorLevel == 1) {
            MakeupStatus.BrowStatus.sCurBrowBlurProgress = 0;
        }
        binding.bottomSeekBar.setProgress(getBottomSeekBarProgress());
    }

    /**
     * Written by the hide animator's callbacks and read in onItemClick.
     */
    private volatile boolean animating = false;
    private HintController hintController;

    /**
     * Posting is debounced: restartHideTimer drops any pending hide before posting a new one. For
     * example, taps at 0 ms and 1500 ms start the fade at 3500 ms, which lasts 500 ms.
     */
    public class HintController {
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable only sends message 1, and handleMessage does the animation work on
                // the handler's thread.
                hideHandler.obtainMessage(1).sendToTarget();
            }
        };

        /**
         * Built with the no-argument Handler constructor, so it binds to the looper of the thread
         * that creates HintController.
         */
        private final HideHandler hideHandler = new HideHandler();

        public void restartHideTimer() {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 2000);
        }

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The fade-out animator is built once on the first message and reused on later
                    // ones.
                    if (hideAnimator == null) {
                        hideAnimator = ObjectAnimator.ofFloat(binding.hintLayout, "alpha", 1f, 0f);
                        hideAnimator.setDuration(500);
                        hideAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                animating = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Setting GONE at the end lets the next re-tap pass the GONE check
                                // and fade the hint back in.
                                binding.hintLayout.setVisibility(GONE);
                                animating = false;

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    hideAnimator.start();
                }
            }
        }
    }

    /**
     * Shared by HideHandler, which creates and starts it, and by nothing else in this class.
     */
    private ObjectAnimator hideAnimator;
}
