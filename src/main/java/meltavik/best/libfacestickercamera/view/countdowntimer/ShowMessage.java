package meltavik.best.libfacestickercamera.view.countdowntimer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Short text shown in the middle of the preview: a filter name, a slider value, a flash or timer
 * setting, or a self-timer digit. Set the text with showText or setCountdownText, then call show:
 * the text appears fully opaque, stays for its show time and then fades out over its fade time,
 * after which the view is hidden.
 */
public class ShowMessage extends AppCompatTextView {

    /**
     * A countdown digit is shown once a second, so it is gone again before the next one.
     */
    private static final int COUNTDOWN_SHOW_MS = 300;
    private static final int COUNTDOWN_FADE_MS = 500;

    private int showTime = COUNTDOWN_SHOW_MS;
    private int fadeTime = COUNTDOWN_FADE_MS;

    public ShowMessage(Context context) {
        this(context, null);
    }

    public ShowMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a self-timer digit, with the short timing that fits one digit a second.
     */
    public void setCountdownText(String text) {
        setText(text);
        showTime = COUNTDOWN_SHOW_MS;
        fadeTime = COUNTDOWN_FADE_MS;
    }

    /**
     * Sets the text, the time in ms it stays fully visible and the time in ms it then takes to
     * fade out.
     */
    public void showText(String text, int showTime, int fadeTime) {
        setText(text);
        this.showTime = Math.max(0, showTime);
        this.fadeTime = Math.max(0, fadeTime);
    }

    /**
     * Shows the current text from full opacity; a message still on screen is replaced.
     */
    public void show() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        animate().alpha(0f).setStartDelay(showTime).setDuration(fadeTime)
                .withEndAction(() -> setVisibility(INVISIBLE)).start();
    }
}
