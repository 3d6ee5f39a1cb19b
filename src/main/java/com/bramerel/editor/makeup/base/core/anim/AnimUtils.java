package com.bramerel.editor.makeup.base.core.anim;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays frame animations (animation-list drawables) on an ImageView.
 */
public class AnimUtils {

    /**
     * Shows the animation-list anim on imageView and starts it. start runs right before the first
     * frame. Without loop the frames play once and end runs when the last frame's time is over
     * (the sum of all frame durations); with loop they repeat and end never runs. A drawable that
     * is not an animation-list is shown as it is, with start and end run at once.
     */
    public static void playAnimation(int anim, ImageView imageView, Runnable start, Runnable end, boolean loop) {
        imageView.setImageResource(anim);
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            if (start != null) {
                start.run();
            }
            if (end != null) {
                end.run();
            }
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) drawable;
        animation.setOneShot(!loop);
        int totalDuration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            totalDuration += animation.getDuration(i);
        }
        if (start != null) {
            start.run();
        }
        animation.stop();
        animation.start();
        if (!loop && end != null) {
            imageView.postDelayed(end, totalDuration);
        }
    }
}
