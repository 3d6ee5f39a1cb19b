/*
 * Hosts a title bar of makeup categories above a content area and swaps the content when a
 * category is clicked. Most makeup categories build a new option view and a new controller on
 * every click, wire the view to the controller, start the controller as a Lifecycle and replace
 * whatever ly_makeupcontent held. The beauty category instead creates one
 * CameraBeautyFilterViewNew and three controllers once, keeps them, and calls restoreLastFun each
 * time it is shown. setBeautyViewImp and setOnBeautyFilterEventListener must be called before the
 * first click, because their values are handed over only when views and controllers are created.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.controller.BeautyFilterController;
import meltavik.best.libfacestickercamera.controller.BrowController;
import meltavik.best.libfacestickercamera.controller.ContourController;
import meltavik.best.libfacestickercamera.controller.EffectController;
import meltavik.best.libfacestickercamera.controller.EyeController;
import meltavik.best.libfacestickercamera.controller.FaceShapeController;
import meltavik.best.libfacestickercamera.controller.FilterSelectController;
import meltavik.best.libfacestickercamera.controller.HairController;
import meltavik.best.libfacestickercamera.controller.MakeupController;
import meltavik.best.libfacestickercamera.controller.SkinSmoothController;
import meltavik.best.libfacestickercamera.controller.SkinToneController;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.tools.CameraStatsReporter;
import meltavik.best.libfacestickercamera.view.AbsCameraBottomBarView;
import meltavik.best.libfacestickercamera.view.CameraChangeBlushView;
import meltavik.best.libfacestickercamera.view.CameraChangeBrowView;
import meltavik.best.libfacestickercamera.view.CameraChangeEyeContactView;
import meltavik.best.libfacestickercamera.view.CameraChangeEyeLashView;
import meltavik.best.libfacestickercamera.view.CameraChangeEyeLineView;
import meltavik.best.libfacestickercamera.view.CameraChangeEyeShadowView;
import meltavik.best.libfacestickercamera.view.CameraChangeLipView;
import meltavik.best.libfacestickercamera.view.CameraChangeThemeView;
import meltavik.best.libfacestickercamera.view.CameraMakeUpTitleBarView;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.Lifecycle;

import java.util.HashMap;
import java.util.Map;

public class CameraMakeupFilterView extends FrameLayout implements
        AbsCameraBottomBarView.OnBottomItemClickListener {
    private Context context;
    private FilterColorManager colorManager;
    private FilterBeautyManager beautyManager;
    /**
     * Created once and kept; showContent re-adds the same instance on each beauty click.
     */
    private CameraBeautyFilterViewNew beautyView;
    private FrameLayout contentLayout;
    /**
     * The three beauty controllers are created lazily by showBeauty and shared with beautyView
     * through setProcessors.
     */
    private FilterSelectController colorProcessor;
    private BeautyFilterController faceShapeProcessor;
    private SkinSmoothController smoothProcessor;
    /**
     * Handed to each controller only in its constructor.
     */
    private ThumbActionListener beautyViewImp;
    /**
     * Copied into the beauty view only when showBeauty creates it; changing it afterwards leaves
     * that view's listener unchanged.
     */
    private CameraBeautyFilterViewNew.OnBeautyFilterEventListener beautyEventListener;
    /**
     * Chosen per instance only by the three-argument constructor; the other constructors keep
     * true, so setDefaultFunView opens the theme category.
     */
    private boolean showThemeFirst = true;
    /**
     * Passed to the beauty panel's constructor, which writes it into that panel's container
     * height.
     */
    private int beautyBarHeight = 150;

    public CameraMakeupFilterView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CameraMakeupFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * These fields are assigned after super() and after the field initializers, so initView sees
     * the passed values.
     */
    public CameraMakeupFilterView(Context context, int beautyBarHeight, boolean showThemeFirst) {
        super(context);
        this.beautyBarHeight = beautyBarHeight;
        this.showThemeFirst = showThemeFirst;
        initView(context);
    }


    public CameraMakeupFilterView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The single entry point for the makeup categories; it starts the controller and shows its
     * view.
     */
    private void attachTask(Lifecycle lifecycle, View showView) {   //showView[美型参数展示，化妆效果参数展示]
        startTask(lifecycle, showView);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_makeup_filter, this, true);

        this.context = context;
        contentLayout = findViewById(R.id.ly_makeupcontent);

        // This view receives the title bar's item clicks through onItemClick.
        CameraMakeUpTitleBarView titleBar = findViewById(R.id.camera_makeup_titlebar);
        titleBar.setOnBottomBarListener(this);

        // With showThemeFirst false the title bar is hidden, though a selected position is still
        // set on it.
        if (!showThemeFirst) {
            titleBar.setVisibility(GONE);
            titleBar.setSelectedPos(0);
        } else {
            titleBar.setSelectedPos(1);
        }
    }

    private void showBlush() {   //腮红
        CameraChangeBlushView blushView = new CameraChangeBlushView(context);   //装载腮红的布局
        EffectController blushProcessor = new EffectController(context, beautyViewImp);    //应用腮红效果的处理器
        blushView.setCallback(blushProcessor);   //为腮红布局设置处理器
        attachTask(blushProcessor, blushView);   //启动处理器并显示腮红布局

    }

    private void showBrow() {   //眉毛
        CameraChangeBrowView browView = new CameraChangeBrowView(context);
        BrowController browProcessor = new BrowController(context, beautyViewImp);
        browView.setCallback(browProcessor);
        attachTask(browProcessor, browView);
    }

    private void showEyeContact() {   //美瞳
        CameraChangeEyeContactView contactView = new CameraChangeEyeContactView(context);
        SkinToneController contactProcessor = new SkinToneController(context, beautyViewImp); //美瞳处理器
        contactView.setCallback(contactProcessor);
        attachTask(contactProcessor, contactView);
    }

    private void showEyeLash() {  //假睫毛
        CameraChangeEyeLashView eyeLashView = new CameraChangeEyeLashView(context);
        FaceShapeController eyeLashProcessor = new FaceShapeController(context, beautyViewImp);
        eyeLashView.setCallback(eyeLashProcessor);
        attachTask(eyeLashProcessor, eyeLashView);
    }

    private void showEyeLine() {   //眼线
        CameraChangeEyeLineView eyeLineView = new CameraChangeEyeLineView(context);
        EyeController eyeLineProcessor = new EyeController(context, beautyViewImp);
        eyeLineView.setCallback(eyeLineProcessor);
        attachTask(eyeLineProcessor, eyeLineView);
    }

    private void showEyelid() {
    }

    private void showEyeShadow() {
        CameraChangeEyeShadowView eyeShadowView = new CameraChangeEyeShadowView(context);
        ContourController contourPorcessor = new ContourController(context, beautyViewImp);
        eyeShadowView.setCallback(contourPorcessor);
        attachTask(contourPorcessor, eyeShadowView);
    }

    private void showTheme() {
        CameraChangeThemeView themeView = new CameraChangeThemeView(context);
        MakeupController themeProcessor = new MakeupController(context, beautyViewImp);
        themeView.setCallback(themeProcessor);
        attachTask(themeProcessor, themeView);
    }

    /**
     * Runs once per panel, since onItemClick calls it only while beautyView is null; the null
     * checks below keep an existing controller rather than starting a second one.
     */
    private void showBeauty() {
        beautyView = new CameraBeautyFilterViewNew(getContext(), beautyBarHeight);
        beautyView.setOnBeautyFilterEventListener(beautyEventListener);
        if (colorProcessor == null) {
            colorProcessor = new FilterSelectController(getContext(), beautyViewImp);
            colorProcessor.start();
        }
        if (faceShapeProcessor == null) {
            faceShapeProcessor = new BeautyFilterController(getContext(), beautyViewImp);
            faceShapeProcessor.start();

            // The filter chain is rebuilt only when the face-shape controller is first created and
            // started.
            RenderManager.getInstance().reloadFilterChain();     //重建滤镜链
        }
        if (smoothProcessor == null) {
            smoothProcessor = new SkinSmoothController(getContext(), beautyViewImp);
            smoothProcessor.start();
        }
        // Called after all three controllers exist; setProcessors posts restoreSliders, which then
        // runs after the restoreLastFun call made by onItemClick.
        beautyView.setProcessors(colorProcessor, faceShapeProcessor, smoothProcessor);
    }

    private void showLip() {   //口红
        CameraChangeLipView lipView = new CameraChangeLipView(context);
        HairController lipProcessor = new HairController(context, beautyViewImp);
        lipView.setCallback(lipProcessor);
        attachTask(lipProcessor, lipView);
    }

    private void startTask(Lifecycle lifecycleHandler, View showView) {   //启动处理器，并显示showView(美型参数展示,化妆效果参数展示)
        lifecycleHandler.start();
        showContent(showView);
    }

    /**
     * Logs the category label to Flurry under A_CameraMakeup_Click and appends it to the
     * CameraStatsReporter path.
     */
    private void reportMakeupClick(String type) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("A_CameraMakeup_Click", type);
        com.flurry.android.FlurryAgent.logEvent("A_CameraMakeup_Click", hashMap);
        CameraStatsReporter.appendPath(getContext(), type, false);
    }

    /**
     * Removing all children first keeps at most one category view in the content area; a null view
     * just empties it.
     */
    private void showContent(View view) {//统一将化妆效果参数展示布局添加到当前的Layout并显示[移除之前显示的布局]
        contentLayout.removeAllViews();
        if (view != null) {
            contentLayout.addView(view);
        }
    }

    public void onDismiss() {
    }

    @Override
    public void onItemClick(final View view, int position) {
        int id = view.getId();
        if (view.getTag(id) == null) {
            view.setTag(id, Boolean.FALSE);
        }
        // The beauty category is not logged through reportMakeupClick; restoreLastFun reports its
        // own event instead.
        if (id == R.id.btn_beauty) {
            if (beautyView == null) {
                showBeauty();
            }
            // Runs on every beauty click, so the slider and list state are rebuilt from the stored
            // type each time the panel is shown.
            beautyView.restoreLastFun();   //还原上一次选中的 FunType
            showContent(beautyView);
        } else if (id == R.id.btn_change_theme) {
            // Each makeup click builds a fresh view and controller, even when the same category is
            // clicked again; the earlier controller gets no further call from this class.
            showTheme();
            reportMakeupClick("Theme");
        } else if (id == R.id.btn_smear_lipstick) {
            showLip();
            reportMakeupClick("LipColor");
        } else if (id == R.id.btn_eyelash) {
            showEyeLash();
            reportMakeupClick("Eyelashes");
        } else if (id == R.id.btn_eyeline) {
            showEyeLine();
            reportMakeupClick("Eyeliner");
        } else if (id == R.id.btn_eyelid) {
            showEyelid();
            reportMakeupClick("Eyelid");
        } else if (id == R.id.btn_blush) {
            showBlush();
            reportMakeupClick("Blush");
        } else if (id == R.id.btn_eyeshadow) {
            showEyeShadow();
            reportMakeupClick("EyeShadow");
        } else if (id == R.id.btn_brow) {
            showBrow();
            reportMakeupClick("EyeBrows");
        } else if (id == R.id.btn_eyecontact) {
            showEyeContact();
            reportMakeupClick("EyeColor");
        }
    }

    /**
     * Builds the colour-filter and beauty lists that release() drops again.
     */
    public void loadData() {
        // Each call replaces the previous lists with new ones.
        colorManager = new FilterColorManager(context);
        beautyManager = new FilterBeautyManager(context);
    }

    //释放过滤器的缓存数据
    public void release() {
        // The beauty view builds and keeps its own pair of managers, which this does not touch.
        if (colorManager != null) {
            colorManager = null;
        }
        if (beautyManager != null) {
            beautyManager = null;
        }
    }

    /**
     * Must be set before the first category is shown, because controllers receive it only when
     * constructed.
     */
    public void setBeautyViewImp(ThumbActionListener listenerImp) {   //设置回调代理方法
        this.beautyViewImp = listenerImp;
    }

    /**
     * Opens the default category through the normal click path and marks its button selected, so
     * setBeautyViewImp and the beauty listener should already be set.
     */
    public void setDefaultFunView() {               //根据 showThemeFirst 选中默认功能
        if (showThemeFirst) {
            onItemClick(findViewById(R.id.btn_change_theme), 0);
            findViewById(R.id.btn_change_theme).setSelected(true);
        } else {
            onItemClick(findViewById(R.id.btn_beauty), 0);
            findViewById(R.id.btn_beauty).setSelected(true);
        }
    }

    public void setOnBeautyFilterEventListener(CameraBeautyFilterViewNew.OnBeautyFilterEventListener evtnListener) {
        beautyEventListener = evtnListener;
    }

    public void setOnBeautyFilterEventListener() {
    }
}
