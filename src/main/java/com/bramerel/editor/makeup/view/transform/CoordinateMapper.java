/*
 * Converts point arrays, stored as interleaved x,y pairs, between unit fractions, OpenGL clip
 * coordinates and on-screen view coordinates. Some methods use the width and height given to the
 * constructor, others take the view placement from an ImageLocation. Each method writes into dest,
 * which must be at least as long as the pairs it writes.
 */
package com.bramerel.editor.makeup.view.transform;

import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;

public class CoordinateMapper {
    private final float width;
    private final float height;

    public CoordinateMapper() {
        this(0, 0);
    }

    public CoordinateMapper(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Maps fractions 0..1 to -1..1 and flips y, so (0.25, 0.25) becomes (-0.5, 0.5). Width and
     * height must be non-zero, because each value is multiplied by them and then divided back.
     */
    public void toNormalizedFlipY(float[] src, float[] dest){
        float w = width;
        float h = height;
        for (int i = 0; i < src.length / 2; i++) {
            float x = (src[i * 2] * w);
            float y = (src[i * 2 + 1] * h);
            dest[i * 2] = x / width * 2 - 1;
            dest[i * 2 + 1] = 1 - y / height * 2;
        }

    }

    /**
     * Same as toNormalizedFlipY, but without the flip: y = 0 maps to -1.
     */
    public void toNormalized(float[] src, float[] dest){
        float w = width;
        float h = height;
        for (int i = 0; i < src.length / 2; i++) {
            float x = (src[i * 2] * w);
            float y = (src[i * 2 + 1] * h);
            dest[i * 2] = x / width * 2 - 1;
            dest[i * 2 + 1] = y / height * 2 - 1;
        }

    }

    /**
     * Only the first length values of src are read, in pairs. An odd length drops the last value.
     */
    public void unitToGlFlipY(float[] src, float[] dest, int length) {
        for (int i = 0; i < length / 2; i++) {
            float x = src[i * 2];
            float y = src[i * 2 + 1];
            dest[i * 2] = x * 2 - 1;
            dest[i * 2 + 1] = 1 - y * 2;
        }
    }


    /**
     * Scales unit fractions by the image's width and height scales, then offsets them by the
     * minimum bounds to get view positions.
     */
    public void mapWithViewBounds(float[] src, float[] dest, SgImageView.ImageLocation imageLocation) {
        float w = imageLocation.getWidthScale();
        float h = imageLocation.getHeightScale();
        for (int i = 0; i < src.length / 2; i++) {
            float x = src[i * 2] * w;
            float y = src[i * 2 + 1] * h;
            dest[i * 2] = x + imageLocation.getMinBounds()[0];
            dest[i * 2 + 1] = y + imageLocation.getMinBounds()[1];
        }
    }


    /**
     * Inverse of mapWithViewBounds for one point. Only src[0] and src[1] are read, giving the
     * point's fraction of the bounds box.
     */
    public void normalizeToBounds(float[] src, float[] dest, SgImageView.ImageLocation imageLocation) {
        float[] minBounds = imageLocation.getMinBounds();
        float[] maxBounds = imageLocation.getMaxBounds();
        float x = src[0];
        float y = src[1];
        dest[0] = (x - minBounds[0]) / (maxBounds[0] - minBounds[0]);
        dest[1] = (y - minBounds[1]) / (maxBounds[1] - minBounds[1]);
    }
}
