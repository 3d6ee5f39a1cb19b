package com.bramerel.editor.makeup.master.libmakeup.data;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * The landmarks of the bundled model face, shown while a point is fine-tuned. getPoint returns a
 * fresh copy, so the preview may scale it in place.
 */
public class ModelFacePoints extends FacePoints {
}
