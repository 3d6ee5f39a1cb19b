/*
 * Reports whether a Wi-Fi or mobile connection is connected or connecting, checking each type's
 * NetworkInfo from ConnectivityManager; a null context or a missing service gives false.
 */
package meltavik.best.libfacestickercamera.preview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Either NetworkInfo can be null when the device has no such network type, and then that
        // type counts as not connected.
        NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean flag = false;
        if (networkInfoWifi != null) {
            // The two results are ORed, so either connection alone makes the result true.
            flag = false | networkInfoWifi.isConnectedOrConnecting();
        }
        if (networkInfoMobile != null) {
            flag |= networkInfoMobile.isConnectedOrConnecting();
        }
        return flag;
    }
}
