package com.bramerel.editor.makeup.drawing;

import java.util.ArrayList;

/**
 * Represents a list of {@link StrokePath}
 */

public class PathGroup {

    /**
     * Returns the live list; callers append segments to it directly.
     */
    private final ArrayList<StrokePath> paths = new ArrayList<>();

    public ArrayList<StrokePath> getPaths() {
        return paths;
    }
}
