package com.bramerel.editor.makeup.master.bribevo.activity;

import com.obvivex.permissionsdispatcher.PermissionHelper;

/**
 * Permission callback that keeps a reference to the selector activity so permission results can
 * reach it.
 */
public final class ActivityPermissionCallback implements PermissionHelper.PermissionCallback {

    public final SinglePhotoSelectorActivity activity;

    public ActivityPermissionCallback(SinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    /**
     * The picker asks for permissions only to open the camera, so a grant opens it.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        activity.openCamera();
    }
}
