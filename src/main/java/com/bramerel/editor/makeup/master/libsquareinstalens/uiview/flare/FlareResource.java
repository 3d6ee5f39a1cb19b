/*
 * Extends WBRes with the asset folder of a flare preset, which FlareFrameView passes on when the
 * preset is clicked.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import org.obvivex.lib.resource.WBRes;

public class FlareResource extends WBRes{

    private String folder;
    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
