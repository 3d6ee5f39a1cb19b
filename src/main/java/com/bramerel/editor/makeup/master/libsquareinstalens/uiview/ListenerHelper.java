/*
 * Static no-op sinks to which listener implementations can forward their confirm, cancel and
 * selection-change callbacks.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

/** No-op default implementations for BaseBottomView.Listener callbacks. */
public final class ListenerHelper {

    public static void onConfirmed(BaseBottomView.Listener listener) {}

    public static void onCancelled(BaseBottomView.Listener listener) {}

    public static void onSelectionChanged(BaseBottomView.Listener listener, Object item) {}
}
