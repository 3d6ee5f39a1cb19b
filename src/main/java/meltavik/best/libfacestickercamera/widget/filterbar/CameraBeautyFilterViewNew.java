/*
 * Bottom panel for beauty adjustments with two horizontal lists, one of colour filters and one of
 * face-shape and skin items, driving one SeekBar and one TwoWaysSeekBar. Clicking an item sets the
 * static currentFunType, shows the matching slider and loads its stored level. Slider callbacks
 * then pass the value to the colour, face-shape or smoothing controller chosen by currentFunType,
 * and report it as a string through OnBeautyFilterEventListener. progressReady together with
 * CameraActivity.skipProgressHint keeps programmatic slider moves out of those reports.
 * setProcessors must be called before any slider moves reach a controller, and the listener must
 * be set before any report is made.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.controller.BeautyFilterController;
import meltavik.best.libfacestickercamera.controller.FilterSelectController;
import meltavik.best.libfacestickercamera.controller.SkinSmoothController;
import meltavik.best.libfacestickercamera.data.BlushDefaults;
import meltavik.best.libfacestickercamera.data.CameraMakeupStatus;
import meltavik.best.libfacestickercamera.data.CameraMakeupStatus.BeautyFilterStatus.FunType;
import meltavik.best.libfacestickercamera.data.CheekDefaults;
import meltavik.best.libfacestickercamera.data.JawDefaults;
import meltavik.best.libfacestickercamera.data.ShrinkDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaultsV;
import meltavik.best.libfacestickercamera.preview.CameraActivity;
import meltavik.best.libfacestickercamera.tools.CameraStatsReporter;

import com.bramerel.editor.makeup.master.libbeautycommon.view.TwoWaysSeekBar;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.util.PreferenceUtil;

public class CameraBeautyFilterViewNew extends FrameLayout {
    /**
     * Static, so it outlives any one instance: initViews reads it before setting it, and a new
     * panel picks its layout from whatever type an earlier panel or restoreLastFun left here.
     */
    public static FunType currentFunType;//当前选中的Type

    private OnBeautyFilterEventListener eventListener;
    private RecyclerView colorRecycler;
    private RecyclerView beautyRecycler;
    private FilterColorManager colorManager;
    private FilterBeautyManager beautyManager;
    /**
     * twoWaySeekBar serves only SHORTCHIN; seekBar serves every other slider type and the colour
     * filters.
     */
    private TwoWaysSeekBar twoWaySeekBar;
    private SeekBar seekBar;
    private BeautyFilterAdapter beautyAdapter;
    private FilterSelectController colorProcessor;
    private BeautyFilterController faceShapeProcessor;
    private SkinSmoothController smoothProcessor;
    private int barHeight = 150;  //默认底部工具 bar 高度

    private boolean progressReady = false; //用于跳过初始化时触发的 onProgressChanged


    public CameraBeautyFilterViewNew(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CameraBeautyFilterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * barHeight is set after super() and before initViews, so ly_container uses it; the other
     * constructors keep 150.
     */
    public CameraBeautyFilterViewNew(Context context, int barHeight) {
        super(context);
        this.barHeight = barHeight;
        initViews(context);
    }


    public CameraBeautyFilterViewNew(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On the first panel currentFunType is still null, so view_beauty_filter is used;
        // view_beauty_mfilter is used only when the colour filter type was left selected.
        if (currentFunType == FunType.COLORFILTER) {
            layoutInflater.inflate(R.layout.view_beauty_mfilter, this, true);
        } else {
            layoutInflater.inflate(R.layout.view_beauty_filter, this, true);
        }
        //首次进入时显示颜色滤镜入口的New标识
        if (PreferenceUtil.get(context.getApplicationContext(), "camera_redpoint", "colorfilter_hint") == null) {
            // Storing the key before showing the hint makes every later inflation, in any
            // instance, take the GONE branch while the stored value remains.
            PreferenceUtil.put(context.getApplicationContext(), "camera_redpoint", "colorfilter_hint", "yes");
            findViewById(R.id.colorFilterNewHint).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.colorFilterNewHint).setVisibility(GONE);
        }

        seekBar = findViewById(R.id.beauty_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A value is reported only when both guards allow it. Setting progress from code
            // clears progressReady first, so that callback is swallowed and re-arms the flag.
            // skipProgressHint is a shared one-shot flag cleared after every callback. The processor
            // below is applied either way.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                //初始化或切换功能时设置进度不回调监听
                if (progressReady && !CameraActivity.skipProgressHint) {
                    // Example: a drag to 40 with both guards open sends "40"; the same value set
                    // from code right after an item click is swallowed instead.
                    eventListener.onParamChanged(String.valueOf(progress));
                } else {
                    progressReady = true;
                }
                CameraActivity.skipProgressHint = false;

                // Returning here avoids the NullPointerException that a switch on a null enum
                // would throw.
                if (currentFunType == null) return;
                // BEAUTYRESET and SHORTCHIN have no case, so this slider changes nothing while
                // they are active; SHORTCHIN is driven by the two-way bar instead.
                switch (currentFunType) {
                    case SMOOTH:
                        smoothProcessor.applyIntensity(false, progress);
                        beautyAdapter.refreshLockState();
                        break;
                    case COLORFILTER:
                        colorProcessor.applyIntensity(false, progress);
                        break;
                    case NOSEWING:
                    case SLIMFACE:
                    case ENLARGEEYE:
                        faceShapeProcessor.applyIntensity(false, progress);
                        beautyAdapter.refreshLockState();
                        break;
                }
            }
        });

        twoWaySeekBar = (TwoWaysSeekBar) findViewById(R.id.twoway_beauty_seekbar);
        twoWaySeekBar.setOnSeekBarChangeListener(new TwoWaysSeekBar.OnTwoWaysSeekBarChangeListener() {
            @Override
            public void onProgressChanged(TwoWaysSeekBar twoWaysSeekBar, double progressValue) {
                String s = "progress 2:" + progressValue;

                // Reads the static once into a local, so the null check and the comparison see the
                // same value.
                FunType funType = currentFunType;
                if (funType == null) return;
                if (funType == FunType.SHORTCHIN) {
                    String s3 = "progress 3:" + progressValue;

                    // The value is halved before the cast and then negated: 60.0 gives 30 then
                    // -30, and the report below sends 30; -61.0 gives (int) -30.5 = -30, then 30,
                    // and sends -30. The controller still gets the full, unhalved value.
                    int tempB = (int) (progressValue * 0.5) * -1;  //它是逆向渐变，需要取负值
                    String s2 = "resultProgress 0:" + tempB;
                    // The same two-guard rule as the plain SeekBar, so the first callback after a
                    // SHORTCHIN click is swallowed and re-arms reporting.
                    if (progressReady && !CameraActivity.skipProgressHint) {
                        eventListener.onParamChanged(String.valueOf(-tempB));
                    } else {
                        progressReady = true;
                    }
                    CameraActivity.skipProgressHint = false;
                    // Applied whether or not the value was reported, like the plain slider.
                    faceShapeProcessor.applyIntensity(false, (int) progressValue);
                    beautyAdapter.refreshLockState();
                }
            }

            @Override
            public void onStopTrackingTouch() {

            }

            @Override
            public void onStartTrackingTouch() {

            }
        });

        // Only the container's height is overridden; the rest of the layout params come from the
        // inflated XML.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.ly_container).getLayoutParams();
        lp.height = barHeight;

        colorRecycler = findViewById(R.id.colorfilter_recyclerview);
        colorManager = new FilterColorManager(context);
        FilterColorAdapter colorAdapter = new FilterColorAdapter(context, colorManager
                .filterList, -1, false);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        ((SimpleItemAnimator) colorRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Colour item clicks do not change currentFunType; they only pick the filter and its
        // intensity.
        colorAdapter.setOnItemClickListener((view, position, item) -> {
            if (item.getType() == FilterColorManager.CameraFilterType.NO_FILTER) {   //选中 NO_FILTER 时隐藏进度条
                seekBar.setVisibility(INVISIBLE);
            } else {
                seekBar.setVisibility(VISIBLE);
                // Cleared before setProgress so the synchronous callback does not report the
                // stored level as a user change, though that callback still applies the level to
                // the colour controller when currentFunType is COLORFILTER.
                progressReady = false;
                seekBar.setProgress(BlushDefaults.blushLevel);    //设置进度时跳过参数变化监听
            }
            eventListener.onParamChanged(item.getName());   //通知切换滤镜
            colorProcessor.applyEffect(true, position);

            // Position 0 is logged as -1 and any other position as itself, e.g. position 3 logs
            // camera_filter(3).
            int flurryIndex = position;
            if (position == 0) {
                flurryIndex = -1;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("A_CameraFilter_Click", "camera_filter(" + flurryIndex + ")");
            com.flurry.android.FlurryAgent.logEvent("A_CameraFilter_Click", hashMap);
        });
        colorAdapter.setSelectedPosition(BlushDefaults.blushIndex);    //恢复上次选中的滤镜

        beautyRecycler = findViewById(R.id.beautyfilter_recyclerview);
        beautyManager = new FilterBeautyManager(context);
        beautyAdapter = new BeautyFilterAdapter(context, beautyManager
                .filterList, -1, false);
        beautyRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager beautyLayoutManager = new LinearLayoutManager(context);
        beautyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        beautyRecycler.setLayoutManager(beautyLayoutManager);
        beautyRecycler.setAdapter(beautyAdapter);
        ((SimpleItemAnimator) beautyRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);
        beautyAdapter
                .setOnItemClickListener((view, position, item) -> {
                    // Both guards are closed before any setProgress below, so the level loaded for
                    // the chosen item reaches its controller through the callback but is not
                    // reported.
                    progressReady = false;
                    CameraActivity.skipProgressHint = true;
                    switch (item.getType()) {
                        // Every type, RESET and SMOOTH included, is saved at the end, so
                        // restoreLastFun brings back the type of the highlighted row.
                        case RESET:
                            // Reset clears both the face-shape and the smoothing controllers and
                            // hides both sliders, so no level is loaded.
                            currentFunType = FunType.BEAUTYRESET;
                            faceShapeProcessor.reset();
                            smoothProcessor.reset();
                            seekBar.setVisibility(INVISIBLE);
                            twoWaySeekBar.setVisibility(INVISIBLE);
                            twoWaySeekBar.setEnabled(false);
                            reportBeautyClick("reset");
                            break;
                        // Smoothing reads its level from ShrinkDefaults.faceShrink and, unlike the
                        // face-shape cases, does not call setFunType.
                        case SMOOTH:
                            currentFunType = FunType.SMOOTH;
                            twoWaySeekBar.setVisibility(INVISIBLE);
                            seekBar.setVisibility(VISIBLE);
                            seekBar.setProgress(ShrinkDefaults.faceShrink);
                            reportBeautyClick("smooth");
                            break;
                        case NOSEWING:
                            currentFunType = FunType.NOSEWING;
                            faceShapeProcessor.setFunType(currentFunType);
                            twoWaySeekBar.setVisibility(INVISIBLE);
                            seekBar.setVisibility(VISIBLE);
                            seekBar.setProgress(CheekDefaults.cheekLevel);
                            reportBeautyClick("NoseWing");
                            break;
                        case SHORTCHIN:
                            currentFunType = FunType.SHORTCHIN;
                            faceShapeProcessor.setFunType(currentFunType);
                            // In this class the two-way bar is disabled only on reset and enabled
                            // only here.
                            twoWaySeekBar.setVisibility(VISIBLE);
                            twoWaySeekBar.setEnabled(true);
                            seekBar.setVisibility(INVISIBLE);
                            twoWaySeekBar.setProgress(ZeroDefaultsV.vLevel);
                            reportBeautyClick("Chin");
                            break;
                        case SLIMFACE:
                            currentFunType = FunType.SLIMFACE;
                            faceShapeProcessor.setFunType(currentFunType);
                            twoWaySeekBar.setVisibility(INVISIBLE);
                            seekBar.setVisibility(VISIBLE);
                            seekBar.setProgress(JawDefaults.jawLevel);
                            reportBeautyClick("slimFace");
                            break;
                        case ENLARGEEYE:
                            currentFunType = FunType.ENLARGEEYE;
                            faceShapeProcessor.setFunType(currentFunType);
                            twoWaySeekBar.setVisibility(INVISIBLE);
                            seekBar.setVisibility(VISIBLE);
                            seekBar.setProgress(ZeroDefaults.zeroLevel);
                            reportBeautyClick("EnlargeEyes");
                            break;
                        default:
                            break;
                    }
                    // For every type but SHORTCHIN the guards are reopened here, which also covers
                    // a setProgress that left the value unchanged and so fired no callback; for
                    // SHORTCHIN they stay closed for the two-way bar's callback to consume.
                    if (currentFunType != FunType.SHORTCHIN) {
                        progressReady = true;
                        CameraActivity.skipProgressHint = false;
                    }
                    CameraMakeupStatus.BeautyFilterStatus.currentFunType = currentFunType; //保存选中的美型类型
                });
        beautyAdapter.setSelectedPosition(CameraMakeupStatus.BeautyFilterStatus.filterIndex);    //恢复上次选中的美型项
        // With nothing selected before, the panel starts in reset state; for a saved colour filter
        // type the colour list and its indicator line replace the beauty list.
        if (currentFunType == null) {
            currentFunType = FunType.BEAUTYRESET;
        } else if (currentFunType == FunType.COLORFILTER) {
            colorRecycler.setVisibility(View.VISIBLE);
            beautyRecycler.setVisibility(View.GONE);
            findViewById(R.id.bt_line1).setVisibility(View.GONE);
            findViewById(R.id.bt_line2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the label to Flurry under A_CameraBeauty_Click and appends the same label to the
     * CameraStatsReporter path.
     */
    private void reportBeautyClick(String str) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("A_CameraBeauty_Click", str);
        com.flurry.android.FlurryAgent.logEvent("A_CameraBeauty_Click", hashMap);
        CameraStatsReporter.appendPath(getContext(), str, false);
    }

    //还原一级菜单记录的美型参数状态
    private void restoreSliders() {
        // Both guards are closed and left closed: the next slider callback, usually the one fired
        // by a setProgress below, is swallowed and reopens them.
        CameraActivity.skipProgressHint = true;
        progressReady = false;
        //美型
        int filterIndex = CameraMakeupStatus.BeautyFilterStatus.filterIndex;
        // A stored filterIndex of -1 or a null type restores no beauty slider.
        if (filterIndex != -1 && currentFunType != null) {
            switch (currentFunType) {
                case SMOOTH:
                    seekBar.setVisibility(VISIBLE);
                    seekBar.setProgress(ShrinkDefaults.faceShrink);
                    twoWaySeekBar.setVisibility(INVISIBLE);
                    break;
                case NOSEWING:
                    seekBar.setVisibility(VISIBLE);
                    seekBar.setProgress(CheekDefaults.cheekLevel);
                    twoWaySeekBar.setVisibility(INVISIBLE);
                    break;
                case SHORTCHIN:
                    seekBar.setVisibility(INVISIBLE);
                    twoWaySeekBar.setVisibility(VISIBLE);
                    twoWaySeekBar.setProgress(ZeroDefaultsV.vLevel);
                    break;
                case SLIMFACE:
                    seekBar.setVisibility(VISIBLE);
                    seekBar.setProgress(JawDefaults.jawLevel);
                    twoWaySeekBar.setVisibility(INVISIBLE);
                    break;
                case ENLARGEEYE:
                    seekBar.setVisibility(VISIBLE);
                    seekBar.setProgress(ZeroDefaults.zeroLevel);
                    twoWaySeekBar.setVisibility(INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        //滤镜
        int colorIndex = BlushDefaults.blushIndex;
        // The colour slider is restored only when colour filtering is the active type and a filter
        // index is stored.
        if (colorIndex != -1) {
            if (currentFunType == FunType.COLORFILTER) {
                seekBar.setVisibility(VISIBLE);
                seekBar.setProgress(BlushDefaults.blushLevel);
                twoWaySeekBar.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The slider callbacks dereference these three fields without null checks, so this must run
     * before any slider moves under a type that uses them.
     */
    public void setProcessors(FilterSelectController colorProcessor, BeautyFilterController faceShapeProcessor, SkinSmoothController smoothProcessor) {
        this.colorProcessor = colorProcessor;
        this.faceShapeProcessor = faceShapeProcessor;
        this.smoothProcessor = smoothProcessor;
        //等布局完成后再恢复进度条状态
        twoWaySeekBar.post(this::restoreSliders);
    }

    /**
     * Only clears the fields; nothing in this class reads the managers after initViews has built
     * the adapters from them.
     */
    public void releaseManagers() {
        if (colorManager != null) {
            colorManager = null;
        }
        if (beautyManager != null) {
            beautyManager = null;
        }
    }

    public void restoreLastFun() {
        currentFunType = CameraMakeupStatus.BeautyFilterStatus.currentFunType;  //还原上一次选中的Type和菜单以及进度条状态
        // Always switches to the beauty list and its line indicator, whatever type is restored;
        // only the sliders follow the type.
        colorRecycler.setVisibility(View.GONE);
        beautyRecycler.setVisibility(View.VISIBLE);
        findViewById(R.id.bt_line1).setVisibility(View.VISIBLE);
        findViewById(R.id.bt_line2).setVisibility(View.GONE);
        restoreSliders();
        // Reported each time the panel is reopened through this method.
        CameraStatsReporter.reportEvent("camera_filter_fun", "camera_beautify");
    }

    /**
     * The listener is called without a null check by every slider callback that passes the guards
     * and by every colour item click.
     */
    public void setOnBeautyFilterEventListener(OnBeautyFilterEventListener listener) {
        this.eventListener = listener;
    }

    public interface OnBeautyFilterEventListener {
        public void onParamChanged(String name);  //传滤镜名或进度值
    }
}
