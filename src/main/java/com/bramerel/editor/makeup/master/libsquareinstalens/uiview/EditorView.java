/*
 * Bottom panel with five editing buttons (crop, rotate left, rotate right, horizontal mirror,
 * vertical mirror) that reports each press as an EditorListener call. initContent inflates the
 * layout into the base view's content area and attaches one shared touch listener to all five
 * buttons. That listener drives the pressed highlight through the selected state and dispatches by
 * comparing the touched view with each binding field. With no listener set, presses only toggle
 * the highlight.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melralin.libsquare.viewbinding.EditorViewBinding;

import org.obvivex.lib.util.ScreenInfoUtil;

public class EditorView extends BaseBottomView {

    /**
     * Set through setListener; until then, releases are dropped.
     */
    private EditorListener listener2;

    public EditorView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initContent(Context context, FrameLayout header, FrameLayout content) {
        super.initContent(context, header, content);
        EditorViewBinding binding = EditorViewBinding.inflate(LayoutInflater.from(context));
        content.addView(binding.getRoot());
        // The 70dp top padding pushes the buttons down inside the content area.
        content.setPadding(0, ScreenInfoUtil.dip2px(context, 70), 0, 0);

        // Handles raw touches instead of clicks. DOWN highlights the button, CANCEL clears it
        // without acting, and UP clears it and fires the matching callback. UP fires even if the
        // finger slid off the button, and MOVE is ignored.
        View.OnTouchListener onTouchListener = (v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setSelected(false);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setSelected(false);
                    // Views are matched by identity, and the five buttons are distinct views, so
                    // exactly one branch fires for each UP.
                    if (v.equals(binding.cropImage)) {
                        if (listener2 != null)
                            listener2.onCrop();
                    }
                    if (v.equals(binding.rotateLeft)) {
                        if (listener2 != null)
                            listener2.onRotateLeft();
                    }
                    if (v.equals(binding.rotateRight)) {
                        if (listener2 != null)
                            listener2.onRotateRight();
                    }
                    if (v.equals(binding.mirrorHorizontal)) {
                        if (listener2 != null)
                            listener2.onFlipHorizontal();
                    }
                    if (v.equals(binding.mirrorVertical)) {
                        if (listener2 != null)
                            listener2.onFlipVertical();
                    }
                    break;
            }
            // Consuming every event keeps this view receiving the rest of the gesture after DOWN.
            // It also means no click listener on these buttons would run.
            return true;
        };

        binding.cropImage.setOnTouchListener(onTouchListener);
        binding.rotateLeft.setOnTouchListener(onTouchListener);
        binding.rotateRight.setOnTouchListener(onTouchListener);
        binding.mirrorHorizontal.setOnTouchListener(onTouchListener);
        binding.mirrorVertical.setOnTouchListener(onTouchListener);
    }


    @Override
    protected void onSelectedPosition(int position) {

    }

    public void setListener(EditorListener listener) {
        this.listener2 = listener;
    }

    public void reset(){

    }

    /**
     * Mapping: rotateLeft calls onRotateLeft, mirrorHorizontal calls onFlipHorizontal, cropImage
     * calls onCrop, rotateRight calls onRotateRight, and mirrorVertical calls onFlipVertical.
     */
    public interface EditorListener {

        void onRotateLeft();

        void onFlipHorizontal();

        void onCrop();

        void onRotateRight();

        void onFlipVertical();
    }
}
