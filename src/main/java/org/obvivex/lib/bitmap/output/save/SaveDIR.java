package org.obvivex.lib.bitmap.output.save;

/**
 * Where saved images go.
 */
public enum SaveDIR {
    /** The shared camera folder, in a sub-folder named after the app. */
    DCIM
}
