/*
 * Keeps one blush palette, created lazily under a class lock, and gives MakeupMaterial its default
 * list of 18 opaque ARGB colors.
 */
package com.bramerel.editor.makeup.provider;

public class BlushPalette extends MakeupMaterial {
    private static BlushPalette instance;

    public static BlushPalette getInstance() {
        if (instance == null) {
            synchronized (BlushPalette.class) {
                if (instance == null) {
                    instance = new BlushPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        // Each entry has alpha 0xFF; the order of the array is the order in which the colors are
        // indexed.
        return new int[]{
                0xFF000000, 0xFFE9045E, 0xFFEC1780, 0xFFD80887, 0xFFF31C97, 0xFFEF1768, 0xFFF24048, 0xFFE81018,
                0xFFF60790, 0xFFF923AF, 0xFFD35273, 0xFFDE1747, 0xFFD75FB6, 0xFFEE38C6, 0xFFFF8030, 0xFF797A79,
                0xFF2E36EA, 0xFF35F4EC
        };
    }
}
