/*
 * Runs a camera screen that shows a live, filtered face preview and lets the user take photos,
 * hold the shutter to record video, or shoot multi-segment collages. onCreate starts the
 * controllers and the RenderController, wires the views in initViews, then builds the filter chain
 * in initCameraModules and applyMakeupFromTheme. A short shutter release flashes lightView and
 * stops the preview, and the pixels come back through onFrame. onFrame turns them into a bitmap on
 * a worker thread, saves it, and posts message 25186, which opens a share screen or returns the
 * image to the caller. A held press starts recording after 800 ms, and a release or the 10 s cap
 * leads to recordStop and saveVideoAndOpenShare. State is shared through the static CameraConfig
 * settings, the FilterChainManager singleton that holds the live filter chain, and the
 * MessageHandler that moves work from worker threads back to the main thread.
 */
package meltavik.best.libfacestickercamera.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import meltavik.best.libfacestickercamera.Border.BorderBitmapComposer;
import meltavik.best.libfacestickercamera.Border.FSBorderInfo;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderRes;
import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.animation.AnimationUtils2;
import meltavik.best.libfacestickercamera.audio.MediaEncoder;
import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.BrowFilter;
import meltavik.best.libfacestickercamera.brow.BrowFilter2;
import meltavik.best.libfacestickercamera.brow.EyeLightFilter;
import meltavik.best.libfacestickercamera.brow.EyeContactFilter;
import meltavik.best.libfacestickercamera.brow.EyelashFilter;
import meltavik.best.libfacestickercamera.brow.EyelineFilter;
import meltavik.best.libfacestickercamera.brow.EyeshadowFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.brow.LipstickFilter;
import meltavik.best.libfacestickercamera.camera.CameraManager;
import meltavik.best.libfacestickercamera.render.FrameCallback;
import meltavik.best.libfacestickercamera.camera.render.RecordingState;
import meltavik.best.libfacestickercamera.render.RenderCallback;
import meltavik.best.libfacestickercamera.render.RenderController;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.render.RenderThreadManager;
import meltavik.best.libfacestickercamera.controller.BeautyFilterController;
import meltavik.best.libfacestickercamera.controller.FilterSelectController;
import meltavik.best.libfacestickercamera.controller.SkinSmoothController;
import meltavik.best.libfacestickercamera.controller.StickerController;
import meltavik.best.libfacestickercamera.data.BlushDefaults;
import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.CameraMakeupStatus;
import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.SlimDefaults;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;
import meltavik.best.libfacestickercamera.data.DefaultsZ;
import org.obvivex.lib.io.BitmapStore;
import meltavik.best.libfacestickercamera.imageutil.UriPathUtils;
import meltavik.best.libfacestickercamera.render.util.BitmapRenderUtil;
import meltavik.best.libfacestickercamera.tools.AspectRatioRects;
import meltavik.best.libfacestickercamera.tools.CameraConfig;
import meltavik.best.libfacestickercamera.tools.CameraStatsReporter;
import meltavik.best.libfacestickercamera.tools.FileSizeUtil;
import meltavik.best.libfacestickercamera.tools.TickCountDownTimer;
import meltavik.best.libfacestickercamera.type.GalleryType;
import meltavik.best.libfacestickercamera.view.BrightnessSeekbar;
import meltavik.best.libfacestickercamera.view.CameraGridView;
import meltavik.best.libfacestickercamera.view.CameraToolsView;
import meltavik.best.libfacestickercamera.view.FilterNextHintView;
import meltavik.best.libfacestickercamera.view.RectOnCamera;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;
import meltavik.best.libfacestickercamera.view.circleProgress.CircleTimer;
import meltavik.best.libfacestickercamera.view.circleProgress.CircularProgressView;
import meltavik.best.libfacestickercamera.view.countdowntimer.CountDownTimerView;
import meltavik.best.libfacestickercamera.view.countdowntimer.ShowMessage;
import meltavik.best.libfacestickercamera.view.countdowntimer.TakePictureLightView;
import meltavik.best.libfacestickercamera.view.radioview.CameraRadioView;
import meltavik.best.libfacestickercamera.widget.filterbar.CameraBeautyFilterViewNew;
import meltavik.best.libfacestickercamera.widget.filterbar.CameraMakeupFilterView;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;
import meltavik.best.libfacestickercamera.widget.stickerbar.StickerBottomView;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.face.process.ColorUtils;
import com.bramerel.editor.makeup.face.process.DeviceUtils;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.BrightnessFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.VignetteFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;
import com.bramerel.editor.makeup.provider.EyelashMaterial;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;
import com.bramerel.editor.makeup.provider.EyeshadowMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * Serves as the SurfaceHolder callback for the preview, the frame callback for captured pixels,
 * and the callback handed to the controllers and RenderController. Its fields carry all UI and
 * capture state, and that state is read and written on the main thread and on short-lived worker
 * threads.
 */
public class CameraActivity extends BaseActivity implements RectOnCamera.IAutoFocus, ThumbActionListener,
        SurfaceHolder.Callback, RenderCallback, FrameCallback {
    /**
     * Static one-shot flag read by onItemProgress: while true, the next progress value shows no
     * hint and the flag is cleared, so only one hint is swallowed per setting.
     */
    public static volatile boolean skipProgressHint;
    public static boolean themeSelected;
    /**
     * Vertical offset in dp, computed in initLayout. It is converted with dip2px and used as the
     * translationY the four panel icons and the shutter move by when a panel opens or closes.
     */
    private int barOffset;
    private ImageView makeupIcon;
    private FrameLayout borderAnimLayout;
    /**
     * Height in px of the filter and makeup panels (270 dp). Panels slide in and out by this
     * distance, and onSwipe ignores swipes inside this many px above the bottom of the screen
     * while a panel is open.
     */
    private int toolbarHeight;
    private CameraBeautyFilterViewNew beautyFilterView;
    /**
     * Height in px of the sticker panel (205 dp), used for its layout and its slide distance.
     */
    private int stickerBarHeight;
    private CameraMakeupFilterView makeupFilterView;
    private StickerBottomView stickerView;
    private ViewGroup filterHintContainer;
    /**
     * Describes the current border or collage layout. It is rebuilt by setBorderType(screenWidth,
     * screenHeight, type), and its split count is the number of shots a collage needs before
     * onFrame composes them.
     */
    protected FSBorderInfo borderInfo;
    private FilterSelectController filterSelectController;
    private BeautyFilterController beautyFilterController;
    private SurfaceView cameraPreview;
    private SkinSmoothController skinSmoothController;
    private ImageView borderImage;
    private StickerController stickerController;
    private View countdownLayout;
    private BrightnessFilter brightnessFilter;
    private FrameLayout frameTable;
    private ImageView borderTopAnim;
    private LinearLayout bottomTool;
    /**
     * Countdown started by startCountdown. onKeyDown keeps it so a back press can cancel a running
     * countdown.
     */
    private TickCountDownTimer countdownTimer;
    private ShowMessage hintView;
    private TextView fpsText;
    private View disableClickView;
    private BrightnessSeekbar brightnessSeekbar;
    private TakePictureLightView lightView;
    private String effectName;
    /**
     * Shows the brightness seekbar and hides it again after three seconds of inactivity; created
     * in onCreate before initViews wires the seekbar to it.
     */
    private BrightnessHider brightnessHider;
    private CountDownTimerView countdownView;
    private Bitmap intervalOffBitmap;
    private RelativeLayout previewLayout;
    private CircleTimer circleTimer;
    private Bitmap intervalTwoBitmap;
    /**
     * Screen width in px, read in initViews. The square and 4:3 switches size the preview from it,
     * and every setBorderType call passes it on.
     */
    private int screenWidth;
    private Bitmap intervalFourBitmap;
    /**
     * Height of the area above the shutter bar: three quarters of the screen height, set in
     * initLayout. The square and 4:3 previews are centred vertically inside it.
     */
    private int contentHeight;
    private int screenHeight;
    private Bitmap frameOnBitmap;
    private Bitmap resultBitmap;
    private Bitmap frameOffBitmap;
    private CameraGridView gridView;
    /**
     * Pixel size of the preview layout. updateShadeLayout uses it to size the mask bars, and
     * onFrame passes it to the collage composer, so it must be updated whenever the layout params
     * of previewLayout change.
     */
    private int previewWidth;
    private CircularProgressView captureButton;
    private int previewHeight;
    /**
     * Single worker thread that runs progressRunnable, so at most one progress loop runs at a
     * time.
     */
    private ExecutorService executor;
    private PopupWindow popupWindow;
    private ImageView vignetteIcon;
    private ImageView gridIcon;
    private String videoPath;
    private boolean vignetteEnabled;
    private File videoFile;
    private Bitmap vignetteOnBitmap;
    private Bitmap vignetteOffBitmap;
    private Uri outputUri;
    private Bitmap tapOnBitmap;
    private FaceInfoManager faceInfoManager;
    private Bitmap tapOffBitmap;
    private Bitmap beautyOnBitmap;
    private Bitmap beautyOffBitmap;
    private ImageView touchIcon;
    private String frontMirrorPref;
    private Bitmap flashAutoBitmap;
    private String timeStampPref;
    private Bitmap flashOpenBitmap;
    private String timeFormatPref;
    private String shutterSoundPref;
    private MediaActionSound shutterSound;
    private Bitmap flashOffBitmap;
    private Bitmap flashTorchBitmap;
    private ImageView topBackIcon;
    private Bitmap lightOnBitmap;
    private ImageView radioIcon;
    private Bitmap lightOffBitmap;
    private ImageView moreIcon;
    private ImageView switchIcon;
    private ImageView albumIcon;
    private View radioButton;
    private View moreButton;
    protected FrameLayout bottomToolbar;
    private Bitmap filterBitmap;
    private View switchButton;
    protected FrameLayout toolbarContainer;
    private Bitmap countdown3Bitmap;
    private View albumButton;
    private Bitmap countdown5Bitmap;
    private CameraToolsView toolsView;
    private Bitmap countdown7Bitmap;
    private CameraRadioView radioView;
    private Bitmap countdownOffBitmap;
    private ImageView flashIcon;
    private Bitmap gridOnBitmap;
    private ImageView timerIcon;
    private Bitmap gridOffBitmap;
    private ImageView stickerIcon;
    protected int shutterBarHeight;
    private ImageView filterIcon;
    private ImageView beautyIcon;
    /**
     * Loaded from CameraConfig.getSharpness on resume. Message 22616 reads it as the delay between
     * collage shots: 0 re-enables the buttons for a manual shot, while 2 or 4 starts circleTimer
     * with that value.
     */
    protected float sharpness = 0.0F;
    protected int topCollageCount = 0;
    /**
     * Cleared on pause and after a saved photo, together with filterTypes and filterFlags.
     */
    protected List<byte[]> pendingFrames = new ArrayList<>();
    protected List<GPUFilterType> filterTypes = new ArrayList<>();
    protected List<Boolean> filterFlags = new ArrayList<>();
    protected boolean toolsVisible = false;
    protected int animDuration = 300;
    protected int timerSeconds = 0;
    /**
     * Height-to-width ratio of the frame being shot. updateShadeLayout computes the fitting width
     * as previewHeight / aspectRatio, so 1.7777778 is 16:9 full screen, 1.3333334 is 4:3 and 1.0
     * is square.
     */
    private float aspectRatio = 1.7777778F;
    /**
     * Three flags that track the back-camera flash cycle off, open and torch: flashOn is true only
     * in torch, flashOffStep only in off, and flashOpenStep only in open, as set by
     * FlashClickListener and updateFlashIcon.
     */
    private boolean flashOn = false;
    private boolean flashOpenStep = false;
    private boolean flashOffStep = true;
    /**
     * True in the flash-open state. A photo then switches the render effect to "torch", waits 500
     * ms in flashOffRunnable before the shot, and onFrame switches the effect back to "off".
     */
    private boolean torchEnabled = false;
    private boolean frameEnabled = false;
    /**
     * These two flags are always set as opposites. In touch-shoot mode a tap on the preview takes
     * a picture; in touch-focus mode it focuses and shows the brightness seekbar.
     */
    private boolean touchShootMode = false;
    private boolean touchFocusMode = true;
    private int frameIndex = 0;
    private FSFrameBorderManager.FrameShape frameShape = FSFrameBorderManager.FrameShape.RECTANGLE;
    private FSBorderInfo.BorderType borderType = FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE;
    /**
     * True when a collage border other than ONE_SINGLE_RECTANGLE is active. It blocks long-press
     * recording and stops the vignette toggle from changing the live chain.
     */
    private boolean multiSegmentMode = false;
    /**
     * Frame buffers collected one per collage segment until their count reaches
     * borderInfo.getSplitCount().
     */
    private final List<ByteBuffer> capturedBuffers = new ArrayList<>();
    /**
     * Number of collage segments captured so far. It drives updateBorderScale and the frame
     * overlay index, and a value above 1 makes the share screen receive pic_ratio 1.0.
     */
    private int captureCount = 0;
    private boolean countdownRunning = false;
    private boolean frontLightOn = false;
    /**
     * True while the shutter is held. It is written by the touch listener on the main thread and
     * polled by the 800 ms start thread and by the progress loop, which stops as soon as it turns
     * false.
     */
    private boolean pressing = false;
    /**
     * Set when the 10 s cap ended a recording while the finger was still down, so that the
     * following release only resets the shutter instead of taking a photo; saveVideoAndOpenShare
     * clears it.
     */
    private boolean stopRequested = false;
    /**
     * True when the activity was launched with the IMAGE_CAPTURE action. The saved photo is then
     * returned through setResult instead of opening the share screen.
     */
    private boolean imageCaptureIntent = false;
    private boolean stickerPanelShown = false;
    private boolean filterPanelShown = false;
    private boolean makeupPanelShown = false;
    /**
     * True while progressRunnable is looping. The touch listener reads it to tell that a release
     * should end a recording.
     */
    private boolean progressRunning = false;
    /**
     * Set by onFinished. Shutter presses, ratio menu choices and camera switching are all ignored
     * while it is false.
     */
    private boolean cameraReady = false;
    /**
     * True between the encoder's onPrepared and the final onStopped. recordStop uses it to decide
     * whether to wait for the encoder or save right away.
     */
    private boolean recording = false;
    /**
     * Preview ratio mode: 0 full screen, 1 for 4:3, 2 square. It selects the recording frame size,
     * whether shade bars are drawn, and the videoradio extra.
     */
    private int scaleMode = 0;
    /**
     * Re-entry guard: a ratio switch returns at once if another switch is still in progress.
     */
    private boolean switchSstatus = false;
    /**
     * Label of the last chosen ratio, such as "scale_34" or "scale_collage_2". It is logged with
     * each saved photo or video.
     */
    private String scaleLabel = "scale_full";
    /**
     * Time of the last accepted swipe; swipes within 500 ms of it are dropped.
     */
    private long lastPressTime = 0L;
    /**
     * Position in the colour filter list. It starts at BlushDefaults.blushIndex and is moved by
     * onSwipe with wrap-around.
     */
    private int filterIndex = 0;

    // Advances the record progress ring for up to 10 seconds while the shutter is held.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressRunning = true;
            // Steps in 100 ms increments from 0 to 10000 for at most 101 iterations, matching the
            // captureButton total of 10000, so the ring fills in ten seconds unless pressing turns
            // false first.
            for (long elapsed = 0L; elapsed <= 10000L && pressing; elapsed += 100L) {
                long start = System.currentTimeMillis();
                captureButton.setProcess((int) elapsed);
                // Sleeps only for what is left of the 100 ms step, so time spent in setProcess
                // does not stretch the recording. For example, if setProcess took 15 ms, the
                // thread sleeps 85 ms.
                long delta = 100L - (System.currentTimeMillis() - start);
                if (delta > 0L) {
                    try {
                        Thread.sleep(delta);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            progressRunning = false;
            // Still pressed here means the 10 s cap ended the loop: stop the recording now, and let
            // the coming release only reset the shutter.
            stopRequested = pressing;
            if (stopRequested) {
                onCaptureFinished();
            }
        }
    };
    /**
     * Posted to the captureButton after recording starts, so the loop is handed to the executor
     * from the main thread. A quick release calls removeCallbacks on it, which cancels the
     * hand-off if it has not run yet.
     */
    private final Runnable startProgressTask = new Runnable() {
        @Override
        public void run() {
            executor.execute(progressRunnable);
        }
    };
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * Worker threads post to it to reach the UI.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Used when the flash is in the open state. It waits 500 ms on its own thread with the torch
     * effect already on, then sends 26728 so the shot is taken on the main thread while the light
     * is up.
     */
    Runnable flashOffRunnable = () -> {
        try {
            Thread.sleep(500L);
            messageHandler.sendEmptyMessage(26728);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    };
    /**
     * Callbacks from the media encoder during recording. They update recording and drive the
     * second phase of recordStop.
     */
    private final MediaEncoder.FrameData recordListener = new MediaEncoder.FrameData() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            recording = true;
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            // Counts stop callbacks. When RecordingState.multiSegment is set, nothing is finished
            // until the second stop, unless the media type is GIF; the counter is then reset to 0
            // for the next recording.
            ++segmentCount;
            if (!RecordingState.multiSegment || segmentCount == 2
                    || RecordingState.mediaType == GalleryType.GIF) {
                recording = false;
                if (RecordingState.mediaType == GalleryType.VIDEO) {
                    runOnUiThread(() -> {});
                }
                // A stop requested by recordStop while recording sets finishAfterStop. recordStop
                // is then called again on the main thread, where recording is now false, so the
                // video is saved.
                if (finishAfterStop || RecordingState.mediaType == GalleryType.GIF) {
                    runOnUiThread(() -> recordStop());
                }
                segmentCount = 0;
            }
        }

        @Override
        public void onStarted(MediaEncoder encoder) {
            // Pauses the on-screen preview once the encoder reports that it has started.
            RenderController.getInstance().pausePreview();
        }

        @Override
        public void onPaused(MediaEncoder encoder) {
        }
    };
    /**
     * Number of encoder stop callbacks seen in the current recording; reset to 0 after the
     * recording is finished.
     */
    private int segmentCount = 0;
    /**
     * Set by recordStop when a stop is requested while the encoder is still running, and cleared
     * once the save path runs.
     */
    private boolean finishAfterStop = false;

    /**
     * Resets frameIndex to 0, picks the aspect ratio and single border type for the shape, resizes
     * the shade bars, and stores all five values in CameraConfig so they survive a resume. Shapes
     * not listed keep the previous ratio and border type but are still stored.
     */
    private void applyFrameShape(FSFrameBorderManager.FrameShape shape) {
        this.frameIndex = 0;
        this.frameShape = shape;
        switch (shape) {
            case FULLSCREEN:
                this.aspectRatio = 1.7777778F;
                this.borderInfo.setBorderType(this.screenWidth, this.screenHeight, FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE);
                this.borderType = FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE;
                break;
            case SQUARE:
                this.aspectRatio = 1.0F;
                this.borderInfo.setBorderType(this.screenWidth, this.screenHeight, FSBorderInfo.BorderType.ONE_SINGLE_SQUARE);
                this.borderType = FSBorderInfo.BorderType.ONE_SINGLE_SQUARE;
                break;
            case RECTANGLE:
                this.aspectRatio = 1.3333334F;
                this.borderInfo.setBorderType(this.screenWidth, this.screenHeight, FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE);
                this.borderType = FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE;
                break;
            default:
                break;
        }

        this.updateShadeLayout();
        CameraConfig.setFrameShape(this.frameShape);
        CameraConfig.setAspectRatio(this.aspectRatio);
        CameraConfig.setFrameEnabled(this.frameEnabled);
        CameraConfig.setBorderType(this.borderType);
        CameraConfig.setFrameIndex(this.frameIndex);
    }

    /**
     * Wraps one key and value into a map and logs it under the analytics event "Camera"; every
     * screen action in this class reports through here.
     */
    private static void logFlurryEvent(String event, String value) {
        Map<String, String> values = new HashMap<>();
        values.put(event, value);
        com.flurry.android.FlurryAgent.logEvent("Camera", values);
    }

    private void hideDisableClickView() {
        this.disableClickView.setVisibility(View.GONE);
    }

    /**
     * Counterpart of disableToolButtons. Message 26214 calls it after recording ends, and
     * resetCameraState calls it on resume.
     */
    private void enableToolButtons() {
        albumButton.setEnabled(true);
        this.radioButton.setEnabled(true);
        moreButton.setEnabled(true);
        this.switchButton.setEnabled(true);
        this.countdownLayout.setEnabled(true);
    }

    /**
     * Loads the animated collage frame from assets as sticker_frame/frame_ani/ plus s for square
     * or r for other shapes, then /frame_0 plus the style id. For example, a square layout with
     * style 3 and segment 2 loads sticker_frame/frame_ani/s/frame_03.png as the base and
     * frame_03_2.png as the overlay.
     */
    private void setFrameViewBackground(int indexType, int index) {
        String temp = "setFrameViewBackground   indexType:" + indexType + "   index:" + index;
        String iconsPath = "sticker_frame/frame_ani/";
        String postFix;
        if (this.frameShape == FSFrameBorderManager.FrameShape.SQUARE) {
            postFix = "s";
        } else {
            postFix = "r";
        }

        String framePath = iconsPath + postFix + "/frame_0" + indexType;
        Bitmap frameBitmap = AssetBitmapLoader.load(this.getApplicationContext().getResources(), framePath + ".png");
        Bitmap topBitmap = AssetBitmapLoader.load(this.getApplicationContext().getResources(),
                framePath + "_" + index + ".png");
        if (topBitmap != null) {
            String topLog = "bitmap_top  :" + topBitmap.getByteCount() + "  w:" + topBitmap.getWidth();
        }

        // Nothing changes when the overlay asset is missing or already recycled, so the previous
        // frame stays visible.
        if (topBitmap != null && !topBitmap.isRecycled()) {
            if (this.borderTopAnim != null) {
                this.borderTopAnim.setImageBitmap(null);
            }

            if (this.borderTopAnim != null) {
                this.borderTopAnim.setImageBitmap(topBitmap);
            }

            // The base frame is set only for the first segment; later segments swap just the
            // overlay and restart its pulse.
            if (index <= 1) {
                this.borderImage.setImageBitmap(frameBitmap);
            }

            AnimationUtils2.startPulse(this.borderTopAnim);
        }
    }

    /**
     * Builds the live filter chain in a fixed order: face tracker, brightness filter, colour
     * filter, optional detector, eye light shader, then vignette.
     */
    private void initCameraModules() {
        startFaceTracker();
        initBeautyFilter();
        applyFilterType();
        // The BeautyFilterController is started here only on devices that DeviceUtils treats as
        // neither low-end nor mid-end. On other devices showFilterPanel starts it the first time
        // the filter panel opens.
        if (!DeviceUtils.isLowEndDevice() && !DeviceUtils.isMidEndDevice()) {
            startDetectorThread();
        }
        initEyeShader();
        initVignetteFilter();
    }

    /**
     * Records the exit in CameraStatsReporter before finishing. Both the back button and the
     * top-bar back icon leave through here.
     */
    private void exitCamera() {
        CameraStatsReporter.appendPath(this, "exit", true);
        this.finish();
    }

    /**
     * Adds the swipe hint view; onResume calls this only on the first launch.
     */
    private void showFilterNextHint() {
        FilterNextHintView view = new FilterNextHintView(this);
        this.filterHintContainer.addView(view);
    }

    /**
     * White icons and the default shutter colours, used for the full-screen ratio.
     */
    private void applyWhiteTint() {
        this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
        this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
        makeupIcon.setColorFilter(Color.rgb(255, 255, 255));
        beautyIcon.setColorFilter(Color.rgb(255, 255, 255));
        filterIcon.setColorFilter(Color.rgb(255, 255, 255));
        this.stickerIcon.setColorFilter(Color.rgb(255, 255, 255));
    }

    /**
     * Restores frame, aspect ratio, frame index and countdown from CameraConfig. onResume calls it
     * after resetCameraState has already stored 16:9, so aspectRatio comes back as 1.7777778.
     */
    private void loadCameraConfig() {
        this.frameEnabled = CameraConfig.isFrameEnabled();
        this.aspectRatio = CameraConfig.getAspectRatio();
        this.frameIndex = CameraConfig.getFrameIndex();
        this.timerSeconds = CameraConfig.getCountdown();
    }

    /**
     * Grey icons for the 4:3 and square ratios. The shutter colours are reset only when no panel
     * is open, so an open panel keeps its own look.
     */
    private void applyDarkTint() {
        if (!this.filterPanelShown && !makeupPanelShown && !this.stickerPanelShown) {
            this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
            this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
        }

        beautyIcon.setColorFilter(Color.rgb(102, 102, 102));
        makeupIcon.setColorFilter(Color.rgb(102, 102, 102));
        filterIcon.setColorFilter(Color.rgb(102, 102, 102));
        this.stickerIcon.setColorFilter(Color.rgb(102, 102, 102));
    }

    /**
     * Light top-bar icons for the full and 4:3 ratios; the square ratio uses the dark set instead.
     */
    private void setTopBarLightIcons() {
        this.topBackIcon.setImageResource(R.drawable.xml_camera_top_back);
        this.moreIcon.setImageResource(R.drawable.xml_camera_topbar_more);
        this.switchIcon.setImageResource(R.drawable.xml_camera_topbar_switch);
    }

    /**
     * Fits the preview to the screen with AspectRatioRects.fitRect and places previewLayout at the
     * resulting rect; the preview ratio 0.5625 is 9/16 as width over height. RenderController gets
     * 1.0 here, while the square and 4:3 switches pass 0.5625 and 0.75 to the same setter.
     */
    private void initPreviewLayout() {
        CameraManager.setPreviewRatio(0.5625F);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.previewLayout.getLayoutParams();
        RectF rect = AspectRatioRects.fitRect(ScreenInfoUtil.getScreenWidth(this.getApplicationContext()),
                ScreenInfoUtil.getScreenHeight(this.getApplicationContext()));
        this.previewWidth = (int) (rect.right - rect.left);
        this.previewHeight = (int) (rect.bottom - rect.top);
        lp.height = this.previewHeight;
        lp.width = this.previewWidth;
        lp.leftMargin = (int) rect.left;
        lp.topMargin = (int) rect.top;
        this.previewLayout.setLayoutParams(lp);
        RenderController.getInstance().setSmoothLevel(1.0F);
    }

    private void setTopBarDarkIcons() {
        this.topBackIcon.setImageResource(R.drawable.xml_camera_top_back_black);
        this.moreIcon.setImageResource(R.drawable.xml_camera_topbar_more_black);
        this.switchIcon.setImageResource(R.drawable.xml_camera_topbar_switch_black);
    }

    /**
     * Plays translationY and uniform scale together with a linear interpolator for the given
     * duration, starting from the given values rather than the view's current ones.
     */
    private void animateViewScale(View view, float fromScale, float toScale, float fromY, float toY, int duration) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", new float[]{fromY, toY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{fromScale, toScale});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{fromScale, toScale});
        AnimatorSet set = new AnimatorSet();
        set.setDuration((long) duration);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(new Animator[]{translation, scaleX, scaleY});
        set.start();
    }

    // Multi-shot collages use a different preview ratio for some segments.
    private void updateBorderScale() {
        // Called by message 22616 after captureCount has grown, so captureCount 1 means the second
        // shot is next. For FOUR_RIGHTTOP_SMALL_RECTANGLE the second shot uses 2.0 and later shots
        // use 4:3. The THREE_ and TWO_ layouts switch once after the first shot and keep that
        // ratio.
        switch (this.borderType) {
            case FOUR_RIGHTTOP_SMALL_RECTANGLE:
                if (this.captureCount == 1) {
                    this.aspectRatio = 2.0F;
                } else {
                    this.aspectRatio = 1.3333334F;
                }

                this.updateShadeLayout();
                break;
            case FOUR_RIGHTTOP_SMALL_SQUARE:
                if (this.captureCount == 1) {
                    this.aspectRatio = 1.5F;
                } else {
                    this.aspectRatio = 1.0F;
                }

                this.updateShadeLayout();
                break;
            case THREE_LEFTTBOTTOM_SMALL_RECTANGLE:
                if (this.captureCount == 1) {
                    this.aspectRatio = 0.8888889F;
                } else {
                    this.aspectRatio = 2.6666667F;
                }

                this.updateShadeLayout();
                break;
            case THREE_LEFTTBOTTOM_SMALL_SQUARE:
                if (this.captureCount == 1) {
                    this.aspectRatio = 0.6666667F;
                } else {
                    this.aspectRatio = 2.0F;
                }

                this.updateShadeLayout();
                break;
            case THREE_LEFT_RECTANGLE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 1.3333334F;
                    this.updateShadeLayout();
                }
                break;
            case THREE_LEFT_SQUARE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 1.0F;
                    this.updateShadeLayout();
                }
                break;
            case THREE_TOP_RECTANGLE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 1.3333334F;
                    this.updateShadeLayout();
                }
                break;
            case THREE_TOP_SQUARE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 1.0F;
                    this.updateShadeLayout();
                }
                break;
            case TWO_BOTTOM_SMALL_RECTANGLE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 0.44444445F;
                    this.updateShadeLayout();
                }
                break;
            case TWO_BOTTOM_SMALL_SQUARE:
                if (this.captureCount > 0) {
                    this.aspectRatio = 0.33333334F;
                    this.updateShadeLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks the overlay view up again by id and clears its bitmap; the layout is left unchanged.
     */
    private void clearBorderTopAnim() {
        ImageView view = (ImageView) this.findViewById(R.id.camera_border_top_anim);
        if (view != null) {
            view.setImageBitmap(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void destroyCamera() {
        Log.e("lucaw", "destroy");
        this.clearPanels();
        this.recycleBitmaps();
        this.setScreenBrightness(false);

        if (this.cameraPreview != null) {
            this.cameraPreview.setOnTouchListener(null);
        }

        FilterChainManager.InstanceHolder.getInstance().clear();
        FilterChainManager.InstanceHolder.reset();
        if (this.faceInfoManager != null) {
            this.faceInfoManager.setFaces(null);
        }
    }

    // Sizes the shade bars that mask the preview down to the current aspect ratio.
    private void updateShadeLayout() {
        // If scaleMode is 0 there are no bars. Otherwise it compares the preview width with
        // previewHeight / aspectRatio and puts bars on the side that has too much room. For
        // example, a 1080x1080 preview at ratio 1.5 gets 180 px side bars, while ratio 0.6666667
        // gives a fitting width of 1620, so it gets 180 px top and bottom bars.
        float width = (float) this.previewWidth;
        float fittedWidth = (float) this.previewHeight / this.aspectRatio;
        int sideWidth = 0;
        boolean widerThanFrame = width >= fittedWidth;
        int barHeight;
        if (this.scaleMode > 0) {
            if (!widerThanFrame) {
                barHeight = Math.abs((int) ((this.previewHeight - this.previewWidth * this.aspectRatio) / 2.0F));
            } else {
                sideWidth = Math.abs((int) ((this.previewWidth - this.previewHeight / this.aspectRatio) / 2.0F));
                barHeight = 0;
            }
        } else {
            barHeight = 0;
        }

        View leftShade = this.findViewById(R.id.left_shade);
        View rightShade = this.findViewById(R.id.right_shade);
        View topShade = this.findViewById(R.id.top_shade);
        View bottomShade = this.findViewById(R.id.bottom_shade);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftShade.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightShade.getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topShade.getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomShade.getLayoutParams();
        if (leftParams != null && rightParams != null && topParams != null && bottomParams != null) {
            leftParams.width = sideWidth;
            rightParams.width = sideWidth;
            topParams.height = barHeight;
            bottomParams.height = barHeight;
        }
        // The shade views are looked up on every call, so this works after any layout change; each
        // shade gets its params set back.
        leftShade.setLayoutParams(leftParams);
        rightShade.setLayoutParams(rightParams);
        topShade.setLayoutParams(topParams);
        bottomShade.setLayoutParams(bottomParams);
    }

    // Cuts the middle three quarters out of a 4:3 capture for the full-screen frame.
    private Bitmap cropCenterBitmap(Bitmap bitmap) {
        // Keeps the middle three quarters of the width and recycles the input, so callers must use
        // only the returned bitmap. For example, a 1440 px wide capture is cut from x = 180 with
        // width 1080, which turns 3:4 into 9:16.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * 0.125F), 0,
                (int) (bitmap.getWidth() * 9.0F / 12.0F), bitmap.getHeight());
        bitmap.recycle();
        return cropped;
    }

    private void applyMakeupFromTheme() {
        // Builds makeup filters from static defaults; -1 means an item is unset. The theme id
        // comes from SmoothDefaults.eyeLevel. If that theme has no ThemeParam the method returns
        // at once, so none of the material items further down are applied either.
        FilterChainManager fcm = FilterChainManager.InstanceHolder.getInstance();
        // A set DefaultsZ.zIndex makes the sticker controller reload its sticker before any makeup
        // is added.
        if (DefaultsZ.zIndex != -1) {
            stickerController.reloadSticker();
        }

        int id = SmoothDefaults.eyeLevel;
        BrowParam browParam = null;
        if (id != -1) {
            ThemeParam themeParam = ThemeMaterial.getInstance().getThemeParam(id);
            if (themeParam == null) {
                return;
            }

            ThemeParam.EyebrowsBean eyebrowsBean = themeParam.getEyebrows();
            if (eyebrowsBean != null) {
                BrowParam themeBrowParam;
                // The brow settings of the theme are JSON text parsed into BrowParam. A parse
                // failure leaves it null, and the brow part of the theme is then skipped.
                try {
                    themeBrowParam = JSON.parseObject(ThemeMaterial.getInstance().getText(id, eyebrowsBean.getParams_name()),
                            BrowParam.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                    themeBrowParam = null;
                }

                if (ThemeMaterial.getInstance().isFileAvailable(id, eyebrowsBean.getRes_name()) && themeBrowParam != null) {
                    // The narrow brow filter goes into the chain before the main brow filter, and
                    // both are added only when the resource file is available and its params
                    // parsed.
                    fcm.updateFilter(FilterFactory.createNarrowBrowFilter(this));
                    BrowFilter browFilter = FilterFactory.createBrowFilter(this);
                    browFilter.setColor(ColorUtils.parseGlColor(eyebrowsBean.getColor(), 16));
                    // Filters get a loader lambda instead of a bitmap. Each lambda captures the
                    // theme id and the bean, so the image is looked up through ThemeMaterial when
                    // the filter asks for it.
                    browFilter.loadTexture(() -> ThemeMaterial.getInstance().getBitmap(id, eyebrowsBean.getRes_name()));
                    browFilter.applyBrowParam(themeBrowParam);
                    // GeometryUtil.mapProgress maps SmoothDefaults.smoothLevel into the range from
                    // half to all of the brow progress. For a progress of 60 that range is 0.3 to
                    // 0.6.
                    browFilter.setAlpha(GeometryUtil.mapProgress(SmoothDefaults.smoothLevel,
                            eyebrowsBean.getProgress() * 0.5F / 100.0F * 1.0F, eyebrowsBean.getProgress() / 100.0F * 1.0F));
                    fcm.updateFilter(browFilter);
                }
            }

            ThemeParam.LipcolorBean lipcolorBean = themeParam.getLipcolor();
            if (lipcolorBean != null) {
                LipstickFilter lipstickFilter = FilterFactory.createLipstickFilter(this);
                lipstickFilter.setLipColor(ColorUtils.parseGlColor(lipcolorBean.getColor(), 16));
                // Strength is the product of both percentages. For example, smoothLevel 80 and a
                // lip progress of 50 give 0.8 × 0.5 = 0.4; the same formula sets the mix of the
                // eyeline, eyeshadow, eyelash and blush items below.
                lipstickFilter.setAlpha(SmoothDefaults.smoothLevel / 100.0F * lipcolorBean.getProgress() / 100.0F * 1.0F);
                fcm.updateFilter(lipstickFilter);
            }

            ThemeParam.EyelineBean eyelineBean = themeParam.getEyeline();
            if (eyelineBean != null && ThemeMaterial.getInstance().isFileAvailable(id, eyelineBean.getRes_name())) {
                EyelineFilter eyelineFilter = FilterFactory.createEyelineFilter(this);
                eyelineFilter.setColor(ColorUtils.parseGlColor(eyelineBean.getColor(), 16));
                eyelineFilter.setBitmapSource(() -> ThemeMaterial.getInstance().getBitmap(id, eyelineBean.getRes_name()));
                eyelineFilter.setMixCoef(SmoothDefaults.smoothLevel / 100.0F * eyelineBean.getProgress() / 100.0F * 1.0F);
                fcm.updateFilter(eyelineFilter);
            }

            ThemeParam.EyeshadowBean eyeshadowBean = themeParam.getEyeshadow();
            if (eyeshadowBean != null && ThemeMaterial.getInstance().isFileAvailable(id, eyeshadowBean.getRes_name())) {
                EyeshadowFilter eyeshadowFilter = FilterFactory.createEyeshadowFilter(this);
                eyeshadowFilter.setBitmapSource(() -> ThemeMaterial.getInstance().getBitmap(id, eyeshadowBean.getRes_name()));
                eyeshadowFilter.setMixCoef(SmoothDefaults.smoothLevel / 100.0F * eyeshadowBean.getProgress() / 100.0F * 1.0F);
                fcm.updateFilter(eyeshadowFilter);
            }

            ThemeParam.EyelashBean eyelashBean = themeParam.getEyelash();
            if (eyelashBean != null && ThemeMaterial.getInstance().isFileAvailable(id, eyelashBean.getRes_name())) {
                EyelashFilter eyelashFilter = FilterFactory.createEyelashFilter(this);
                eyelashFilter.setColor(ColorUtils.parseGlColor(eyelashBean.getColor(), 16));
                eyelashFilter.setMaskSource(() -> ThemeMaterial.getInstance().getBitmap(id, eyelashBean.getRes_name()));
                eyelashFilter.setMixCoef(SmoothDefaults.smoothLevel / 100.0F * eyelashBean.getProgress() / 100.0F * 1.0F);
                fcm.updateFilter(eyelashFilter);
            }

            ThemeParam.BlushBean blushBean = themeParam.getBlush();
            if (blushBean != null && ThemeMaterial.getInstance().isFileAvailable(id, blushBean.getRes_name())) {
                BlushFilter blushFilter = FilterFactory.createBlushFilter(this);
                blushFilter.setColorRGB(ColorUtils.parseGlColor(blushBean.getColor(), 16));
                blushFilter.setBlushBitmap(() -> ThemeMaterial.getInstance().getBitmap(id, blushBean.getRes_name()));
                blushFilter.setMixCoef(SmoothDefaults.smoothLevel / 100.0F * blushBean.getProgress() / 100.0F * 1.0F);
                fcm.updateFilter(blushFilter);
            }
        }

        // Material items follow, each keyed by a defaults index. LipDefaults.lipIndex selects the
        // brow material here, and the same pattern pairs SlimDefaults with lipstick, EyeDefaults
        // with eye contact, BrightDefaults with eyeshadow, ContourDefaults with eyeliner,
        // SkinDefaults with blush and NoseDefaults with eyelash.
        if (LipDefaults.lipIndex != -1) {
            BrowFilter browFilter = FilterFactory.createBrowFilter(this);
            BrowFilter2 browFilter2 = FilterFactory.createNarrowBrowFilter(this);
            browFilter.loadTexture(() -> BrowMaterial.getInstance().getImage(LipDefaults.lipIndex));
            String json = BrowMaterial.getInstance().getParamText(LipDefaults.lipIndex);
            try {
                browParam = JSON.parseObject(json, BrowParam.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Both brow filters are added only if the material params parsed; browParam is still
            // null here when parsing threw.
            if (browParam != null) {
                browFilter.setAlpha(GeometryUtil.mapProgress(LipDefaults.lipLevel, 0.0F, 1.0F));
                browFilter.applyBrowParam(browParam);
                fcm.updateFilter(browFilter2);
                fcm.updateFilter(browFilter);
            }
        }

        if (SlimDefaults.slimIndex != -1) {
            LipstickFilter lipstickFilter = FilterFactory.createLipstickFilter(this);
            lipstickFilter.setAlpha(GeometryUtil.mapProgress(SlimDefaults.slimLevel, 0.0F, 1.0F));
            fcm.updateFilter(lipstickFilter);
        }

        if (EyeDefaults.eyeIndex != -1) {
            EyeContactFilter eyeShadowFilter = FilterFactory.createEyeContactFilter(this);
            eyeShadowFilter.setEyeColorBitmap(() -> EyeContactMaterial.getInstance().getImage(EyeDefaults.eyeIndex));
            eyeShadowFilter.setMixCoef(GeometryUtil.mapProgress(EyeDefaults.eyeLevelI, 0.0F, 1.0F));
            fcm.updateFilter(eyeShadowFilter);
        }

        if (BrightDefaults.brightIndex != -1) {
            EyeshadowFilter eyeshadowFilter = FilterFactory.createEyeshadowFilter(this);
            eyeshadowFilter.setBitmapSource(() -> EyeshadowMaterial.getInstance().getImage(BrightDefaults.brightIndex));
            eyeshadowFilter.setMixCoef(GeometryUtil.mapProgress(BrightDefaults.brightLevel, 0.0F, 1.0F));
            fcm.updateFilter(eyeshadowFilter);
        }

        if (ContourDefaults.contourIndex != -1) {
            EyelineFilter eyelineFilter = FilterFactory.createEyelineFilter(this);
            eyelineFilter.setBitmapSource(() -> EyelinerMaterial.getInstance().getImage(ContourDefaults.contourIndex));
            eyelineFilter.setMixCoef(GeometryUtil.mapProgress(ContourDefaults.contourLevel, 0.0F, 1.0F));
            fcm.updateFilter(eyelineFilter);
        }

        if (SkinDefaults.skinIndex != -1) {
            BlushFilter blushFilter = FilterFactory.createBlushFilter(this);
            blushFilter.setBlushBitmap(() -> BlushMaterial.getInstance().getImage(SkinDefaults.skinIndex));
            // The blush strength comes from LipDefaults.lipTone, not from a SkinDefaults level.
            blushFilter.setMixCoef(GeometryUtil.mapProgress(LipDefaults.lipTone, 0.0F, 1.0F));
            fcm.updateFilter(blushFilter);
        }

        if (NoseDefaults.noseWidth != -1) {
            EyelashFilter eyelashFilter = FilterFactory.createEyelashFilter(this);
            eyelashFilter.setMaskSource(() -> EyelashMaterial.getInstance().getImage(NoseDefaults.noseWidth));
            eyelashFilter.setMixCoef(GeometryUtil.mapProgress(NoseDefaults.noseLevel, 0.0F, 1.0F));
            fcm.updateFilter(eyelashFilter);
        }
    }

    /**
     * Creates and starts SkinSmoothController with this activity as both context and callback.
     * showFilterPanel creates one only if this field is still null.
     */
    private void startFaceTracker() {
        this.skinSmoothController = new SkinSmoothController(this, this);
        this.skinSmoothController.start();
    }

    /**
     * Adds a brightness filter at 0. The seekbar later moves it through brightnessFilter, which is
     * why the filter is kept in a field.
     */
    private void initBeautyFilter() {
        brightnessFilter = new BrightnessFilter();
        FilterChainManager.InstanceHolder.getInstance().updateFilter(brightnessFilter);
        brightnessFilter.setBrightness(0.0F);
    }

    /**
     * Uses BlushDefaults.blushIndex as the position in the colour filter list and blushLevel / 100
     * as the mix, so a level of 70 gives 0.7. It also seeds filterIndex so swipes continue from
     * the restored filter.
     */
    private void applyFilterType() {
        FilterColorManagerNew.CameraFilterType type = new FilterColorManagerNew(this).filterList
                .get(BlushDefaults.blushIndex).getType();
        GPUDrawFilter filter = FilterColorManagerNew.FilterFactory.createFilter(this.getApplicationContext(), type);
        filter.setMix(BlushDefaults.blushLevel / 100.0F);
        FilterChainManager.InstanceHolder.getInstance().updateFilter(filter);
        filterIndex = BlushDefaults.blushIndex;
    }

    private void initEyeShader() {
        FilterChainManager filterChainManager = FilterChainManager.InstanceHolder.getInstance();
        // Adds the eye light shader only if the chain has none yet, so a chain that outlives the
        // activity is not given a second copy.
        if (filterChainManager.getFilter(EyeLightFilter.class) == null) {
            String code = TextResourceReader.readRawResource(this, R.raw.camera_eye_fragment_shader);
            EyeLightFilter eyeLightFilter = new EyeLightFilter(this, code);
            eyeLightFilter.setLightRatio(0.4F);
            filterChainManager.updateFilter(eyeLightFilter);
        }
    }

    /**
     * Creates and starts BeautyFilterController; called from initCameraModules on higher-end
     * devices only.
     */
    private void startDetectorThread() {
        this.beautyFilterController = new BeautyFilterController(this, this);
        this.beautyFilterController.start();
    }

    /**
     * Builds DCIM/Camera/VID_<yyyyMMdd_HHmmss>.mp4 in public storage, creating the folder if
     * needed. It returns null if the folder cannot be made, in which case startVideoRecording
     * keeps the previous videoPath.
     */
    private File createVideoFile() {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(dir.getPath() + File.separator + "VID_" + time + ".mp4");
    }

    /**
     * Adds a live vignette filter at startup only when the stored setting is on.
     */
    private void initVignetteFilter() {
        if (CameraConfig.isVignetteEnabled()) {
            VignetteFilter vignetteFilter = new VignetteFilter();
            FilterChainManager.InstanceHolder.getInstance().updateFilter(vignetteFilter);
        }
    }

    /**
     * Scales and moves the capture button over animDuration. The values used are 1.0 to 0.6 when a
     * panel opens, back to 1.0 or 1.2 when it closes, and 1.0 to 1.4 and back around a recording.
     */
    private void animateBottomBar(float start, float end, float fromY, float toY) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(this.captureButton, "translationY", new float[]{fromY, toY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.captureButton, "scaleX", new float[]{start, end});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.captureButton, "scaleY", new float[]{start, end});
        AnimatorSet set = new AnimatorSet();
        set.setDuration((long) this.animDuration);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(new Animator[]{translation, scaleX, scaleY});
        set.start();
    }

    /**
     * Reads four string settings. Later code compares them with exact values: shutter sound plays
     * only for "open", and front mirroring is undone only for "close".
     */
    private void loadSettings() {
        this.frontMirrorPref = PreferenceUtil.get(this.getApplicationContext(), "setting", "frontmirror");
        this.timeStampPref = PreferenceUtil.get(this.getApplicationContext(), "setting", "time_stamp");
        this.timeFormatPref = PreferenceUtil.get(this.getApplicationContext(), "setting", "time_format");
        this.shutterSoundPref = PreferenceUtil.get(this.getApplicationContext(), "setting", "shutter_sound");
    }

    /**
     * Guarded by switchSstatus. Unlike the other switches it does not return when scaleMode is
     * already 2, so callers such as applyCollageScale check that themselves.
     */
    private void switchToSquareScale() {
        if (this.switchSstatus) {
            return;
        }
        logFlurryEvent("A_CameraScale_Click", "scale_11");
        this.scaleLabel = "scale_11";
        this.switchSstatus = true;
        this.albumIcon.setImageResource(R.drawable.img_camera_bottom_album_black);
        this.radioIcon.setImageResource(R.drawable.img_camera_radio_square);
        this.applyDarkTint();
        this.setTopBarDarkIcons();
        this.frameShape = FSFrameBorderManager.FrameShape.SQUARE;
        // With a 4:3 preview already shown in a non-full mode, only the shade bars change;
        // otherwise the preview is resized to a square of the screen width.
        if (this.scaleMode > 0 && CameraConfig.isFourThreePreview()) {
            this.scaleMode = 2;
            this.applyFrameShape(this.frameShape);
            this.switchSstatus = false;
        } else {
            this.scaleMode = 2;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.previewLayout.getLayoutParams();
            int size = this.screenWidth;
            this.previewWidth = size;
            this.previewHeight = size;
            // Centres the square inside the content area. For example, a width of 1080 and a
            // contentHeight of 1620 give a top margin of 270.
            lp.topMargin = (this.contentHeight - size) / 2;
            lp.leftMargin = 0;
            lp.height = size;
            lp.width = size;
            this.previewLayout.setLayoutParams(lp);
            this.applyFrameShape(this.frameShape);
            if (!CameraConfig.isFourThreePreview()) {
                RenderController.getInstance().setSmoothLevel(0.5625F);
            }

            this.switchSstatus = false;
        }
    }

    /**
     * Opens CameraMakeupFilterView with its third argument false and highlights the beauty icon;
     * showMakeupPanel builds the same view with true. Any other panel in bottomToolbar is removed
     * first, so only one panel is shown at a time.
     */
    private void showBeautyPanel() {
        logFlurryEvent("A_CameraEvent", "makeup");
        this.makeupPanelShown = true;
        this.bottomToolbar.removeAllViews();
        this.makeupFilterView = new CameraMakeupFilterView(this, this.toolbarHeight, false);
        this.makeupFilterView.setOnBeautyFilterEventListener(msg -> {
            String showHintMsg = "progress showHintMsg:" + msg;
            showHint(msg);
        });
        this.makeupFilterView.setBeautyViewImp(this);
        this.makeupFilterView.setDefaultFunView();
        this.makeupFilterView.setOnBeautyFilterEventListener();
        if (this.filterSelectController == null) {
            this.filterSelectController = new FilterSelectController(this, this);
            this.filterSelectController.start();
        }

        this.makeupFilterView.loadData();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.makeupFilterView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.toolbarHeight);
            lp.gravity = Gravity.BOTTOM;
        }

        if (this.bottomToolbar.indexOfChild(this.makeupFilterView) < 0) {
            this.bottomTool.setBackgroundResource(R.drawable.bg_camera_tools_new_view_none_bg);
            this.bottomToolbar.addView(this.makeupFilterView, lp);
        }

        // The slide and icon animations run only when no panel was open. Switching from one panel
        // to another just swaps the content without animating.
        if (!this.toolsVisible) {
            this.toolbarContainer.setVisibility(View.VISIBLE);
            this.animateSlideView(this.makeupFilterView, (float) this.toolbarHeight, 0.0F, this.animDuration);
            this.animateViewScale(this.makeupIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.filterIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.stickerIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.beautyIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateBottomBar(1.0F, 0.6F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset));
            this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
            this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
            this.toolsVisible = true;
        }

        this.beautyIcon.setColorFilter(Color.rgb(240, 32, 170));
        this.stickerIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.makeupIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.filterIcon.setColorFilter(Color.rgb(153, 153, 153));
    }

    /**
     * Brings the tool icons and matching fields back in line with CameraConfig after resume, since
     * the settings may have changed while the activity was paused.
     */
    private void refreshToolIcons() {
        this.updateTouchIcon();
        this.updateVignetteIcon();
        this.updateGridIcon();
        this.updateFlashIcon();
        this.updateTimerIcon();
    }

    /**
     * Marks the panel as the colour filter page, then starts any of the three controllers that are
     * still missing before giving them to the view. The filter chain is reloaded when a new
     * BeautyFilterController is created.
     */
    private void showFilterPanel() {
        CameraBeautyFilterViewNew.currentFunType = CameraMakeupStatus.BeautyFilterStatus.FunType.COLORFILTER;
        logFlurryEvent("A_CameraEvent", "filter");
        this.filterPanelShown = true;
        this.bottomToolbar.removeAllViews();
        this.beautyFilterView = new CameraBeautyFilterViewNew(this, this.toolbarHeight);
        this.beautyFilterView.setOnBeautyFilterEventListener(msg -> {
            String showHintMsg = "progress showHintMsg:" + msg;
            showHint(msg);
        });
        if (this.filterSelectController == null) {
            this.filterSelectController = new FilterSelectController(this, this);
            this.filterSelectController.start();
        }

        if (this.beautyFilterController == null) {
            this.beautyFilterController = new BeautyFilterController(this, this);
            beautyFilterController.start();
            RenderManager.getInstance().reloadFilterChain();
        }

        if (skinSmoothController == null) {
            skinSmoothController = new SkinSmoothController(this, this);
            skinSmoothController.start();
        }

        this.beautyFilterView.setProcessors(filterSelectController, beautyFilterController, skinSmoothController);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.beautyFilterView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.toolbarHeight);
            lp.gravity = Gravity.BOTTOM;
        }

        if (this.bottomToolbar.indexOfChild(this.beautyFilterView) < 0) {
            this.bottomTool.setBackgroundResource(R.drawable.bg_camera_tools_new_view_none_bg);
            this.bottomToolbar.addView(this.beautyFilterView, lp);
        }

        if (!this.toolsVisible) {
            this.toolbarContainer.setVisibility(View.VISIBLE);
            this.animateSlideView(this.beautyFilterView, (float) this.toolbarHeight, 0.0F, this.animDuration);
            this.animateViewScale(this.makeupIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.filterIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.stickerIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.beautyIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateBottomBar(1.0F, 0.6F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset));
            this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
            this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
            this.toolsVisible = true;
        }

        this.filterIcon.setColorFilter(Color.rgb(240, 32, 170));
        this.stickerIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.makeupIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.beautyIcon.setColorFilter(Color.rgb(153, 153, 153));
    }

    /**
     * Shows the icon for 0, 3, 5 or 7 seconds; any other stored value leaves the icon as it was.
     */
    private void updateTimerIcon() {
        switch (CameraConfig.getCountdown()) {
            case 0:
                this.timerIcon.setImageBitmap(this.countdownOffBitmap);
                break;
            case 3:
                this.timerIcon.setImageBitmap(this.countdown3Bitmap);
                break;
            case 5:
                this.timerIcon.setImageBitmap(this.countdown5Bitmap);
                break;
            case 7:
                this.timerIcon.setImageBitmap(this.countdown7Bitmap);
                break;
            default:
                break;
        }
    }

    private void updateFlashIcon() {
        // If either stored flash mode is missing, both are reset to off before the switches below
        // read them, which keeps the switches from receiving null.
        if (CameraConfig.getFlashMode() == null || CameraConfig.getFrontLightMode() == null) {
            CameraConfig.setFrontLightMode(CameraConfig.CameraFlashType.FRONT_LIGHT_CLOSE);
            CameraConfig.setFlashMode(CameraConfig.CameraFlashType.FLASH_MODE_OFF);
        }

        // With the front camera, the front light is a full-brightness screen rather than a flash.
        if (CameraConfig.isFrontCamera()) {
            switch (CameraConfig.getFrontLightMode()) {
                case FRONT_LIGHT_OPEN:
                    this.setScreenBrightness(true);
                    this.frontLightOn = true;
                    this.flashIcon.setImageBitmap(this.lightOnBitmap);
                    break;
                case FRONT_LIGHT_CLOSE:
                    this.setScreenBrightness(false);
                    this.frontLightOn = false;
                    this.flashIcon.setImageBitmap(this.lightOffBitmap);
                    break;
                default:
                    break;
            }
        } else {
            switch (CameraConfig.getFlashMode()) {
                case FLASH_MODE_OFF:
                    this.effectName = "off";
                    this.flashIcon.setImageBitmap(this.flashOffBitmap);
                    this.flashOn = false;
                    this.flashOffStep = true;
                    RenderController.getInstance().setEffect(this.effectName);
                    break;
                // The open state sets the icon and flags but not the render effect; the torch is
                // switched on only at capture time, through torchEnabled.
                case FLASH_MODE_OPEN:
                    this.torchEnabled = true;
                    this.effectName = "torch";
                    this.flashIcon.setImageBitmap(this.flashOpenBitmap);
                    this.flashOffStep = false;
                    this.flashOpenStep = true;
                    break;
                case FLASH_MODE_TORCH:
                    this.torchEnabled = false;
                    this.effectName = "torch";
                    this.flashIcon.setImageBitmap(this.flashTorchBitmap);
                    this.flashOpenStep = false;
                    this.flashOn = true;
                    RenderController.getInstance().setEffect(this.effectName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns if a switch is running and does nothing if 4:3 is already active. Otherwise it
     * either only redraws shades (when the 4:3 preview is already shown) or resizes the preview to
     * a screen-wide 3:4 box.
     */
    private void switchTo34Scale() {
        if (this.switchSstatus) {
            return;
        }
        logFlurryEvent("A_CameraScale_Click", "scale_34");
        this.scaleLabel = "scale_34";
        if (this.scaleMode != 1) {
            this.switchSstatus = true;
            this.albumIcon.setImageResource(R.drawable.img_camera_bottom_album);
            this.radioIcon.setImageResource(R.drawable.img_camera_radio_4_3);
            this.applyDarkTint();
            this.setTopBarLightIcons();
            this.frameShape = FSFrameBorderManager.FrameShape.RECTANGLE;
            if (this.scaleMode > 0 && CameraConfig.isFourThreePreview()) {
                this.scaleMode = 1;
                this.applyFrameShape(this.frameShape);
                this.switchSstatus = false;
            } else {
                this.scaleMode = 1;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.previewLayout.getLayoutParams();
                int width = this.screenWidth;
                this.previewWidth = width;
                // For example, a width of 1080 gives a height of 1440 and a top margin of (1620 -
                // 1440) / 2 = 90 inside a 1620 px content area.
                int height = this.previewHeight = width * 4 / 3;
                lp.topMargin = (this.contentHeight - width * 4 / 3) / 2;
                lp.leftMargin = 0;
                lp.height = height;
                lp.width = width;
                this.previewLayout.setLayoutParams(lp);
                this.applyFrameShape(this.frameShape);
                if (!CameraConfig.isFourThreePreview()) {
                    RenderController.getInstance().setSmoothLevel(0.75F);
                }
                this.switchSstatus = false;
            }
        }
    }

    /**
     * Reapplies the stored grid setting to the icon and the grid overlay.
     */
    private void updateGridIcon() {
        if (CameraConfig.isGridEnabled()) {
            this.gridIcon.setImageBitmap(this.gridOnBitmap);
            CameraConfig.setGridEnabled(true);
            this.gridView.setVisibility(View.VISIBLE);
        } else {
            this.gridIcon.setImageBitmap(this.gridOffBitmap);
            CameraConfig.setGridEnabled(false);
            this.gridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns if a switch is running and does nothing if full screen is already active. It then
     * restores the white look, sets the FULLSCREEN shape and sizes the preview for the current
     * preview mode.
     */
    private void switchToFullScale() {
        if (this.switchSstatus) {
            return;
        }
        logFlurryEvent("A_CameraScale_Click", "scale_full");
        this.scaleLabel = "scale_full";
        if (this.scaleMode != 0) {
            this.switchSstatus = true;
            this.albumIcon.setImageResource(R.drawable.img_camera_bottom_album);
            this.radioIcon.setImageResource(R.drawable.img_camera_radio_fullscreen);
            this.applyWhiteTint();
            this.setTopBarLightIcons();
            this.scaleMode = 0;
            this.frameShape = FSFrameBorderManager.FrameShape.FULLSCREEN;
            this.applyFrameShape(this.frameShape);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.previewLayout.getLayoutParams();
            if (!CameraConfig.isFourThreePreview()) {
                this.initPreviewLayout();
                CameraManager.setPreviewRatio(0.5625F);
            } else {
                // With a 4:3 preview, full screen uses the screen height and 3/4 of it as width,
                // rounded down to an even number. For example, 2340 gives 1755, which becomes
                // 1754.
                this.previewHeight = ScreenInfoUtil.getScreenHeight(this);
                int width = (int) (this.previewHeight * 3.0F / 4.0F);
                this.previewWidth = width;
                if (width % 2 != 0) {
                    this.previewWidth = width - 1;
                }

                lp.height = this.previewHeight;
                lp.width = this.previewWidth;
                this.previewLayout.setLayoutParams(lp);
                this.applyFrameShape(this.frameShape);
            }

            this.switchSstatus = false;
        }
    }

    private void loadBitmaps() {
        // The first five icons go through decodeResource, which scales by screen density; the rest
        // use decodeRawBitmap, which decodes the raw stream without density scaling.
        this.intervalOffBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_interval_off);
        this.intervalTwoBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_interval_two);
        this.intervalFourBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_interval_four);
        this.frameOffBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_frame_off);
        this.frameOnBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_frame_on);
        this.flashAutoBitmap = this.decodeRawBitmap(R.drawable.lightflash_auto);
        this.flashOpenBitmap = this.decodeRawBitmap(R.drawable.lightflash_open);
        this.flashOffBitmap = this.decodeRawBitmap(R.drawable.lightflash_close);
        this.flashTorchBitmap = this.decodeRawBitmap(R.drawable.lightflash_torch);
        this.lightOnBitmap = this.decodeRawBitmap(R.drawable.lightflash_light);
        this.lightOffBitmap = this.decodeRawBitmap(R.drawable.lightflash_light_close);
        this.countdownOffBitmap = this.decodeRawBitmap(R.drawable.camera_countdown_close);
        this.countdown3Bitmap = this.decodeRawBitmap(R.drawable.camera_countdown_three);
        this.countdown5Bitmap = this.decodeRawBitmap(R.drawable.camera_countdown_five);
        this.countdown7Bitmap = this.decodeRawBitmap(R.drawable.camera_countdown_seven);
        this.vignetteOnBitmap = this.decodeRawBitmap(R.drawable.camera_vignette);
        this.vignetteOffBitmap = this.decodeRawBitmap(R.drawable.camera_vignette_close);
        this.gridOnBitmap = this.decodeRawBitmap(R.drawable.btn_gridline);
        this.gridOffBitmap = this.decodeRawBitmap(R.drawable.btn_gridline_close);
        this.tapOnBitmap = this.decodeRawBitmap(R.drawable.camera_btn_tap);
        this.tapOffBitmap = this.decodeRawBitmap(R.drawable.camera_btn_tap_close);
        this.beautyOnBitmap = this.decodeRawBitmap(R.drawable.camera_btn_beauty_open);
        this.beautyOffBitmap = this.decodeRawBitmap(R.drawable.camera_btn_beauty_close);
        this.filterBitmap = this.decodeRawBitmap(R.drawable.img_camera_bottom_filter);
    }

    // Positions 0-2 of the ratio menu are the plain ratios; later ones are collage layouts.
    private void applyCollageScale(int position) {
        // Collages are laid out on the square shape, so the square ratio is forced first if
        // another ratio is active.
        if (this.scaleMode != 2) {
            this.switchToSquareScale();
        }

        // Menu position 5 gives list index 2 and the label scale_collage_3. The border list from
        // FSFrameBorderManager is indexed with that value, so the menu order must match the list
        // order.
        int index = position - 3;
        int number = index + 1;
        logFlurryEvent("A_CameraScale_Click", "scale_collage_" + number);
        this.scaleLabel = "scale_collage_" + number;
        List<FSFrameBorderRes> borders = new FSFrameBorderManager(this.frameShape).getFrameBorders();
        FSFrameBorderRes frameBorderRes = null;
        if (borders != null) {
            frameBorderRes = borders.get(index);
        }

        if (frameBorderRes != null) {
            this.borderType = frameBorderRes.getBorderType();
            this.aspectRatio = frameBorderRes.getAspectRatio();
        }

        CameraConfig.setAspectRatio(this.aspectRatio);
        if (this.frameShape == FSFrameBorderManager.FrameShape.SQUARE) {
            this.updateShadeLayout();
        } else if (this.frameShape == FSFrameBorderManager.FrameShape.RECTANGLE) {
            this.updateShadeLayout();
        }

        // The live vignette filter is taken out of the chain for collages; when vignette is on,
        // onFrame applies it to the composed picture instead.
        if (this.borderType != FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE) {
            this.multiSegmentMode = true;
            if (CameraConfig.isVignetteEnabled()) {
                FilterChainManager.InstanceHolder.getInstance().extractFilter(VignetteFilter.class);
                RenderManager.getInstance().reloadFilterChain();
            }
        } else {
            this.multiSegmentMode = false;
        }

        this.borderInfo.setBorderType(this.screenWidth, this.screenHeight, this.borderType);
        CameraConfig.setBorderType(this.borderType);
        this.clearBorderTopAnim();
        // Style 1 clears frameTable and records the frame as disabled; any other style records it
        // as enabled. Both paths draw the first segment's frame.
        if (this.borderInfo.getStyleId() == 1) {
            frameTable.removeAllViews();
            this.setFrameViewBackground(this.borderInfo.getStyleId(), 1);
            this.frameEnabled = false;
        } else {
            this.setFrameViewBackground(this.borderInfo.getStyleId(), 1);
            this.frameEnabled = true;
        }
        CameraConfig.setFrameEnabled(this.frameEnabled);
        this.borderAnimLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the BrightnessHider; onCreate calls this before initViews, whose seekbar listener
     * uses the hider.
     */
    private void createBrightnessHider() {
        this.brightnessHider = new BrightnessHider();
    }

    /**
     * Same flow as showBeautyPanel, but the view is built with true as its third argument and the
     * makeup icon is highlighted.
     */
    private void showMakeupPanel() {
        logFlurryEvent("A_CameraEvent", "makeup");
        this.makeupPanelShown = true;
        this.bottomToolbar.removeAllViews();
        this.makeupFilterView = new CameraMakeupFilterView(this, this.toolbarHeight, true);
        this.makeupFilterView.setOnBeautyFilterEventListener(msg -> {
            String showHintMsg = "progress showHintMsg:" + msg;
            showHint(msg);
        });
        this.makeupFilterView.setBeautyViewImp(this);
        this.makeupFilterView.setDefaultFunView();
        this.makeupFilterView.setOnBeautyFilterEventListener();
        if (this.filterSelectController == null) {
            this.filterSelectController = new FilterSelectController(this, this);
            this.filterSelectController.start();
        }

        this.makeupFilterView.loadData();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.makeupFilterView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.toolbarHeight);
            lp.gravity = Gravity.BOTTOM;
        }

        if (this.bottomToolbar.indexOfChild(this.makeupFilterView) < 0) {
            this.bottomTool.setBackgroundResource(R.drawable.bg_camera_tools_new_view_none_bg);
            this.bottomToolbar.addView(this.makeupFilterView, lp);
        }

        if (!this.toolsVisible) {
            this.toolbarContainer.setVisibility(View.VISIBLE);
            this.animateSlideView(this.makeupFilterView, (float) this.toolbarHeight, 0.0F, this.animDuration);
            this.animateViewScale(this.makeupIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.filterIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.stickerIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.beautyIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateBottomBar(1.0F, 0.6F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset));
            this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
            this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
            this.toolsVisible = true;
        }

        this.makeupIcon.setColorFilter(Color.rgb(240, 32, 170));
        this.filterIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.stickerIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.beautyIcon.setColorFilter(Color.rgb(153, 153, 153));
    }

    /**
     * Creates and starts StickerController. onCreate runs this first; the sticker panel reuses the
     * same controller, and it is released in onPause when the activity is finishing.
     */
    private void startCameraThread() {
        this.stickerController = new StickerController(this, this);
        this.stickerController.start();
    }

    /**
     * Only one popup exists at a time; an open one is dismissed first. Width -1 and height -2 are
     * MATCH_PARENT and WRAP_CONTENT, and the popup drops 10 dp over the anchor.
     */
    private void showMoreMenu(View view) {
        logFlurryEvent("A_CameraEvent", "more");
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

        this.popupWindow = new PopupWindow(this);
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setContentView(this.toolsView);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAsDropDown(view, 0, -ScreenInfoUtil.dip2px(this, 10.0F));
    }

    /**
     * The touch-shoot setting is stored through CameraConfig's sticker flag, and this maps it back
     * onto the two touch mode fields.
     */
    private void updateTouchIcon() {
        if (CameraConfig.isStickerEnabled()) {
            this.touchFocusMode = false;
            this.touchShootMode = true;
            CameraConfig.setStickerEnabled(true);
            this.touchIcon.setImageBitmap(this.tapOnBitmap);
        } else {
            this.touchFocusMode = true;
            this.touchShootMode = false;
            this.touchIcon.setImageBitmap(this.tapOffBitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        String memoryLog = "camera init total1:" + Runtime.getRuntime().totalMemory();
        ((RectOnCamera) this.findViewById(R.id.rectOnCamera)).setIAutoFocus(this);
        this.screenWidth = ScreenInfoUtil.getScreenWidth(this.getApplicationContext());
        this.screenHeight = ScreenInfoUtil.getScreenHeight(this.getApplicationContext());
        this.cameraPreview = (SurfaceView) this.findViewById(R.id.camera_preview);
        this.cameraPreview.getHolder().addCallback(this);
        this.executor = Executors.newSingleThreadExecutor();
        this.captureButton = (CircularProgressView) this.findViewById(R.id.mCapture);
        // The total matches the 10 s loop in progressRunnable, whose 100 ms steps count up to
        // 10000.
        this.captureButton.setTotal(10000);
        this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
        this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
        this.captureButton.setmVideoProcessColor(-623726);
        // A press held for 800 ms starts video recording; a short release takes a photo.
        this.captureButton.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            // Release handling comes first. It only acts on ACTION_UP once the camera is ready,
            // and returning false lets the view handle the event normally.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP && cameraReady) {
                    // A release while the progress loop runs ends the recording: it resets the
                    // shutter UI through 26214, cancels a pending loop start and stops the
                    // encoder.
                    if (progressRunning) {
                        pressing = false;
                        messageHandler.sendEmptyMessage(26214);
                        captureButton.removeCallbacks(startProgressTask);
                        onCaptureFinished();
                    } else if (!stopRequested) {
                        if (cameraReady) {
                            pressing = false;
                            // Photo path: with a timer set the shot waits for the countdown; with
                            // the flash open it waits 500 ms in torch light; otherwise lightView
                            // flashes and the preview stops, and the captured pixels reach onFrame
                            // through the frame callback.
                            if (timerSeconds != 0) {
                                captureButton.setEnabled(false);
                                startCountdown();
                            } else if (torchEnabled) {
                                captureButton.setEnabled(false);
                                effectName = "torch";
                                RenderController.getInstance().setEffect(effectName);
                                new Thread(flashOffRunnable).start();
                            } else {
                                captureButton.setEnabled(false);
                                lightView.setVisibility(View.VISIBLE);
                                lightView.startFlash();
                                RenderController.getInstance().stopPreview();
                            }
                        }
                    } else {
                        pressing = false;
                        messageHandler.sendEmptyMessage(26214);
                        captureButton.removeCallbacks(startProgressTask);
                    }
                }
            } else if (cameraReady) {
                // On press, a worker thread waits 800 ms. If the finger is still down and no
                // collage is active, it switches the UI to recording, starts the encoder and posts
                // the progress loop.
                pressing = true;
                new Thread(() -> {
                    try {
                        Thread.sleep(800L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pressing && !multiSegmentMode) {
                        messageHandler.sendEmptyMessage(25957);
                        startVideoRecording();
                        captureButton.post(startProgressTask);
                    }
                }).start();
            }
            return false;
        });
        this.loadBitmaps();
        this.findViewById(R.id.ly_camera_topbar_back).setOnClickListener(new BackClickListener());
        this.topBackIcon = (ImageView) this.findViewById(R.id.img_camera_topbar_back);
        this.albumButton = this.findViewById(R.id.ly_camera_topbar_album);
        this.albumButton.setOnClickListener(view -> this.openAlbum());
        this.radioButton = this.findViewById(R.id.ly_camera_topbar_radio);
        this.radioButton.setOnClickListener(view -> this.showScaleMenu(view));
        this.albumIcon = (ImageView) this.findViewById(R.id.img_camera_topbar_album);
        this.radioIcon = (ImageView) this.findViewById(R.id.img_camera_topbar_radio);
        this.moreButton = this.findViewById(R.id.ly_camera_topbar_more);
        this.moreButton.setOnClickListener(view -> this.showMoreMenu(view));
        this.moreIcon = (ImageView) this.findViewById(R.id.img_camera_topbar_more);
        this.switchButton = this.findViewById(R.id.ly_camera_topbar_switch);
        this.switchButton.setOnClickListener(new SwitchClickListener());
        this.switchIcon = (ImageView) this.findViewById(R.id.img_camera_topbar_switch);
        this.toolsView = new CameraToolsView(this);
        // Ratio choice from the tools view. The border is reset to a single square first, then the
        // three named ratios switch the preview and any other item is treated as a collage at its
        // menu position.
        this.toolsView.setOnCameraRadioViewItemClickListener((view, position, item) -> {
            if (!cameraReady) {
                return;
            }
            borderType = FSBorderInfo.BorderType.ONE_SINGLE_SQUARE;
            borderInfo.setBorderType(screenWidth, screenHeight, borderType);
            CameraConfig.setBorderType(borderType);
            borderAnimLayout.setVisibility(View.GONE);
            String name = item.getName();
            int choice = -1;
            // Java compiles a switch on a string into a hash lookup followed by equals; this is
            // that form written out by hand, so choice stays -1 for any name not listed.
            switch (name.hashCode()) {
                case -969961121:
                    if (name.equals("radio_1_1")) {
                        choice = 2;
                    }
                    break;
                case -969958236:
                    if (name.equals("radio_4_3")) {
                        choice = 1;
                    }
                    break;
                case -4061597:
                    if (name.equals("radio_16_9")) {
                        choice = 0;
                    }
                    break;
                default:
                    break;
            }
            switch (choice) {
                case 0:
                    this.switchToFullScale();
                    break;
                case 1:
                    this.switchTo34Scale();
                    break;
                case 2:
                    this.switchToSquareScale();
                    break;
                default:
                    this.applyCollageScale(position);
            }
        });
        this.toolsView.flashlightLayout.setOnClickListener(new FlashClickListener());
        this.flashIcon = this.toolsView.flashlightImage;
        this.countdownLayout = this.toolsView.countdownLayout;
        this.countdownLayout.setOnClickListener(new TimerClickListener());
        this.timerIcon = this.toolsView.countdownImage;
        this.toolsView.vignetteLayout.setOnClickListener(new VignetteClickListener());
        this.vignetteIcon = this.toolsView.vignetteImage;
        this.toolsView.gridlineLayout.setOnClickListener(new GridClickListener());
        this.gridIcon = this.toolsView.gridlineImage;
        this.toolsView.touchLayout.setOnClickListener(new TouchClickListener());
        this.touchIcon = this.toolsView.touchImage;
        this.toolsView.settingLayout.setOnClickListener(new SettingClickListener());
        this.bottomToolbar = (FrameLayout) this.findViewById(R.id.bottom_toolbar);
        this.bottomTool = (LinearLayout) this.findViewById(R.id.bottom_tool);
        this.borderTopAnim = (ImageView) this.findViewById(R.id.camera_border_top_anim);
        this.borderImage = (ImageView) this.findViewById(R.id.camera_border);
        this.filterIcon = (ImageView) this.findViewById(R.id.camera_filter);
        this.makeupIcon = (ImageView) this.findViewById(R.id.camera_makeup);
        this.makeupIcon.setOnClickListener(new MakeupClickListener());
        this.filterIcon.setOnClickListener(new FilterClickListener());
        this.stickerIcon = (ImageView) this.findViewById(R.id.camera_sticker);
        this.stickerIcon.setOnClickListener(new StickerClickListener());
        this.beautyIcon = (ImageView) this.findViewById(R.id.iamge);
        this.beautyIcon.setOnClickListener(new BeautyClickListener());
        this.circleTimer = (CircleTimer) this.findViewById(R.id.circleTimer);
        // Fires when the timer between collage shots runs out. It takes the next segment the same
        // way a shutter release does, with the torch path when the flash is open.
        this.circleTimer.setCircleTimerOver(() -> {
            circleTimer.setVisibility(View.INVISIBLE);
            if (torchEnabled) {
                effectName = "torch";
                RenderController.getInstance().setEffect(effectName);
                new Thread(flashOffRunnable).start();
            } else {
                lightView.setVisibility(View.VISIBLE);
                lightView.startFlash();
                RenderController.getInstance().stopPreview();
            }
        });
        this.frameTable = (FrameLayout) this.findViewById(R.id.frameTable);
        this.toolbarContainer = (FrameLayout) this.findViewById(R.id.toolbar_container);
        this.lightView = (TakePictureLightView) this.findViewById(R.id.lightView);
        this.countdownView = (CountDownTimerView) this.findViewById(R.id.countDownView);
        this.countdownView.setFinishLintener(new TimerEventAdapter(this));
        this.hintView = (ShowMessage) this.findViewById(R.id.show_message);
        this.beautyFilterView = null;
        this.makeupFilterView = null;
        this.initLayout();
        this.gridView = (CameraGridView) this.findViewById(R.id.grid_line_layout);
        this.borderAnimLayout = (FrameLayout) this.findViewById(R.id.ly_camera_border_anim);
        this.radioView = new CameraRadioView(this);
        // Same handling as the tools view listener above, for the ratio popup opened from the top
        // bar.
        this.radioView.setOnCameraRadioViewItemClickListener((view, position, item) -> {
            if (!cameraReady) {
                return;
            }
            borderType = FSBorderInfo.BorderType.ONE_SINGLE_SQUARE;
            borderInfo.setBorderType(screenWidth, screenHeight, borderType);
            CameraConfig.setBorderType(borderType);
            borderAnimLayout.setVisibility(View.GONE);
            String name = item.getName();
            int choice = -1;
            switch (name.hashCode()) {
                case -969961121:
                    if (name.equals("radio_1_1")) {
                        choice = 2;
                    }
                    break;
                case -969958236:
                    if (name.equals("radio_4_3")) {
                        choice = 1;
                    }
                    break;
                case -4061597:
                    if (name.equals("radio_16_9")) {
                        choice = 0;
                    }
                    break;
                default:
                    break;
            }
            switch (choice) {
                case 0:
                    this.switchToFullScale();
                    break;
                case 1:
                    this.switchTo34Scale();
                    break;
                case 2:
                    this.switchToSquareScale();
                    break;
                default:
                    this.applyCollageScale(position);
            }
        });
        this.filterHintContainer = (ViewGroup) this.findViewById(R.id.filter_next_hint_container);
        this.disableClickView = this.findViewById(R.id.disable_click_view);
        this.brightnessSeekbar = (BrightnessSeekbar) this.findViewById(R.id.seekbar_adjust_brightness_ratio);
        // Maps seekbar progress 0 to 1 onto brightness -0.15 to 0.15, so 0.5 gives 0 and 1 gives
        // 0.15. It restarts the three-second hide timer and shows the progress as a percentage.
        this.brightnessSeekbar.setOnSeekbarProgressUpdateListener(progress -> {
            brightnessFilter.setBrightness(0.3F * progress - 0.15F);
            brightnessHider.scheduleHide();
            this.showHint(String.valueOf((int) (progress * 100.0F)));
        });
        this.brightnessSeekbar.setDefaultProgress(0.5F);
        FrameLayout.LayoutParams seekbarParams = (FrameLayout.LayoutParams) this.brightnessSeekbar.getLayoutParams();
        // The seekbar is 26 dp wide, starts a seventh of the way down the screen and is half the
        // screen height tall.
        seekbarParams.width = ScreenInfoUtil.dip2px(this, 26.0F);
        seekbarParams.topMargin = ScreenInfoUtil.getScreenHeight(this) / 7;
        seekbarParams.height = ScreenInfoUtil.getScreenHeight(this) / 2;
    }

    /**
     * Opens the ratio popup with the same popup settings as showMoreMenu, replacing any popup
     * already shown.
     */
    private void showScaleMenu(View view) {
        logFlurryEvent("A_CameraEvent", "scale");
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

        this.popupWindow = new PopupWindow(this);
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setContentView(this.radioView);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAsDropDown(view, 0, -ScreenInfoUtil.dip2px(this, 10.0F));
    }

    private void initLayout() {
        // Splits the screen into a content area of three quarters and a shutter bar of one
        // quarter. For example, on a 2400 px screen at density 3, the bar is 600 px and the
        // content area 1800 px, and barOffset is 200 - 35 - 100 = 65 dp.
        this.toolbarHeight = ScreenInfoUtil.dip2px(this, 270.0F);
        this.stickerBarHeight = ScreenInfoUtil.dip2px(this, 205.0F);
        int quarterHeight = ScreenInfoUtil.getScreenHeight(this) / 4;
        this.shutterBarHeight = quarterHeight;
        this.contentHeight = quarterHeight * 3;
        int halfBarDip = ScreenInfoUtil.px2dip(this, quarterHeight / 2.0F);
        this.barOffset = (int) (ScreenInfoUtil.px2dip(this, this.shutterBarHeight) - 35.0F) - halfBarDip;
        View cameraContent = this.findViewById(R.id.camera_content);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) cameraContent.getLayoutParams();
        contentParams.width = this.screenWidth;
        contentParams.height = this.contentHeight;
        cameraContent.setLayoutParams(contentParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.bottomTool.getLayoutParams();
        lp.height = this.shutterBarHeight;
        this.bottomTool.setLayoutParams(lp);
        FrameLayout shutterLayout = (FrameLayout) this.findViewById(R.id.ly_shutter_container);
        lp = (FrameLayout.LayoutParams) shutterLayout.getLayoutParams();
        lp.height = this.shutterBarHeight;
        shutterLayout.setLayoutParams(lp);
        this.previewLayout = (RelativeLayout) this.findViewById(R.id.ly_main);
        // borderInfo is created here with a single rectangle before any ratio or collage code can
        // use it.
        this.borderInfo = new FSBorderInfo();
        this.borderInfo.setBorderType(ScreenInfoUtil.getScreenWidth(this.getApplicationContext()),
                ScreenInfoUtil.getScreenHeight(this.getApplicationContext()), FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE);
        this.initPreviewLayout();
        int height = this.shutterBarHeight;
        TextView tv = (TextView) this.findViewById(R.id.txt_noface_tips);
        FrameLayout faceTipsLayout = (FrameLayout) this.findViewById(R.id.ly_noface_tips);
        tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.noface_tips_anim));
        ((FrameLayout.LayoutParams) faceTipsLayout.getLayoutParams()).bottomMargin = height + ScreenInfoUtil.dip2px(this, 80.0F);
    }

    /**
     * Copies the stored vignette setting into vignetteEnabled, which onFrame reads to decide
     * whether a composed collage gets a vignette.
     */
    private void updateVignetteIcon() {
        if (CameraConfig.isVignetteEnabled()) {
            this.vignetteIcon.setImageBitmap(this.vignetteOnBitmap);
            this.vignetteEnabled = true;
            CameraConfig.setVignetteEnabled(true);
        } else {
            this.vignetteIcon.setImageBitmap(this.vignetteOffBitmap);
            this.vignetteEnabled = false;
            CameraConfig.setVignetteEnabled(false);
        }
    }

    /**
     * The first call writes a marker, so it returns true only until that preference exists.
     */
    private boolean isFirstLaunch() {
        if (PreferenceUtil.get(this, "camera_launch_times", "first_launch") == null) {
            PreferenceUtil.put(this, "camera_launch_times", "first_launch", "has_launch");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stopping has two phases. While the encoder runs, this only records finishAfterStop and asks
     * for a redraw; the final onStopped calls it again, and with recording now false it quits the
     * render thread and saves.
     */
    private void recordStop() {
        if (this.recording) {
            this.finishAfterStop = true;
            RenderController.getInstance().requestRedraw();
        } else {
            RenderThreadManager.getInstance().quit2();
            this.finishAfterStop = false;
            this.saveVideoAndOpenShare();
        }
    }

    /**
     * Runs on the main thread and always clears stopRequested. The share flow starts only when the
     * file exists and FileSizeUtil with mode 2 reports more than 10.0; otherwise only the progress
     * ring is reset and the user stays on the camera.
     */
    private void saveVideoAndOpenShare() {
        runOnUiThread(() -> {
            stopRequested = false;
            if (videoFile != null && videoFile.exists()) {
                if (FileSizeUtil.getSize(videoPath, 2) > 10.0) {
                    if (videoFile != null && videoFile.exists()) {
                        Uri uri = Uri.fromFile(videoFile);
                        // The media scanner broadcast makes the new video show up in galleries.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    }

                    CameraStatsReporter.appendPath(this, "video", true);
                    CameraStatsReporter.reportSettings(this);
                    logFlurryEvent("A_CameraMakeup_Save_Scale", this.scaleLabel);
                    if (CameraConfig.isFrontCamera()) {
                        logFlurryEvent("A_CameraEvent", "front_save");
                    } else {
                        logFlurryEvent("A_CameraEvent", "background_save");
                    }

                    logFlurryEvent("A_CameraMakeup_Save_VideoPhoto", "video");
                    Intent intent = new Intent(this, getVideoPreviewActivity());
                    intent.putExtra("videopath", this.videoPath);
                    intent.putExtra("ShareVideoActivity", getVideoShareActivity().getName());
                    // A 4:3 preview always reports ratio type 2; otherwise the current scaleMode
                    // is sent.
                    int ratioType = CameraConfig.isFourThreePreview() ? 2 : this.scaleMode;
                    intent.putExtra("videoradio", ratioType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    captureButton.setProcess(0);
                    this.startActivity(intent);
                    this.finish();
                    this.videoFile = null;
                    return;
                }
            }
            captureButton.setProcess(0);
        });
    }

    /**
     * Recycles the icon bitmaps listed below and nulls each field, so a second call does nothing
     * and later icon updates must not touch these bitmaps.
     */
    private void recycleBitmaps() {
        if (this.intervalOffBitmap != null) {
            if (!this.intervalOffBitmap.isRecycled()) {
                this.intervalOffBitmap.recycle();
            }
            this.intervalOffBitmap = null;
        }

        if (this.intervalTwoBitmap != null) {
            if (!this.intervalTwoBitmap.isRecycled()) {
                this.intervalTwoBitmap.recycle();
            }
            this.intervalTwoBitmap = null;
        }

        if (this.intervalFourBitmap != null) {
            if (!this.intervalFourBitmap.isRecycled()) {
                this.intervalFourBitmap.recycle();
            }
            this.intervalFourBitmap = null;
        }

        if (this.frameOffBitmap != null) {
            if (!this.frameOffBitmap.isRecycled()) {
                this.frameOffBitmap.recycle();
            }
            this.frameOffBitmap = null;
        }

        if (this.frameOnBitmap != null) {
            if (!this.frameOnBitmap.isRecycled()) {
                this.frameOnBitmap.recycle();
            }
            this.frameOnBitmap = null;
        }

        if (this.flashAutoBitmap != null) {
            if (!this.flashAutoBitmap.isRecycled()) {
                this.flashAutoBitmap.recycle();
            }
            this.flashAutoBitmap = null;
        }

        if (this.flashOpenBitmap != null) {
            if (!this.flashOpenBitmap.isRecycled()) {
                this.flashOpenBitmap.recycle();
            }
            this.flashOpenBitmap = null;
        }

        if (this.flashOffBitmap != null) {
            if (!this.flashOffBitmap.isRecycled()) {
                this.flashOffBitmap.recycle();
            }
            this.flashOffBitmap = null;
        }

        if (this.flashTorchBitmap != null) {
            if (!this.flashTorchBitmap.isRecycled()) {
                this.flashTorchBitmap.recycle();
            }
            this.flashTorchBitmap = null;
        }

        if (this.lightOnBitmap != null) {
            if (!this.lightOnBitmap.isRecycled()) {
                this.lightOnBitmap.recycle();
            }
            this.lightOnBitmap = null;
        }

        if (this.lightOffBitmap != null) {
            if (!this.lightOffBitmap.isRecycled()) {
                this.lightOffBitmap.recycle();
            }
            this.lightOffBitmap = null;
        }

        if (this.countdownOffBitmap != null) {
            if (!this.countdownOffBitmap.isRecycled()) {
                this.countdownOffBitmap.recycle();
            }
            this.countdownOffBitmap = null;
        }

        if (this.countdown3Bitmap != null) {
            if (!this.countdown3Bitmap.isRecycled()) {
                this.countdown3Bitmap.recycle();
            }
            this.countdown3Bitmap = null;
        }

        if (this.countdown5Bitmap != null) {
            if (!this.countdown5Bitmap.isRecycled()) {
                this.countdown5Bitmap.recycle();
            }
            this.countdown5Bitmap = null;
        }

        if (this.countdown7Bitmap != null) {
            if (!this.countdown7Bitmap.isRecycled()) {
                this.countdown7Bitmap.recycle();
            }
            this.countdown7Bitmap = null;
        }

        if (this.beautyOnBitmap != null) {
            if (!this.beautyOnBitmap.isRecycled()) {
                this.beautyOnBitmap.recycle();
            }
            this.beautyOnBitmap = null;
        }

        if (this.beautyOffBitmap != null) {
            if (!this.beautyOffBitmap.isRecycled()) {
                this.beautyOffBitmap.recycle();
            }
            this.beautyOffBitmap = null;
        }

        if (this.filterBitmap != null) {
            if (!this.filterBitmap.isRecycled()) {
                this.filterBitmap.recycle();
            }
            this.filterBitmap = null;
        }
    }

    /**
     * Reverses the panel-open animations for whichever panel is shown. enlargeShutter is true when
     * recording starts, which leaves the shutter at 1.2 instead of 1.0. The slide-down ends in
     * animateSlideView's listener, which releases the filter or makeup view.
     */
    private void hideToolPanel(boolean enlargeShutter) {
        if (this.toolsVisible) {
            this.animateViewScale(this.beautyIcon, 1.0F, 1.1111112F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F, this.animDuration);
            this.animateViewScale(this.makeupIcon, 1.0F, 1.1111112F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F, this.animDuration);
            this.animateViewScale(this.filterIcon, 1.0F, 1.1111112F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F, this.animDuration);
            this.animateViewScale(this.stickerIcon, 1.0F, 1.1111112F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F, this.animDuration);
            this.toolsVisible = false;
        }

        if (this.beautyFilterView != null && this.filterPanelShown) {
            this.filterPanelShown = false;
            this.animateSlideView(this.beautyFilterView, 0.0F, (float) this.toolbarHeight, this.animDuration);
            // Each open panel adds its own shutter animation; since only one panel is open at a
            // time, only one of these blocks normally runs.
            this.animateBottomBar(0.6F, enlargeShutter ? 1.2F : 1.0F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F);
            this.bottomTool.setVisibility(View.VISIBLE);
        }

        if (this.makeupFilterView != null && this.makeupPanelShown) {
            this.makeupPanelShown = false;
            this.animateSlideView(this.makeupFilterView, 0.0F, (float) this.toolbarHeight, this.animDuration);
            this.animateBottomBar(0.6F, enlargeShutter ? 1.2F : 1.0F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F);
            this.bottomTool.setVisibility(View.VISIBLE);
        }

        if (this.stickerView != null && this.stickerPanelShown) {
            this.stickerPanelShown = false;
            this.animateSlideView(this.stickerView, 0.0F, (float) this.stickerBarHeight, this.animDuration);
            this.animateBottomBar(0.6F, enlargeShutter ? 1.2F : 1.0F, ScreenInfoUtil.dip2px(this, this.barOffset), 0.0F);
            this.bottomTool.setVisibility(View.VISIBLE);
        }

        this.beautyIcon.setColorFilter(Color.rgb(102, 102, 102));
        this.makeupIcon.setColorFilter(Color.rgb(102, 102, 102));
        this.filterIcon.setColorFilter(Color.rgb(102, 102, 102));
        this.stickerIcon.setColorFilter(Color.rgb(102, 102, 102));
        this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
        this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
    }

    /**
     * Clears the click blocker, re-enables the tool buttons and stores the 16:9 ratio, which
     * loadCameraConfig then reads back during onResume.
     */
    private void resetCameraState() {
        this.hideDisableClickView();
        this.enableToolButtons();
        this.aspectRatio = 1.7777778F;
        CameraConfig.setAspectRatio(1.7777778F);
    }

    @SuppressLint("SdCardPath")
    public File saveBitmapToSdcard(String fileName, Bitmap bit) {
        Log.e("LibStickerCamera", "保存图片");
        File file = new File("/sdcard/", fileName);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called from onFrame's worker threads. A 4:3 preview in full-screen mode is cropped to 9:16
     * first, the result is kept in BmpData.sCameraBmp and stored under getOriginalImageName, and
     * 25186 or 24929 reports the outcome on the main thread.
     */
    public void saveCaptureBitmap(Bitmap bitmap) {
        String saveLogStr = "saveBitmapToLocal bitmap w:" + bitmap.getWidth() + "  h:" + bitmap.getHeight();

        try {
            if (CameraConfig.isFourThreePreview() && this.scaleMode == 0) {
                bitmap = this.cropCenterBitmap(bitmap);
            }

            BmpData.sCameraBmp = bitmap;
            BitmapStore.saveBitmap(this.getApplicationContext(), this.getOriginalImageName(), bitmap);
            this.messageHandler.sendEmptyMessage(25186);
        } catch (IOException e) {
            e.printStackTrace();
            this.messageHandler.sendEmptyMessage(24929);
        }
    }

    /**
     * 1.0 forces full window brightness and -1.0 hands brightness back to the system setting. Only
     * the bright case updates the flash icon.
     */
    void setScreenBrightness(boolean bright) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        if (bright) {
            attributes.screenBrightness = 1.0F;
            this.flashIcon.setImageBitmap(this.lightOnBitmap);
        } else {
            attributes.screenBrightness = -1.0F;
        }

        this.getWindow().setAttributes(attributes);
    }

    protected void startCountdown() {
        // Ticks once a second for timerSeconds seconds. The same object is kept in countdownTimer
        // so a back press can cancel it.
        this.countdownTimer = new TickCountDownTimer(1000L * this.timerSeconds, 1000L) {
            @Override
            public void onFinish() {
                // The end of the countdown takes the shot the same way a direct shutter release
                // does.
                if (torchEnabled) {
                    effectName = "torch";
                    RenderController.getInstance().setEffect(effectName);
                    new Thread(CameraActivity.this.flashOffRunnable).start();
                } else {
                    lightView.setVisibility(View.VISIBLE);
                    lightView.startFlash();
                    RenderController.getInstance().stopPreview();
                }

                countdownRunning = false;
                CameraActivity.this.hideDisableClickView();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                hintView.setTextSize(24.5F);
                // Rounds to the nearest second. For example, 2980 ms left shows 3, and 2400 ms
                // shows 2.
                hintView.setCountdownText(String.valueOf((int) (millisUntilFinished + 500L) / 1000));
                hintView.show();
                // Shown again on every tick and hidden in onFinish, so the rest of the screen
                // ignores taps during the countdown.
                CameraActivity.this.showDisableClickView();
            }
        };
        this.countdownTimer.start();
        this.countdownRunning = true;
    }

    // Collage modes collect one preview frame per segment before composing the photo.
    @Override
    public void onFrame(ByteBuffer buffer, int width, int height) {
        String captureLog = "onCapturePreviewListener preview_bitmap: w:" + width;
        // Plays the shutter click only when the setting is "open"; the sound object is created on
        // first use and released in onDestroy.
        if ("open".equals(this.shutterSoundPref)) {
            if (this.shutterSound == null) {
                this.shutterSound = new MediaActionSound();
            }
            this.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        // Turns the torch effect used for the shot back off once the frame has arrived.
        if (this.torchEnabled) {
            this.effectName = "off";
            RenderController.getInstance().setEffect(this.effectName);
        }

        if (this.borderType != FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE) {
            // In collage mode each frame is stored. When the count reaches the split count the
            // whole collage is composed on a worker thread; otherwise 22616 prepares the next
            // segment.
            this.capturedBuffers.add(buffer);
            if (++this.captureCount == this.borderInfo.getSplitCount()) {
                this.showProcessDialog();
                new Thread(() -> {
                    int index = 0;
                    // Segments are passed in order with a 1-based index, together with the preview
                    // size, screen width, frame size and current aspectRatio, and
                    // BorderBitmapComposer assembles them into one bitmap.
                    while (index < this.borderInfo.getSplitCount()) {
                        ByteBuffer segment = capturedBuffers.get(index);
                        index++;
                        BorderBitmapComposer.drawSegment(this.frameShape, this.borderInfo, (float) this.previewWidth,
                                (float) this.previewHeight, this.screenWidth, segment, index, width, height, aspectRatio);
                    }

                    Bitmap bitmap = BorderBitmapComposer.getResultBitmap();
                    // With the front camera and mirroring set to "close", the result is flipped
                    // horizontally. The unflipped bitmap and the composer cache are released only
                    // when the flip produced a new bitmap.
                    if ("close".equals(this.frontMirrorPref) && CameraManager.isFrontCamera()) {
                        Bitmap flipped = this.flipBitmap(bitmap, false);
                        this.resultBitmap = flipped;
                        if (bitmap != null && bitmap != flipped && !flipped.isRecycled()) {
                            bitmap.recycle();
                            BorderBitmapComposer.clearCache();
                        }
                    } else {
                        this.resultBitmap = bitmap;
                    }

                    // The vignette is applied to the finished collage, because collage mode
                    // removed the live vignette filter. The old bitmap is recycled only if the
                    // filter returned a different one.
                    if (this.vignetteEnabled) {
                        Bitmap vignetteBitmap = AsyncGpuFliterUtil.filter(resultBitmap, new GPUImageVignetteFilter());
                        Bitmap previous = this.resultBitmap;
                        if (previous != null && previous != vignetteBitmap && !previous.isRecycled()) {
                            this.resultBitmap.recycle();
                            this.resultBitmap = null;
                            BorderBitmapComposer.clearCache();
                        }
                        resultBitmap = vignetteBitmap;
                    }

                    this.saveCaptureBitmap(resultBitmap);
                }).start();
                this.messageHandler.sendEmptyMessage(20817);
            } else {
                this.messageHandler.sendEmptyMessage(22616);
            }
        } else {
            // Single shots resume the preview at once and build the bitmap on a worker thread. The
            // buffer must hold width × height ARGB_8888 pixels, 4 bytes each, for
            // copyPixelsFromBuffer.
            RenderController.getInstance().resumePreview();
            new Thread(() -> {
                Bitmap previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                previewBitmap.copyPixelsFromBuffer(buffer);
                // The frame is rotated 180 degrees and then mirrored through BitmapRenderUtil
                // before any front-camera flip.
                Bitmap result = BitmapRenderUtil.mirrorBitmap(BitmapRenderUtil.rotateBitmap(previewBitmap, 180, true), true);
                String saveLogStr = "preview_bitmap_result  w:" + result.getWidth() + "  h:" + result.getHeight();
                if ("close".equals(this.frontMirrorPref) && CameraManager.isFrontCamera()) {
                    Bitmap flipBmp = flipBitmap(result, false);
                    if (result != flipBmp && !flipBmp.isRecycled()) {
                        result.recycle();
                        saveCaptureBitmap(flipBmp);
                    }
                } else {
                    saveCaptureBitmap(result);
                }
            }).start();
        }
    }

    protected void showDisableClickView() {
        this.disableClickView.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the album, ratio, more, switch and timer buttons while recording; 26214 unlocks them
     * again.
     */
    protected void disableToolButtons() {
        albumButton.setEnabled(false);
        this.radioButton.setEnabled(false);
        moreButton.setEnabled(false);
        this.switchButton.setEnabled(false);
        this.countdownLayout.setEnabled(false);
    }

    protected void showHint(String msg) {
        this.hintView.setTextSize(50.0F);
        this.hintView.showText(msg, 500, 1000);
        this.hintView.show();
    }

    /**
     * Mirrors with a scale of -1 on one axis: vertical negates y, otherwise x. createBitmap with
     * filtering returns a new bitmap and leaves the input untouched, so callers recycle it
     * themselves.
     */
    public Bitmap flipBitmap(Bitmap bitmap, boolean vertical) {
        Matrix matrix = new Matrix();
        if (vertical) {
            matrix.postScale(1.0F, -1.0F);
        } else {
            matrix.postScale(-1.0F, 1.0F);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onPanelShown() {
        // Panel callbacks can arrive off the main thread, so the click blocker is changed through
        // runOnUiThread.
        runOnUiThread(this::showDisableClickView);
    }

    /**
     * Decodes a resource as a raw stream and returns null if reading fails or the data cannot be
     * decoded; callers set these bitmaps on icons without checking.
     */
    public Bitmap decodeRawBitmap(int id) {
        Bitmap bitmap = null;

        try {
            InputStream inputStream = this.getApplicationContext().getResources().openRawResource(id);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onPanelHidden() {
        runOnUiThread(() -> hideDisableClickView());
    }

    // A tap on the preview either shoots (touch-shoot mode) or focuses.
    @Override
    public void onTapPreview(MotionEvent event) {
        // A disabled shutter means a shot or countdown is already under way, so taps are ignored
        // until it is enabled again.
        if (!this.captureButton.isEnabled()) {
            return;
        }
        // In touch-shoot mode a tap takes a picture, with the countdown if one is set; the
        // flash-open torch delay is not used on this path.
        if (!touchFocusMode) {
            if (this.timerSeconds != 0) {
                this.captureButton.setEnabled(false);
                startCountdown();
            } else {
                this.captureButton.setEnabled(false);
                this.lightView.setVisibility(View.VISIBLE);
                this.lightView.startFlash();
                RenderController.getInstance().stopPreview();
            }
        } else {
            // In focus mode a tap shows the brightness seekbar or restarts its hide timer, focuses
            // at the touch point and closes any open panel without enlarging the shutter.
            if (brightnessSeekbar.getVisibility() == View.INVISIBLE) {
                brightnessHider.showAndScheduleHide();
            } else {
                brightnessHider.scheduleHide();
            }
            this.focusAtTouch(event);
            this.hideToolPanel(false);
        }
    }

    @Override
    public void onFinished(boolean ready) {
        // Receives whether the camera opened. Every shutter, ratio and switch action checks this
        // value.
        this.cameraReady = ready;
    }

    @Override
    public void onError(Throwable error) {
        // The error may arrive on any thread, so the toast and finish are posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(this.getApplicationContext(), "open camera error", Toast.LENGTH_SHORT).show();
            this.finish();
        });
    }

    @Override
    public void onItemProgress(int progress) {
        if (!skipProgressHint) {
            this.showHint(String.valueOf(progress));
        } else {
            skipProgressHint = false;
        }
    }

    /**
     * Passes the touch point and the preview view size to RenderController.setViewport; the
     * coordinates are in preview view pixels.
     */
    protected void focusAtTouch(MotionEvent event) {
        RenderController.getInstance().setViewport((int) event.getX(), (int) event.getY(),
                this.cameraPreview.getWidth(), this.cameraPreview.getHeight());
    }

    /**
     * Both a shutter release during recording and the 10 s cap in progressRunnable end recording
     * through here.
     */
    public void onCaptureFinished() {
        this.recordStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logFlurryEvent("A_CameraEvent", "oncreate");
        // requestWindowFeature must run before setContentView, and all view lookups in initViews
        // need the content view to be set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(null);
        this.setContentView(R.layout.activity_makeupcamera_best);
        GlobalData.screenSize = new float[]{ScreenInfoUtil.getScreenWidth(this.getApplicationContext()),
                ScreenInfoUtil.getScreenHeight(this.getApplicationContext())};
        this.faceInfoManager = FaceInfoManager.getInstance();
        // Controllers and the render pipeline start before initViews, and the activity registers
        // itself as the filter and frame callback so captured frames arrive in onFrame.
        startCameraThread();
        createBrightnessHider();
        RenderController.getInstance().start2(this);
        RenderController.getInstance().setFilter(this);
        RenderController.getInstance().setFrameCallback(this);
        initViews();
        // An IMAGE_CAPTURE launch records the target URI from the "output" extra, which is the key
        // the standard capture intent uses for its output location.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("android.media.action.IMAGE_CAPTURE")) {
                this.imageCaptureIntent = true;
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    this.outputUri = (Uri) extras.getParcelable("output");
                }
            } else {
                this.imageCaptureIntent = false;
            }
        } else {
            this.imageCaptureIntent = false;
        }
        // Face mesh buffers are set up before initCameraModules and applyMakeupFromTheme add
        // face-based filters to the chain.
        FaceMeshBuffers.init();
        initCameraModules();
        applyMakeupFromTheme();
    }

    @Override
    protected void onDestroy() {
        Log.e("lucaw", "CameraActivity onDestroy");
        // Clears the static recording callback and releases the shutter sound if it was ever
        // created.
        RecordingState.activeCallback = null;
        if (this.shutterSound != null) {
            this.shutterSound.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Key code 4 is the back key. A running countdown is cancelled first, then an open panel
        // is closed, and only otherwise does the camera exit; the back key is always consumed.
        if (code == 4) {
            if (this.countdownRunning && this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownRunning = false;
                this.captureButton.setEnabled(true);
                this.hideDisableClickView();
            } else if (this.filterPanelShown || this.makeupPanelShown || this.stickerPanelShown) {
                this.hideToolPanel(false);
            } else {
                this.exitCamera();
            }

            return true;
        } else {
            return super.onKeyDown(code, event);
        }
    }

    @Override
    protected void onPause() {
        Log.e("lucaw", "onPause   start");
        // An active recording's rendering is stopped when the activity pauses.
        if (this.recording) {
            Log.e("lucaw", "onPause   stopRecording");
            RenderThreadManager.getInstance().stopRendering();
        }

        if (this.cameraReady) {
            Log.e("lucaw", "onPause   stopPreview");
            RenderController.getInstance().resumePreview();
        }

        if (circleTimer != null) {
            this.circleTimer.stop();
        }

        if (this.pendingFrames != null) {
            this.pendingFrames.clear();
        }

        if (this.filterTypes != null) {
            this.filterTypes.clear();
        }

        if (this.filterFlags != null) {
            this.filterFlags.clear();
        }

        // The preview surface is hidden on pause and shown again in onResume.
        RenderController.getInstance().restart();
        RenderController.getInstance().requestSnapshot();
        this.cameraPreview.setVisibility(View.GONE);
        super.onPause();
        // Only a finishing activity releases the sticker controller, detaches and stops the
        // RenderController, and tears down the filter chain in destroyCamera.
        if (this.isFinishing()) {
            Log.e("lucaw", "onPause   isFinishing");
            if (this.stickerController != null) {
                this.stickerController.releaseResources();
            }

            RenderController.getInstance().drawFrame();
            RenderController.getInstance().setFrameCallback(null);
            RenderController.getInstance().stop();
            this.destroyCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logFlurryEvent("A_CameraEvent", "onresume");
        Log.e("lucaw", "CameraActivity onResume");
        this.cameraPreview.setVisibility(View.VISIBLE);
        // The preview starts before settings are reloaded, and resetCameraState runs before
        // loadCameraConfig so the aspect ratio comes back as 16:9.
        RenderController.getInstance().startPreview();
        this.resetCameraState();
        String memoryLog = "camera resume total1:" + Runtime.getRuntime().totalMemory();
        this.loadSettings();
        // A full-screen 4:3 preview is rebuilt on resume using screen height × 3/4 rounded down to
        // an even width, the same sizing as switchToFullScale.
        if (this.scaleMode == 0 && CameraConfig.isFourThreePreview()) {
            this.previewHeight = ScreenInfoUtil.getScreenHeight(this);
            int width = (int) (this.previewHeight * 3.0F / 4.0F);
            this.previewWidth = width;
            if (width % 2 != 0) {
                this.previewWidth = width - 1;
            }

            this.previewLayout = (RelativeLayout) this.findViewById(R.id.ly_main);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.previewLayout.getLayoutParams();
            lp.height = this.previewHeight;
            lp.width = this.previewWidth;
            this.previewLayout.setLayoutParams(lp);
            this.applyFrameShape(this.frameShape);
        }

        this.topCollageCount = 0;
        this.resetPreviewState();
        this.loadCameraConfig();
        boolean firstLaunch = this.isFirstLaunch();
        CameraConfig.setPhotoUri(null);
        this.resultBitmap = null;
        this.sharpness = CameraConfig.getSharpness();
        if (Camera.getNumberOfCameras() < 2) {
            Camera.getCameraInfo(0, new Camera.CameraInfo());
        } else {
            Camera.CameraInfo frontInfo = new Camera.CameraInfo();
            Camera.CameraInfo backInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(1, frontInfo);
            Camera.getCameraInfo(0, backInfo);
        }

        // First-run prompt: a Chinese or default image placed just above the bottom quarter of the
        // screen, and hidden after 3.5 s through message 26471.
        if (PreferenceUtil.get(this, "camera_sticker", "isFirst_prompt") == null) {
            PreferenceUtil.put(this.getApplicationContext(), "camera_sticker", "isFirst_prompt", "yes");
            ImageView promptView = (ImageView) this.findViewById(R.id.prompt_msg_id);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) promptView.getLayoutParams();
            Bitmap promptBitmap;
            if (this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                promptBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.prompt_msg_ch);
            } else {
                promptBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.prompt_msg);
            }

            promptView.setImageBitmap(promptBitmap);
            // The bottom edge of the prompt lands 5 dp above the line three quarters of the way
            // down the screen.
            lp.topMargin = ScreenInfoUtil.getScreenHeight(this.getApplicationContext()) * 3 / 4 - promptBitmap.getHeight()
                    - ScreenInfoUtil.dip2px(this.getApplicationContext(), 5.0F);
            promptView.setVisibility(View.VISIBLE);
            this.messageHandler.postDelayed(() -> messageHandler.sendEmptyMessage(26471), 3500L);
        }

        if (this.captureButton != null) {
            this.captureButton.setEnabled(true);
        }

        if (firstLaunch) {
            this.showFilterNextHint();
        }

        // The camera that opens is CameraManager's (the front one at first); the flash icon and the
        // switch read the facing from CameraConfig.
        CameraConfig.setFrontCamera(CameraManager.isFrontCamera());
        // Icons are refreshed after CameraConfig has been given the current camera facing, so the
        // flash icon matches the camera that is open.
        this.refreshToolIcons();
        this.hideDisableClickView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the 800 ms start thread. It starts the render thread, points it at a new DCIM file,
     * and sets the recording size from scaleMode: 720x1280 for full screen, 540x720 for 4:3 and
     * 540x540 for square.
     */
    public void startVideoRecording() {
        RenderThreadManager.getInstance().startRenderThread();
        File file = this.createVideoFile();
        this.videoFile = file;
        if (file != null) {
            this.videoPath = file.getPath();
        }

        RenderThreadManager.getInstance().setFilterPath(this.videoPath);
        RenderThreadManager.getInstance().setEnabled(true);
        RenderThreadManager.getInstance().setEnabledFlag(false);
        switch (this.scaleMode) {
            case 0:
                RenderThreadManager.getInstance().setFrameData(720, 1280, this.recordListener);
                break;
            case 1:
                RenderThreadManager.getInstance().setFrameData(540, 720, this.recordListener);
                break;
            case 2:
                RenderThreadManager.getInstance().setFrameData(540, 540, this.recordListener);
                break;
            default:
                break;
        }
    }

    // Horizontal swipes cycle through the colour filters.
    @Override
    public void onSwipe(MotionEvent event, boolean previous) {
        long now = System.currentTimeMillis();
        // Accepts at most one swipe per 500 ms, and ignores swipes that start over an open panel.
        if (now - this.lastPressTime > 500L) {
            this.lastPressTime = now;
            if (event.getY() > (float) (this.screenHeight - this.toolbarHeight)
                    && (this.filterPanelShown || makeupPanelShown || this.stickerPanelShown)) {
                return;
            }

            List<FilterColorManagerNew.ColorFilterItem> list = FilterColorManagerNew.getInstance(this.getApplicationContext()).getFilterList();
            // Steps the index with wrap-around. For example, with 20 filters a forward swipe at 19
            // goes to 0, and a backward swipe at 0 goes to 19.
            if (!previous) {
                if (this.filterIndex == list.size() - 1) {
                    this.filterIndex = 0;
                } else {
                    ++this.filterIndex;
                }
            } else if (this.filterIndex == 0) {
                this.filterIndex = list.size() - 1;
            } else {
                --this.filterIndex;
            }

            this.showHint(list.get(this.filterIndex).getName());
            if (this.filterSelectController == null) {
                this.filterSelectController = new FilterSelectController(this, this);
                this.filterSelectController.start();
            }

            // Shows the filter name first, then applies the filter through FilterSelectController,
            // which is created on first use.
            this.filterSelectController.applyEffect(true, this.filterIndex);
        }
    }

    /**
     * Shows the sticker panel with the shared StickerController. Unlike the other panels it slides
     * up after the icon animations, and it is kept when hidden instead of being released.
     */
    public void showStickerPanel() {
        logFlurryEvent("A_CameraEvent", "gif_sticker");
        CameraStatsReporter.appendPath(this, "sticker", false);
        this.stickerPanelShown = true;
        this.bottomToolbar.removeAllViews();
        this.stickerView = new StickerBottomView(this, this.stickerBarHeight);
        this.stickerView.setStickerController(this.stickerController);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.stickerView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.stickerBarHeight);
            lp.gravity = Gravity.BOTTOM;
        }

        if (this.bottomToolbar.indexOfChild(this.stickerView) < 0) {
            this.bottomTool.setBackgroundResource(R.drawable.bg_camera_tools_new_view_none_bg);
            this.bottomToolbar.addView(this.stickerView, lp);
        }

        if (!this.toolsVisible) {
            this.toolbarContainer.setVisibility(View.VISIBLE);
            this.animateViewScale(this.makeupIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.filterIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.stickerIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateViewScale(this.beautyIcon, 1.0F, 0.9F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset), this.animDuration);
            this.animateSlideView(this.stickerView, (float) this.stickerBarHeight, 0.0F, this.animDuration);
            this.animateBottomBar(1.0F, 0.6F, 0.0F, ScreenInfoUtil.dip2px(this, this.barOffset));
            this.captureButton.setmNormalColor(ContextCompat.getColor(this, R.color.color_beauty_seekbar_stroke));
            this.captureButton.setmSecondColor(ContextCompat.getColor(this, R.color.save_progress_bg));
            this.toolsVisible = true;
        }

        this.stickerIcon.setColorFilter(Color.rgb(240, 32, 170));
        this.filterIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.makeupIcon.setColorFilter(Color.rgb(153, 153, 153));
        this.beautyIcon.setColorFilter(Color.rgb(153, 153, 153));
    }

    /**
     * Slides the view vertically. When a slide ends that goes down from 0, the filter and makeup
     * views that are still set are released and nulled, and toolsVisible is cleared.
     */
    protected void animateSlideView(final View view, final float fromY, final float toY, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{fromY, toY});
        animator.setDuration((long) duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (beautyFilterView != null && toY > 0.0F && fromY == 0.0F) {
                    beautyFilterView.releaseManagers();
                    beautyFilterView = null;
                    toolsVisible = false;
                }

                if (makeupFilterView != null && toY > 0.0F && fromY == 0.0F) {
                    makeupFilterView.release();
                    makeupFilterView = null;
                    toolsVisible = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("lucaw", "surfaceChanged width:" + width + "  height:" + height);
        if (holder.getSurface().isValid()) {
            RenderController.getInstance().resizeSurface(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder.getSurface().isValid()) {
            Log.e("lucaw",
                    "CameraActivity surfaceCreated(SurfaceHolder holder)  thread:" + Thread.currentThread().getName()
                    + " id:" + Thread.currentThread().getId());
            RenderController.getInstance().restart();
            RenderController.getInstance().setSurface(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away, the renderer is asked to draw a frame.
        Log.e("RenderHandler", "surface destroy");
        RenderController.getInstance().drawFrame();
    }

    /**
     * Compares canonical paths, which resolves links and "..", and requires a separator after the
     * data directory so a sibling such as "dataDirX" does not count as inside. If either path
     * cannot be resolved it returns true, so the caller skips writing.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(this.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Hides the panel area and releases any filter or makeup view; the sticker view is only
     * removed from the toolbar.
     */
    protected void clearPanels() {
        this.toolbarContainer.setVisibility(View.INVISIBLE);
        this.bottomToolbar.removeAllViews();
        if (this.beautyFilterView != null) {
            this.beautyFilterView.releaseManagers();
            this.beautyFilterView = null;
        }

        if (this.makeupFilterView != null) {
            this.makeupFilterView.release();
            this.makeupFilterView = null;
        }
    }

    /**
     * Forwards the pinch zoom factor to RenderController.zoomBy unchanged.
     */
    @Override
    public void onZoom(double scale) {
        RenderController.getInstance().zoomBy(scale);
    }

    private void resetPreviewState() {
    }

    @Override
    public void onPreviewStarted() {
    }

    public Class getSettingActivity() {
        return null;
    }

    public Class getImageShareActivity() {
        return null;
    }

    public Class getVideoShareActivity() {
        return null;
    }

    /**
     * The name is used as the key both when saving a capture and when loading it back for an
     * IMAGE_CAPTURE result, so the two must match.
     */
    public String getOriginalImageName() {
        return "camera_ori_img";
    }

    public Class getShareActivity() {
        return null;
    }

    public Class getVideoPreviewActivity() {
        return null;
    }

    public void openAlbum() {
    }

    @Override
    public void onCompareStateChanged(boolean pressed) {
    }

    @Override
    public void onExpandStateChanged(boolean expanded) {
    }

    // Hides the brightness seekbar three seconds after the last interaction.
    public class BrightnessHider {
        /**
         * Hides through a message to HideHandler. Each call removes the pending runnable before
         * posting it again, so the seekbar disappears three seconds after the last interaction.
         */
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                BrightnessHider.this.hideHandler.obtainMessage(1).sendToTarget();
            }
        };
        /**
         * Built when BrightnessHider is constructed in onCreate, so it runs on the main thread's
         * looper.
         */
        private final HideHandler hideHandler = new HideHandler();

        public void scheduleHide() {
            this.hideHandler.removeCallbacks(this.hideRunnable);
            this.hideHandler.postDelayed(this.hideRunnable, 3000L);
        }

        /**
         * Makes the seekbar visible only if it is currently INVISIBLE, then restarts the same
         * three-second hide.
         */
        public void showAndScheduleHide() {
            this.hideHandler.removeCallbacks(this.hideRunnable);
            if (CameraActivity.this.brightnessSeekbar != null
                    && CameraActivity.this.brightnessSeekbar.getVisibility() == View.INVISIBLE) {
                CameraActivity.this.brightnessSeekbar.setVisibility(View.VISIBLE);
            }

            this.hideHandler.postDelayed(this.hideRunnable, 3000L);
        }

        @SuppressLint("HandlerLeak")
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Message 1 is the only one acted on, and it hides the seekbar only if the seekbar
                // still exists.
                if (message.what == 1 && CameraActivity.this.brightnessSeekbar != null) {
                    CameraActivity.this.brightnessSeekbar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /*
     * 256 fps text, 4112 fps handler retry, 14720 unsupported size, 22616 next collage segment,
     * 24929 save failed, 25186 saved, 25957 recording started, 26214 recording stopped,
     * 26471 hide first-run prompt, 26728 take picture.
     */
    private static class MessageHandler extends Handler {
        /**
         * Holds the activity weakly, so delayed messages do not keep a finished activity alive;
         * messages that arrive after it has been collected are dropped.
         */
        private final WeakReference<CameraActivity> activityRef;

        MessageHandler(CameraActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message message) {
            CameraActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 256:
                        activity.fpsText.setText("fps = " + ((Float) message.obj).floatValue());
                        break;
                    // Keeps retrying every second, passing the handler in obj to startRendering,
                    // until the renderer reports that it is rendering, then drops any queued
                    // retries.
                    case 4112:
                        if (!RenderController.getInstance().isRendering()) {
                            RenderController.getInstance().startRendering((Handler) message.obj);
                            this.sendMessageDelayed(activity.messageHandler.obtainMessage(4112, message.obj), 1000L);
                        } else {
                            this.removeMessages(4112);
                        }
                        break;
                    case 14720:
                        Toast.makeText(activity, R.string.no_fitsize_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 22616:
                        // Prepares the next collage segment: adjusts the ratio, shows the frame
                        // overlay for segment captureCount + 1, then waits for a manual shot or
                        // starts the 2 or 4 second circle timer.
                        activity.updateBorderScale();
                        activity.setFrameViewBackground(activity.borderInfo.getStyleId(), activity.captureCount + 1);
                        float interval = activity.sharpness;
                        if (interval == 0.0F) {
                            activity.switchButton.setEnabled(true);
                            activity.captureButton.setEnabled(true);
                        } else if (interval == 2.0F) {
                            activity.circleTimer.start(2.0F);
                        } else if (interval == 4.0F) {
                            activity.circleTimer.start(4.0F);
                        }
                        break;
                    case 24929:
                        // On a failed save, closes the dialog, releases the composed bitmap, shows
                        // a toast and unblocks the screen.
                        activity.dismissProcessDialog();
                        activity.recycleBitmap(activity.resultBitmap);
                        Toast.makeText(activity.getApplication(), "Saved Failure", Toast.LENGTH_LONG).show();
                        activity.hideDisableClickView();
                        break;
                    case 25186:
                        String memoryLog = "total:" + Runtime.getRuntime().totalMemory() + " NativeAlloc:"
                                + Debug.getNativeHeapAllocatedSize() / 1024L;
                        activity.filterTypes.clear();
                        activity.filterFlags.clear();
                        // A normal launch opens the share screen with the time stamp settings and
                        // ratio. A collage of more than one shot reports pic_ratio 1.0, and a
                        // single shot reports its aspectRatio.
                        if (!activity.imageCaptureIntent) {
                            activity.dismissProcessDialog();
                            Intent shareIntent = new Intent(activity, activity.getShareActivity());
                            shareIntent.putExtra("time_state", activity.timeStampPref);
                            shareIntent.putExtra("time_format", activity.timeFormatPref);
                            shareIntent.putExtra("ShareActivity", activity.getImageShareActivity().getName());
                            shareIntent.putExtra("videoradio", CameraConfig.isFourThreePreview() ? 2 : activity.scaleMode);
                            if (activity.captureCount > 1) {
                                shareIntent.putExtra("pic_ratio", 1.0F);
                            } else {
                                shareIntent.putExtra("pic_ratio", activity.aspectRatio);
                            }

                            CameraStatsReporter.appendPath(activity, "photo", true);
                            CameraStatsReporter.reportSettings(activity);
                            CameraActivity.logFlurryEvent("A_CameraMakeup_Save_Scale", activity.scaleLabel);
                            if (CameraConfig.isFrontCamera()) {
                                CameraActivity.logFlurryEvent("A_CameraEvent", "front_save");
                            } else {
                                CameraActivity.logFlurryEvent("A_CameraEvent", "background_save");
                            }

                            CameraActivity.logFlurryEvent("A_CameraMakeup_Save_VideoPhoto", "photo");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(shareIntent);
                        } else {
                            // For an IMAGE_CAPTURE launch the saved image is loaded back. It is
                            // written as JPEG 90 to the given output path only if that path
                            // resolves and lies outside the app's data directory, and RESULT_OK is
                            // set with the caller's URI.
                            Bitmap savedBitmap = BitmapStore.loadBitmap(activity.getApplicationContext(),
                                    activity.getOriginalImageName());
                            if (activity.outputUri != null) {
                                String outputPath = UriPathUtils.getPathFromUri(activity.getApplicationContext(), activity.outputUri);
                                File outputFile = outputPath == null ? null : new File(outputPath);
                                if (outputFile != null && !activity.isInAppDataDir(outputFile)) {
                                    if (outputFile.exists()) {
                                        outputFile.delete();
                                    }

                                    try {
                                        FileOutputStream out = new FileOutputStream(outputFile);
                                        savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                        out.flush();
                                        out.close();
                                        Intent result = new Intent();
                                        result.setData(activity.outputUri);
                                        activity.setResult(RESULT_OK, result);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Without an output URI, the image goes to a temporary file on
                                // /sdcard and its file URI is returned.
                                File tempFile = activity.saveBitmapToSdcard("makeup_temp_pic.jpg", savedBitmap);
                                if (tempFile != null) {
                                    Uri uri = Uri.fromFile(tempFile);
                                    Intent result = new Intent();
                                    result.setData(uri);
                                    activity.setResult(RESULT_OK, result);
                                }
                            }

                            activity.dismissProcessDialog();
                            activity.finish();
                        }

                        activity.finish();
                        break;
                    case 25957:
                        // Recording started: the ring switches to video, an open panel closes with
                        // the shutter left at 1.2 or the shutter grows to 1.4, and the tool
                        // buttons are locked.
                        activity.captureButton.setVideo(true);
                        if (activity.toolsVisible) {
                            activity.hideToolPanel(true);
                        } else {
                            activity.animateBottomBar(1.0F, 1.4F, 0.0F, 0.0F);
                        }

                        activity.disableToolButtons();
                        break;
                    case 26214:
                        // Recording ended: the shutter shrinks from 1.4 back to 1.0 and the tool
                        // buttons are unlocked.
                        activity.captureButton.setVideo(false);
                        activity.animateBottomBar(1.4F, 1.0F, 0.0F, 0.0F);
                        activity.enableToolButtons();
                        break;
                    case 26471:
                        activity.findViewById(R.id.prompt_msg_id).setVisibility(View.GONE);
                        break;
                    case 26728:
                        // Takes the picture on the main thread after flashOffRunnable's 500 ms
                        // torch delay, the same way a plain shutter release does.
                        activity.lightView.setVisibility(View.VISIBLE);
                        activity.lightView.startFlash();
                        RenderController.getInstance().stopPreview();
                        break;
                    default:
                        break;
                }

                super.handleMessage(message);
            }
        }
    }

    private class VignetteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Toggles the flag and icon and stores the setting. In collage mode the live chain is
            // left alone and onFrame applies the vignette to the composed picture.
            if (CameraActivity.this.vignetteEnabled) {
                CameraActivity.this.vignetteIcon.setImageBitmap(CameraActivity.this.vignetteOffBitmap);
                CameraActivity.this.vignetteEnabled = false;
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "vignette_close");
            } else {
                CameraActivity.this.vignetteIcon.setImageBitmap(CameraActivity.this.vignetteOnBitmap);
                CameraActivity.this.vignetteEnabled = true;
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "vignette_open");
            }

            CameraConfig.setVignetteEnabled(CameraActivity.this.vignetteEnabled);
            if (!CameraActivity.this.multiSegmentMode) {
                if (CameraActivity.this.vignetteEnabled) {
                    VignetteFilter vignetteFilter = new VignetteFilter();
                    FilterChainManager.InstanceHolder.getInstance().updateFilter(vignetteFilter);
                } else {
                    FilterChainManager.InstanceHolder.getInstance().extractFilter(VignetteFilter.class);
                }

                RenderManager.getInstance().reloadFilterChain();
            }
        }
    }

    private class GridClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Flips the grid setting, the overlay visibility and the icon together, and logs the
            // new state.
            if (!CameraConfig.isGridEnabled()) {
                CameraActivity.this.gridView.setVisibility(View.VISIBLE);
                CameraActivity.this.gridIcon.setImageBitmap(CameraActivity.this.gridOnBitmap);
                CameraConfig.setGridEnabled(true);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "grid_open");
            } else {
                CameraActivity.this.gridView.setVisibility(View.INVISIBLE);
                CameraActivity.this.gridIcon.setImageBitmap(CameraActivity.this.gridOffBitmap);
                CameraConfig.setGridEnabled(false);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "grid_close");
            }
        }
    }

    // Front camera toggles a full-brightness screen; back camera cycles off, flash on and torch.
    private class FlashClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The front camera is detected here by camera id 1. Its light toggles full screen
            // brightness and is stored as the front light mode.
            if (CameraManager.getCameraId() == 1) {
                if (CameraActivity.this.frontLightOn) {
                    CameraActivity.this.flashIcon.setImageBitmap(CameraActivity.this.lightOffBitmap);
                    CameraActivity.this.setScreenBrightness(false);
                    CameraActivity.this.frontLightOn = false;
                    CameraConfig.setFrontLightMode(CameraConfig.CameraFlashType.FRONT_LIGHT_CLOSE);
                    CameraActivity.logFlurryEvent("A_CameraMore_Click", "Flashlight_Closed");
                } else {
                    CameraActivity.this.flashIcon.setImageBitmap(CameraActivity.this.lightOnBitmap);
                    CameraActivity.this.setScreenBrightness(true);
                    CameraActivity.this.frontLightOn = true;
                    CameraConfig.setFrontLightMode(CameraConfig.CameraFlashType.FRONT_LIGHT_OPEN);
                    CameraActivity.logFlurryEvent("A_CameraMore_Click", "Flashlight_Open");
                }
            } else {
                // Without flash support the tap does nothing and no hint is shown.
                if (!CameraManager.isFlashSupported()) {
                    return;
                }

                CameraActivity.this.hintView.setTextSize(50.0F);
                // Back-camera cycle: torch goes to off, off goes to open (flash only at capture),
                // and open goes to torch (continuous light). For example, three taps starting from
                // off pass through open and torch and end at off.
                if (CameraActivity.this.flashOn) {
                    CameraActivity.this.effectName = "off";
                    CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.flash_light_off), 500, 1000);
                    CameraActivity.this.flashIcon.setImageBitmap(CameraActivity.this.flashOffBitmap);
                    CameraActivity.this.flashOn = false;
                    CameraActivity.this.flashOffStep = true;
                    RenderController.getInstance().setEffect(CameraActivity.this.effectName);
                    CameraConfig.setFlashMode(CameraConfig.CameraFlashType.FLASH_MODE_OFF);
                    CameraActivity.logFlurryEvent("A_CameraMore_Click", "Flashlight_Closed");
                } else if (CameraActivity.this.flashOffStep) {
                    CameraActivity.this.torchEnabled = true;
                    CameraActivity.this.effectName = "torch";
                    CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.flash_light_on), 500, 1000);
                    CameraActivity.this.flashIcon.setImageBitmap(CameraActivity.this.flashOpenBitmap);
                    CameraActivity.this.flashOffStep = false;
                    CameraActivity.this.flashOpenStep = true;
                    CameraConfig.setFlashMode(CameraConfig.CameraFlashType.FLASH_MODE_OPEN);
                    CameraActivity.logFlurryEvent("A_CameraMore_Click", "Flashlight_Open");
                } else if (CameraActivity.this.flashOpenStep) {
                    CameraActivity.this.torchEnabled = false;
                    CameraActivity.this.effectName = "torch";
                    CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.flash_light_torch), 500, 1000);
                    CameraActivity.this.flashIcon.setImageBitmap(CameraActivity.this.flashTorchBitmap);
                    CameraActivity.this.flashOpenStep = false;
                    CameraActivity.this.flashOn = true;
                    RenderController.getInstance().setEffect(CameraActivity.this.effectName);
                    CameraConfig.setFlashMode(CameraConfig.CameraFlashType.FLASH_MODE_TORCH);
                }

                CameraActivity.this.hintView.show();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Logs the back tap and leaves through exitCamera, the same as the back key when
            // nothing else is open.
            CameraActivity.logFlurryEvent("A_CameraEvent", "back");
            CameraActivity.this.exitCamera();
        }
    }

    private class FilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.this.showFilterPanel();
        }
    }

    private class BeautyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.this.showBeautyPanel();
        }
    }

    private class MakeupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.this.showMakeupPanel();
        }
    }

    private class StickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.this.showStickerPanel();
        }
    }

    private class TouchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Toggles between touch-shoot and touch-focus and stores the choice in CameraConfig's
            // sticker flag, which updateTouchIcon reads back on resume.
            if (CameraActivity.this.touchShootMode) {
                CameraActivity.this.touchFocusMode = true;
                CameraActivity.this.touchShootMode = false;
                CameraConfig.setStickerEnabled(false);
                CameraActivity.this.touchIcon.setImageBitmap(CameraActivity.this.tapOffBitmap);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "touch_close");
            } else {
                CameraActivity.this.touchFocusMode = false;
                CameraActivity.this.touchShootMode = true;
                CameraConfig.setStickerEnabled(true);
                CameraActivity.this.touchIcon.setImageBitmap(CameraActivity.this.tapOnBitmap);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "touch_open");
            }
        }
    }

    private class TimerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.this.hintView.setTextSize(24.0F);
            // Cycles the timer 0, 3, 5, 7, back to 0 and stores it in CameraConfig. The off step
            // reuses the flash_light_off text for its hint.
            if (CameraActivity.this.timerSeconds == 0) {
                CameraActivity.this.timerSeconds = 3;
                CameraActivity.this.timerIcon.setImageBitmap(CameraActivity.this.countdown3Bitmap);
                CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.countdown) + " 3S", 500, 1000);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "Timer_3");
            } else if (CameraActivity.this.timerSeconds == 3) {
                CameraActivity.this.timerSeconds = 5;
                CameraActivity.this.timerIcon.setImageBitmap(CameraActivity.this.countdown5Bitmap);
                CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.countdown) + " 5S", 500, 1000);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "Timer_5");
            } else if (CameraActivity.this.timerSeconds == 5) {
                CameraActivity.this.timerSeconds = 7;
                CameraActivity.this.timerIcon.setImageBitmap(CameraActivity.this.countdown7Bitmap);
                CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.countdown) + " 7S", 500, 1000);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "Timer_7");
            } else if (CameraActivity.this.timerSeconds == 7) {
                CameraActivity.this.timerSeconds = 0;
                CameraActivity.this.timerIcon.setImageBitmap(CameraActivity.this.countdownOffBitmap);
                CameraActivity.this.hintView.showText(CameraActivity.this.getString(R.string.flash_light_off), 500, 1000);
                CameraActivity.logFlurryEvent("A_CameraMore_Click", "Timer_off");
            }

            CameraConfig.setCountdown(CameraActivity.this.timerSeconds);
            CameraActivity.this.hintView.show();
        }
    }

    private class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CameraActivity.logFlurryEvent("A_CameraMore_Click", "setting");
            // Opens whatever activity class getSettingActivity returns.
            Intent intent = new Intent(CameraActivity.this, CameraActivity.this.getSettingActivity());
            CameraActivity.this.startActivity(intent);
        }
    }

    private class SwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ignored until the camera has opened. It restarts the preview, flips the stored
            // camera facing, and refreshes the flash icon for the new camera.
            if (!CameraActivity.this.cameraReady) {
                return;
            }
            CameraActivity.logFlurryEvent("A_CameraEvent", "switch");
            if (CameraActivity.this.cameraPreview != null) {
                RenderController.getInstance().restartPreview();
                // Sets full brightness only when the front light is on and the camera is switching
                // from back to front. For example, from the back camera with frontLightOn true
                // this passes true; from the front camera it passes false and system brightness
                // returns.
                CameraActivity.this.setScreenBrightness(CameraActivity.this.frontLightOn && !CameraConfig.isFrontCamera());
                if (CameraConfig.isFrontCamera()) {
                    CameraConfig.setFrontCamera(false);
                    CameraActivity.logFlurryEvent("A_CameraSwitch_Click", "switch_background");
                } else {
                    CameraConfig.setFrontCamera(true);
                    CameraActivity.logFlurryEvent("A_CameraSwitch_Click", "switch_front");
                }

                CameraActivity.this.updateFlashIcon();
            }
        }
    }
}
