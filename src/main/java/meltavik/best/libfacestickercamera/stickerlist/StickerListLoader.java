/*
 * Keeps the sticker material list that the camera shows and fills it from two sources.
 * fetchLiveStickers first loads the JSON cached in the app's external files folder. When a network
 * is available, it then posts a request to the sticker list URL and replaces the list with the
 * parsed answer. Both paths go through parseStickerJson, which leaves the old list in place on
 * empty input or errors. The listener hears success or failure only for the network request.
 */
package meltavik.best.libfacestickercamera.stickerlist;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.preview.NetworkUtils;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.OkHttpUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.ServerAddress;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialFactory;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerListLoader {
    private static StickerListLoader instance;
    /**
     * Starts null and is replaced whole, only when parseStickerJson gets non-empty JSON. It is
     * volatile because the network answer can replace it from another thread.
     */
    private volatile List<WBMaterialRes> materials;

    public static StickerListLoader getInstance() {
        if (instance == null) {
            synchronized (StickerListLoader.class) {
                if (instance == null) {
                    instance = new StickerListLoader();
                }
            }
        }
        return instance;
    }

    public List<WBMaterialRes> getMaterials() {
        return materials;
    }

    /**
     * Null or empty JSON leaves the list as it is. The folder and file name passed to the factory
     * are the same ones loadCachedStickers reads. Any exception is logged and the previous list is
     * kept.
     */
    public void parseStickerJson(Context context, String json, boolean cacheJson) {
        try {
            if (json != null && json.length() > 0) {
                materials = WBMaterialFactory.CreateGroupMaterialListFromJSON(context, "StickerCamera/res", json, ".stickerjsoncache.txt",
                        cacheJson);
            }

        } catch (Exception e) {
            Log.e(StickerListLoader.class.getName(), e.getMessage());
        }
    }


    public void fetchLiveStickers(final Context context, final WBMaterialResStorage.OnFillListener listener) {
        // Runs first so the cached list is available offline and while the network request is
        // pending.
        loadCachedStickers(context);

        // Offline, the user sees a toast and the method returns without calling the listener.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context.getApplicationContext(),
                    context.getApplicationContext().getResources().getString(R.string.warning_failed_connectnet_new),
                    Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // The body is JSON text but is sent with a text/plain content type.
            json.put("statue", "1");
            json.put("package", "com.m.c.h");
            MediaType mediaTypeJSON = MediaType.Companion.parse("text/plain; charset=utf-8");
            RequestBody body = RequestBody.Companion.create(json.toString(), mediaTypeJSON);
            Request r = new Request.Builder().post(body)
                    .url(ServerAddress.get(context, R.string.live_sticker_list_url)).build();

            OkHttpUtil.getInstance().post(r, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onFillFail();
                    }
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A missing body or a failed read becomes null and is reported as failure. The
                    // status code is not checked, so any readable body counts as success, even an
                    // empty one that parseStickerJson ignores.
                    ResponseBody responseBody = response.body();
                    String result = null;
                    try {
                        result = responseBody != null ? responseBody.string() : null;
                    } catch (IOException e) {
                        // Reported below as a failed answer.
                    }
                    if (result != null) {
                        // Parsed with cacheJson false, while the cached file is parsed with true.
                        parseStickerJson(context, result, false);
                        if (listener != null) {
                            listener.onFillSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFillFail();
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first line of the cache file is read. A missing file or a read error passes null,
     * which keeps the current list.
     */
    public void loadCachedStickers(Context context) {
        File sdcard = context.getExternalFilesDir("StickerCamera/res");
        File file = new File(sdcard, ".stickerjsoncache.txt");
        if (file.exists()) {
            try {
                FileReader reader = new FileReader(file.getAbsolutePath());
                BufferedReader reader1 = new BufferedReader(reader);
                String result = reader1.readLine();
                reader1.close();
                parseStickerJson(context, result, true);
            } catch (Exception e) {
                parseStickerJson(context, null, true);
            }
        } else {
            parseStickerJson(context, null, true);
        }
    }
}
