package com.bramerel.editor.makeup.master.libsquareinstalens.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare.FlareBase;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare.FlareLoader;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.instatextview.textview.ShowTextStickerView;
import org.obvivex.lib.filter.cpu.normal.FastBlurFilter;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.GPUFilterFactory;
import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The square editor's canvas. The photo is drawn fitted in the view (plus the user's drag and
 * pinch while image touch is on) over a background that covers the view: a blurred picture (the
 * photo itself unless another picture is given), a colour, or a picture. An optional shadow lies
 * under the photo. The photo goes through the chosen filter and the adjust GPU filter off the main
 * thread, and through the adjust colour matrix as it is drawn; a flare is drawn over it and the
 * stickers of the StickerCanvasView child on top. requestResultBitmap renders all of that into a
 * new bitmap at the photo's own resolution. dispose drops the photo and every edit (the shadow
 * setting stays) and leaves the canvas ready for the next updateBitmap.
 */
public class CSSquareView extends FrameLayout {

    private static final String TAG = "CSSquareView";

    /**
     * Long side of the copy a blurred background is made from; the blur level is a radius in its
     * pixels, so level 20 blurs over about a fifteenth of the picture.
     */
    private static final int BLUR_SIZE = 300;
    private static final int DEFAULT_BLUR_LEVEL = 10;

    public interface ResultBitmapListener {
        void onResultBitmap(Bitmap bitmap);
    }

    private final StickerCanvasView stickerCanvasView;
    private final List<ShowTextStickerView> showTextViews = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService worker;
    private ResultBitmapListener resultBitmapListener;

    /** Given by updateBitmap; the canvas edits it (flips) in place. */
    private Bitmap photo;
    /** The photo through the filter and the adjust GPU filter; null while that is the photo itself. */
    private Bitmap processed;
    private boolean processedValid = true;
    /** Bumped by every change of what processed is made from; older results are dropped. */
    private int processJob;
    private final List<Runnable> processCallbacks = new ArrayList<>();

    private GPUFilterType filterType;
    private GPUImageFilter adjustFilter;
    private ColorMatrix colorMatrix;

    /** A colour or picture shown as it is; null shows the blurred picture. */
    private Drawable backgroundDrawable;
    /** The picture the blurred background is made from; null means the photo. */
    private Bitmap blurSource;
    private int blurLevel = DEFAULT_BLUR_LEVEL;
    private Bitmap blurred;
    private Bitmap blurredFrom;
    private int blurredLevel;
    private boolean shadow;

    private FlareBase flare;
    private int flareAlpha = 100;

    private boolean imageTouchEnabled;
    private final Matrix touchMatrix = new Matrix();
    private float lastX, lastY, pinchDistance;

    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CSSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        shadowPaint.setColor(0x99000000);
        stickerCanvasView = new StickerCanvasView(context);
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnGetResultBitmapListener(ResultBitmapListener listener) {
        resultBitmapListener = listener;
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    /**
     * Registers a text layer that draws on this canvas's stickers; dispose releases it.
     */
    public void addShowTextView(ShowTextStickerView showTextView) {
        if (showTextView != null && !showTextViews.contains(showTextView)) {
            showTextViews.add(showTextView);
        }
    }

    /**
     * Shows a new photo (the canvas keeps and edits this bitmap) with the current edits; the
     * user's drag and pinch start over.
     */
    public void updateBitmap(Bitmap bitmap) {
        photo = bitmap;
        touchMatrix.reset();
        if (blurSource == null) {
            recycleBlurred();
        }
        reprocess();
        invalidate();
    }

    /**
     * The photo the canvas holds, with its flips; null after dispose.
     */
    public Bitmap getBitmap() {
        return photo;
    }

    public void setImageTouchEnabled(boolean enabled) {
        imageTouchEnabled = enabled;
    }

    /**
     * Mirrors the photo: 180 turns it over its vertical axis (left and right swap), 0 over its
     * horizontal axis (top and bottom swap).
     */
    public void flip(int degree) {
        if (photo == null || photo.isRecycled() || (degree != 180 && degree != 0)) {
            return;
        }
        Matrix mirror = new Matrix();
        if (degree == 180) {
            mirror.setScale(-1, 1);
        } else {
            mirror.setScale(1, -1);
        }
        Bitmap mirrored = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), mirror, false);
        if (photo.isMutable()) {
            Paint copy = new Paint();
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            new Canvas(photo).drawBitmap(mirrored, 0, 0, copy);
            mirrored.recycle();
        } else {
            photo = mirrored;
        }
        if (blurSource == null) {
            recycleBlurred();
        }
        reprocess();
        invalidate();
    }

    /**
     * Shows the blurred picture as the background, blurred by level (0 shows it sharp).
     */
    public void setBlurBackground(int level) {
        blurLevel = Math.max(0, level);
        backgroundDrawable = null;
        invalidate();
    }

    /**
     * Shows source, blurred by level, as the background; a null source blurs the photo itself.
     */
    public void setBlurBackground(int level, Bitmap source) {
        blurSource = source;
        setBlurBackground(level);
    }

    /**
     * Shows a colour or picture as the background, blurred by the current level when blur is set
     * (pictures only). A picture also becomes what setBlurBackground(int) blurs from then on.
     */
    public void setSquareBackground(Drawable drawable, boolean blur) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            blurSource = ((BitmapDrawable) drawable).getBitmap();
            backgroundDrawable = blur ? null : drawable;
        } else {
            backgroundDrawable = drawable;
        }
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public boolean isShadow() {
        return shadow;
    }

    /**
     * The adjust panel's result: a colour matrix applied as the photo is drawn and a GPU filter
     * run over the photo. Either may be null (no change from it).
     */
    public void setAdjust(ColorMatrix colorMatrix, GPUImageFilter filter) {
        this.colorMatrix = colorMatrix;
        if (filter != adjustFilter) {
            adjustFilter = filter;
            reprocess();
        }
        invalidate();
    }

    /**
     * Runs the photo through the filter's GPU filter (NOFILTER or null shows it unfiltered). done
     * runs on the main thread once the filtered photo shows.
     */
    public void setFilter(FilterRes filter, Runnable done) {
        filterType = filter != null ? filter.getFilterType() : null;
        if (done != null) {
            processCallbacks.add(done);
        }
        reprocess();
        invalidate();
    }

    /**
     * Shows the flare of an asset folder (a path ending in "/") over the photo; touches then turn,
     * scale and move the flare instead of the photo.
     */
    public void setFlareGroup(String folder) {
        if (flare != null) {
            flare.recycle();
        }
        flare = new FlareLoader().load(getContext(), folder);
        if (flare != null) {
            if (getWidth() > 0 && getHeight() > 0) {
                flare.setSize(getWidth(), getHeight());
            }
            flare.setAlphaPercent(flareAlpha);
        }
        invalidate();
    }

    /**
     * The flare's strength in percent of its own alpha.
     */
    public void setGroupAlpha(int percent) {
        flareAlpha = percent;
        if (flare != null) {
            flare.setAlphaPercent(percent);
        }
        invalidate();
    }

    /**
     * Renders the canvas into a new bitmap of the view's shape and hands it to the listener before
     * returning. The photo keeps its own resolution unless the long side would pass maxSize: a
     * 1200x800 photo on a square canvas gives 1200x1200, or 1000x1000 with maxSize 1000. The
     * stickers are drawn as they are at the call, without the current one's frame and handles.
     */
    public void requestResultBitmap(int maxSize) {
        if (photo == null || photo.isRecycled()) {
            return;
        }
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        float viewWidth = laidOut ? getWidth() : photo.getWidth();
        float viewHeight = laidOut ? getHeight() : photo.getHeight();
        float fit = Math.min(viewWidth / photo.getWidth(), viewHeight / photo.getHeight());
        // A view of the photo's own shape, off only by the layout's rounding (320x214 for a
        // 600x400 photo), renders at exactly the photo's shape, with no seam of background.
        if (Math.abs(viewWidth - photo.getWidth() * fit) < 1) {
            viewWidth = photo.getWidth() * fit;
        }
        if (Math.abs(viewHeight - photo.getHeight() * fit) < 1) {
            viewHeight = photo.getHeight() * fit;
        }
        float scale = 1f / fit;
        float longSide = Math.max(viewWidth, viewHeight) * scale;
        if (maxSize > 0 && longSide > maxSize) {
            scale *= maxSize / longSide;
        }
        int resultWidth = Math.max(1, Math.round(viewWidth * scale));
        int resultHeight = Math.max(1, Math.round(viewHeight * scale));

        ensureProcessed();
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(resultWidth / viewWidth, resultHeight / viewHeight);
        drawScene(canvas, viewWidth, viewHeight);
        if (laidOut) {
            stickerCanvasView.drawStickers(canvas);
        }
        if (resultBitmapListener != null) {
            resultBitmapListener.onResultBitmap(result);
        }
    }

    /**
     * Drops the photo and every edit and releases what the canvas made; the shadow setting stays.
     * The canvas can be used again with updateBitmap.
     */
    public void dispose() {
        processJob++;
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        runProcessCallbacks();
        if (processed != null && processed != photo) {
            processed.recycle();
        }
        processed = null;
        processedValid = true;
        recycleBlurred();
        photo = null;
        filterType = null;
        adjustFilter = null;
        colorMatrix = null;
        backgroundDrawable = null;
        blurSource = null;
        blurLevel = DEFAULT_BLUR_LEVEL;
        touchMatrix.reset();
        if (flare != null) {
            flare.recycle();
            flare = null;
        }
        flareAlpha = 100;
        for (ShowTextStickerView showTextView : showTextViews) {
            showTextView.release();
        }
        stickerCanvasView.clearStickers();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (flare != null && w > 0 && h > 0) {
            flare.setSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScene(canvas, getWidth(), getHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flare != null) {
            flare.onTouchEvent(event);
            invalidate();
            return true;
        }
        if (!imageTouchEnabled || photo == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                pinchDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && pinchDistance > 0) {
                    float distance = spacing(event);
                    float factor = distance / pinchDistance;
                    touchMatrix.postScale(factor, factor,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    pinchDistance = distance;
                } else {
                    touchMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                pinchDistance = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Background, shadow, photo and flare, in view coordinates of a width x height view.
     */
    private void drawScene(Canvas canvas, float width, float height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        drawBackground(canvas, width, height);
        if (photo != null && !photo.isRecycled()) {
            Matrix matrix = new Matrix();
            float fit = Math.min(width / photo.getWidth(), height / photo.getHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((width - photo.getWidth() * fit) / 2f, (height - photo.getHeight() * fit) / 2f);
            matrix.postConcat(touchMatrix);
            if (shadow) {
                RectF bounds = new RectF(0, 0, photo.getWidth(), photo.getHeight());
                matrix.mapRect(bounds);
                float radius = Math.max(1f, Math.min(width, height) * 0.03f);
                shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                bounds.offset(radius / 3, radius / 2);
                canvas.drawRect(bounds, shadowPaint);
            }
            Bitmap picture = processed != null && !processed.isRecycled() ? processed : photo;
            photoPaint.setColorFilter(colorMatrix != null ? new ColorMatrixColorFilter(colorMatrix) : null);
            canvas.drawBitmap(picture, matrix, photoPaint);
        }
        if (flare != null) {
            flare.draw(canvas);
        }
    }

    private void drawBackground(Canvas canvas, float width, float height) {
        if (backgroundDrawable instanceof BitmapDrawable) {
            drawCovering(canvas, ((BitmapDrawable) backgroundDrawable).getBitmap(), width, height);
        } else if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, Math.round(width), Math.round(height));
            backgroundDrawable.draw(canvas);
        } else {
            drawCovering(canvas, blurredBackground(), width, height);
        }
    }

    /**
     * Scales the picture to cover the whole view, centred, cutting off what sticks out.
     */
    private void drawCovering(Canvas canvas, Bitmap picture, float width, float height) {
        if (picture == null || picture.isRecycled()) {
            return;
        }
        float cover = Math.max(width / picture.getWidth(), height / picture.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(cover, cover);
        matrix.postTranslate((width - picture.getWidth() * cover) / 2f, (height - picture.getHeight() * cover) / 2f);
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        canvas.drawBitmap(picture, matrix, backgroundPaint);
        canvas.restore();
    }

    /**
     * The blur source at the blur level, made once per source and level; level 0 gives the source
     * itself.
     */
    private Bitmap blurredBackground() {
        Bitmap source = blurSource != null && !blurSource.isRecycled() ? blurSource : photo;
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (blurLevel < 1) {
            return source;
        }
        if (blurred != null && !blurred.isRecycled() && blurredFrom == source && blurredLevel == blurLevel) {
            return blurred;
        }
        recycleBlurred();
        float scale = Math.min(1f, BLUR_SIZE / (float) Math.max(source.getWidth(), source.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        // The blur works in place only on a copy of our own, never on the source.
        blurred = FastBlurFilter.blur(small, blurLevel, small != source);
        if (small != source && small != blurred) {
            small.recycle();
        }
        blurredFrom = source;
        blurredLevel = blurLevel;
        return blurred;
    }

    private void recycleBlurred() {
        if (blurred != null && blurred != blurredFrom && blurred != blurSource && blurred != photo) {
            blurred.recycle();
        }
        blurred = null;
        blurredFrom = null;
    }

    private ExecutorService worker() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            });
        }
        return worker;
    }

    /**
     * Makes processed again from the photo, the filter and the adjust filter on the worker thread;
     * the newest job's result is shown when it arrives.
     */
    private void reprocess() {
        final int job = ++processJob;
        final Bitmap source = photo;
        final GPUFilterType type = filterType;
        final GPUImageFilter adjust = adjustFilter;
        if (source == null || !needsGpu(type, adjust)) {
            applyProcessed(job, null);
            return;
        }
        processedValid = false;
        worker().execute(() -> {
            final Bitmap result = process(source, type, adjust);
            mainHandler.post(() -> applyProcessed(job, result == source ? null : result));
        });
    }

    /**
     * Brings processed up to date before a render, waiting for the worker when needed.
     */
    private void ensureProcessed() {
        if (processedValid) {
            return;
        }
        final int job = ++processJob;
        final Bitmap source = photo;
        final GPUFilterType type = filterType;
        final GPUImageFilter adjust = adjustFilter;
        Future<Bitmap> future = worker().submit(() -> process(source, type, adjust));
        try {
            Bitmap result = future.get();
            applyProcessed(job, result == source ? null : result);
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "filtering the photo failed", e);
        }
    }

    private static boolean needsGpu(GPUFilterType type, GPUImageFilter adjust) {
        return (type != null && type != GPUFilterType.NOFILTER) || adjust != null;
    }

    /**
     * The photo through the filter, then the adjust filter; a step that cannot run (no GL
     * context) is left out.
     */
    private static Bitmap process(Bitmap source, GPUFilterType type, GPUImageFilter adjust) {
        Bitmap result = source;
        if (type != null && type != GPUFilterType.NOFILTER) {
            Bitmap filtered = AsyncGpuFliterUtil.filter(result, GPUFilterFactory.createFilter(type));
            if (filtered != null) {
                result = filtered;
            } else {
                Log.w(TAG, "filter " + type + " could not run");
            }
        }
        if (adjust != null) {
            Bitmap adjusted = AsyncGpuFliterUtil.filter(result, adjust);
            if (adjusted != null) {
                if (result != source) {
                    result.recycle();
                }
                result = adjusted;
            } else {
                Log.w(TAG, "adjust filter could not run");
            }
        }
        return result;
    }

    private void applyProcessed(int job, Bitmap result) {
        if (job != processJob) {
            if (result != null && result != photo) {
                result.recycle();
            }
            return;
        }
        if (processed != null && processed != result && processed != photo) {
            processed.recycle();
        }
        processed = result;
        processedValid = true;
        invalidate();
        runProcessCallbacks();
    }

    private void runProcessCallbacks() {
        List<Runnable> callbacks = new ArrayList<>(processCallbacks);
        processCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
