/*
 * Loads bitmaps from assets or files on a single background thread and keeps the decoded results
 * in a memory-bounded LRU cache keyed by path. Each result goes to the caller's callback through a
 * Handler. loadBitmap checks the cache first. On a miss the request joins pendingRequests, and
 * dispatchRequests hands the head to the executor. The worker decodes, caches and posts the bitmap
 * to a ResultHandler, which calls onRequestDone to drop the request and dispatch the next one,
 * then runs the callback. Requests compare equal by path, so two requests for one path share a
 * queue slot. release tears everything down and clears the shared instance.
 */
package meltavik.best.libfacestickercamera.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class BitmapLoader {
    /**
     * Created eagerly. getInstance builds a new one only after release has set this to null.
     */
    private static BitmapLoader instance = new BitmapLoader();
    private android.util.LruCache<String, Bitmap> memoryCache = null;
    private ArrayList<ImageRequest> pendingRequests;
    private ArrayList<ImageRequest> loadingRequests;
    /**
     * Set when a dispatch chain starts and cleared by onRequestDone once the pending list is
     * empty. While it is true, enqueueRequest leaves dispatching to the running chain.
     */
    private boolean dispatching;
    private ThreadPoolExecutor executor;
    private boolean released = false;

    public BitmapLoader() {
        dispatching = false;
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        pendingRequests = new ArrayList<ImageRequest>();
        loadingRequests = new ArrayList<ImageRequest>();

        // The capacity is a quarter of the heap limit in kilobytes, and sizeOf also counts in
        // kilobytes. For example, a 256 MB heap gives 262144 / 4 = 65536 KB. A 1000x1000 ARGB_8888
        // bitmap weighs 4000 * 1000 / 1024 = 3906 KB of that.
        int maxMemorySize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 4;
        try {
            memoryCache = new android.util.LruCache<String, Bitmap>(maxMemorySize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    int bitmapSize = value.getRowBytes() * value.getHeight();
                    return bitmapSize / 1024;
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void cacheBitmap(String id, Bitmap btmap) {
        // Looked up before the null checks because getCachedBitmap itself returns null for a null
        // id. The lookup lets the same bitmap be skipped when it is already cached under this id.
        Bitmap cached_btmap = getCachedBitmap(id);
        if (id == null || (cached_btmap != null && !cached_btmap.isRecycled() && cached_btmap == btmap) || btmap == null)
            return;

        if (memoryCache == null)
            return;

        // Puts come from the worker thread while reads come from callers, so every cache access
        // locks on the cache object.
        synchronized (memoryCache) {
            memoryCache.put(id, btmap);
        }

        // recycle the replaced bitmap only below Android 7
        if (android.os.Build.VERSION.SDK_INT < 24 && cached_btmap != null && cached_btmap != btmap && !cached_btmap.isRecycled()) {
            cached_btmap.recycle();
        }
    }

    /**
     * Tracks requests the worker is decoding, so startLoading can skip a request already in
     * flight. Removal uses equals, which means the path.
     */
    private void markLoading(ImageRequest request, boolean loading) {
        ArrayList<ImageRequest> list = loadingRequests;
        if (list == null)
            return;
        synchronized (list) {
            if (loading)
                list.add(request);
            else
                list.remove(request);
        }
    }

    /**
     * Matches by identity, not by equals, and removes only the first hit. A later request for the
     * same path that replaced this one in the list therefore stays queued.
     */
    private static void removeSame(ArrayList<ImageRequest> list, ImageRequest request) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == request) {
                list.remove(i);
                return;
            }
        }
    }

    private void enqueueRequest(ImageRequest request) {
        if (request == null)
            return;

        if (pendingRequests == null)
            return;

        String id = request.getPath();
        if (id == null)
            return;
        if (TextUtils.isEmpty(id))
            return;

        synchronized (pendingRequests) {
            // The queued object may already be running, and its ResultHandler reports through that
            // object. So a missing callback on it is filled from the new request before the new
            // request takes its slot.
            int index = pendingRequests.indexOf(request);
            if (index >= 0) {
                ImageRequest existed = pendingRequests.get(index);
                if (existed != null && existed.getCallback() == null && request.getCallback() != null)
                    existed.setCallback(request.getCallback());
            }
            // Remove then add moves the path to the tail, so at most one request per path is
            // pending.
            pendingRequests.remove(request);
            pendingRequests.add(request);
        }

        // While a chain is running, the new request is picked up later by onRequestDone.
        if (!dispatching)
            dispatchRequests();
    }

    private void dispatchRequests() {
        dispatching = true;

        synchronized (loadingRequests) {
            // With the single-thread pool, any request still marked as loading stops the dispatch.
            // dispatching stays true until that request's handler runs onRequestDone.
            if (loadingRequests.size() >= executor.getCorePoolSize()) {
                return;
            }
        }

        // Free worker slots: 1 when the pool is idle and 0 while its thread is busy.
        int remainingTasks = (executor.getCorePoolSize() - executor.getActiveCount());

        synchronized (pendingRequests) {

            // An idle executor means no decode is running, so leftover loading marks are dropped
            // before starting new work.
            if (executor.getActiveCount() == 0) {
                synchronized (loadingRequests) {
                    loadingRequests.clear();
                }
            }


            // All pending requests start only when there are fewer of them than free slots.
            // Otherwise only the oldest starts. For example, an idle pool with 3 pending gives 3 <
            // 1 as false, so pendingRequests.get(0) runs.
            if (pendingRequests.size() < remainingTasks) {
                for (ImageRequest request : pendingRequests) {
                    startLoading(request);
                }
            } else {
                if (pendingRequests.size() > 0) {
                    startLoading(pendingRequests.get(0));
                }
            }
        }
    }

    private void startLoading(final ImageRequest request) {
        if (request == null) {
            return;
        }

        synchronized (loadingRequests) {
            // A request with the same path already being decoded is not submitted twice.
            if (loadingRequests.contains(request)) {
                return;
            }
        }

        try {
            // Created on the thread calling startLoading, whose Looper then runs handleMessage.
            // That thread is the enqueueing caller or the previous handler's thread.
            final Handler handler = new ResultHandler(this, request);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imgPath = request.getPath();
                        Bitmap btmap = null;

                        if (imgPath != null && !TextUtils.isEmpty(imgPath)) {

                            markLoading(request, true);

                            InputStream ins = null;
                            try {

                                if (request.isAsset()) {
                                    ins = request.getContext().getAssets().open(imgPath);
                                    btmap = BitmapFactory.decodeStream(ins);
                                } else {
                                    btmap = BitmapFactory.decodeFile(imgPath);
                                }

                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                if (ins != null) {
                                    try {
                                        ins.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (btmap != null && !btmap.isRecycled()) {
                                cacheBitmap(imgPath, btmap);
                            }
                        }

                        // Runs even for an empty path, so each submitted request posts exactly one
                        // message. The chain then moves on through onRequestDone.
                        markLoading(request, false);
                        Message msg = handler.obtainMessage();
                        msg.obj = btmap;
                        handler.sendMessage(msg);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        markLoading(request, false);
                        Message msg = handler.obtainMessage();
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }
            });
        } catch (Throwable t) {
            // If the task cannot be submitted, the request is finished right away. Its callback
            // then gets null and no path, on the calling thread.
            t.printStackTrace();
            onRequestDone(request);
            if (request.getCallback() != null) {
                request.getCallback().onBitmapLoaded(null, null);
            }
        }
    }

    private Bitmap getCachedBitmap(String id) {
        // A null or empty id is a miss. On a hit the bitmap is re-inserted under its key before
        // being returned.
        if (id == null || id.equalsIgnoreCase("")) {
            return null;
        }

        if (memoryCache == null) {
            return null;
        }
        synchronized (memoryCache) {
            Bitmap btmap = memoryCache.get(id);
            if (btmap != null) {
                memoryCache.remove(id);
                memoryCache.put(id, btmap);
                return btmap;
            } else {
                return null;
            }
        }
    }

    /**
     * Not synchronized. After release this returns a fresh loader with an empty cache.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Runs on the handler thread once per finished request. It either starts the next dispatch or
     * clears dispatching so the next enqueueRequest restarts the chain.
     */
    private void onRequestDone(ImageRequest request) {
        if (request == null)
            return;

        if (pendingRequests == null)
            return;

        synchronized (pendingRequests) {
            if (request != null && pendingRequests != null && pendingRequests.size() > 0)
                removeSame(pendingRequests, request);
            if (pendingRequests.size() > 0) {
                dispatchRequests();
            } else {
                dispatching = false;
            }
        }
    }

    /**
     * A cached bitmap that has been recycled reads as null.
     */
    public Bitmap getBitmap(String ID) {
        Bitmap bitmap = getCachedBitmap(ID);
        if (bitmap != null && bitmap.isRecycled())
            return null;
        else
            return bitmap;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * On a cache hit the listener runs synchronously before this returns. On a miss this returns
     * null and the listener runs later from ResultHandler.
     */
    public Bitmap loadBitmap(Context context, String path, boolean isAsset, ImageRequest.LoadCallback listener) {
        if (path == null)
            return null;
        ImageRequest request = new ImageRequest(context, path, isAsset, listener);
        Bitmap btmap = getCachedBitmap(path);
        if (btmap == null || btmap.isRecycled()) {
            enqueueRequest(request);
        } else {
            if (listener != null)
                listener.onBitmapLoaded(btmap, path);
        }
        return btmap;
    }

    public void putBitmap(String path, Bitmap bitmap) {
        if (path != null && bitmap != null && !bitmap.isRecycled())
            cacheBitmap(path, bitmap);
    }

    /**
     * Later calls do nothing. After this, the worker thread is interrupted and the cache and lists
     * are gone, and getInstance builds a new loader.
     */
    public void release() {
        if (released)
            return;

        released = true;

        if (executor != null) {
            try {
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }

        if (memoryCache != null) {
            memoryCache.evictAll();
            memoryCache = null;
        }

        if (pendingRequests != null) {
            pendingRequests.clear();
            pendingRequests = null;
        }

        if (loadingRequests != null) {
            loadingRequests.clear();
            loadingRequests = null;
        }

        instance = null;
    }

    /**
     * Holds the loader weakly, so queued messages do not keep it alive. If it has been collected,
     * only the callback runs.
     */
    private static class ResultHandler extends Handler {
        private ImageRequest request;
        private final WeakReference<BitmapLoader> loaderRef;

        public ResultHandler(BitmapLoader loader, ImageRequest request) {
            loaderRef = new WeakReference<>(loader);
            this.request = request;
        }

        @Override
        public void handleMessage(Message msg) {
            if (request == null)
                return;

            //When request is done , we need to tell waitingList get the next request from it
            BitmapLoader loader = loaderRef.get();
            if (loader != null)
                loader.onRequestDone(request);

            if (request.getCallback() != null) {
                request.getCallback().onBitmapLoaded((Bitmap) msg.obj, request.getPath());
            }
        }
    }
}
