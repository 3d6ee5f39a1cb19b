/*
 * Bottom bar of the mosaic tool that forwards input to a DrawMosaic. Point moves from a
 * BeautyPointView go straight to the drawer. Button clicks run undo, redo, eraser, cancel or
 * confirm. List item clicks choose the mosaic mode and pattern. start and stop do nothing.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bramerel.editor.makeup.base.core.adapter.ItemSelectListener;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.master.libbeautycommon.mask.mosaic.DrawMosaic;

public class MosaicBottombarView extends FrameLayout implements Lifecycle, BeautyPointView.PointTouchListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private DrawMosaic mosaicDrawer;
    private String[] mosaicNames;
    private ItemSelectListener itemSelectListener;
    private BeautyEditListener pointListener;

    protected MosaicBottombarView(Context context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onPointMoved(MotionEvent event, float x, float y, float ratio) {
        // Passes the normalized coordinates and ratio through unchanged; mosaicDrawer must be set
        // before any move arrives.
        this.mosaicDrawer.onPointMoved(event, x, y, ratio);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Buttons are matched by their resource id; ids that are not listed are ignored.
        if (id == com.obvivex.libbeautycommon.R.id.btn_undo) {
            this.undo();
        } else if (id == com.obvivex.libbeautycommon.R.id.btn_redo) {
            this.redo();
        } else if (id == com.obvivex.libbeautycommon.R.id.btn_cancel) {
            this.cancelEdit();
        } else if (id == com.obvivex.libbeautycommon.R.id.btn_confirm) {
            this.confirmEdit();
        } else if (id == com.obvivex.libbeautycommon.R.id.btn_eraser) {
            this.enableEraser();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View selectedView, int selectedIndex, long id) {
        // The drawer's mode changes only when an item listener is set; without one, clicks have no
        // effect.
        if (this.itemSelectListener != null) {
            this.itemSelectListener.onItemSelected(selectedIndex);
            // For example, index 0 selects blur and 1 selects normal. Index 5 uses mosaicNames[3]
            // in custom mode, and index 14 uses mosaicNames[12] in bitmap mode.
            if (selectedIndex == 0) {
                this.mosaicDrawer.setMode(DrawMosaic.Mode.BLUR);
            } else if (selectedIndex == 1) {
                this.mosaicDrawer.setMode(DrawMosaic.Mode.NORMAL);
            } else {
                // Entries from index 2 on map to mosaic names; indices up to 13 are custom, later ones bitmaps
                this.mosaicDrawer.setMosaic(this.mosaicNames[selectedIndex - 2]);
                if (selectedIndex > 13) {
                    this.mosaicDrawer.setMode(DrawMosaic.Mode.BITMAP);
                } else if (selectedIndex >= 2 && selectedIndex <= 13) {
                    this.mosaicDrawer.setMode(DrawMosaic.Mode.CUSTOM);
                }

            }
        }
    }

    private void undo() {
        this.mosaicDrawer.undo();
    }

    private void redo() {
        this.mosaicDrawer.redo();
    }

    private void enableEraser() {
        this.mosaicDrawer.enableEraser();
    }

    private void cancelEdit() {
        // Cancel and confirm pass no filter, only this bar as the source. pointListener must be
        // set before these buttons are clicked.
        this.pointListener.onFilterSelected(null, this);
    }

    private void confirmEdit() {
        this.pointListener.onFilterDeselected(null, this);
    }
}
