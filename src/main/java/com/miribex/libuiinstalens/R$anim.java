/*
 * Holds int handles for view animation resources, one public static final field per animation, so
 * code can pass a constant such as abc_fade_in to Android calls that load an animation by ID
 * instead of by file name. The class only carries constants: nothing reads or changes state, and
 * the private constructor keeps it from being created. Each field is a compile-time constant, so
 * classes that use it copy the number into their own code, and a changed value only takes effect
 * once those users are built again.
 */
package com.miribex.libuiinstalens;

public final class R$anim {
    /**
     * Each value follows the Android resource ID layout of package byte, type byte and entry
     * index. For example, 2130771968 is 0x7F010000, which is package 0x7F, type 0x01 and entry 0,
     * and abc_fade_out at 2130771969 is entry 1 of the same type.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int anim_help_enter = 2130771980;
    public static final int appear = 2130771983;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
    public static final int design_bottom_sheet_slide_in = 2130771998;
    public static final int design_bottom_sheet_slide_out = 2130771999;
    public static final int design_snackbar_in = 2130772000;
    public static final int design_snackbar_out = 2130772001;
    public static final int disappear = 2130772002;
    public static final int fragment_fast_out_extra_slow_in = 2130772007;
    public static final int mtrl_bottom_sheet_slide_in = 2130772012;
    public static final int mtrl_bottom_sheet_slide_out = 2130772013;
    public static final int mtrl_card_lowers_interpolator = 2130772014;
    public static final int stickerbar_morestore_icon_anim = 2130772021;
    public static final int umeng_fb_slide_in_from_left = 2130772022;
    public static final int umeng_fb_slide_in_from_right = 2130772023;
    public static final int umeng_fb_slide_out_from_left = 2130772024;
    public static final int umeng_fb_slide_out_from_right = 2130772025;

    /**
     * Private so no instance can be made; callers only ever use the static fields.
     */
    private R$anim() {}
}
