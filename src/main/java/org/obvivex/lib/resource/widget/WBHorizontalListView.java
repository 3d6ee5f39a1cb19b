/*
 * Measures every item once per height spec and caches the widths. Each layout then detaches all
 * children into a pool keyed by view type and re-attaches only the items that overlap the padded
 * viewport at offsetX. Scrolls, flings and setSelection only change offsetX and request a layout,
 * and onLayout clamps offsetX into 0..maxOffset(). Data changes and setAdapter drop the width
 * cache, so the next measure rebuilds it. Touches reach the children first, then a GestureDetector
 * that drives scrolling, flinging and tap hit-testing.
 */
package org.obvivex.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out left to right that scrolls and flings sideways. Items take their own width and the
 * list's height; only the items in view are attached, and views leaving it are handed back to the
 * adapter as convert views. A tap on an item goes to the OnItemClickListener.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** How far the content is scrolled to the left, in pixels. */
    private int offsetX;
    private int firstPosition;
    /** Measured item widths, null once the data or the height changes. */
    private int[] itemWidths;
    private int itemHeight;
    /**
     * The height spec that itemWidths was measured with; a different spec forces a new measure of
     * every item.
     */
    private int measuredForHeightSpec;
    /**
     * Detached views per getItemViewType, reused last-in first-out by obtainView.
     */
    private final SparseArray<List<View>> recycled = new SparseArray<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemWidths = null;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * On each animation frame it copies the scroller's x into offsetX and reschedules itself until
     * the fling ends; onDown's forceFinished stops it early.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offsetX = scroller.getCurrX();
                requestLayout();
                postOnAnimation(this);
            }
        }
    };

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling; returning true makes GestureDetector report the rest of
                // the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The gesture is claimed from the parents only when the move is mostly sideways,
                // so vertical moves still reach an enclosing scroller.
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A finger moving left gives a positive distanceX: moving 10 px left adds 10 to
                // offsetX. Clamping waits for onLayout.
                offsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward fling must lower offsetX; the fling
                // is bounded to 0..maxOffset().
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postOnAnimation(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Children are attached in position order starting at firstPosition, so
                        // child i shows position firstPosition + i.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its changes no longer trigger layouts here.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        offsetX = 0;
        itemWidths = null;
        removeAllViewsInLayout();
        // Pooled views belong to the old adapter's view types, so they are dropped along with the
        // scroll position.
        recycled.clear();
        requestLayout();
    }

    /** Nothing stays selected in this list: items are only tapped. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge (as far as the content allows). */
    @Override
    public void setSelection(int position) {
        // Does nothing before the first measure. For widths {100, 120, 80}, position 2 gives x =
        // 220; any overshoot past maxOffset() is clamped at layout.
        if (itemWidths == null || position < 0 || position >= itemWidths.length) {
            return;
        }
        int x = 0;
        for (int i = 0; i < position; i++) {
            x += itemWidths[i];
        }
        offsetX = x;
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector always sees the event, even when a child consumed it, so dragging across
        // children still scrolls.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Runs before the height is chosen, because a wrapped height comes from the tallest item.
        measureItems(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Wrap height is the tallest item plus vertical padding, capped by the AT_MOST size.
            height = itemHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        // With no width limit, the view asks for the sum of item widths plus horizontal padding.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight();
            if (itemWidths != null) {
                for (int w : itemWidths) {
                    width += w;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    private void measureItems(int heightMeasureSpec) {
        if (itemWidths != null && measuredForHeightSpec == heightMeasureSpec) {
            return;
        }
        measuredForHeightSpec = heightMeasureSpec;
        int count = adapter == null ? 0 : adapter.getCount();
        itemWidths = new int[count];
        itemHeight = 0;
        int childHeightSpec = childHeightSpec(heightMeasureSpec);
        for (int position = 0; position < count; position++) {
            View child = obtainView(position);
            // An unspecified width lets each item report its natural width; the height is bounded
            // by childHeightSpec.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            itemWidths[position] = child.getMeasuredWidth();
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
            // The measuring views go to the pool, so the first layout reuses them instead of
            // inflating again.
            recycle(position, child);
        }
    }

    private int childHeightSpec(int heightMeasureSpec) {
        int padding = getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // The child height is the spec size minus padding, never negative: 200 with 10 + 10
        // padding gives AT_MOST 180.
        int size = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - padding);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Uses firstPosition from the previous layout to find each child's view type; every
            // layout rebuilds the children from scratch.
            recycle(firstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        // A null itemWidths means no measure has happened since the data changed; the observer's
        // requestLayout brings one.
        if (adapter == null || itemWidths == null) {
            return;
        }
        offsetX = Math.max(0, Math.min(offsetX, maxOffset()));
        int childTop = getPaddingTop();
        int childHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int viewLeft = getPaddingLeft();
        int viewRight = getWidth() - getPaddingRight();
        int x = viewLeft - offsetX;
        firstPosition = -1;
        // The loop stops once x passes the right edge. With offsetX 150, widths 100 each and an
        // inner width of 180, x starts at -150: item 0 is skipped, item 1 is placed at -50 and
        // becomes firstPosition, and item 2 is placed at 50.
        for (int position = 0; position < itemWidths.length && x < viewRight; position++) {
            int w = itemWidths[position];
            if (x + w > viewLeft) {
                if (firstPosition < 0) {
                    firstPosition = position;
                }
                View child = obtainView(position);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, params, true);
                // Items are re-measured at their cached width and stretched to the list's inner
                // height.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                child.layout(x, childTop, x + w, childTop + childHeight);
            }
            x += w;
        }
        if (firstPosition < 0) {
            // With no item visible, for example an empty adapter, firstPosition falls back to 0.
            firstPosition = 0;
        }
        invalidate();
    }

    private int maxOffset() {
        if (itemWidths == null) {
            return 0;
        }
        int total = 0;
        for (int w : itemWidths) {
            total += w;
        }
        // Total item width minus the inner width, or 0 when the items fit: 500 against an inner
        // width of 300 gives 200.
        return Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        View convertView = null;
        // A negative type, such as IGNORE_ITEM_VIEW_TYPE, never gets a convert view.
        if (type >= 0) {
            List<View> views = recycled.get(type);
            if (views != null && !views.isEmpty()) {
                convertView = views.remove(views.size() - 1);
            }
        }
        return adapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        // Positions past a shrunk adapter's count are not pooled, so their views are dropped.
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        List<View> views = recycled.get(type);
        if (views == null) {
            views = new ArrayList<>();
            recycled.put(type, views);
        }
        views.add(view);
    }
}
