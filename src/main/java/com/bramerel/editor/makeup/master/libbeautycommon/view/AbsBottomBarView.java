/*
 * Turns the children of a container chosen by the subclass into a row of equal-width, tappable
 * items inside a horizontal scroll view, and keeps at most one of them selected. Construction
 * inflates the layout and wires up every child. After that, taps flow through onClick to the
 * listener, while setItemSelected and scrollToItem let callers set the selection and scroll
 * position without a tap.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * 美化下方选择View
 * <p>
 */
public abstract class AbsBottomBarView extends FrameLayout implements View.OnClickListener {
    private ViewGroup container;
    private HorizontalScrollView scrollView;
    private OnBottomBarListener listener;
    private View selectedView;
    private boolean clickEnabled = true;

    public AbsBottomBarView(Context context) {
        super(context);
        init();
    }

    public AbsBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    /**
     * Both constructors call this, so getLayoutId and getBottomItemsContainerId run before any
     * subclass field is initialized and must not depend on one. The container's direct parent must
     * be a HorizontalScrollView or the cast fails. Each item is screen width / 5.5 wide, e.g. 1080
     * / 5.5 = 196.36, truncated to 196. Its child index becomes its tag, which onClick reports as
     * the position.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        container = findViewById(getBottomItemsContainerId());
        scrollView = (HorizontalScrollView) container.getParent();
        float width = ScreenInfoUtil.getScreenWidth(getContext()) / 5.5f;
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            view.getLayoutParams().width = (int) width;
            view.requestLayout();
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(this);
        }
    }

    private void clearSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(false);
        }
    }

    public int indexOfView(View view) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lines up the item's center with the scroll view's center. For example, an item spanning 400
     * to 600 in a 1000 px wide scroll view gives 500 - 500 = 0. An index with no child is ignored.
     */
    public void scrollToItem(int index) {
        View view = container.getChildAt(index);
        if (view != null) {
            float centerX = 0.5f * (view.getLeft() + view.getRight());
            int scrollX = (int) (centerX - 0.5 * scrollView.getWidth());
            scrollView.smoothScrollTo(scrollX, 0);
        }
    }


    /**
     * 按顺序0,1,2,3,4,5
     */
    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            // Tapping the item that is already selected does nothing. The listener hears a new tap
            // before the highlight moves.
            if (selectedView != v) {
                selectedView = v;
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
                clearSelection();
                v.setSelected(true);
            }
        }

    }

    public void setBottomBarClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    /**
     * Moves the highlight and selectedView without calling the listener. The index must name an
     * existing child, because getChildAt returns null otherwise.
     */
    public void setItemSelected(int index) {
        View v = container.getChildAt(index);
        clearSelection();
        v.setSelected(true);
        selectedView = v;
    }

    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;

    }

    public interface OnBottomBarListener {
        void onItemClick(View view, int position);
    }

}
