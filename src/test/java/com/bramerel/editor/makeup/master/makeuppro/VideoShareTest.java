/*
 * Tests the screen that shares a recorded video. Before each test the host is set up and a fresh
 * CameraVideo is made; it is closed after each test. The main test records a video and opens the
 * preview activity from the recording intent. It taps the preview's share layout and builds
 * VideoShareActivity from the intent that tap started. It then checks the shown frame, the save
 * path, sharing to an installed and a missing app, More, playing, and which screens Make another
 * and Home close. The second test shows that with an empty intent, taps on the preview start
 * nothing.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.makeup.camera.R;

import meltavik.best.libfacestickercamera.preview.CameraVideo;
import meltavik.best.libfacestickercamera.video.ShadowMediaCodecInputSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.share.SharePackages;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = ShadowMediaCodecInputSurface.class)
public class VideoShareTest {
    private CameraVideo video;

    @Before
    public void setUp() {
        CameraVideo.setUpHost(Integer.MAX_VALUE);
        video = new CameraVideo();
    }

    @After
    public void tearDown() {
        video.close();
    }

    @Test
    public void videoShareShowsAFrameAndTheSavePathHandsTheVideoOnAndLeavesAsTheCodeSays() {
        // The recording intent carries the file path under "videopath"; the same intent opens the
        // preview, and through it the share screen.
        Intent recorded = video.record(1500);
        String path = recorded.getStringExtra("videopath");
        Uri uri = Uri.fromFile(new File(path));
        // The host's codecs write no pictures; its retriever is given the video's frame (the
        // shadow's getFrameAtTime() looks up time 1).
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        // Instagram is installed as a package but Facebook is not, which gives the direct-send
        // case below and the not-installed toast case.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram());

        VideoShareActivity share = openShare(recorded);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_bmp_preview)).getDrawable()).getBitmap();
        // (36, 64) is the centre of the 72x128 magenta frame added above, so magenta there shows
        // the preview came from that frame.
        assertEquals(Color.MAGENTA, shown.getPixel(36, 64));
        assertNotNull(((ImageView) share.findViewById(R.id.iv_blur_bg)).getDrawable());
        // Checked with endsWith because the label may hold other text before the path.
        assertTrue(((TextView) share.findViewById(R.id.txt_save_path)).getText().toString().endsWith(path));

        share.findViewById(R.id.btn_share_instagram).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The Instagram intent is aimed at that package; the More intent below has no package, so
        // the receiver is left open.
        assertEquals(SharePackages.INSTAGRAM, sent.getPackage());
        assertEquals("video/mp4", sent.getType());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_share_facebook).performClick();
        // With Facebook missing, no activity is started and the not-installed warning is shown as
        // a toast instead.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.btn_share_more).performClick();
        sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.ly_preview).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(uri, play.getData());
        assertEquals("video/mp4", play.getType());

        // Make another opens the picker and closes the preview, leaving this screen open.
        VideoPreviewActivity preview = VideoPreviewActivity.instance;
        share.findViewById(R.id.btn_make_another_pic).performClick();
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertFalse(share.isFinishing());

        // Home closes the preview and this screen.
        preview = openPreview(recorded);
        // Runs any main-looper work due within the next 500 ms, such as work posted while opening
        // the new preview, before Home is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        share.findViewById(R.id.btn_back_home).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(share.isFinishing());
        // 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
        assertEquals(1, shadowOf(share).getResultCode());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and click handlers
     * are ready.
     */
    private VideoPreviewActivity openPreview(Intent recorded) {
        return Robolectric.buildActivity(VideoPreviewActivity.class, recorded).setup().get();
    }

    /** As the video preview's share button opens it. */
    private VideoShareActivity openShare(Intent recorded) {
        VideoPreviewActivity preview = openPreview(recorded);
        preview.findViewById(R.id.ly_share).performClick();
        // The share screen is built from the intent the preview's share tap started, so it gets
        // exactly the extras the preview passes on.
        return Robolectric.buildActivity(VideoShareActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the package name is set, which is enough for the shadow package manager to list the app
     * as installed.
     */
    private static PackageInfo instagram() {
        PackageInfo info = new PackageInfo();
        info.packageName = SharePackages.INSTAGRAM;
        return info;
    }

    @Test
    public void withoutAVideoTappingThePreviewOpensNothing() {
        // An empty intent carries no "videopath", so there is no video to play or zoom.
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, new Intent()).setup().get();

        share.findViewById(R.id.ly_preview).performClick();
        share.findViewById(R.id.img_zoom_share).performClick();

        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(share.isFinishing());
    }
}
