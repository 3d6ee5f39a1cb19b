/*
 * Maps an adjuster's arguments to its effect, a matrix or a filter.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.adjust;

public interface ValueProvider<T> {
    T compute(Object ...args);
}
