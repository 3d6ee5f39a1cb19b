/*
 * Keeps AdmobAdInfo objects per instance in a least-recently-used cache keyed by string.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.util.LruCache;

public class AdmobCacheUtils {

    /**
     * LruCache's default sizeOf counts each entry as 1, so 1024 * 1024 limits the cache to
     * 1,048,576 entries, not bytes.
     */
    private final LruCache<String, AdmobAdInfo> lruCache = new LruCache<>(1024 * 1024);


    public AdmobCacheUtils() {

    }


    public AdmobAdInfo getAdmobAdInfo(String key){
        return  lruCache.get(key);
    }

    public void setAdmobAdInfo(String key,AdmobAdInfo info){
        if (lruCache.get(key) != null) {
            lruCache.remove(key);
        }
        lruCache.put(key, info);
    }


}
