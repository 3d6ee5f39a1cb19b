package com.bramerel.editor.makeup.master.makeuppro.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bramerel.editor.makeup.camera.R;

/**
 * The rate-us prompt. It never appears again after the user rated or declined for good.
 */
public class RateDialog {
    private final boolean waitForLaunches;
    private final boolean exitOnLater;

    /**
     * @param waitForLaunches the prompt waits until the app has been launched
     *                        RateManager.MIN_LAUNCH_TIMES times
     * @param exitOnLater     the prompt stands in for leaving the activity (asked on Back): its
     *                        "Later" button becomes "Exit", and both it and "No, thanks" finish the
     *                        activity
     */
    public RateDialog(boolean waitForLaunches, boolean exitOnLater) {
        this.waitForLaunches = waitForLaunches;
        this.exitOnLater = exitOnLater;
    }

    /**
     * Returns whether the prompt was shown.
     */
    public boolean show(final Activity activity) {
        if (activity.isFinishing() || RateManager.isAnswered(activity)) {
            return false;
        }
        if (waitForLaunches && RateManager.getLaunchTimes(activity) < RateManager.MIN_LAUNCH_TIMES) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    RateManager.setAnswer(activity, RateManager.ANSWER_RATED);
                    openStorePage(activity);
                })
                .setNegativeButton(R.string.rate_never, (dialog, which) -> {
                    RateManager.setAnswer(activity, RateManager.ANSWER_NEVER);
                    if (exitOnLater) {
                        activity.finish();
                    }
                })
                .setNeutralButton(exitOnLater ? R.string.rate_exit : R.string.rate_later, (dialog, which) -> {
                    if (exitOnLater) {
                        activity.finish();
                    }
                })
                .show();
        return true;
    }

    /**
     * The Play Store app's page for this app, or the web page when the store app is missing.
     */
    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
