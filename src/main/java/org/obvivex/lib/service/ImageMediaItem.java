package org.obvivex.lib.service;

import android.net.Uri;

/**
 * One image found on the device: its file path, the name of the folder holding it and the uri it
 * is opened through (a MediaStore content uri, or a file uri when it was found on the file system).
 */
public class ImageMediaItem {
    private final String path;
    private final String bucketDisplayName;
    private final Uri imageUri;
    final long dateModified;

    ImageMediaItem(String path, String bucketDisplayName, Uri imageUri, long dateModified) {
        this.path = path;
        this.bucketDisplayName = bucketDisplayName;
        this.imageUri = imageUri;
        this.dateModified = dateModified;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder's own name, e.g. "Camera" for DCIM/Camera/IMG_1.jpg.
     */
    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
