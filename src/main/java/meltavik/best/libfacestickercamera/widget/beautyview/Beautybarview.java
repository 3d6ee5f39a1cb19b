/*
 * Wraps one SeekBar, inflated from view_beauty_bar into a container of fixed height, and forwards
 * each progress change to an optional BeautyBarChangedListener.
 */
package meltavik.best.libfacestickercamera.widget.beautyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import meltavik.best.libfacestickercamera.R;

public class Beautybarview extends FrameLayout {
    private SeekBar seekBar;
    /**
     * Written into ly_container's layout params by initView; field initializers run after super()
     * and before the constructor body, so the value is already 150 there.
     */
    private int barHeight = 150;
    private BeautyBarChangedListener listener;
    private int progress;

    private Context context;

    public Beautybarview(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_beauty_bar, this, true);
        FrameLayout.LayoutParams lp = (LayoutParams) findViewById(R.id.ly_container).getLayoutParams();
        lp.height = barHeight;
        seekBar = (SeekBar) findViewById(R.id.seekbar_beauty);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int prog, boolean fromUser) {
                if (listener != null) {
                    // fromUser is ignored, so changes made from code are reported the same way as
                    // drags.
                    listener.onBeautyProgress(prog);
                }
            }
        });
        // progress is still 0 at this point, and no listener can have been set yet because the
        // constructor has not returned.
        seekBar.setProgress(progress);
    }

    /**
     * Replacing the listener takes effect on the next progress change; passing null silences
     * reports.
     */
    public void setBeautyBarChangedListener(BeautyBarChangedListener listener) {
        this.listener = listener;
    }

    public Beautybarview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Beautybarview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface BeautyBarChangedListener {
        void onBeautyProgress(int progress);
    }
}
