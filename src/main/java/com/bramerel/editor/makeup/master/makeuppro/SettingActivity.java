package com.bramerel.editor.makeup.master.makeuppro;

import meltavik.best.libfacestickercamera.preview.CameraSettingActivity;

/**
 * The camera's settings screen, opened from the camera's tools through
 * StickerCameraActivity.getSettingActivity().
 */
public class SettingActivity extends CameraSettingActivity {
}
