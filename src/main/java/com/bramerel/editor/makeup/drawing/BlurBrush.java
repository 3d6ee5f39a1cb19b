/*
 * Records finger strokes as blurred red or black lines painted straight onto the source bitmap,
 * with undo and redo by whole stroke. onPointDrag turns normalized touch points into pixel paths,
 * and each qualifying move hands the latest segment to redraw(). redraw() paints that segment and
 * files it in the current PathGroup, and a finished stroke's group joins completedGroups. Undo and
 * redo move groups between completedGroups and undonePaths, then rebuild the picture from the
 * snapshot in working plus every stored segment. The callback from setCallback must be set before
 * any move, release, undo or redo, since those calls use it unchecked.
 */
package com.bramerel.editor.makeup.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class BlurBrush implements BitmapRenderer {
    /**
     * Snapshot of the source taken at construction; drawBase copies it back to erase all strokes.
     */
    private final Bitmap working;
    private final Bitmap source;

    private Canvas canvas;
    private BitmapRenderer.BitmapCallback listener;

    private boolean blackMode = false;


    ArrayList<PathGroup> completedGroups = new ArrayList<>();
    ArrayList<PathGroup> undonePaths = new ArrayList<>();

    private float lastX, lastY;
    private StrokePath currentPath;
    private PathGroup currentGroup;
    private Paint paint;
    private boolean fullRedraw = false;
    /**
     * Set by undo and redo. The next ACTION_DOWN then clears the redo list, so starting a new
     * stroke discards any undone strokes.
     */
    private boolean historyChanged = false;
    private int strokeColor = Color.RED;


    public BlurBrush(Context context, Bitmap source) {
        this.source = source;
        this.working = source.copy(Bitmap.Config.ARGB_8888, true);
        setup();
    }

    private void setup() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(30.0f);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        BlurMaskFilter filter =
                new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        currentPath = new StrokePath();
        currentPath.setWidth(30.0f);


        // Strokes go onto the caller's source bitmap itself, which is also what listeners receive,
        // so source must be mutable or the Canvas constructor throws.
        canvas = new Canvas(source);
    }

    // Toggles the stroke color between red and black
    @Override
    public void recycle() {
        if (blackMode) {
            blackMode = false;
            strokeColor = Color.RED;
            paint.setColor(strokeColor);
        } else {
            blackMode = true;
            strokeColor = Color.BLACK;
            paint.setColor(Color.BLACK);
        }
    }

    @Override
    public void setCallback(BitmapRenderer.BitmapCallback callback) {
        listener = callback;
    }

    @Override
    public void onPointDrag(MotionEvent event, float x, float y, float scale) {
        // x and y are fractions of the source size: x 0.5 on a 600 wide source gives 300. The
        // brush width is divided by scale, so at scale 2 it is 15 pixels.
        float realX = x * source.getWidth();
        float realY = y * source.getHeight();
        float actualSize = 30.0f / scale;
        paint.setStrokeWidth(actualSize);
        currentPath.setWidth(actualSize);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentGroup = new PathGroup();
                currentPath = new StrokePath();
                currentPath.setWidth(actualSize);
                if (blackMode)
                    currentPath.setColor(Color.BLACK);
                else
                    currentPath.setColor(Color.RED);

                lastX = realX;
                lastY = realY;
                currentPath.moveTo(realX, realY);
                if (historyChanged) {
                    undonePaths.clear();
                    historyChanged = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(lastX - realX);
                float dy = Math.abs(lastY - realY);
                // Moves under 3 pixels on both axes are ignored, and lastX and lastY stay put
                // until the finger has moved far enough.
                if (dx >= 3 || dy >= 3) {
                    currentPath.quadTo(lastX, lastY, realX, realY);
                    lastX = realX;
                    lastY = realY;
                    redraw();
                    listener.onResult(source);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Flushes the last segment into the group before the group is added to the
                // history.
                redraw();
                completedGroups.add(currentGroup);
                listener.onResult(source);
                break;
        }
    }

    public void drawBase() {
        if (canvas != null) {
            canvas.drawBitmap(working, 0, 0, null);
        }
    }

    protected void redraw() {
        if (fullRedraw) {
            fullRedraw = false;
            drawBase();

            // Rebuilds from the snapshot, repainting each stored segment with its own color and
            // width.
            for (PathGroup group : completedGroups) {
                for (StrokePath path : group.getPaths()) {
                    paint.setColor(path.getColor());
                    paint.setStrokeWidth(path.getWidth());
                    canvas.drawPath(path, paint);
                }
            }
        } else {
            // Draw the current segment, store it in the group and continue from the last point
            paint.setColor(strokeColor);
            canvas.drawPath(currentPath, paint);
            if (currentGroup != null) {
                currentGroup.getPaths().add(currentPath);
            }
            // A fresh path per segment keeps each stored StrokePath to one piece, and it starts at
            // the last point so the stroke stays continuous.
            currentPath = new StrokePath();
            // The new segment takes the current color; its width is set on the next onPointDrag.
            currentPath.setColor(strokeColor);
            currentPath.moveTo(lastX, lastY);
        }
    }

    @Override
    public void undo() {
        if (completedGroups.size() >= 1) {
            String msg = "undo normalPaths.size():" + completedGroups.size();
            // Moves the newest stroke group to the redo list and rebuilds the canvas without it.
            undonePaths.add(completedGroups.remove(completedGroups.size() - 1));
            fullRedraw = true;
            historyChanged = true;
            redraw();
            listener.onResult(source);
        }
    }

    @Override
    public boolean canRedo() {
        return undonePaths.size() > 0;
    }

    @Override
    public boolean canUndo() {
        return completedGroups.size() > 0;

    }

    @Override
    public void redo() {
        if (undonePaths.size() >= 1) {
            String msg = "redo undoPaths.size():" + undonePaths.size();
            // Restores the most recently undone group and repaints everything, including that
            // group.
            completedGroups.add(undonePaths.remove(undonePaths.size() - 1));
            fullRedraw = true;
            historyChanged = true;
            redraw();
            listener.onResult(source);
        }
    }
}
