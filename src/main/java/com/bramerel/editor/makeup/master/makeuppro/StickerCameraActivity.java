/*
 * Plugs this app's screens into the camera base class by returning the activity classes it opens
 * for settings, photo and video preview, and photo and video sharing. Opening the album starts the
 * photo selector and closes the camera. Back is swallowed while the shared interstitial ad is
 * loading or showing.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import meltavik.best.libfacestickercamera.preview.CameraActivity;

import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.ad.AdMobInterstitial;

public class StickerCameraActivity extends CameraActivity {

    @Override
    public Class getSettingActivity() {
        return SettingActivity.class;
    }

    /**
     * Photo captures end up on ShareActivity, which reads its image from the extras the base class
     * sends.
     */
    @Override
    public Class getImageShareActivity() {
        //分享界面
        return ShareActivity.class;
    }

    @Override
    public Class getVideoShareActivity() {
        //分享录像界面
        return VideoShareActivity.class;
    }

    @Override
    public String getOriginalImageName() {
        return super.getOriginalImageName();
    }

    @Override
    public Class getShareActivity() {
        //拍摄图片预览界面
        return PreviewActivity.class;
    }

    @Override
    public Class getVideoPreviewActivity() {
        //视频预览界面
        return VideoPreviewActivity.class;
    }

    @Override
    public void openAlbum() {
        // The "from_camera" extra is set to true, and finish removes the camera from the back
        // stack, so back from the selector does not return here.
        Intent intent = new Intent(this, SgSinglePhotoSelectorActivity.class);
        intent.putExtra("from_camera", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView btnTrigger = (ImageView) findViewById(R.id.btn_home_trigger);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base class's own back handling runs only
        // when no interstitial is loading or showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdMobInterstitial ad = PrettyMakeupApplication.triggerInterstitial;
            if (ad != null && ad.isLoadingShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
