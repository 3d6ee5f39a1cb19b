/*
 * Holds fixed int constants, one per named XML entry, in a final class that only exposes static
 * values.
 */
package com.obvivex.libmakeup;

public final class R$xml {
    public static final int file_paths = 2132017152;
    public static final int standalone_badge = 2132017156;
    public static final int standalone_badge_gravity_bottom_end = 2132017157;
    public static final int standalone_badge_gravity_bottom_start = 2132017158;
    public static final int standalone_badge_gravity_top_start = 2132017159;
    public static final int standalone_badge_offset = 2132017160;
    public static final int util_code_provider_paths = 2132017161;

    /**
     * The private constructor stops callers from creating instances, so the constants are only
     * reached statically.
     */
    private R$xml() {}
}
