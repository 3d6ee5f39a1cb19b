package org.obvivex.lib.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that can show a modal spinner while it works. Both calls may come from any thread;
 * they run on the UI thread.
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog processDialog;

    /**
     * Shows the spinner; the user can't dismiss it. Does nothing while it is already showing or
     * once the activity is finishing.
     */
    public void showProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (processDialog == null) {
                    processDialog = new Dialog(BaseActivity.this);
                    processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    processDialog.setContentView(new ProgressBar(BaseActivity.this));
                    processDialog.setCancelable(false);
                    Window window = processDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
                if (!processDialog.isShowing()) {
                    processDialog.show();
                }
            }
        });
    }

    public void dismissProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak its window.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        super.onDestroy();
    }
}
