package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * The "Original" colour filter: takes the colour-filter slot and draws the frame unchanged.
 */
public class DefaultPassThroughFilter extends PassThroughFilter {

    public DefaultPassThroughFilter() {
        super();
    }
}
