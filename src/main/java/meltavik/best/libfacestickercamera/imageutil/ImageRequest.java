/*
 * Describes one bitmap load: an asset or file path, the Context used to open assets, and the
 * callback to report to. Equality and hashing use only the path, so BitmapLoader's lists treat two
 * requests for the same path as one.
 */
package meltavik.best.libfacestickercamera.imageutil;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageRequest {

    private String path = null;
    private boolean isAsset = false;
    private LoadCallback callback = null;
    private Context context;


    public ImageRequest(Context context, String path, boolean isAsset, LoadCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.path = path;
        this.isAsset = isAsset;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return this.context;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isAsset() {
        return isAsset;
    }

    /**
     * BitmapLoader uses this to give an already queued request the callback of a later request for
     * the same path.
     */
    public void setCallback(LoadCallback listener) {
        this.callback = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ImageRequest.class != obj.getClass())
            return false;
        final ImageRequest other = (ImageRequest) obj;
        // A null path is never equal to anything but the same object. Two requests with null paths
        // are unequal, even though both hash to 0.
        if (this.path == null || other.getPath() == null) {
            return false;
        } else return this.path.equals(other.getPath());
    }

    @Override
    public int hashCode() {
        return this.path == null ? 0 : this.path.hashCode();
    }

    @Override
    public String toString() {
        return "ImageRequest MediaItem.ImgId=" + this.path;
    }

    public interface LoadCallback {
        void onBitmapLoaded(Bitmap btmap, String path);
    }
}
