/*
 * Fades a view's alpha with Android view animation; startPulse goes from opaque to transparent
 * over 1000 ms, then reverses, and repeats with no end.
 */
package meltavik.best.libfacestickercamera.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils2 {

    public static void startPulse(View view) {
        startAlphaAnimation(view, 1, 0, 1000, Animation.REVERSE, Animation.INFINITE);
    }

    public static void startAlphaAnimation(View view, float beginAlpha, float endAlpha, long duration, int repeatMode, int repeatCount) {
        AlphaAnimation animation = new AlphaAnimation(beginAlpha, endAlpha);
        animation.setDuration(duration);
        animation.setRepeatMode(repeatMode);
        // With Animation.INFINITE the pulse never stops by itself.
        animation.setRepeatCount(repeatCount);
        view.startAnimation(animation);
    }
}
