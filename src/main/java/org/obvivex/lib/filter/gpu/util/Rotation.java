package org.obvivex.lib.filter.gpu.util;

/**
 * Clockwise rotation of a texture on the quad it is drawn on.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
