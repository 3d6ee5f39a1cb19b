/*
 * Runs the makeup editor screen. It loads a source bitmap into the static slots of BmpData and
 * finds the face landmarks. It can also fit a template of face points to eye and mouth markers
 * that the user places by hand. It then opens one bottom-bar panel at a time, each built from a
 * view and a controller. Filter panels first render every filter the group orders before theirs
 * into the PreviewSession base bitmap, then start their controller. That controller's filter
 * changes come back through the BeautyEditListener and SessionListener callbacks to redraw
 * mFilterView. Saving renders the sticker view to a PNG and opens the share screen, with ad views
 * gating some steps; releaseResources clears the shared static state.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.face.process.listener.MakeupResultListener;
import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.gesture.listener.Touchable;
import com.bramerel.editor.makeup.control.ImageController;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.beauty.base.process.BitmapSaveHelper;
import com.bramerel.editor.makeup.face.process.BitmapSaver;
import com.bramerel.editor.makeup.face.process.BitmapUtils;
import com.bramerel.editor.makeup.face.process.FaceRegionProcessor;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.BrowFilter;
import com.bramerel.editor.makeup.filter2.EyeContactFilter;
import com.bramerel.editor.makeup.filter2.EyelashFilter;
import com.bramerel.editor.makeup.filter2.EyelidWarpFilter;
import com.bramerel.editor.makeup.filter2.EyelineMakeupFilter;
import com.bramerel.editor.makeup.filter2.EyeshadowFilter;
import com.bramerel.editor.makeup.filter2.FaceRatioFilter;
import com.bramerel.editor.makeup.filter2.FoundationFilter;
import com.bramerel.editor.makeup.filter2.HairColorFilter;
import com.bramerel.editor.makeup.filter2.LipstickFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.PouchRemoveFilter;
import com.bramerel.editor.makeup.filter2.SkinColorFilter;
import com.bramerel.editor.makeup.filter2.SmoothFilter;
import com.bramerel.editor.makeup.filter2.StereoFaceFilter;
import com.bramerel.editor.makeup.provider.EarringMaterial;
import com.bramerel.editor.makeup.provider.EyewearMaterial;
import com.bramerel.editor.makeup.provider.HatMaterials;
import com.bramerel.editor.makeup.provider.NecklaceMaterials;
import com.bramerel.editor.makeup.presenter.BlushPresenter;
import com.bramerel.editor.makeup.presenter.BrowMakeupController;
import com.bramerel.editor.makeup.presenter.EarringMakeup;
import com.bramerel.editor.makeup.presenter.EyeContactController;
import com.bramerel.editor.makeup.presenter.EyelashController;
import com.bramerel.editor.makeup.presenter.EyelidController;
import com.bramerel.editor.makeup.presenter.EyelineController;
import com.bramerel.editor.makeup.presenter.EyeshadowController;
import com.bramerel.editor.makeup.presenter.EyewearMakeup;
import com.bramerel.editor.makeup.presenter.FaceEffectPresenter;
import com.bramerel.editor.makeup.presenter.FaceSmoothPresenter;
import com.bramerel.editor.makeup.presenter.FilterRenderPresenter;
import com.bramerel.editor.makeup.presenter.FoundationMakeup;
import com.bramerel.editor.makeup.presenter.HairPresenter;
import com.bramerel.editor.makeup.presenter.HatMakeup;
import com.bramerel.editor.makeup.presenter.LipstickMakeup;
import com.bramerel.editor.makeup.presenter.MakeupFilterController;
import com.bramerel.editor.makeup.presenter.NecklaceMakeup;
import com.bramerel.editor.makeup.presenter.OneKeyFairMakeup;
import com.bramerel.editor.makeup.presenter.StereoFacePresenter;
import com.bramerel.editor.makeup.presenter.TeethWhiteningController;
import com.bramerel.editor.makeup.presenter.ToneMakeup;
import com.bramerel.editor.makeup.presenter.WigMakeup;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.stats.LaunchHintHelper;
import com.bramerel.editor.makeup.stats.MakeupStatsReporter;
import com.bramerel.editor.makeup.stats.SkinColorSampler;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceModelStore;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FacePointDetector;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;
import com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen.PreviewSession;
import com.bramerel.editor.makeup.master.libbeautycommon.view.AbsBottomBarView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyStickerView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.OneKeyFairLoadingView;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowOriData;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeBlushView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeBrowView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeEyeContactView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeEyeLashView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeEyeLidView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeEyeLineView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeEyeShadowView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeHairColorView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeProgressView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeThemeView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeWigView;
import com.bramerel.editor.makeup.master.libmakeup.view.MakeUpBottomBarView;
import com.bramerel.editor.makeup.master.libmakeup.view.MessageHintView;
import com.bramerel.editor.makeup.master.libmakeup.view.MultiplyFaceChoseView;
import com.bramerel.editor.makeup.master.libmakeup.view.OneKeyFairView;
import com.bramerel.editor.makeup.master.libmakeup.view.SelectStickerView;
import com.bramerel.editor.makeup.master.libmakeup.view.SmearFoundationView;
import com.bramerel.editor.makeup.master.libmakeup.view.SmearLipstickView;
import com.bramerel.editor.makeup.master.libmakeup.view.StereoFaceView;
import com.bramerel.editor.makeup.master.libmakeup.view.TrimPointView;
import com.bramerel.editor.makeup.master.libmakeup.view.TrimSmearView;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.makeuppro.ad.AdMobInterstitial;
import com.bramerel.editor.makeup.master.makeuppro.ad.viewBackAdNative;
import com.bramerel.editor.makeup.master.makeuppro.ad.viewDownloadAdNative;
import com.bramerel.editor.makeup.master.makeuppro.ad.viewSaveAdNative;
import com.bramerel.editor.makeup.master.makeuppro.purchase.PurchaseAgent40;
import com.bramerel.editor.makeup.master.makeuppro.view.IconImageView;
import com.bramerel.editor.makeup.master.makeuppro.view.LoadingView;
import com.bramerel.editor.makeup.master.makeuppro.view.TouchPointView;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.bitmap.output.save.SaveDIR;
import org.obvivex.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.io.BitmapStore;
import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * The class implements the bottom bar, click, edit, render-session and touch-marker listener
 * interfaces, so every UI and render callback lands on this one instance. Cross-callback state
 * therefore lives in the fields below and in the BmpData and MakeupStatus statics.
 */
@SuppressWarnings("deprecation")
public class MakeUpActivity extends AppCompatActivity
        implements
        AbsBottomBarView.OnBottomBarListener,
        View.OnClickListener,
        BeautyEditListener, PreviewSession.SessionListener, TouchPointView.TouchPointListener {

    /**
     * Request code that openShareActivity starts the share screen with. onActivityResult finishes
     * this screen only when that screen returns RESULT_OK under this code.
     */
    private final static int REQUEST_CODE_FINISH = 0;
    /**
     * Static flag. It is set true by the Runnable that detectFaces posts just before showing the
     * first loading dialog. It is set false by onDismiss and onDestroy.
     */
    public static boolean loadingShowing = false;
    /**
     * Assigned at the end of onCreate, which happens only when a source bitmap was loaded, because
     * onCreate returns early otherwise. releaseResources sets it back to null.
     */
    public static MakeUpActivity instance;
    /**
     * Overlay host: detectFaces adds the multi-face chooser here and showMessageHint adds hint
     * views here.
     */
    private FrameLayout loadingContainer;
    private View bottomBarContainer;
    private MakeUpBottomBarView bottomBarView;
    /**
     * A single fine-tune button shared by all panels. Each panel replaces its click listener
     * through bindTrimButton or bindSmearTrimButton, and onLoadingChanged toggles whether it is
     * visible.
     */
    private View trimButton;

    /**
     * New-item badge. It is made visible on the first launch recorded by LaunchHintHelper and
     * hidden the first time the wig panel opens. While it is visible, the one-key loading
     * animation scrolls the bar to the wig button.
     */
    private View hairStyleNewFlag;

    private PurchaseAgent40 mPurchaseAgnet;
    private View topBtnContainer;
    private ViewGroup bottomMakeupContainer, bottomTrimContainer;
    /**
     * Shows the current preview bitmap plus sticker layers. onRenderFinished, onBitmapPreview and
     * the compare button replace its bitmap.
     */
    private BeautyStickerView mFilterView;
    /**
     * Offscreen renderer. It holds the base bitmap set through onBitmapSaved and the filter set
     * through onFilterApplied. Its output returns through onRenderFinished.
     */
    private PreviewSession renderer;
    /**
     * Landmarks of the main face. They come from detection, the multi-face chooser or the
     * hand-placed markers. Most panel methods reload them from FaceModelStore when the field is
     * null or empty.
     */
    private FacePoints facePoints;
    private ImageView contrastButton;
    private ViewGroup touchPointLayer;
    /**
     * Draggable markers for the manual face fit. Their centers are read when the confirm button is
     * pressed.
     */
    private TouchPointView mouthPoint, leftEyePoint, rightEyePoint;
    private IconImageView iconView;
    private ViewGroup iconRoot;
    private View touchBottomView;
    private View touchPointTips;
    /**
     * Together with isCameraBmpFallback, this decides where leaving goes. The screen simply
     * finishes only when it was opened from the camera and the in-memory camera bitmap was used;
     * every other case opens the photo selector.
     */
    private boolean isFromCameraPreview = false;
    /**
     * True when the camera path found no in-memory bitmap and loaded the cached camera_ori_img
     * instead.
     */
    private boolean isCameraBmpFallback = false;
    /**
     * savedUri, savedPath and savedWidth are written together in onSaved. shareSavedImage requires
     * all three to be set, with a width above zero.
     */
    private Uri savedUri;
    private String savedPath;
    private int savedWidth = 0;
    /**
     * Cleared at the start of each save and set true only in onSaved. The back dialog's confirm
     * button logs exit statistics only while this is false.
     */
    private boolean isSaved = false;
    private boolean isSaveInProgress = false;
    private Dialog loadingDialog;

    /**
     * Dismissed and cleared by openShareActivity whenever the share screen opens.
     */
    private Dialog pendingDialog;
    private AdMobInterstitial downloadInterstitialAd;
    private AdMobInterstitial extraInterstitialAd;

    //AD
    private AdMobInterstitial exitInterstitialAd;
    Dialog backDialog;
    private viewBackAdNative backAdView;
    private viewSaveAdNative saveAdView;
    private viewDownloadAdNative downloadAdView;
    private viewDownloadAdNative extraDownloadAdView;

    /**
     * Template landmarks as normalized x,y pairs: even indexes are x and odd indexes are y,
     * grouped into blank-line blocks. transformFacePoints fits each pair to the three user markers
     * and returns an array of the same length, which becomes the FacePoints of a manual face.
     */
    private final double[] faceTemplatePoints = new double[]{
            0.23342222, 0.4607561,
            0.23533243, 0.49506515,
            0.23867089, 0.5298265,
            0.24375387, 0.5647687,
            0.25089762, 0.5996201,
            0.2604184, 0.6341092,
            0.27263245, 0.66796446,
            0.28671005, 0.7014441,
            0.30341858, 0.7335709,
            0.3225302, 0.7644074,
            0.3438171, 0.7940162,
            0.36705154, 0.8224596,
            0.393013, 0.84848905,
            0.42067054, 0.8736735,
            0.45198002, 0.8950933,
            0.48889726, 0.9098289,
            0.533378, 0.91496086,
            0.58396935, 0.9120825,
            0.6246411, 0.89765036,
            0.6581445, 0.8753845,
            0.6872302, 0.8490049,
            0.71464956, 0.8222316,
            0.7389452, 0.7932287,
            0.7606364, 0.76274425,
            0.7796393, 0.7308832,
            0.7958702, 0.69775045,
            0.8092451, 0.6634509,
            0.8206247, 0.6285564,
            0.82969105, 0.59331363,
            0.83620745, 0.55773115,
            0.8399369, 0.52181697,
            0.8406425, 0.48557964,
            0.8380874, 0.44902736,

            0.24889922, 0.4349572,
            0.28117788, 0.39003178,
            0.3373594, 0.37327802,
            0.39922315, 0.38170695,
            0.44835487, 0.40453807,

            0.56596726, 0.40614474,
            0.61687475, 0.38143176,
            0.68331176, 0.3710702,
            0.74747413, 0.383205,
            0.79239285, 0.42431062,

            0.514308, 0.48205173,
            0.5123468, 0.5323924,
            0.51038563, 0.5827331,
            0.50842446, 0.63307375,
            0.4655666, 0.6654253,
            0.48926872, 0.6701868,
            0.51671153, 0.67517674,
            0.5474022, 0.66883445,
            0.57564056, 0.6632277,

            0.30998555, 0.48806265,
            0.33564946, 0.47144377,
            0.40990674, 0.47587028,
            0.43907845, 0.49967825,
            0.40528187, 0.5060044,
            0.3351067, 0.5030355,

            0.594076, 0.49809715,
            0.62049776, 0.47376052,
            0.69241166, 0.46695065,
            0.72031295, 0.48352438,
            0.69451034, 0.49640206,
            0.6268042, 0.501925,

            0.291828, 0.41847742,
            0.33920813, 0.4113915,
            0.39104995, 0.41566363,
            0.44181633, 0.4317034,
            0.5753068, 0.43384287,
            0.6285492, 0.4160544,
            0.6852739, 0.40917754,
            0.7399979, 0.41312578,

            0.3717763, 0.46609545,
            0.36876586, 0.50975794,
            0.37706247, 0.48518744,
            0.65618604, 0.46225935,
            0.66195476, 0.5033407,
            0.65548956, 0.47876254,

            0.4728322, 0.5010046,
            0.5624134, 0.49678126,
            0.46047354, 0.6068926,
            0.58032304, 0.6027483,
            0.4456051, 0.651369,
            0.60142654, 0.6471429,

            0.43267265, 0.76623905,
            0.45928165, 0.743854,
            0.4950211, 0.72932106,
            0.52041537, 0.7346047,
            0.54576916, 0.7284504,
            0.5888147, 0.74228144,
            0.62629235, 0.7634558,
            0.6025401, 0.7905272,
            0.56940114, 0.81131345,
            0.52474934, 0.8196992,
            0.48262104, 0.8126008,
            0.4527815, 0.7927448,
            0.44611773, 0.7663567,
            0.4764878, 0.76047635,
            0.52189, 0.7604621,
            0.57298213, 0.7595972,
            0.61069447, 0.76399094,
            0.57437724, 0.76915514,
            0.5227232, 0.77358466,
            0.47642165, 0.7703929,

            0.37706247, 0.48518744,
            0.65548956, 0.47876254

    };
    /**
     * Chosen on each save. When true, onSaved does not open the share screen (the save ad's back
     * button does that), and onProgress forwards save progress to saveAdView.
     */
    private boolean isSaveAdMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_up);

        logEvent("oncreate");

        Intent intent = getIntent();
        // 获取Intent实例
        if (intent == null) {
            // 结束当前界面
            finish();
        }

        // Load source bitmap

        isFromCameraPreview = intent.getBooleanExtra("isFromCameraPreview", false);

        // Without a camera bitmap in memory, fall back to the cached camera_ori_img
        Bitmap srcBitmap;
        // Camera entry prefers the in-memory camera bitmap and falls back to the cached image,
        // recording that fallback. Any other entry also tries the in-memory bitmap first, then
        // decodes the intent's data URI.
        if (isFromCameraPreview) {
            srcBitmap = BmpData.sCameraBmp;
            if (srcBitmap == null) {
                isCameraBmpFallback = true;
                srcBitmap = BitmapStore.loadBitmap(this, "camera_ori_img");
            }
        } else {
            srcBitmap = BmpData.sCameraBmp;
            if (srcBitmap == null) {
                srcBitmap = BitmapUtils.loadBitmap(this, this.getIntent().getData());
            }
        }
        // Only a present, non-recycled bitmap is accepted, after ensureMinSize. Otherwise
        // BmpData.sSrcBmp keeps whatever value it already had, and the next check decides.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            BmpData.sSrcBmp = BitmapUtils.ensureMinSize(srcBitmap, this);
        }
        // With no source bitmap, the screen shows the dialog and returns before initViews. No view
        // field or renderer is set up in that case.
        if (BmpData.sSrcBmp == null) {
            showNoBitmapDialog();
            return;
        }
        // The fair bitmap starts out as the unedited source. renderWithFilter and applyTheme use
        // it as the input for every panel's base bitmap.
        BmpData.sFairBmp = BmpData.sSrcBmp;

        // Must run after sSrcBmp is set, because it displays and copies that bitmap. Must run
        // before detectFaces, whose callback uses mFilterView, loadingContainer and bottomBarView.
        initViews();

        BmpData.sBmpWidth = BmpData.sSrcBmp.getWidth();
        BmpData.sBmpHeight = BmpData.sSrcBmp.getHeight();

        // Starts asynchronous detection; onCreate continues without waiting for the result.
        detectFaces();

        // The purchase agent is created and initialized here and released in releaseResources.
        mPurchaseAgnet = new PurchaseAgent40(this);
        mPurchaseAgnet.init();
        // 将that设置为当前对象实例
        instance = MakeUpActivity.this;

    }

    /**
     * Opens the one-key panel without pre-rendering any filter: the makeup object is started and
     * set as the view's listener, and the view is attached at once. The face fallback at the top,
     * shared by most panels, rebuilds the SgFaceInfo saved by FaceModelStore and makes it the main
     * face.
     */
    private void applyOneKeyFair() {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        OneKeyFairView oneKeyFairView = new OneKeyFairView(MakeUpActivity.this);
        OneKeyFairMakeup oneKeyFairMakeup = new OneKeyFairMakeup(this, this, facePoints);
        oneKeyFairView.setListener(oneKeyFairMakeup);
        oneKeyFairMakeup.start();
        setBottomView(oneKeyFairView);
    }



    /**
     * Face-contour panel. The view reports download progress to onDownloadProgress, passing itself
     * as the item listener. Rendering is anchored at StereoFaceFilter, and the trim button opens
     * FACE point trimming for that filter.
     */
    private void applyStereoFace(boolean reselect) {
        StereoFaceView stereoFaceView = new StereoFaceView(MakeUpActivity.this);
        stereoFaceView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, stereoFaceView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        StereoFacePresenter stereoFacePresenter =
                new StereoFacePresenter(this, this, facePoints);
        stereoFaceView.bindController(stereoFacePresenter);
        applyMakeupFilter(StereoFaceFilter.class, stereoFacePresenter,
                stereoFaceView, new MakeupStatus.StereoFaceStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.FACE, StereoFaceFilter.class);
    }

    /**
     * Oil-removal panel. The same status object feeds both the progress view and
     * restoreSelectedState. Rendering is anchored at SkinColorFilter, and no trim action is bound
     * here.
     */
    private void applyDeGloss(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        MakeupStatus.DeGlossStatus deGlossStatus = new MakeupStatus.DeGlossStatus();
        ChangeProgressView progressView = new ChangeProgressView(this, deGlossStatus);
        ToneMakeup toneMakeup = new ToneMakeup(this, this, facePoints);
        progressView.setCallback(toneMakeup);
        applyMakeupFilter(SkinColorFilter.class, toneMakeup, progressView,
                deGlossStatus, reselect);
    }

    /**
     * Teeth panel: TeethWhiteningController drives a ChangeProgressView, and the pre-render stops
     * before SmoothFilter.
     */
    private void applyWhiteTooth(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupStatus.WhiteToothStatus whiteToothStatus = new MakeupStatus.WhiteToothStatus();
        ChangeProgressView progressView = new ChangeProgressView(this, whiteToothStatus);
        TeethWhiteningController teethWhiteningController = new TeethWhiteningController(this, this, facePoints);
        progressView.setCallback(teethWhiteningController);
        applyMakeupFilter(SmoothFilter.class, teethWhiteningController, progressView,
                whiteToothStatus, reselect);
    }

    /**
     * Eye-bag panel. It checks the bitmap before the face fallback, then pairs FaceSmoothPresenter
     * with PouchRemoveFilter.
     */
    private void applyRemovePouch(boolean reselect) {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        MakeupStatus.RemovePouchStatus status = new MakeupStatus.RemovePouchStatus();
        ChangeProgressView progressView = new ChangeProgressView(this, status);
        FaceSmoothPresenter faceSmoothPresenter = new FaceSmoothPresenter(this, this, facePoints);
        progressView.setCallback(faceSmoothPresenter);
        applyMakeupFilter(PouchRemoveFilter.class, faceSmoothPresenter,
                progressView, status, reselect);
    }

    /**
     * Nose panel: FaceEffectPresenter drives a progress view, with rendering anchored at
     * FaceRatioFilter.
     */
    private void applyNoseShadow(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupStatus.NoseShadowStatus status = new MakeupStatus.NoseShadowStatus();
        ChangeProgressView progressView = new ChangeProgressView(this, status);
        FaceEffectPresenter faceEffectPresenter = new FaceEffectPresenter(this, this, facePoints);
        progressView.setCallback(faceEffectPresenter);
        applyMakeupFilter(FaceRatioFilter.class, faceEffectPresenter, progressView, status, reselect);
    }

    /**
     * Blush panel. BlushPresenter is bound to the view, rendering is anchored at BlushFilter, and
     * FACE trimming uses the same filter class.
     */
    private void applyBlush(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangeBlushView blushView = new ChangeBlushView(this);
        BlushPresenter blushPresenter = new BlushPresenter(this, this, facePoints);
        blushView.bindController(blushPresenter);
        applyMakeupFilter(BlushFilter.class, blushPresenter, blushView, new MakeupStatus.BlushStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.FACE, BlushFilter.class);
    }

    /**
     * Eyebrow panel. If the reloaded face points are still null, the screen finishes instead of
     * opening a panel. There is no bitmap check here.
     */
    private void applyBrow(boolean reselect) {
        ChangeBrowView browView = new ChangeBrowView(MakeUpActivity.this);
        browView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, browView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
            if (facePoints == null) {
                finish();
                return;
            }
        }
        BrowMakeupController browMakeupController =
                new BrowMakeupController(this, this, facePoints);
        browView.bindController(browMakeupController);
        applyMakeupFilter(BrowFilter.class, browMakeupController, browView,
                new MakeupStatus.BrowStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, BrowFilter.class);
    }

    /**
     * Double-eyelid panel. EyelidWarpFilter is both the render anchor and the EYE trim filter.
     */
    private void applyEyelid(boolean reselect) {
        ChangeEyeLidView eyeLidView = new ChangeEyeLidView(MakeUpActivity.this);
        eyeLidView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyeLidView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelidController eyelidController =
                new EyelidController(this, this, facePoints);
        eyeLidView.bindController(eyelidController);
        applyMakeupFilter(EyelidWarpFilter.class, eyelidController,
                eyeLidView, new MakeupStatus.EyeLidStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, EyelidWarpFilter.class);
    }

    /**
     * Eyelash panel: EyelashController is bound to the view and EYE trimming uses EyelashFilter.
     */
    private void applyEyelash(boolean reselect) {
        ChangeEyeLashView eyeLashView = new ChangeEyeLashView(MakeUpActivity.this);
        eyeLashView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyeLashView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelashController eyelashController =
                new EyelashController(this, this, facePoints);
        eyeLashView.bindController(eyelashController);
        applyMakeupFilter(EyelashFilter.class, eyelashController,
                eyeLashView, new MakeupStatus.EyeLashStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, EyelashFilter.class);
    }

    /**
     * Eyeliner panel, anchored at EyelineMakeupFilter, with EYE point trimming.
     */
    private void applyEyeLine(boolean reselect) {
        ChangeEyeLineView eyeLineView = new ChangeEyeLineView(MakeUpActivity.this);
        eyeLineView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyeLineView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelineController eyelineController =
                new EyelineController(this, this, facePoints);
        eyeLineView.bindController(eyelineController);
        applyMakeupFilter(EyelineMakeupFilter.class, eyelineController,
                eyeLineView, new MakeupStatus.EyeLineStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, EyelineMakeupFilter.class);
    }

    /**
     * Eye-shadow panel. The bitmap is checked before the view is built; rendering and EYE trimming
     * use EyeshadowFilter.
     */
    private void applyEyeShadow(boolean reselect) {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangeEyeShadowView eyeShadowView = new ChangeEyeShadowView(MakeUpActivity.this);
        eyeShadowView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyeShadowView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        EyeshadowController eyeshadowController =
                new EyeshadowController(this, this, facePoints);
        eyeShadowView.bindController(eyeshadowController);
        applyMakeupFilter(EyeshadowFilter.class, eyeshadowController,
                eyeShadowView, new MakeupStatus.EyeShadowStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, EyeshadowFilter.class);
    }

    /**
     * Hair-color panel. It needs no face points; onItemClick opens it only once the hair region
     * bitmap exists. The first-show hint asks for message 0, which showMessageHint does not
     * display. Trimming is smear-based on the HAIR region.
     */
    private void applyHairColor(boolean reselect) {
        final ChangeHairColorView hairColorView = new ChangeHairColorView(MakeUpActivity.this);
        hairColorView.setOnFirstShowHintListener(() -> showMessageHint(0));
        HairPresenter hairPresenter = new HairPresenter(this, this);
        hairColorView.bindController(hairPresenter);
        applyMakeupFilter(HairColorFilter.class, hairPresenter, hairColorView, new MakeupStatus.HairColorStatus(), reselect);
        bindSmearTrimButton(hairPresenter, TrimPointView.TrimLocation.HAIR);
    }

    private void applyWig(final boolean reselect) {
        applyWigInternal(reselect, false);
    }

    /**
     * Lipstick panel, anchored at LipstickFilter, with MOUTH point trimming.
     */
    private void applyLipstick(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        SmearLipstickView lipstickView = new SmearLipstickView(MakeUpActivity.this);
        LipstickMakeup lipstickMakeup = new LipstickMakeup(this, this, facePoints);
        lipstickView.bindController(lipstickMakeup);
        applyMakeupFilter(LipstickFilter.class, lipstickMakeup, lipstickView,
                new MakeupStatus.LipStickStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.MOUTH, LipstickFilter.class);
    }

    /**
     * Earring sticker panel. The status object fills both status arguments of SelectStickerView.
     * The panel starts at once through startMakeupEffect without any render, so the renderer keeps
     * the base bitmap the previous panel left. Sticker touch is re-enabled because onItemClick
     * turned it off.
     */
    private void applyEarring(final boolean reselect) {
        MakeupStatus.EarringStatus earringStatus = new MakeupStatus.EarringStatus();
        SelectStickerView earringView = new SelectStickerView(MakeUpActivity.this,
                EarringMaterial.getInstance(), earringStatus, earringStatus);
        earringView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, earringView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EarringMakeup earringMakeup =
                new EarringMakeup(this, this, facePoints);
        earringView.bindController(earringMakeup);
        startMakeupEffect(earringMakeup, earringView, earringStatus, reselect);
        mFilterView.setCanTouchSticker(true);
    }

    /**
     * Hat sticker panel. Built like the earring panel, but on HatMaterials.
     */
    private void applyHat(final boolean reselect) {
        MakeupStatus.HatStatus hatStatus = new MakeupStatus.HatStatus();
        SelectStickerView hatView = new SelectStickerView(MakeUpActivity.this,
                HatMaterials.getInstance(), hatStatus, hatStatus);
        hatView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, hatView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        HatMakeup hatMakeup =
                new HatMakeup(this, this, facePoints);
        hatView.bindController(hatMakeup);
        startMakeupEffect(hatMakeup, hatView, hatStatus, reselect);
        mFilterView.setCanTouchSticker(true);
    }

    /**
     * Eyewear sticker panel, using EyewearMaterial, started directly with sticker touch enabled.
     */
    private void applyEyewear(final boolean reselect) {
        MakeupStatus.EyewearStatus eyewearStatus = new MakeupStatus.EyewearStatus();
        SelectStickerView eyewearView = new SelectStickerView(MakeUpActivity.this,
                EyewearMaterial.getInstance(), eyewearStatus, eyewearStatus);
        eyewearView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyewearView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyewearMakeup eyewearMakeup =
                new EyewearMakeup(this, this, facePoints);
        eyewearView.bindController(eyewearMakeup);
        startMakeupEffect(eyewearMakeup, eyewearView, eyewearStatus, reselect);
        mFilterView.setCanTouchSticker(true);
    }

    /**
     * Necklace sticker panel, using NecklaceMaterials, started directly with sticker touch
     * enabled.
     */
    private void applyNecklace(final boolean reselect) {
        MakeupStatus.NecklaceStatus necklaceStatus = new MakeupStatus.NecklaceStatus();
        SelectStickerView necklaceView = new SelectStickerView(MakeUpActivity.this,
                NecklaceMaterials.getInstance(),
                necklaceStatus, necklaceStatus);
        necklaceView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, necklaceView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        NecklaceMakeup necklaceMakeup =
                new NecklaceMakeup(this, this, facePoints);
        necklaceView.bindController(necklaceMakeup);
        startMakeupEffect(necklaceMakeup, necklaceView, necklaceStatus, reselect);
        mFilterView.setCanTouchSticker(true);
    }



    /**
     * Theme panel. Instead of a filtered pre-render, it sets the renderer base to the fair bitmap
     * directly and starts synchronously, so no loading dialog is involved. The trim button is
     * bound with a null filter class, which startTrim passes on to FilterRenderPresenter.
     */
    private void applyTheme(final boolean reselect) {
        ChangeThemeView themeView = new ChangeThemeView(MakeUpActivity.this);
        themeView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, themeView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
            if (facePoints == null) {
                finish();
                return;
            }
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupFilterController makeupFilterController =
                new MakeupFilterController(this, this, facePoints);
        themeView.bindController(makeupFilterController);

        onBitmapSaved(BmpData.sFairBmp);
        startMakeupEffect(makeupFilterController, themeView, new MakeupStatus.ThemeStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.FACE, null);
    }

    /**
     * Foundation panel. It renders up to FoundationFilter and uses smear trimming over the FACE
     * region.
     */
    private void applyFoundation(boolean reselect) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        SmearFoundationView foundationView = new SmearFoundationView(MakeUpActivity.this);
        FoundationMakeup foundationMakeup = new FoundationMakeup(this, this, facePoints);
        foundationView.bindController(foundationMakeup);
        applyMakeupFilter(FoundationFilter.class, foundationMakeup, foundationView, new MakeupStatus.FoundationStatus(), reselect);
        bindSmearTrimButton(foundationMakeup, TrimPointView.TrimLocation.FACE);
    }

    /**
     * Defers starting the controller and attaching the panel until the pre-render finishes.
     * Because setBottomView re-enables the bottom bar, the bar stays disabled from onItemClick
     * until that callback runs.
     */
    private void applyMakeupFilter(Class<? extends GPUImageFilter> filterCls,
                                   final Lifecycle filterController, final View panelView,
                                   final MakeupStatus.Status status, final boolean reselect) {
        renderWithFilter(filterCls, new FinishCallback() {
            @Override
            public void onFinished() {
                startMakeupEffect(filterController, panelView, status, reselect);
            }
        });
    }

    /**
     * Opening the wig panel once hides the new-item badge. GPUImageBrightnessFilter is the render
     * anchor. Sticker touch is enabled right away, even though the controller itself starts only
     * after the render callback.
     */
    private void applyWigInternal(final boolean reselect, boolean isCustom) {
        if (hairStyleNewFlag.getVisibility() == View.VISIBLE) {
            hairStyleNewFlag.setVisibility(View.GONE);
        }
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangeWigView wigView = new ChangeWigView(MakeUpActivity.this);
        WigMakeup wigMakeup = new WigMakeup(this, this, facePoints);
        wigView.bindController(wigMakeup);
        applyMakeupFilter(GPUImageBrightnessFilter.class, wigMakeup, wigView, new MakeupStatus.WigStatus(), reselect);
        bindSmearTrimButton(wigMakeup, TrimPointView.TrimLocation.HAIR);
        mFilterView.setCanTouchSticker(true);
    }

    /**
     * Shows the loading dialog, then builds the base bitmap for a panel. If the group has filters
     * before filterCls, a copy from copyFilter is run over sFairBmp asynchronously and the result
     * becomes the renderer base. Otherwise sFairBmp is used unchanged. Both paths dismiss the
     * dialog and then run the callback.
     */
    private void renderWithFilter(Class<? extends GPUImageFilter> filterCls,
                                  final FinishCallback callback) {
        onReset();
        MakeupFilterGroup filterGroup = MakeupFilterGroup.InstanceHolder.get();
        FacePointsFilterGroup filter = filterGroup.getFiltersBefore(filterCls);
        if (!filter.hasNoFilters()) {
            GPUImageFilter cloneFilter = filter.copyFilter();
            BitmapFilterTask.runFilter(BmpData.sFairBmp, cloneFilter, bitmap -> {
                onBitmapSaved(bitmap);
                onDismiss();
                if (callback != null) {
                    callback.onFinished();
                }
            });
        } else {
            onBitmapSaved(BmpData.sFairBmp);
            onDismiss();
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * Detection reports through a callback. With one face it saves that face and computes regions
     * at once. With several faces it shows a chooser, and regions are computed only after a pick.
     * With no faces, or a null result, it shows the no-face dialog.
     */
    private void detectFaces() {
        new FacePointDetector().detect(BmpData.sSrcBmp, faceInfos -> {
            if (faceInfos != null && faceInfos.length > 0) {
                final FaceInfoManager manager = FaceInfoManager.getInstance();
                manager.setFaces(faceInfos);
                // Several faces: the loading dialog is hidden so the chooser, faded in over 300
                // ms, can be used. The chosen face replaces the main face, is saved for the later
                // fallback, and then face regions are rebuilt.
                if (faceInfos.length > 1) {
                    onDismiss();
                    findViewById(R.id.txt_multiply_face).setVisibility(View.VISIBLE);
                    final MultiplyFaceChoseView faceChoseView = new MultiplyFaceChoseView(MakeUpActivity.this, mFilterView.getImageInfo());

                    loadingContainer.addView(faceChoseView);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(faceChoseView, "alpha", 0.0f, 1f);
                    alpha.setDuration(300);
                    alpha.start();

                    faceChoseView.setChooseFaceListener(chosenFace -> {
                        onReset();
                        manager.setMainFace(chosenFace);
                        SgFaceInfo sgFaceInfo = manager.getMainFace();
                        if (sgFaceInfo != null) {
                            FaceModelStore.saveFacePoints(MakeUpActivity.this, sgFaceInfo);
                            facePoints = sgFaceInfo.facePoints;
                        }
                        refreshFaceRegions();
                        loadingContainer.removeView(faceChoseView);
                        findViewById(R.id.txt_multiply_face).setVisibility(View.GONE);
                    });
                } else {
                    SgFaceInfo sgFaceInfo = manager.getMainFace();
                    if (sgFaceInfo != null) {
                        FaceModelStore.saveFacePoints(MakeUpActivity.this, sgFaceInfo);
                        facePoints = sgFaceInfo.facePoints;
                    }
                    refreshFaceRegions();
                }
                return;
            }
            showNoFaceDialog();
        });

        // Posted to the Handler of the creating thread, so the loading dialog is shown after
        // onCreate has returned. It stays up until onDismiss, which the multi-face branch or a
        // later render calls.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadingShowing = true;
                onReset();
            }
        });
    }

    /**
     * Starts region extraction from the source bitmap. The face-region and acne-mark results may
     * arrive in either order; whichever arrives second, finding both set, calls onFaceRegionReady.
     * The hair region is only stored, and the hair-color button checks it later.
     */
    private void refreshFaceRegions() {
        Log.e("_________", "77777777");
        FaceRegionProcessor.create(getApplicationContext(), BmpData.sSrcBmp, facePoints, new MakeupResultListener() {
            @Override
            public void onFaceRegionBmp(Bitmap bmp) {
                Log.e("_________", "postFaceRegionBmp");
                BmpData.sFaceRegionBmp = bmp;
                if (BmpData.sFaceRegionBmp != null && BmpData.sAcneMarkBmp != null) {
                    onFaceRegionReady();
                }
            }

            @Override
            public void onAcneMarkBmp(Bitmap bmp) {
                Log.e("_________", "postAcneRegionBmp");
                BmpData.sAcneMarkBmp = bmp;
                if (BmpData.sFaceRegionBmp != null && BmpData.sAcneMarkBmp != null) {
                    onFaceRegionReady();
                }
            }

            @Override
            public void onHairRegionBmp(Bitmap bmp) {
                Log.e("_________", "postHairRegionBmp");
                BmpData.sHairRegionBmp = bmp;
            }
        }).prepareEdgeMap();
        // The bottom bar is enabled as soon as extraction starts, not when its results arrive.
        bottomBarView.setBottomBarClickEnabled(true);
        // Skin tone is sampled only while the level is still -1. It uses the colors along the
        // lines through landmark indexes 6 and 80, and 26 and 81.
        if (MakeupStatus.SkinColorLevel == -1 && BmpData.sSrcBmp != null) {
            // 分析肤色
            MakeupStatus.SkinColorLevel = SkinColorSampler.getSkinTone(SkinColorSampler.sampleColorAlongLine(BmpData.sSrcBmp,
                    facePoints.getPoint(6), facePoints.getPoint(80), facePoints.getPoint(26), facePoints.getPoint(81)));
        }
    }

    /**
     * Runs once both region bitmaps exist. It starts the one-key makeup pass, then opens a first
     * panel chosen by AppConstants.appName: "hair" clicks the wig button, "decorate" clicks the
     * hat button, and anything else, including null, goes through onItemClick for the theme
     * button. Any exception is swallowed.
     */
    private void onFaceRegionReady() {
        Log.e("_________", "postFaceRegionBmp");
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
            if (facePoints == null) {
                finish();
                return;
            }
        }
        OneKeyFairMakeup oneKeyFairMakeup_ = new OneKeyFairMakeup(MakeUpActivity.this, MakeUpActivity.this, facePoints);
        oneKeyFairMakeup_.start();

        try {
            if (AppConstants.appName != null && AppConstants.appName.equals("hair")) {
                findViewById(R.id.btn_change_wig).performClick();
            } else if (AppConstants.appName != null && AppConstants.appName.equals("decorate")) {
                findViewById(R.id.btn_hat).performClick();
            } else {
                onItemClick(findViewById(R.id.btn_change_theme), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Wires every view used later. It builds the PreviewSession from the source bitmap plus a
     * mutable ARGB_8888 copy of it, so the source itself stays available for the compare button.
     */
    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void initViews() {
        loadingContainer = (FrameLayout) findViewById(R.id.loading_container);
        mFilterView = (BeautyStickerView) findViewById(R.id.beauty_view_group);
        mFilterView.setAllowSinglePointerMove(true);
        mFilterView.setBitmap(BmpData.sSrcBmp);
        Bitmap bmp = BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true);
        renderer = new PreviewSession(BmpData.sSrcBmp, bmp);
        renderer.setListener(this);
        topBtnContainer = findViewById(R.id.top_btn_container);
        bottomMakeupContainer = (ViewGroup) findViewById(R.id.bottom_makeup_view_container);
        bottomTrimContainer = (ViewGroup) findViewById(R.id.bottom_trim_view_container);
        trimButton = findViewById(R.id.btn_trim);
        contrastButton = (ImageView) findViewById(R.id.btn_contrast);
        // Press-and-hold compare. ACTION_DOWN remembers the displayed bitmap, shows the source and
        // hides stickers; ACTION_UP puts both back. Returning true keeps the gesture's later
        // events coming to this listener.
        contrastButton.setOnTouchListener(new View.OnTouchListener() {
            private Bitmap previousBitmap;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                logEvent("compare");

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        previousBitmap = mFilterView.getBitmap();
                        mFilterView.setBitmap(BmpData.sSrcBmp);
                        mFilterView.setCanShowSticker(false);

                        break;
                    case MotionEvent.ACTION_UP:

                        mFilterView.setBitmap(previousBitmap);
                        mFilterView.setCanShowSticker(true);
                        break;
                }
                return true;
            }
        });
        bottomBarContainer = findViewById(R.id.makeup_bottombar_container);
        bottomBarView = findViewById(R.id.makeup_bottombar);
        bottomBarView.setOnBottomBarListener(this);
        // The bar starts with item 0 selected and clicks disabled, until refreshFaceRegions or
        // setBottomView enables them.
        bottomBarView.setItemSelected(0);
        bottomBarView.setBottomBarClickEnabled(false);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_xiala).setOnClickListener(this);
        hairStyleNewFlag = findViewById(R.id.iv_hairstyle_new_flag);
        // checkAndMarkFirstLaunch decides whether the hair-style badge shows on this launch.
        if (LaunchHintHelper.checkAndMarkFirstLaunch(this, "makeup")) {
            hairStyleNewFlag.setVisibility(View.VISIBLE);
        }


        //此处是调整点
        FrameLayout faceLayout = (FrameLayout) findViewById(R.id.beauty_view_group_root);
        LayoutInflater viewLayout = getLayoutInflater();
        touchPointTips = findViewById(R.id.touchPointViewTips);
        // Inflated without attaching so the layout params come from faceLayout, then added
        // explicitly. The layer is hidden until the no-face dialog's add-face button shows it.
        touchPointLayer = (ViewGroup) viewLayout.inflate(R.layout.touchpointview, faceLayout, false);
        faceLayout.addView(touchPointLayer);
        // Consumes every touch while the manual-marker layer is visible, so touches do not reach
        // the image view underneath.
        touchPointLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        touchPointLayer.setVisibility(View.GONE);
        //添加放大按钮
        iconRoot = (ViewGroup) viewLayout.inflate(R.layout.iconroot, null);
        iconRoot.setVisibility(View.GONE);
        iconRoot.setBackgroundColor(Color.WHITE);
        iconView = (IconImageView) iconRoot.findViewById(R.id.iconView);
        iconView.setImageBitmap(mFilterView.getBitmap());
        touchPointLayer.addView(iconRoot);
        mouthPoint = (TouchPointView) findViewById(R.id.moutnPoint);
        leftEyePoint = (TouchPointView) findViewById(R.id.leftEyePoint);
        rightEyePoint = (TouchPointView) findViewById(R.id.rightEyePoint);
        mouthPoint.setTouchPointViewTouchEvent(this);
        leftEyePoint.setTouchPointViewTouchEvent(this);
        rightEyePoint.setTouchPointViewTouchEvent(this);

        // Bottom bar for manual marking, added with a zero bottom margin and hidden until needed.
        // touchBottomView refers to its container, so hiding it hides the added view too.
        ViewGroup touchroot = (ViewGroup) findViewById(R.id.bottom_touch_root);
        View touchView = viewLayout.inflate(R.layout.touchpointbottomview, touchroot, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(touchView.getLayoutParams());
        params.bottomMargin = 0;
        touchroot.addView(touchView, params);
        touchBottomView = touchroot;
        touchBottomView.setVisibility(View.GONE);
        // Cancelling manual marking leaves the screen. The plain exit happens only for a camera
        // entry that did not need the cached-image fallback; every other case goes to the photo
        // selector.
        findViewById(R.id.btn_touch_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromCameraPreview) {
                    if (isCameraBmpFallback) {
                        goToPhotoSelector();
                    } else {
                        exitActivity();
                    }
                } else {
                    goToPhotoSelector();
                }
            }
        });

        // Confirms the manual markers: it restores the normal chrome, fits the template and
        // installs the result as the only face, then rebuilds the face regions.
        findViewById(R.id.btn_touch_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrastButton.setVisibility(View.VISIBLE);
                topBtnContainer.setVisibility(View.VISIBLE);
                touchPointTips.setVisibility(View.GONE);
                touchBottomView.setVisibility(View.GONE);
                // The inverse of the image matrix maps view coordinates to bitmap pixels. Each
                // marker's center is its position plus half its size.
                Matrix imageMatrix = mFilterView.getImageMatrix();
                Matrix invertMatrix = new Matrix();
                imageMatrix.invert(invertMatrix);

                //应用矩阵
                float[] left_eye = {leftEyePoint.getX() + leftEyePoint.getWidth() / 2.0f, leftEyePoint.getY() + leftEyePoint.getHeight() / 2.0f};
                float[] right_eye = {rightEyePoint.getX() + rightEyePoint.getWidth() / 2.0f, rightEyePoint.getY() + rightEyePoint.getHeight() / 2.0f};
                float[] mouth = {mouthPoint.getX() + mouthPoint.getWidth() / 2.0f, mouthPoint.getY() + mouthPoint.getHeight() / 2.0f};

                invertMatrix.mapPoints(left_eye);
                invertMatrix.mapPoints(right_eye);
                invertMatrix.mapPoints(mouth);

                // Pixel positions are divided by the bitmap size to give 0..1 coordinates, the
                // same space as faceTemplatePoints.
                float[] resultPoints = transformFacePoints(faceTemplatePoints,
                        new PointF(left_eye[0] / BmpData.sSrcBmp.getWidth(), left_eye[1] / BmpData.sSrcBmp.getHeight()),
                        new PointF(right_eye[0] / BmpData.sSrcBmp.getWidth(), right_eye[1] / BmpData.sSrcBmp.getHeight()),
                        new PointF(mouth[0] / BmpData.sSrcBmp.getWidth(), mouth[1] / BmpData.sSrcBmp.getHeight()));
                touchPointLayer.setVisibility(View.GONE);
                FaceInfoManager infoManager = FaceInfoManager.getInstance();
                // A one-element array given to setFaces, so the manual face replaces any faces
                // detected earlier.
                SgFaceInfo[] infos = new SgFaceInfo[1];
                SgFaceInfo info = new SgFaceInfo();
                FacePoints points = new FacePoints();
                points.setPoints(resultPoints);
                info.facePoints = points;
                infos[0] = info;
                infoManager.setFaces(infos);

                facePoints = infoManager.getMainFace().facePoints;

                //刷新

                refreshFaceRegions();

            }
        });
    }


    /**
     * Similarity fit. The template is scaled and rotated about its center, which is then moved to
     * the point halfway between the eye midpoint and the mouth. Work is done in pixels so the
     * scale is isotropic, and the result is normalized back. The output has the same length as
     * template.
     */
    private float[] transformFacePoints(double[] template, PointF leftEye, PointF rightEye, PointF mouth) {
        float[] facePoints = new float[template.length];
        PointF centerTemplate = new PointF(0.5194996f, 0.62777984f);

        // heightRatio multiplies template y values in pixel space. For a 1223 x 1351 bitmap it is
        // exactly 1; for 1000 x 1000 it is 1000/1223*1351/1000, about 1.105.
        float width = BmpData.sSrcBmp.getWidth();
        float height = BmpData.sSrcBmp.getHeight();
        // aspect correction applied to the template's y coordinates
        float heightRatio = width / 1223.0f * 1351.0f / height;

        // resultMidMouthX and resultMidMouthY hold the midpoint of the two eye points, not a mouth
        // point.
        float resultMidMouthX = (leftEye.x + rightEye.x) / 2.0f;
        float resultMidMouthY = (leftEye.y + rightEye.y) / 2.0f;
        //中间点
        float midX = (mouth.x + resultMidMouthX) / 2.0f;
        float midY = (mouth.y + resultMidMouthY) / 2.0f;

        // Target for the template center: halfway between the eye midpoint and the mouth. Eyes at
        // (0.4,0.5) and (0.6,0.5) with the mouth at (0.5,0.8) give (0.5,0.65).
        PointF kDestination = new PointF(midX, midY);

        float diffX = mouth.x - resultMidMouthX;
        float diffY = mouth.y - resultMidMouthY;
        // Scale is the pixel length of the user's eye-to-mouth vector over the template's vector.
        // The two constants under the second root are the squares of the vector components used in
        // the atan2 below. In the 1223 x 1351 example, the numerator 0.3*1351 = 405.3 over about
        // 394.0 gives a ratio of about 1.029.
        float ratio = (float) (Math.sqrt(diffX * diffX * width * width + diffY * diffY * height * height)
                / Math.sqrt(4.1566338e-05f * width * width + 0.0850362f * heightRatio * heightRatio * height * height));

        // Template angle minus user angle. In the same example this is atan2(393.96, 7.885) -
        // atan2(405.3, 0), about 1.5508 - 1.5708 = -0.020 rad. rotatePoint subtracts it, so the
        // template turns by about +0.020 rad.
        float ratioAngle = (float) (Math.atan2(0.29160967f * heightRatio * height, 0.006447196f * width)
                - Math.atan2(diffY * height, diffX * width));

        // Each pair is taken to pixels, with y scaled by heightRatio, and rotated and scaled about
        // the template center in the same space.
        for (int i = 0; i < template.length / 2; i++) {
            PointF point = new PointF((float) template[i * 2] * width, (float) template[i * 2 + 1] * heightRatio * height);

            PointF center = new PointF(centerTemplate.x * width, centerTemplate.y * heightRatio * height);

            PointF transformedImage = rotatePoint(point, center, ratioAngle, ratio);
            // Shifts the result so the template center lands on kDestination. y subtracts the
            // center in heightRatio-scaled space and adds the target in plain pixel space.
            transformedImage.x = transformedImage.x + kDestination.x * width - centerTemplate.x * width;
            transformedImage.y = transformedImage.y + kDestination.y * height - centerTemplate.y * heightRatio * height;

            // Divides by the bitmap size to return to normalized coordinates for FacePoints.
            facePoints[i * 2] = transformedImage.x / width;
            facePoints[i * 2 + 1] = transformedImage.y / height;
        }
        return facePoints;
    }

    /**
     * Converts to polar form about center, subtracts angle and multiplies the radius by scale. For
     * example, point (1,0), center (0,0), angle -pi/2 and scale 2 give (0,2).
     */
    private PointF rotatePoint(PointF point, PointF center, float angle, float scale) {
        PointF result = new PointF();
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float rotatedAngle = (float) Math.atan2(dy, dx) - angle;
        double length = distance;
        double radians = rotatedAngle;
        result.x = (float) (Math.cos(radians) * length) * scale + center.x;
        result.y = (float) (length * Math.sin(radians)) * scale + center.y;
        return result;
    }

    /**
     * Continuation that renderWithFilter runs once the base bitmap is ready.
     */
    private interface FinishCallback {
        void onFinished();
    }

    /**
     * Every click first disables the bar, hides the trim button, deselects and clears stickers and
     * blocks sticker touch. The apply method chosen by view id then builds the new panel, and
     * setBottomView re-enables the bar.
     */
    @Override
    public void onItemClick(View view, final int position) {
        bottomBarView.setBottomBarClickEnabled(false);
        onLoadingChanged(false);
        invalidateStickerView();
        StickerTouchManager.getInstance(this).clearStickers();
        mFilterView.setCanTouchSticker(false);
        final int viewId = view.getId();
        // Per-button first-click marker, stored as a view tag under the view's own id. firstClick
        // is true only the first time each button is pressed in this view hierarchy, and it is
        // passed as reselect, so restoreSelectedState reapplies saved choices only on that press.
        boolean firstClick = false;
        if (view.getTag(viewId) == null) {
            firstClick = true;
            view.setTag(viewId, false);
        }
        // Shows the collapse button that onClick and onKeyDown use to remove the open panel.
        findViewById(R.id.btn_xiala).setVisibility(View.VISIBLE);
        if (viewId == R.id.btn_one_key_fair) {
            logMakeupAction("magic");
            applyOneKeyFair();
        } else if (viewId == R.id.btn_change_theme) {
            logMakeupAction("theme");
            applyTheme(firstClick);
        } else if (viewId == R.id.btn_smear_foundation) {
            logMakeupAction("foundation");
            applyFoundation(firstClick);
        } else if (viewId == R.id.btn_hair_color) {
            // Hair color is offered only after onHairRegionBmp has stored the hair region; before
            // that, the click does nothing further.
            if (BmpData.sHairRegionBmp != null) {
                logMakeupAction("hair_color");
                applyHairColor(firstClick);
            }
        } else if (viewId == R.id.btn_stereo_face) {
            logMakeupAction("contour");
            applyStereoFace(firstClick);
        } else if (viewId == R.id.btn_smear_lipstick) {
            logMakeupAction("lipcolor");
            applyLipstick(firstClick);
        } else if (viewId == R.id.btn_eyelash) {
            logMakeupAction("eyelashes");
            applyEyelash(firstClick);
        } else if (viewId == R.id.btn_eyeline) {
            logMakeupAction("eyeliner");
            applyEyeLine(firstClick);
        } else if (viewId == R.id.btn_eyelid) {
            logMakeupAction("doubleeyelid");
            applyEyelid(firstClick);
        } else if (viewId == R.id.btn_blush) {
            logMakeupAction("blush");
            applyBlush(firstClick);
        } else if (viewId == R.id.btn_noseshadow) {
            logMakeupAction("noseenhance");
            applyNoseShadow(firstClick);
        } else if (viewId == R.id.btn_eyeshadow) {
            logMakeupAction("eyeshadow");
            applyEyeShadow(firstClick);
        } else if (viewId == R.id.btn_change_wig) {
            logMakeupAction("hairstyle");
            applyWig(firstClick);
        } else if (viewId == R.id.btn_brow) {
            logMakeupAction("eyebrows");
            applyBrow(firstClick);
        } else if (viewId == R.id.btn_eyecontact) {
            logMakeupAction("eyecolor");
            applyEyeContact(firstClick);
        } else if (viewId == R.id.btn_whitetooth) {
            logMakeupAction("teeth");
            applyWhiteTooth(firstClick);
        } else if (viewId == R.id.btn_removepouch) {
            logMakeupAction("eyebag");
            applyRemovePouch(firstClick);
        } else if (viewId == R.id.btn_degloss) {
            logMakeupAction("oilfree");
            applyDeGloss(firstClick);
        } else if (viewId == R.id.btn_eyewear) {
            logMakeupAction("eyewear");
            applyEyewear(firstClick);
        } else if (viewId == R.id.btn_hat) {
            logMakeupAction("hat");
            applyHat(firstClick);
        } else if (viewId == R.id.btn_necklace) {
            logMakeupAction("necklace");
            applyNecklace(firstClick);
        } else if (viewId == R.id.btn_earring) {
            logMakeupAction("earring");
            applyEarring(firstClick);
        }

    }

    /**
     * Creates a non-cancelable loading dialog on demand and shows it unless it is already showing
     * or the activity is finishing. Because onDismiss discards the dialog, each show after a
     * dismiss uses a new instance.
     */
    @Override
    public void onReset() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CustomDialog);
            LoadingView loadingView = new LoadingView(this);
            loadingDialog.setContentView(loadingView);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and discards the loading dialog only while it is showing and the activity is
     * neither finishing nor destroyed. onDestroy therefore dismisses it directly as well.
     */
    @Override
    public void onDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
            loadingShowing = false;
            loadingDialog = null;
        }
    }

    /**
     * Sends one Flurry event, with the same key for the event name and its single parameter.
     */
    void logEvent(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Event", str);
        FlurryAgent.logEvent("A_MakeupMain_Event", map);
    }

    /**
     * Keeps the magnifier centered on the marker being dragged.
     */
    @Override
    public void onTouchMove(float x, float y) {

        iconView.setCenter(x, y);

    }

    /**
     * Shows the magnifier with the preview's current image matrix. The horizontal offset is half
     * the width difference between the panel and the icon view; for example, widths of 400 and 200
     * give 100.
     */
    @Override
    public void onTouchDown(float x, float y) {
        iconRoot.setVisibility(View.VISIBLE);
        iconView.setCenter(x, y);
        iconView.setImageMatrix(mFilterView.getImageMatrix());
        final float xOff = iconRoot.getWidth() / 2.0f - iconView.getWidth() / 2.0f;
        iconView.setDx(xOff);
    }

    @Override
    public void onTouchUp() {
        iconRoot.setVisibility(View.GONE);
    }

    /**
     * Displays the new sticker layer. When clear is set and the open panel is a SelectStickerView,
     * its selection state is refreshed.
     */
    @Override
    public void onMakeupItemChanged(StickerLayer layer, boolean clear) {
        mFilterView.setSticker(layer);
        if (clear) {
            View view = bottomMakeupContainer.getChildAt(0);
            boolean cleared = false;
            if (view instanceof SelectStickerView) {
                ((SelectStickerView) view).refreshState();
                cleared = true;
            } else if (view instanceof ChangeWigView) {
                cleared = true;
            }
        }
    }

    /**
     * Only replaces the renderer's base bitmap; it does not change mFilterView directly.
     */
    @Override
    public void onBitmapSaved(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
    }

    /**
     * The share screen returns RESULT_OK to end editing, so this screen finishes and frees shared
     * state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            finish();
            releaseResources();
        }
    }

    /**
     * The back button uses the same ad-or-dialog choice as handleBackPressed.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            handleBackPressed();
        } else if (i == R.id.btn_save) {
            // Disabled so repeated taps cannot start overlapping saves. onResume and a save error
            // enable it again.
            findViewById(R.id.btn_save).setEnabled(false);
            saveImage();
        } else if (i == R.id.btn_xiala) {
            // Collapses the open panel only when one exists.
            if (bottomMakeupContainer != null && bottomMakeupContainer.getChildCount() != 0) {
                bottomMakeupContainer.removeAllViews();
                findViewById(R.id.btn_xiala).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Eye-color panel, anchored at EyeContactFilter, with EYE point trimming.
     */
    private void applyEyeContact(boolean reselect) {
        ChangeEyeContactView eyeContactView = new ChangeEyeContactView(MakeUpActivity.this);
        eyeContactView.setOnClickDownloadADProgressListener((position, value) -> onDownloadProgress(position, value, eyeContactView));
        if (facePoints == null || facePoints.getPoints().length == 0) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyeContactController eyeContactController =
                new EyeContactController(this, this, facePoints);
        eyeContactView.bindController(eyeContactController);
        applyMakeupFilter(EyeContactFilter.class, eyeContactController,
                eyeContactView, new MakeupStatus.EyeContactStatus(), reselect);
        bindTrimButton(TrimPointView.TrimLocation.EYE, EyeContactFilter.class);
    }

    /**
     * Re-enables the save button, which covers returning from the share screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logEvent("onresume");
        findViewById(R.id.btn_save).setEnabled(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes and then clears every static resource; the next editor session must reload its
     * bitmaps.
     */
    private void exitActivity() {
        finish();
        releaseResources();
    }

    /**
     * Opens the photo selector with CLEAR_TOP and no transition, then finishes and releases shared
     * state.
     */
    private void goToPhotoSelector() {
        Intent intent = new Intent(this, SgSinglePhotoSelectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
        releaseResources();
    }

    /**
     * Hardware back always consumes the key. It collapses an open panel first; while the exit
     * interstitial's loading is showing it does nothing; otherwise it shows the back ad when
     * loaded, or the back dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomMakeupContainer != null && bottomMakeupContainer.getChildCount() != 0) {
                bottomMakeupContainer.removeAllViews();
                findViewById(R.id.btn_xiala).setVisibility(View.INVISIBLE);
                return true;
            } else if (exitInterstitialAd != null && exitInterstitialAd.isLoadingShowing()) {
                return true;
            } else {
                View view = bottomMakeupContainer.getChildAt(0);
                boolean cleared = false;
                if (view instanceof ChangeWigView) {
                    cleared = true;
                }
                if (backAdView != null && backAdView.ismBackNativeLoaded()) {
                    backAdView.show();
                } else {
                    showBackDialog();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The on-screen back button skips the panel-collapse step that hardware back performs.
     */
    private void handleBackPressed() {
        logEvent("back");
        if (backAdView != null && backAdView.ismBackNativeLoaded()) {
            backAdView.show();
        } else {
            showBackDialog();
        }
    }

    /**
     * Each save clears isSaved and disables the loading container. If the native save ad is
     * loaded, the bitmap is saved while the ad shows, and the ad's back button opens sharing.
     * Otherwise a spinner shows, and onSaved opens sharing and may show the exit interstitial.
     */
    private void saveImage() {
        logEvent("save");
        MakeupStatsReporter.logShareSelectedResources(this);
        MakeupStatsReporter.logExitShareItemClick(this, "makeup_share");
        MakeupStatsReporter.logSavePath(this, "share", true);
        isSaved = false;
        findViewById(R.id.loading_container).setEnabled(false);
        isSaveInProgress = false;
        if (saveAdView != null && saveAdView.ismSaveNativeLoaded()) {
            isSaveAdMode = true;
            // adHandled is false here, so the exit interstitial is never shown after an ad-mode
            // save.
            Bitmap directBmp = mFilterView.renderToBitmap();
            saveBitmap(directBmp, false);
            saveAdView.show(new viewSaveAdNative.onSaveprogressCallBack() {
                @Override
                public void onSaving(int progress) {
                }

                @Override
                public void onBackClicked() {
                    shareSavedImage();
                }
            });
        } else {
            isSaveAdMode = false;
            findViewById(R.id.ly_saveBtloadingview).setVisibility(View.VISIBLE);
            findViewById(R.id.saveBtLoadingview).setVisibility(View.VISIBLE);
            Bitmap finalBmp = mFilterView.renderToBitmap();
            saveBitmap(finalBmp, true);
        }
    }

    /**
     * Replaces the trim button's listener so the current panel's point trimming opens with its
     * location and filter class. A null filter class is passed through unchanged.
     */
    private void bindTrimButton(final TrimPointView.TrimLocation location,
                                final Class<? extends GPUImageFilter> filterCls) {
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("finetune");
                showMessageHint(1);
                startTrim(location, filterCls);
            }
        });
    }

    /**
     * Same idea for smear-based panels: the trim button opens smear trimming bound to the given
     * controller.
     */
    private void bindSmearTrimButton(final ImageController controller,
                                     final TrimPointView.TrimLocation location) {
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("finetune");
                startSmearTrim(controller, location);
            }
        });
    }

    /**
     * Toggles landmark display in the sticker view. The reload runs only when facePoints is null,
     * not when it is empty.
     */
    private void setStickerFaces(boolean show) {
        if (facePoints == null) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        mFilterView.setEditing(facePoints, show);
    }

    /**
     * INVISIBLE rather than GONE keeps the top bar's space in the layout.
     */
    private void setTopBarVisible(boolean isVisible) {
        topBtnContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reapplies a panel's saved selection only when reselect is true. Touchable controllers with a
     * SelectedPosStatus get applyEffect; otherwise IntensityAdjustable controllers with a
     * ProgressStatus get applyIntensity. A first array element of -1 skips the restore.
     */
    private void restoreSelectedState(Lifecycle controller, MakeupStatus.Status status, boolean reselect) {
        if (reselect) {
            if (controller instanceof Touchable && status instanceof MakeupStatus.SelectedPosStatus) {
                int[] pos = ((MakeupStatus.SelectedPosStatus) status).getSelectedPos();
                if (pos[0] != -1) {
                    ((Touchable) controller).applyEffect(true, pos);
                }
            } else if (controller instanceof IntensityAdjustable && status instanceof MakeupStatus.ProgressStatus) {
                int[] progress = ((MakeupStatus.ProgressStatus) status).getProgress();
                if (progress[0] != -1) {
                    ((IntensityAdjustable) controller).applyIntensity(true, progress);
                }
            }
        }
    }

    /**
     * Fixed order: the controller starts, the panel is attached (which re-enables the bar), then
     * the saved selection is reapplied.
     */
    private void startMakeupEffect(
            Lifecycle controller, View panel, MakeupStatus.Status panelStatus, boolean needRestore) {
        controller.start();
        setBottomView(panel);
        restoreSelectedState(controller, panelStatus, needRestore);
    }

    /**
     * Replaces, never stacks, the panel, and re-enables the bottom bar that onItemClick disabled.
     */
    private void setBottomView(View view) {
        bottomMakeupContainer.removeAllViews();
        if (view != null) {
            bottomMakeupContainer.addView(view);
        }
        bottomBarView.setBottomBarClickEnabled(true);
    }

    /**
     * A null view returns to normal editing: both bars visible and the trim container empty. A
     * non-null view hides both bars (INVISIBLE) and shows only the trim view.
     */
    private void setBottomPanel(View view) {
        bottomBarContainer.setVisibility(View.VISIBLE);
        bottomMakeupContainer.setVisibility(View.VISIBLE);
        bottomTrimContainer.removeAllViews();
        if (view != null) {
            bottomBarContainer.setVisibility(View.INVISIBLE);
            bottomMakeupContainer.setVisibility(View.INVISIBLE);
            bottomTrimContainer.addView(view);
        }
    }

    /**
     * Smear trimming. For wig controllers the eraser is hidden and the image stops forwarding
     * touches; other controllers get touches through the trim view. The controller also receives
     * drag events, and sticker touch stays off during trimming.
     */
    private void startSmearTrim(ImageController controller, final TrimPointView.TrimLocation location) {
        if (facePoints == null) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        final TrimSmearView trimView = new TrimSmearView(this,
                mFilterView, location, facePoints);
        if (controller instanceof WigMakeup) {
            trimView.setEraserVisible(false);
            mFilterView.setTouchListener(null);
        } else {
            mFilterView.setTouchListener(trimView);
        }
        setBottomPanel(trimView);
        onLoadingChanged(false);
        setTopBarVisible(false);
        trimView.attachPresenter(controller);
        mFilterView.setDragListener(controller);
        mFilterView.setCanTouchSticker(false);
        invalidateStickerView();
    }

    /**
     * Point trimming. The trim view shows the landmarks and receives select and touch events.
     * FilterRenderPresenter re-renders the panel's filter over the renderer's current base bitmap
     * when points move.
     */
    private void startTrim(final TrimPointView.TrimLocation location,
                           final Class<? extends GPUImageFilter> filterCls) {
        if (facePoints == null) {
            SgFaceInfo sgFaceInfo = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(this));
            FaceInfoManager.getInstance().setMainFace(sgFaceInfo);
            facePoints = sgFaceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        final TrimPointView trimView = new TrimPointView(this,
                mFilterView, location, facePoints);
        setBottomPanel(trimView);
        setTopBarVisible(false);
        onLoadingChanged(false);
        setStickerFaces(true);
        mFilterView.setSelectListener(trimView);
        mFilterView.setTouchListener(trimView);
        mFilterView.setAllowSinglePointerMove(true);
        mFilterView.setCanTouchSticker(false);
        invalidateStickerView();

        FilterRenderPresenter presenter =
                new FilterRenderPresenter(this, renderer.getBitmap(), filterCls, facePoints);
        trimView.setTrimListener(presenter);
        presenter.start();
    }

    /**
     * Frees ad views, ads, the renderer and the purchase agent, then resets every static singleton
     * and cache. Callers run this after finish so the next editor session starts empty.
     */
    public void releaseResources() {
        //AD
        if (backAdView != null) {
            backAdView.dispose();
        }
        if (downloadAdView != null) {
            downloadAdView.dispose();
        }
        if (extraDownloadAdView != null) {
            extraDownloadAdView.dispose();
        }
        if (exitInterstitialAd != null) {
            exitInterstitialAd.dispose();
        }
        if (downloadInterstitialAd != null) {
            downloadInterstitialAd.dispose();
        }
        if (extraInterstitialAd != null) {
            extraInterstitialAd.dispose();
        }

        if (renderer != null) {
            renderer.release();
        }
        if (mPurchaseAgnet != null) {
            mPurchaseAgnet.release();
        }
        instance = null;
        MakeupFilterGroup.InstanceHolder.reset();
        FaceInfoManager.reset();
        StickerTouchManager.reset();
        BmpData.recycleAllCacheBmp();
        MakeupStatus.resetMakeUpStatus();
        BrowOriData.clearDataAll();
    }

    /**
     * true shows the trim button and false hides it. setVisibility is called only when the
     * visibility actually changes.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        int trimVisibility = trimButton.getVisibility();
        final int visibility = isLoading ? View.VISIBLE : View.INVISIBLE;
        if (visibility != trimVisibility) {
            trimButton.setVisibility(visibility);
        }
    }

    /**
     * RenderStatus.isFinishGPURender is false while a frame is pending and set back to true in
     * onRenderFinished.
     */
    @Override
    public void onRenderStart() {
        RenderStatus.isFinishGPURender = false;
    }

    /**
     * A finished frame becomes the displayed bitmap and closes any loading dialog.
     */
    @Override
    public void onRenderFinished(final Bitmap bitmap) {
        RenderStatus.isFinishGPURender = true;
        mFilterView.setBitmap(bitmap);
        onDismiss();
    }

    /**
     * A null filter becomes a plain GPUImageFilter. The renderer's filter is replaced only when it
     * is a different instance, but a frame is requested on every call.
     */
    @Override
    public void onFilterApplied(GPUImageFilter filter) {
        if (filter == null) {
            filter = new GPUImageFilter();
        }
        if (renderer.getFilter() != filter) {
            renderer.setFilter(filter);
        }
        renderer.requestFrame();
    }

    /**
     * Shows an intermediate bitmap without going through the renderer.
     */
    @Override
    public void onBitmapPreview(Bitmap bitmap) {
        mFilterView.setBitmap(bitmap);
    }

    /**
     * Cancel from the edit flow shows the one-key loading animation.
     */
    @Override
    public void onCancel() {
        showOneKeyFairLoading();
    }

    /**
     * Selecting or deselecting a filter leaves trim mode and restores normal editing.
     */
    @Override
    public void onFilterSelected(GPUImageFilter filter, View view) {
        resetStickerState();
    }

    @Override
    public void onFilterDeselected(GPUImageFilter filter, View view) {
        resetStickerState();
    }

    /**
     * Passes progress to the first ChangeThemeView found in the panel container; anything thrown
     * is only printed.
     */
    @Override
    public void onProgressChanged(int progress) {
        try {
            if (bottomMakeupContainer != null) {
                int count = bottomMakeupContainer.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View view = bottomMakeupContainer.getChildAt(i);
                    if (view instanceof ChangeThemeView) {
                        ChangeThemeView themeView = (ChangeThemeView) view;
                        themeView.setSeekProgress(progress);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes startTrim and startSmearTrim: it clears the listeners, allows sticker touch, removes
     * the trim panel, shows the trim button and top bar, and hides the landmarks.
     */
    private void resetStickerState() {
        mFilterView.clearSelectListener();
        mFilterView.clearTouchListener();
        mFilterView.clearDragListener();
        mFilterView.setCanTouchSticker(true);
        setBottomPanel(null);
        onLoadingChanged(true);
        setTopBarVisible(true);
        setStickerFaces(false);
    }

    /**
     * Deselects every sticker and redraws the view so selection frames disappear.
     */
    private void invalidateStickerView() {
        StickerTouchManager.getInstance(MakeUpActivity.this).deselectAll();
        mFilterView.invalidate();
    }

    /**
     * Writes a PNG into the DCIM directory. adHandled decides whether the exit interstitial may
     * follow a successful save.
     */
    private void saveBitmap(final Bitmap bitmap, final boolean adHandled) {
        isSaved = false;
        BitmapSaveHelper.saveBitmap(getApplicationContext(), bitmap, SaveDIR.DCIM,
                Bitmap.CompressFormat.PNG, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(String path, Uri uri) {
                        isSaved = true;
                        savedUri = uri;
                        savedPath = path;
                        savedWidth = bitmap.getWidth();
                        // Without ad mode, a successful save hides the spinner and opens sharing
                        // at once. In ad mode the ad's back button does it through
                        // shareSavedImage.
                        if (!isSaveAdMode && !isSaveInProgress) {
                            hideSaveLoading();
                            openShareActivity(savedUri, savedPath, savedWidth);
                        }
                        if (adHandled && exitInterstitialAd != null && exitInterstitialAd.isLoaded()) {
                            exitInterstitialAd.showAd();
                        }
                    }

                    // A failed save restores the controls and the save button so the user can try
                    // again.
                    @Override
                    public void onError(Exception e) {
                        hideSaveLoading();
                        findViewById(R.id.btn_save).setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                    }

                    private void hideSaveLoading() {
                        findViewById(R.id.loading_container).setEnabled(true);
                        findViewById(R.id.ly_saveBtloadingview).setVisibility(View.GONE);
                        findViewById(R.id.saveBtLoadingview).setVisibility(View.GONE);
                    }

                    // Save progress drives the ad's progress bar only in ad mode.
                    @Override
                    public void onProgress(int progress) {
                        if (isSaveAdMode) {
                            saveAdView.setProgressReal(progress);
                        }
                    }
                });
    }

    /**
     * Does nothing until onSaved has stored the Uri, path and a positive width, so pressing back
     * on the ad before the save completes opens nothing.
     */
    private void shareSavedImage() {
        if (savedUri != null && savedPath != null && savedWidth > 0) {
            openShareActivity(savedUri, savedPath, savedWidth);
            findViewById(R.id.loading_container).setEnabled(true);
        }
    }

    /**
     * Logs the Flurry event and a non-final path step for the chosen panel.
     */
    private void logMakeupAction(String event) {
        logEvent(event);
        MakeupStatsReporter.logSavePath(this, event, false);
    }

    /**
     * A second call while the dialog is showing just dismisses it. Confirming logs exit statistics
     * only when no save has succeeded, and takes the same destination rule as the marker cancel
     * button.
     */
    private void showBackDialog() {
        if (isFinishing()) {
            return;
        }
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
            return;
        }
        backDialog = new Dialog(MakeUpActivity.this, R.style.CustomHintDialog);
        backDialog.setContentView(R.layout.dialog_back);
        backDialog.setCancelable(false);
        backDialog.show();
        backDialog.findViewById(R.id.cancel).setOnClickListener(view -> backDialog.dismiss());
        backDialog.findViewById(R.id.confirm).setOnClickListener(view -> {
            if (!isSaved) {
                MakeupStatsReporter.logExitShareItemClick(getApplicationContext(), "makeup_exit");
                MakeupStatsReporter.logSavePath(getApplicationContext(), "exit", true);
            }
            if (!isFinishing() && backDialog != null && backDialog.isShowing()) {
                backDialog.dismiss();
            }
            // When the exit interstitial is loaded, navigation starts before showAd is called.
            if (exitInterstitialAd != null && exitInterstitialAd.isLoaded()) {
                if (!isFromCameraPreview || isCameraBmpFallback) {
                    goToPhotoSelector();
                } else {
                    exitActivity();
                }
                exitInterstitialAd.showAd();
            } else if (!isFromCameraPreview || isCameraBmpFallback) {
                goToPhotoSelector();
            } else {
                exitActivity();
            }
        });
    }

    /**
     * Non-cancelable dialog for a missing source bitmap. Confirming exits by the same destination
     * rule.
     */
    private void showNoBitmapDialog() {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(MakeUpActivity.this, R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_no_bitmap);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.btn_no_bitmap_confirm).setOnClickListener(view -> {
            dialog.dismiss();
            if (!isFromCameraPreview || isCameraBmpFallback) {
                goToPhotoSelector();
            } else {
                exitActivity();
            }
        });
    }

    /**
     * No-face dialog: confirming exits the same way, and the add-face button switches to manual
     * marking.
     */
    private void showNoFaceDialog() {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(MakeUpActivity.this, R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_no_face);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.btn_no_face_confirm).setOnClickListener(view -> {
            dialog.dismiss();
            if (!isFromCameraPreview || isCameraBmpFallback) {
                goToPhotoSelector();
            } else {
                exitActivity();
            }
        });
        // Enters manual marking: it hides the loading dialog and the normal chrome and shows the
        // marker layer, its tips and its bottom bar.
        dialog.findViewById(R.id.btn_no_face_addface).setOnClickListener(view -> {
            dialog.dismiss();
            onDismiss();
            touchPointTips.setVisibility(View.VISIBLE);
            touchPointLayer.setVisibility(View.VISIBLE);
            touchBottomView.setVisibility(View.VISIBLE);
            topBtnContainer.setVisibility(View.GONE);
            contrastButton.setVisibility(View.GONE);
        });
    }

    /**
     * Shows the one-key loading animation in a fullscreen dialog anchored at the top-left. Its
     * height is four thirds of the screen width; for example, 1080 px wide gives 1440 px tall.
     */
    private void showOneKeyFairLoading() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.START | Gravity.TOP);
        layoutParams.width = ScreenInfoUtil.getScreenWidth(this);
        layoutParams.height = (int) (layoutParams.width * 4.0f / 3.0f);

        window.setAttributes(layoutParams);

        OneKeyFairLoadingView autoFairAnim = new OneKeyFairLoadingView(this, dialog);
        // When the animation ends and the hair-style badge is visible, the bar scrolls to the wig
        // button and returns to item 0 after 1500 ms.
        autoFairAnim.setOnAutoFairAnimListener(() -> {
            if (hairStyleNewFlag.getVisibility() == View.VISIBLE) {
                int rightIndex = bottomBarView.indexOfView(findViewById(R.id.btn_change_wig));
                bottomBarView.scrollToItem(rightIndex);

                new Handler().postDelayed(() -> bottomBarView.scrollToItem(0), 3 * 500);
            }
        });
        dialog.setContentView(autoFairAnim);
        dialog.setCancelable(false);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only message 1 is displayed, fading in over 1000 ms across loadingContainer; other values
     * add nothing.
     */
    private void showMessageHint(int message) {
        if (message == 1) {
            MessageHintView view = new MessageHintView(MakeUpActivity.this);
            view.setWhichHintMessage(message);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingContainer.addView(view, layoutParams);
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
            anim.setDuration(1000);
            anim.start();
        }
    }

    /**
     * Passes the saved image's Uri string, width and path to the share screen, and expects a
     * result under REQUEST_CODE_FINISH. It also logs the selected theme name when one is set;
     * errors in that logging are only printed.
     */
    private void openShareActivity(Uri uri, String path, int width) {
        Intent intent = new Intent(MakeUpActivity.this, ShareActivity.class);
        intent.putExtra("keyShareBmp", uri.toString());
        intent.putExtra("shareBmpWidth", width);
        intent.putExtra("keyShareBmpPath", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivityForResult(intent, REQUEST_CODE_FINISH);
        overridePendingTransition(0, 0);
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        pendingDialog = null;
        try {
            if (!TextUtils.isEmpty(MakeupStatus.ThemeStatus.sCurSelectThemeName)) {
                Map<String, String> theme_name = new HashMap<>();
                theme_name.put("Save", MakeupStatus.ThemeStatus.sCurSelectThemeName);
                FlurryAgent.logEvent("makeup_theme", theme_name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * onDismiss skips its work once the activity is finishing, so the loading dialog is dismissed
     * and cleared again here. The back dialog is dismissed as well.
     */
    @Override
    protected void onDestroy() {
        onDismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        loadingShowing = false;
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A value of 0 starts a download. Either the native download ad shows, and its back button
     * replays the item click on the listener, or an interstitial shows if it is loaded and
     * getAndsetIsShowDownloadAd allows it. Every value is then passed to the download ad's
     * progress whenever that view exists.
     */
    private void onDownloadProgress(int position, int value, HairStyleAdapter.OnItemClickListener listener) {
        if (value == 0) {
            if (downloadAdView != null && downloadAdView.isToLoad()) {
                downloadAdView.show(position, listener, new viewDownloadAdNative.onSaveprogressCallBack() {
                    @Override
                    public void onSaving(int progress) {
                    }

                    @Override
                    public void onBackClicked() {
                        if (listener != null) {
                            listener.onItemClick(position, null);
                        }
                    }
                });
            } else if (downloadInterstitialAd != null && downloadInterstitialAd.isLoaded() && viewDownloadAdNative.getAndsetIsShowDownloadAd(this, 0)) {
                downloadInterstitialAd.showAd();
            }
        }
        if (downloadAdView != null) {
            downloadAdView.setProgressReal(position, value, listener);
        }
    }
}
