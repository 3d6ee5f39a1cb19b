/*
 * Turns a content or file Uri into a filesystem path. Document Uris from the three system
 * providers recognized by authority are handled first. Plain file Uris come next. Any other Uri
 * goes to the content resolver for its MediaStore data column. queryDataColumn runs each lookup
 * and closes its cursor. Depending on the branch the result is an empty string, null or a path.
 */
package meltavik.best.libfacestickercamera.imageutil;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {
    /**
     * Returns the data column of the first row, or null when there is no cursor or no rows.
     * getColumnIndexOrThrow throws if the column is absent, and the finally block still closes the
     * cursor.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String col = MediaStore.MediaColumns.DATA;
        String[] projection = {col};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        // Returned as the empty string for null arguments and for document Uris that no branch
        // resolves. The downloads and query branches can return null instead.
        String path = "";
        if (context == null || uri == null)
            return path;
        // 4.4以后
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                final String[] split = docId.split(":");
                // Only the primary volume is resolved. An id such as "primary:DCIM/a.jpg" becomes
                // the storage root plus "/DCIM/a.jpg", and other volumes leave the path empty.
                if (split.length >= 2 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                try {
                    // The document id must be a plain number, appended to the public downloads
                    // Uri. A non-numeric id lands in the catch below and yields null.
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    path = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                final String[] split = docId.split(":");
                // An id like "image:42" selects row _id 42 from the images table. An unknown type
                // leaves contentUri null and the path empty.
                if (split.length >= 2) {
                    final String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {//图片
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {//视频
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {//音频
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[]{
                            split[1]
                    };

                    if (contentUri != null) {
                        path = queryDataColumn(context, contentUri, selection, selectionArgs);
                    }
                }
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // The scheme check ignores case. The Uri's path is returned unchanged.
            path = uri.getPath();
        } else {
            // Any other Uri, including content Uris that are not documents, is queried directly
            // for its own data column.
            path = queryDataColumn(context, uri, null, null);
        }
        return path;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
