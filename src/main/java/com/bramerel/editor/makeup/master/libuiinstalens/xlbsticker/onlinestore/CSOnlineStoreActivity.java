/*
 * Lists the sticker store's groups and packs, and gets packs onto the device. onCreate shows the
 * list kept from the last visit, then asks the server. The answer is parsed on OkHttp's thread and
 * handed to onGroupsAnswered on the main thread. showGroups rebuilds the tabs from that list, and
 * selectGroup puts the chosen group's packs into the list view. A tap on a pack either downloads
 * and unpacks it, or asks whether to use or delete it. One loading dialog covers both the list
 * request and downloads.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libuiinstalens.R;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.OkHttpUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.ServerAddress;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.e.DownloadTask;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.CSWBMaterialRes;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.OnlineStickerParser;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.StickerGroupRes;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.obvivex.lib.io.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The square editor's sticker store. It shows the sticker groups of the store's list (the list
 * kept from the last visit first, then the server's), one tab per group, and the group's sticker
 * packs. Tapping a pack that is not on the device downloads and unpacks it, then returns it; a pack
 * on the device can be used or deleted. The result (RESULT_OK) carries the pack's folder in
 * "sticker_extra".
 */
public class CSOnlineStoreActivity extends AppCompatActivity {

    /**
     * The parser is given this name when it keeps an answer, and readCache looks for the same
     * name, so the two must stay equal.
     */
    private static final String CACHE_FILE_NAME = ".stickerstorecache.txt";
    /** The file each pack's zip holds its first sticker in. */
    private static final String FIRST_STICKER = "1.data";

    private LinearLayout groupsLayout;
    private RecyclerView materialList;
    private LoadingDialog loadingDialog;
    private List<StickerGroupRes> groups;
    /**
     * Kept across showGroups calls, so when the server's list replaces the cached one, the same
     * tab stays chosen where it still exists.
     */
    private int selectedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_store);
        findViewById(R.id.btn_store_back).setOnClickListener(v -> finish());
        groupsLayout = findViewById(R.id.ly_store_groups);
        materialList = findViewById(R.id.store_material_list);
        materialList.setLayoutManager(new LinearLayoutManager(this));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);

        String cached = readCache();
        if (cached != null) {
            // The kept list is shown at once, while the server is still being asked; if no file
            // can be read, nothing shows until the answer comes.
            showGroups(OnlineStickerParser.parseStickerGroups(this, cached, CACHE_FILE_NAME, true));
        }
        requestGroups();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity when a request or
        // download is still running.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    private boolean isGone() {
        // Network answers can arrive after the user has left; callers check this first so they
        // touch no views or dialogs of a closing activity.
        return isFinishing() || isDestroyed();
    }

    /**
     * Asks the server for the store's list; the answer is kept for the next visit and shown.
     */
    private void requestGroups() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
            return;
        }
        Request request;
        try {
            JSONObject json = new JSONObject();
            json.put("statue", "1");
            json.put("package", getPackageName());
            RequestBody body = RequestBody.Companion.create(json.toString(),
                    MediaType.Companion.parse("text/plain; charset=utf-8"));
            String url = NetworkUtils.getStickerListUrl(ServerAddress.get(this, R.string.sticker_store_server),
                    getPackageName());
            request = new Request.Builder().post(body).url(url).build();
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the loading dialog is never shown.
            return;
        }
        loadingDialog.show();
        OkHttpUtil.getInstance().post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports failure off the main thread; a null answer is shown as a
                // connection failure.
                runOnUiThread(() -> onGroupsAnswered(null));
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
                // Closed whether or not the body could be read, so the connection is released in
                // every case.
                response.close();
                // Parsing makes the packs' folders and keeps the answer, so it stays off the main
                // thread.
                List<StickerGroupRes> answer = json == null ? null
                        : OnlineStickerParser.parseStickerGroups(getApplicationContext(), json, CACHE_FILE_NAME, false);
                runOnUiThread(() -> onGroupsAnswered(answer));
            }
        });
    }

    private void onGroupsAnswered(List<StickerGroupRes> answer) {
        if (isGone()) {
            return;
        }
        // Dismissed before the result is checked, so the dialog closes on failure too.
        loadingDialog.dismiss();
        if (answer == null) {
            Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
            return;
        }
        showGroups(answer);
    }

    /**
     * The list the parser kept from the last answer, or null. It lies where the parser writes it.
     */
    private String readCache() {
        // The folder must match the one the parser writes to: external files when external storage
        // is available, otherwise internal files.
        String root = OnlineStickerParser.isExternalStorageAvailable()
                ? getExternalFilesDir(null).getPath() : getFilesDir().getAbsolutePath();
        File file = new File(root + "/" + getPackageName() + ".sticker", CACHE_FILE_NAME);
        // On a first visit there is no file, so only the server's list will show.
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
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private void showGroups(List<StickerGroupRes> list) {
        if (list == null) {
            return;
        }
        groups = list;
        groupsLayout.removeAllViews();
        // 16dp in pixels; at density 3 this is 48 px on each side of a tab.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < groups.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(groups.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(v -> selectGroup(index));
            groupsLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!groups.isEmpty()) {
            // Clamped to the new list: a selection of 4 with three groups becomes 2. An empty list
            // leaves no tabs and selects nothing.
            selectGroup(Math.min(selectedGroup, groups.size() - 1));
        }
    }

    private void selectGroup(int index) {
        selectedGroup = index;
        for (int i = 0; i < groupsLayout.getChildCount(); i++) {
            ((TextView) groupsLayout.getChildAt(i)).setTextColor(i == index ? Color.rgb(240, 32, 170) : Color.DKGRAY);
        }
        // A fresh adapter for each selection replaces the list's contents with that group's packs.
        MaterialAdapter adapter = new MaterialAdapter(this, groups.get(index));
        adapter.setOnItemClickListener((view, position, material) -> onMaterialClicked(position, material));
        materialList.setAdapter(adapter);
    }

    private void onMaterialClicked(final int position, final CSWBMaterialRes material) {
        if (material == null) {
            return;
        }
        // Whether the pack's first sticker file exists decides whether the pack counts as on the
        // device; without it, the pack is downloaded.
        if (!material.isContentExist(FIRST_STICKER)) {
            download(position, material);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.onlinestore_delete_ask)
                .setPositiveButton(R.string.onlinestore_use, (dialog, which) -> returnSticker(material))
                .setNegativeButton(R.string.onlinestore_delete, (dialog, which) -> {
                    NetworkUtils.deleteStickerCache(material.getUniqueName(), this);
                    // Redraws the tapped row so it reflects the deleted files.
                    materialList.getAdapter().notifyItemChanged(position);
                })
                .show();
    }

    private void download(final int position, final CSWBMaterialRes material) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
            return;
        }
        loadingDialog.show();
        DownloadTask task = new DownloadTask();
        task.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onPostExecute(Object result) {
                if (isGone()) {
                    return;
                }
                loadingDialog.dismiss();
                // The pack is returned only if the task reports true and the first sticker is
                // present after unpacking; otherwise a toast shows and the row is redrawn.
                if (Boolean.TRUE.equals(result) && unpack(material)) {
                    returnSticker(material);
                } else {
                    Toast.makeText(CSOnlineStoreActivity.this, R.string.warning_failed_download, Toast.LENGTH_LONG).show();
                    materialList.getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onProgressUpdate(Integer... progress) {
            }

            @Override
            public void onImageDownLoadFaile() {
                // onPostExecute(false) follows.
            }
        });
        // The task gets the pack's download URI and then the file path to save it to, in that
        // order.
        task.execute(material.getContentUriPath(), material.getContentDownFilePath());
    }

    /**
     * Unpacks a downloaded zip into the pack's content folder and drops the zip. True when the
     * pack's first sticker is there.
     */
    private boolean unpack(CSWBMaterialRes material) {
        String downFile = material.getContentDownFilePath();
        // When the download path is the content path itself, there is no zip to unpack, and the
        // file is checked as it is.
        if (!downFile.equals(material.getContentFilePath())) {
            ZipUtil.unzip(downFile, material.getContentFilePath());
            // The zip is deleted even if unzipping left nothing behind; the check below then
            // reports the failure.
            new File(downFile).delete();
        }
        return material.isContentExist(FIRST_STICKER);
    }

    private void returnSticker(CSWBMaterialRes material) {
        // The caller reads the pack's folder from "sticker_extra".
        setResult(RESULT_OK, new Intent().putExtra("sticker_extra", material.getContentFilePath()));
        finish();
    }
}
