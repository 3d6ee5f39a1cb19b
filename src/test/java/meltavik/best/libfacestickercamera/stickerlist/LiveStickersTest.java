/*
 * Robolectric tests, with native graphics, of the sticker list and of its download at program
 * start. The first test starts a local material server and launches the program. It waits until
 * the list holds the server's one sticker, then downloads that sticker from the camera's sticker
 * panel and applies it. The second test cuts the network and checks that launch shows a warning
 * toast, stays open and still starts the camera. Before each test, setUp grants camera and
 * microphone permissions and adds a back and a front camera; stopServer stops any server a test
 * started.
 */
package meltavik.best.libfacestickercamera.stickerlist;

import static com.bramerel.editor.makeup.TestFaces.waitFor;
import static com.bramerel.editor.makeup.standin.MaterialFolder.png;
import static com.bramerel.editor.makeup.standin.MaterialFolder.write;
import static com.bramerel.editor.makeup.standin.MaterialFolder.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.makeuppro.StickerCameraActivity;
import com.bramerel.editor.makeup.standin.MaterialFolder;
import com.bramerel.editor.makeup.standin.MaterialServer;
import com.bramerel.editor.makeup.start.ProgramStart;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.DefaultsZ;
import meltavik.best.libfacestickercamera.imageutil.BitmapLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStickersTest {
    /**
     * Gives each test a fresh folder for the materials the server serves, deleted after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;
    /**
     * Only the first test sets it; it stays null in the offline test, which stopServer checks for.
     */
    private MaterialServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Only facing is set, so both cameras keep orientation 0, unlike CameraVideo.phoneCameras,
        // which mounts them at 90 and 270.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Idles the main looper first so pending layout binds the holder;
     * findViewHolderForAdapterPosition gives null for a position not laid out, and the call would
     * then throw NullPointerException.
     */
    private static View thumb(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeRefreshesTheListAndTheCameraPanelDownloadsAndAppliesASticker() throws Exception {
        // The zip holds a params file naming the stickers folder and two 60x60 frames, red then
        // blue; the png beside it is the sticker's thumbnail.
        File folder = temp.newFolder("materials");
        zip(new File(folder, "live/sticker/cat.zip"),
                "params/params.txt", "{\"sticker_file\":\"stickers\",\"sticker_time_frame\":120,\"stickerScale\":1.0,\"stickerType\":1,\"stickerAllCount\":2}".getBytes(),
                "stickers/cat_00.data", png(60, 60, Color.RED),
                "stickers/cat_01.data", png(60, 60, Color.BLUE));
        write(new File(folder, "live/sticker/cat.png"), png(64, 64, Color.YELLOW));
        server = new MaterialServer(folder, true);
        String address = server.start();
        MaterialFolder.pointAt(app, address);

        ProgramStart.launch();
        // Polls until the loader's list holds exactly one material whose data URL starts with this
        // server's address, so the list came from this server.
        waitFor(() -> {
            List<WBMaterialRes> list = StickerListLoader.getInstance().getMaterials();
            return list != null && list.size() == 1 && list.get(0).getUrlData().startsWith(address);
        });
        WBMaterialRes cat = StickerListLoader.getInstance().getMaterials().get(0);
        assertEquals("cat", cat.getName());

        Activity camera = Robolectric.buildActivity(StickerCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_sticker).performClick();
        RecyclerView grid = camera.findViewById(R.id.sticker_gridView);
        // The online sticker is taken to be the grid's last item, so its position is the item
        // count minus one.
        int online = grid.getAdapter().getItemCount() - 1;
        // Before any click the thumb shows its download flag.
        assertEquals(View.VISIBLE, thumb(grid, online).findViewById(R.id.view_download_flag).getVisibility());

        // The first click starts the download; the wait ends once the first frame file exists
        // under the material's content path and the loading view is gone.
        thumb(grid, online).findViewById(R.id.iv_thumb_list_item).performClick();
        File frame = new File(cat.getContentFilePath(), "stickers/cat_00.data");
        waitFor(() -> frame.exists() && thumb(grid, online).findViewById(R.id.loadingview).getVisibility() == View.GONE);
        assertEquals(View.GONE, thumb(grid, online).findViewById(R.id.view_download_flag).getVisibility());
        // With the download done and the flag gone, a second click applies the sticker.
        thumb(grid, online).findViewById(R.id.iv_thumb_list_item).performClick();

        assertEquals(online, DefaultsZ.zIndex);
        // Pixel (30, 30), the middle of the 60x60 first frame, must come out red from the loaded
        // file.
        assertEquals(Color.RED, BitmapLoader.getInstance().getBitmap(frame.getAbsolutePath()).getPixel(30, 30));
    }

    @Test
    public void offlineHomeSaysTheListCouldNotBeRefreshedAndGoesOn() throws Exception {
        // Both Wi-Fi and mobile network info are cleared, so the connectivity manager reports no
        // network.
        MaterialFolder.pointAt(app, MaterialFolder.deadAddress());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        Activity home = ProgramStart.launch();

        // The toast text must be warning_failed_connectnet_new, and home must not finish.
        assertEquals(app.getString(R.string.warning_failed_connectnet_new), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Clicking the camera button must still start another activity.
        home.findViewById(com.bramerel.editor.makeup.camera.R.id.camera_button).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }
}
