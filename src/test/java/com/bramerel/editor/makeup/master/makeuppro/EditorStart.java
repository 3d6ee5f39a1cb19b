package com.bramerel.editor.makeup.master.makeuppro;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the makeup editor as the picker hands it a photo, and waits for its first panel. */
public final class EditorStart {
    private EditorStart() {
    }

    /** Clears what earlier tests' editors and cameras left in the app's singletons, as a new process has none. */
    public static void fresh() {
        BmpData.recycleAllCacheBmp();
        BmpData.sFaceRegionBmp = BmpData.sAcneMarkBmp = BmpData.sHairRegionBmp = null;
        FaceInfoManager.reset();
        MakeupStatus.resetMakeUpStatus();
        MakeupFilterGroup.InstanceHolder.reset();
    }

    /**
     * Leaves an open editor as leaving it does, once its one-key fair pass is done (it could clear the next
     * editor's auto-fair flag); the photo size it set goes too, for tests that come later.
     */
    public static void leave() {
        if (MakeUpActivity.instance != null) {
            TestFaces.waitFor(() -> !MakeupStatus.FairStatus.sCurAutoFair);
            MakeUpActivity.instance.releaseResources();
        }
        BmpData.sBmpWidth = BmpData.sBmpHeight = 0;
    }

    /** appName as Home's buttons set it: "makeup", "hair" or "decorate". */
    public static ActivityController<MakeUpActivity> open(String appName) {
        return open(appName, TestFaces.face());
    }

    public static ActivityController<MakeUpActivity> open(String appName, Bitmap photo) {
        leave();
        fresh();
        AppConstants.appName = appName;
        BmpData.sCameraBmp = photo;
        ActivityController<MakeUpActivity> editor = Robolectric.buildActivity(MakeUpActivity.class).setup();
        ViewGroup panel = editor.get().findViewById(R.id.bottom_makeup_view_container);
        TestFaces.waitFor(() -> panel.getChildCount() > 0);
        return editor;
    }
}
