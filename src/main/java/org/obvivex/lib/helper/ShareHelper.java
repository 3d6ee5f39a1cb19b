package org.obvivex.lib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.bramerel.editor.makeup.camera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvivex.lib.share.ShareUtil;

/**
 * Lets the user tell friends about the app: a list of the installed apps that take shared text,
 * and the chosen one gets the app's name and its Play Store link.
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Without any app that takes text, a toast says so instead.
     */
    public void show() {
        PackageManager pm = activity.getPackageManager();
        Intent probe = new Intent(Intent.ACTION_SEND).setType("text/plain");
        List<ResolveInfo> targets = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(probe, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(activity.getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                targets.add(info);
            }
        }
        if (targets.isEmpty()) {
            Toast.makeText(activity, R.string.warning_no_share_app, Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.sort(targets, (a, b) -> a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString()));
        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(pm);
        }
        final String appName = activity.getString(R.string.app_name);
        final String text = activity.getString(R.string.share_app_text, appName,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_app_title)
                .setItems(labels, (dialog, which) -> {
                    try {
                        ShareUtil.shareText(activity, targets.get(which).activityInfo.packageName, appName, text);
                    } catch (ActivityNotFoundException e) {
                        // The app was removed while the list was open.
                        Toast.makeText(activity, R.string.warning_no_share_app, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
