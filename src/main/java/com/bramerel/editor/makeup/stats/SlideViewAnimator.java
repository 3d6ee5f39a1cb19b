/*
 * Slides views in and out by their own height using 200 ms TranslateAnimations, optionally
 * blocking touches on a second view while the first is hidden. Both show methods share one
 * preference flag. After the first show animation ever to finish on a RecyclerView, the list
 * scrolls to its last item and, 700 ms later, back to the adapter's selected position; later shows
 * skip this.
 */
package com.bramerel.editor.makeup.stats;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.adapter.ColorListAdapter;

import org.obvivex.lib.util.PreferenceUtil;

/**
 * 视图显示与隐藏的滑动动画
 */
public class SlideViewAnimator {
    /**
     * 向下滑出并隐藏
     */
    public static void hideSlideDown(final View view) {
        // Does nothing on a view that is already INVISIBLE or GONE, so repeated calls don't replay
        // the slide.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) view.getHeight());
            animation.setDuration(200);
            view.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * 向上滑出并隐藏，同时拦截触摸事件
     */
    public static void hideSlideUpBlockTouch(final View view, final View touchView) {
        //屏蔽拖动事件的传递
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on touchView until showSlideUpUnblockTouch
                // clears the listener.
                return true;
            }
        });
        // Unlike hideSlideDown, there is no visibility check here, so calling this on a hidden
        // view replays the slide and blocks touches again.
        view.setVisibility(View.INVISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -(float) view.getHeight());
        animation.setDuration(200);
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Returns true only the first time it is ever called, because it writes the flag as soon as it
     * finds it missing; both show methods share this one flag.
     */
    private static boolean isFirstShowColorBar(Context context) {
        boolean value = false;
        String valueStr = PreferenceUtil.get(context, "makeup_launch_times", "first_show_color_bar");
        if (valueStr == null) {
            value = true;
            PreferenceUtil.put(context, "makeup_launch_times", "first_show_color_bar", "has_show_color_bar");
        }
        return value;
    }

    /**
     * 从下方滑入显示
     */
    public static void showSlideUp(final View view) {
        view.setVisibility(View.VISIBLE);
        // The view starts one full height below its laid-out position and ends in place; a view
        // not yet measured has height 0 and does not move.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float) view.getHeight(), 0.0F);
        animation.setDuration(200);
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is read only when the slide ends, so a show whose animation does not
                // end leaves it unused.
                boolean value = isFirstShowColorBar(view.getContext());
                if (value) {
                    if (view instanceof RecyclerView) {
                        final RecyclerView recyclerView = (RecyclerView) view;
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // Scrolls to the last item first; the delayed runnable then scrolls back.
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int smoothScrollToPosition = 0;
                                if (adapter instanceof ColorListAdapter) {
                                    // Adapters other than ColorListAdapter scroll back to position
                                    // 0.
                                    smoothScrollToPosition = ((ColorListAdapter) adapter).getSelectedPosition();
                                }
                                recyclerView.smoothScrollToPosition(smoothScrollToPosition);
                            }
                        }, 700);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();
    }

    /**
     * 从上方滑入显示，并恢复触摸事件
     */
    public static void showSlideUpUnblockTouch(final View view, final View touchView) {
        // Clearing the listener undoes hideSlideUpBlockTouch, so touchView receives touches again.
        touchView.setOnTouchListener(null);
        view.setVisibility(View.VISIBLE);
        // Mirrors showSlideUp, but the view enters from one height above.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -(float) view.getHeight(), 0.0F);
        animation.setDuration(200);
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same first-show behaviour as showSlideUp, sharing its flag, so whichever show
                // finishes first uses it up.
                boolean value = isFirstShowColorBar(view.getContext());
                if (value) {
                    if (view instanceof RecyclerView) {
                        final RecyclerView recyclerView = (RecyclerView) view;
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int smoothScrollToPosition = 0;
                                if (adapter instanceof ColorListAdapter) {
                                    smoothScrollToPosition = ((ColorListAdapter) adapter).getSelectedPosition();
                                }
                                recyclerView.smoothScrollToPosition(smoothScrollToPosition);
                            }
                        }, 700);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();
    }
}
