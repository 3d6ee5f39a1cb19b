/*
 * Records finger strokes as sharp red or black lines painted directly onto the source bitmap, with
 * one StrokePath per stroke for undo and redo. onPointDrag maps normalized touch points to pixels
 * and extends the current path. redraw paints it, and on release the path joins completedPaths.
 * Undo and redo shift paths between completedPaths and undonePaths and rebuild the picture from
 * the working snapshot plus every completed path. setCallback must run before any move, release,
 * undo or redo, because those calls use the listener without a check.
 */
package com.bramerel.editor.makeup.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class SimpleBrush implements BitmapRenderer {
    private final Bitmap working;
    private final Bitmap source;

    private Canvas canvas;
    private BitmapRenderer.BitmapCallback listener;

    private boolean blackMode = false;

    ArrayList<StrokePath> completedPaths = new ArrayList<>();
    ArrayList<StrokePath> undonePaths = new ArrayList<>();

    private float lastX, lastY;
    private StrokePath currentPath;
    private Paint paint;
    private boolean fullRedraw = false;
    private boolean historyChanged = false;
    private float strokeSize = 30.0f;
    private int strokeColor = Color.RED;

    public SimpleBrush(Context context, Bitmap source) {
        this.source = source;
        // working keeps an untouched snapshot of the source for drawBase. Strokes go onto source
        // itself through canvas, so source must be mutable or the Canvas constructor throws.
        this.working = source.copy(Bitmap.Config.ARGB_8888, true);
        setup();
    }

    private void setup() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeSize);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        currentPath = new StrokePath();
        currentPath.setWidth(strokeSize);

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
        float realX = x * source.getWidth();
        float realY = y * source.getHeight();

        // Brush width is divided by the view scale, so at scale 2 the line is 15 pixels;
        // strokeSize keeps that width for redraw.
        float actualSize = 30.0f / scale;
        paint.setStrokeWidth(actualSize);
        currentPath.setWidth(actualSize);
        strokeSize = actualSize;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new StrokePath();
                currentPath.setWidth(actualSize);
                if (blackMode)
                    currentPath.setColor(Color.BLACK);
                else
                    currentPath.setColor(Color.RED);
                lastX = realX;
                lastY = realY;
                currentPath.moveTo(realX, realY);
                // After an undo or redo, starting a new stroke drops the redo list.
                if (historyChanged) {
                    undonePaths.clear();
                    historyChanged = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(lastX - realX);
                float dy = Math.abs(lastY - realY);
                // Moves under 3 pixels on both axes are skipped and do not advance lastX and
                // lastY.
                if (dx >= 3 || dy >= 3) {
                    currentPath.quadTo(lastX, lastY, realX, realY);
                    lastX = realX;
                    lastY = realY;
                    redraw();
                    listener.onResult(source);
                }
                break;
            case MotionEvent.ACTION_UP:
                redraw();
                completedPaths.add(currentPath);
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
            // Each path is redrawn with the width it held at its last drag event and the color it
            // was given at touch-down.
            for (StrokePath path : completedPaths) {
                paint.setColor(path.getColor());
                paint.setStrokeWidth(path.getWidth());
                canvas.drawPath(path, paint);
            }
        } else {
            paint.setStrokeWidth(strokeSize);
            paint.setColor(strokeColor);
            // Repaints the whole in-progress path on every call, not only the newest segment.
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public void undo() {
        if (completedPaths.size() >= 1) {
            // The newest stroke moves to the redo list, and the canvas is rebuilt without it.
            undonePaths.add(completedPaths.remove(completedPaths.size() - 1));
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
        return completedPaths.size() > 0;
    }

    @Override
    public void redo() {
        if (undonePaths.size() >= 1) {
            // Restores the most recently undone stroke and rebuilds the canvas with it.
            completedPaths.add(undonePaths.remove(undonePaths.size() - 1));
            fullRedraw = true;
            historyChanged = true;
            redraw();
            listener.onResult(source);
        }
    }
}
