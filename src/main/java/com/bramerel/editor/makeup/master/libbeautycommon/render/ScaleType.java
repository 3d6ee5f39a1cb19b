/*
 * Two scaling modes; BeautyRenderer defaults its field to CENTER_CROP.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP
}
