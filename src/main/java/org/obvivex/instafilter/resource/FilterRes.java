package org.obvivex.instafilter.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.GPUFilterFactory;
import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.WBImageRes;

/**
 * A filter entry of a filter list: its name, the GPU filter it applies, the text shown under its
 * icon, and whether it is marked as liked. An icon bitmap set on it takes the place of the one its
 * icon file names; the source bitmap is the picture its filtered preview icon is made from.
 */
public class FilterRes extends WBImageRes {

    /**
     * Filtered icons are made one at a time, each in a GL context of its own.
     */
    private static final ExecutorService ICON_EXECUTOR = Executors.newSingleThreadExecutor();

    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private boolean isShowText;
    private boolean isShowLikeIcon;
    private Bitmap iconBitmap;
    private Bitmap srcBitmap;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public boolean getIsShowLikeIcon() {
        return isShowLikeIcon;
    }

    public void setIsShowLikeIcon(boolean isShowLikeIcon) {
        this.isShowLikeIcon = isShowLikeIcon;
    }

    /**
     * A bitmap given here is returned by getIconBitmap instead of one decoded from the icon file.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * The bitmap set with setIconBitmap while it is usable, else a new decode of the icon file.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            return iconBitmap;
        }
        return super.getIconBitmap();
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    /**
     * Makes the filtered icon off the main thread: this entry's GPU filter run over the source
     * bitmap when one is set, else over the icon (the icon file is an asset path for ASSERT and
     * FILTERED icons). An icon made from the icon file is kept as a PNG under
     * filesDir/LidowFilterIcon, named after the filter type, and read back from there next time.
     * The listener hears on the main thread, with null when there is no picture or the filter
     * could not run.
     */
    public void getAsyncIconBitmap(final OnPostFilteredListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ICON_EXECUTOR.execute(() -> {
            final Bitmap icon = makeFilteredIcon();
            mainHandler.post(() -> listener.postFiltered(icon));
        });
    }

    private Bitmap makeFilteredIcon() {
        Context context = getContext();
        Bitmap source = srcBitmap;
        File cacheFile = null;
        if (source == null || source.isRecycled()) {
            if (context != null && (iconBitmap == null || iconBitmap.isRecycled())) {
                cacheFile = new File(new File(context.getFilesDir(), "LidowFilterIcon"),
                        filterType.name() + ".png");
                if (cacheFile.isFile()) {
                    try (InputStream in = new FileInputStream(cacheFile)) {
                        Bitmap cached = BitmapFactory.decodeStream(in);
                        if (cached != null) {
                            return cached;
                        }
                    } catch (IOException e) {
                        // made again below
                    }
                }
            }
            source = getIconBitmap();
            if (source == null && getIconType() == LocationType.FILTERED && context != null
                    && getIconFileName() != null) {
                source = AssetBitmapLoader.load(context.getResources(), getIconFileName());
            }
        }
        Bitmap icon = AsyncGpuFliterUtil.filter(source, GPUFilterFactory.createFilter(filterType));
        if (icon != null && cacheFile != null) {
            File dir = cacheFile.getParentFile();
            if (dir.isDirectory() || dir.mkdirs()) {
                try (OutputStream out = new FileOutputStream(cacheFile)) {
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    cacheFile.delete();
                }
            }
        }
        return icon;
    }
}
