/*
 * Keeps one adjustment's state (a title, a ValueProvider and three ints) and supplies static
 * factories that turn a slider value into a ColorMatrix or a GPU filter. The current value follows
 * the slider. save copies it to the saved value and restore copies it back, so a caller can return
 * to the last saved point. The constructor's int is stored as defaultValue and is only read back.
 * The current and saved values both start at 0.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.adjust;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.PointF;

import com.melralin.libsquare.R;

import org.obvivex.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.vignette.GPUImageVignetteFilter;

public class AdjustItem<T> {
    /**
     * Shared by every vignette filter this class creates; each filter is handed these same array
     * and point objects.
     */
    private static final float[] vignetteColor = new float[]{0f, 0f, 0f};
    private static final PointF vignetteCenter = new PointF(.5f, .5f);

    private String title;
    private ValueProvider<T> provider;
    private int defaultValue;
    private int current;
    private int saved;

    public static ColorMatrix saturationMatrix(int value) {
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Value 50 gives 1.3, and value 0 gives 1, which leaves saturation unchanged.
        float saturation = 0.006f * value + 1;
        saturationMatrix.setSaturation(saturation);
        return saturationMatrix;
    }

    public static ColorMatrix contrastMatrix(int value) {
        float contrast = 0.003f * value + 1.0f;
        // Scales red, green and blue by one factor and keeps alpha as it is; value 100 gives 1.3.
        ColorMatrix contrastMatrix = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        return contrastMatrix;
    }

    public static ColorMatrix highlightMatrix(int value) {
        float light = 0.002f * value + 1.0f;
        ColorMatrix dmColor = new ColorMatrix(new float[]{light, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, light, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, light, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        return dmColor;
    }

    public static ColorMatrix brightnessMatrix(int value) {
        // Adds the same offset to red, green and blue; value 50 adds 20.
        float da = 0.4f * value;
        ColorMatrix dColor = new ColorMatrix();
        float[] dMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, da, 0.0f, 1.0f, 0.0f, 0.0f, da, 0.0f, 0.0f, 1.0f, 0.0f, da, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        dColor.set(dMatrix);
        return dColor;
    }

    public static GPUImageFilter sharpenFilter(int value) {
        // Value 100 gives a sharpness of 0.5.
        return new GPUImageSharpenFilter(value / 200f);
    }

    public static ColorMatrix warmthMatrix(int value, Context context) {
        // Integer division truncates, so value 50 gives 100 - 30 = 70 and value 5 gives 100 - 3 =
        // 97. The value must keep pos inside all three resource arrays.
        int pos = 100 + (-6 * value) / 10;
        int[] redMatrix = context.getResources().getIntArray(R.array.red);
        int[] greenMatrix = context.getResources().getIntArray(R.array.green);
        int[] blueMatrix = context.getResources().getIntArray(R.array.blue);
        float r = redMatrix[pos];
        float g = greenMatrix[pos];
        float b = blueMatrix[pos];
        ColorMatrix mTemperatureMatrix = new ColorMatrix();
        mTemperatureMatrix.set(new float[]{r / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, g / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, b / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

        return mTemperatureMatrix;
    }

    public static GPUImageFilter vignetteFilter(int value) {
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
        vignetteFilter.setVignetteCenter(vignetteCenter);
        vignetteFilter.setVignetteColor(vignetteColor);
        // Value 100 moves the start from 0.68 to 0.23 while the end stays at 0.8, which widens the
        // vignette band.
        float start = 0.68f - value / 1000f * 4.5f;
        vignetteFilter.setVignetteStart(start);
        vignetteFilter.setVignetteEnd(0.8f);
        return vignetteFilter;
    }


    public AdjustItem(int defaultValue, String title, ValueProvider<T> provider) {
        this.defaultValue = defaultValue;
        this.provider = provider;
        this.title = title;
    }

    public void save() {
        saved = current;
    }

    public ValueProvider<T> getProvider() {
        return provider;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getValue() {
        return current;
    }

    public String getTitle() {
        return title;
    }

    public void restore() {
        current = saved;
    }

    public void setValue(int value) {
        this.current = value;
    }
}
