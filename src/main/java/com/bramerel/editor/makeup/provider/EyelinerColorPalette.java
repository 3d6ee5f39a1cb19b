/*
 * Holds a fixed palette of 26 packed colors for eyeliner behind one lazily created instance. No
 * asset folder is set, so getCount returns 26 and getColorFloats converts each entry with its own
 * alpha.
 */
package com.bramerel.editor.makeup.provider;

public class EyelinerColorPalette extends MakeupMaterial {
    private static EyelinerColorPalette instance;

    /**
     * Creates the instance on first use. The check inside the class lock keeps a thread that
     * waited on the lock from building a second instance.
     */
    public static EyelinerColorPalette getInstance() {
        if (instance == null) {
            synchronized (EyelinerColorPalette.class) {
                if (instance == null) {
                    instance = new EyelinerColorPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        return  new int[] {
                -16777216,
                -14277082,
                -12967901,
                -11652562,
                -11639587,
                -14918761,
                -10401600,
                -16704130,
                -16119990,
                -6212740,
                -11986858,
                -491220,
                -1159604,
                -4117758,
                -8712681,
                -2967040,
                -10377430,
                -16483327,
                -4282258,
                -6060981,
                -4755919,
                -8896745,
                -6381635,
                -6316129,
                -11711155,
                -14139819
        };
    }
}
