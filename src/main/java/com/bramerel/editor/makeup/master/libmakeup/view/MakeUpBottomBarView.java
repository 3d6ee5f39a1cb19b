/*
 * Makeup bottom bar that only gives AbsBottomBarView its layout and the id of the container for
 * its item views; all behaviour comes from the base class.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.master.libbeautycommon.view.AbsBottomBarView;

public class MakeUpBottomBarView extends AbsBottomBarView {

    public MakeUpBottomBarView(Context context) {
        super(context);
    }

    public MakeUpBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_makeup_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_makeup_items_container;
    }

}
