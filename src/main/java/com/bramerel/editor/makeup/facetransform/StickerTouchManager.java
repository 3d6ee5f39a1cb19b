/*
 * Routes touch events to the stickers that are currently selected and changes the selection on
 * single taps. One shared instance keeps two lists: every sticker, and the selected subset that
 * receives events. Each event first records the down position and passes through a
 * GestureDetector, whose tap callback may select or deselect stickers, and only then is forwarded
 * to the selected stickers. An optional listener hears about each change made by a tap.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.layers.ImageRegion;
import com.bramerel.editor.makeup.layers.LayerGroup;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerTouchManager extends LayerGroup {

    /**
     * Created lazily by getInstance; reset drops it so the next call builds a new manager with the
     * context given then.
     */
    private static StickerTouchManager instance;

    /**
     * Largest distance in pixels allowed between the down point and the tap-up point for a tap to
     * change the selection.
     */
    private final int touchSlop;
    private final GestureDetector gestureDetector;
    /**
     * Copy-on-write lists let the loops in this class remove items while iterating, because each
     * iterator walks a snapshot.
     */
    private final List<StickerBase> selectedStickers;
    private final List<StickerBase> stickers;


    private float downX;
    private float downY;

    private OnSelectionChangeListener listener;

    private StickerTouchManager(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureListener());
        stickers = new CopyOnWriteArrayList<>();
        selectedStickers = new CopyOnWriteArrayList<>();
    }

    public static void reset() {
        instance = null;
    }

    /**
     * The context is used only when the instance is created; later calls ignore it.
     */
    public static StickerTouchManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerTouchManager(context);
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
        }
        // The detector runs first, so a tap that selects a sticker also passes its up event to
        // that sticker in the loop below.
        gestureDetector.onTouchEvent(event);
        boolean requestInvalidate = false;


        //处理选中的sticker
        if (selectedStickers != null && selectedStickers.size() > 0) {
            for (StickerBase sticker : selectedStickers) {
                // OR-ing the results asks for a redraw if any selected sticker handled the event.
                requestInvalidate |= sticker.onTouchEvent(event);
            }
        }
        return requestInvalidate;
    }

    @Override
    public boolean removeLayer(Class<? extends StickerLayer> layerClass) {
        for (StickerBase sticker : stickers) {
            if (layerClass.isInstance(sticker)) {
                stickers.remove(sticker);
            }
        }
        for (StickerBase sticker : selectedStickers) {
            if (layerClass.isInstance(sticker)) {
                selectedStickers.remove(sticker);
            }
        }
        return super.removeLayer(layerClass);
    }

    /**
     * A new sticker is selected at once and goes to the end of the list, so findStickerAt checks
     * it before older ones.
     */
    public void addSticker(StickerBase sticker) {
        stickers.add(sticker);
        sticker.getController().setSelected(true);
        selectedStickers.add(sticker);
    }

    public void clearStickers() {
        stickers.clear();
        selectedStickers.clear();
    }

    /**
     * Only the controllers' selected flag changes; the selectedStickers list keeps its members.
     */
    public void deselectAll() {
        for (StickerBase sticker : selectedStickers) {
            sticker.getController().setSelected(false);
        }
    }

    /**
     * The parameter shadows the field, so the loop runs over the passed array; after this call
     * every passed sticker is present and selected.
     */
    public void setStickers(StickerBase... stickers) {
        clearStickers();
        Collections.addAll(this.stickers, stickers);
        for (StickerBase sticker : stickers) {
            sticker.getController().setSelected(true);
        }
        Collections.addAll(this.selectedStickers, stickers);
    }

    /**
     * Searches from the end so that, where regions overlap, the most recently added sticker is
     * returned; null means no region was hit.
     */
    private StickerBase findStickerAt(float x, float y) {
        final List<StickerBase> stickers = this.stickers;
        if (stickers != null && !stickers.isEmpty()) {
            for (int ix = stickers.size() - 1; ix >= 0; --ix) {
                StickerBase sticker = stickers.get(ix);
                ImageRegion region = sticker.getController().getRegion();
                if (region.hitTest(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    public void setSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Applies selection changes on single taps only; it always returns true.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            float distance = GeometryUtil.distance(new float[]{downX, downY}, new float[]{x, y});
            // Taps whose up point lies farther than touchSlop from the recorded down point leave
            // the selection unchanged.
            if (distance > touchSlop) {
                return true;
            }
            //选中sticker
            if (selectedStickers.isEmpty()) {
                //没有选中的就选中
                try {
                    // With nothing selected, a tap selects the sticker found at that point and
                    // reports true; any exception here is caught and ignored.
                    StickerBase sticker = findStickerAt(x, y);
                    if (sticker != null) {
                        sticker.getController().setSelected(true);
                        selectedStickers.add(sticker);
                        if (listener != null) {
                            listener.onSelectionChanged(true);
                        }
                    }
                } catch (Exception e1) {
                }
            } else {
                // Counts the tap as a hit if it falls inside the frame, bounds or clip of any
                // selected sticker.
                boolean hitted = false;
                for (StickerBase sticker : selectedStickers) {
                    try {
                        ImageRegion region = sticker.getController().getRegion();
                        if (region.getFrame().contains(x, y)
                                || region.getBounds().contains(x, y)
                                || region.getClip().contains(x, y)) {
                            hitted = true;
                        }
                    } catch (Exception e1) {
                    }
                }
                //取消选中
                if (!hitted) {
                    // A tap outside every selected sticker deselects and removes each of them,
                    // calling the listener once per sticker with false.
                    for (StickerBase sticker : selectedStickers) {
                        try {
                            sticker.getController().setSelected(false);
                            selectedStickers.remove(sticker);
                            if (listener != null) {
                                listener.onSelectionChanged(false);
                            }
                        } catch (Exception e1) {
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Receives true after a tap selects a sticker and false once for each sticker a tap deselects.
     */
    public interface OnSelectionChangeListener {

        void onSelectionChanged(boolean selected);
    }
}
