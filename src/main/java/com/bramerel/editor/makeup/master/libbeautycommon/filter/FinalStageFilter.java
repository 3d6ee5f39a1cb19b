package com.bramerel.editor.makeup.master.libbeautycommon.filter;

/**
 * Last camera stage (vignette).
 * FilterChainManager keeps one slot per stage class, in registry order, and a filter takes the
 * slot of the first stage class it is an instance of.
 */
public class FinalStageFilter extends GPUDrawFilter {

    public FinalStageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
