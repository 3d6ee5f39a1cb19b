/*
 * Describes one downloadable material as parsed from server JSON, plus two local paths: the
 * archive download file (contentDownFilePath) and the unpack folder (contentFilePath). Work
 * follows the files on disk: downloadFileOnlineRes fetches the archive and upZip unpacks it.
 * deleteZip removes the archive, and isContentExist checks the unpack folder, clearing it when it
 * is empty or lacks an expected child. Equality and hashing use uniqid, and the item can be passed
 * through a Parcel.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.OkHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.obvivex.lib.io.ZipUtil;
import org.obvivex.lib.resource.WBRes;

/**
 * 该类作用：子资源实体
 */

public class WBMaterialRes implements Parcelable {

    /**
     * The fields from id to params mirror the server JSON. getUrlData takes the archive URL from
     * material_data or sticker_data.
     */
    private int id;
    private String uniqid;
    private String name;
    private int type;
    private String icon;
    private String bg;
    private String material_data;
    private String sticker_data;
    private int data_size;
    private int like;
    private int statue;
    private String desc;
    private int sort_num;
    private int is_hot;
    private String type_name;
    private String params;

    //添加内容路径
    private WBRes.LocationType contentType;
    private String contentFilePath;//下载后文件解压存放路径
    private String contentDownFilePath;//下载文件路径

    /**
     * The no-argument constructor lets the JSON parser create items; their fields are then set one
     * by one.
     */
    public WBMaterialRes() {

    }

    ///私有方法集合
    private boolean delAllFile(String path) {
        // Deletes everything inside the folder at path but keeps the folder itself. Returns false
        // when path is missing or not a folder. Otherwise it returns true only if at least one
        // subfolder was found, since deleting plain files does not set the flag.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList = file.list();
        boolean flag = false;
        File temp;
        // Each entry path joins path and name, adding a separator only when path does not already
        // end with one.
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties folderPath through delAllFile, then deletes the now-empty folder. For a plain file,
     * delAllFile returns at once and delete removes the file. A null path does nothing, and
     * exceptions are only printed.
     */
    private void delFolder(String folderPath) {
        if(folderPath==null){
            return;
        }
        try {
            delAllFile(folderPath);    //删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete();    //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth first, removing children before their folder, because File.delete fails on a
     * folder that still has entries. A path that is neither a file nor a folder is left alone.
     */
    public static void delete(File f) {
        if (f.isFile()) {
            f.delete();
            return;
        }
        if (f.isDirectory()) {
            File[] childFiles = f.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                f.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            f.delete();
        }
    }

    /**
     * Decodes the file as RGB_565, two bytes per pixel, and downscales by sample; 2 halves each
     * side, 1 keeps full size. Returns null when the file cannot be opened or decoded, and closes
     * the stream in finally.
     */
    private Bitmap getCacheBitmap(String filePath, int sample) {
        Bitmap bitmap = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample; //图片缩放比例 1不缩放
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inPreferredConfig= Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Splits absFileName on "/" and rebuilds it under baseDir, re-decoding each segment's
     * ISO-8859-1 bytes as GB2312 and creating the parent folders. For example, "a/b.png" gives
     * baseDir/a/b.png, while "b.png" with no slash returns baseDir.
     */
    private File getRealFileName(String baseDir, String absFileName) {
        String dirs[] = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        } else {
            return ret;
        }
    }


    //////////////////////////////////////////////////////////////////////////////

    ///该区域为通用接口类：所有的操作，必须落实在本地文件上，不缓存数据，不缓存对象
    //1：downloadFile 根据zip下载文件
    public void downloadFileOnlineRes(Context mContext, OkHttpUtil.DownloadFileListener downloadFileListener) {
        // Each guard reports failure through the listener, if one is given, and returns without
        // downloading: a null context, an item not marked ONLINE, or no archive URL.
        if (mContext == null) {
            if (downloadFileListener != null) {
                downloadFileListener.onDownLoadFailure();
            }
            return;
        }
        if (contentType != WBRes.LocationType.ONLINE) {
            if (downloadFileListener != null) {
                downloadFileListener.onDownLoadFailure();
            }
            return;
        }
        if (getUrlData() == null) {
            if (downloadFileListener != null) {
                downloadFileListener.onDownLoadFailure();
            }
            return;
        }
        try {
            //在线图片资源文件下载时候最后一个必然是文件名，这里采用将父路径创建出来
            if(!TextUtils.isEmpty(contentDownFilePath)&&contentDownFilePath.contains("/")) {
                String parentPath=contentDownFilePath.substring(0,contentDownFilePath.lastIndexOf("/"));
                File d = new File(parentPath);
                if (!d.exists()) {
                    d.mkdirs();
                }
            }
        } catch (Exception e){}
        // Hands the URL, the unpack folder and the download file path to the shared OkHttpUtil
        // instance, together with the listener.
        OkHttpUtil.getInstance().downLoad(downloadFileListener,getUrlData(), contentFilePath, contentDownFilePath);
    }

    //2:解压后的内容是否存在
    public boolean isContentExist() {
        // Returns true only when contentFilePath is a folder with at least one entry. An empty
        // folder is cleared by delAllFile, which keeps the folder itself, and false is returned.
        if (getContentFilePath() == null) {
            return false;
        }
        File file = new File(contentFilePath);
        if (file.isDirectory()) {
            File dir = new File(contentFilePath);
            File files[] = dir.listFiles();
            if (files != null && files.length > 0 && dir.exists()) {
                return true;
            } else {
                delAllFile(contentFilePath);
            }
        }
        return false;
    }

    public boolean isContentExist(String childpath) {
        if (getContentFilePath() == null) {
            return false;
        }
        File file = new File(contentFilePath);
        if (file.isDirectory()) {
            // Example: contentFilePath "/m/hat/red" with childpath "config.json" checks
            // "/m/hat/red/config.json". If that file is missing, every entry of the folder, .icon
            // included, is deleted.
            String childfilepath=contentFilePath+"/"+childpath;
            File childfile=new File(childfilepath);
            if (childfile.exists()) {
                return true;
            } else {
                delAllFile(contentFilePath);
            }
        }
        return false;
    }
    //3:删除下载文件
    public void delContentDownFromFile() {
        // Goes through delFolder, so a file path is deleted, and a folder path is emptied and then
        // removed.
        delFolder(contentDownFilePath);
    }
    //4：zip解压
    public void upZip() {
        //源zip路径
        //解压到文件的路径
        ZipUtil.unzip(contentDownFilePath, contentFilePath);
    }
    //5: 删除zip
    public void deleteZip() {
        // Removes only the downloaded archive; the unpacked content stays.
        File file = new File(contentDownFilePath);
        if (file.exists()) {
            file.delete();
        }
    }
    //6：删除解压后的资源文件
    public void delContentFromFile() {
        try {

            // Every entry of the content folder except the ".icon" folder is removed.
            File file = new File(contentFilePath);
            // File.list returns null when contentFilePath is not a folder, and then nothing is
            // removed.
            String[] ids = file.list();
            if (null != ids) {
                for (String idDir : ids) {
                    //保留icon
                    if(!idDir.equals(WBMaterialFactory.MaterialIconName)){
                        delFolder(contentFilePath + "/" + idDir);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //7:删除整个目录--尽量不要使用
    public void delMaterialFromFile() {
        // Removes the entire content folder, the ".icon" folder included.
        delFolder(contentFilePath);
    }
    //8:获取icon
    public Bitmap getIconBitmap() {
        // Decodes the file at contentDownFilePath at full size. Returns null when that path is
        // unset, when the file is missing, or when the item is not marked ONLINE.
        if(getContentDownFilePath()==null){
            return null;
        }
        File file= new File(getContentDownFilePath());
        if(!file.exists()){
            return null;
        }
        Bitmap bitmap = null;
        if (getContentType() == WBRes.LocationType.ONLINE) {
            bitmap = getCacheBitmap(getContentDownFilePath(), 1);
        }
        return bitmap;
    }
    /////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their uniqid strings match; for any other kind of object it
        // falls back to identity.
        if(o instanceof WBMaterialRes){
            WBMaterialRes item=(WBMaterialRes)o;
            return getUniqid().equals(item.getUniqid());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes uniqid so that equal items share a hash; with no uniqid, the identity hash is
        // used.
        return uniqid == null ? super.hashCode() : uniqid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, field by field.
        // contentType is not written, so a copy read back has a null contentType, and
        // downloadFileOnlineRes reports failure for it until contentType is set again.
        dest.writeInt(this.id);
        dest.writeString(this.uniqid);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.bg);
        dest.writeString(this.material_data);
        dest.writeString(this.sticker_data);
        dest.writeInt(this.data_size);
        dest.writeInt(this.like);
        dest.writeInt(this.statue);
        dest.writeString(this.desc);
        dest.writeInt(this.sort_num);
        dest.writeInt(this.is_hot);
        dest.writeString(this.type_name);
        dest.writeString(this.params);
        dest.writeString(this.contentFilePath);
        dest.writeString(this.contentDownFilePath);
    }

    protected WBMaterialRes(Parcel in) {
        this.id = in.readInt();
        this.uniqid = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.icon = in.readString();
        this.bg = in.readString();
        this.material_data = in.readString();
        this.sticker_data = in.readString();
        this.data_size = in.readInt();
        this.like = in.readInt();
        this.statue = in.readInt();
        this.desc = in.readString();
        this.sort_num = in.readInt();
        this.is_hot = in.readInt();
        this.type_name = in.readString();
        this.params = in.readString();
        this.contentFilePath = in.readString();
        this.contentDownFilePath = in.readString();
    }

    /**
     * Lets Android rebuild items from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<WBMaterialRes> CREATOR = new Parcelable.Creator<WBMaterialRes>() {
        @Override
        public WBMaterialRes createFromParcel(Parcel source) {
            return new WBMaterialRes(source);
        }

        @Override
        public WBMaterialRes[] newArray(int size) {
            return new WBMaterialRes[size];
        }
    };

    public String getBg() {
        return bg;
    }

    public String getContentDownFilePath() {
        return contentDownFilePath;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public WBRes.LocationType getContentType() {
        return contentType;
    }

    public int getData_size() {
        return data_size;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getLike() {
        return like;
    }

    public String getMaterial_data() {
        return material_data;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public int getSort_num() {
        return sort_num;
    }

    public int getStatue() {
        return statue;
    }

    public String getSticker_data() {
        return sticker_data;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setContentDownFilePath(String contentDownFilePath) {
        this.contentDownFilePath = contentDownFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    public void setContentType(WBRes.LocationType contentType) {
        this.contentType = contentType;
    }

    public void setData_size(int data_size) {
        this.data_size = data_size;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMaterial_data(String material_data) {
        this.material_data = material_data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setSticker_data(String sticker_data) {
        this.sticker_data = sticker_data;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getUrlData() {
        // The archive URL is material_data when present, otherwise sticker_data, which may also be
        // null.
        return getMaterial_data() == null ? getSticker_data() : getMaterial_data();
    }
}
