package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * Camera stage right after the face stickers (skin smoothing).
 * FilterChainManager keeps one slot per stage class, in registry order, and a filter takes the
 * slot of the first stage class it is an instance of.
 */
public class PostStickerFilter extends GPUDrawFilter {

    public PostStickerFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
