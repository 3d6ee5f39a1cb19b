package meltavik.best.libfacestickercamera.audio;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Log;

import meltavik.best.libfacestickercamera.brow.filter.base.EffectFilter;
import meltavik.best.libfacestickercamera.camera.egl.EglHelper;
import meltavik.best.libfacestickercamera.camera.egl.EglWindowSurface;
import meltavik.best.libfacestickercamera.camera.render.RecordingState;
import meltavik.best.libfacestickercamera.video.VideoEncoder;

import java.io.IOException;

/**
 * The recording side of the camera, driven by RenderThreadManager on its own thread. A recording
 * starts with setFrameData (muxer, video and audio encoders); once the preview thread hands over
 * its EGL context (setEglContext), each preview frame's texture is drawn, as the screen shows it,
 * into the video encoder's input surface on a context sharing the preview's textures.
 */
public final class RenderCore {

    private static final String TAG = "RenderCore";
    private static final int DEFAULT_FRAME_RATE = 30;

    private static RenderCore instance;

    private volatile String outputPath;
    private boolean recordAudio;
    private boolean mirror;
    private int frameRate = DEFAULT_FRAME_RATE;

    /**
     * Size of the preview textures that come in.
     */
    private int inputWidth;
    private int inputHeight;
    /**
     * Size of the view the preview is shown in.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Size of the preview's window surface.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Width over height of the part of the frame the preview shows; 0 for all of it.
     */
    private float displayRatio;

    private MuxerWrapper muxer;
    private VideoEncoder videoEncoder;
    private int videoWidth;
    private int videoHeight;
    private boolean paused;

    private EglHelper eglHelper;
    private EglWindowSurface encoderSurface;
    private EffectFilter recordFilter;

    private RenderCore() {
    }

    public static synchronized RenderCore getInstance() {
        if (instance == null) {
            instance = new RenderCore();
        }
        return instance;
    }

    /**
     * The file the next recording is written to.
     */
    public void setFilterPath(String path) {
        outputPath = path;
    }

    /**
     * Whether the next recording has a sound track from the microphone.
     */
    public synchronized void setEnabled(boolean recordAudio) {
        this.recordAudio = recordAudio;
    }

    /**
     * Whether the recording is mirrored left to right.
     */
    public synchronized void setEnabledFlag(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Frame rate of the next recording's video; the camera delivers 30 frames a second.
     */
    public synchronized void setFilterFinished(int frameRate) {
        if (frameRate > 0) {
            this.frameRate = frameRate;
        }
    }

    public synchronized void setPreviewSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        if (recordFilter != null) {
            recordFilter.onInputSizeChanged(width, height);
        }
    }

    public synchronized void setOutputSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        if (recordFilter != null) {
            recordFilter.onDisplayChanged(width, height);
        }
    }

    public synchronized void setSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public synchronized void setIntensity(float displayRatio) {
        this.displayRatio = displayRatio;
    }

    /**
     * Starts a recording of width x height into the file set by setFilterPath; the listener hears
     * of it while it is RecordingState.activeCallback. A recording still going is stopped first.
     */
    public synchronized void setFrameData(int width, int height, MediaEncoder.FrameData listener) {
        release();
        if (outputPath == null) {
            Log.e(TAG, "no output path");
            return;
        }
        RecordingState.activeCallback = listener;
        Relay relay = new Relay(listener, recordAudio ? 2 : 1);
        MuxerWrapper newMuxer;
        try {
            newMuxer = new MuxerWrapper(outputPath);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + outputPath, e);
            return;
        }
        VideoEncoder newVideoEncoder = new VideoEncoder(newMuxer, relay, width, height, frameRate);
        if (recordAudio) {
            new AudioEncoder(newMuxer, relay);
        }
        try {
            newMuxer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't prepare the encoders", e);
            newMuxer.stopRecording();
            return;
        }
        muxer = newMuxer;
        videoEncoder = newVideoEncoder;
        videoWidth = width;
        videoHeight = height;
        paused = false;
        muxer.startRecording();
    }

    /**
     * The preview's context: the recording's own context shares its textures and draws into the
     * video encoder's input surface. Once per recording.
     */
    public synchronized void setEglContext(EGLContext sharedContext) {
        if (videoEncoder == null || eglHelper != null || sharedContext == null) {
            return;
        }
        eglHelper = new EglHelper(sharedContext, EglHelper.FLAG_RECORDABLE);
        // The encoder's input surface is released with the EGL surface.
        encoderSurface = new EglWindowSurface(eglHelper, videoEncoder.getInputSurface(), true);
        encoderSurface.makeCurrent();
        recordFilter = new EffectFilter();
        recordFilter.onInputSizeChanged(inputWidth, inputHeight);
        recordFilter.onDisplayChanged(displayWidth, displayHeight);
    }

    /**
     * A preview frame is coming: the video encoder drains what it has.
     */
    public synchronized void redraw() {
        if (videoEncoder != null && !paused) {
            videoEncoder.frameAvailableSoon();
        }
    }

    /**
     * Draws the preview texture (filters applied) into the encoder's surface as one video frame
     * taken at timestampNs.
     */
    public synchronized void updateTimestamp(int textureId, long timestampNs) {
        if (encoderSurface == null || recordFilter == null || paused) {
            return;
        }
        encoderSurface.makeCurrent();
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        recordFilter.setScaleFactor(cropRatio());
        recordFilter.onDrawFrame(textureId, mirror);
        encoderSurface.setPresentationTime(timestampNs);
        encoderSurface.swapBuffers();
    }

    /**
     * Pauses the recording: no frames, no sound, no time passes in the file.
     */
    public synchronized void stopRendering() {
        if (muxer != null && !paused) {
            paused = true;
            muxer.pauseRecording(true);
        }
    }

    /**
     * Resumes a paused recording.
     */
    public synchronized void requestDraw() {
        if (muxer != null && paused) {
            paused = false;
            muxer.pauseRecording(false);
        }
    }

    /**
     * Stops the recording: the drawing side is freed and the encoders end their streams; the file
     * is finished and onStopped reported once they are done.
     */
    public synchronized void release() {
        releaseDrawing();
        if (muxer != null) {
            muxer.stopRecording();
            muxer = null;
        }
        videoEncoder = null;
        paused = false;
    }

    /**
     * The recording thread ends: a recording still going is stopped.
     */
    public synchronized void onThreadQuit() {
        release();
    }

    /**
     * Width over height of the part of the texture that makes the video: the part the screen
     * shows, narrowed to the video's shape as the middle of the screen would be.
     */
    private float cropRatio() {
        float visible = displayRatio;
        if (visible <= 0 && inputWidth > 0 && inputHeight > 0) {
            visible = inputWidth / (float) inputHeight;
        }
        if (visible <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return 0f;
        }
        float video = videoWidth / (float) videoHeight;
        float surface = surfaceWidth > 0 && surfaceHeight > 0 ? surfaceWidth / (float) surfaceHeight : visible;
        return visible * video / surface;
    }

    private void releaseDrawing() {
        if (encoderSurface != null) {
            encoderSurface.makeCurrent();
        }
        if (recordFilter != null) {
            recordFilter.release();
            recordFilter = null;
        }
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
        if (eglHelper != null) {
            eglHelper.release();
            eglHelper = null;
        }
    }

    /**
     * Passes the encoders' reports on to the listener while it is the active one; onStopped only
     * once every encoder is done, so the file is complete when it comes.
     */
    private static final class Relay implements MediaEncoder.FrameData {
        private final MediaEncoder.FrameData listener;
        private int running;

        Relay(MediaEncoder.FrameData listener, int encoderCount) {
            this.listener = listener;
            this.running = encoderCount;
        }

        private boolean active() {
            return listener != null && RecordingState.activeCallback == listener;
        }

        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (active()) {
                listener.onPrepared(encoder);
            }
        }

        @Override
        public void onStarted(MediaEncoder encoder) {
            if (active()) {
                listener.onStarted(encoder);
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            synchronized (this) {
                if (--running > 0) {
                    return;
                }
            }
            if (active()) {
                listener.onStopped(encoder);
            }
        }

        @Override
        public void onPaused(MediaEncoder encoder) {
            if (active()) {
                listener.onPaused(encoder);
            }
        }
    }
}
