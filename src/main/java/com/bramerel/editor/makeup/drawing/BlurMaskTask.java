package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * Brow blur mask for BrowFilter: the enlarged brow area of {@link BlurBitmapTask} with a wider
 * soft edge (radius 8), red on black.
 */
public class BlurMaskTask extends BlurBitmapTask {

    public BlurMaskTask(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap, 8f, true);
    }
}
