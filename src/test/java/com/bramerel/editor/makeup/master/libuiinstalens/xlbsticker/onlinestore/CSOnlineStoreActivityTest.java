/*
 * Runs the sticker store activity against a MaterialServer that serves a temporary folder of
 * groups, or against an address that fails. Each group folder holds zipped packs of numbered .data
 * pictures, with a cover picture beside each zip. openStore builds the activity and waits until
 * its latest dialog has closed, which the tests treat as the end of the list request, whether it
 * worked or failed. groupTabs and label then read what the store shows. A server started by serve
 * is stopped after each test.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore;

import static com.bramerel.editor.makeup.TestFaces.waitFor;
import static com.bramerel.editor.makeup.standin.MaterialFolder.png;
import static com.bramerel.editor.makeup.standin.MaterialFolder.write;
import static com.bramerel.editor.makeup.standin.MaterialFolder.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.standin.MaterialFolder;
import com.bramerel.editor.makeup.standin.MaterialServer;
import com.miribex.libuiinstalens.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSOnlineStoreActivityTest {
    /**
     * JUnit gives each test a new folder and removes it afterwards, so packs written in one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MaterialServer server;

    @After
    public void stopServer() {
        // Only tests that call serve set the server; the others use a dead address or a raw socket
        // and leave it null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Must run before openStore, because the store sends its list request while it is being set
     * up.
     */
    private void serve(File folder) throws Exception {
        server = new MaterialServer(folder, true);
        // Points the app's material address at the address the started server returns.
        MaterialFolder.pointAt(RuntimeEnvironment.getApplication(), server.start());
    }

    /** Opens the store and waits for the server's answer (or its absence). */
    private static ActivityController<CSOnlineStoreActivity> openStore() {
        ActivityController<CSOnlineStoreActivity> store = Robolectric.buildActivity(CSOnlineStoreActivity.class).setup();
        // Relies on setup having shown a dialog while the request runs.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return store;
    }

    private static List<String> groupTabs(Activity store) {
        // Each child of this layout is one group tab, read as text in the order shown.
        LinearLayout tabs = store.findViewById(R.id.ly_store_groups);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static View item(Activity store, int position) {
        RecyclerView list = store.findViewById(R.id.store_material_list);
        // The main looper is idled first so that adapter updates posted by the store are bound;
        // findViewHolderForAdapterPosition finds only bound holders.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(Activity store, int position) {
        // The label shows whether the pack is still to get or is already on the device.
        return ((TextView) item(store, position).findViewById(R.id.txt_download)).getText().toString();
    }

    @Test
    public void theStoreListsGroupsDownloadsAPackForTheEditorAndDeletesIt() throws Exception {
        File folder = temp.newFolder("materials");
        // The group folder is named order, underscore, name. As the assertion below shows, the tab
        // shows only the name: "1_animals" becomes "animals".
        zip(new File(folder, "groups/1_animals/cats.zip"), "1.data", png(40, 40, Color.RED), "2.data", png(40, 40, Color.BLUE));
        write(new File(folder, "groups/1_animals/cats.png"), png(72, 36, Color.YELLOW));
        zip(new File(folder, "groups/2_hearts/love.zip"), "1.data", png(40, 40, Color.MAGENTA));
        serve(folder);

        CSOnlineStoreActivity store = openStore().get();
        assertEquals(Arrays.asList("animals", "hearts"), groupTabs(store));
        assertEquals(store.getString(R.string.stickerbar_store_downloadget), label(store, 0));

        // A pack not yet on the device is downloaded and unpacked. The store then finishes with
        // RESULT_OK and puts the pack's folder path under "sticker_extra", which the sticker
        // editor reads.
        item(store, 0).performClick();
        waitFor(store::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        File pack = new File(shadowOf(store).getResultIntent().getStringExtra("sticker_extra"));
        Bitmap first = BitmapFactory.decodeFile(new File(pack, "1.data").getPath());
        Bitmap second = BitmapFactory.decodeFile(new File(pack, "2.data").getPath());
        // Reading the middle of each 40×40 picture shows that each unzipped file kept its own
        // content under its own name.
        assertEquals(Color.RED, first.getPixel(20, 20));
        assertEquals(Color.BLUE, second.getPixel(20, 20));

        // Back in the store, the pack is on the device; deleting it makes it one to get again.
        CSOnlineStoreActivity again = openStore().get();
        assertEquals(again.getString(R.string.stickerbar_store_downloaded), label(again, 0));
        item(again, 0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button of the question dialog is the one that deletes, as the file check
        // below shows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(pack, "1.data").exists());
        assertEquals(again.getString(R.string.stickerbar_store_downloadget), label(again, 0));
        // Unlike a download, deleting a pack leaves the store open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void withoutTheServerTheStoreSaysSoAndStaysOpen() throws Exception {
        // Nothing answers at this address, so the request fails before any list arrives.
        MaterialFolder.pointAt(RuntimeEnvironment.getApplication(), MaterialFolder.deadAddress());

        CSOnlineStoreActivity store = openStore().get();

        assertEquals(store.getString(R.string.warning_failed_connectnet), ShadowToast.getTextOfLatestToast());
        assertTrue(groupTabs(store).isEmpty());
        store.findViewById(R.id.btn_store_back).performClick();
        // Leaving with the back button returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
    }

    @Test
    public void groupsOfTheSameOrderAreEachListedOnceInTheServersOrder() throws Exception {
        File folder = temp.newFolder("materials");
        // Two groups have a numeric order prefix and two have none.
        for (String group : new String[]{"1_animals", "2_hearts", "moons", "stars"}) {
            zip(new File(folder, "groups/" + group + "/pack.zip"), "1.data", png(8, 8, Color.GREEN));
            write(new File(folder, "groups/" + group + "/pack.png"), png(72, 36, Color.GREEN));
        }
        serve(folder);

        CSOnlineStoreActivity store = openStore().get();

        // moons and stars come without a sort_num: order 0, before 1 and 2.
        assertEquals(Arrays.asList("moons", "stars", "animals", "hearts"), groupTabs(store));
        // The first group's packs are listed, so the list is not empty.
        assertNotNull(item(store, 0));
    }

    @Test
    public void aListCutOffMidwayIsReportedAndTheStoreStaysOpen() throws Exception {
        // Port 0 lets the system choose a free port; getLocalPort reads it back below.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Answers the list request with a body that stops after its first byte.
            Thread answer = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    int length = 0;
                    // The request headers are read up to the blank line. Content-Length is kept so
                    // that any request body can be skipped before the answer is sent. The 15 is
                    // the length of "content-length:".
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    in.skip(length);
                    // The header promises 100 bytes, but only "[" is sent. The socket then closes
                    // when the try ends, so the client gets a cut-off body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n[".getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // Rethrowing only ends this thread; the test fails through its own assertions.
                    throw new RuntimeException(e);
                }
            });
            answer.start();
            MaterialFolder.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + socket.getLocalPort());

            CSOnlineStoreActivity store = openStore().get();

            assertEquals(store.getString(R.string.warning_failed_connectnet), ShadowToast.getTextOfLatestToast());
            assertTrue(groupTabs(store).isEmpty());
            assertFalse(store.isFinishing());
            // Waits until the thread has answered and closed the client before the server socket
            // closes.
            answer.join();
        }
    }
}
