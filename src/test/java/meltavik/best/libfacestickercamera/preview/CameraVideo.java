package meltavik.best.libfacestickercamera.preview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;

import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.master.makeuppro.StickerCameraActivity;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.camera.CameraManager;
import meltavik.best.libfacestickercamera.imageutil.ImageSize;
import meltavik.best.libfacestickercamera.view.circleProgress.CircularProgressView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * The camera's video path on the host, for the tests that start from it. The host is set up as a
 * phone: a back and a front camera mounted at 90 and 270 degrees, an AAC encoder, a microphone that
 * hears SOUND; the camera opens as Home's camera button opens it, its preview surface is shown
 * (Robolectric's SurfaceView holder has no Surface) and the camera delivers a preview frame every
 * 50 ms while the test waits. Tests using it run with GraphicsMode LEGACY (a Surface over a
 * SurfaceTexture is valid there) and the ShadowMediaCodecInputSurface shadow.
 */
public final class CameraVideo {
    /** Every byte the microphone hears. */
    public static final byte SOUND = 0x5a;
    /** Bytes the microphone still gives, 1024 every 10 ms; then it gives nothing. */
    public static volatile int micBytes;
    /** The format the video encoder was configured with. */
    public static volatile MediaFormat videoFormat;

    public final StickerCameraActivity camera;
    public final CircularProgressView shutter;
    private final ShownSurface surface = new ShownSurface();
    private byte[] frame;

    public static void setUpHost(int microphoneBytes) {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        phoneCameras();
        // A phone lists its AAC encoder and gives it input buffers larger than the 512 bytes of
        // Robolectric's default codec; the host's codec copies its input through.
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(true).build()).build());
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        videoFormat = null;
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        videoFormat = format;
                    }
                }));
        micBytes = microphoneBytes;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                int n = Math.max(0, Math.min(size, micBytes));
                micBytes -= n;
                for (int i = 0; i < n; i++) {
                    buffer.put(i, SOUND);
                }
                return n;
            }
        });
    }

    /** A back and a front camera, mounted at 90 and 270 degrees as on a phone. */
    public static void phoneCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Opens the camera as Home's camera button does and shows its preview. */
    public CameraVideo() {
        Application app = RuntimeEnvironment.getApplication();
        camera = Robolectric.buildActivity(StickerCameraActivity.class,
                new Intent(app, StickerCameraActivity.class)).setup().get();
        camera.surfaceCreated(surface);
        camera.surfaceChanged(surface, PixelFormat.RGBA_8888, 720, 1280);
        shutter = camera.findViewById(R.id.mCapture);
        run(1000);
    }

    public void touchShutter(int action) {
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Lets ms pass, the camera delivering a preview frame every 50 ms. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            Camera device = CameraManager.getCamera();
            if (device != null) {
                if (frame == null) {
                    ImageSize size = CameraManager.getPreviewSize2();
                    frame = new byte[size.getWidth() * size.getHeight() * 3 / 2];
                }
                shadowOf(device).invokePreviewCallback(frame);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Holds the shutter for holdMs and releases it; returns what release() returns. */
    public Intent record(long holdMs) {
        touchShutter(MotionEvent.ACTION_DOWN);
        run(holdMs);
        return release();
    }

    /** Releases the shutter; returns the activity the camera starts then, null if none within 5 s. */
    public Intent release() {
        touchShutter(MotionEvent.ACTION_UP);
        for (int t = 0; t < 5000; t += 50) {
            Intent next = shadowOf(camera).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(50);
        }
        return null;
    }

    /** The preview surface goes away: the render thread lets go of EGL and the camera. */
    public void close() {
        camera.surfaceDestroyed(surface);
        run(200);
    }

    /** What a shown SurfaceView's holder gives: a valid Surface of the view's size. */
    private static final class ShownSurface extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 720, 1280);
        }
    }
}
