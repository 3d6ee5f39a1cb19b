/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose native decoder library
 * can't be loaded here. It shows the GIF's first frame, decoded with Android's own BitmapFactory,
 * as a still picture: there is no animation, so start() and setLoopCount() have nothing to drive.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    /**
     * Reads the raw or drawable resource id; IOException when it is not a decodable image.
     */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) {
                throw new IOException("not a decodable image: " + res.getResourceName(id));
            }
            return frame;
        }
    }

    /** A still frame has no loops to count. */
    public void setLoopCount(int loopCount) {
    }

    /** A still frame is always shown; there is nothing to start. */
    public void start() {
    }

    /** Frees the decoded frame; the drawable can't be drawn after this. */
    public void recycle() {
        getBitmap().recycle();
    }
}
