package com.bramerel.editor.makeup.master.makeuppro;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the makeup editor as the picker hands it a photo, and waits for its first panel. */
public final class EditorStart {
    private EditorStart() {
    }

    /** appName as Home's buttons set it: "makeup", "hair" or "decorate". */
    public static ActivityController<MakeUpActivity> open(String appName) {
        return open(appName, TestFaces.face());
    }

    public static ActivityController<MakeUpActivity> open(String appName, Bitmap photo) {
        // An editor an earlier test left open is released as leaving it does; masks other tests made go too.
        if (MakeUpActivity.instance != null) {
            MakeUpActivity.instance.releaseResources();
        }
        BmpData.sFaceRegionBmp = BmpData.sAcneMarkBmp = BmpData.sHairRegionBmp = null;
        AppConstants.appName = appName;
        BmpData.sCameraBmp = photo;
        ActivityController<MakeUpActivity> editor = Robolectric.buildActivity(MakeUpActivity.class).setup();
        ViewGroup panel = editor.get().findViewById(R.id.bottom_makeup_view_container);
        TestFaces.waitFor(() -> panel.getChildCount() > 0);
        return editor;
    }
}
