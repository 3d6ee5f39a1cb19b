/*
 * Indexed color lookup: packed color, float components and item count.
 */
package com.bramerel.editor.makeup.provider;

public interface ColorSource {
    int getColor(int position);
    float[] getColorFloats(int position);
    int getCount();
}
