package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * Camera stage between the makeup filters and the face stickers (the face-shape warp).
 * FilterChainManager keeps one slot per stage class, in registry order, and a filter takes the
 * slot of the first stage class it is an instance of.
 */
public class PreStickerFilter extends GPUDrawFilter {

    public PreStickerFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
