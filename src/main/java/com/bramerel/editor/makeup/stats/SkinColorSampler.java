/*
 * Samples bitmap colours around points and classifies them. The three int samplers read a 6×6 grid
 * of pixels around a point and average the in-bounds ones. The two skin samplers then average only
 * the samples whose blue is under 70% of the mean blue, falling back to the plain mean; the line
 * sampler instead spaces its grid by the length of the longer of two point pairs. averageFairColor
 * averages BmpData.sFairBmp into 0–1 RGBA, and getSkinTone buckets a colour by luminance into 1, 2
 * or 3.
 */
package com.bramerel.editor.makeup.stats;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import java.util.ArrayList;

public class SkinColorSampler {
    /**
     * 判断点是否在位图之内
     */
    public static boolean isInBitmap(int x, int y, Bitmap b) {
        // Bounds are half-open: x must be in [0, width) and y in [0, height).
        if (x < b.getWidth() && x >= 0) {
            if (y < b.getHeight() && y >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点是否在位图之内
     */
    public static boolean isInBmpBounds(int x, int y) {
        // Checks against the static BmpData size, not any particular bitmap, so callers must read
        // a bitmap at least that large.
        if (x < BmpData.sBmpWidth && x >= 0) {
            if (y < BmpData.sBmpHeight && y >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 采样皮肤颜色
     */
    public static int[] sampleSkinColor(Bitmap b, int p[]) {
        ArrayList<int[]> list = new ArrayList<>();
        int r, g, bv, num = 0;
        r = g = bv = 0;

        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                // x from 0 to 5 gives offsets −6, −4, −2, 0, 2 and 4, so the grid reaches 6 px up
                // and left but only 4 px down and right.
                int offset_x = (x - 3) * 2;
                int offset_y = (y - 3) * 2;
                int sp[] = new int[2];
                sp[0] = p[0] + offset_x;
                sp[1] = p[1] + offset_y;
                if (isInBitmap(sp[0], sp[1], b)) {
                    int color = b.getPixel(sp[0], sp[1]);
                    int rgb[] = new int[3];
                    rgb[0] = Color.red(color);
                    rgb[1] = Color.green(color);
                    rgb[2] = Color.blue(color);
                    list.add(rgb);
                    r += rgb[0];
                    g += rgb[1];
                    bv += rgb[2];
                    num += 1;
                }

            }
        }

        // With no in-bounds sample the sums stay 0, so the result is {0, 0, 0}.
        if (num > 0) {
            r /= num;
            g /= num;
            bv /= num;
        }

        num = 0;
        int sr, sg, sb;
        sr = sg = sb = 0;
        for (int i = 0; i < list.size(); i++) {
            int rgb[] = list.get(i);
            // Example: blues of 100 and 200 give a mean of 150 and a cut-off of 105, so only the
            // first sample enters the second average.
            if (rgb[2] < (bv * 0.7)) {
                sr += rgb[0];
                sg += rgb[1];
                sb += rgb[2];
                num += 1;
            }
        }

        // num is 0 when every sample's blue is at least 70% of the mean, as in a flat patch; in
        // that case the plain mean is returned.
        if (num == 0) {
            return new int[]{r, g, bv};
        } else {
            return new int[]{sr / num, sg / num, sb / num};
        }
    }

    /**
     * @return 平均颜色
     */
    public static float[] averageFairColor(int x, int y) {
        float color[] = new float[4];
        int avg_num = 0;
        int r, g, bv;
        r = g = bv = 0;
        for (int h = 0; h < 10; h++) {
            for (int w = 0; w < 10; w++) {
                // Offsets (h − 5)·7 run from −35 to 28; h drives x and w drives y.
                int spx = x + (h - 5) * 7;
                int spy = y + (w - 5) * 7;
                if (isInBmpBounds(spx, spy)) {
                    avg_num += 1;
                    int color_temp = 0;
                    // When sFairBmp is null, each in-bounds point still counts as black, pulling
                    // the average towards 0.
                    if (BmpData.sFairBmp != null) {
                        color_temp = BmpData.sFairBmp.getPixel(spx, spy);
                    }
                    r += Color.red(color_temp);
                    g += Color.green(color_temp);
                    bv += Color.blue(color_temp);
                }
            }
        }

        if (avg_num > 0) {
            // Each channel sum is divided by the count and then by 255; for example, a red sum of
            // 12750 over 100 samples gives 0.5. With no samples, RGB stays 0 and alpha is still 1.
            color[0] = r * 1.0f / avg_num / 255.0f;
            color[1] = g * 1.0f / avg_num / 255.0f;
            color[2] = bv * 1.0f / avg_num / 255.0f;
        }
        color[3] = 1.0f;
        return color;
    }

    /**
     * 采样皮肤颜色
     */
    public static int[] sampleSkinColorOrDefault(Bitmap b, int p[]) {
        ArrayList<int[]> list = new ArrayList<>();
        int r, g, bv, num = 0;
        r = g = bv = 0;

        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                int offset_x = (x - 3) * 2;
                int offset_y = (y - 3) * 2;
                int sp[] = new int[2];
                sp[0] = p[0] + offset_x;
                sp[1] = p[1] + offset_y;
                if (isInBitmap(sp[0], sp[1], b)) {
                    int color = b.getPixel(sp[0], sp[1]);
                    int rgb[] = new int[3];
                    rgb[0] = Color.red(color);
                    rgb[1] = Color.green(color);
                    rgb[2] = Color.blue(color);
                    list.add(rgb);
                    r += rgb[0];
                    g += rgb[1];
                    bv += rgb[2];
                    num += 1;
                }

            }
        }

        if (num > 0) {
            r /= num;
            g /= num;
            bv /= num;
        }

        // Unlike sampleSkinColor, an empty sample set returns the fixed {255, 255, 0} instead of
        // black.
        if (list.size() == 0) {
            //采样点都不在位图内
            return new int[]{255, 255, 0};
        }

        num = 0;
        int sr, sg, sb;
        sr = sg = sb = 0;
        for (int i = 0; i < list.size(); i++) {
            int rgb[] = list.get(i);
            if (rgb[2] < (bv * 0.7)) {
                sr += rgb[0];
                sg += rgb[1];
                sb += rgb[2];
                num += 1;
            }
        }

        if (num == 0) {
            return new int[]{r, g, bv};
        } else {
            return new int[]{sr / num, sg / num, sb / num};
        }
    }

    /**
     * 以较长线段的中点为中心，按网格取点取色
     */
    public static int[] sampleColorAlongLine(Bitmap b,
                                             float[] rawleftEyePoints,
                                             float[] rawrightEyePoints,
                                             float[] rawleftEyeShadowPoints,
                                             float[] rawrightEyeShadowPoints) {

        float[] ps = null;
        float[] pe = null;
        float lineRange = 0;
        int itemLength = 1;
        float center[] = null;
        // Picks the pair whose GeometryUtil.scaledDistance at this bitmap's size is larger; a tie
        // picks the shadow pair.
        if (GeometryUtil.scaledDistance(rawleftEyePoints, rawrightEyePoints, b.getWidth(), b.getHeight()) >
                GeometryUtil.scaledDistance(rawleftEyeShadowPoints, rawrightEyeShadowPoints, b.getWidth(), b.getHeight())) {
            ps = new float[]{rawleftEyePoints[0] * b.getWidth(), rawleftEyePoints[1] * b.getHeight()};
            pe = new float[]{rawrightEyePoints[0] * b.getWidth(), rawrightEyePoints[1] * b.getHeight()};
        } else {
            ps = new float[]{rawleftEyeShadowPoints[0] * b.getWidth(), rawleftEyeShadowPoints[1] * b.getHeight()};
            pe = new float[]{rawrightEyeShadowPoints[0] * b.getWidth(), rawrightEyeShadowPoints[1] * b.getHeight()};

        }
        lineRange = GeometryUtil.distance(new PointF(ps[0], ps[1]),
                new PointF(pe[0], pe[1]));
        String rangeMessage = "length_range  :" + lineRange;
        // The grid step is 70% of the line length over 6 cells, truncated. A 300-px line gives 35,
        // so offsets run from −105 to 70; a line shorter than about 8.6 px gives 0, and all 36
        // samples hit the midpoint.
        itemLength = (int) (0.7f * lineRange / 6);
        String itemLengthMessage = "item_length  :" + itemLength;

        center = GeometryUtil.midpoint(ps, pe);
        String centerMessage = "center  x:" + center[0] + " y:" + center[1];
        int centerPoint[] = new int[]{(int) center[0], (int) center[1]};
        ArrayList<int[]> list = new ArrayList<>();
        int r, g, bv, num = 0;
        r = g = bv = 0;

        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                int offset_x = (x - 3) * itemLength;
                int offset_y = (y - 3) * itemLength;
                int sp[] = new int[2];
                sp[0] = centerPoint[0] + offset_x;
                sp[1] = centerPoint[1] + offset_y;
                if (isInBitmap(sp[0], sp[1], b)) {
                    int color = b.getPixel(sp[0], sp[1]);
                    int rgb[] = new int[3];
                    rgb[0] = Color.red(color);
                    rgb[1] = Color.green(color);
                    rgb[2] = Color.blue(color);
                    list.add(rgb);
                    r += rgb[0];
                    g += rgb[1];
                    bv += rgb[2];
                    num += 1;
                }

            }
        }

        if (num > 0) {
            r /= num;
            g /= num;
            bv /= num;
        }

        // There is no blue filter here: the plain mean of in-bounds samples is returned, or {255,
        // 255, 0} when none are in bounds.
        if (list.size() == 0) {
            //采样点都不在位图内
            return new int[]{255, 255, 0};
        } else {
            return new int[]{r, g, bv};
        }
    }

    /**
     * 获取肤色
     */
    public static int getSkinTone(int[] rgbColor) {

        String colorMessage = "rgbColor  r:" + rgbColor[0] + "  g:" + rgbColor[1] + "   b:" + rgbColor[2];
        // Weighted sum of the normalized channels using the Rec. 709 luminance weights, giving a
        // value from 0 to 1.
        float luminance = (0.2125f * (rgbColor[0] / 255f) + 0.7154f * (rgbColor[1] / 255f) + 0.0721f * (rgbColor[2] / 255f));
        String luminanceMessage = "luminance:" + luminance;
        // Example: (220, 200, 180) gives about 0.795 and tone 1, while mid-grey (128, 128, 128)
        // gives about 0.502 and tone 3.
        if (luminance > 0.7176471f) {
            return 1;
        } else if (luminance > 0.54901963f) {
            return 2;
        } else {
            return 3;
        }
    }
}
