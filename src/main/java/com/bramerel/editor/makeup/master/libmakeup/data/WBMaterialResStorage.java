package com.bramerel.editor.makeup.master.libmakeup.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvivex.libmakeup.R;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.OkHttpUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.ServerAddress;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialFactory;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloadable makeup materials, one list per material type (the type_name of each item:
 * "blush", "brow", "wig", "themef", ...). The whole catalogue is one JSON array of WBMaterialRes,
 * read from the cache file of the last server answer or asked from the server; items live under
 * the external files directory "MakeupPro/res". Lists are never replaced, only refilled in place
 * on the main thread, so a list handed out earlier shows the newest catalogue.
 */
public class WBMaterialResStorage {

    public enum Gender {
        Girl,
        Boy
    }

    public interface OnFillListener {
        void onFillSuccess();

        void onFillFail();
    }

    private static final String TAG = "WBMaterialResStorage";
    private static final String HAIRSTYLE_TYPE_PREFIX = "hairstyle_";

    private static WBMaterialResStorage instance;

    private final Map<String, List<WBMaterialRes>> resLists = new HashMap<>();
    private boolean filled;

    public static WBMaterialResStorage getSingletonInstance() {
        if (instance == null) {
            synchronized (WBMaterialResStorage.class) {
                if (instance == null) {
                    instance = new WBMaterialResStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the lists from the cached catalogue on the calling thread, then asks the server for
     * the newest one, which refills them when it comes.
     */
    public void fillStorage(Context context) {
        fillStorage(context, null, true);
    }

    /**
     * Fills the lists from the cached catalogue, on the calling thread. Without a cache file the
     * lists stay as they are (empty at first).
     */
    private void loadCache(Context context) {
        String json = readCache(context);
        if (json == null) {
            return;
        }
        List<WBMaterialRes> list = WBMaterialFactory.CreateGroupMaterialListFromJSON(context,
                WBMaterialFactory.MakeupDirName, json, WBMaterialFactory.MAKEUPJSONCACHE, true);
        applyList(list);
    }

    /**
     * Asks the server for the catalogue; the answer is cached and refills the lists. The cached
     * catalogue is loaded first if nothing is loaded yet. When refresh is false and a catalogue is
     * already loaded, no request is made. The listener is called on the main thread, after the
     * lists have changed.
     */
    public void fillStorage(Context context, final OnFillListener listener, boolean refresh) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!filled) {
            loadCache(appContext);
        }
        if (!refresh && filled) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onFillSuccess();
                }
            });
            return;
        }
        Request request;
        try {
            JSONObject json = new JSONObject();
            json.put("statue", "1");
            json.put("package", appContext.getPackageName());
            RequestBody body = RequestBody.create(MediaType.get("text/plain; charset=utf-8"), json.toString());
            request = new Request.Builder().post(body).url(ServerAddress.get(appContext, R.string.material_list_url)).build();
        } catch (JSONException e) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onFillFail();
                }
            });
            return;
        }
        OkHttpUtil.getInstance().post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onFillFail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String json = null;
                try {
                    json = response.isSuccessful() && responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    // Reported below as a failed answer.
                }
                response.close();
                if (json == null || json.isEmpty()) {
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onFillFail();
                        }
                    });
                    return;
                }
                // Parsing makes the item folders and writes the cache file, so it stays off the
                // main thread; only the list update moves to it.
                final List<WBMaterialRes> list = WBMaterialFactory.CreateGroupMaterialListFromJSON(appContext,
                        WBMaterialFactory.MakeupDirName, json, WBMaterialFactory.MAKEUPJSONCACHE, false);
                mainHandler.post(() -> {
                    applyList(list);
                    if (listener != null) {
                        listener.onFillSuccess();
                    }
                });
            }
        });
    }

    /**
     * The live list of one material type; empty until a catalogue holding that type is loaded.
     */
    public List<WBMaterialRes> getResList(String type) {
        List<WBMaterialRes> list = resLists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            resLists.put(type, list);
        }
        return list;
    }

    /**
     * The store's hair styles for one gender: the materials of type "hairstyle_girl" or
     * "hairstyle_boy".
     */
    public List<WBMaterialRes> getHairStyleStoreMaterialResList(Gender gender) {
        return getResList(HAIRSTYLE_TYPE_PREFIX + gender.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Sorts the catalogue by type and refills every list in place; types missing from the
     * catalogue become empty.
     */
    private void applyList(List<WBMaterialRes> list) {
        Map<String, List<WBMaterialRes>> byType = new HashMap<>();
        for (WBMaterialRes res : list) {
            String type = res.getType_name();
            if (type == null) {
                continue;
            }
            List<WBMaterialRes> typeList = byType.get(type);
            if (typeList == null) {
                typeList = new ArrayList<>();
                byType.put(type, typeList);
            }
            typeList.add(res);
        }
        for (Map.Entry<String, List<WBMaterialRes>> entry : resLists.entrySet()) {
            if (!byType.containsKey(entry.getKey())) {
                entry.getValue().clear();
            }
        }
        for (Map.Entry<String, List<WBMaterialRes>> entry : byType.entrySet()) {
            List<WBMaterialRes> typeList = getResList(entry.getKey());
            typeList.clear();
            typeList.addAll(entry.getValue());
        }
        filled = true;
    }

    private String readCache(Context context) {
        File dir = context.getExternalFilesDir(WBMaterialFactory.MakeupDirName);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, WBMaterialFactory.MAKEUPJSONCACHE);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            String json = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return json.isEmpty() ? null : json;
        } catch (IOException e) {
            Log.e(TAG, "material cache unreadable", e);
            return null;
        }
    }
}
