package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource;

import org.obvivex.lib.resource.WBRes;

import java.io.File;

/**
 * One downloadable material of the sticker store: where it is on the server (content and banner
 * addresses) and where it goes on the device. Its folder (root file name) holds the downloaded file
 * (content down file path), the unpacked content (content file path) and the cached banner (the
 * icon file name, read by getIconBitmap as an ONLINE icon).
 */
public class CSWBMaterialRes extends WBRes {

    private String uniqueName;
    private String iconUriPath;
    private String contentUriPath;
    private String contentHot;
    private String funName;
    private String content_backup_1;
    private String content_backup_2;
    private int content_size;
    private String rootFileName;
    private LocationType contentType;
    private String contentFilePath;
    private String contentDownFilePath;

    /**
     * Whether childPath exists in the unpacked content, e.g. "1.data", the first sticker of a
     * sticker pack.
     */
    public boolean isContentExist(String childPath) {
        return contentFilePath != null && new File(contentFilePath, childPath).exists();
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getIconUriPath() {
        return iconUriPath;
    }

    public void setIconUriPath(String iconUriPath) {
        this.iconUriPath = iconUriPath;
    }

    public String getContentUriPath() {
        return contentUriPath;
    }

    public void setContentUriPath(String contentUriPath) {
        this.contentUriPath = contentUriPath;
    }

    public void setContentHot(String contentHot) {
        this.contentHot = contentHot;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    /**
     * The number of stickers in the pack.
     */
    public void setContent_backup_1(String content_backup_1) {
        this.content_backup_1 = content_backup_1;
    }

    /**
     * The pack's colour.
     */
    public void setContent_backup_2(String content_backup_2) {
        this.content_backup_2 = content_backup_2;
    }

    /**
     * The download's size in bytes.
     */
    public void setContent_size(int content_size) {
        this.content_size = content_size;
    }

    public String getRootFileName() {
        return rootFileName;
    }

    public void setRootFileName(String rootFileName) {
        this.rootFileName = rootFileName;
    }

    public void setContentType(LocationType contentType) {
        this.contentType = contentType;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    public String getContentDownFilePath() {
        return contentDownFilePath;
    }

    public void setContentDownFilePath(String contentDownFilePath) {
        this.contentDownFilePath = contentDownFilePath;
    }
}
