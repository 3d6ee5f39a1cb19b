/*
 * Makeup bottom bar that gives AbsCameraBottomBarView its layout and item container ids, and lets
 * callers mark one item as selected.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import meltavik.best.libfacestickercamera.R;

public class CameraMakeUpTitleBarView extends AbsCameraBottomBarView {


  public CameraMakeUpTitleBarView(Context context) {
    super(context);
  }

  public CameraMakeUpTitleBarView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.view_camera_makeup_bottom_bar;
  }

  @Override
  protected int getBottomItemsContainerId() {
    return R.id.bottom_makeup_items_container;
  }

  public void setSelectedPos(int pos){
    // Marks child pos selected without clearing the others. An index outside the container makes
    // getChildAt return null, and setSelected then throws.
    ViewGroup bottomItemsContainer = findViewById(getBottomItemsContainerId());
    View view=bottomItemsContainer.getChildAt(pos);
    view.setSelected(true);
  }
}
