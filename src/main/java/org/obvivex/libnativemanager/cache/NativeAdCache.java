/*
 * Keeps native ads in an LruCache keyed by placement id; putAd removes any entry already stored
 * under the same key before storing the new one.
 */
package org.obvivex.libnativemanager.cache;

import android.util.LruCache;

public class NativeAdCache {
    private LruCache<String, CachedNativeAd> cache;
    public NativeAdCache()
    {
        // No sizeOf override is given, so each entry counts as 1 and this limit means 1048576
        // entries, not bytes, before the least recently used is evicted.
        cache = new LruCache<String, CachedNativeAd>(1 * 1024 * 1024);
    }
    public CachedNativeAd getAd(String key)
    {
        CachedNativeAd ad = cache.get(key);
        return ad;
    }
    public void putAd(String key,CachedNativeAd cachedNativeAd)
    {
        CachedNativeAd ad = cache.get(key);
        if(ad!=null)
        {
            cache.remove(key);
        }
        cache.put(key,cachedNativeAd);
    }
}
