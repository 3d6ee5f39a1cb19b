/*
 * Measures a file or a whole directory tree in bytes and converts the total to a chosen unit,
 * recursing into subdirectories and summing file lengths.
 */
package meltavik.best.libfacestickercamera.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSizeUtil {


    private static double convertSize(long length, int sizeType) {

        // sizeType picks the unit in powers of 1024: 1 bytes, 2 kilobytes, 3 megabytes, 4
        // gigabytes; any other value yields 0, e.g. 2048 bytes with type 2 gives 2.0.
        if(sizeType == 1){
            return length/(1);
        }else if(sizeType == 2){
            return length/(1024.0);
        }else if(sizeType == 3){
            return length/(1024.0*1024.0);
        }else if(sizeType == 4){
            return length/(1024.0*1024.0*1024.0);
        }else {
            return 0;
        }
    }

    public static double getSize(String path, int sizeType) {
        File file = new File(path) ;
        long length = 0;

        try {
            if (file.isDirectory()) {
                length = getDirSize(file);
            } else {
                length = getFileSize(file);
            }
        } catch (Exception e) {
            // Any failure is logged and the result is 0, since length is only assigned after the
            // size call returns.
            e.printStackTrace();
            Log.e("获取文件大小" ,"获取失败!");
        }
        return convertSize(length,sizeType);
    }


    private static long getFileSize(File f) throws IOException {
        long size = 0 ;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = f.length();
            }
        }else{
            // A path that does not exist is created as an empty file and counted as 0 bytes.
            f.createNewFile();
            Log.e("获取文件大小" ,"文件不存在!");
        }
        return size ;
    }


    private static long getDirSize(File f) throws IOException {

        long size = 0 ;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }

        return size ;
    }


}
