package com.bramerel.editor.makeup.gesture.listener;

/**
 * Sets the strength of an applied effect.
 */
public interface IntensityAdjustable {
    /**
     * @param notify whether the change is reported on, e.g. by a refresh of the preview
     * @param values the intensities, usually progress values from 0 to 100
     */
    void applyIntensity(boolean notify, int... values);
}
