/*
 * Reads and writes two on/off flags, no-ads and unlock-all, stored as the strings "1" and "0" in
 * the "pretty_makeup" preference group through PreferenceUtil.
 */
package com.bramerel.editor.makeup.prefs;

import android.content.Context;

import java.util.HashMap;

import org.obvivex.lib.util.PreferenceUtil;

public class MakeupPrefs {
    public static boolean noAd = false;
    public static boolean unlockAll = false;
    /**
     * A missing value reads as false and any nonzero integer reads as true; a non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isNoAd(Context context){
        String value= PreferenceUtil.get(context, "pretty_makeup", "pretty_makeup_no_ad");
        return value!=null?Integer.parseInt(value)!=0:false;
    }

    public static boolean isUnlockAll(Context context){
        String value= PreferenceUtil.get(context, "pretty_makeup", "pretty_makeup_unlock_all_material");
        return value!=null?Integer.parseInt(value)!=0:false;
    }

    /**
     * Writes a one-entry map, so only this key is passed to PreferenceUtil.put.
     */
    public static void setNoAd(Context context, boolean isOK){
        HashMap<String ,String> map=new HashMap<>();
        if(isOK){
            map.put("pretty_makeup_no_ad",1+"");
        }else{
            map.put("pretty_makeup_no_ad",0+"");
        }
        PreferenceUtil.put(context,"pretty_makeup", map);
    }

    public static void setUnlockAll(Context context, boolean isOK){
        HashMap<String ,String> map=new HashMap<>();
        if(isOK){
            map.put("pretty_makeup_unlock_all_material",1+"");
        }else{
            map.put("pretty_makeup_unlock_all_material",0+"");
        }
        PreferenceUtil.put(context,"pretty_makeup", map);
    }
}
