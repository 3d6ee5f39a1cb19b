package com.bramerel.editor.makeup.master.libbeautycommon.mask.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mosaic brush: a finger stroke reveals a mosaic version of the picture, painted straight into the
 * bitmap given at construction. The mode picks the mosaic: NORMAL square blocks, BLUR a soft blur,
 * CUSTOM an asset pattern tiled over the picture, BITMAP an asset picture stretched over it (the
 * asset path is the one set with setMosaic). The eraser paints the original back. Every finished
 * stroke is kept for undo and redo.
 */
public class DrawMosaic {

    public enum Mode {
        BLUR, NORMAL, CUSTOM, BITMAP
    }

    /** Stroke width in picture pixels at zoom 1; zooming in makes it finer. */
    private static final float BRUSH_SIZE = 40.0f;
    /** NORMAL blocks: the longer picture side holds this many. */
    private static final int BLOCKS_PER_SIDE = 40;
    /** BLUR: the picture is shrunk by this factor and scaled back up with filtering. */
    private static final int BLUR_FACTOR = 16;

    private final Bitmap target;
    private final Bitmap original;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Mode mode = Mode.NORMAL;
    private String mosaicName;
    private boolean eraser;
    private final Map<String, Bitmap> layers = new HashMap<>();

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;

    private static class Stroke {
        final Path path = new Path();
        final float width;
        final Bitmap layer;

        Stroke(float width, Bitmap layer) {
            this.width = width;
            this.layer = layer;
        }
    }

    /**
     * target must be mutable; it is changed in place, and a copy of it as it is now is kept as the
     * original.
     */
    public DrawMosaic(Bitmap target) {
        this.target = target;
        this.original = target.copy(Bitmap.Config.ARGB_8888, false);
        this.canvas = new Canvas(target);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Choosing a mode also leaves the eraser. */
    public void setMode(Mode mode) {
        this.mode = mode;
        this.eraser = false;
    }

    /** Asset path of the pattern (CUSTOM) or picture (BITMAP). */
    public void setMosaic(String name) {
        this.mosaicName = name;
    }

    public void enableEraser() {
        eraser = true;
    }

    /**
     * x and y are fractions of the picture size; ratio is the zoom of the view.
     */
    public void onPointMoved(MotionEvent event, float x, float y, float ratio) {
        float px = x * target.getWidth();
        float py = y * target.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Bitmap layer = eraser ? original : currentLayer();
                if (layer == null) {
                    current = null;
                    return;
                }
                current = new Stroke(BRUSH_SIZE / ratio, layer);
                current.path.moveTo(px, py);
                // a point, so a tap leaves a dot
                current.path.lineTo(px + 0.1f, py);
                draw(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(px, py);
                    draw(current);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(px, py);
                    draw(current);
                    strokes.add(current);
                    undone.clear();
                    current = null;
                }
                break;
            default:
                break;
        }
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redrawAll();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redrawAll();
        }
    }

    private void redrawAll() {
        canvas.drawBitmap(original, 0, 0, null);
        for (Stroke stroke : strokes) {
            draw(stroke);
        }
    }

    private void draw(Stroke stroke) {
        paint.setStrokeWidth(stroke.width);
        paint.setShader(new BitmapShader(stroke.layer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(stroke.path, paint);
    }

    /**
     * The full-size picture the brush reveals in the current mode, made once per mode and asset.
     * Null when the mode needs an asset that is not set or can't be read.
     */
    private Bitmap currentLayer() {
        String key = mode == Mode.CUSTOM || mode == Mode.BITMAP ? mode + ":" + mosaicName : mode.name();
        Bitmap layer = layers.get(key);
        if (layer == null) {
            layer = makeLayer();
            if (layer != null) {
                layers.put(key, layer);
            }
        }
        return layer;
    }

    private Bitmap makeLayer() {
        int w = original.getWidth();
        int h = original.getHeight();
        switch (mode) {
            case NORMAL: {
                int block = Math.max(1, Math.max(w, h) / BLOCKS_PER_SIDE);
                Bitmap small = Bitmap.createScaledBitmap(original, Math.max(1, w / block), Math.max(1, h / block), false);
                return Bitmap.createScaledBitmap(small, w, h, false);
            }
            case BLUR: {
                Bitmap small = Bitmap.createScaledBitmap(original, Math.max(1, w / BLUR_FACTOR), Math.max(1, h / BLUR_FACTOR), true);
                return Bitmap.createScaledBitmap(small, w, h, true);
            }
            case CUSTOM: {
                Bitmap pattern = loadMosaic();
                if (pattern == null) {
                    return null;
                }
                Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Paint fill = new Paint();
                fill.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                new Canvas(layer).drawRect(0, 0, w, h, fill);
                return layer;
            }
            case BITMAP: {
                Bitmap picture = loadMosaic();
                return picture == null ? null : Bitmap.createScaledBitmap(picture, w, h, true);
            }
            default:
                return null;
        }
    }

    private Bitmap loadMosaic() {
        if (mosaicName == null) {
            return null;
        }
        return AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), mosaicName);
    }
}
