/*
 * Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable), whose native decoder library
 * can't be loaded here. A plain ImageView: a GIF given as its source (or a GifDrawable stand-in) is
 * shown as its first frame, decoded by Android's own decoder.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
