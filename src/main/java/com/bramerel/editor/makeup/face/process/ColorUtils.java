/*
 * Converts packed ARGB ints or parsed strings to RGBA floats in 0..1.
 */
package com.bramerel.editor.makeup.face.process;

import android.graphics.Color;

public class ColorUtils {
    // Chuyển màu thành mảng RGBA dạng 0..1, luôn ép alpha về 255
    public static float[] toGlColor(int color) {
        // Example: 0x336699 becomes 0.2, 0.4, 0.6 and 1.0.
        int opaqueColor = -16777216 | color;
        return new float[]{((float) Color.red(opaqueColor)) / 255.0f, ((float) Color.green(opaqueColor)) / 255.0f, ((float) Color.blue(opaqueColor)) / 255.0f, ((float) Color.alpha(opaqueColor)) / 255.0f};
    }

    public static float[] parseGlColor(String value, int radix) {
        return toGlColor(Integer.parseInt(value, radix));
    }
}
