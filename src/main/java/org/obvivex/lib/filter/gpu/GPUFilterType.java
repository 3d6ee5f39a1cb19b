package org.obvivex.lib.filter.gpu;

/**
 * The GPU filter a filter item applies. NOFILTER leaves the picture as it is; the others are the
 * looks of the square editor's filter groups, built by GPUFilterFactory.
 */
public enum GPUFilterType {
    NOFILTER,
    FRESH_1, FRESH_2, FRESH_3,
    SPRING, SUMMER, AUTUMN, WINTER,
    CLASSIC_1, CLASSIC_2, CLASSIC_3,
    SWEET_1, SWEET_2, SWEET_3,
    LOMO_1, LOMO_2, LOMO_3,
    FILM_1, FILM_2, FILM_3,
    FADE_1, FADE_2, FADE_3,
    BW_1, BW_2, BW_3
}
