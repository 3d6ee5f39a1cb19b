/*
 * Gives seven xml names fixed int ids as compile-time constants, readable but not instantiable.
 */
package com.melralin.libsquare;

public final class R$xml {
    /**
     * file_paths is 2132017152. standalone_badge jumps four higher to 2132017156, and the ids then
     * run consecutively.
     */
    public static final int file_paths = 2132017152;
    public static final int standalone_badge = 2132017156;
    public static final int standalone_badge_gravity_bottom_end = 2132017157;
    public static final int standalone_badge_gravity_bottom_start = 2132017158;
    public static final int standalone_badge_gravity_top_start = 2132017159;
    public static final int standalone_badge_offset = 2132017160;
    public static final int util_code_provider_paths = 2132017161;

    private R$xml() {
    }
}
