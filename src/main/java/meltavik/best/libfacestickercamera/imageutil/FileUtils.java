/*
 * Deletes the file at a path and ignores whether the deletion succeeded.
 */
package meltavik.best.libfacestickercamera.imageutil;

import java.io.File;

public class FileUtils {
    public static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }
}
