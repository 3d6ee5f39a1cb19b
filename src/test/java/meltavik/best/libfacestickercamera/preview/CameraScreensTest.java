/*
 * Robolectric tests that open each camera-module screen (camera, photo preview, video preview,
 * settings) and the album bitmap loader, and check what each shows or stores. Before every test,
 * setUp initializes ContextHolder with the application, grants the camera and microphone
 * permissions, and registers a back and a front camera. Tests run under native graphics, so
 * bitmaps keep the pixels drawn into them and read them back.
 */
package meltavik.best.libfacestickercamera.preview;

import static com.bramerel.editor.makeup.TestFaces.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import meltavik.best.libfacestickercamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.bitmap.BitmapLoader;
import org.obvivex.lib.util.PreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ContextHolder is initialized before any activity is built, so the screens created later
        // in the test find the application context already set.
        ContextHolder.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Ids 0 and 1 become the host's cameras, so Camera.getNumberOfCameras reports two: the
        // back camera first, then the front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void cameraScreenOpensWithTwoCameras() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs whatever those steps posted.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(camera.get().isFinishing());
        // The remaining lifecycle steps run inside the test, so any failure while pausing,
        // stopping or destroying surfaces here too.
        camera.pause().stop().destroy();
    }

    @Test
    public void photoPreviewShowsTheCameraPhoto() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // The preview takes its photo from the static BmpData.sCameraBmp and not from the intent,
        // so the bitmap is placed there before the activity is built.
        BmpData.sCameraBmp = photo;

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class,
                new Intent(app, CameraPreviewActivity.class).putExtra("pic_ratio", 1)).setup().get();

        ImageView image = preview.findViewById(R.id.img_preview);
        // assertSame requires the very object that was stored, not a copy or a scaled version.
        assertSame(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** A second album picture asked for while the first still decodes: each listener gets its own picture. */
    @Test
    public void twoAlbumPicturesLoadedTogetherEachReachTheirOwnListener() throws Exception {
        // Each file gets its own colour, so a picture delivered to the wrong listener fails the
        // pixel check.
        int[] colors = {Color.RED, Color.BLUE};
        Bitmap[] loaded = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Bitmap picture = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            File file = new File(app.getCacheDir(), "album" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, and the quality argument does not apply to it, so the colour
                // read back is exactly the one written.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The loop variable cannot be captured by the lambda, so a fresh local copy is used.
            int index = i;
            // As CameraPreviewActivity.loadImage asks for an album picture.
            BitmapLoader.loadBitmap(app, Uri.fromFile(file), 100, bitmap -> loaded[index] = bitmap);
        }

        // Both loads are started before either is awaited; pixel (5, 5) lies inside the 30x40
        // pictures.
        waitFor(() -> loaded[0] != null && loaded[1] != null);
        assertEquals(colors[0], loaded[0].getPixel(5, 5));
        assertEquals(colors[1], loaded[1].getPixel(5, 5));
    }

    @Test
    public void videoPreviewOpensWithItsVideo() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        // An empty file is enough: the screen only receives its path through the "videopath"
        // extra.
        assertTrue(video.createNewFile());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(app, VideoPreviewActivity.class).putExtra("videopath", video.getPath())).setup().get();

        assertFalse(preview.isFinishing());
    }

    @Test
    public void settingSwitchIsStoredAndReadBack() {
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        SwitchCompat sound = settings.findViewById(R.id.mSlideSwitchView_sound);
        // The starting state depends on whatever preference is already stored, so the test works
        // from either state.
        boolean was = sound.isChecked();

        sound.performClick();
        // A click flips the switch and stores the new state under "shutter_sound" in "setting": if
        // it was off, "open" is stored; if it was on, "close".
        assertEquals(was ? "close" : "open", PreferenceUtil.get(app, "setting", "shutter_sound"));

        CameraSettingActivity reopened = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        // A freshly built screen must read the stored value back and show the flipped state.
        assertEquals(!was, ((SwitchCompat) reopened.findViewById(R.id.mSlideSwitchView_sound)).isChecked());
    }
}
