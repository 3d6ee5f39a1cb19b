package meltavik.best.libfacestickercamera.view.countdowntimer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * White overlay that flashes when a picture is taken: startFlash shows it fully opaque and fades
 * it out, after which it is hidden again.
 */
public class TakePictureLightView extends View {

    private static final long FLASH_MS = 300L;

    public TakePictureLightView(Context context) {
        this(context, null);
    }

    public TakePictureLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public void startFlash() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        animate().alpha(0f).setDuration(FLASH_MS).withEndAction(() -> setVisibility(INVISIBLE)).start();
    }
}
