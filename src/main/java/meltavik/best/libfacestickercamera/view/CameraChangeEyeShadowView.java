/*
 * Eye shadow panel. Thumbnail clicks and seek bar moves go through callback and are saved in
 * static BrightDefaults fields, which the getters return to BaseThumbSelectorView. No color
 * methods are overridden here.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.data.BrightDefaults;

import com.bramerel.editor.makeup.provider.EyeshadowMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeEyeShadowView extends BaseThumbSelectorView {
  public CameraChangeEyeShadowView(Context context) {
    super(context);
  }

  @Override
  public void onItemClick(int type, String materialId) {
    super.onItemClick(type, materialId);
    // Item 0 is sent and saved as -1, and -2 fills the other slot of applyEffect.
    callback.applyEffect(true, type == 0 ? -1 : type, -2);
    BrightDefaults.brightIndex = type == 0 ? -1 : type;
    reportEvent("A_CameraMakeup_EyeShadow_Click", "camera_eyeshadow");
  }

  @Override
  protected void onSeekProgressChanged(int progress) {
    super.onSeekProgressChanged(progress);
    // Saved before applying so getSeekBarProgress reports the current level.
    BrightDefaults.brightLevel = progress;
    callback.applyIntensity(true, progress);
  }

  @Override
  MakeupMaterial getBaseRes() {
    return EyeshadowMaterial.getInstance();
  }

  @Override
  protected int getSeekBarProgress() {
    return BrightDefaults.brightLevel;
  }

  @Override
  int getThumbSelectedPos() {
    return BrightDefaults.brightIndex;
  }
}
