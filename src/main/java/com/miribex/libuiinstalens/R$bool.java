/*
 * Int IDs for boolean resources, so code can look up a true or false value through Android's
 * Resources by ID at run time.
 */
package com.miribex.libuiinstalens;

public final class R$bool {
    /**
     * 2131034112 is 0x7F050000, which is type byte 0x05 and entry 0.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int default_circle_indicator_centered = 2131034114;
    public static final int default_circle_indicator_snap = 2131034115;
    public static final int default_line_indicator_centered = 2131034116;
    public static final int default_title_indicator_selected_bold = 2131034117;
    public static final int default_underline_indicator_fades = 2131034118;
    public static final int mtrl_btn_textappearance_all_caps = 2131034119;

    private R$bool() {}
}
