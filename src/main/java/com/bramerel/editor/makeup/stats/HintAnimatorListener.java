/*
 * Removes the hint view from its container when its fade-out animation ends or repeats. Both views
 * are read from the HintClickListener that created this listener.
 */
package com.bramerel.editor.makeup.stats;

import android.animation.Animator;

class HintAnimatorListener implements Animator.AnimatorListener {
    final HintClickListener owner;

    HintAnimatorListener(HintClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.container.removeView(owner.hintView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        owner.container.removeView(owner.hintView);
    }
}
