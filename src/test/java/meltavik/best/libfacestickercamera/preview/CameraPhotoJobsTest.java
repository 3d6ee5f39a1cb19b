/*
 * Drives the camera screen end to end under Robolectric. setUp prepares two cameras with focus,
 * zoom and flash support and resets the camera's per-process settings. open builds the activity
 * and replays the system's surface callbacks until the camera reports itself ready, and frames
 * feeds blank NV21 preview buffers until a condition holds, because shots and filter changes
 * finish only while frames flow. The tests tap the real controls (shutter, ratio and tools menus,
 * panels, settings) and check the bitmap left in BmpData.sCameraBmp, the intent started next, the
 * files written and the filters in the live chain. tearDown destroys whichever camera controller
 * was opened last.
 */
package meltavik.best.libfacestickercamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.host.ShownSurfaceHolder;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FilterChain;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.PassThroughFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SlimFaceFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SmoothFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.view.TwoWaysSeekBar;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.VignetteFilter;
import com.bramerel.editor.makeup.master.makeuppro.HomeActivity;
import com.bramerel.editor.makeup.master.makeuppro.MakeUpActivity;
import com.bramerel.editor.makeup.master.makeuppro.PreviewActivity;
import com.bramerel.editor.makeup.master.makeuppro.SettingActivity;
import com.bramerel.editor.makeup.master.makeuppro.SgSinglePhotoSelectorActivity;
import com.bramerel.editor.makeup.master.makeuppro.ShareActivity;
import com.bramerel.editor.makeup.master.makeuppro.ShareScreen;
import com.bramerel.editor.makeup.master.makeuppro.StickerCameraActivity;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.BrowFilter;
import meltavik.best.libfacestickercamera.brow.EyeContactFilter;
import meltavik.best.libfacestickercamera.brow.EyelashFilter;
import meltavik.best.libfacestickercamera.brow.EyelineFilter;
import meltavik.best.libfacestickercamera.brow.EyeshadowFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.LipstickFilter;
import meltavik.best.libfacestickercamera.camera.CameraManager;
import meltavik.best.libfacestickercamera.data.BlushDefaults;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.filter.normal.GPUImageRedEyeStickerFilterNew;
import meltavik.best.libfacestickercamera.filter.normal.StickerFaceFilter;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;
import meltavik.best.libfacestickercamera.tools.CameraConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.io.BitmapStore;
import org.obvivex.lib.util.PreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The camera's photo jobs, from the camera as Home's camera button starts it, its render thread on a Mesa surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPhotoJobsTest {
    private Application app;
    /**
     * The controller of the camera screen now open; tests that reopen destroy it first, so only
     * one camera screen is alive at a time.
     */
    private ActivityController<? extends CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(app);
        // Storage is reported as mounted so that saving photos and reading the album have a place
        // to work in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permissions are granted up front, as for a user who has already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraVideo.phoneCameras();
        // Both camera ids, 0 and 1, get one focus area and zoom up to 30; only id 0 gets the flash
        // modes off, on and torch, which is the id the controls test switches to before it tries
        // the flash.
        for (int id = 0; id < 2; id++) {
            Camera device = Camera.open(id);
            Camera.Parameters parameters = device.getParameters();
            // A single focus area is what the tap-to-focus check later reads back through
            // getFocusAreas.
            shadowOf(parameters).setMaxNumFocusAreas(1);
            parameters.set("zoom-supported", "true");
            // A maximum zoom of 30 gives the pinch gesture a range to step into; the controls test
            // expects a pinch to reach zoom 1.
            parameters.set("max-zoom", "30");
            if (id == 0) {
                shadowOf(parameters).setSupportedFlashModes("off", "on", "torch");
            }
            // The device is released so the camera screen can open it itself.
            device.release();
        }
        // A new user: the front camera first, no timer, no touch-shoot (the camera keeps these per process).
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraId", 1);
        CameraConfig.setCountdown(0);
        CameraConfig.setStickerEnabled(false);
        // Clearing the shared photo makes each test's checks read only the bitmap that its own
        // shot leaves.
        BmpData.sCameraBmp = null;
    }

    /** Starts the camera screen the intent names; the system then hands its preview a surface. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the same helper opens
        // StickerCameraActivity and whatever activity resolves an image-capture request; setup()
        // takes it through create, start and resume.
        controller = Robolectric.buildActivity((Class<? extends CameraActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        camera = controller.get();
        // The surface is handed over only after the activity is up, in the same order as on a
        // device.
        surfaceCreated();
    }

    /** The preview's surface, as the system hands it over. */
    private ShownSurfaceHolder surface;

    /** The system creates the preview's surface; the render thread opens the camera on it and reports it ready. */
    private void surfaceCreated() {
        SurfaceView preview = camera.findViewById(R.id.camera_preview);
        surface = new ShownSurfaceHolder(preview);
        // Every callback registered on the view's holder receives surfaceCreated with the holder
        // wrapping this view.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        // The size follows immediately, so the preview never waits with a surface of unknown
        // dimensions.
        surfaceChanged();
        // The private cameraReady flag is polled by reflection, so no test taps a control before
        // the camera has finished opening.
        TestFaces.waitFor(() -> ReflectionHelpers.<Boolean>getField(camera, "cameraReady"));
    }

    /** The system lays the screen out and tells the preview its surface's size, its view's. */
    private void surfaceChanged() {
        // Idling the main looper first lets pending layout run, so the frame reports the view's
        // size after the latest change rather than a stale one.
        shadowOf(Looper.getMainLooper()).idle();
        Rect frame = surface.getSurfaceFrame();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().getCallbacks()) {
            // After a ratio change, this call is how the preview learns its new surface size.
            callback.surfaceChanged(surface, PixelFormat.RGBA_8888, frame.width(), frame.height());
        }
    }

    /** As Home's camera button starts it. */
    private void open() throws ClassNotFoundException {
        open(new Intent(app, StickerCameraActivity.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The steps run in lifecycle order, so the camera goes through the same teardown as
            // when the user leaves the screen.
            controller.pause().stop().destroy();
        }
    }

    /**
     * A down at (x0, y0) and an up 50 ms later at (x1, y1); equal points make a tap, while
     * different points make a swipe, e.g. (250, 200) to (50, 210) moves 200 px to the left.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The menu the last top-bar button dropped down. */
    private View menu() {
        // Idling lets the click's popup be shown before the latest popup window is fetched;
        // otherwise an earlier menu could be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void shutter() {
        // A tap at (10, 10) in the capture button's own coordinates.
        touch(camera.findViewById(R.id.mCapture), 10, 10, 10, 10);
    }

    /** The camera delivers preview frames (faceless NV21) until the condition holds. */
    private void frames(BooleanSupplier until) {
        // The preview size is read on each call, so the buffer follows the current camera and
        // ratio.
        Camera.Size size = CameraManager.getCamera().getParameters().getPreviewSize();
        TestFaces.waitFor(() -> {
            if (!camera.isFinishing() && CameraManager.getCamera() != null) {
                // One NV21 frame is width*height*3/2 bytes, e.g. 640x480 gives 460800 bytes. A
                // frame is delivered only while the screen isn't finishing and a camera is open,
                // which is not the case between a release and a reopen during a switch.
                shadowOf(CameraManager.getCamera()).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            }
            // The 20 ms pause gives the camera's threads time to take each frame before the
            // condition is checked again.
            SystemClock.sleep(20);
            return until.getAsBoolean();
        });
    }

    /** Preview frames until the camera starts its next screen (or finishes). */
    private Intent frames() {
        // peek leaves the started intent queued, and the get below then takes it, so the caller
        // receives it exactly once.
        frames(() -> shadowOf(camera).peekNextStartedActivity() != null || camera.isFinishing());
        // The result is null when the camera finished without starting a screen.
        return shadowOf(camera).getNextStartedActivity();
    }

    @Test
    public void shutterTakesThePhotoInTheChosenRatioAndItsPreviewShowsIt() throws Exception {
        // The ratios tapped in turn on each opening (the menu lists 16:9, 4:3, 1:1): the surface shrinks from 16:9, and
        // on the last opening grows back to it; the photo takes the size of the surface it is shot on.
        int[][] taps = {{1}, {2}, {1, 0}};
        float[] ratios = {4 / 3f, 1f, 16 / 9f};
        // Integer arithmetic gives 320*4/3 = 426 and 320*16/9 = 568, the heights of a 320 px wide
        // preview at 4:3 and 16:9; the photo must come out at the same size.
        int[] heights = {320 * 4 / 3, 320, 320 * 16 / 9};
        Intent next = null;
        for (int i = 0; i < taps.length; i++) {
            // The previous round's camera is destroyed before the next one opens.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            open();
            View previewArea = camera.findViewById(R.id.ly_main);
            camera.findViewById(R.id.ly_camera_topbar_radio).performClick();
            RecyclerView menu = menu().findViewById(R.id.recycler_view);
            for (int position : taps[i]) {
                menu.getChildAt(position).performClick();
                // Each tap changes the preview's layout, so the new surface size is announced
                // before the next tap or the shot.
                surfaceChanged();
            }
            assertEquals(heights[i], previewArea.getLayoutParams().height);
            shutter();
            next = frames();

            // The ratio travels to the preview as the pic_ratio extra, checked to within 0.01.
            assertEquals(ratios[i], next.getFloatExtra("pic_ratio", 0), 0.01f);
            assertEquals(320, BmpData.sCameraBmp.getWidth());
            assertEquals(heights[i], BmpData.sCameraBmp.getHeight());
        }

        // Only the last round's intent is checked for its target screen and its share extra.
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ShareActivity.class.getName(), next.getStringExtra("ShareActivity"));
        Bitmap photo = BmpData.sCameraBmp;
        assertTrue(camera.isFinishing());
        // The camera also stores the original under the name it reports, and that stored image
        // must be as wide as the photo.
        Bitmap stored = BitmapStore.loadBitmap(app, camera.getOriginalImageName());
        assertEquals(photo.getWidth(), stored.getWidth());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        ImageView image = preview.findViewById(R.id.img_preview);
        // Bitmap doesn't override equals, so this asserts that the preview shows the very bitmap
        // left in BmpData.sCameraBmp.
        assertEquals(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void touchShootWithTheTimerCountsDownThenShoots() throws Exception {
        open();
        camera.findViewById(R.id.ly_camera_topbar_more).performClick();
        View tools = menu();
        tools.findViewById(R.id.ly_camera_tools_touch).performClick();
        tools.findViewById(R.id.ly_camera_tools_countdown).performClick();
        // One click on the countdown item, starting from the 0 set in setUp, gives 3 seconds.
        assertEquals(3, CameraConfig.getCountdown());

        // With touch-shoot on, a tap on the overlay starts the countdown instead of focusing.
        touch(camera.findViewById(R.id.rectOnCamera), 100, 200, 100, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1.5 s into a 3 s countdown the message reads 2, and nothing has been started yet.
        assertEquals("2", ((TextView) camera.findViewById(R.id.show_message)).getText().toString());
        assertNull(shadowOf(camera).peekNextStartedActivity());
        // Two more seconds takes the clock past the countdown's end (3.5 s in total); preview
        // frames then let the capture finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = frames();

        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(BmpData.sCameraBmp);
    }

    @Test
    public void photoPreviewSavesWithTheTimeStampSharesEditsAndAsksBeforeBack() throws Exception {
        // The preferences are set before the camera opens, and the shot's intent carries
        // time_state from them.
        PreferenceUtil.put(app, "setting", "time_stamp", "open");
        PreferenceUtil.put(app, "setting", "time_format", "1");
        open();
        shutter();
        Intent shot = frames();
        assertEquals("open", shot.getStringExtra("time_state"));
        Bitmap photo = BmpData.sCameraBmp;

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shot).setup().get();
        ImageView image = preview.findViewById(R.id.img_preview);
        // The preview shows the photo once the time stamp is drawn on it; save writes that picture.
        TestFaces.waitFor(() -> image.getDrawable() != null && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != photo);
        preview.findViewById(R.id.img_save).performClick();
        TestFaces.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // savedPath is a private field of the preview, read by reflection, that holds the file the
        // save click wrote.
        Bitmap saved = BitmapFactory.decodeFile(ReflectionHelpers.getField(preview, "savedPath"));
        assertEquals(photo.getWidth(), saved.getWidth());
        int stampPixels = 0;
        // The stamp is looked for in the right half of the last 20 rows; e.g. a 320-wide photo
        // gives 160 x 20 = 3200 pixels, of which more than 50 must differ from the unstamped
        // photo.
        for (int x = saved.getWidth() / 2; x < saved.getWidth(); x++) {
            for (int y = saved.getHeight() - 20; y < saved.getHeight(); y++) {
                stampPixels += photo.getPixel(x, y) != saved.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(stampPixels > 50);

        // Each action gets a fresh preview built from the same intent, because each one ends by
        // starting another screen.
        PreviewActivity sharing = Robolectric.buildActivity(PreviewActivity.class, shot).setup().get();
        sharing.findViewById(R.id.ly_share).performClick();
        TestFaces.waitFor(() -> shadowOf(sharing).peekNextStartedActivity() != null);
        Intent share = shadowOf(sharing).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareScreen.shareByMore(share);

        PreviewActivity editing = Robolectric.buildActivity(PreviewActivity.class, shot).setup().get();
        editing.findViewById(R.id.img_editor).performClick();
        Intent edit = shadowOf(editing).getNextStartedActivity();
        assertEquals(MakeUpActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isFromCameraPreview", false));

        PreviewActivity leaving = Robolectric.buildActivity(PreviewActivity.class, shot).setup().get();
        leaving.findViewById(R.id.ly_back).performClick();
        // Back on its own starts nothing; only the confirm button in the dialog it shows leads
        // Home.
        assertNull(shadowOf(leaving).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.back_confirm).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(leaving).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumOpensThePickerWhosePhotoGoesToThePreview() throws Exception {
        // The picker also needs the media-images permission, which setUp doesn't grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Every file under DCIM is deleted first, so the picker later lists exactly the one photo
        // written below.
        try (java.util.stream.Stream<java.nio.file.Path> earlier = java.nio.file.Files.walk(dcim.toPath())) {
            earlier.map(java.nio.file.Path::toFile).filter(File::isFile).forEach(File::delete); // only this user's photo
        }
        File folder = new File(dcim, "Camera");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "IMG_1.jpg"))) {
            TestFaces.face().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        open();
        camera.findViewById(R.id.ly_camera_topbar_album).performClick();
        Intent album = shadowOf(camera).getNextStartedActivity();
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("from_camera", false));
        // Opening the album hands off to the picker and finishes the camera.
        assertTrue(camera.isFinishing());

        SgSinglePhotoSelectorActivity picker = Robolectric.buildActivity(SgSinglePhotoSelectorActivity.class, album).setup().get();
        RecyclerView photos = picker.findViewById(com.bramerel.editor.makeup.camera.R.id.photo_list);
        TestFaces.waitFor(() -> photos.getChildCount() == 1);
        // Some rows may lack the thumbnail view, in which case the row itself is clicked.
        View thumb = photos.getChildAt(0).findViewById(com.bramerel.editor.makeup.camera.R.id.iv_photo_list_item);
        (thumb != null ? thumb : photos.getChildAt(0)).performClick();
        TestFaces.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent picked = shadowOf(picker).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), picked.getComponent().getClassName());
        assertTrue(picked.getBooleanExtra("isFromAblum", false));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, picked).setup().get();
        ImageView image = preview.findViewById(R.id.img_preview);
        TestFaces.waitFor(() -> image.getDrawable() != null && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap's width over height must be 400/600, about 0.667 within 0.01; e.g.
        // 400x600 or 200x300 both pass.
        assertEquals(400f / 600, (float) shown.getWidth() / shown.getHeight(), 0.01f);
    }

    /** Where the yellow mark of the camera's scene is in the photo, as a fraction of its width. */
    private static float markX(Bitmap photo) {
        float sum = 0;
        int count = 0;
        // Every second pixel in each direction is sampled, and the yellow ones (red and green
        // above 200, blue below 80) are averaged by x. Dividing by the width gives a position from
        // 0 to 1; e.g. yellow centred at x = 80 in a 320-wide photo gives 0.25.
        for (int y = 0; y < photo.getHeight(); y += 2) {
            for (int x = 0; x < photo.getWidth(); x += 2) {
                int c = photo.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
                    sum += x;
                    count++;
                }
            }
        }
        // With no yellow pixels the method fails rather than return 0, so a photo missing the
        // scene can't pass as a position.
        assertTrue(count > 0);
        return sum / count / photo.getWidth();
    }

    /** Preview frames until the camera draws its scene, then the shutter; the screen the camera starts then. */
    private Intent shootScene() {
        // The flag is set only in tests that install ShadowCameraScene; frames flow until it is
        // set, so the shot contains the scene's mark.
        frames(() -> ShadowCameraScene.shown);
        shutter();
        return frames();
    }

    @Test
    @Config(shadows = ShadowCameraScene.class)
    public void settingsFromTheCameraSetTheTimeStampAndFrontMirrorItsNextPhotoCarries() throws Exception {
        open();
        camera.findViewById(R.id.ly_camera_topbar_more).performClick();
        View tools = menu();
        tools.findViewById(R.id.ly_camera_tools_setting).performClick();
        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        // Pausing the camera and destroying its surface replays what happens while the settings
        // screen covers it; resume and surfaceCreated later replay the return.
        controller.pause();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.mSlideSwitchView_frontmirror)).performClick();
        ((SwitchCompat) settings.findViewById(R.id.mSlideSwitchView_time)).performClick();
        settings.findViewById(R.id.select_timestamp).performClick();
        ListView formats = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item at position 2 of the format list is chosen; the next shot carries time_format
        // "2".
        formats.performItemClick(formats.getChildAt(2), 2, 2);
        settings.findViewById(R.id.camera_setting_back).performClick();
        assertTrue(settings.isFinishing());

        controller.resume();
        surfaceCreated();
        Intent shot = shootScene();
        assertEquals("open", shot.getStringExtra("time_state"));
        assertEquals("2", shot.getStringExtra("time_format"));
        float unmirrored = markX(BmpData.sCameraBmp);

        // With front mirror on, the setting's default, the front camera's photo is the scene the other way round.
        PreferenceUtil.put(app, "setting", "frontmirror", "open");
        // The camera is reopened so that it starts from the frontmirror preference just written.
        controller.pause().stop().destroy();
        open();
        shootScene();
        // Mirroring reverses x, so a mark at 0.3 in the first photo must land at 0.7, within 0.02.
        assertEquals(1 - unmirrored, markX(BmpData.sCameraBmp), 0.02f);
    }

    @Test
    public void collageFromTheRatioMenuComposesItsShotsIntoOnePicture() throws Exception {
        open();
        camera.findViewById(R.id.ly_camera_topbar_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView layouts = menu().findViewById(R.id.recycler_view);
        layouts.getChildAt(4).performClick(); // two shots side by side
        View shutter = camera.findViewById(R.id.mCapture);

        shutter();
        // The shutter is enabled again once the first cell has been taken; frames flow until then,
        // so the second shot isn't tapped too early.
        frames(shutter::isEnabled);
        touch(camera.findViewById(R.id.rectOnCamera), 100, 200, 100, 200);
        View exposure = camera.findViewById(R.id.seekbar_adjust_brightness_ratio);
        // A tap on the overlay shows the exposure slider used for the second cell.
        assertEquals(View.VISIBLE, exposure.getVisibility());
        touch(exposure, 5, 0, 5, 0);
        shutter();
        Intent next = frames();

        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1f, next.getFloatExtra("pic_ratio", 0), 0f);
        Bitmap collage = BmpData.sCameraBmp;
        assertEquals(320, collage.getWidth());
        // Both cells fill a 320x320 picture, so their centres are at x = 80 and x = 240 on row
        // 160.
        assertEquals(320, collage.getHeight());
        // Left cell: the first shot, read back black; right cell: the second, 0.15 brighter by the exposure slider.
        assertEquals(Color.BLACK, collage.getPixel(80, 160));
        // An increase of 0.15 x 255 = 38.25 in each channel, starting from black, gives 38.
        assertEquals(Color.rgb(38, 38, 38), collage.getPixel(240, 160));
    }

    @Test
    public void controlsSetTheCameraFlashGridVignetteFocusZoomAndFilter() throws Exception {
        open();
        camera.findViewById(R.id.ly_camera_topbar_more).performClick();
        View tools = menu();
        tools.findViewById(R.id.ly_camera_tools_flashlight).performClick();
        // The camera is still the front one (id 1, with no flash modes set), so the flash button
        // drives the window to full brightness 1 and then back to -1, the value that leaves
        // brightness to the system.
        assertEquals(1f, camera.getWindow().getAttributes().screenBrightness, 0f);
        tools.findViewById(R.id.ly_camera_tools_flashlight).performClick();
        assertEquals(-1f, camera.getWindow().getAttributes().screenBrightness, 0f);

        camera.findViewById(R.id.ly_camera_topbar_switch).performClick();
        // openCameraWithId sets the camera, then its id, then whether it has a flash.
        TestFaces.waitFor(() -> CameraManager.getCameraId() == 0 && CameraManager.isFlashSupported());
        assertEquals(false, CameraConfig.isFrontCamera());
        // On the back camera, three clicks cycle the flash: the config's open mode first, then
        // torch, then off. The last two are polled because the change reaches the camera's
        // parameters later than the click.
        tools.findViewById(R.id.ly_camera_tools_flashlight).performClick();
        assertEquals(CameraConfig.CameraFlashType.FLASH_MODE_OPEN, CameraConfig.getFlashMode());
        tools.findViewById(R.id.ly_camera_tools_flashlight).performClick();
        TestFaces.waitFor(() -> "torch".equals(CameraManager.getCamera().getParameters().getFlashMode()));
        tools.findViewById(R.id.ly_camera_tools_flashlight).performClick();
        TestFaces.waitFor(() -> "off".equals(CameraManager.getCamera().getParameters().getFlashMode()));

        tools.findViewById(R.id.ly_camera_tools_gridline).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.grid_line_layout).getVisibility());
        tools.findViewById(R.id.ly_camera_tools_vignette).performClick();
        // Turning vignette on puts a VignetteFilter into the chain.
        assertTrue(FilterChainManager.InstanceHolder.getInstance().getFilter(VignetteFilter.class) != null);
        tools.findViewById(R.id.ly_camera_tools_touch).performClick();
        assertTrue(CameraConfig.isStickerEnabled());
        // Touch-shoot is switched on and straight back off, so the overlay taps below focus
        // instead of shooting.
        tools.findViewById(R.id.ly_camera_tools_touch).performClick();

        View overlay = camera.findViewById(R.id.rectOnCamera);
        touch(overlay, 100, 200, 100, 200);
        // The focus areas are polled until the tap's focus request reaches the camera.
        TestFaces.waitFor(() -> CameraManager.getCamera().getParameters().getFocusAreas() != null);

        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 150; at[0].y = 200; at[1].x = 170; at[1].y = 200;
        // Two fingers, with ids 0 and 1, go down 20 px apart at x = 150 and x = 170; the second
        // down carries its pointer index in the action's upper bits.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[0].x = 50; at[1].x = 270;
        // The fingers spread to x = 50 and x = 270, which is 220 px apart, and one such spread
        // moves the zoom from 0 to 1.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(1, CameraManager.getCamera().getParameters().getZoom());

        List<FilterColorManagerNew.ColorFilterItem> colours = FilterColorManagerNew.getInstance(app).getFilterList();
        int was = BlushDefaults.blushIndex;
        // The chain's first filter is the colour filter; a swipe must replace that object, not
        // just change it.
        GPUDrawFilter before = FilterChainManager.InstanceHolder.getInstance().getFilters().get(0);
        // A leftward swipe steps to the next colour, shows its name and stores its index in
        // BlushDefaults.blushIndex; the opposite swipe below steps back.
        touch(overlay, 250, 200, 50, 210);
        assertEquals(colours.get(was + 1).getName(), ((TextView) camera.findViewById(R.id.show_message)).getText().toString());
        assertEquals(was + 1, BlushDefaults.blushIndex);
        assertNotSame(before, FilterChainManager.InstanceHolder.getInstance().getFilters().get(0));
        Thread.sleep(600); // swipes closer than half a second apart count once
        touch(overlay, 50, 200, 250, 210);
        assertEquals(colours.get(was).getName(), ((TextView) camera.findViewById(R.id.show_message)).getText().toString());
        assertEquals(was, BlushDefaults.blushIndex);
    }

    /** Taps the thumb at the position in the list the panel shows. */
    private void pick(int listId, int position) {
        // Idling first lets the panel's list lay out its rows before one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View item = ((RecyclerView) camera.findViewById(listId)).getChildAt(position);
        View thumb = item.findViewById(R.id.iv_thumb_list_item);
        (thumb != null ? thumb : item).performClick();
        // A second idle runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chain the render thread draws each frame through (rebuilt there when a panel changes the filters). */
    private static FilterChain drawnChain() {
        return RenderManager.getInstance().getFilterChain();
    }

    /** Preview frames until the chain the camera draws holds the model chain's filter of the type; that filter. */
    private GPUDrawFilter drawn(Class<? extends GPUDrawFilter> type) {
        // The filter must be this exact object (==), not just one of the same type, so a stale
        // copy on the render thread doesn't count as drawn.
        GPUDrawFilter chosen = FilterChainManager.InstanceHolder.getInstance().getFilter(type);
        assertTrue(type.getSimpleName(), chosen != null);
        frames(() -> drawnChain() != null && drawnChain().getFilter(type) == chosen);
        return chosen;
    }

    @Test
    public void panelsPutWhatTheUserChoseIntoTheLiveChain() throws Exception {
        open();
        FilterChainManager chain = FilterChainManager.InstanceHolder.getInstance();
        camera.findViewById(R.id.iamge).performClick();
        SeekBar level = camera.findViewById(R.id.beauty_seekbar);
        pick(R.id.beautyfilter_recyclerview, 1);
        // Each beauty item gets its own level from the shared bar, with progress over 100; e.g.
        // progress 60 on item 1 is checked below as a smoothing level of 0.6.
        level.setProgress(60);
        pick(R.id.beautyfilter_recyclerview, 2);
        level.setProgress(40);
        pick(R.id.beautyfilter_recyclerview, 3);
        level.setProgress(30);
        pick(R.id.beautyfilter_recyclerview, 5);
        level.setProgress(20);
        // Item 4 uses the two-way bar, where progress 50 becomes shortChinLevel 0.5.
        pick(R.id.beautyfilter_recyclerview, 4);
        ((TwoWaysSeekBar) camera.findViewById(R.id.twoway_beauty_seekbar)).setProgress(50);
        assertEquals(0.6f, ReflectionHelpers.<Float>getField(drawn(SmoothFilter.class), "level"), 0.001f);
        GPUDrawFilter shape = drawn(SlimFaceFilter.class);
        assertEquals(0.4f, ReflectionHelpers.<Float>getField(shape, "slimFaceLevel"), 0.001f);
        assertEquals(0.3f, ReflectionHelpers.<Float>getField(shape, "enlargeEyeLevel"), 0.001f);
        assertEquals(0.2f, ReflectionHelpers.<Float>getField(shape, "noseWingLevel"), 0.001f);
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(shape, "shortChinLevel"), 0.001f);

        int[] items = {R.id.btn_smear_lipstick, R.id.btn_brow, R.id.btn_eyeshadow, R.id.btn_eyeline, R.id.btn_eyelash,
                R.id.btn_blush, R.id.btn_eyecontact};
        List<Class<? extends GPUDrawFilter>> filters = List.of(LipstickFilter.class, BrowFilter.class, EyeshadowFilter.class,
                EyelineFilter.class, EyelashFilter.class, BlushFilter.class, EyeContactFilter.class);
        for (int i = 0; i < items.length; i++) {
            // Each makeup part is absent until its button is pressed and thumb 1 is picked, after
            // which it must reach the drawn chain.
            assertNull(chain.getFilter(filters.get(i)));
            camera.findViewById(items[i]).performClick();
            pick(R.id.thumb_recyclerview, 1);
            drawn(filters.get(i));
        }

        GPUDrawFilter itemLipstick = chain.getFilter(LipstickFilter.class);
        camera.findViewById(R.id.camera_makeup).performClick();
        pick(R.id.thumb_recyclerview, 1);
        // Choosing a whole look needs its dialog confirmed before the chain changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The theme's look replaces the single items: its lipstick, brows and blush, no eye colour.
        TestFaces.waitFor(() -> chain.getFilter(LipstickFilter.class) != null && chain.getFilter(LipstickFilter.class) != itemLipstick);
        drawn(LipstickFilter.class);
        drawn(BrowFilter.class);
        drawn(BlushFilter.class);
        assertNull(chain.getFilter(EyeContactFilter.class));

        camera.findViewById(R.id.camera_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(27, ((RecyclerView) camera.findViewById(R.id.colorfilter_recyclerview)).getAdapter().getItemCount());
        GPUDrawFilter colour = chain.getFilters().get(0);
        pick(R.id.colorfilter_recyclerview, 3);
        // Picking colour 3 stores 3 in BlushDefaults.blushIndex, the same field the swipe test
        // reads.
        assertEquals(3, BlushDefaults.blushIndex);
        assertNotSame(colour, chain.getFilters().get(0));
        ((SeekBar) camera.findViewById(R.id.beauty_seekbar)).setProgress(50);
        // Progress 50 on the shared bar sets the colour filter's mix to 0.5.
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(drawn(PassThroughFilter.class), "mMix"), 0.001f);

        camera.findViewById(R.id.camera_sticker).performClick();
        pick(R.id.sticker_gridView, 1);
        drawn(StickerFaceFilter.class);
        // Sticker 1 brings a StickerFaceFilter and a red-eye filter with isRedEye false; sticker 2
        // flips the flag on that same object.
        GPUDrawFilter eyes = drawn(GPUImageRedEyeStickerFilterNew.class);
        assertEquals(false, ReflectionHelpers.getField(eyes, "isRedEye"));
        pick(R.id.sticker_gridView, 2);
        assertEquals(true, ReflectionHelpers.getField(eyes, "isRedEye"));
        // Sticker 0 removes the red-eye filter from the model chain at once, but the drawn chain
        // drops the sticker filter only after further frames.
        pick(R.id.sticker_gridView, 0);
        assertNull(chain.getFilter(GPUImageRedEyeStickerFilterNew.class));
        frames(() -> drawnChain() != null && drawnChain().getFilter(StickerFaceFilter.class) == null);
    }

    @Test
    public void anotherAppsCaptureRequestGetsThePhotoAtItsPath() throws Exception {
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "asked.jpg");
        out.getParentFile().mkdirs();
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // The request is resolved to the app's own activity that handles image capture, and that
        // activity is opened the way another app's request would reach it.
        ActivityInfo taker = app.getPackageManager().resolveActivity(request, 0).activityInfo;
        open(request.setClassName(taker.packageName, taker.name));
        shutter();
        frames();

        // The result returns OK with the requested path, and the file written there must be as
        // wide as the photo.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(Uri.fromFile(out), shadowOf(camera).getResultIntent().getData());
        Bitmap written = BitmapFactory.decodeFile(out.getPath());
        assertEquals(BmpData.sCameraBmp.getWidth(), written.getWidth());
    }

    @Test
    public void anotherAppsCaptureRequestWithoutAPathEndsWithoutACrash() throws Exception {
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ActivityInfo taker = app.getPackageManager().resolveActivity(request, 0).activityInfo;
        open(request.setClassName(taker.packageName, taker.name));
        shutter();
        frames();

        // With no output path the only expectation is that the screen finishes.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void chinBarMovesAfterTheBeautyReset() throws Exception {
        open();
        camera.findViewById(R.id.iamge).performClick();
        // Item 0 is the reset named in the test; item 4 then shows the two-way chin bar.
        pick(R.id.beautyfilter_recyclerview, 0);
        pick(R.id.beautyfilter_recyclerview, 4);
        TwoWaysSeekBar chin = camera.findViewById(R.id.twoway_beauty_seekbar);
        // A tap at the bar's right edge, at mid-height, sets its maximum, which must come out as a
        // shortChinLevel of 1; the bar has a width because pick idles the layout.
        touch(chin, chin.getWidth(), chin.getHeight() / 2f, chin.getWidth(), chin.getHeight() / 2f);

        assertEquals(1f, ReflectionHelpers.<Float>getField(drawn(SlimFaceFilter.class), "shortChinLevel"), 0.001f);
    }
}
