package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.content.pm.PackageManager;

import org.obvivex.lib.util.PreferenceUtil;

/**
 * Tells a new user from an old one by the version name stored on the first run.
 */
public class UserVersionProvider {
    private static final String NEW_USER = "new_user";
    private static final String OLD_USER = "old_user";

    private static final String PREF_FILE = "makeup_versionname";
    private static final String PREF_KEY = "versionname";

    /**
     * A user whose first recorded version is the installed one, or who has none recorded yet, is
     * new; one who first ran an earlier version is old.
     */
    public static String getUserVersion(Context context) {
        String firstVersion = PreferenceUtil.get(context, PREF_FILE, PREF_KEY);
        if (firstVersion == null) {
            return NEW_USER;
        }
        String installedVersion = null;
        try {
            installedVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return firstVersion.equals(installedVersion) ? NEW_USER : OLD_USER;
    }
}
