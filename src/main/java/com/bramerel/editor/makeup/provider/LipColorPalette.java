/*
 * Holds a fixed palette of 16 lip colors behind one lazily created instance. getCount returns 16
 * because no asset folder is set, and getColorFloats keeps each color's own alpha.
 */
package com.bramerel.editor.makeup.provider;

public class LipColorPalette extends MakeupMaterial {
    private static LipColorPalette instance;

    public static LipColorPalette getInstance() {
        if (instance == null) {
            synchronized (LipColorPalette.class) {
                if (instance == null) {
                    instance = new LipColorPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        return new int[]{
                -93309, -1341055, -1010330, -228771, -38039, -1352620, -894603, -3711637, -5805962,
                -1851941, -2839870, -3309925, -361049, -1351523, -185713, -1621916
        };
    }
}
