package com.bramerel.editor.makeup.master.makeuppro;

import android.os.Bundle;

/**
 * Preview of a recorded video. instance lets VideoShareActivity close it when the user goes home
 * or makes another picture.
 */
public class VideoPreviewActivity extends meltavik.best.libfacestickercamera.preview.VideoPreviewActivity {

    public static VideoPreviewActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer preview may already have taken the slot.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public Class getHomeActivityClass() {
        return HomeActivity.class;
    }
}
