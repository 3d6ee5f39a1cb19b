package org.obvivex.lib.filter.gpu;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.lib.filter.gpu.normal.GPUImageColorMatrixFilter;
import org.obvivex.lib.filter.gpu.vignette.GPUImageVignetteFilter;

/**
 * Builds the GPU filter of a GPUFilterType. Each look is a colour matrix (saturation, contrast
 * about mid-grey, a lift of the blacks, a scale per channel, or sepia); the lomo and film looks
 * add a vignette.
 */
public final class GPUFilterFactory {

    private GPUFilterFactory() {
    }

    /**
     * A new, not yet initialised filter; NOFILTER (or null) gives one that draws its input
     * unchanged.
     */
    public static GPUImageFilter createFilter(GPUFilterType type) {
        if (type == null) {
            return new GPUImageFilter();
        }
        switch (type) {
            case FRESH_1:
                return look(1.15f, 1.05f, 0.03f, 0.97f, 1.02f, 1.05f);
            case FRESH_2:
                return look(1.1f, 1.0f, 0.05f, 0.98f, 1.05f, 1.0f);
            case FRESH_3:
                return look(1.2f, 1.1f, 0.02f, 1.0f, 1.0f, 1.0f);
            case SPRING:
                return look(1.15f, 1.0f, 0.04f, 1.0f, 1.06f, 0.98f);
            case SUMMER:
                return look(1.3f, 1.1f, 0.02f, 1.06f, 1.02f, 0.94f);
            case AUTUMN:
                return look(1.05f, 1.05f, 0.0f, 1.1f, 0.98f, 0.82f);
            case WINTER:
                return look(0.85f, 1.05f, 0.03f, 0.92f, 0.98f, 1.1f);
            case CLASSIC_1:
                return new GPUImageColorMatrixFilter(new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0}));
            case CLASSIC_2:
                return look(0.8f, 1.15f, 0.0f, 1.05f, 1.0f, 0.9f);
            case CLASSIC_3:
                return look(0.7f, 1.2f, -0.02f, 1.0f, 0.96f, 0.9f);
            case SWEET_1:
                return look(1.1f, 0.95f, 0.05f, 1.08f, 0.98f, 1.04f);
            case SWEET_2:
                return look(1.0f, 0.95f, 0.06f, 1.06f, 1.0f, 0.97f);
            case SWEET_3:
                return look(1.2f, 1.0f, 0.04f, 1.05f, 0.95f, 1.08f);
            case LOMO_1:
                return withVignette(look(1.3f, 1.25f, 0.0f, 1.0f, 1.0f, 1.0f), 0.3f, 0.75f);
            case LOMO_2:
                return withVignette(look(1.2f, 1.2f, 0.0f, 1.05f, 1.0f, 0.85f), 0.3f, 0.75f);
            case LOMO_3:
                return withVignette(look(1.1f, 1.3f, 0.0f, 0.9f, 1.0f, 1.1f), 0.25f, 0.7f);
            case FILM_1:
                return withVignette(look(0.9f, 1.1f, 0.0f, 1.02f, 1.0f, 0.92f), 0.5f, 0.95f);
            case FILM_2:
                return withVignette(look(0.85f, 1.05f, 0.02f, 0.95f, 1.03f, 1.0f), 0.5f, 0.95f);
            case FILM_3:
                return withVignette(look(1.1f, 1.15f, 0.0f, 1.04f, 0.98f, 0.95f), 0.5f, 0.95f);
            case FADE_1:
                return look(0.8f, 0.8f, 0.06f, 1.0f, 1.0f, 1.0f);
            case FADE_2:
                return look(0.7f, 0.75f, 0.08f, 1.02f, 1.0f, 0.95f);
            case FADE_3:
                return look(0.6f, 0.8f, 0.05f, 0.95f, 1.0f, 1.05f);
            case BW_1:
                return look(0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            case BW_2:
                return look(0f, 1.3f, 0.0f, 1.0f, 1.0f, 1.0f);
            case BW_3:
                return look(0f, 0.85f, 0.05f, 1.0f, 1.0f, 1.0f);
            case NOFILTER:
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Saturation (0 grey, 1 unchanged), then contrast about mid-grey (1 unchanged) plus a lift of
     * every channel (fraction of full scale), then a scale of red, green and blue.
     */
    private static GPUImageFilter look(float saturation, float contrast, float lift,
                                       float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        float offset = (1f - contrast) * 127.5f + lift * 255f;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        ColorMatrix channels = new ColorMatrix();
        channels.setScale(red, green, blue, 1f);
        matrix.postConcat(channels);
        return new GPUImageColorMatrixFilter(matrix);
    }

    /**
     * The look followed by a black vignette from start to end (distance from the centre in
     * texture coordinates).
     */
    private static GPUImageFilter withVignette(GPUImageFilter look, float start, float end) {
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        vignette.setVignetteStart(start);
        vignette.setVignetteEnd(end);
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(look);
        filters.add(vignette);
        return new GPUImageFilterGroup(filters);
    }
}
