/*
 * Abstract RecyclerView adapter whose subclasses receive their data through bindData, which takes
 * a Bindable.
 */
package com.bramerel.editor.makeup.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListAdapterBase extends RecyclerView.Adapter {

    public interface Bindable {
    }

    public abstract void bindData(final Bindable bindable);
}
