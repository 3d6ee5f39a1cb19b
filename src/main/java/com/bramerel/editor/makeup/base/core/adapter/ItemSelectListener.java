package com.bramerel.editor.makeup.base.core.adapter;

/**
 * Told which item of a list was chosen.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
