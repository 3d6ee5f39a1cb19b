package meltavik.best.libfacestickercamera.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own drains into the
 * MuxerWrapper. Subclasses create and start the codec in prepareEncoder and feed it, by encode or
 * through an input surface; frameAvailableSoon asks the thread to drain. The MuxerWrapper drives
 * the life cycle: prepareEncoder, startEncoding, signalRecording (pause), stopEncoding; the thread
 * then ends the stream, drains it and calls releaseEncoder, which reports onStopped.
 */
public abstract class MediaEncoder implements Runnable {

    private static final String TAG = "MediaEncoder";

    /**
     * How long, in microseconds, one wait for a codec buffer lasts.
     */
    protected static final int TIMEOUT_USEC = 10000;

    /**
     * Empty polls after which a drain stops waiting for more output: 5 while recording (the next
     * frame asks again), 100 (about a second) for the end of the stream.
     */
    private static final int DRAIN_TRIES = 5;
    private static final int END_OF_STREAM_TRIES = 100;

    /**
     * Reports of each encoder, from its own threads.
     */
    public interface FrameData {
        void onPrepared(MediaEncoder encoder);

        void onStarted(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onPaused(MediaEncoder encoder);
    }

    private final Object sync = new Object();
    private final MuxerWrapper muxer;
    /**
     * The codec takes its input through a Surface: the end of the stream is signalled to the
     * codec, not queued as an empty buffer.
     */
    private final boolean surfaceInput;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int requestDrain;
    private long prevOutputPtsUs;
    private long pauseStartNs;
    private long pausedTotalNs;

    protected final FrameData listener;
    protected MediaCodec mediaCodec;
    /**
     * This encoder's track in the muxer, -1 before the codec reported its output format.
     */
    protected int trackIndex = -1;
    /**
     * The end of the stream was handed to the codec.
     */
    protected volatile boolean endOfStream;
    /**
     * The track was added and the muxer started.
     */
    protected boolean muxerStarted;
    protected volatile boolean capturing;
    protected volatile boolean requestStop;
    protected volatile boolean paused;

    /**
     * Registers with the muxer and starts the draining thread, waiting until it runs.
     */
    public MediaEncoder(MuxerWrapper muxer, FrameData listener, boolean surfaceInput) {
        if (muxer == null) {
            throw new NullPointerException("MuxerWrapper is null");
        }
        this.muxer = muxer;
        this.listener = listener;
        this.surfaceInput = surfaceInput;
        muxer.addEncoder(this);
        synchronized (sync) {
            Thread thread = new Thread(this, getClass().getSimpleName());
            thread.start();
            try {
                sync.wait();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Creates, configures and starts the codec; reports onPrepared. Leaves mediaCodec null when
     * this track can't be recorded.
     */
    protected abstract void prepareEncoder() throws IOException;

    /**
     * Input may come from now on.
     */
    protected void startEncoding() {
        synchronized (sync) {
            capturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    /**
     * Asks the thread to end the stream, drain it and release; returns at once.
     */
    void stopEncoding() {
        synchronized (sync) {
            if (requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    /**
     * Pauses (true) or resumes (false) the track: the time spent paused is left out of the
     * timestamps, so the recording runs on without a gap. A pause is reported by onPaused.
     */
    void signalRecording(boolean pause) {
        synchronized (sync) {
            if (!capturing || requestStop || paused == pause) {
                return;
            }
            if (pause) {
                pauseStartNs = System.nanoTime();
            } else {
                pausedTotalNs += System.nanoTime() - pauseStartNs;
            }
            paused = pause;
            sync.notifyAll();
        }
        if (pause && listener != null) {
            try {
                listener.onPaused(this);
            } catch (Exception e) {
                Log.e(TAG, "onPaused", e);
            }
        }
    }

    /**
     * Asks the thread to drain the codec's output: a frame is (about to be) in.
     */
    public void frameAvailableSoon() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return;
            }
            requestDrain++;
            sync.notifyAll();
        }
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestStop = false;
            requestDrain = 0;
            sync.notifyAll();
        }
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (sync) {
                while (!requestStop && requestDrain == 0) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        requestStop = true;
                    }
                }
                stop = requestStop;
                drain = requestDrain > 0;
                if (drain) {
                    requestDrain--;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                releaseEncoder();
                break;
            }
            if (drain) {
                drain();
            }
        }
        synchronized (sync) {
            requestStop = true;
            capturing = false;
        }
    }

    /**
     * Hands length bytes of raw input to the codec, stamped presentationTimeUs; a length of 0 or
     * less ends the stream.
     */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (!capturing || mediaCodec == null) {
            return;
        }
        // Only the end of the stream may still go in once a stop was asked for.
        while (capturing && (length <= 0 || !requestStop)) {
            int index;
            try {
                index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            } catch (IllegalStateException e) {
                Log.e(TAG, "encode", e);
                return;
            }
            if (index < 0) {
                // No free input buffer yet: the drain frees them.
                continue;
            }
            ByteBuffer input = mediaCodec.getInputBuffer(index);
            if (input == null) {
                return;
            }
            input.clear();
            if (buffer != null && length > 0) {
                input.put(buffer);
            }
            if (length <= 0) {
                endOfStream = true;
                mediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                mediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
            }
            return;
        }
    }

    /**
     * Microseconds on the recording's clock: now, less the time spent paused, never before the
     * last sample written.
     */
    protected long getPtsUs() {
        long result = (System.nanoTime() - pausedTotalNs) / 1000L;
        return Math.max(result, prevOutputPtsUs);
    }

    private void signalEndOfInputStream() {
        if (mediaCodec == null || !capturing) {
            return;
        }
        if (surfaceInput) {
            try {
                mediaCodec.signalEndOfInputStream();
                endOfStream = true;
            } catch (IllegalStateException e) {
                Log.e(TAG, "signalEndOfInputStream", e);
            }
        } else {
            encode(null, 0, getPtsUs());
        }
    }

    /**
     * Moves the codec's output into the muxer: the output format adds the track (and waits for the
     * other tracks, as the muxer starts with all of them), samples are written once the muxer has
     * started, the end-of-stream flag ends the capture.
     */
    private void drain() {
        if (mediaCodec == null) {
            return;
        }
        int tries = 0;
        while (capturing) {
            int status;
            try {
                status = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            } catch (IllegalStateException e) {
                Log.e(TAG, "drain", e);
                return;
            }
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (++tries > (endOfStream ? END_OF_STREAM_TRIES : DRAIN_TRIES)) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxerStarted || trackIndex >= 0) {
                    Log.e(TAG, "output format changed twice");
                    continue;
                }
                MediaFormat format = mediaCodec.getOutputFormat();
                trackIndex = muxer.addTrack(format);
                if (trackIndex < 0) {
                    continue;
                }
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted() && !requestStop) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
                muxerStarted = muxer.isStarted();
            } else if (status >= 0) {
                ByteBuffer encoded = mediaCodec.getOutputBuffer(status);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config went to the muxer with the output format.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && encoded != null) {
                    tries = 0;
                    if (!muxerStarted && trackIndex >= 0) {
                        muxerStarted = muxer.isStarted();
                    }
                    if (muxerStarted) {
                        bufferInfo.presentationTimeUs = getPtsUs();
                        muxer.writeSampleData(trackIndex, encoded, bufferInfo);
                        prevOutputPtsUs = bufferInfo.presentationTimeUs;
                    }
                }
                mediaCodec.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    capturing = false;
                    return;
                }
            }
        }
    }

    /**
     * Stops and frees the codec, tells the muxer this track is done (the last one finishes the
     * file) and reports onStopped.
     */
    protected void releaseEncoder() {
        capturing = false;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        muxer.stop(this);
        if (listener != null) {
            try {
                listener.onStopped(this);
            } catch (Exception e) {
                Log.e(TAG, "onStopped", e);
            }
        }
    }
}
