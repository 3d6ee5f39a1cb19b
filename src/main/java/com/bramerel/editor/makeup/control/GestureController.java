/*
 * Groups lifecycle, intensity adjustment and touch handling into one controller type.
 */
package com.bramerel.editor.makeup.control;

import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.gesture.listener.Touchable;

public interface GestureController extends Lifecycle, IntensityAdjustable, Touchable {

}
