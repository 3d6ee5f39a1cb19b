package com.bramerel.editor.makeup.gesture.listener;

/**
 * Selects an item, such as a material, colour or style, by its position.
 */
public interface Touchable {
    /**
     * @param notify whether the change is reported on, e.g. by a refresh of the preview
     * @param params the selected positions; -1 in the first slot means no item
     */
    void applyEffect(boolean notify, int... params);
}
