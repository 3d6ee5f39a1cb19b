/*
 * Checks that HatTransform's base matrix carries the brim ends of hat material 1 onto face points
 * 0 and 32 of a face that tilts. Face points are stored as fractions of the bitmap size held in
 * BmpData's statics, and the matrix works in pixels, so point 0 is expected at 0.25 × 400 = 100
 * and 0.5 × 600 = 300.
 */
package com.bramerel.editor.makeup.facetransform;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.graphics.Matrix;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libmakeup.data.HatParam;
import com.bramerel.editor.makeup.provider.HatMaterials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HatTransformTest {

    @Test
    public void hatBrimSpansTheFaceAndFollowsItsTilt() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(context);
        BmpData.sBmpWidth = 400;
        BmpData.sBmpHeight = 600;
        // Points are stored as x,y pairs, so point n sits at indices 2n and 2n+1, and point 32
        // sits at 64 and 65.
        float[] points = new float[212];
        // Face edge points 0 and 32, the right one 40 px higher: a tilted head.
        points[0] = 100f / 400;
        points[1] = 300f / 600;
        points[64] = 300f / 400;
        points[65] = 260f / 600;
        FacePoints facePoints = new FacePoints();
        facePoints.setPoints(points);
        HatParam param = JSON.parseObject(HatMaterials.getInstance().getParamText(1), HatParam.class);

        HatTransform hat = new HatTransform(context, facePoints);
        hat.setHatParam(param);
        Matrix matrix = hat.createBaseMatrix();

        // The brim's two ends in the hat picture land on face points 0 and 32.
        float[] brim = {param.getLeftX(), param.getLeftY(), param.getRightX(), param.getLeftY()};
        matrix.mapPoints(brim);
        // Half a pixel of slack absorbs float rounding in the matrix.
        assertArrayEquals(new float[]{100, 300, 300, 260}, brim, 0.5f);
    }
}
