package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.widget;

import android.app.Dialog;
import android.content.Context;

import com.miribex.libuiinstalens.R;

/**
 * A spinner with a caption, shown while the sticker store loads its list or downloads. Only the
 * code that shows it dismisses it: Back and taps outside leave it up.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_store_loading);
        setCancelable(false);
    }
}
