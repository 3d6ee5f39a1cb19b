package org.obvivex.lib.filter.gpu;

/**
 * The GPU filter a filter item applies. NOFILTER leaves the picture as it is.
 */
public enum GPUFilterType {
    NOFILTER
}
