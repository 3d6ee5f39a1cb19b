/*
 * Holds integer constants, one per animation resource, that callers pass wherever an animation is
 * looked up by ID; the class holds no state and no logic. Every value shares the 0x7f01 high half,
 * so only the low 16 bits tell the entries apart.
 */
package com.obvivex.libfair;

public final class R$anim {
	/**
	 * These are compile-time constants, so code compiled against them inlines the number itself,
	 * and changing a value here only reaches dependents once they are recompiled.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	/**
	 * The low halves jump from 0x000c to 0x000f here, and there are further jumps below. The IDs
	 * are therefore not contiguous, and no ID may be derived by adding an offset to a neighbouring
	 * constant.
	 */
	public static final int anim_help_enter = 0x7f01000c;
	public static final int appear = 0x7f01000f;
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
	public static final int btn_checkbox_to_checked_icon_null_animation= 0x7f010012;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
	public static final int design_bottom_sheet_slide_in = 0x7f01001e;
	public static final int design_bottom_sheet_slide_out = 0x7f01001f;
	public static final int design_snackbar_in = 0x7f010020;
	public static final int design_snackbar_out = 0x7f010021;
	public static final int disappear = 0x7f010022;
	public static final int fragment_fast_out_extra_slow_in = 0x7f010027;
	public static final int mtrl_bottom_sheet_slide_in = 0x7f01002c;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f01002d;
	public static final int mtrl_card_lowers_interpolator = 0x7f01002e;
	public static final int umeng_fb_slide_in_from_left = 0x7f010036;
	public static final int umeng_fb_slide_in_from_right = 0x7f010037;
	public static final int umeng_fb_slide_out_from_left = 0x7f010038;
	public static final int umeng_fb_slide_out_from_right = 0x7f010039;
	/**
	 * With a private constructor on a final class, there can be no instances and no subclasses, so
	 * the fields are read only through static access.
	 */
	private R$anim() {}
}
