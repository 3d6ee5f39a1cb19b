/*
 * Keeps one-time flags in preferences. showFirstLaunchHint shows the progress hint only while its
 * flag is absent, fading it in over 500 ms and wiring its touch mask to HintClickListener.
 * checkAndMarkFirstLaunch returns true once per position id.
 */
package com.bramerel.editor.makeup.stats;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.libmakeup.R;

import org.obvivex.lib.util.PreferenceUtil;

public class LaunchHintHelper {


    //首次进入时的提示
    public static void showFirstLaunchHint(final Context context, ViewGroup viewGroup) {
        //每次安装后第一次启动
        if (PreferenceUtil.get(
                context, "makeup_launch_times", "first_launch_theme") == null) {
            // The flag is written before the view is built, so the hint never shows again even if
            // the rest of this call does not complete.
            PreferenceUtil.put(context, "makeup_launch_times",
                    "first_launch_theme",
                    "has_launch");
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View hintView = layoutInflater.inflate(R.layout.view_seekbar_progress_hint, null);
            final ViewGroup container = viewGroup;
            container.addView(hintView);
            ObjectAnimator animator = ObjectAnimator.ofFloat(hintView, "alpha", 0.0f, 1.0f);
            animator.setDuration(500);
            animator.start();

            hintView.findViewById(R.id.touch_mask_view).setOnClickListener(new HintClickListener(hintView, container));
        }
    }

    /**
     * 首次调用时保存标记并返回true
     */
    public static boolean checkAndMarkFirstLaunch(Context context, String positionId) {

        // Each positionId has its own key, so a second call with the same id returns false.
        if (PreferenceUtil.get(context, "pretty_makeup", positionId) == null) {
            PreferenceUtil.put(context, "pretty_makeup", positionId, "has_launch");
            return true;
        }
        return false;
    }


}
