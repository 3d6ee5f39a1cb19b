package org.obvivex.lib.service;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the images under a folder and its sub-folders. MediaStore is asked first; when it knows of
 * none (no media provider, or the files are not indexed yet) the folder is walked on the file
 * system. Runs on the calling thread.
 */
public class MediaFolderScanner {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif", ".heic"};

    /**
     * Never null: a folder without images, or one that does not exist, gives no folders.
     */
    public MediaFolderList scanFolder(Context context, String dirPath) {
        List<ImageMediaItem> items = queryMediaStore(context, dirPath);
        if (items.isEmpty()) {
            walk(new File(dirPath), items);
        }
        Collections.sort(items, (a, b) -> Long.compare(b.dateModified, a.dateModified));
        Map<String, List<ImageMediaItem>> byFolder = new LinkedHashMap<>();
        for (ImageMediaItem item : items) {
            String folder = new File(item.getPath()).getParent();
            List<ImageMediaItem> group = byFolder.get(folder);
            if (group == null) {
                group = new ArrayList<>();
                byFolder.put(folder, group);
            }
            group.add(item);
        }
        return new MediaFolderList(new ArrayList<>(byFolder.values()));
    }

    private List<ImageMediaItem> queryMediaStore(Context context, String dirPath) {
        List<ImageMediaItem> items = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{prefix + "%"}, null);
            if (cursor == null) {
                return items;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                // DATE_MODIFIED is in seconds; the file walk uses milliseconds.
                items.add(new ImageMediaItem(path, new File(path).getParentFile().getName(), uri,
                        cursor.getLong(dateColumn) * 1000L));
            }
        } catch (RuntimeException e) {
            // No readable media provider: the file walk takes over.
            items.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Hidden folders (name starting with a dot) are skipped, as MediaStore skips them.
     */
    private void walk(File dir, List<ImageMediaItem> items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    walk(file, items);
                }
            } else if (isImage(file.getName())) {
                items.add(new ImageMediaItem(file.getAbsolutePath(), dir.getName(), Uri.fromFile(file),
                        file.lastModified()));
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
