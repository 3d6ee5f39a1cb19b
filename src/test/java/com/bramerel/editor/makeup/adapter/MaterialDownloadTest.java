/*
 * Drives the blush material download end to end under Robolectric with native graphics. Each test
 * first builds a folder holding one zipped peach blush and its thumbnail, serves it with
 * MaterialServer, points the app at that address and launches home until the blush is listed. It
 * then opens the editor's blush panel and taps the last thumb, the online entry. The first test
 * expects the image to be unpacked, the download flag cleared and a BlushFilter applied; the
 * second stops the server first and expects a no-network dialog and no content on disk.
 */
package com.bramerel.editor.makeup.adapter;

import static com.bramerel.editor.makeup.TestFaces.waitFor;
import static com.bramerel.editor.makeup.standin.MaterialFolder.png;
import static com.bramerel.editor.makeup.standin.MaterialFolder.write;
import static com.bramerel.editor.makeup.standin.MaterialFolder.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;
import com.bramerel.editor.makeup.master.makeuppro.EditorStart;
import com.bramerel.editor.makeup.master.makeuppro.MakeUpActivity;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.standin.MaterialFolder;
import com.bramerel.editor.makeup.standin.MaterialServer;
import com.bramerel.editor.makeup.start.ProgramStart;
import com.obvivex.libmakeup.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialDownloadTest {
    /**
     * Fills both the zipped image and the thumbnail, so a pixel of this colour shows that the
     * downloaded image was used.
     */
    private static final int PEACH = Color.rgb(250, 120, 110);

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MaterialServer server;

    /**
     * server is assigned only in peachBlushListedAtHome, so every test must call it first or this
     * method throws a NullPointerException.
     */
    @After
    public void stopServer() {
        server.stop();
        EditorStart.leave();
    }

    /** Home has filled the material lists from the stand-in, which serves one blush. */
    private WBMaterialRes peachBlushListedAtHome() throws Exception {
        File folder = temp.newFolder("materials");
        // The zip holds an 80x60 image named peach_blush.png, the file the first test looks for
        // after the download.
        zip(new File(folder, "makeup/blush/peach.zip"), "peach_blush.png", png(80, 60, PEACH));
        write(new File(folder, "makeup/blush/peach.png"), png(64, 64, PEACH));
        server = new MaterialServer(folder, true);
        String address = server.start();
        MaterialFolder.pointAt(RuntimeEnvironment.getApplication(), address);

        ProgramStart.launch();
        List<WBMaterialRes> blushes = WBMaterialResStorage.getSingletonInstance().getResList("blush");
        // Waits until the list holds exactly one blush whose URL points at this server, so entries
        // with any other address do not pass.
        waitFor(() -> blushes.size() == 1 && blushes.get(0).getUrlData().startsWith(address));
        return blushes.get(0);
    }

    /** The editor's blush panel, opened from its bottom bar; returns its thumb list. */
    private RecyclerView openBlushPanel() {
        MakeUpActivity editor = EditorStart.open("makeup").get();
        editor.findViewById(R.id.btn_blush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The blush panel is the container's first child; its thumb_list is the RecyclerView that
        // the helpers below read.
        return ((ViewGroup) editor.findViewById(R.id.bottom_makeup_view_container)).getChildAt(0).findViewById(R.id.thumb_list);
    }

    private static View thumb(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the RecyclerView bind and lay out; before that,
        // findViewHolderForAdapterPosition can return null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        thumb(list, position).findViewById(R.id.iv_thumb_list_item).performClick();
    }

    private static boolean loading(RecyclerView list, int position) {
        return thumb(list, position).findViewById(R.id.loadingview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aBlushNotOnTheDeviceDownloadsWhenTappedAndThenApplies() throws Exception {
        WBMaterialRes peach = peachBlushListedAtHome();
        RecyclerView list = openBlushPanel();
        // The listed online blush is expected to be the adapter's last item.
        int online = list.getAdapter().getItemCount() - 1;
        assertEquals(View.VISIBLE, thumb(list, online).findViewById(R.id.view_download_flag).getVisibility());

        tap(list, online);
        // Waits both for the unpacked image on disk and for the loading view to hide, so the next
        // tap meets a finished item.
        waitFor(() -> new File(peach.getContentFilePath(), "peach_blush.png").exists() && !loading(list, online));
        assertEquals(View.GONE, thumb(list, online).findViewById(R.id.view_download_flag).getVisibility());
        // The first tap downloaded the blush; this second tap applies it.
        tap(list, online);

        // Slot 10 of the filter group is where the applied blush filter is expected.
        assertTrue(MakeupFilterGroup.InstanceHolder.get().getFilters().get(10) instanceof BlushFilter);
        // (40, 30) is the centre of the 80x60 unpacked image.
        assertEquals(PEACH, BlushMaterial.getInstance().getImage(online).getPixel(40, 30));
    }

    @Test
    public void withoutTheServerATapSaysSoAndTheBundledBlushesStillApply() throws Exception {
        WBMaterialRes peach = peachBlushListedAtHome();
        // Stopping the server before the panel opens makes the tap's download fail.
        server.stop();
        RecyclerView list = openBlushPanel();
        int online = list.getAdapter().getItemCount() - 1;

        tap(list, online);
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.btn_no_net_confirm) != null));

        assertFalse(loading(list, online));
        assertFalse(peach.isContentExist());
        // Position 1 is a blush already on the device, so applying it needs no server.
        tap(list, 1);
        assertTrue(MakeupFilterGroup.InstanceHolder.get().getFilters().get(10) instanceof BlushFilter);
    }
}
