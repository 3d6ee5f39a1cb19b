/*
 * Shows a set of face points as dots over the parent image view and lets the user drag one dot, or
 * reports single-finger moves as image-relative coordinates. onTouchEvent drives everything. A
 * down either grabs a dot within reach or records the start point. A move either goes to the
 * parent class, drags the held dot, or reports the finger position. An up or cancel commits the
 * dragged dot into FacePoints and the undo history, then notifies the listeners. pointMap is
 * created only in onLayout, so drawing and touch handling that use it rely on layout having run
 * first.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bramerel.editor.makeup.gesture.listener.PointDragListener;
import com.bramerel.editor.makeup.view.transform.CoordinateMapper;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import java.util.List;

public class BeautyViewGroup extends SgImageView {
    private FacePoints facePoints;
    /**
     * Index of the held dot, or -1 when none is held. Dot i occupies slots 2i and 2i+1 of
     * originalPoints and displayPoints.
     */
    private int selectedIndex = -1;
    /**
     * While true, move events go to the parent class. It is cleared while a dot is held so that
     * moves drag the dot instead.
     */
    private boolean allowSinglePointerMove;
    /**
     * Latched true once a move has been passed to the parent class. It stays set until up or
     * cancel, so the gesture cannot turn into a drag halfway through.
     */
    private boolean multiTouch;
    private boolean isDragging;
    private boolean showPoints;
    private CoordinateMapper pointMap;
    /**
     * Dot positions as x/y pairs in the mapper's normalized image space; these are the committed
     * values.
     */
    private float[] originalPoints;
    /**
     * Dot positions as x/y pairs in view pixels. They are recomputed from originalPoints when
     * drawing, except while a drag is in progress.
     */
    private float[] displayPoints;
    /**
     * Maps a local dot index to the index used by FacePoints.setPoint and reported to
     * PointSelectListener.
     */
    private int[] pointIndexes;
    private Paint paint;
    private TouchMoveListener touchMoveListener;
    private PointDragListener pointTouchListener;
    private PointSelectListener pointSelectListener;
    private BackEnableListener backEnableListener;
    private float downX;
    private float downY;
    private int touchSlop;
    private ImageLocation imageLocation;
    private Matrix imageMatrix;
    private int openMouthPointCount;
    private int closedMouthPointCount;
    /**
     * Number of leading x/y pairs that are drawn and hit-tested; set from the mouth state by
     * updateVisiblePointCount.
     */
    private int visiblePointCount;
    private List<PointRecord> undoStack;
    private List<PointRecord> redoStack;

    { this.allowSinglePointerMove = true; this.multiTouch = false; this.isDragging = false; this.showPoints = false; }

    public BeautyViewGroup(Context context) { super(context); this.initFields(); }

    public BeautyViewGroup(Context context, AttributeSet attrs) { super(context, attrs); this.initFields(); }

    private void initFields() {
        // Touch slop is the distance in pixels a finger must move before a touch counts as a drag.
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // imageLocation and imageMatrix are fetched once here; later code refreshes imageLocation
        // with updateMatrix before each mapping instead of fetching them again.
        this.imageLocation = this.getImageLocation();
        this.imageMatrix = this.getImageMatrix();
    }

    private void updateVisiblePointCount() {
        if (this.facePoints.isOpenMouth()) {
            this.visiblePointCount = this.openMouthPointCount;
        } else {
            this.visiblePointCount = this.closedMouthPointCount;
        }

    }

    /**
     * Sends the raw touch position, normalized against the current image bounds, to both
     * listeners. The aspect argument is the width scale divided by the height scale; for example
     * 2.0 / 1.0 gives 2.
     */
    private void notifyTouchMove(MotionEvent event) {
        if (this.touchMoveListener != null || this.pointTouchListener != null) {
            float aspect = this.imageLocation.getWidthScale() / this.imageLocation.getHeightScale();
            float[] mapped = new float[]{event.getX(), event.getY()};
            // The same array serves as both source and destination, so the coordinates are
            // converted in place.
            this.pointMap.normalizeToBounds(mapped, mapped, this.imageLocation);
            if (this.touchMoveListener != null) {
                this.touchMoveListener.onPointMove(event, mapped[0], mapped[1], aspect);
            }

            if (this.pointTouchListener != null) {
                this.pointTouchListener.onPointDrag(event, mapped[0], mapped[1], aspect);
            }
        }

    }

    /**
     * Like notifyTouchMove, but reports a given view position (the dragged dot) and only to the
     * TouchMoveListener.
     */
    private void notifyPointMoved(MotionEvent event, float x, float y) {
        if (this.touchMoveListener != null) {
            float aspect = this.imageLocation.getWidthScale() / this.imageLocation.getHeightScale();
            float[] mapped = new float[]{x, y};
            this.pointMap.normalizeToBounds(mapped, mapped, this.imageLocation);
            this.touchMoveListener.onPointMove(event, mapped[0], mapped[1], aspect);
        }

    }

    /**
     * Linear scan that returns the first visible dot within 8 px, not necessarily the closest one.
     * A dot at (100,100) and a touch at (105,104) give a distance of √41 ≈ 6.4, a hit; a touch at
     * (106,106) gives ≈ 8.49, a miss.
     */
    private int findNearestPoint(float x, float y) {
        for (int i = 0; i < this.visiblePointCount; ++i) {
            float px = this.displayPoints[i * 2];
            float py = this.displayPoints[i * 2 + 1];
            double distance = Math.sqrt(Math.pow(px - x, 2) + Math.pow(py - y, 2));
            if (distance < 8) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Converts the dragged dot's view position back into normalized space, pushes it to the undo
     * list and empties the redo list, because a new edit invalidates any redo. It then stores the
     * value through updatePoint.
     */
    private void commitMovedPoint() {
        if (this.selectedIndex != -1) {
            float x = this.displayPoints[this.selectedIndex * 2];
            float y = this.displayPoints[this.selectedIndex * 2 + 1];
            float[] mapped = new float[2];
            // The matrix is refreshed first so the reverse mapping uses the current pan and zoom.
            this.imageLocation.updateMatrix(this.imageMatrix);
            this.pointMap.normalizeToBounds(new float[]{x, y}, mapped, this.imageLocation);
            this.undoStack.add(new PointRecord(this.selectedIndex, mapped[0], mapped[1]));
            this.redoStack.clear();
            this.updatePoint(this.selectedIndex, mapped[0], mapped[1]);
        }

    }

    /**
     * Writes the point to both originalPoints and FacePoints, so the next onDraw places the dot
     * from the committed value. It reports the FacePoints index, or -1 when no dot is given, and
     * then reports whether undo and redo are available.
     */
    private void updatePoint(int selectedIndex, float x, float y) {
        if (selectedIndex != -1) {
            this.originalPoints[selectedIndex * 2] = x;
            this.originalPoints[selectedIndex * 2 + 1] = y;
            this.facePoints.setPoint(this.pointIndexes[selectedIndex], new float[]{x, y});
            if (this.pointSelectListener != null) {
                this.pointSelectListener.onPointSelected(this.pointIndexes[selectedIndex]);
            }
        } else if (this.pointSelectListener != null) {
            this.pointSelectListener.onPointSelected(-1);
        }
        if (this.backEnableListener != null) {
            boolean undo = !this.undoStack.isEmpty();
            boolean redo = !this.redoStack.isEmpty();
            if (this.backEnableListener != null) {
                this.backEnableListener.onBackStateChanged(undo, redo);
            }
        }

    }

    public CoordinateMapper getPointMap() {
        return this.pointMap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showPoints) {
            // While dragging, the display positions are left alone so the offsets added during
            // move events survive; recomputing them here would snap the dot back to its committed
            // place.
            if (!this.isDragging) {
                this.imageLocation.updateMatrix(this.imageMatrix);
                this.pointMap.mapWithViewBounds(this.originalPoints, this.displayPoints, this.imageLocation);
            }

            for (int i = 0; i < this.visiblePointCount; ++i) {
                canvas.drawCircle(this.displayPoints[i * 2], this.displayPoints[i * 2 + 1], 5.0F, this.paint);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mapper is built once from the size at the first layout; later size changes do not
        // replace it.
        if (this.pointMap == null) {
            this.pointMap = new CoordinateMapper(this.getWidth(), this.getHeight());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masked action codes from MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 5 and 6 secondary
        // pointer down and up.
        switch(event.getActionMasked()) {
            case 0:
                super.onTouchEvent(event);
                // With pass-through off and dots hidden, the down position becomes the reference
                // for the slop check and is reported right away.
                if (!this.allowSinglePointerMove && !this.showPoints) {
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.imageLocation.updateMatrix(this.imageMatrix);
                    this.notifyTouchMove(event);
                }

                if (this.showPoints) {
                    float x = event.getX();
                    float y = event.getY();
                    this.selectedIndex = this.findNearestPoint(x, y);
                    if (this.selectedIndex != -1) {
                        // Holding a dot turns pass-through off so the following moves drag the dot
                        // instead of the image.
                        this.allowSinglePointerMove = false;
                        this.downX = x;
                        this.downY = y;
                    }
                }
                break;
            case 1:
            case 3:
                super.onTouchEvent(event);
                // Acts only if a real drag took place. With dots hidden it reports the final
                // position; with dots shown it commits the dot and restores pass-through.
                if (!this.allowSinglePointerMove && this.isDragging) {
                    if (!this.showPoints) {
                        this.notifyTouchMove(event);
                    } else {
                        this.commitMovedPoint();
                        this.allowSinglePointerMove = true;
                        this.notifyTouchMove(event);
                    }
                }

                // Also restores pass-through after a tap on a dot with no movement, since that
                // path never set isDragging.
                if (this.showPoints && this.selectedIndex != -1) {
                    this.allowSinglePointerMove = true;
                }

                // Per-gesture state is reset so the next down starts fresh.
                this.multiTouch = false;
                this.isDragging = false;
                this.selectedIndex = -1;
                break;
            case 2:
                // A second finger before any drag has started hands the whole gesture to the
                // parent class.
                if (event.getPointerCount() > 1 && !this.isDragging) {
                    super.onTouchEvent(event);
                    this.multiTouch = true;
                    return true;
                }

                if (this.allowSinglePointerMove || this.multiTouch) {
                    super.onTouchEvent(event);
                    this.multiTouch = true;
                    return true;
                }

                float x;
                float y;
                float deltaX;
                // Slop check: with a touchSlop of 8 and a movement of (5, 9) from the down point,
                // 9 > 8, so dragging starts.
                if (!this.isDragging && !this.showPoints) {
                    x = event.getX();
                    y = event.getY();
                    deltaX = x - this.downX;
                    float deltaY = y - this.downY;
                    if (Math.abs(deltaX) > (float)this.touchSlop || Math.abs(deltaY) > (float)this.touchSlop) {
                        this.isDragging = true;
                    }
                }

                if (this.isDragging && !this.showPoints) {
                    this.notifyTouchMove(event);
                }

                // Moves the held dot by the change since the previous event and then resets the
                // reference point. A move from (100,100) to (103,98) shifts the dot by (3, −2).
                if (this.showPoints && this.selectedIndex != -1) {
                    this.isDragging = true;
                    x = event.getX();
                    y = event.getY();
                    deltaX = x - this.downX;
                    float deltaY = y - this.downY;
                    this.displayPoints[this.selectedIndex * 2] += deltaX;
                    this.displayPoints[this.selectedIndex * 2 + 1] += deltaY;
                    this.downX = x;
                    this.downY = y;
                    this.invalidate();
                    this.notifyPointMoved(event, this.displayPoints[this.selectedIndex * 2], this.displayPoints[this.selectedIndex * 2 + 1]);
                }
            // The move case falls through to here and simply breaks.
            case 4:
            default:
                break;
            case 5:
                super.onTouchEvent(event);
                break;
            case 6:
                super.onTouchEvent(event);
        }

        return true;
    }

    public void setAllowSinglePointerMove(boolean allow) {
        this.allowSinglePointerMove = allow;
    }

    public void setOnBackEnableListener(BackEnableListener listener) {
        this.backEnableListener = listener;
    }

    /**
     * Acts only on a real change: it flips the mouth state in FacePoints, switches the visible dot
     * count and redraws. facePoints must already be set.
     */
    public void setOpenMouth(boolean isOpenMouth) {
        boolean changed = this.facePoints.isOpenMouth() != isOpenMouth;
        if (changed) {
            this.facePoints.setOpenMouth(isOpenMouth);
            this.updateVisiblePointCount();
            this.invalidate();
        }

    }

    public interface TouchMoveListener {
        void onPointMove(MotionEvent event, float x, float y, float aspect);
    }

    public interface PointSelectListener {
        void onPointSelected(int pointIndex);
    }

    public interface BackEnableListener {
        void onBackStateChanged(boolean canUndo, boolean canRedo);
    }

    /**
     * Entry added to the undo list each time a drag is committed.
     */
    private static class PointRecord {
        private PointRecord(int pointIndex, float newX, float newY) {
        }
    }
}
