/*
 * Extends WBImageRes with a list position and a ListNativeAdInterface reference, plain fields
 * behind getters and setters that default to 0 and null.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import org.obvivex.lib.resource.WBImageRes;

public class ListNaitveAdRes extends WBImageRes {

    private int listpos;
    private ListNativeAdInterface listNativeAdInterface;

    public ListNativeAdInterface getListNativeAdInterface() {
        return listNativeAdInterface;
    }

    public int getListpos() {
        return listpos;
    }

    public void setListNativeAdInterface(ListNativeAdInterface listNativeAdInterface) {
        this.listNativeAdInterface = listNativeAdInterface;
    }

    public void setListpos(int listpos) {
        this.listpos = listpos;
    }
}
