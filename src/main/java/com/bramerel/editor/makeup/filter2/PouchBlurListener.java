/*
 * Final pouch stage: from the blurred image it builds a PouchRemoveFilter, feeding it
 * landmark-derived regions, skin sample positions, image size, region centers, three textures and
 * two average skin colors, then delivers it to the callback. Two textures come from suppliers,
 * PouchMaskProvider for a fixed asset mask and PouchBitmapProvider for a drawn guide, so they are
 * produced when the filter asks for them.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.stats.SkinColorSampler;

import org.obvivex.lib.filter.OnPostFilteredListener;

class PouchBlurListener implements OnPostFilteredListener {
    final PouchBlur blur;

    PouchBlurListener(PouchBlur blur) {
        this.blur = blur;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        String str = TextResourceReader.readRawResource(
            blur.context,
            R.raw.removepouchnew_fragment_shader
        );
        PouchRemoveFilter f = new PouchRemoveFilter(blur.points, str, blur.context);
        // Skin sample points are midpoints of landmarks 82 and 57 and of 83 and 62, as in
        // createDegloss.
        PointF p1 = new PointF(
            (blur.points.getPoint(82)[0] + blur.points.getPoint(57)[0]) / 2.0F,
            (blur.points.getPoint(82)[1] + blur.points.getPoint(57)[1]) / 2.0F
        );
        PointF p2 = new PointF(
            (blur.points.getPoint(83)[0] + blur.points.getPoint(62)[0]) / 2.0F,
            (blur.points.getPoint(83)[1] + blur.points.getPoint(62)[1]) / 2.0F
        );

        // Five points per side: landmark 52 (or 61) pushed 1.4× away from center 104 (or 105),
        // then 73, 78, 80 and 4 (or 76, 79, 81 and 28). With 104 at (0.30, 0.40) and 52 at (0.25,
        // 0.40) the first x is 0.30 − 0.05 × 1.4 = 0.23.
        float[] position = new float[]{
            blur.points.getPoint(104)[0] + (blur.points.getPoint(52)[0] - blur.points.getPoint(104)[0]) * 1.4F,
            blur.points.getPoint(104)[1] + (blur.points.getPoint(52)[1] - blur.points.getPoint(104)[1]) * 1.4F,
            blur.points.getPoint(73)[0],
            blur.points.getPoint(73)[1],
            blur.points.getPoint(78)[0],
            blur.points.getPoint(78)[1],
            blur.points.getPoint(80)[0],
            blur.points.getPoint(80)[1],
            blur.points.getPoint(4)[0],
            blur.points.getPoint(4)[1]
        };
        float[] position2 = new float[]{
            blur.points.getPoint(105)[0] + (blur.points.getPoint(61)[0] - blur.points.getPoint(105)[0]) * 1.4F,
            blur.points.getPoint(105)[1] + (blur.points.getPoint(61)[1] - blur.points.getPoint(105)[1]) * 1.4F,
            blur.points.getPoint(76)[0],
            blur.points.getPoint(76)[1],
            blur.points.getPoint(79)[0],
            blur.points.getPoint(79)[1],
            blur.points.getPoint(81)[0],
            blur.points.getPoint(81)[1],
            blur.points.getPoint(28)[0],
            blur.points.getPoint(28)[1]
        };
        f.setSkinPositions(
            position,
            position2,
            blur.points.getPoint(43),
            blur.points.getPoint(49)
        );
        f.setPicWidth(BmpData.sBmpWidth);
        f.setPicHeight(BmpData.sBmpHeight);
        f.setSkinPos(
            new float[]{p1.x, p1.y},
            new float[]{p2.x, p2.y}
        );
        // Each center lies 16% of the way from landmark 73 toward 82, or from 76 toward 83: 73 at
        // (0.40, 0.45) and 82 at (0.42, 0.55) give (0.4032, 0.466).
        f.setCenters(
            new float[]{
                blur.points.getPoint(73)[0]
                    + (blur.points.getPoint(82)[0] - blur.points.getPoint(73)[0]) * 0.16F,
                blur.points.getPoint(73)[1]
                    + (blur.points.getPoint(82)[1] - blur.points.getPoint(73)[1]) * 0.16F
            },
            new float[]{
                blur.points.getPoint(76)[0]
                    + (blur.points.getPoint(83)[0] - blur.points.getPoint(76)[0]) * 0.16F,
                blur.points.getPoint(76)[1]
                    + (blur.points.getPoint(83)[1] - blur.points.getPoint(76)[1]) * 0.16F
            }
        );
        // The blurred image from PouchBlur is set directly, with flag false where both supplier
        // textures use true.
        f.setTexture2Bitmap(bitmap, false);
        f.setTexture3Source(new PouchMaskProvider(this), true);
        f.setTexture4Source(new PouchBitmapProvider(this), true);
        // Colors come from SkinColorSampler.averageFairColor at the two skin points converted to
        // pixels.
        f.setAvgColors(
            SkinColorSampler.averageFairColor(
                (int)(p1.x * BmpData.sBmpWidth),
                (int)(p1.y * BmpData.sBmpHeight)
            ),
            SkinColorSampler.averageFairColor(
                (int)(p2.x * BmpData.sBmpWidth),
                (int)(p2.y * BmpData.sBmpHeight)
            )
        );
        // With no callback the filter is built but discarded.
        if (blur.callback != null) {
            blur.callback.onFilterCreated(f);
        }
    }
}
