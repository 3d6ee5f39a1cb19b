/*
 * Holds 39 hair colors, each with a primary and a secondary value, in two parallel arrays behind
 * one lazily created instance. It overrides the inherited color accessors to read colors2 instead
 * of colors, and it adds lookups for the secondary values. GradientThumbMaterial reads both arrays
 * to draw its thumbnails. Entries equal to Color.WHITE are treated as no color, and the float
 * accessors return null for them.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Color;

public class HairColorPalette extends MakeupMaterial {
    private static HairColorPalette instance;

    public static HairColorPalette getInstance() {
        if (instance == null) {
            synchronized (HairColorPalette.class) {
                if (instance == null) {
                    instance = new HairColorPalette();
                }
            }
        }
        return instance;
    }

    @Override
    public float[] getColorFloats(int position) {
        // Returns null for an out-of-range position or a white entry (position 0). Otherwise it
        // returns red, green and blue scaled to 0..1 with alpha fixed at 1; a channel of 128 gives
        // about 0.502.
        if (position < 0 || position >= colors2.length) return null;
        int cl = colors2[position];
        if (cl == Color.WHITE) return null;
        return new float[]{
                Color.red(cl) / 255f,
                Color.green(cl) / 255f,
                Color.blue(cl) / 255f,
                1f};
    }

    @Override
    public int getColor(int position) {
        // Unlike getColorFloats, this has no range check, so an index outside 0..38 throws
        // ArrayIndexOutOfBoundsException.
        return colors2[position];
    }

    @Override
    public int getCount() {
        return colors2.length;
    }

    /**
     * These arrays are filled by instance initializers, so they are set only after the
     * MakeupMaterial constructor returns. Nothing that constructor calls reads them, because
     * getDefaultColors is not overridden here.
     */
    private final int[] colors2 = new int[39];

    {
        colors2[0] = Color.WHITE;
        colors2[1] = -7574831;
        colors2[2] = -10893057;
        colors2[3] = -3289133;
        colors2[4] = -7574831;
        colors2[5] = -1247233;
        colors2[6] = -4116981;
        colors2[7] = -13238328;
        colors2[8] = -14809028;
        colors2[9] = -7920128;
        colors2[10] = -5673125;
        colors2[11] = -7895420;
        colors2[12] = -10019565;
        colors2[13] = -17548;
        colors2[14] = -11711671;
        colors2[15] = -505883;
        colors2[16] = -13960007;
        colors2[17] = -8376;
        colors2[18] = -3553;
        colors2[19] = -41017;
        colors2[20] = -461400;
        colors2[21] = -3432330;
        colors2[22] = -6725314;
        colors2[23] = -10204096;
        colors2[24] = -8105704;
        colors2[25] = -10342379;
        colors2[26] = -9568255;
        colors2[27] = -14153982;
        colors2[28] = -15658477;
        colors2[29] = -2316359;
        colors2[30] = -5866871;
        colors2[31] = -10263711;
        colors2[32] = -3094558;
        colors2[33] = -4210242;
        colors2[34] = -8290116;
        colors2[35] = -11448413;
        colors2[36] = -12885163;
        colors2[37] = -4495838;
        colors2[38] = -7061649;
    }

    private final int[] secondaryColors = new int[39];

    {
        // Index 0 and indexes 20 through 38 are white, so only indexes 1 to 19 carry a second
        // color. For 20 to 38, GradientThumbMaterial draws a flat tint of the primary.
        secondaryColors[0] = Color.WHITE;
        secondaryColors[1] = -16711714;
        secondaryColors[2] = -5105501;
        secondaryColors[3] = -12548119;
        secondaryColors[4] = -893789;
        secondaryColors[5] = -16489030;
        secondaryColors[6] = -13297717;
        secondaryColors[7] = -14926188;
        secondaryColors[8] = -912490;
        secondaryColors[9] = -13461914;
        secondaryColors[10] = -36228;
        secondaryColors[11] = -6016219;
        secondaryColors[12] = -893789;
        secondaryColors[13] = -41635;
        secondaryColors[14] = -961007;
        secondaryColors[15] = -4623099;
        secondaryColors[16] = -2193384;
        secondaryColors[17] = -4650441;
        secondaryColors[18] = -7072937;
        secondaryColors[19] = -13888636;
        secondaryColors[20] = Color.WHITE;
        secondaryColors[21] = Color.WHITE;
        secondaryColors[22] = Color.WHITE;
        secondaryColors[23] = Color.WHITE;
        secondaryColors[24] = Color.WHITE;
        secondaryColors[25] = Color.WHITE;
        secondaryColors[26] = Color.WHITE;
        secondaryColors[27] = Color.WHITE;
        secondaryColors[28] = Color.WHITE;
        secondaryColors[29] = Color.WHITE;
        secondaryColors[30] = Color.WHITE;
        secondaryColors[31] = Color.WHITE;
        secondaryColors[32] = Color.WHITE;
        secondaryColors[33] = Color.WHITE;
        secondaryColors[34] = Color.WHITE;
        secondaryColors[35] = Color.WHITE;
        secondaryColors[36] = Color.WHITE;
        secondaryColors[37] = Color.WHITE;
        secondaryColors[38] = Color.WHITE;
    }

    /**
     * No range check. GradientThumbMaterial stays in range by looping below getCount, which equals
     * this array's length.
     */
    public int getSecondaryColor(int index) {
        return secondaryColors[index];
    }

    public float[] getSecondaryColorFloats(int index) {
        // Follows the same rule as getColorFloats: null when out of range or white, so indexes 0
        // and 20 to 38 give null. Otherwise it returns RGB divided by 255 with alpha 1.
        if (index < 0 || index >= secondaryColors.length) return null;
        int color = secondaryColors[index];
        if (color == Color.WHITE) return null;
        return new float[]{
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                1f
        };
    }
}
