/*
 * Keeps one lipstick palette, created lazily under a class lock, and gives MakeupMaterial a
 * default list of 39 opaque ARGB colors.
 */
package com.bramerel.editor.makeup.provider;

public class LipstickPalette extends MakeupMaterial {
    private static LipstickPalette instance;

    public static LipstickPalette getInstance() {
        if (instance == null) {
            synchronized (LipstickPalette.class) {
                if (instance == null) {
                    instance = new LipstickPalette();
                }
            }
        }
        return instance;
    }

    @Override
    protected int[] getDefaultColors() {
        // HairColorThumbs sizes its thumbnail list from this palette's getCount, so adding or
        // removing entries here changes that list too.
        return new int[]{
                0xFFCDBBC7, 0xFFB69C9F, 0xFF745F5A, 0xFF8D714C, 0xFF877253, 0xFF83695D, 0xFF896E59, 0xFF885D3C,
                0xFF5C6564, 0xFF4F3C35, 0xFF64603C, 0xFFC4AB60, 0xFFCCB56A, 0xFFBBB86D, 0xFFA99B65, 0xFFB5AA7D,
                0xFFC7B997, 0xFFBB814B, 0xFF9C5040, 0xFF7F3122, 0xFF593122, 0xFF562818, 0xFFA47A8F, 0xFF876887,
                0xFF5F628F, 0xFF4B576E, 0xFF324A93, 0xFF4A3C77, 0xFF804061, 0xFFDD7493, 0xFFDF97B9, 0xFFA13233,
                0xFFCE873A, 0xFF95965C, 0xFF506041, 0xFF52693B, 0xFF8D9AAD, 0xFFAEC6A2, 0xFFACA791
        };
    }
}
