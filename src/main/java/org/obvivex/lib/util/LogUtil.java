/*
 * Static wrappers that send tagged messages to the Android log at debug or error level.
 */
package org.obvivex.lib.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
