/*
 * Eyeliner panel built on BaseThumbSelectorView. Thumbnail, color and seek bar choices go through
 * callback and are saved in static ContourDefaults fields. The getter overrides return those
 * fields to the base class, so the saved style, color and level come back when the panel is
 * rebuilt.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.ContourDefaults;

import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.EyelinerColorPalette;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeEyeLineView extends BaseThumbSelectorView {
  public CameraChangeEyeLineView(Context context) {
    super(context);
    setClickCurrentItemNum(0);
  }

  @Override
  public void onItemClick(int type, String materialId) {
    super.onItemClick(type, materialId);
    // Item 0 is sent and saved as -1. The color slot gets -2, the same value onColorSelected puts
    // in the style slot, so each call fills only the slot it changes.
    callback.applyEffect(true, type == 0 ? -1 : type, -2);
    ContourDefaults.contourIndex = type == 0 ? -1 : type;
    reportEvent("A_CameraMakeup_EyeLiner_Click", "camera_eyeliner");
  }

  @Override
  protected void initViews() {
    super.initViews();
    thumbAdapter.onItemDetached(R.drawable.brow_item_selected);
  }

  @Override
  protected void onSeekProgressChanged(int progress) {
    super.onSeekProgressChanged(progress);
    // Saved before applying so getSeekBarProgress returns the latest level.
    ContourDefaults.contourLevel = progress;
    callback.applyIntensity(
        true, progress);
  }

  @Override
  protected int getColorSelectedPos() {
    return ContourDefaults.contourTone;
  }

  @Override
  public void onColorSelected(int index) {
    super.onColorSelected(index);

    // Saved so getColorSelectedPos can restore this color later.
    ContourDefaults.contourTone = index;

    callback.applyEffect(true, -2, index);
  }

  @Override
  MakeupMaterial getBaseRes() {
    return EyelinerMaterial.getInstance();
  }

  @Override
  protected ColorSource getColorsRes() {
    return EyelinerColorPalette.getInstance();
  }

  @Override
  protected int getSeekBarProgress() {
    return ContourDefaults.contourLevel;
  }

  @Override
  int getThumbSelectedPos() {
    return ContourDefaults.contourIndex;
  }
}
