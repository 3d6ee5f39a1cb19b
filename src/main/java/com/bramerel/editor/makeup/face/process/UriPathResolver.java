/*
 * Turns a URI into a path by its scheme. File URIs, and URIs with no scheme, give their own path.
 * Content URIs from the external storage, downloads and media document providers each have their
 * document id decoded in their own way. Any other content URI is queried as it stands. Each
 * provider lookup goes through queryDataColumn, which reads the DATA column of the first matching
 * row. An unknown scheme, authority or id shape returns null.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a file, media or document URI into a file system path.
 */
public class UriPathResolver {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";

    /**
     * Returns null when the URI names no file the device can reach by path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // With no scheme the URI is taken as a bare path, so a string like "/sdcard/a.jpg" parsed
        // into a Uri comes back unchanged.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }

        // A document URI carries a provider-specific id that must be decoded first; a plain
        // content URI skips this and is queried directly at the end.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
                // "primary:DCIM/a.jpg" lies on the primary shared storage.
                String[] split = documentId.split(":", 2);
                // The limit of 2 keeps any further colons inside the path part; an id on any
                // volume other than "primary" gives null.
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if (DOWNLOADS_AUTHORITY.equals(authority)) {
                // Newer providers hand out "raw:/path" ids; older ones a numeric download id.
                if (documentId.startsWith("raw:")) {
                    // Dropping the four characters of "raw:" leaves the absolute path the provider
                    // put in the id.
                    return documentId.substring(4);
                }
                try {
                    // The numeric id becomes a row of the public downloads table; a non-numeric id
                    // throws NumberFormatException, which ends in null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (MEDIA_AUTHORITY.equals(authority)) {
                // "image:42" names row 42 of the images table.
                String[] split = documentId.split(":", 2);
                if (split.length != 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // The id part is bound as a selection argument, so "video:7" queries the video
                // table with _id=? and "7".
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            return null;
        }

        // Any other content URI, for example a MediaStore item URI, is queried as given, with no
        // selection.
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // An empty result makes moveToFirst false and the method returns null; when several
            // rows match, only the first is read.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider leaves the column out, and that case
                // falls through to null.
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A provider without a data column, or without read permission, gives no path.
        } finally {
            // The finally block closes the cursor on every exit, including the early return with a
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
