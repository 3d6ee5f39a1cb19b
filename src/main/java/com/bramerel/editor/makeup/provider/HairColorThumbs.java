/*
 * Builds the hair-color thumbnail path list once: the first entry is a shared thumbnail, followed
 * by one identical path for each LipstickPalette color, so the list has the palette's count plus
 * one. Creating it also creates the LipstickPalette instance if none exists.
 */
package com.bramerel.editor.makeup.provider;

import java.util.ArrayList;

public class HairColorThumbs extends MakeupMaterial {
    private static HairColorThumbs instance;

    private HairColorThumbs() {
        thumbPaths = new ArrayList<>();
        thumbPaths.add("makeup/thumb_00.png");
        for (int i = 0; i < LipstickPalette.getInstance().getCount(); i++) {
            thumbPaths.add("makeup/hair_color_thumb/thumb_39.png");
        }
    }

    public static HairColorThumbs getInstance() {
        if (instance == null) {
            synchronized (HairColorThumbs.class) {
                if (instance == null) {
                    instance = new HairColorThumbs();
                }
            }
        }
        return instance;
    }

}
