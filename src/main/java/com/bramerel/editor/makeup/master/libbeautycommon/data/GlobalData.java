/*
 * Static sizes shared app-wide; previewSize must be set before getPointInView runs.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

public class GlobalData {
    public static float[] screenSize = null;
    public static float[] previewSize;
}
