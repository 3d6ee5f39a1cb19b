/*
 * Tests that record video through the sticker camera using the CameraVideo harness. Before each
 * test the microphone is set to never run dry and the camera opens with its preview showing. Each
 * test then holds and releases the shutter in simulated time, and after each test the preview
 * surface is closed. The checks cover the finished MP4 (location, name, encoded size and
 * contents), a recording too short to keep, and the preview screen's playback, save, share and
 * delete actions.
 */
package meltavik.best.libfacestickercamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.bramerel.editor.makeup.master.makeuppro.HomeActivity;
import com.bramerel.editor.makeup.master.makeuppro.VideoShareActivity;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.video.ShadowMediaCodecInputSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * The harness needs legacy graphics, so that a Surface over a SurfaceTexture is valid, and the
 * input-surface codec shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = ShadowMediaCodecInputSurface.class)
public class CameraVideoJobsTest {
    private CameraVideo video;

    @Before
    public void setUp() {
        // Integer.MAX_VALUE keeps the microphone giving 1024 bytes every 10 ms for the whole test.
        CameraVideo.setUpHost(Integer.MAX_VALUE);
        video = new CameraVideo();
    }

    @After
    public void tearDown() {
        // Destroying the preview surface makes the render thread release EGL and the camera before
        // the next test sets up the host again.
        video.close();
    }

    @Test
    public void holdingTheShutterRecordsTheMicrophoneIntoAnMp4AndReleasingOpensItsPreview() throws Exception {
        video.touchShutter(MotionEvent.ACTION_DOWN);
        video.run(1500);
        // After 1.5 s of frames with the shutter held down, the progress ring has advanced, which
        // shows the hold counted as recording.
        assertTrue(video.shutter.getProcess() > 0);

        Intent preview = video.release();

        assertNotNull(preview);
        // Two classes are named VideoPreviewActivity, so the makeuppro one is fully qualified
        // here.
        assertEquals(com.bramerel.editor.makeup.master.makeuppro.VideoPreviewActivity.class.getName(),
                preview.getComponent().getClassName());
        assertEquals(VideoShareActivity.class.getName(), preview.getStringExtra("ShareVideoActivity"));
        File mp4 = new File(preview.getStringExtra("videopath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                mp4.getParentFile());
        // The name must be VID_, eight digits, an underscore, six digits, then .mp4.
        assertTrue(mp4.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(video.camera.isFinishing());
        // Full screen records 720x1280; the file is finished (the muxer let go of it after both
        // encoders) when the preview opens and holds what the microphone heard (the host's codec
        // and muxer copy samples through).
        assertEquals(720, CameraVideo.videoFormat.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(1280, CameraVideo.videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
        // No entry in the process's open-file list points at the MP4, so every writer has closed
        // it.
        assertFalse(isOpen(mp4));
        byte[] bytes = Files.readAllBytes(mp4.toPath());
        // The 10 KB floor is the size below which a recording is discarded.
        assertTrue(bytes.length > 10 * 1024);
        for (byte b : bytes) {
            // Every byte, not just some, must be the microphone's byte, because the host's encoder
            // and muxer copy samples straight through.
            assertEquals(CameraVideo.SOUND, b);
        }
    }

    @Test
    public void aRecordingTooShortToKeepLeavesTheCameraReadyToShoot() {
        // The file gets 4 KB: at most 10 KB is too short to keep.
        CameraVideo.micBytes = 4 * 1024;

        // With only 4 KB from the microphone, release() sees no screen started within 5 s and
        // returns null, and the camera stays open.
        assertNull(video.record(1500));
        assertFalse(video.camera.isFinishing());
        assertEquals(0, video.shutter.getProcess());

        // The next tap takes a photo: the flash shows and the shutter waits for the picture.
        video.touchShutter(MotionEvent.ACTION_DOWN);
        video.touchShutter(MotionEvent.ACTION_UP);
        // A disabled shutter and a visible flash view show that the tap started a photo, not a
        // recording.
        assertFalse(video.shutter.isEnabled());
        assertEquals(View.VISIBLE, video.camera.findViewById(R.id.lightView).getVisibility());
    }

    @Test
    public void theVideoPreviewLoopsTheVideoAndSavesSharesOrDeletesIt() throws Exception {
        // One recording is reused for the save, share and back checks that follow.
        Intent recorded = video.record(1500);
        File mp4 = new File(recorded.getStringExtra("videopath"));

        VideoPreviewActivity preview = openPreview(recorded);
        ShadowVideoView player = shadowOf((VideoView) preview.findViewById(R.id.vv_main_vedio));
        assertEquals(mp4.getPath(), player.getVideoPath());
        // The player the view prepares for the file: playback starts and loops.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(mp4.getPath());
        media.prepare();
        // The prepared player is handed to the view's listener, as VideoView would do, so the
        // screen's own start and loop settings can be checked.
        player.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isPlaying());
        assertTrue(media.isLooping());

        preview.findViewById(R.id.img_save).performClick();
        // Idling the main looper lets the save work finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertTrue(mp4.exists());

        preview = openPreview(recorded);
        // Share starts the share screen with the file path in the "uri" extra and leaves the file
        // in place.
        preview.findViewById(R.id.ly_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(mp4.getPath(), share.getStringExtra("uri"));

        preview = openPreview(recorded);
        preview.findViewById(R.id.ly_back).performClick();
        // Back only asks first: no screen starts until the dialog's positive button is pressed.
        assertNull(shadowOf(preview).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 300 ms let the deletion and the move to Home complete.
        video.run(300);
        assertEquals(HomeActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertFalse(mp4.exists());
    }

    private VideoPreviewActivity openPreview(Intent intent) {
        // The makeuppro class is built, and assigning it to this package's VideoPreviewActivity
        // means it is a subclass of that class.
        VideoPreviewActivity preview = Robolectric.buildActivity(
                com.bramerel.editor.makeup.master.makeuppro.VideoPreviewActivity.class, intent).setup().get();
        // Playback starts half a second after the screen shows.
        video.run(700);
        return preview;
    }

    /** Whether this process holds the file open (Linux lists its open files in /proc/self/fd). */
    private static boolean isOpen(File file) throws Exception {
        File[] fds = new File("/proc/self/fd").listFiles();
        for (File fd : fds) {
            try {
                // Each entry is a symbolic link to a file the process holds open, so comparing the
                // link's target with the path finds the file.
                if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath())) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // Closed meanwhile.
            }
        }
        return false;
    }
}
