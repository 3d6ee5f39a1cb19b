package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload;

import android.content.Context;
import android.content.res.Resources;

import org.obvivex.lib.util.PreferenceUtil;

/**
 * The server addresses the material and sticker lists are asked for. Each is a string resource;
 * a value saved under the resource's name in the "server_address" preferences takes its place,
 * which is how a run or a test points the app at another server (one on this machine).
 */
public class ServerAddress {

    public static final String PREFERENCES = "server_address";

    public static String get(Context context, int resId) {
        Resources resources = context.getResources();
        String address = PreferenceUtil.get(context, PREFERENCES, resources.getResourceEntryName(resId));
        return address != null ? address : resources.getString(resId);
    }
}
