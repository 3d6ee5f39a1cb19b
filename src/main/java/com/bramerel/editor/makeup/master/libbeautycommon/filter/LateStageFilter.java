package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * Camera stage after PostStickerFilter (exposure).
 * FilterChainManager keeps one slot per stage class, in registry order, and a filter takes the
 * slot of the first stage class it is an instance of.
 */
public class LateStageFilter extends GPUDrawFilter {

    public LateStageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
