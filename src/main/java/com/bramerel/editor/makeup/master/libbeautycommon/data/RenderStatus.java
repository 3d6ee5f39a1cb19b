/*
 * One static render flag shared app-wide, starting as false.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

public class RenderStatus {
    public static boolean isFinishGPURender = false;
}
