/*
 * Holds a fixed palette of 20 packed colors for eye shadow behind one lazily created instance.
 * With no asset folders, getCount returns the array length, and getColor and getColorFloats index
 * into that array.
 */
package com.bramerel.editor.makeup.provider;

public class EyeShadowColorPalette extends MakeupMaterial {
    private static EyeShadowColorPalette instance;

    public static EyeShadowColorPalette getInstance() {
        if (instance == null) {
            synchronized (EyeShadowColorPalette.class) {
                if (instance == null) {
                    instance = new EyeShadowColorPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        // A new array is built on every call, so each result is separate from the array the
        // constructor stored in colors.
        return  new int[] {
                -16777216,
                -11718355,
                -13033694,
                -14277082,
                -3094558,
                -8290116,
                -11448413,
                -16704130,
                -4210242,
                -10263711,
                -10204096,
                -2316359,
                -5866871,
                -461400,
                -3432330,
                -6725314,
                -8105704,
                -10342379,
                -9568255,
                -14153982
        };
    }
}
