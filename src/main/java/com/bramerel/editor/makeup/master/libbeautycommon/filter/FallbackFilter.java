package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * A colour-filter slot filter that draws the frame unchanged.
 */
public class FallbackFilter extends PassThroughFilter {

    public FallbackFilter() {
        super();
    }
}
