package meltavik.best.libfacestickercamera.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import meltavik.best.libfacestickercamera.audio.MediaEncoder;
import meltavik.best.libfacestickercamera.audio.MuxerWrapper;

import java.io.IOException;

/**
 * The video track of a recording: H.264 from frames drawn with GL into the codec's input surface
 * (RenderCore draws them there).
 */
public class VideoEncoder extends MediaEncoder {

    private static final String MIME_TYPE_VIDEO = "video/avc";
    /**
     * Bits per pixel and frame: 720x1280 at 30 fps gives about 6.9 Mbit/s.
     */
    private static final float BITS_PER_PIXEL = 0.25f;
    private static final int I_FRAME_INTERVAL = 1;

    private final int width;
    private final int height;
    private final int frameRate;
    private Surface inputSurface;

    public VideoEncoder(MuxerWrapper muxer, MediaEncoder.FrameData listener, int width, int height, int frameRate) {
        super(muxer, listener, true);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    protected void prepareEncoder() throws IOException {
        trackIndex = -1;
        endOfStream = false;
        muxerStarted = false;

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BITS_PER_PIXEL * frameRate * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE_VIDEO);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Must come between configure and start.
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();

        if (listener != null) {
            try {
                listener.onPrepared(this);
            } catch (Exception e) {
                Log.e("VideoEncoder", "prepare:", e);
            }
        }
    }

    @Override
    protected void startEncoding() {
        super.startEncoding();
        if (listener != null) {
            try {
                listener.onStarted(this);
            } catch (Exception e) {
                Log.e("VideoEncoder", "start:", e);
            }
        }
    }

    /**
     * The surface the frames are drawn into; null before prepareEncoder. Whoever draws into it
     * releases it.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }
}
