/*
 * Carries what the adjust panel builds: one ColorMatrix that combines the matrix-type adjustments,
 * and a GPU filter that stays null when no filter-type adjustment is active.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.adjust;

import android.graphics.ColorMatrix;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class AdjustResult {
    private GPUImageFilter filter;
    private ColorMatrix colorMatrix;

    public GPUImageFilter getFilter() {
        return filter;
    }

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }
}
