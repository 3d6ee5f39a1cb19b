/*
 * Trimming overlay placed over an SgImageView. It zooms the image to a face area when it opens,
 * shows a magnified preview while a point is dragged, and turns button taps into ImageController
 * calls. The constructor inflates the toolbar, records the image's current center and width scale,
 * and posts the zoom to a later UI-thread pass because the zoom needs the image view's size. Most
 * handlers call presenter, so attachPresenter has to come before user taps. Cancel and confirm
 * first scale the image back to the recorded state and then hand off to the presenter.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.control.ImageController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.presenter.WigMakeup;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyPointView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView.ImageLocation;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * 绘制View，控制ImageView触摸事件
 */

public class TrimSmearView extends FrameLayout implements View.OnClickListener,
        BeautyPointView.PointTouchListener {

    private final SgImageView imageView;
    private final FacePoints facePoints;
    private View eraserButton;
    private View undoView;
    private View redoView;
    private ViewGroup paintContainer;
    private ImageView zoomPreviewImage;
    private View zoomPreviewContainer;
    private View indicatorView;
    /**
     * The preview bitmap, canvas and matrix are created together on the first preview and reused
     * afterwards, so the preview keeps its first size.
     */
    private Bitmap previewBitmap;
    private Canvas previewCanvas;
    private Matrix previewMatrix;
    private CoordinateMapper faceCalculator;
    private ImageLocation imageLocation;
    private ImageController presenter;
    /**
     * View-space image center captured at construction; restoreZoom moves the center back to this
     * point.
     */
    private float[] anchorPoint;
    /**
     * Width scale captured at construction, which is the target scale in restoreZoom.
     */
    private float initialScale;
    /**
     * Matrix read once from the image view; imageLocation is refreshed from it before each zoom
     * calculation.
     */
    private Matrix imageMatrix;

    public TrimSmearView(Context context, SgImageView imageView,
                         TrimPointView.TrimLocation location, FacePoints facePoints) {
        super(context);
        this.imageView = imageView;
        this.facePoints = facePoints;
        initView(location);
    }

    /**
     * The value becomes both the width and the height of the indicator, in pixels.
     */
    private void setIndicatorSize(int radius) {
        ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
        layoutParams.width = radius;
        layoutParams.height = radius;
        indicatorView.setLayoutParams(layoutParams);
    }

    // Draws the source scaled so that the touched point lies in the middle of the preview
    private Bitmap renderZoomPreview(Bitmap wholeSrc, float pctX, float pctY,
                                     float zoomLevel, int size) {
        // A preview view that is not laid out yet reports width 0 and gets a 100dp bitmap instead.
        if (previewCanvas == null) {
            if (size == 0)
                size = ScreenInfoUtil.dip2px(getContext(), 100);
            previewBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            previewCanvas = new Canvas(previewBitmap);
            previewMatrix = new Matrix();
        }
        // The white fill clears the previous frame and covers any area the scaled source does not
        // reach.
        previewCanvas.drawColor(Color.WHITE);
        // setScale resets the matrix, so the translation from the last call does not accumulate.
        previewMatrix.setScale(zoomLevel, zoomLevel);
        float previewX = wholeSrc.getWidth() * pctX * zoomLevel;
        float previewY = wholeSrc.getHeight() * pctY * zoomLevel;
        float offset = previewBitmap.getWidth() / 2f;
        // Example: a 1000x800 source with pctX 0.5, pctY 0.25, zoom 2 and a 300px preview gives
        // previewX 1000, previewY 400 and offset 150. The translation is (-850, -250), which
        // places source pixel (500, 200) at (150, 150), the middle of the preview.
        previewMatrix.postTranslate(offset - previewX, offset - previewY);
        previewCanvas.drawBitmap(wholeSrc, previewMatrix, null);
        return previewBitmap;
    }

    private void initView(final TrimPointView.TrimLocation location) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trim, this, true);

        eraserButton = findViewById(R.id.btn_eraser);
        eraserButton.setOnClickListener(this);
        findViewById(R.id.btn_undo).setOnClickListener(this);
        findViewById(R.id.btn_redo).setOnClickListener(this);
        undoView = findViewById(R.id.view_undo);
        redoView = findViewById(R.id.view_redo);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        paintContainer = (ViewGroup) findViewById(R.id.trim_paint_container);
        findViewById(R.id.btn_trim_paint1).setOnClickListener(this);
        findViewById(R.id.btn_trim_paint2).setOnClickListener(this);
        View paint3 = findViewById(R.id.btn_trim_paint3);
        // The third brush starts highlighted; no intensity is sent to the presenter for it here.
        setTrimPaintSelected(paint3);
        paint3.setOnClickListener(this);
        findViewById(R.id.btn_trim_paint4).setOnClickListener(this);
        findViewById(R.id.btn_trim_paint5).setOnClickListener(this);
        zoomPreviewImage = (ImageView) findViewById(R.id.iv_zoom_preview);
        zoomPreviewContainer = findViewById(R.id.zoom_preview_container);
        indicatorView = findViewById(R.id.indicator_zoom_preview);
        findViewById(R.id.btn_help).setOnClickListener(this);

        // Both start disabled; updateUndoRedo later sets them from the presenter.
        undoView.setEnabled(false);
        redoView.setEnabled(false);

        faceCalculator = new CoordinateMapper();

        imageLocation = imageView.getImageLocation();
        imageMatrix = imageView.getImageMatrix();
        // imageLocation must be refreshed from the matrix before its center and width scale are
        // read.
        imageLocation.updateMatrix(imageMatrix);
        anchorPoint = new float[2];
        // The center values go into a separate array that restoreZoom uses as its target.
        System.arraycopy(imageLocation.getCenter(), 0, anchorPoint, 0, anchorPoint.length);
        initialScale = imageLocation.getWidthScale();
        // Any location other than FACE or HAIR leaves the zoom unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                if (location == TrimPointView.TrimLocation.FACE) {
                    zoomToFace();
                } else if (location == TrimPointView.TrimLocation.HAIR) {
                    zoomToHair();
                }
            }
        });
    }

    /**
     * Returns how much further the image may be scaled: base scale times the view's maximum is the
     * largest absolute scale, divided by the current width scale. Example: base 0.5, max 8 and
     * current 1.0 allow a further 4x.
     */
    private float getMaxScale() {
        return imageLocation.getBaseScale() * imageView.getMaxScale() / imageLocation.getWidthScale();
    }

    private void zoomToFace() {
        imageLocation.updateMatrix(imageMatrix);
        float imageZoomLevel = imageLocation.getWidthScale();

        float[] temp = facePoints.getPoint(0);
        float[] leftEye = facePoints.getPoint(32);
        // Horizontal distance between points 0 and 32 in view pixels, taken at the current width
        // scale.
        float eyeDiagonal = Math.abs(imageZoomLevel * (temp[0] - leftEye[0]));
        // Example: width 1080, points 0.1 apart on an image shown 1500 wide give 150 view px and
        // a factor of 918 / 150 = 6.12.
        float scale = imageView.getWidth() * 0.85f / eyeDiagonal;
        // The zoom is capped at 94% of the remaining room.
        float maxScale = 0.94f * getMaxScale();
        if (scale > maxScale)
            scale = maxScale;

        temp = facePoints.getPoint(45);

        float[] mapped = new float[2];
        // Point 45 is mapped into view space, and calcPivot picks the pivot that brings it to the
        // view center at this scale.
        faceCalculator.mapWithViewBounds(temp, mapped, imageLocation);
        float[] center = new float[]{imageView.getWidth() * 0.5f, imageView.getHeight() * 0.5f};
        float[] transMatrix = imageView.calcPivot(mapped, center, scale);
        imageView.scaleAt(scale, scale, transMatrix[0], transMatrix[1]);
    }

    private void zoomToHair() {
        imageLocation.updateMatrix(imageMatrix);
        float imageZoomLevel = imageLocation.getWidthScale();

        float[] temp = facePoints.getPoint(0);
        float[] leftEye = facePoints.getPoint(32);
        float eyeDiagonal = Math.abs(imageZoomLevel * (temp[0] - leftEye[0]));
        // A factor of 0.7 instead of zoomToFace's 0.85 gives a lower zoom, so more of the area
        // around the face stays in view.
        float scale = imageView.getWidth() * 0.7f / eyeDiagonal;
        float maxScale = 0.94f * getMaxScale();
        if (scale > maxScale)
            scale = maxScale;

        temp = facePoints.getPoint(37);
        float[] temp2 = facePoints.getPoint(38);
        temp = GeometryUtil.midpoint(temp, temp2);

        // The midpoint is mapped in place, so temp now holds view coordinates.
        faceCalculator.mapWithViewBounds(temp, temp, imageLocation);
        float[] center = new float[]{imageView.getWidth() * 0.5f, imageView.getHeight() * 0.5f};
        float[] transMatrix = imageView.calcPivot(temp, center, scale);
        // Apply the zoom on a copy to learn how far the image would be pushed back into bounds
        Matrix tempMatrix = new Matrix(imageMatrix);
        tempMatrix.postScale(scale, scale, transMatrix[0], transMatrix[1]);
        imageLocation.updateMatrix(tempMatrix);
        // The offset is how far the bounds check would push the trial result. Shifting the target
        // center by it makes the second pivot produce a zoom that already sits within bounds.
        float[] offset = imageView.calcBoundsOffset(imageLocation);
        center[0] += offset[0];
        center[1] += offset[1];
        transMatrix = imageView.calcPivot(temp, center, scale);
        // Points imageLocation back at the real matrix, since the trial left it describing a zoom
        // that was never applied.
        imageLocation.updateMatrix(imageMatrix);
        imageView.scaleAt(scale, scale, transMatrix[0], transMatrix[1]);

    }

    private void showHelp() {
        GestureHelpView helpView = new GestureHelpView(getContext());
        // Wig presenters get the drag hint; any other presenter, including none, gets the smear
        // hint.
        if (presenter instanceof WigMakeup) {
            helpView.showHintGif(R.drawable.wig_drag_help, getResources().getString(R.string.makeup_help_drag_hint));
        } else {
            helpView.showHintGif(R.drawable.foundation_smear_hint, getResources().getString(R.string.makeup_help_smear_hint));
        }
        addView(helpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fadeIn(helpView);
    }

    private void restoreZoom() {
        imageLocation.updateMatrix(imageMatrix);
        float[] transMatrix;
        float[] pt = imageLocation.getCenter();
        float scale = imageLocation.getWidthScale();
        // Scaling by initialScale over the current scale returns the width scale to its start. For
        // example, a start of 1.0 and a current 3.0 give 1/3. The pivot moves the current center
        // onto anchorPoint.
        float newScale = (initialScale) / scale;
        transMatrix = imageView.calcPivot(pt, anchorPoint, newScale);
        imageView.scaleAt(newScale, newScale, transMatrix[0], transMatrix[1]);
    }

    private void fadeIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
    }

    private void setTrimPaintSelected(View view) {
        // Every child of the paint container is cleared, so afterwards only the given view is
        // highlighted.
        for (int i = 0; i < paintContainer.getChildCount(); i++) {
            paintContainer.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
    }

    @Override
    public void onPointMoved(MotionEvent event, float pctX, float pctY, float zoomLevel) {
        // Only MOVE draws the preview, so it first appears on the first move; UP and CANCEL remove
        // it with GONE.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Bitmap orig = imageView.getBitmap();
                Bitmap zoomBitmap = renderZoomPreview(orig, pctX, pctY, zoomLevel,
                        zoomPreviewImage.getWidth());
                zoomPreviewImage.setImageBitmap(zoomBitmap);
                if (zoomPreviewContainer.getVisibility() != View.VISIBLE) {
                    zoomPreviewContainer.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zoomPreviewContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void attachPresenter(ImageController presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
        // The help is shown once: the first attach stores a marker, and later attaches read it
        // back as non-null and skip the help.
        String viewedHelp = PreferenceUtil.get(getContext(), "trim_smear_launch_times", "first_launch_trim_smear");
        if (viewedHelp == null) {
            PreferenceUtil.put(getContext(), "trim_smear_launch_times", "first_launch_trim_smear", "has_launch");
            showHelp();
        }
    }

    public void setEraserVisible(boolean visible) {
        eraserButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateUndoRedo() {
        undoView.setEnabled(presenter.canUndo());
        redoView.setEnabled(presenter.canRedo());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_eraser) {
            // Each tap flips the eraser highlight and calls presenter.reset, whichever state the
            // eraser goes to.
            view.setSelected(!view.isSelected());
            presenter.reset();
        } else if (id == R.id.btn_undo) {
            // A tap on a disabled undo does nothing; after a step, both enabled states are read
            // again from the presenter.
            if (undoView.isEnabled()) {
                presenter.undo();
                updateUndoRedo();
            }
        } else if (id == R.id.btn_redo) {
            if (redoView.isEnabled()) {
                presenter.redo();
                updateUndoRedo();
            }
        } else if (id == R.id.btn_cancel) {
            // In both cancel and confirm, the zoom is restored before the presenter is told.
            restoreZoom();
            presenter.cancel();
        } else if (id == R.id.btn_confirm) {
            restoreZoom();
            presenter.confirm();
        } else if (id == R.id.btn_trim_paint1) {
            // Each brush sets the indicator side in dp and passes the same two -2 arguments with a
            // growing last value: 60, 80, 100, 140 and 160 for brushes 1 to 5.
            setIndicatorSize(ScreenInfoUtil.dip2px(getContext(), 7));
            setTrimPaintSelected(view);
            presenter.applyIntensity(true, -2, -2, 60);
        } else if (id == R.id.btn_trim_paint2) {
            setIndicatorSize(ScreenInfoUtil.dip2px(getContext(), 10));
            setTrimPaintSelected(view);
            presenter.applyIntensity(true, -2, -2, 80);
        } else if (id == R.id.btn_trim_paint3) {
            setIndicatorSize(ScreenInfoUtil.dip2px(getContext(), 13));
            setTrimPaintSelected(view);
            presenter.applyIntensity(true, -2, -2, 100);
        } else if (id == R.id.btn_trim_paint4) {
            setIndicatorSize(ScreenInfoUtil.dip2px(getContext(), 17));
            setTrimPaintSelected(view);
            presenter.applyIntensity(true, -2, -2, 140);
        } else if (id == R.id.btn_trim_paint5) {
            setIndicatorSize(ScreenInfoUtil.dip2px(getContext(), 19));
            setTrimPaintSelected(view);
            presenter.applyIntensity(true, -2, -2, 160);
        } else if (id == R.id.btn_help) {
            showHelp();
        }
    }
}
