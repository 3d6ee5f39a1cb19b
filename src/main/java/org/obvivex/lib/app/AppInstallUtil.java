/*
 * Tells whether a package is installed by asking the package manager for its info, which throws
 * NameNotFoundException when it is absent.
 */
package org.obvivex.lib.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
