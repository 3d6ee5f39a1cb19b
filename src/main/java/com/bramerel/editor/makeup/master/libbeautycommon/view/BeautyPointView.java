/*
 * Overlays draggable face key points on an image view and turns touches into normalized image
 * coordinates for listeners. setEditing(..., true) copies a fixed set of FacePoints indices into
 * local image-space arrays. onDraw maps those to screen positions, onTouchEvent moves a hit point
 * in screen space, and commitDrag converts it back, writes it into FacePoints and records it for
 * undo and redo. When not editing, single-finger drags past the touch slop go to the touch and
 * drag listeners instead. release drops everything initPoints creates, so the point, history and
 * mouth methods need editing to be on.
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

import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 美化覆盖遮罩地点图层
 * <p>
 */
public class BeautyPointView extends SgImageView {

    private int touchSlop;
    private Matrix imageMatrix;
    private float downX, downY;
    private ImageLocation imageLocation;

    // 历史操作记录
    private List<HistoryPoint> appliedMoves;
    // 撤销的历史
    private List<HistoryPoint> undoneMoves;
    //当前动到的点索引
    private int selectedIndex = -1;
    // 关键点在 FacePoints 中的索引
    private int[] pointIndices;

    private FacePoints facePoints;
    // 脸部全部点的初始数据
    private float[] originalFacePoints;
    // 关键点的图像坐标
    private float[] imagePoints;
    // 关键点的初始图像坐标
    private float[] initialImagePoints;
    // 屏幕上的点坐标
    private float[] screenPoints;
    // 点的总数
    private int pointCount;
    /**
     * First local point index drawn and hit-tested. It is 0 with the mouth open, otherwise
     * closedMouthStart, which hides the first group.
     */
    private int drawStartIndex;
    // 闭口时绘制的起始点索引
    private int closedMouthStart;
    // 蓝色绘制的点的结束索引
    private int contourEnd;
    private Paint paint;
    /**
     * Created once in onLayout with the first laid-out size; it stays null until then.
     */
    private CoordinateMapper pointMap;
    private int touchRadius;
    /**
     * While true, single-pointer moves go straight to the superclass instead of the point and drag
     * logic. Setting a touch or drag listener clears it, and clearing that listener sets it again.
     */
    private boolean singlePointerMoveAllowed = true;
    /**
     * Set once a move is handed to the superclass and kept until the gesture ends, so the rest of
     * that gesture stays with the superclass.
     */
    private boolean multiTouch = false;
    private boolean dragging = false;
    private boolean editing = false;
    private PointTouchListener touchListener;
    private PointSelectListener selectListener;
    private PointDragListener dragListener;
    private BackEnableListener backEnableListener;

    public BeautyPointView(Context context) {
        super(context);
        init();
    }

    public BeautyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 解放点数据
     */
    private void release() {
        paint = null;
        appliedMoves = null;
        undoneMoves = null;
        pointIndices = null;
        facePoints = null;
        originalFacePoints = null;
        imagePoints = null;
        initialImagePoints = null;
        screenPoints = null;
    }
    /**
     * 初始化参数变量
     */
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        imageLocation = getImageLocation();
        imageMatrix = getImageMatrix();
        touchRadius = ScreenInfoUtil.dip2px(getContext(), 4f);
    }
    /**
     *  初始化点数据
     */
    private void initPoints(FacePoints facePoints) {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        appliedMoves = new ArrayList<>();
        undoneMoves = new ArrayList<>();

        // Local order is the 4 indices of pointIndices1, then the 2 of pointIndices3, then the 41
        // of pointIndices2, giving 47 points at local 0-3, 4-5 and 6-46. Local indices below
        // contourEnd (6) get the 0xff576BFF fill and the rest white. With the mouth closed,
        // drawing starts at 4, so local 0-3 are hidden.
        int[] pointIndices1 = {96, 98, 100, 102};
        int[] pointIndices3 = {74, 77};
        int[] pointIndices2 = new int[]{0, 4, 8, 12, 16, 20, 24, 28, 32, 33, 42, 43, 46, 52, 55, 58, 61, 72, 73, 75, 76, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 301, 302, 303, 304};


        pointIndices = new int[pointIndices1.length + pointIndices2.length + pointIndices3.length];
        System.arraycopy(pointIndices1, 0, pointIndices, 0, pointIndices1.length);
        System.arraycopy(pointIndices3, 0, pointIndices, pointIndices1.length, pointIndices3.length);
        System.arraycopy(pointIndices2, 0, pointIndices, pointIndices1.length + pointIndices3.length, pointIndices2.length);
        // 拷贝脸部点数据
        this.facePoints = facePoints;
        // originalFacePoints holds every face point and initialImagePoints the selected ones, as
        // they were on entering editing. undo rebuilds the state from both.
        float[] facePointArray = facePoints.getPoints();
        originalFacePoints = new float[facePointArray.length];
        System.arraycopy(facePointArray, 0, originalFacePoints, 0, facePointArray.length);
        // 拷贝遮罩图层点数据
        imagePoints = new float[pointIndices.length * 2];
        for (int i = 0; i < pointIndices.length; i++) {
            int index = pointIndices[i];
            float[] imagePoint = facePoints.getPoint(index);
            System.arraycopy(imagePoint, 0, imagePoints, i * 2, 2);
        }
        // 保存初始点数据
        initialImagePoints = new float[imagePoints.length];
        System.arraycopy(imagePoints, 0, initialImagePoints, 0, imagePoints.length);
        // onDraw fills this, and a drag moves entries in it directly.
        screenPoints = new float[imagePoints.length];

        contourEnd = pointIndices1.length + pointIndices3.length;
        closedMouthStart = pointIndices1.length;
        pointCount = pointIndices.length;

        updateDrawStart();
    }

    /**
     * 将开始绘制点根据张闭口设置，若张口从0开始显示全部点索引，若闭口返回默认closeMouthStart索引开始绘制点
     */
    private void updateDrawStart() {
        drawStartIndex = facePoints.isOpenMouth() ? 0 : closedMouthStart;
    }

    /**
     * 绘画点数据
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editing) {
            // 非拖动时根据图像矩阵重新计算每个点的屏幕坐标
            if (!dragging) {
                // During a drag, screenPoints holds the finger-moved position, which re-mapping
                // from the unchanged imagePoints would overwrite.
                imageLocation.updateMatrix(imageMatrix);
                pointMap.mapWithViewBounds(imagePoints, screenPoints, imageLocation);
            }
            for (int i = drawStartIndex; i < contourEnd; i++) {
                float px = screenPoints[2 * i + 0];
                float py = screenPoints[2 * i + 1];
                // Each point is a dark outline circle with a filled circle of the same radius
                // drawn on top.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0xff333333);
                canvas.drawCircle(px, py, touchRadius, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff576BFF);
                canvas.drawCircle(px, py, touchRadius, paint);
            }
            for (int i = contourEnd; i < pointCount; i++) {
                float px = screenPoints[2 * i + 0];
                float py = screenPoints[2 * i + 1];
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0xff333333);
                canvas.drawCircle(px, py, touchRadius, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffffffff);
                canvas.drawCircle(px, py, touchRadius, paint);
            }
        }
    }

    public void setTouchListener(PointTouchListener listener) {
        touchListener = listener;
        singlePointerMoveAllowed = false;
    }

    public void setDragListener(PointDragListener dragListener) {
        this.dragListener = dragListener;
        singlePointerMoveAllowed = false;
    }

    public void setSelectListener(PointSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setEditing(FacePoints facePoints, boolean editing) {
        // A second call with true keeps the current edits and history. Turning editing off nulls
        // every point array and both history lists.
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        if (editing) {
            initPoints(facePoints);
        } else {
            release();
        }
        invalidate();
    }

    public void clearDragListener() {
        dragListener = null;
        singlePointerMoveAllowed = true;
    }

    public void clearTouchListener() {
        touchListener = null;
        singlePointerMoveAllowed = true;
    }

    public void clearSelectListener() {
        selectListener = null;
    }

    public CoordinateMapper getPointMap() {
        return pointMap;
    }

    /**
     * Returns the FacePoints index of the point under the finger, not its local index.
     * selectedIndex is reset on every up or cancel, so outside a gesture this returns -1.
     */
    public int getTouchPointPos() {
        if (selectedIndex != -1) {
            return pointIndices[selectedIndex];
        } else {
            return -1;
        }
    }

    /**
     * 历史设置
     */
    public void setOnBackEnableListener(BackEnableListener backEnableListener) {
        this.backEnableListener = backEnableListener;
    }

    /**
     * 设置点位置，并通知选择和撤销状态监听器
     */
    private void setPointPosition(int index, float x, float y) {
        // Index -1 only tells the select listener that nothing is selected, yet still refreshes
        // the back and forward state. Any other index stores x and y locally and in FacePoints at
        // the mapped index.
        if (-1 == index) {
            if (null != selectListener) {
                selectListener.onPointSelected(-1);
            }
        } else {
            imagePoints[index * 2] = x;
            imagePoints[index * 2 + 1] = y;
            facePoints.setPoint(pointIndices[index], new float[]{x, y});

            if (null != selectListener) {
                selectListener.onPointSelected(pointIndices[index]);
            }
        }
        if (null != backEnableListener) {
            boolean backEnable = !appliedMoves.isEmpty();
            boolean forwardEnable = !undoneMoves.isEmpty();
            if (null != backEnableListener) {
                backEnableListener.onBackEnableChanged(backEnable, forwardEnable);
            }
        }
    }

    public int[] getTrimPointPos() {
        return pointIndices;
    }

    /**
     * Undo keeps no inverse per move. It drops the last move, restores every point from the copies
     * taken in initPoints, then replays the remaining moves in order. Each move stores an absolute
     * position, so replay rebuilds the state before the dropped move: moves A (local 5 to p) then
     * B (local 5 to q), undone once, leave local 5 at p. The select listener hears once per
     * replayed move.
     */
    public void undo() {
        if (appliedMoves.size() <= 0) {
            return;
        }
        HistoryPoint t = appliedMoves.remove(appliedMoves.size() - 1);
        undoneMoves.add(t);

        System.arraycopy(initialImagePoints, 0, imagePoints, 0, initialImagePoints.length);
        // Writes the saved copy back into the array that getPoints returns rather than calling
        // setPoint for each point.
        System.arraycopy(originalFacePoints, 0, facePoints.getPoints(), 0, originalFacePoints.length);

        if (appliedMoves.isEmpty()) {
            // 应用记录是空的，所以不显示移动点
            setPointPosition(-1, -1, -1);
        } else {
            for (HistoryPoint p : appliedMoves) {
                setPointPosition(p.index, p.x, p.y);
            }
        }
        invalidate();
    }

    /**
     * Only reapplies the popped move on top of the current state. This matches because undo left
     * exactly the moves that came before it applied.
     */
    public void redo() {
        if (undoneMoves.size() <= 0) {
            return;
        }
        HistoryPoint t = undoneMoves.remove(undoneMoves.size() - 1);
        appliedMoves.add(t);
        setPointPosition(t.index, t.x, t.y);
        invalidate();
    }

    /**
     * 查找起始点击索引按拖动起始绘制索引start的屏幕点在有效点位置，以保证绘制和点击一致
     */
    private int findPointAt(float screenX, float screenY) {
        // Starting at drawStartIndex keeps hidden points from being grabbed. The first point
        // within the threshold wins, not the nearest.
        for (int i = drawStartIndex; i < pointCount; i++) {
            float px = screenPoints[2 * i + 0];
            float py = screenPoints[2 * i + 1];
            double dx = Math.pow(px - screenX, 2);
            double dy = Math.pow(py - screenY, 2);
            double distance = Math.sqrt(Math.sqrt(dx + dy));
            if (distance < ScreenInfoUtil.dip2px(getContext(), 2.5f)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 拖动后提交拖动后点数据
     */
    private void commitDrag() {
        if (-1 == selectedIndex) {
            return;
        }
        // Takes the screen position moved during the drag and converts it through
        // normalizeToBounds with a freshly updated matrix. The result becomes both a history entry
        // and the point's new image coordinate, and a new move empties the redo list.
        float screenX = screenPoints[2 * selectedIndex + 0];
        float screenY = screenPoints[2 * selectedIndex + 1];
        float[] point = new float[2];
        imageLocation.updateMatrix(imageMatrix);
        pointMap.normalizeToBounds(new float[]{screenX, screenY}, point, imageLocation);
        appliedMoves.add(new HistoryPoint(selectedIndex, point[0], point[1]));
        undoneMoves.clear();

        setPointPosition(selectedIndex, point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event. Multi-finger and pass-through moves go to the superclass. A
        // drag outside editing is reported to listeners once it passes touchSlop. In editing, a
        // point hit on down follows each move's delta and is committed on up or cancel.
        int action = event.getActionMasked();

        float x, y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                // Outside editing, with a touch or drag listener installed, remembers where the
                // press started for the slop check and reports the down position.
                if (!singlePointerMoveAllowed && !editing) {
                    downX = event.getX();
                    downY = event.getY();
                    imageLocation.updateMatrix(imageMatrix);
                    notifyDrag(event);
                }
                if (editing) {
                    x = event.getX();
                    y = event.getY();
                    // A miss leaves selectedIndex at -1, so later moves in this gesture shift no
                    // point.
                    selectedIndex = findPointAt(x, y);
                    int pointIndex = selectedIndex;
                    if (-1 != pointIndex) {
                        singlePointerMoveAllowed = false;
                        dragging = true;
                        downX = x;
                        downY = y;
                        notifyTouchPoint(event, screenPoints[2 * pointIndex], screenPoints[2 * pointIndex + 1]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger before any drag starts hands the gesture to the superclass; once
                // dragging, extra fingers are ignored here.
                if (event.getPointerCount() > 1 && !dragging) {
                    super.onTouchEvent(event);
                    multiTouch = true;
                    break;
                }
                if (singlePointerMoveAllowed || multiTouch) {
                    super.onTouchEvent(event);
                    multiTouch = true;
                    break;
                }
                if (!dragging && !editing) {
                    x = event.getX();
                    y = event.getY();
                    float dx = x - downX, dy = y - downY;
                    // 超出距离则触发dragging
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragging = true;
                    }
                }
                if (dragging && !editing) {
                    notifyDrag(event);
                }
                if (editing) {
                    if (selectedIndex != -1) {
                        dragging = true;
                        x = event.getX();
                        y = event.getY();
                        float dx = x - downX, dy = y - downY;
                        // Shifts by the delta since the previous event, then resets the reference.
                        // For example, down at (100, 100) and a move to (110, 95) shift the point
                        // by (10, -5).
                        screenPoints[2 * selectedIndex + 0] += dx;
                        screenPoints[2 * selectedIndex + 1] += dy;
                        downX = x;
                        downY = y;
                        invalidate();
                        notifyTouchPoint(event, screenPoints[2 * selectedIndex + 0], screenPoints[2 * selectedIndex + 1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                // Only a gesture that actually dragged is reported or committed, so a plain tap on
                // a point commits nothing. In editing, the commit runs before the final drag
                // notification.
                if (!singlePointerMoveAllowed && dragging) {
                    if (editing) {
                        commitDrag();
                        singlePointerMoveAllowed = true;
                        notifyDrag(event);
                    } else {
                        notifyDrag(event);
                    }
                }
                multiTouch = false;
                dragging = false;
                selectedIndex = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                super.onTouchEvent(event);
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Later size changes do not rebuild the mapper.
        if (pointMap == null) {
            pointMap = new CoordinateMapper(getWidth(), getHeight());
        }
    }

    /**
     * 移动拖动点
     */
    private void notifyTouchPoint(MotionEvent event, float screenX, float screenY) {
        if (touchListener != null) {
            // The scale passed on is width scale over base scale, e.g. 3 / 1.5 = 2. The screen
            // point is normalized in place before the call.
            float scale = imageLocation.getWidthScale() / imageLocation.getBaseScale();
            float[] point = {screenX, screenY};
            pointMap.normalizeToBounds(point, point, imageLocation);
            touchListener.onPointMoved(event, point[0], point[1], scale);
        }
    }

    /**
     * 通知拖动监听器
     */
    private void notifyDrag(MotionEvent event) {
        float[] point = new float[2];
        // Reports the raw touch position, not a key point, to both listeners with the same
        // normalized coordinates and scale.
        if (touchListener != null || dragListener != null) {
            float scale = imageLocation.getWidthScale() / imageLocation.getBaseScale();
            point[0] = event.getX();
            point[1] = event.getY();
            pointMap.normalizeToBounds(point, point, imageLocation);
            if (null != touchListener) {
                touchListener.onPointMoved(event, point[0], point[1], scale);
            }
            if (null != dragListener) {
                dragListener.onPointDrag(event, point[0], point[1], scale);
            }
        }
    }

    public void setAllowSinglePointerMove(boolean allowSinglePointerMove) {
        this.singlePointerMoveAllowed = allowSinglePointerMove;
    }

    public void setOpenMouth(boolean openMouth) {
        // Requires editing, since facePoints is null after release; only an actual change triggers
        // a redraw.
        if (facePoints.isOpenMouth() != openMouth) {
            facePoints.setOpenMouth(openMouth);
            updateDrawStart();
            invalidate();
        }
    }
    /**
     * 拖动点监听器
     */
    public interface PointTouchListener {
        void onPointMoved(MotionEvent event, float ratioX, float ratioY, float aspectRatio);
    }
    /**
     * 选择点监听器
     */
    public interface PointSelectListener {
        void onPointSelected(int index);
    }

    public interface BackEnableListener {
        void onBackEnableChanged(boolean backEnable, boolean forwardEnable);
    }
    /**
     *  点的历史，用于Redo/Undo机制
     */
    private static class HistoryPoint {
        /**
         * Local index into pointIndices and imagePoints; x and y are already converted by
         * normalizeToBounds.
         */
        private final int index;
        private final float x, y;

        private HistoryPoint(int index, float x, float y) {
            this.index = index;
            this.x = x;
            this.y = y;
        }
    }
}
