/*
 * Eyelash panel built on BaseThumbSelectorView. Picking a thumbnail, a color or a seek bar level
 * sends the change through callback and saves it in a static NoseDefaults field. The getter
 * overrides hand those fields back to the base class, so the saved choice returns when the panel
 * is built again.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.NoseDefaults;

import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.EyelashMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeEyeLashView extends BaseThumbSelectorView {
  public CameraChangeEyeLashView(Context context) {
    super(context);
    setClickCurrentItemNum(0);
  }

  @Override
  public void onItemClick(int type, String materialId) {
    super.onItemClick(type, materialId);
    // Item 0 is sent and saved as -1. The color slot gets -2, the same value onColorSelected puts
    // in the style slot, so each call fills only the slot it changes.
    callback.applyEffect(true, type == 0 ? -1 : type, -2);
    NoseDefaults.noseWidth = type == 0 ? -1 : type;
    reportEvent("A_CameraMakeup_EyeLashes_Click", "camera_eyelashes");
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
    NoseDefaults.noseLevel = progress;
    callback.applyIntensity(
        true, progress);
  }

  @Override
  protected int getColorSelectedPos() {
    return NoseDefaults.noseIndexJ;
  }

  @Override
  public void onColorSelected(int index) {
    super.onColorSelected(index);

    // Saved so getColorSelectedPos can restore this color the next time the panel is built.
    NoseDefaults.noseIndexJ = index;

    callback.applyEffect(true, -2, index);
  }

  @Override
  MakeupMaterial getBaseRes() {
    return EyelashMaterial.getInstance();
  }

  @Override
  protected ColorSource getColorsRes() {
    return EyeShadowColorPalette.getInstance();
  }

  @Override
  protected int getSeekBarProgress() {
    return NoseDefaults.noseLevel;
  }

  @Override
  int getThumbSelectedPos() {
    return NoseDefaults.noseWidth;
  }
}
