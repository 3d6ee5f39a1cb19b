package com.bramerel.editor.makeup.layers;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards touch and draw to every non-null child in insertion order. The copy-on-write list lets
 * a pass iterate over a snapshot even if layers are added during it.
 */
public class LayerGroup implements StickerLayer {
    private final List<StickerLayer> items = new CopyOnWriteArrayList<>();

    @Override // com.bramerel.editor.makeup.layers.StickerLayer
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Mọi layer đều nhận sự kiện; trả về true nếu có ít nhất một layer xử lý
        boolean consumed = false;
        for (StickerLayer layer : items) {
            if (layer != null) {
                // Each layer is dispatched before consumed is checked, so every layer still
                // receives the event after an earlier one has returned true.
                if (layer.onTouchEvent(motionEvent) || consumed) {
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override // com.bramerel.editor.makeup.layers.StickerLayer
    public void drawOn(Canvas canvas, SgImageView.DisplayState drawParams) {
        for (StickerLayer layer : items) {
            if (layer != null) {
                layer.drawOn(canvas, drawParams);
            }
        }
    }

    public void addLayer(StickerLayer layer) {
        items.add(layer);
    }

    /**
     * Returns the first layer that is an instance of cls or a subclass, or null if none matches.
     */
    public StickerLayer findLayer(Class<? extends StickerLayer> cls) {
        for (StickerLayer layer : items) {
            if (cls.isInstance(layer)) {
                return layer;
            }
        }
        return null;
    }

    public List<StickerLayer> getLayers() {
        return items;
    }

    /**
     * True when no layer is left; slots cleared by removeLayer don't count.
     */
    public boolean isEmpty() {
        return !items.stream().anyMatch(java.util.Objects::nonNull);
    }

    // Chỉ đặt null tại vị trí đó, không xóa phần tử khỏi danh sách
    public boolean removeLayer(Class<? extends StickerLayer> cls) {
        // Only the first match is cleared. size() still counts the null slot; isEmpty() does not.
        for (int i = 0; i < items.size(); i++) {
            if (cls.isInstance(items.get(i))) {
                items.set(i, null);
                return true;
            }
        }
        return false;
    }

    public int size() {
        return items.size();
    }
}
