/*
 * Callbacks for a panel being shown or hidden and an item's progress.
 */
package meltavik.best.libfacestickercamera.view;

public interface ThumbActionListener {
    void onPanelShown();
    void onPanelHidden();
    void onItemProgress(int progress);
}
