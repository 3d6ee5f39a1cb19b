/*
 * Bottom panel whose content is a full-width horizontal BaseRecyclerView, 90 dp tall, added to the
 * base layout's content area. Selecting a position here only moves the list's highlight and builds
 * no item.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.obvivex.lib.util.ScreenInfoUtil;

public class BaseBottomRecyclerView<T> extends BaseBottomView<T> {
    protected BaseRecyclerView recyclerView;

    public BaseBottomRecyclerView(Context context) {
        super(context);
    }

    public BaseBottomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomRecyclerView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context, FrameLayout titleLayout, FrameLayout contentLayout) {
        super.initContent(context, titleLayout, contentLayout);
        recyclerView = new BaseRecyclerView(context);
        // dip2px converts the 90 dp into pixels for this screen's density.
        recyclerView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 90));
        recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        contentLayout.addView(recyclerView);
    }

    @Override
    protected void onSelectedPosition(int position) {
        Log.e("Alex", "onSelectedPosition: " + position);
        if (recyclerView != null) {
            recyclerView.selectPosition(position);
        }
    }
}
