package com.bramerel.editor.makeup.master.makeuppro.support;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs uncaught exceptions: each one goes to the log and is appended to error_log.txt in the app's
 * files directory, then passed on to the handler that was installed before, which ends the process
 * as usual.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ErrorReporter";
    private static final String LOG_FILE_NAME = "error_log.txt";

    private static ErrorReporter instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private ErrorReporter(Context context) {
        this.context = context;
    }

    public static synchronized ErrorReporter getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ErrorReporter(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Installs this reporter as the default handler. Calling it again while installed changes
     * nothing.
     */
    public void start() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String report = buildReport(thread, throwable);
            Log.e(TAG, report);
            try (Writer writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE_NAME), true)) {
                writer.write(report);
                writer.write('\n');
            }
        } catch (Throwable ignored) {
            // The report must never hide the original failure.
        } finally {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private String buildReport(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        String versionName = "?";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " version " + versionName
                + ", Android " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")"
                + ", thread " + thread.getName() + "\n" + stackTrace;
    }
}
