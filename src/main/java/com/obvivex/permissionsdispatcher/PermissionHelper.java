package com.obvivex.permissionsdispatcher;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Checks and asks for one set of runtime permissions on behalf of an activity. When every
 * permission of the set is granted at the request, the callback hears of it with the set's request
 * code.
 */
public class PermissionHelper {

    /**
     * Receives the outcome of requestPermissions(). Every method has an empty default, so an
     * implementation overrides only what it acts on.
     */
    public interface PermissionCallback {
        /**
         * All permissions set with the given request code were granted.
         */
        default void onPermissionsGranted(int requestCode) {
        }
    }

    private final Activity activity;
    private ActivityResultLauncher<String[]> launcher;
    private PermissionCallback callback;
    private String[] permissions = new String[0];
    private int requestCode;

    /**
     * Must be built before the activity is started (in onCreate), because it registers for the
     * permission result. An activity that is not a ComponentActivity gets the platform request, whose
     * result only reaches that activity's own onRequestPermissionsResult.
     */
    public PermissionHelper(Activity activity) {
        this.activity = activity;
        if (activity instanceof ComponentActivity) {
            launcher = ((ComponentActivity) activity).registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the set that hasPermissions() checks and requestPermissions() asks for.
     */
    public void setPermissions(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions() {
        if (launcher != null) {
            launcher.launch(permissions);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * A cancelled request gives an empty map, which counts as not granted.
     */
    private void onResult(Map<String, Boolean> granted) {
        if (callback == null || granted.isEmpty()) {
            return;
        }
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(granted.get(permission))) {
                return;
            }
        }
        callback.onPermissionsGranted(requestCode);
    }
}
