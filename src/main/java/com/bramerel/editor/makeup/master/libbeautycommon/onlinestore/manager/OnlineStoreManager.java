/*
 * Builds the fixed list of online-store categories and hands it out through getResList. Each entry
 * is a WBOnlineStoreRes filled by initItem with a name, an asset icon, the request app and
 * function names, a JSON cache file name and a localized label. The list is built once, in the
 * constructor.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.manager;

import android.content.Context;

import com.obvivex.libbeautycommon.R;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialFactory;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBOnlineStoreRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;

public class OnlineStoreManager {
    private final Context mContext;
    private final List<WBRes> resList;

    public OnlineStoreManager(Context mContext) {
        this.mContext = mContext;
        resList = new ArrayList<>();
        // Callers get the entries in this order. All four share one icon asset, and each label is
        // read from string resources at construction time.
        resList.add(initItem("eyewear","onlinestore/effect_icon.png","prettymakeup","eyewear",
                WBMaterialFactory.MAKEUPJSONCACHE,mContext.getResources().getString(R.string.txt_onlinestore_bottombar_sticker)));
        resList.add(initItem("effect","onlinestore/effect_icon.png","snappic","effect",
                WBMaterialFactory.EffectJSONCACHE,mContext.getResources().getString(R.string.txt_onlinestore_bottombar_effect)));
        resList.add(initItem("bg","onlinestore/effect_icon.png","snappic","background",
                WBMaterialFactory.BgJSONCACHE,mContext.getResources().getString(R.string.txt_onlinestore_bottombar_bg)));
        // The graffiti entry has empty request names and an empty cache file name, so it names no
        // server function and no cache file.
        resList.add(initItem("graffiti","onlinestore/effect_icon.png","","",
                "",mContext.getResources().getString(R.string.txt_onlinestore_bottombar_graffiti)));
     }

    private WBRes initItem(String name, String icon,String requestAppName,String requestFunName,String jsoncacheName,String showName) {
        WBOnlineStoreRes res = new WBOnlineStoreRes();
        res.setName(name);
        res.setShowText(showName);
        res.setIconFileName(icon);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setRequestAppName(requestAppName);
        res.setRequestFunName(requestFunName);
        res.setJsoncacheName(jsoncacheName);
        return res;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes items changes it for
     * every later caller.
     */
    public List<WBRes> getResList() {
        return resList;
    }

}
