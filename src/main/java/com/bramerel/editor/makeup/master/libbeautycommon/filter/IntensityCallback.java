/*
 * Single-method contract for pushing a float intensity into a filter.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

public interface IntensityCallback {
    void setIntensity(float intensity);
}
