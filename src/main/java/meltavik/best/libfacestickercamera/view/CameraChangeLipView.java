/*
 * Lip color panel. Thumbnail clicks and seek bar moves go through callback and are saved in static
 * SlimDefaults fields, which the getters return to BaseThumbSelectorView to restore the panel. No
 * color methods are overridden.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.data.SlimDefaults;

import com.bramerel.editor.makeup.provider.LipRes;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeLipView extends BaseThumbSelectorView {
  public CameraChangeLipView(Context context) {
    super(context);
  }

  @Override
  public void onItemClick(int type, String materialId) {
    super.onItemClick(type, materialId);
    // Item 0 is sent and saved as -1, and -2 fills the other slot of applyEffect.
    callback.applyEffect(true, type == 0 ? -1 : type, -2);
    SlimDefaults.slimIndex = type == 0 ? -1 : type;
    reportEvent("A_CameraMakeup_LipColor_Click", "camera_lipcolor");
  }

  @Override
  protected void onSeekProgressChanged(int progress) {
    super.onSeekProgressChanged(progress);
    // Saved before applying so getSeekBarProgress reports the current level.
    SlimDefaults.slimLevel = progress;
    callback.applyIntensity(true, progress);
  }

  @Override
  MakeupMaterial getBaseRes() {
    return LipRes.getInstance();
  }

  @Override
  protected int getSeekBarProgress() {
    return SlimDefaults.slimLevel;
  }

  @Override
  int getThumbSelectedPos() {
    return SlimDefaults.slimIndex;
  }
}
