/*
 * Holds one native ad together with the time it was stored and a used flag; the view reads all
 * three to decide whether a cached ad can be shown again.
 */
package org.obvivex.libnativemanager.cache;

import com.facebook.ads.NativeAd;

import java.util.Date;

public class CachedNativeAd {
    NativeAd nativeAd=null;
    Date date =null;
    boolean used = false;

    public boolean isUsed() {
        return used;
    }

    public Date getDate() {
        return date;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setDate(Date date) {
        this.date = date;
    }


    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

}
