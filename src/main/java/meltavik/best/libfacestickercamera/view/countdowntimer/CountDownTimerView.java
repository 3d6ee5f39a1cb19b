package meltavik.best.libfacestickercamera.view.countdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay slot of the self-timer in the camera screen. The countdown digits themselves are shown
 * by ShowMessage while the activity's TickCountDownTimer runs; this view only keeps the listener
 * the activity gives it.
 */
public class CountDownTimerView extends View {

    /**
     * Listener of the self-timer overlay.
     */
    public interface Callback {
    }

    private Callback finishListener;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishLintener(Callback finishListener) {
        this.finishListener = finishListener;
    }
}
