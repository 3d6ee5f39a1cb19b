package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import meltavik.best.libfacestickercamera.R;

/**
 * First-launch hint over the preview telling that a horizontal swipe changes the colour filter.
 * A tap anywhere on it removes it from its parent.
 */
public class FilterNextHintView extends FrameLayout {

    public FilterNextHintView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_filter_next_hint, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
    }
}
