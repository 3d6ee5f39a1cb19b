/*
 * Holds a fixed palette of 27 packed colors for blush behind one lazily created instance. No asset
 * folder is set, so the MakeupMaterial constructor only copies getDefaultColors into colors.
 * getCount, getColor and getColorFloats then all read that array, and getThumb returns null.
 */
package com.bramerel.editor.makeup.provider;

public class BlushColorPalette extends MakeupMaterial {
    private static BlushColorPalette instance;

    /**
     * Builds the instance on first call. The null check is repeated inside the class lock so that
     * a thread which waited on the lock does not build a second instance.
     */
    public static BlushColorPalette getInstance() {
        if (instance == null) {
            synchronized (BlushColorPalette.class) {
                if (instance == null) {
                    instance = new BlushColorPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        return  new int[] {
                -16777216,
                -14674934,
                -10407384,
                -9884656,
                -12969962,
                -13558508,
                -12644850,
                -13225433,
                -14416895,
                -14674934,
                -13030356,
                -13428472,
                -9092586,
                -6729949,
                -11792363,
                -13683656,
                -8057835,
                -10611662,
                -16118970,
                -4769175,
                -15971811,
                -13495216,
                -9037994,
                -15126720,
                -15971770,
                -13743604,
                -11910388
        };
    }
}
