/*
 * Handles taps on the hint overlay in two stages. A tap while the trim button and its arrow are
 * both hidden reveals them and hides the progress hint; any other tap, including one where only
 * one of the two is visible, fades the hint out over 500 ms, after which HintAnimatorListener
 * detaches it. The fields are package-visible so that listener can reach them.
 */
package com.bramerel.editor.makeup.stats;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.libmakeup.R;

class HintClickListener implements View.OnClickListener {
    final View hintView;
    final ViewGroup container;

    HintClickListener(View hintView, ViewGroup container) {
        this.hintView = hintView;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        View btnTrim = hintView.findViewById(R.id.btn_trim);
        View trimHintArrow = hintView.findViewById(R.id.trim_hint_arrow_head);
        if (btnTrim.getVisibility() != View.VISIBLE &&
                trimHintArrow.getVisibility() != View.VISIBLE) {
            btnTrim.setVisibility(View.VISIBLE);
            trimHintArrow.setVisibility(View.VISIBLE);
            hintView.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            hintView.findViewById(R.id.progress_arrow_head).setVisibility(View.INVISIBLE);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(hintView, "alpha", 1.0f, 0.0f);
        animator.setDuration(500);
        animator.addListener(new HintAnimatorListener(this));
        animator.start();
    }
}
