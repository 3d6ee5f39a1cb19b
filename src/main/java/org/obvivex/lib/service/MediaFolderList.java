package org.obvivex.lib.service;

import java.util.List;

/**
 * The images of a scan grouped by folder. Each folder's list is non-empty and newest first; the
 * folders are ordered by their newest image.
 */
public class MediaFolderList {
    private final List<List<ImageMediaItem>> folders;

    MediaFolderList(List<List<ImageMediaItem>> folders) {
        this.folders = folders;
    }

    /**
     * The list itself, not a copy: callers may change it.
     */
    public List<List<ImageMediaItem>> getFolders() {
        return folders;
    }
}
