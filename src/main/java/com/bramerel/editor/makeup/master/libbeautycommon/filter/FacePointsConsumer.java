/*
 * Callback contract for receiving a set of face points together with the index of the image they
 * belong to.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * 面部点获取
 */
public interface FacePointsConsumer {
    void updateFacePoints(FacePoints facePoints, int imageIndex);
}
