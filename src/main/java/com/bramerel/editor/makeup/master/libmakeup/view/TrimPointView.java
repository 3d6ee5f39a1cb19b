/*
 * Wraps a zoomable face-point editor (BeautyPointView) with the controls for manual face
 * reshaping. The constructor loads a fixed model point table and inflates the layout. After layout
 * it zooms the editor onto the face, an eye or the mouth, using landmark widths from FacePoints.
 * Point drags from the editor drive a magnified crop of BmpData.sSrcBmp and a model-point preview.
 * Undo, redo, cancel, confirm and mouth-open clicks are forwarded to the editor or to the
 * TrimListener, which must be set before any of these controls is clicked.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.core.module.trim.TrimListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyPointView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;
import com.bramerel.editor.makeup.master.libmakeup.data.ModelFacePoints;

/**
 * 手动美型view
 */
public class TrimPointView extends FrameLayout
    implements View.OnClickListener, BeautyPointView.PointTouchListener,
    BeautyPointView.PointSelectListener, BeautyPointView.BackEnableListener {
    /**
     * Editor that owns the image matrix, point touches and the undo and redo history; this view
     * only drives its zoom and mirrors its state.
     */
    private final BeautyPointView beautyPointView;
    private final ModelFacePoints modelFacePoints;
    private final FacePoints facePoints;
    private View undoView;
    private View redoView;
    private ImageView previewImage;
    private TrimListener trimListener;
    /**
     * Taken from beautyPointView in setupViews and used to turn face-point coordinates into view
     * coordinates for the focus targets.
     */
    private CoordinateMapper pointMap;
    private SgImageView.ImageLocation imageLocation;
    private Matrix imageMatrix;
    /**
     * Width scale captured once in setupViews; with imageCenter it is the state that fitImage
     * returns to after cancel or confirm.
     */
    private float baseScale;
    /**
     * Copy of the image center at setup time, so later matrix updates on imageLocation cannot
     * change this reference point.
     */
    private float[] imageCenter;
    private View faceButton;
    private View leftEyeButton;
    private View rightEyeButton;
    private View mouthButton;
    private ModelPointsPreviewView modelPreview;
    private View zoomPreviewContainer;
    private View modelPreviewContainer;
    /**
     * drawCanvas, drawMatrix and drawBitmap are created together on the first drawScaledBitmap
     * call and reused after that.
     */
    private Canvas drawCanvas;
    private Matrix drawMatrix;
    private Bitmap drawBitmap;

    /**
     * Fixed coordinate table given to ModelFacePoints in the constructor; the resulting model
     * points are shown in the drag preview next to the touched point.
     */
    private static final float[] MODEL_POINTS_DATA = {
        0.22745423f,
        0.33370447f,
        0.2253418f,
        0.35909042f,
        0.22545466f,
        0.3843389f,
        0.22772245f,
        0.40947205f,
        0.23207487f,
        0.43451208f,
        0.23844156f,
        0.45948115f,
        0.24675217f,
        0.48440143f,
        0.25718802f,
        0.5091406f,
        0.27123335f,
        0.53297424f,
        0.28881449f,
        0.5556728f,
        0.30985773f,
        0.57700694f,
        0.3342893f,
        0.596747f,
        0.36119393f,
        0.61457944f,
        0.39059734f,
        0.63239354f,
        0.42346784f,
        0.64743406f,
        0.46077362f,
        0.65694606f,
        0.5034829f,
        0.6581743f,
        0.5487913f,
        0.6565936f,
        0.5872477f,
        0.64814466f,
        0.6202821f,
        0.63468593f,
        0.6493244f,
        0.6180761f,
        0.6758047f,
        0.6001738f,
        0.6985254f,
        0.58007514f,
        0.71740186f,
        0.5583342f,
        0.73291004f,
        0.53532296f,
        0.7455257f,
        0.51141363f,
        0.7557247f,
        0.4869784f,
        0.7647469f,
        0.46243304f,
        0.7719487f,
        0.4378396f,
        0.7771971f,
        0.41316542f,
        0.78035927f,
        0.38837788f,
        0.7813022f,
        0.36344427f,
        0.77989286f,
        0.33833203f,
        0.26421538f,
        0.33296293f,
        0.29715428f,
        0.30693832f,
        0.3470135f,
        0.30300954f,
        0.396834f,
        0.31163153f,
        0.44096017f,
        0.32638082f,
        0.562298f,
        0.32650265f,
        0.6051791f,
        0.31129092f,
        0.656167f,
        0.30413598f,
        0.705495f,
        0.31124026f,
        0.7391743f,
        0.33731347f,
        0.4993976f,
        0.3563246f,
        0.50118184f,
        0.39042085f,
        0.502966f,
        0.42451712f,
        0.50475025f,
        0.45861337f,
        0.44194937f,
        0.47885963f,
        0.47126105f,
        0.48368707f,
        0.50376725f,
        0.48976672f,
        0.5343347f,
        0.4836996f,
        0.56153274f,
        0.47897804f,
        0.3179861f,
        0.361162f,
        0.34309205f,
        0.34948745f,
        0.40698647f,
        0.3513179f,
        0.43148786f,
        0.36613965f,
        0.40297383f,
        0.36892045f,
        0.34248728f,
        0.36797586f,
        0.5669921f,
        0.36890852f,
        0.59102273f,
        0.35393277f,
        0.65590525f,
        0.3521546f,
        0.6807679f,
        0.36375156f,
        0.6568271f,
        0.37177974f,
        0.59545314f,
        0.3732875f,
        0.30334514f,
        0.32102552f,
        0.34528127f,
        0.31995234f,
        0.38988364f,
        0.3284003f,
        0.4353999f,
        0.33979586f,
        0.5682011f,
        0.33951327f,
        0.612558f,
        0.3275542f,
        0.65696317f,
        0.3198893f,
        0.6991299f,
        0.32354075f,
        0.37486723f,
        0.34515485f,
        0.3721001f,
        0.37092224f,
        0.3727321f,
        0.35554725f,
        0.6234974f,
        0.34767234f,
        0.62687916f,
        0.37557575f,
        0.6238306f,
        0.35934895f,
        0.4573996f,
        0.36837882f,
        0.5406093f,
        0.3691931f,
        0.43864816f,
        0.43466005f,
        0.5620991f,
        0.43516445f,
        0.41583213f,
        0.46562928f,
        0.5853614f,
        0.466159f,
        0.37540528f,
        0.51313317f,
        0.42632118f,
        0.5116832f,
        0.47680476f,
        0.51107657f,
        0.50218827f,
        0.51450807f,
        0.5274699f,
        0.51116407f,
        0.5750557f,
        0.5119115f,
        0.62145597f,
        0.5133472f,
        0.5917552f,
        0.54010487f,
        0.5552643f,
        0.56061214f,
        0.5012617f,
        0.5697078f,
        0.44557673f,
        0.5610543f,
        0.4069105f,
        0.5405416f,
        0.39434606f,
        0.5165691f,
        0.4393419f,
        0.52034557f,
        0.5021569f,
        0.52566415f,
        0.56229615f,
        0.5205873f,
        0.60348916f,
        0.516751f,
        0.5650776f,
        0.53635484f,
        0.5011971f,
        0.5464145f,
        0.4348247f,
        0.5368606f,
        0.3727321f,
        0.35554725f,
        0.6238306f,
        0.35934895f
    };

    /**
     * The editor must already have an image location and matrix, since setupViews reads both
     * straight away.
     */
    public TrimPointView(Context context, BeautyPointView beautyPointView,
        TrimPointView.TrimLocation trimLocation, FacePoints facePoints) {
        super(context);
        this.beautyPointView = beautyPointView;
        this.modelFacePoints = new ModelFacePoints();
        modelFacePoints.setPoints(MODEL_POINTS_DATA);
        this.facePoints = facePoints;
        setupViews(trimLocation);
    }

    /**
     * Gives the largest extra zoom factor from the current zoom. For example, base scale 1, editor
     * max scale 4 and current width scale 2 give 1 × 4 / 2 = 2, so at most a further 2x.
     */
    private float getMaxScale() {
        return imageLocation.getBaseScale() * beautyPointView.getMaxScale() / imageLocation.getWidthScale();
    }

    /**
     * centerX and centerY are fractions of the source size. For example, a 1000×800 source, center
     * (0.5, 0.25), scale 2 and size 200 give tx 1000 and ty 400, a translation of (-900, -300), so
     * source pixel (500, 200) lands at the crop center (100, 100). The bitmap is allocated at the
     * first call's size and reused, so each call overwrites the bitmap returned before.
     */
    private Bitmap drawScaledBitmap(Bitmap srcBitmap, float centerX, float centerY, float scale,
        int size) {
        if (drawCanvas == null) {
            drawBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
            drawMatrix = new Matrix();
        }
        // Clears to white so that areas outside the source, near image edges, do not keep the
        // previous crop.
        drawCanvas.drawColor(Color.WHITE);
        drawMatrix.setScale(scale, scale);
        float tx = centerX * srcBitmap.getWidth() * scale;
        float ty = centerY * srcBitmap.getHeight() * scale;
        float half = size * 0.5f;
        drawMatrix.postTranslate(half - tx, half - ty);
        drawCanvas.drawBitmap(srcBitmap, drawMatrix, null);
        return drawBitmap;
    }

    /**
     * Must run after the fields from the constructor are set, because it reads facePoints and
     * registers this view as the editor's back-enable listener.
     */
    private void setupViews(TrimLocation location) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trim_point, this, true);
        beautyPointView.setOnBackEnableListener(this);

        // 闭嘴，露牙齿
        final View switchOpenMouth = findViewById(R.id.switch_open_mouth);
        final TextView tvOpenMouth = (TextView) findViewById(R.id.txt_open_close_mouth);
        // Starts the switch and its label from the detected mouth state; later clicks flip the
        // selection and push the new state to both the editor and trimListener.
        boolean isMouthOpen = facePoints.isOpenMouth();
        if (isMouthOpen) {
            tvOpenMouth.setText(getResources().getText(R.string.makeup_trim_point_bottom_mouth_open));
        } else {
            tvOpenMouth.setText(
                getResources().getText(R.string.makeup_trim_point_bottom_mouth_close));
        }
        switchOpenMouth.setSelected(isMouthOpen);
        switchOpenMouth.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                v.setSelected(!v.isSelected());
                beautyPointView.setOpenMouth(v.isSelected());

                if (v.isSelected()) {
                    tvOpenMouth.setText(
                        getResources().getText(R.string.makeup_trim_point_bottom_mouth_open));
                } else {
                    tvOpenMouth.setText(
                        getResources().getText(R.string.makeup_trim_point_bottom_mouth_close));
                }

                trimListener.setMouthOpen(v.isSelected());
            }
        });

        faceButton = findViewById(R.id.btn_trim_face);
        faceButton.setOnClickListener(this);
        leftEyeButton = findViewById(R.id.btn_trim_lefteye);
        leftEyeButton.setOnClickListener(this);
        rightEyeButton = findViewById(R.id.btn_trim_righteye);
        rightEyeButton.setOnClickListener(this);
        mouthButton = findViewById(R.id.btn_trim_mouth);
        mouthButton.setOnClickListener(this);
        // HAIR matches no branch here or in the posted focus, so no button is selected and no zoom
        // happens.
        if (location == TrimLocation.FACE) {
            faceButton.setSelected(true);
        } else if (location == TrimLocation.EYE) {
            leftEyeButton.setSelected(true);
        } else if (location == TrimLocation.MOUTH) {
            mouthButton.setSelected(true);
        }

        findViewById(R.id.btn_undo).setOnClickListener(this);
        findViewById(R.id.btn_redo).setOnClickListener(this);
        undoView = findViewById(R.id.view_undo);
        redoView = findViewById(R.id.view_redo);
        // Both start disabled until the editor reports history through onBackEnableChanged.
        undoView.setEnabled(false);
        redoView.setEnabled(false);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.iv_zoom_preview);
        zoomPreviewContainer = findViewById(R.id.zoom_preview_container);
        modelPreview = (ModelPointsPreviewView) findViewById(R.id.iv_model_preview);
        modelPreviewContainer = findViewById(R.id.model_preview_container);

        // These are the editor's own objects, not copies, so updateMatrix calls here refresh the
        // state the editor uses.
        pointMap = beautyPointView.getPointMap();
        imageLocation = beautyPointView.getImageLocation();
        imageMatrix = beautyPointView.getImageMatrix();
        imageLocation.updateMatrix(imageMatrix);
        imageCenter = new float[2];
        System.arraycopy(imageLocation.getCenter(), 0, imageCenter, 0, 2);
        baseScale = imageLocation.getWidthScale();

        // Posted so the focus runs after layout, when beautyPointView.getWidth and getHeight are
        // no longer zero.
        post(new Runnable() {
            @Override
            public void run() {
                if (location == TrimLocation.FACE) {
                    focusFace();
                } else if (location == TrimLocation.EYE) {
                    focusEye();
                } else if (location == TrimLocation.MOUTH) {
                    focusMouth();
                }
            }
        });
    }

    private void resetFaceView() {
        fitImage();
    }

    private void confirmView() {
        fitImage();
    }

    /**
     * Zooms so the horizontal span between face points 0 and 32 fills 85% of the editor width. For
     * example, width 1080 and a 300 px span give 3.06; with getMaxScale 2 the cap is 1.88. A zero
     * span gives Infinity, which is larger than the cap and is clamped to it. Point 45, mapped to
     * view coordinates, is then moved to the editor center.
     */
    private void focusFace() {
        // Refreshes imageLocation from the live matrix so that getWidthScale and the mapping
        // reflect any zoom already applied.
        imageLocation.updateMatrix(imageMatrix);
        float hScale = imageLocation.getWidthScale();
        float[] point0 = facePoints.getPoint(0);
        float[] point32 = facePoints.getPoint(32);
        float dstW = Math.abs((point0[0] - point32[0]) * hScale);
        float faceScale = beautyPointView.getWidth() * 0.85f / dstW;
        float maxScale = getMaxScale() * 0.94f;
        if (faceScale > maxScale) {
            faceScale = maxScale;
        }
        float[] point45 = facePoints.getPoint(45);
        float[] dst = new float[2];
        pointMap.mapWithViewBounds(point45, dst, imageLocation);
        float[] center = new float[] {
            beautyPointView.getWidth() * 0.5f, beautyPointView.getHeight() * 0.5f
        };
        // calcPivot gives the translation that, with faceScale, brings dst to the center; scaleAt
        // applies both on top of the current matrix.
        float[] translate = beautyPointView.calcPivot(dst, center, faceScale);
        beautyPointView.scaleAt(faceScale, faceScale, translate[0], translate[1]);
    }

    /**
     * Used for the EYE location and the left-eye button; it fills 66% of the width with the span
     * between points 52 and 55 and centers point 74, capped at 95% of the max zoom.
     */
    private void focusEye() {
        imageLocation.updateMatrix(imageMatrix);
        float hScale = imageLocation.getWidthScale();
        float[] point52 = facePoints.getPoint(52);
        float[] point55 = facePoints.getPoint(55);
        float dstW = Math.abs((point52[0] - point55[0]) * hScale);
        float faceScale = beautyPointView.getWidth() * 0.66f / dstW;
        float maxScale = getMaxScale() * 0.95f;
        if (faceScale > maxScale) {
            faceScale = maxScale;
        }
        float[] point74 = facePoints.getPoint(74);
        float[] dst = new float[2];
        pointMap.mapWithViewBounds(point74, dst, imageLocation);
        float[] center = new float[] {
            beautyPointView.getWidth() * 0.5f, beautyPointView.getHeight() * 0.5f
        };
        float[] translate = beautyPointView.calcPivot(dst, center, faceScale);
        beautyPointView.scaleAt(faceScale, faceScale, translate[0], translate[1]);
    }

    /**
     * Centers the midpoint between points 84 and 90 and not a single point, with that span filling
     * 80% of the width and a cap of 97% of the max zoom.
     */
    private void focusMouth() {
        imageLocation.updateMatrix(imageMatrix);
        float hScale = imageLocation.getWidthScale();
        float[] point84 = facePoints.getPoint(84);
        float[] point90 = facePoints.getPoint(90);
        float dstW = Math.abs((point84[0] - point90[0]) * hScale);
        float faceScale = beautyPointView.getWidth() * 0.8f / dstW;
        float maxScale = getMaxScale() * 0.97f;
        if (faceScale > maxScale) {
            faceScale = maxScale;
        }
        float[] midPoint = new float[] {
            (point84[0] + point90[0]) * 0.5f, (point84[1] + point90[1]) * 0.5f
        };
        float[] dst = new float[2];
        pointMap.mapWithViewBounds(midPoint, dst, imageLocation);
        float[] center = new float[] {
            beautyPointView.getWidth() * 0.5f, beautyPointView.getHeight() * 0.5f
        };
        float[] translate = beautyPointView.calcPivot(dst, center, faceScale);
        beautyPointView.scaleAt(faceScale, faceScale, translate[0], translate[1]);
    }

    /**
     * Same steps as focusEye, with points 58 and 61 for the span, point 77 as the target, 64% of
     * the width and a 96% cap.
     */
    private void focusRightEye() {
        imageLocation.updateMatrix(imageMatrix);
        float hScale = imageLocation.getWidthScale();
        float[] point58 = facePoints.getPoint(58);
        float[] point61 = facePoints.getPoint(61);
        float dstW = Math.abs((point58[0] - point61[0]) * hScale);
        float faceScale = beautyPointView.getWidth() * 0.64f / dstW;
        float maxScale = getMaxScale() * 0.96f;
        if (faceScale > maxScale) {
            faceScale = maxScale;
        }
        float[] point77 = facePoints.getPoint(77);
        float[] dst = new float[2];
        pointMap.mapWithViewBounds(point77, dst, imageLocation);
        float[] center = new float[] {
            beautyPointView.getWidth() * 0.5f, beautyPointView.getHeight() * 0.5f
        };
        float[] translate = beautyPointView.calcPivot(dst, center, faceScale);
        beautyPointView.scaleAt(faceScale, faceScale, translate[0], translate[1]);
    }

    /**
     * Undoes any focus zoom. For example, with baseScale 1 and a current width scale 2.5, the
     * scale is 0.4, and the pivot moves the current center back to imageCenter.
     */
    private void fitImage() {
        imageLocation.updateMatrix(imageMatrix);
        float[] center = imageLocation.getCenter();
        float hScale = imageLocation.getWidthScale();
        float scale = baseScale / hScale;
        float[] translate = beautyPointView.calcPivot(center, imageCenter, scale);
        beautyPointView.scaleAt(scale, scale, translate[0], translate[1]);
    }

    /**
     * Called before each region button selects itself, so only one region button stays selected.
     */
    private void clearSelection() {
        faceButton.setSelected(false);
        leftEyeButton.setSelected(false);
        rightEyeButton.setSelected(false);
        mouthButton.setSelected(false);
    }

    /**
     * offsetX, offsetY and scale come from the editor and go straight to drawScaledBitmap as a
     * fractional center and zoom. A touch point position of -1 means no point was grabbed, so no
     * preview is shown. Actions not listed here are ignored.
     */
    @Override public void onPointMoved(MotionEvent event, float offsetX, float offsetY, float scale) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both previews are hidden together when the finger lifts or the gesture is
                // cancelled.
                zoomPreviewContainer.setVisibility(View.GONE);
                modelPreviewContainer.setVisibility(View.GONE);
                break;

            case MotionEvent.ACTION_DOWN:
                if (beautyPointView.getTouchPointPos() != -1) {
                    Bitmap bitmap = drawScaledBitmap(BmpData.sSrcBmp, offsetX, offsetY, scale,
                        previewImage.getWidth());
                    previewImage.setImageBitmap(bitmap);
                    if (zoomPreviewContainer.getVisibility() != View.VISIBLE) {
                        zoomPreviewContainer.setVisibility(View.VISIBLE);
                    }

                    // The model preview is filled only on ACTION_DOWN; during ACTION_MOVE only the
                    // zoomed crop is redrawn, because the touched point does not change within a
                    // drag.
                    modelPreview.setModelFacePoints(modelFacePoints);
                    modelPreview.setTouchPointPos(beautyPointView.getTouchPointPos());
                    modelPreview.setTrimPointPos(beautyPointView.getTrimPointPos());
                    modelPreview.invalidate();
                    if (modelPreviewContainer.getVisibility() != View.VISIBLE) {
                        modelPreviewContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (beautyPointView.getTouchPointPos() != -1) {
                    Bitmap bitmap = drawScaledBitmap(BmpData.sSrcBmp, offsetX, offsetY, scale,
                        previewImage.getWidth());
                    previewImage.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * Forwards the point the editor chose so that the listener renders around it.
     */
    @Override public void onPointSelected(int targetPointId) {
        trimListener.renderAt(targetPointId);
    }

    /**
     * The editor reports history availability here; it only reaches this view between setupViews
     * and detach.
     */
    @Override public void onBackEnableChanged(boolean undoEnable, boolean redoEnable) {
        undoView.setEnabled(undoEnable);
        redoView.setEnabled(redoEnable);
    }

    public void setTrimListener(TrimListener OnTrimListener) {
        this.trimListener = OnTrimListener;
    }

    /**
     * Undo and redo act on the editor's history. Cancel and confirm call the listener first and
     * then return the zoom to its setup state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_undo) {
            beautyPointView.undo();
        } else if (id == R.id.btn_redo) {
            beautyPointView.redo();
        } else if (id == R.id.btn_cancel) {
            // Restores the listener's bitmap before the zoom is reset; changing the zoom does not
            // undo edits.
            trimListener.restoreFairBitmap();
            resetFaceView();
        } else if (id == R.id.btn_confirm) {
            trimListener.renderFinal();
            confirmView();
        } else if (id == R.id.btn_trim_face) {
            clearSelection();
            v.setSelected(true);
            focusFace();
        } else if (id == R.id.btn_trim_lefteye) {
            clearSelection();
            v.setSelected(true);
            focusEye();
        } else if (id == R.id.btn_trim_righteye) {
            clearSelection();
            v.setSelected(true);
            focusRightEye();
        } else if (id == R.id.btn_trim_mouth) {
            clearSelection();
            v.setSelected(true);
            focusMouth();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the editor no longer calls onBackEnableChanged on a detached view.
        beautyPointView.setOnBackEnableListener(null);
    }

    /**
     * Only FACE, EYE and MOUTH change the start-up selection and focus in setupViews.
     */
    public enum TrimLocation {
        FACE, EYE, MOUTH, HAIR
    }
}
