/*
 * Turns a JSON array of materials into WBMaterialRes items and gives each a folder under the app's
 * external files directory for requestAppName. When isjsonCache is false, the raw JSON is also
 * written to the cache file on a separate thread, and the parse does not wait for that write. Each
 * kept item is marked ONLINE and gets its unpack folder and its download file path. Items whose
 * paths would resolve outside their base folder are dropped. Any exception, including one from a
 * null external directory, is logged and yields an empty list.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.obvivex.lib.resource.WBRes;

/**
 * 该类作用：1：获取在线资源的各种数据接口
 *          2：保持资源类在本地目录逻辑
 */

public class WBMaterialFactory {
    /**
     * Folder and cache file names for the material directories; the dot-prefixed cache names are
     * the values OnlineStoreManager stores as each category's cache name.
     */
    public static final String MaterialRootDir=".material";
    public static final String StickerDirName="StickerCamera/res";
    public static final String MakeupDirName="MakeupPro/res";
    public static final String MaterialIconName=".icon";
    public static final String STICKERJSONCACHE=".stickerjsoncache.txt";
    public static final String MAKEUPJSONCACHE=".makeupjsoncache.txt";
    public static final String EffectJSONCACHE=".effectjsoncache.txt";
    public static final String BgJSONCACHE=".backgroundjsoncache.txt";

    /**
     * These equal the request function names OnlineStoreManager sets for its eyewear, effect and
     * background entries.
     */
    public static final String StickerFunName="eyewear";
    public static final String EffectFunName="effect";
    public static final String BgFunName="background";

    public static List<WBMaterialRes> CreateGroupMaterialListFromJSON(final Context context,String requestAppName, String json,String jsoncachename, boolean isjsonCache) {
        try {
            File dir = context.getExternalFilesDir(requestAppName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File cachefile = new File(dir, jsoncachename);
            //存储json
            if (!isjsonCache) {
                // The write runs off the calling thread. FileWriter truncates the file, so each
                // write replaces the previous cached JSON.
                new Thread(() -> {
                    try {
                        if (!cachefile.exists()) {
                            cachefile.createNewFile();
                        }
                        try (FileWriter fileWriter = new FileWriter(cachefile);
                             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                            bufferedWriter.write(json);
                        }
                    } catch (IOException e) {
                        Log.e(WBMaterialFactory.class.getName(), e.getMessage());
                    }
                }).start();
            }
            List<WBMaterialRes> list = JSON.parseArray(json, WBMaterialRes.class);
            Iterator<WBMaterialRes> iterator = list.iterator();
            while (iterator.hasNext()) {
                WBMaterialRes item = iterator.next();
                //设置分类
                item.setContentType(WBRes.LocationType.ONLINE);
                //file存储目录
                StringBuilder namepath=new StringBuilder();
                // Example: type_name "hat" and name "red" give the folder dir/hat/red; when both
                // are null, the folder is dir itself.
                if(item.getType_name()!=null) {
                    namepath.append(item.getType_name());
                    namepath.append("/");
                }
                if(item.getName()!=null) {
                    namepath.append(item.getName());
                }
                File materialFile=new File(dir, namepath.toString());
                if (!isInsideDir(dir, materialFile)) {
                    iterator.remove();
                    continue;
                }
                if (!materialFile.exists()) {
                    materialFile.mkdirs();
                }
                // The download file name is the URL text after the last slash, e.g.
                // ".../packs/red.zip" gives red.zip inside the item folder.
                String zipname=item.getUrlData().substring(item.getUrlData().lastIndexOf("/")+1);
                File downFile = new File(materialFile, zipname);
                if (!isInsideDir(materialFile, downFile)) {
                    iterator.remove();
                    continue;
                }
                item.setContentFilePath(materialFile.getAbsolutePath());
                item.setContentDownFilePath(downFile.getAbsolutePath());
            }
            return list;
        } catch (Exception e) {
            Log.e(WBMaterialFactory.class.getName(), e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. With base "/a/b",
     * "/a/b/c" is inside but "/a/bc" is not, because a separator must follow the base path.
     */
    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }
}
