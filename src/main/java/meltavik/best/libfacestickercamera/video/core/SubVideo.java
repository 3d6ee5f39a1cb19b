/*
 * Serializable record of one clip's duration and file path; delete removes the file through
 * FileUtils and then clears both fields.
 */
package meltavik.best.libfacestickercamera.video.core;

import meltavik.best.libfacestickercamera.imageutil.FileUtils;

import java.io.Serializable;

public class SubVideo implements Serializable {
    public int duration;
    public String mediaPath;

    public void delete() {
        FileUtils.deleteFile(mediaPath);
        duration = 0;
        mediaPath = null;
    }

    public int getDuration() {
        return duration;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
