package meltavik.best.libfacestickercamera.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tracks of the MediaEncoders registered with it into one MP4 file. The muxer starts
 * once every encoder that prepared a codec has added its track, and the file is finished when the
 * last of them is done.
 */
public class MuxerWrapper {

    private static final String TAG = "MuxerWrapper";

    private final MediaMuxer muxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    /**
     * Encoders with a codec that have not released it yet.
     */
    private final List<MediaEncoder> liveEncoders = new ArrayList<>();
    private int trackCount;
    private boolean started;
    private boolean released;

    public MuxerWrapper(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    /**
     * Prepares every encoder; the muxer then waits for the tracks of those that got a codec. On a
     * failure, or with no codec at all, the file is given up (the encoders still need stopping).
     */
    public void prepare() throws IOException {
        List<MediaEncoder> all;
        synchronized (this) {
            all = new ArrayList<>(encoders);
        }
        try {
            for (MediaEncoder encoder : all) {
                encoder.prepareEncoder();
            }
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                finish();
            }
            throw e;
        }
        synchronized (this) {
            for (MediaEncoder encoder : all) {
                if (encoder.mediaCodec != null) {
                    liveEncoders.add(encoder);
                }
            }
            if (liveEncoders.isEmpty()) {
                finish();
                throw new IOException("no encoder could be prepared");
            }
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : snapshot()) {
            encoder.startEncoding();
        }
    }

    /**
     * Asks every encoder to end its stream; the file is finished once they are done.
     */
    public void stopRecording() {
        for (MediaEncoder encoder : snapshot()) {
            encoder.stopEncoding();
        }
    }

    /**
     * Pauses (true) or resumes (false) every track.
     */
    public void pauseRecording(boolean pause) {
        for (MediaEncoder encoder : snapshot()) {
            encoder.signalRecording(pause);
        }
    }

    /**
     * The track of an encoder's output format; -1 if the muxer can't take it (already started or
     * finished).
     */
    synchronized int addTrack(MediaFormat format) {
        if (started || released) {
            Log.e(TAG, "addTrack after the muxer started");
            return -1;
        }
        try {
            int track = muxer.addTrack(format);
            trackCount++;
            return track;
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "addTrack", e);
            return -1;
        }
    }

    /**
     * Starts the muxer once all tracks are in; returns whether it has started.
     */
    synchronized boolean start() {
        if (!started && !released && trackCount == liveEncoders.size()) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    synchronized boolean isStarted() {
        return started;
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }

    /**
     * The encoder is done; after the last one the file is finished.
     */
    synchronized void stop(MediaEncoder encoder) {
        if (liveEncoders.remove(encoder) && liveEncoders.isEmpty()) {
            finish();
        }
    }

    private synchronized List<MediaEncoder> snapshot() {
        return new ArrayList<>(encoders);
    }

    private void finish() {
        if (released) {
            return;
        }
        if (started) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                // Nothing was written.
                Log.e(TAG, "stop", e);
            }
            started = false;
        }
        muxer.release();
        released = true;
        notifyAll();
    }
}
