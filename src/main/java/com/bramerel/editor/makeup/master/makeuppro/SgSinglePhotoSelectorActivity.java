/*
 * Adapts the base single-photo selector. It hides the base camera and gallery entries, routes back
 * presses and the trigger area, and turns a picked image into a decoded bitmap before moving on.
 * onItemClick guards against repeated taps with isImageLoading, frees image caches, and decodes
 * the picked uri through BitmapLoader. It then stores the bitmap and rotation in BmpData and
 * switches to the main thread to start the next screen. Outside camera mode the next screen comes
 * from the intent built by IntentBuilder; in camera mode back only frees resources instead of
 * closing.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bramerel.editor.makeup.face.process.BitmapLoader;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.bribevo.activity.SinglePhotoSelectorActivity;
import com.bramerel.editor.makeup.master.makeuppro.ad.CustomNativeAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Photo selector that loads the picked image into BmpData, then opens the next editor (the camera's
 * preview when fromCamera is set) and closes itself.
 */
public class SgSinglePhotoSelectorActivity extends SinglePhotoSelectorActivity {
    /**
     * setNextIntent's value travels as the next_activity_intent extra, which onCreate reads back.
     * Without setNextIntent the extra is null, and a pick falls back to MakeUpActivity.
     */
    public static class IntentBuilder {

        private Context context;
        private Intent nextIntent;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent intent = new Intent(context, SgSinglePhotoSelectorActivity.class);
            intent.putExtra("next_activity_intent", nextIntent);
            return intent;
        }


        public IntentBuilder setNextIntent(Intent nextIntent) {
            this.nextIntent = nextIntent;
            return this;
        }
    }

    private View backButton;

    private Intent nextActivityIntent;

    /**
     * Used in camera mode, where back frees memory but leaves the screen open.
     */
    private void releaseResourcesOnly() {
        releaseResources();
    }

    private void releaseAndFinish() {
        releaseResources();
        finish();
    }

    /**
     * Blocks a second pick while one is decoding. It is cleared on resume and on a failed load,
     * and stays set on success because the activity then finishes.
     */
    boolean isImageLoading = false;
    private void releaseResources() {
        // Clears Glide's memory cache before a full-size decode and when leaving; the native ad
        // loader is disposed only if one was assigned.
        com.bumptech.glide.Glide.get(this).clearMemory();
        if(nativeAdLoader != null) {
            nativeAdLoader.dispose();
        }
    }

    CustomNativeAdLoader nativeAdLoader;

    /**
     * Logs A_GalleryEvent with param under a key of the same name, like HomeActivity's tracker but
     * under its own event name.
     */
    void trackEvent(String param) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("A_GalleryEvent", param);
        com.flurry.android.FlurryAgent.logEvent("A_GalleryEvent", articleParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("oncreate");

        // Null when the launcher set no next intent; onItemClick then opens MakeUpActivity.
        nextActivityIntent = getIntent().getParcelableExtra("next_activity_intent");

        // The base layout's own camera and gallery entries are hidden; the trigger container below
        // opens the camera instead.
        findViewById(R.id.single_selector_camera).setVisibility(View.GONE);
        findViewById(R.id.single_selector_gallery).setVisibility(View.GONE);

        backButton = findViewById(R.id.album_back);
        backButton.setOnClickListener((v) -> {
            trackEvent("back");
            // Back first closes an open directory list. Only with the list closed does it release
            // resources, and it finishes only outside camera mode.
            if(isDirectoryListVisible()) {
                closeDirectoryList();
            } else {
                if (fromCamera) {
                    releaseResourcesOnly();
                } else {
                    releaseAndFinish();
                }
            }
        });
        findViewById(R.id.trigger_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions =  new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // From Android 13 the legacy storage permissions are never granted; the media-read
                // ones take their place, as in the base handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
                }
                // Request code 31 identifies this request in the permission result. If the
                // permissions are already granted the camera opens at once; otherwise the system
                // dialog is shown.
                permissionHelper.setPermissions(permissions, 31);
                if(permissionHelper.hasPermissions()) {
                    openCamera();
                } else {
                    permissionHelper.requestPermissions();
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed while the trigger interstitial is loading or showing.
            if(PrettyMakeupApplication.triggerInterstitial != null
                    && PrettyMakeupApplication.triggerInterstitial.isLoadingShowing()) {
                return true;
            }
            // With the directory list open, the base class handles back.
            if(isDirectoryListVisible()) {
                return super.onKeyDown(keyCode, event);
            }
            if(fromCamera) {
                releaseResourcesOnly();
            } else {
                releaseAndFinish();
            }
            // Back is consumed here, so in camera mode the activity stays open after freeing
            // resources.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isImageLoading = false;
        trackEvent("onresume");
    }

    @Override
    public void onItemClick(Uri uri) {
        // A null uri, or a pick during an ongoing load, is ignored.
        if(uri == null) {
            return;
        }

        if(isImageLoading) {
            return;
        }

        isImageLoading = true;
        // Frees cached bitmaps before decoding to make room for the new one.
        releaseResources();

        if (fromCamera) {
            BitmapLoader loader = BitmapLoader.getInstance();
            // The loader is a shared singleton, so it is reset and pointed at this uri before each
            // load.
            loader.resetExecutor();
            loader.setSource(getApplicationContext(), uri);
            loader.loadBitmapAsync((bmp) ->  {
                // A null or already recycled bitmap counts as a failure: the flag is cleared and a
                // toast shown on the main thread, so the user can pick again.
                if (bmp == null || bmp.isRecycled()) {
                    backButton.post(() -> {
                        isImageLoading = false;
                        Toast.makeText(SgSinglePhotoSelectorActivity.this,
                                "Sorry,Can not find the image",
                                Toast.LENGTH_SHORT).show();
                    });
                    return;
                }

                // In camera mode the pick goes to the camera's preview: it shows the uri, and its
                // editor button edits the bitmap stored here.
                BmpData.sCameraBmp = bmp;

                try {
                    // Orientation is read for the same uri, and is set to 0 when reading it
                    // throws.
                    BmpData.rotationDegrees = loader.getOrientation(getApplicationContext(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    BmpData.rotationDegrees = 0;
                }
                // PreviewActivity receives the uri as data plus isFromAblum set to true, and then
                // this selector finishes.
                backButton.post(() -> {
                    startActivity(new Intent(SgSinglePhotoSelectorActivity.this, PreviewActivity.class)
                            .setData(uri).putExtra("isFromAblum", true));
                    finish();
                });
            });
        } else {
            BitmapLoader loader = BitmapLoader.getInstance();
            loader.resetExecutor();
            loader.setSource(getApplicationContext(), uri);
            loader.loadBitmapAsync((bmp) -> {
                if(bmp == null || bmp.isRecycled()) {
                    backButton.post(() -> {
                        isImageLoading = false;
                        Toast.makeText(SgSinglePhotoSelectorActivity.this,
                                "Sorry,Can not find the image",
                                Toast.LENGTH_SHORT).show();
                    });
                    return;
                }

                BmpData.sCameraBmp = bmp;

                try {
                    // If reading the rotation fails, BmpData's rotationDegrees is reset to no
                    // rotation.
                    BmpData.rotationDegrees = loader.getOrientation(getApplicationContext(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    BmpData.rotationDegrees = 0;
                }

                // The loader calls back on its own thread; the activity is driven from the main one.
                backButton.post(() -> {
                    // The builder's next intent is used when present; MakeUpActivity is the
                    // fallback when none was passed.
                    if(nextActivityIntent != null) {
                        startActivity(nextActivityIntent);
                    } else {
                        startActivity(new Intent(SgSinglePhotoSelectorActivity.this, MakeUpActivity.class));
                    }
                    finish();
                });
            });
        }
    }

}
