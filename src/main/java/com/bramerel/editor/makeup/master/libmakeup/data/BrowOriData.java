package com.bramerel.editor.makeup.master.libmakeup.data;

/**
 * Brow landmarks 33, 42, 302 and 303 of the photo as first detected, before any brow edit moved
 * them. Each is a normalized (x, y) pair, null until recorded.
 */
public class BrowOriData {
    public static float[] origin_pos33;
    public static float[] origin_pos42;
    public static float[] origin_pos302;
    public static float[] origin_pos303;

    /**
     * True while any of the four points is still unrecorded.
     */
    public static boolean isNull() {
        return origin_pos33 == null || origin_pos42 == null || origin_pos302 == null || origin_pos303 == null;
    }

    /**
     * Forgets all four points, so the next photo records its own.
     */
    public static void clearDataAll() {
        origin_pos33 = null;
        origin_pos42 = null;
        origin_pos302 = null;
        origin_pos303 = null;
    }
}
