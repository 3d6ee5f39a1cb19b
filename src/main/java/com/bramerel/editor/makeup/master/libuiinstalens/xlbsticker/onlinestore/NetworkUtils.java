/*
 * Static helpers for the online sticker store: a connectivity check, removal of a downloaded
 * sticker's folder, the store activity class and the sticker-list URL. deleteStickerCache builds
 * the sticker path under external or internal app files and passes it to deleteRecursively. That
 * method empties the directory through deleteDirectoryContents and then deletes the directory
 * itself; the two methods call each other for nested folders.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.OnlineStickerParser;

import java.io.File;

public class NetworkUtils {

    /**
     * Set once in the static initializer and returned by getActivityClass.
     */
    private static Class activityClass;

    static {
        activityClass = CSOnlineStoreActivity.class;
    }


    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A null context or a missing connectivity service yields false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiAvailable = (wifiNetworkInfo != null) && (wifiNetworkInfo.isConnectedOrConnecting());
        boolean mobileAvailable = (mobileNetworkInfo != null) && (mobileNetworkInfo.isConnectedOrConnecting());

        // The network counts as available if Wi-Fi or mobile is connected or connecting; other
        // network types are not checked.
        boolean isNetworkAvailable = wifiAvailable | mobileAvailable;

        return isNetworkAvailable;
    }

    /**
     * Deletes the files directly under path and recurses into subfolders. It returns true only if
     * at least one subdirectory was found, and false when path is missing or is not a directory.
     */
    private static boolean deleteDirectoryContents(String path) {
        File mainFile = new File(path);
        if (!mainFile.exists()) {
            return false;
        }
        if (!mainFile.isDirectory()) {
            return false;
        }
        String[] list = mainFile.list();
        boolean hasFile = false;
        for (int i = 0; i < list.length; i++) {
            File file;
            // Avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                file = new File(path + list[i]);
            } else {
                file = new File(path + File.separator + list[i]);
            }
            if (file.isFile()) {
                file.delete();
            }
            if (file.isDirectory()) {
                // A nested folder is emptied first, then deleteRecursively empties it again and
                // removes it, since File.delete removes only empty directories.
                deleteDirectoryContents(path + "/" + list[i]);
                deleteRecursively(path + "/" + list[i]);
                hasFile = true;
            }
        }
        return hasFile;
    }

    private static void deleteRecursively(String folderPath) {
        if (folderPath == null) {
            return;
        }
        // Any exception is printed and swallowed, so the caller cannot tell whether deletion
        // succeeded.
        try {
            deleteDirectoryContents(folderPath);
            String path = folderPath.toString();
            File myFile = new File(path);
            myFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void deleteStickerCache(String stickerName, Context context) {
        final String packageName = context.getApplicationContext().getPackageName();
        String downloadDir;
        if (OnlineStickerParser.isExternalStorageAvailable()) {
            downloadDir = context.getExternalFilesDir(null).getPath();
            // For example, stickerName "cat" gives <files
            // dir>/<package>.sticker/.material/sticker/cat/cat; only that inner folder is removed.
            downloadDir += "/" + packageName + ".sticker/.material/sticker/" + stickerName + "/" + stickerName;
        } else {
            downloadDir = context.getFilesDir().getAbsolutePath();
            downloadDir += "/" + packageName + ".sticker/.material/sticker/" + stickerName + "/" + stickerName;
        }
        deleteRecursively(downloadDir);
    }

    public static Class getActivityClass() {
        return activityClass;
    }

    public static String getStickerListUrl(String serverAddress, String appId) {
        // The fixed path is appended directly, so a serverAddress ending in "/" produces a doubled
        // slash.
        return serverAddress + "/Material_library/public/V2/Instalens/getGroupStickers";
    }

}
