/*
 * Holds integer identifiers for drawable resources, one public static final int per name, so other
 * code can pass a drawable by number instead of by name. The class has no behaviour and keeps no
 * mutable state: it is a fixed table of constants that only the compiler and callers read. The
 * names run in character-code order, and the values rise by exactly one from each name to the
 * next. That makes a name's position in this list and its value two views of the same order.
 * Because every value is a compile-time constant, referencing classes keep their own copies of the
 * numbers they use.
 */
package com.bramerel.editor.makeup;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. It acts purely as a namespace for the static fields below, and every access goes
 * through the class name, as in R$drawable.banner.
 */
public final class R$drawable {
  /**
   * Lowest value in the class. Each later field equals this value plus its position after it. For
   * example abc_vector_test is 78 fields further down, and 0x7f080008 + 0x4e gives its value
   * 0x7f080056. Every field is a constant variable initialised from a literal, so Java copies the
   * number into any class that reads it. A changed value here only reaches those classes once they
   * are recompiled, and until then they keep using the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
  
  public static final int abc_action_bar_item_background_material = 0x7f080009;
  
  public static final int abc_btn_borderless_material = 0x7f08000a;
  
  public static final int abc_btn_check_material = 0x7f08000b;
  
  public static final int abc_btn_check_material_anim = 0x7f08000c;
  
  /**
   * The suffixes 000 and 015 are zero-padded to the same width, so string order and numeric order
   * agree here. _000 comes first with 0x7f08000d, and _015 follows with 0x7f08000e.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
  
  public static final int abc_btn_colored_material = 0x7f08000f;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f080010;
  
  public static final int abc_btn_radio_material = 0x7f080011;
  
  public static final int abc_btn_radio_material_anim = 0x7f080012;
  
  /**
   * As with the check pair above, the radio-button pair 000/015 keeps string order equal to
   * numeric order because both suffixes have three digits.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
  
  /**
   * The five-digit suffixes 00001 and 00012 sort correctly as text only because of their leading
   * zeros. Without padding, "12" would still follow "1" here, but a suffix such as "2" would sort
   * after "12".
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
  
  public static final int abc_cab_background_internal_bg = 0x7f080017;
  
  public static final int abc_cab_background_top_material = 0x7f080018;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
  
  public static final int abc_control_background_material = 0x7f08001a;
  
  public static final int abc_dialog_material_background = 0x7f08001b;
  
  public static final int abc_edit_text_material = 0x7f08001c;
  
  /**
   * From here the names with a shared prefix appear in strict character order. The icon names go
   * through ab_back, arrow_drop_right, clear, commit_search and onward, each one higher than the
   * last.
   */
  public static final int abc_ic_ab_back_material = 0x7f08001d;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
  
  public static final int abc_ic_clear_material = 0x7f08001f;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
  
  public static final int abc_ic_go_search_api_material = 0x7f080021;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080024;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
  
  public static final int abc_ic_search_api_material = 0x7f080028;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080029;
  
  public static final int abc_item_background_holo_dark = 0x7f08002a;
  
  public static final int abc_item_background_holo_light = 0x7f08002b;
  
  public static final int abc_list_divider_material = 0x7f08002c;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
  
  public static final int abc_list_focused_holo = 0x7f08002e;
  
  public static final int abc_list_longpressed_holo = 0x7f08002f;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080030;
  
  public static final int abc_list_pressed_holo_light = 0x7f080031;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_holo_light = 0x7f080037;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080039;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003a;
  
  public static final int abc_ratingbar_material = 0x7f08003b;
  
  public static final int abc_ratingbar_small_material = 0x7f08003c;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
  
  public static final int abc_seekbar_thumb_material = 0x7f080042;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080043;
  
  public static final int abc_seekbar_track_material = 0x7f080044;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080046;
  
  public static final int abc_star_black_48dp = 0x7f080047;
  
  public static final int abc_star_half_black_48dp = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004e;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004f;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f080050;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_search_material = 0x7f080055;
  
  /**
   * Worked check of the one-step numbering: abc_vector_test sits 78 places after
   * abc_ab_share_pack_mtrl_alpha, and 0x7f080008 + 78 = 0x7f080056.
   */
  public static final int abc_vector_test = 0x7f080056;
  
  public static final int ad_bg_rect = 0x7f080057;
  
  public static final int ad_tag_bg = 0x7f080058;
  
  public static final int ad_topic_item_bg = 0x7f080059;
  
  /**
   * A name that is a prefix of another always sorts first. So adaptive_icon (0x7f08005a) comes
   * before adaptive_icon_background (0x7f08005b) and adaptive_icon_foreground (0x7f08005c).
   */
  public static final int adaptive_icon = 0x7f08005a;
  
  public static final int adaptive_icon_background = 0x7f08005b;
  
  public static final int adaptive_icon_foreground = 0x7f08005c;
  
  public static final int adjust_seek_bar = 0x7f08005d;
  
  public static final int adjust_seek_bar_thumb = 0x7f08005e;
  
  public static final int adjust_selected = 0x7f08005f;
  
  public static final int adjust_unselected = 0x7f080060;
  
  public static final int album_com_top_back = 0x7f080061;
  
  public static final int album_list_divider = 0x7f080062;
  
  public static final int ani_home_giftad = 0x7f080063;
  
  public static final int avd_hide_password = 0x7f080064;
  
  public static final int avd_show_password = 0x7f080065;
  
  /**
   * The back_* run shows the character ordering within a shared stem. back_new_version,
   * back_new_version_new, back_new_version_press and back_new_version_press_new follow one another
   * because each one extends or sorts just after the one before.
   */
  public static final int back_activity_page = 0x7f080066;
  
  public static final int back_new_version = 0x7f080067;
  
  public static final int back_new_version_new = 0x7f080068;
  
  public static final int back_new_version_press = 0x7f080069;
  
  public static final int back_new_version_press_new = 0x7f08006a;
  
  public static final int back_normal = 0x7f08006b;
  
  public static final int back_pressed = 0x7f08006c;
  
  public static final int back_selected = 0x7f08006d;
  
  public static final int back_unselected = 0x7f08006e;
  
  public static final int badge_bg = 0x7f08006f;
  
  public static final int banner = 0x7f080070;
  
  /**
   * basic_main_color and basic_mian_bg_color are separate entries with separate values, 0x7f080071
   * and 0x7f080072. Code that wants one must name that exact field, since neither name stands in
   * for the other.
   */
  public static final int basic_main_color = 0x7f080071;
  
  public static final int basic_mian_bg_color = 0x7f080072;
  
  public static final int basic_selector_color = 0x7f080073;
  
  /**
   * bg1_selected sorts before bg_ad_ly because '1' (0x31) is lower than '_' (0x5f) in character
   * order. All bg1_ and bg2_ entries therefore come before every bg_ entry, even though the latter
   * has the shorter prefix.
   */
  public static final int bg1_selected = 0x7f080074;
  
  public static final int bg1_unselected = 0x7f080075;
  
  public static final int bg2_selected = 0x7f080076;
  
  public static final int bg2_unselected = 0x7f080077;
  
  public static final int bg_ad_ly = 0x7f080078;
  
  public static final int bg_body = 0x7f080079;
  
  /**
   * Within the bg_ run, the next character decides placement, for example bg_body,
   * bg_brow_thumb_selected, bg_brush, with values 0x7f080079 to 0x7f08007b.
   */
  public static final int bg_brow_thumb_selected = 0x7f08007a;
  
  public static final int bg_brush = 0x7f08007b;
  
  public static final int bg_button0_select = 0x7f08007c;
  
  public static final int bg_camera_check = 0x7f08007d;
  
  public static final int bg_camera_false = 0x7f08007e;
  
  public static final int bg_camera_tools_new_view_bg = 0x7f08007f;
  
  public static final int bg_camera_tools_new_view_none_bg = 0x7f080080;
  
  /**
   * bg_camera_tools_new_view_bg and bg_camera_tools_new_view_none_bg precede bg_camera_tools_view
   * because "new" sorts before "view". bg_camera_true then follows at 0x7f080082 because 'r'
   * follows 'o' and 'a'.
   */
  public static final int bg_camera_tools_view = 0x7f080081;
  
  public static final int bg_camera_true = 0x7f080082;
  
  public static final int bg_dialog_hint = 0x7f080083;
  
  public static final int bg_edit_bottom_bg = 0x7f080084;
  
  /**
   * bg_edittext is the bare stem and takes the lower value 0x7f080085. Its focused and normal
   * forms follow at 0x7f080086 and 0x7f080087.
   */
  public static final int bg_edittext = 0x7f080085;
  
  public static final int bg_edittext_focused = 0x7f080086;
  
  public static final int bg_edittext_normal = 0x7f080087;
  
  public static final int bg_gallery_camera = 0x7f080088;
  
  public static final int bg_gallery_makeup = 0x7f080089;
  
  public static final int bg_home_camera = 0x7f08008a;
  
  public static final int bg_home_makeup = 0x7f08008b;
  
  public static final int bg_home_open_prev = 0x7f08008c;
  
  public static final int bg_home_open_prev_pic = 0x7f08008d;
  
  public static final int bg_home_transition_makeup = 0x7f08008e;
  
  public static final int bg_hot_btn = 0x7f08008f;
  
  public static final int bg_lipstick_hint_vseekbar = 0x7f080090;
  
  public static final int bg_loading_anim = 0x7f080091;
  
  public static final int bg_new_btn = 0x7f080092;
  
  public static final int bg_photo_selector_transition_makeup = 0x7f080093;
  
  public static final int bg_pop = 0x7f080094;
  
  public static final int bg_purchase = 0x7f080095;
  
  public static final int bg_purchase_no_ad_dialog_free_material = 0x7f080096;
  
  public static final int bg_purchase_no_ad_dialog_no_ad = 0x7f080097;
  
  public static final int bg_purchase_no_ad_dialog_viewpager_indicator = 0x7f080098;
  
  public static final int bg_rate_btn = 0x7f080099;
  
  public static final int bg_rate_feedback_ground = 0x7f08009a;
  
  public static final int bg_rate_feedback_ground_bule = 0x7f08009b;
  
  public static final int bg_rate_shape_rounded = 0x7f08009c;
  
  public static final int bg_rate_white = 0x7f08009d;
  
  public static final int bg_round_c = 0x7f08009e;
  
  public static final int bg_text = 0x7f08009f;
  
  public static final int bg_wig_store_switch_hint = 0x7f0800a0;
  
  public static final int blackimg = 0x7f0800a1;
  
  public static final int blur_close = 0x7f0800a2;
  
  public static final int blurry_selected = 0x7f0800a3;
  
  public static final int blurry_unselected = 0x7f0800a4;
  
  public static final int blush = 0x7f0800a5;
  
  public static final int blush_unselected = 0x7f0800a6;
  
  public static final int bp_save_btn = 0x7f0800a7;
  
  public static final int brightness_selected = 0x7f0800a8;
  
  public static final int brightness_unselected = 0x7f0800a9;
  
  public static final int brow_item_selected = 0x7f0800aa;
  
  public static final int bt_capture = 0x7f0800ab;
  
  public static final int bt_purchase = 0x7f0800ac;
  
  public static final int btn_ad_back_greenbutton = 0x7f0800ad;
  
  public static final int btn_ad_back_greybutton = 0x7f0800ae;
  
  public static final int btn_ad_gift_bottom = 0x7f0800af;
  
  public static final int btn_ad_go = 0x7f0800b0;
  
  public static final int btn_ad_ly = 0x7f0800b1;
  
  /**
   * btn_adjust5 keeps its digit as part of the name, and nothing in this class pairs it with any
   * other number.
   */
  public static final int btn_adjust5 = 0x7f0800b2;
  
  public static final int btn_back_card_recommend = 0x7f0800b3;
  
  public static final int btn_back_new_version = 0x7f0800b4;
  
  public static final int btn_beauty_contrast = 0x7f0800b5;
  
  public static final int btn_beauty_top_back = 0x7f0800b6;
  
  public static final int btn_beauty_top_save = 0x7f0800b7;
  
  /**
   * The btn_beauty_trim_* run groups each control with its states. For example
   * cancel_pressed/cancel_unpressed are 0x7f0800b9/0x7f0800ba and
   * confirm_pressed/confirm_unpressed are 0x7f0800bb/0x7f0800bc. "pressed" sorts before
   * "unpressed", so the pressed form always has the lower value of each pair.
   */
  public static final int btn_beauty_trim = 0x7f0800b8;
  
  public static final int btn_beauty_trim_cancel_pressed = 0x7f0800b9;
  
  public static final int btn_beauty_trim_cancel_unpressed = 0x7f0800ba;
  
  public static final int btn_beauty_trim_confirm_pressed = 0x7f0800bb;
  
  public static final int btn_beauty_trim_confirm_unpressed = 0x7f0800bc;
  
  public static final int btn_beauty_trim_eraser = 0x7f0800bd;
  
  public static final int btn_beauty_trim_eraser_selected = 0x7f0800be;
  
  public static final int btn_beauty_trim_eraser_unselected = 0x7f0800bf;
  
  public static final int btn_beauty_trim_help = 0x7f0800c0;
  
  /**
   * paint1 through paint5 use single digits, so their string order matches numeric order, from
   * 0x7f0800c1 to 0x7f0800c5. paint_selected then follows at 0x7f0800c6 because '_' sorts after
   * the digits.
   */
  public static final int btn_beauty_trim_paint1 = 0x7f0800c1;
  
  public static final int btn_beauty_trim_paint2 = 0x7f0800c2;
  
  public static final int btn_beauty_trim_paint3 = 0x7f0800c3;
  
  public static final int btn_beauty_trim_paint4 = 0x7f0800c4;
  
  public static final int btn_beauty_trim_paint5 = 0x7f0800c5;
  
  public static final int btn_beauty_trim_paint_selected = 0x7f0800c6;
  
  /**
   * In each redo and undo pair, "enabled" sorts before "unenabled", so the enabled state has the
   * lower value, for example redo 0x7f0800c7 and 0x7f0800c8.
   */
  public static final int btn_beauty_trim_redo_enabled = 0x7f0800c7;
  
  public static final int btn_beauty_trim_redo_unenabled = 0x7f0800c8;
  
  public static final int btn_beauty_trim_undo_enabled = 0x7f0800c9;
  
  public static final int btn_beauty_trim_undo_unenabled = 0x7f0800ca;
  
  public static final int btn_camera_btn_change_selector = 0x7f0800cb;
  
  public static final int btn_camera_btn_delete_selector = 0x7f0800cc;
  
  public static final int btn_camera_btn_editor_selector = 0x7f0800cd;
  
  public static final int btn_camera_btn_filterlike_selector = 0x7f0800ce;
  
  public static final int btn_camera_btn_iso_icon_img = 0x7f0800cf;
  
  public static final int btn_camera_btn_share_selector = 0x7f0800d0;
  
  /**
   * The white-balance selectors are ordered by mode name, not by any colour-temperature order:
   * auto, cloudy, daylight, fluorescent, incandescent.
   */
  public static final int btn_camera_btn_wb_auto_selector = 0x7f0800d1;
  
  public static final int btn_camera_btn_wb_cloudy_selector = 0x7f0800d2;
  
  public static final int btn_camera_btn_wb_daylight_selector = 0x7f0800d3;
  
  public static final int btn_camera_btn_wb_fluorescent_selector = 0x7f0800d4;
  
  public static final int btn_camera_btn_wb_incandescent_selector = 0x7f0800d5;
  
  public static final int btn_camera_filter = 0x7f0800d6;
  
  public static final int btn_camera_filter_new = 0x7f0800d7;
  
  public static final int btn_camera_filter_press = 0x7f0800d8;
  
  public static final int btn_camera_frame = 0x7f0800d9;
  
  public static final int btn_camera_fsticker = 0x7f0800da;
  
  public static final int btn_camera_random_filter = 0x7f0800db;
  
  public static final int btn_camera_random_filter_press = 0x7f0800dc;
  
  public static final int btn_camera_selectphoto_selector = 0x7f0800dd;
  
  public static final int btn_camera_shuter = 0x7f0800de;
  
  public static final int btn_camera_shuter_new = 0x7f0800df;
  
  public static final int btn_camera_shutter_selector = 0x7f0800e0;
  
  public static final int btn_camera_switch = 0x7f0800e1;
  
  public static final int btn_camera_switch_new = 0x7f0800e2;
  
  public static final int btn_camera_switch_new_press = 0x7f0800e3;
  
  public static final int btn_camera_theme_text_selector = 0x7f0800e4;
  
  public static final int btn_camera_timer = 0x7f0800e5;
  
  public static final int btn_camera_timer_new = 0x7f0800e6;
  
  public static final int btn_cameravideo_btn_save_selector = 0x7f0800e7;
  
  public static final int btn_cameravideo_btn_share_selector = 0x7f0800e8;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0800e9;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ea;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800eb;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ec;
  
  public static final int btn_confirm = 0x7f0800ed;
  
  /**
   * btn_crop_ratio_16_9 comes before btn_crop_ratio_1_1 because "16_9" and "1_1" first differ at
   * '6' (0x36) versus '_' (0x5f). Ratio names therefore do not follow the size of the ratio.
   */
  public static final int btn_crop_ratio_16_9 = 0x7f0800ee;
  
  public static final int btn_crop_ratio_1_1 = 0x7f0800ef;
  
  public static final int btn_crop_ratio_3_4 = 0x7f0800f0;
  
  public static final int btn_crop_ratio_4_3 = 0x7f0800f1;
  
  public static final int btn_crop_ratio_9_16 = 0x7f0800f2;
  
  /**
   * Because of character order, free, golden and origin follow the numeric ratios.
   */
  public static final int btn_crop_ratio_free = 0x7f0800f3;
  
  public static final int btn_crop_ratio_golden = 0x7f0800f4;
  
  public static final int btn_crop_ratio_origin = 0x7f0800f5;
  
  public static final int btn_delete = 0x7f0800f6;
  
  public static final int btn_editphoto = 0x7f0800f7;
  
  public static final int btn_gift_color = 0x7f0800f8;
  
  public static final int btn_gridline = 0x7f0800f9;
  
  public static final int btn_gridline_close = 0x7f0800fa;
  
  public static final int btn_hdr = 0x7f0800fb;
  
  public static final int btn_home_camera = 0x7f0800fc;
  
  public static final int btn_home_makeup = 0x7f0800fd;
  
  public static final int btn_label_label = 0x7f0800fe;
  
  public static final int btn_label_love = 0x7f0800ff;
  
  public static final int btn_label_new_year = 0x7f080100;
  
  public static final int btn_lens = 0x7f080101;
  
  public static final int btn_lightflash = 0x7f080102;
  
  public static final int btn_make_another_pic = 0x7f080103;
  
  /**
   * Each makeup feature has an adjacent selected/unselected pair, and "selected" sorts before
   * "unselected". The unselected value is always the selected value plus one, for example blush
   * 0x7f080104 and 0x7f080105.
   */
  public static final int btn_makeup_bottom_blush_selected = 0x7f080104;
  
  public static final int btn_makeup_bottom_blush_unselected = 0x7f080105;
  
  public static final int btn_makeup_bottom_brow_selected = 0x7f080106;
  
  public static final int btn_makeup_bottom_brow_unselected = 0x7f080107;
  
  public static final int btn_makeup_bottom_degloss_selected = 0x7f080108;
  
  public static final int btn_makeup_bottom_degloss_unselected = 0x7f080109;
  
  public static final int btn_makeup_bottom_earring_selected = 0x7f08010a;
  
  public static final int btn_makeup_bottom_earring_unselected = 0x7f08010b;
  
  public static final int btn_makeup_bottom_eyecontact_selected = 0x7f08010c;
  
  public static final int btn_makeup_bottom_eyecontact_unselected = 0x7f08010d;
  
  public static final int btn_makeup_bottom_eyelash_selected = 0x7f08010e;
  
  public static final int btn_makeup_bottom_eyelash_unselected = 0x7f08010f;
  
  public static final int btn_makeup_bottom_eyelid_selected = 0x7f080110;
  
  public static final int btn_makeup_bottom_eyelid_unselected = 0x7f080111;
  
  public static final int btn_makeup_bottom_eyeline_selected = 0x7f080112;
  
  public static final int btn_makeup_bottom_eyeline_unselected = 0x7f080113;
  
  public static final int btn_makeup_bottom_eyeshadow_selected = 0x7f080114;
  
  public static final int btn_makeup_bottom_eyeshadow_unselected = 0x7f080115;
  
  public static final int btn_makeup_bottom_eyewear_selected = 0x7f080116;
  
  public static final int btn_makeup_bottom_eyewear_unselected = 0x7f080117;
  
  public static final int btn_makeup_bottom_faceart_selected = 0x7f080118;
  
  public static final int btn_makeup_bottom_faceart_unselected = 0x7f080119;
  
  public static final int btn_makeup_bottom_fair_selected = 0x7f08011a;
  
  public static final int btn_makeup_bottom_fair_unselected = 0x7f08011b;
  
  public static final int btn_makeup_bottom_foundation_selected = 0x7f08011c;
  
  public static final int btn_makeup_bottom_foundation_unselected = 0x7f08011d;
  
  public static final int btn_makeup_bottom_haircolor_selected = 0x7f08011e;
  
  public static final int btn_makeup_bottom_haircolor_unselected = 0x7f08011f;
  
  public static final int btn_makeup_bottom_hairstyle_selected = 0x7f080120;
  
  public static final int btn_makeup_bottom_hairstyle_unselected = 0x7f080121;
  
  public static final int btn_makeup_bottom_hat_selected = 0x7f080122;
  
  public static final int btn_makeup_bottom_hat_unselected = 0x7f080123;
  
  public static final int btn_makeup_bottom_lipstick_selected = 0x7f080124;
  
  public static final int btn_makeup_bottom_lipstick_unselected = 0x7f080125;
  
  public static final int btn_makeup_bottom_necklace_selected = 0x7f080126;
  
  public static final int btn_makeup_bottom_necklace_unselected = 0x7f080127;
  
  public static final int btn_makeup_bottom_noseshadow_selected = 0x7f080128;
  
  public static final int btn_makeup_bottom_noseshadow_unselected = 0x7f080129;
  
  public static final int btn_makeup_bottom_removepouch_selected = 0x7f08012a;
  
  public static final int btn_makeup_bottom_removepouch_unselected = 0x7f08012b;
  
  public static final int btn_makeup_bottom_stereoface_selected = 0x7f08012c;
  
  public static final int btn_makeup_bottom_stereoface_unselected = 0x7f08012d;
  
  public static final int btn_makeup_bottom_theme_selected = 0x7f08012e;
  
  public static final int btn_makeup_bottom_theme_unselected = 0x7f08012f;
  
  /**
   * This pair is spelled whittooth, while the matching selector further down is
   * selector_makeup_bottom_whitetooth. A search by one spelling will not find the other.
   */
  public static final int btn_makeup_bottom_whittooth_selected = 0x7f080130;
  
  public static final int btn_makeup_bottom_whittooth_unselected = 0x7f080131;
  
  public static final int btn_makeup_trim_face_selected = 0x7f080132;
  
  public static final int btn_makeup_trim_face_unselected = 0x7f080133;
  
  public static final int btn_makeup_trim_lefteye_selected = 0x7f080134;
  
  public static final int btn_makeup_trim_lefteye_unselected = 0x7f080135;
  
  /**
   * The mouth entry has extra close and open forms besides its selected/unselected pair. "close"
   * and "open" sort before "selected", so they take 0x7f080136 and 0x7f080137.
   */
  public static final int btn_makeup_trim_mouth_close = 0x7f080136;
  
  public static final int btn_makeup_trim_mouth_open = 0x7f080137;
  
  public static final int btn_makeup_trim_mouth_selected = 0x7f080138;
  
  public static final int btn_makeup_trim_mouth_unselected = 0x7f080139;
  
  public static final int btn_makeup_trim_righteye_selected = 0x7f08013a;
  
  public static final int btn_makeup_trim_righteye_unselected = 0x7f08013b;
  
  public static final int btn_radio_off_mtrl = 0x7f08013c;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08013d;
  
  public static final int btn_radio_on_mtrl = 0x7f08013e;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08013f;
  
  public static final int btn_ratio = 0x7f080140;
  
  public static final int btn_share_facebook = 0x7f080141;
  
  public static final int btn_share_instagram = 0x7f080142;
  
  public static final int btn_share_more = 0x7f080143;
  
  public static final int btn_share_top_back = 0x7f080144;
  
  public static final int btn_share_top_back_home = 0x7f080145;
  
  public static final int btn_share_whats = 0x7f080146;
  
  /**
   * btn_share_* and btn_shareicon_* are separate runs. "btn_share_" sorts before "btn_shareicon_"
   * because '_' is lower than 'i', so all of the first set come first.
   */
  public static final int btn_share_youtube = 0x7f080147;
  
  public static final int btn_shareicon_facebook = 0x7f080148;
  
  public static final int btn_shareicon_instagram = 0x7f080149;
  
  public static final int btn_shareicon_line = 0x7f08014a;
  
  public static final int btn_shareicon_moments_normal = 0x7f08014b;
  
  public static final int btn_shareicon_more = 0x7f08014c;
  
  public static final int btn_shareicon_qq = 0x7f08014d;
  
  public static final int btn_shareicon_qzone = 0x7f08014e;
  
  public static final int btn_shareicon_sina = 0x7f08014f;
  
  public static final int btn_shareicon_tumblr = 0x7f080150;
  
  public static final int btn_shareicon_twitter = 0x7f080151;
  
  public static final int btn_shareicon_wechat_normal = 0x7f080152;
  
  public static final int btn_sharevideo_open = 0x7f080153;
  
  public static final int btn_single_picture_select_camera = 0x7f080154;
  
  public static final int btn_single_picture_select_gallery = 0x7f080155;
  
  public static final int btn_steady = 0x7f080156;
  
  public static final int btn_wig_store_back = 0x7f080157;
  
  public static final int btn_wig_store_switch2x2 = 0x7f080158;
  
  public static final int btn_wig_store_switch3x3 = 0x7f080159;
  
  public static final int button_selector_basic_switch = 0x7f08015a;
  
  public static final int button_selector_basic_toor = 0x7f08015b;
  
  public static final int button_selector_ll_back = 0x7f08015c;
  
  public static final int button_selector_ll_ok = 0x7f08015d;
  
  public static final int button_try_now = 0x7f08015e;
  
  /**
   * camera is the bare stem, so it precedes every camera_* name, and camera_* precedes
   * cameravideopreview_* because '_' (0x5f) is lower than 'v'.
   */
  public static final int camera = 0x7f08015f;
  
  public static final int camera_adjust_bt = 0x7f080160;
  
  public static final int camera_adjust_seekbar_ball = 0x7f080161;
  
  public static final int camera_adjust_seekbar_front = 0x7f080162;
  
  public static final int camera_adjust_seekbar_primary = 0x7f080163;
  
  public static final int camera_brightness_thumb = 0x7f080164;
  
  public static final int camera_btn_beauty = 0x7f080165;
  
  public static final int camera_btn_beauty2 = 0x7f080166;
  
  public static final int camera_btn_beauty_close = 0x7f080167;
  
  public static final int camera_btn_beauty_forbid = 0x7f080168;
  
  public static final int camera_btn_beauty_open = 0x7f080169;
  
  public static final int camera_btn_beauty_press = 0x7f08016a;
  
  public static final int camera_btn_delete = 0x7f08016b;
  
  public static final int camera_btn_delete_press = 0x7f08016c;
  
  public static final int camera_btn_editor = 0x7f08016d;
  
  public static final int camera_btn_editor_press = 0x7f08016e;
  
  public static final int camera_btn_hdr = 0x7f08016f;
  
  public static final int camera_btn_hdr_close = 0x7f080170;
  
  public static final int camera_btn_save2 = 0x7f080171;
  
  public static final int camera_btn_setting = 0x7f080172;
  
  public static final int camera_btn_share = 0x7f080173;
  
  public static final int camera_btn_share2 = 0x7f080174;
  
  public static final int camera_btn_share_press = 0x7f080175;
  
  public static final int camera_btn_steady_close = 0x7f080176;
  
  public static final int camera_btn_steady_open = 0x7f080177;
  
  public static final int camera_btn_tap = 0x7f080178;
  
  public static final int camera_btn_tap_close = 0x7f080179;
  
  public static final int camera_corner_shape_text = 0x7f08017a;
  
  public static final int camera_corner_shape_text_selected = 0x7f08017b;
  
  /**
   * The countdown digits 1 to 5 are single characters, so their values rise in numeric order,
   * 0x7f08017c to 0x7f080180.
   */
  public static final int camera_count_down_num_1 = 0x7f08017c;
  
  public static final int camera_count_down_num_2 = 0x7f08017d;
  
  public static final int camera_count_down_num_3 = 0x7f08017e;
  
  public static final int camera_count_down_num_4 = 0x7f08017f;
  
  public static final int camera_count_down_num_5 = 0x7f080180;
  
  public static final int camera_countdown_close = 0x7f080181;
  
  public static final int camera_countdown_close_press = 0x7f080182;
  
  /**
   * The camera_countdown_* names sort as words: close, five, seven, three. Their values follow
   * that order, not the numbers the words name.
   */
  public static final int camera_countdown_five = 0x7f080183;
  
  public static final int camera_countdown_five_press = 0x7f080184;
  
  public static final int camera_countdown_seven = 0x7f080185;
  
  public static final int camera_countdown_seven_press = 0x7f080186;
  
  public static final int camera_countdown_three = 0x7f080187;
  
  public static final int camera_countdown_three_press = 0x7f080188;
  
  public static final int camera_filter = 0x7f080189;
  
  public static final int camera_filter_disable = 0x7f08018a;
  
  public static final int camera_filter_press = 0x7f08018b;
  
  public static final int camera_filter_sample = 0x7f08018c;
  
  public static final int camera_filter_selector = 0x7f08018d;
  
  public static final int camera_four2three = 0x7f08018e;
  
  public static final int camera_four2three_press = 0x7f08018f;
  
  public static final int camera_four2three_ratio_selector = 0x7f080190;
  
  public static final int camera_frame_disable = 0x7f080191;
  
  public static final int camera_frame_off = 0x7f080192;
  
  public static final int camera_frame_on = 0x7f080193;
  
  public static final int camera_frame_press = 0x7f080194;
  
  public static final int camera_frameborder = 0x7f080195;
  
  public static final int camera_frameborder_color_selector = 0x7f080196;
  
  public static final int camera_gallery = 0x7f080197;
  
  public static final int camera_gallery_press = 0x7f080198;
  
  /**
   * camera_interval_four (0x7f080199) comes before camera_interval_off and camera_interval_two
   * because the word order is alphabetical. Value order says nothing about interval length.
   */
  public static final int camera_interval_four = 0x7f080199;
  
  public static final int camera_interval_off = 0x7f08019a;
  
  public static final int camera_interval_off_press = 0x7f08019b;
  
  public static final int camera_interval_two = 0x7f08019c;
  
  public static final int camera_itme_like_icon = 0x7f08019d;
  
  public static final int camera_lightflash_auto_selector = 0x7f08019e;
  
  public static final int camera_like_filter = 0x7f08019f;
  
  public static final int camera_like_filter_like = 0x7f0801a0;
  
  public static final int camera_more = 0x7f0801a1;
  
  public static final int camera_one2one = 0x7f0801a2;
  
  public static final int camera_one2one_press = 0x7f0801a3;
  
  public static final int camera_one2one_ratio_selector = 0x7f0801a4;
  
  public static final int camera_pull_down = 0x7f0801a5;
  
  public static final int camera_random_filter_selector = 0x7f0801a6;
  
  public static final int camera_ratio = 0x7f0801a7;
  
  public static final int camera_save_bg = 0x7f0801a8;
  
  public static final int camera_seekbar_dialog = 0x7f0801a9;
  
  public static final int camera_select_photo = 0x7f0801aa;
  
  public static final int camera_select_photo_press = 0x7f0801ab;
  
  /**
   * camera_shuter and camera_shutter are different fields with values 0x7f0801ac and 0x7f0801af.
   * Each has its own _press variant, and the two sets do not stand in for each other.
   */
  public static final int camera_shuter = 0x7f0801ac;
  
  public static final int camera_shuter_disable = 0x7f0801ad;
  
  public static final int camera_shuter_press = 0x7f0801ae;
  
  public static final int camera_shutter = 0x7f0801af;
  
  public static final int camera_shutter_filter = 0x7f0801b0;
  
  public static final int camera_shutter_press = 0x7f0801b1;
  
  public static final int camera_switch = 0x7f0801b2;
  
  public static final int camera_switch_disable = 0x7f0801b3;
  
  public static final int camera_switch_press = 0x7f0801b4;
  
  public static final int camera_thumb_exposure = 0x7f0801b5;
  
  public static final int camera_thumb_iso = 0x7f0801b6;
  
  public static final int camera_thumb_wb = 0x7f0801b7;
  
  public static final int camera_timer = 0x7f0801b8;
  
  public static final int camera_timer_press = 0x7f0801b9;
  
  public static final int camera_top_back_new = 0x7f0801ba;
  
  public static final int camera_top_back_press = 0x7f0801bb;
  
  public static final int camera_top_back_unpress = 0x7f0801bc;
  
  public static final int camera_top_close = 0x7f0801bd;
  
  public static final int camera_top_close_press = 0x7f0801be;
  
  public static final int camera_top_close_selector = 0x7f0801bf;
  
  public static final int camera_vignette = 0x7f0801c0;
  
  public static final int camera_vignette_close = 0x7f0801c1;
  
  /**
   * Each white-balance mode has a base entry and a _selected entry one value higher, for example
   * auto 0x7f0801c2 and auto_selected 0x7f0801c3. Only five of the modes listed here have a
   * _selected form.
   */
  public static final int camera_wb_auto = 0x7f0801c2;
  
  public static final int camera_wb_auto_selected = 0x7f0801c3;
  
  public static final int camera_wb_cloudy_daylight = 0x7f0801c4;
  
  public static final int camera_wb_cloudy_daylight_selected = 0x7f0801c5;
  
  public static final int camera_wb_daylight = 0x7f0801c6;
  
  public static final int camera_wb_daylight_selected = 0x7f0801c7;
  
  public static final int camera_wb_fluorescent = 0x7f0801c8;
  
  public static final int camera_wb_fluorescent_selected = 0x7f0801c9;
  
  public static final int camera_wb_incandescent = 0x7f0801ca;
  
  public static final int camera_wb_incandescent_selected = 0x7f0801cb;
  
  public static final int camera_wb_shade = 0x7f0801cc;
  
  public static final int camera_wb_twilight = 0x7f0801cd;
  
  public static final int camera_wb_warm_fluorescent = 0x7f0801ce;
  
  public static final int camerapreview_close = 0x7f0801cf;
  
  public static final int camerapreview_close2 = 0x7f0801d0;
  
  public static final int camerapreview_close_press = 0x7f0801d1;
  
  public static final int camerapreview_close_selector = 0x7f0801d2;
  
  public static final int cameravideopreview_close_selector = 0x7f0801d3;
  
  public static final int card_bg = 0x7f0801d4;
  
  public static final int card_bottom_corner = 0x7f0801d5;
  
  public static final int card_top = 0x7f0801d6;
  
  public static final int card_top_corner = 0x7f0801d7;
  
  public static final int checkswitch_bottom = 0x7f0801d8;
  
  public static final int checkswitch_btn_pressed = 0x7f0801d9;
  
  public static final int checkswitch_btn_unpressed = 0x7f0801da;
  
  public static final int checkswitch_frame = 0x7f0801db;
  
  public static final int checkswitch_mask = 0x7f0801dc;
  
  public static final int circle_list_item_selected = 0x7f0801dd;
  
  public static final int clarity_selected = 0x7f0801de;
  
  public static final int clarity_unselected = 0x7f0801df;
  
  public static final int click_wig_store_arrow_head = 0x7f0801e0;
  
  public static final int color_option_bg_shape = 0x7f0801e1;
  
  public static final int color_temperature_selected = 0x7f0801e2;
  
  public static final int color_temperature_unselected = 0x7f0801e3;
  
  public static final int colour_selected = 0x7f0801e4;
  
  public static final int colour_unselected = 0x7f0801e5;
  
  /**
   * In the sign-in button run that starts just below, each base name (icon_dark, icon_light,
   * text_dark, text_light) precedes its _focused, _normal and _normal_background forms. This is
   * because the base string is a prefix of each longer form.
   */
  public static final int common_full_open_on_phone = 0x7f0801e6;
  
  public static final int common_google_signin_btn_icon_dark = 0x7f0801e7;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0801e8;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0801e9;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0801ea;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f0801eb;
  
  public static final int common_google_signin_btn_icon_light = 0x7f0801ec;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0801ed;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0801ee;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0801ef;
  
  public static final int common_google_signin_btn_text_dark = 0x7f0801f0;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0801f1;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0801f2;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0801f3;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f0801f4;
  
  public static final int common_google_signin_btn_text_light = 0x7f0801f5;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f0801f6;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f0801f7;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0801f8;
  
  public static final int confirm_btn_color = 0x7f0801f9;
  
  public static final int contrast_selected = 0x7f0801fa;
  
  public static final int contrast_unselected = 0x7f0801fb;
  
  public static final int corners_bg = 0x7f0801fc;
  
  /**
   * The crop corner names are abbreviated pairs, b_l, b_r, t_l, t_r. crop_selected falls between
   * them because 's' sorts between 'b' and 't'.
   */
  public static final int crop_b_l = 0x7f0801fd;
  
  public static final int crop_b_r = 0x7f0801fe;
  
  public static final int crop_selected = 0x7f0801ff;
  
  public static final int crop_t_l = 0x7f080200;
  
  public static final int crop_t_r = 0x7f080201;
  
  public static final int crop_unselected = 0x7f080202;
  
  /**
   * custom_tab_indicator heads its run as the bare stem. The selected forms come before the
   * unselected forms, and within each, focused comes before pressed.
   */
  public static final int custom_tab_indicator = 0x7f080203;
  
  public static final int custom_tab_indicator_divider = 0x7f080204;
  
  public static final int custom_tab_indicator_selected = 0x7f080205;
  
  public static final int custom_tab_indicator_selected_focused = 0x7f080206;
  
  public static final int custom_tab_indicator_selected_pressed = 0x7f080207;
  
  public static final int custom_tab_indicator_unselected = 0x7f080208;
  
  public static final int custom_tab_indicator_unselected_focused = 0x7f080209;
  
  public static final int custom_tab_indicator_unselected_pressed = 0x7f08020a;
  
  public static final int dark_corners_selected = 0x7f08020b;
  
  public static final int dark_corners_unselected = 0x7f08020c;
  
  public static final int decorate = 0x7f08020d;
  
  public static final int del = 0x7f08020e;
  
  public static final int design_fab_background = 0x7f08020f;
  
  public static final int design_ic_visibility = 0x7f080210;
  
  public static final int design_ic_visibility_off = 0x7f080211;
  
  public static final int design_password_eye = 0x7f080212;
  
  public static final int design_snackbar_background = 0x7f080213;
  
  public static final int download = 0x7f080214;
  
  public static final int edit_ok_btn = 0x7f080215;
  
  public static final int edit_selected = 0x7f080216;
  
  public static final int edit_unselected = 0x7f080217;
  
  public static final int editor = 0x7f080218;
  
  /**
   * The emoji entries sort by word: five, four, one, six, three, two. Each plain entry is followed
   * by its _select form one value higher.
   */
  public static final int emoji_five = 0x7f080219;
  
  public static final int emoji_five_select = 0x7f08021a;
  
  public static final int emoji_four = 0x7f08021b;
  
  public static final int emoji_four_select = 0x7f08021c;
  
  public static final int emoji_one = 0x7f08021d;
  
  public static final int emoji_one_select = 0x7f08021e;
  
  public static final int emoji_six = 0x7f08021f;
  
  public static final int emoji_six_select = 0x7f080220;
  
  public static final int emoji_three = 0x7f080221;
  
  public static final int emoji_three_select = 0x7f080222;
  
  public static final int emoji_two = 0x7f080223;
  
  public static final int emoji_two_select = 0x7f080224;
  
  public static final int enter_selected = 0x7f080225;
  
  public static final int enter_unselected = 0x7f080226;
  
  public static final int eye_choose = 0x7f080227;
  
  public static final int eye_color = 0x7f080228;
  
  public static final int eye_color_unselected = 0x7f080229;
  
  public static final int eye_liner = 0x7f08022a;
  
  public static final int eye_liner_unselected = 0x7f08022b;
  
  public static final int eye_mouth = 0x7f08022c;
  
  /**
   * eye_shadow_ ends with an underscore and its partner is eye_shadow_unselecte. The names must be
   * written exactly as declared to reach these values.
   */
  public static final int eye_shadow_ = 0x7f08022d;
  
  public static final int eye_shadow_unselecte = 0x7f08022e;
  
  public static final int eyebrows = 0x7f08022f;
  
  public static final int eyebrows_unselected = 0x7f080230;
  
  public static final int eyelashes = 0x7f080231;
  
  public static final int eyelashes_unselected = 0x7f080232;
  
  public static final int feed_item_select = 0x7f080233;
  
  public static final int feed_item_unselect = 0x7f080234;
  
  public static final int feedback = 0x7f080235;
  
  public static final int feedback_sel = 0x7f080236;
  
  public static final int filter_next_hint = 0x7f080237;
  
  public static final int filter_pop = 0x7f080238;
  
  public static final int filter_selected = 0x7f080239;
  
  public static final int filter_tab_selector = 0x7f08023a;
  
  public static final int filter_unselected = 0x7f08023b;
  
  public static final int first_item_select = 0x7f08023c;
  
  public static final int fivestars = 0x7f08023d;
  
  public static final int flare_selected = 0x7f08023e;
  
  public static final int flare_unselected = 0x7f08023f;
  
  public static final int follow = 0x7f080240;
  
  public static final int follow_sel = 0x7f080241;
  
  public static final int foundation = 0x7f080242;
  
  public static final int foundation_smear_hint = 0x7f080243;
  
  public static final int frame_1_icon = 0x7f080244;
  
  public static final int frame_c_icon = 0x7f080245;
  
  public static final int frame_s_icon = 0x7f080246;
  
  public static final int free_selected = 0x7f080247;
  
  public static final int free_unselected = 0x7f080248;
  
  public static final int gallery_camera = 0x7f080249;
  
  public static final int gallery_photo = 0x7f08024a;
  
  public static final int gcm_icon = 0x7f08024b;
  
  public static final int gcm_icon2 = 0x7f08024c;
  
  public static final int gesture_help_close_selector = 0x7f08024d;
  
  public static final int gif_home_top_adbtn = 0x7f08024e;
  
  public static final int gif_rec_slideshow = 0x7f08024f;
  
  public static final int gif_rec_slideshow2 = 0x7f080250;
  
  public static final int gift = 0x7f080251;
  
  public static final int gift_sel = 0x7f080252;
  
  /**
   * giftad_0001 to giftad_0012 are zero-padded to four digits, so their twelve values run in
   * numeric order from 0x7f080253 to 0x7f08025e. The frame number can be read as (value -
   * 0x7f080252).
   */
  public static final int giftad_0001 = 0x7f080253;
  
  public static final int giftad_0002 = 0x7f080254;
  
  public static final int giftad_0003 = 0x7f080255;
  
  public static final int giftad_0004 = 0x7f080256;
  
  public static final int giftad_0005 = 0x7f080257;
  
  public static final int giftad_0006 = 0x7f080258;
  
  public static final int giftad_0007 = 0x7f080259;
  
  public static final int giftad_0008 = 0x7f08025a;
  
  public static final int giftad_0009 = 0x7f08025b;
  
  public static final int giftad_0010 = 0x7f08025c;
  
  public static final int giftad_0011 = 0x7f08025d;
  
  public static final int giftad_0012 = 0x7f08025e;
  
  public static final int golden_selected = 0x7f08025f;
  
  public static final int golden_unselected = 0x7f080260;
  
  public static final int googleg_disabled_color_18 = 0x7f080261;
  
  public static final int googleg_standard_color_18 = 0x7f080262;
  
  public static final int gradient_seekbar_btn_shape = 0x7f080263;
  
  public static final int gradient_seekbar_color = 0x7f080264;
  
  public static final int hat_drag_hint = 0x7f080265;
  
  public static final int heart_rate = 0x7f080266;
  
  public static final int heartbreak_rate = 0x7f080267;
  
  public static final int high_light_selected = 0x7f080268;
  
  public static final int high_light_unselected = 0x7f080269;
  
  public static final int hint_ball = 0x7f08026a;
  
  public static final int hint_brow_center = 0x7f08026b;
  
  public static final int hint_brow_high = 0x7f08026c;
  
  public static final int hint_brow_low = 0x7f08026d;
  
  public static final int hint_touch = 0x7f08026e;
  
  public static final int home_rate = 0x7f08026f;
  
  public static final int home_rec_card_shape = 0x7f080270;
  
  public static final int home_settings_back = 0x7f080271;
  
  public static final int home_settings_contact = 0x7f080272;
  
  public static final int home_settings_feedback = 0x7f080273;
  
  public static final int home_settings_follow = 0x7f080274;
  
  public static final int home_settings_privacy = 0x7f080275;
  
  public static final int home_settings_rate = 0x7f080276;
  
  public static final int home_settings_share = 0x7f080277;
  
  public static final int home_settings_terms = 0x7f080278;
  
  public static final int home_settings_version = 0x7f080279;
  
  public static final int ic_action_previous_item = 0x7f08027a;
  
  public static final int ic_brow_thumb_selected = 0x7f08027b;
  
  public static final int ic_circle_placeholder = 0x7f08027c;
  
  public static final int ic_clock_black_24dp = 0x7f08027d;
  
  public static final int ic_close_dialog = 0x7f08027e;
  
  public static final int ic_cry = 0x7f08027f;
  
  public static final int ic_dialog_free = 0x7f080280;
  
  public static final int ic_dialog_gift = 0x7f080281;
  
  public static final int ic_dialog_purchase_no_ad = 0x7f080282;
  
  public static final int ic_download_ad_close = 0x7f080283;
  
  public static final int ic_home_buy_no_ad = 0x7f080284;
  
  public static final int ic_keyboard_black_24dp = 0x7f080285;
  
  public static final int ic_launcher = 0x7f080286;
  
  public static final int ic_launcher_background = 0x7f080287;
  
  public static final int ic_list_item_selected_none = 0x7f080288;
  
  public static final int ic_makeup_beauty_black = 0x7f080289;
  
  public static final int ic_makeup_beauty_white = 0x7f08028a;
  
  public static final int ic_makeup_new = 0x7f08028b;
  
  public static final int ic_makeup_wig_store = 0x7f08028c;
  
  public static final int ic_mtrl_checked_circle = 0x7f08028d;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f08028e;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f08028f;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080290;
  
  public static final int ic_no_face = 0x7f080291;
  
  public static final int ic_progress_hint_arrow_head = 0x7f080292;
  
  public static final int ic_purchase_no_ad_close = 0x7f080293;
  
  public static final int ic_rectangle_placeholder = 0x7f080294;
  
  public static final int ic_select_dir = 0x7f080295;
  
  public static final int ic_select_dir_hide = 0x7f080296;
  
  public static final int ic_settings_applications = 0x7f080297;
  
  public static final int ic_settings_display = 0x7f080298;
  
  public static final int ic_share_save_success = 0x7f080299;
  
  public static final int ic_sticker_download = 0x7f08029a;
  
  public static final int ic_sticker_lock = 0x7f08029b;
  
  public static final int ic_trim_hint_arrow_head = 0x7f08029c;
  
  public static final int ic_unlock_failed = 0x7f08029d;
  
  public static final int ic_unlock_success = 0x7f08029e;
  
  public static final int ic_vip_dialog_close = 0x7f08029f;
  
  public static final int ic_wig_store_refresh = 0x7f0802a0;
  
  public static final int ic_wig_store_vip = 0x7f0802a1;
  
  public static final int icn_settings_arrow = 0x7f0802a2;
  
  public static final int icn_settings_arrow_pressed = 0x7f0802a3;
  
  public static final int icon_choosed = 0x7f0802a4;
  
  public static final int icon_facebook_card_badge = 0x7f0802a5;
  
  public static final int icon_makeup_colorbar_selected = 0x7f0802a6;
  
  public static final int icon_no_watermark = 0x7f0802a7;
  
  public static final int icon_photo_ad = 0x7f0802a8;
  
  public static final int icon_purchase = 0x7f0802a9;
  
  public static final int icon_with_gradient = 0x7f0802aa;
  
  public static final int img_ad_delete = 0x7f0802ab;
  
  public static final int img_add = 0x7f0802ac;
  
  public static final int img_bigimage_light_animation = 0x7f0802ad;
  
  public static final int img_blur_bar_icon = 0x7f0802ae;
  
  public static final int img_camera = 0x7f0802af;
  
  public static final int img_camera_bottom_album = 0x7f0802b0;
  
  public static final int img_camera_bottom_album_black = 0x7f0802b1;
  
  public static final int img_camera_bottom_album_black_press = 0x7f0802b2;
  
  public static final int img_camera_bottom_album_press = 0x7f0802b3;
  
  public static final int img_camera_bottom_beauty = 0x7f0802b4;
  
  public static final int img_camera_bottom_beauty_black = 0x7f0802b5;
  
  public static final int img_camera_bottom_beauty_black_press = 0x7f0802b6;
  
  public static final int img_camera_bottom_beauty_press = 0x7f0802b7;
  
  public static final int img_camera_bottom_filter = 0x7f0802b8;
  
  public static final int img_camera_bottom_filter_black = 0x7f0802b9;
  
  public static final int img_camera_bottom_filter_black_press = 0x7f0802ba;
  
  public static final int img_camera_bottom_filter_press = 0x7f0802bb;
  
  public static final int img_camera_bottom_makeup = 0x7f0802bc;
  
  public static final int img_camera_bottom_makeup_black = 0x7f0802bd;
  
  public static final int img_camera_bottom_makeup_black_press = 0x7f0802be;
  
  public static final int img_camera_bottom_makeup_press = 0x7f0802bf;
  
  public static final int img_camera_bottom_sticker = 0x7f0802c0;
  
  public static final int img_camera_bottom_sticker_black = 0x7f0802c1;
  
  public static final int img_camera_bottom_sticker_black_press = 0x7f0802c2;
  
  public static final int img_camera_bottom_sticker_press = 0x7f0802c3;
  
  public static final int img_camera_bottombar_shut = 0x7f0802c4;
  
  public static final int img_camera_filter_item_select_icon = 0x7f0802c5;
  
  public static final int img_camera_filterbar_item_like_icon = 0x7f0802c6;
  
  public static final int img_camera_radio_4_3 = 0x7f0802c7;
  
  public static final int img_camera_radio_fullscreen = 0x7f0802c8;
  
  public static final int img_camera_radio_square = 0x7f0802c9;
  
  public static final int img_camera_tool_four = 0x7f0802ca;
  
  public static final int img_camera_tool_four_select = 0x7f0802cb;
  
  public static final int img_camera_tool_lr = 0x7f0802cc;
  
  public static final int img_camera_tool_lr_select = 0x7f0802cd;
  
  public static final int img_camera_tool_lr_thin = 0x7f0802ce;
  
  public static final int img_camera_tool_lr_thin_select = 0x7f0802cf;
  
  public static final int img_camera_tool_mirror = 0x7f0802d0;
  
  public static final int img_camera_tool_mirror_press = 0x7f0802d1;
  
  public static final int img_camera_tool_tb = 0x7f0802d2;
  
  public static final int img_camera_tool_tb_inverted = 0x7f0802d3;
  
  public static final int img_camera_tool_tb_inverted_select = 0x7f0802d4;
  
  public static final int img_camera_tool_tb_select = 0x7f0802d5;
  
  public static final int img_camera_tool_three = 0x7f0802d6;
  
  public static final int img_camera_tool_three_select = 0x7f0802d7;
  
  public static final int img_camera_top_back = 0x7f0802d8;
  
  public static final int img_camera_top_back_black = 0x7f0802d9;
  
  public static final int img_camera_top_back_black_press = 0x7f0802da;
  
  public static final int img_camera_top_back_press = 0x7f0802db;
  
  public static final int img_camera_topbar_more = 0x7f0802dc;
  
  public static final int img_camera_topbar_more_black = 0x7f0802dd;
  
  public static final int img_camera_topbar_more_black_press = 0x7f0802de;
  
  public static final int img_camera_topbar_more_press = 0x7f0802df;
  
  public static final int img_camera_topbar_switch = 0x7f0802e0;
  
  public static final int img_camera_topbar_switch_black = 0x7f0802e1;
  
  public static final int img_camera_topbar_switch_black_press = 0x7f0802e2;
  
  public static final int img_camera_topbar_switch_press = 0x7f0802e3;
  
  public static final int img_collage_share = 0x7f0802e4;
  
  public static final int img_confirm_bg = 0x7f0802e5;
  
  public static final int img_countdowntimer = 0x7f0802e6;
  
  public static final int img_declaration = 0x7f0802e7;
  
  public static final int img_dialogadview_close = 0x7f0802e8;
  
  public static final int img_dialogadview_close_backview = 0x7f0802e9;
  
  public static final int img_dialogadview_close_download = 0x7f0802ea;
  
  public static final int img_dialogadview_close_download_press = 0x7f0802eb;
  
  public static final int img_done = 0x7f0802ec;
  
  public static final int img_download = 0x7f0802ed;
  
  public static final int img_drag_point_hint_ch = 0x7f0802ee;
  
  public static final int img_drag_point_hint_en = 0x7f0802ef;
  
  public static final int img_fillet = 0x7f0802f0;
  
  public static final int img_fillet_press = 0x7f0802f1;
  
  public static final int img_filter_btn_like = 0x7f0802f2;
  
  public static final int img_filter_btn_like_select = 0x7f0802f3;
  
  public static final int img_filter_like = 0x7f0802f4;
  
  public static final int img_filter_like_selected = 0x7f0802f5;
  
  public static final int img_fisheye_black = 0x7f0802f6;
  
  public static final int img_fisheye_blur = 0x7f0802f7;
  
  public static final int img_fisheye_normal = 0x7f0802f8;
  
  public static final int img_fisheye_white = 0x7f0802f9;
  
  public static final int img_focus_bar_icon = 0x7f0802fa;
  
  public static final int img_gesture_hairstyle_help = 0x7f0802fb;
  
  public static final int img_gesture_help = 0x7f0802fc;
  
  public static final int img_gesture_help_close = 0x7f0802fd;
  
  public static final int img_gesture_help_close_press = 0x7f0802fe;
  
  public static final int img_giftad_refresh = 0x7f0802ff;
  
  public static final int img_gradient_change = 0x7f080300;
  
  public static final int img_home_bkg = 0x7f080301;
  
  public static final int img_home_cream_prev = 0x7f080302;
  
  public static final int img_home_like = 0x7f080303;
  
  public static final int img_home_rec_card_icon = 0x7f080304;
  
  public static final int img_home_rec_download = 0x7f080305;
  
  public static final int img_home_rec_word_bottom = 0x7f080306;
  
  public static final int img_home_top_pulldown = 0x7f080307;
  
  public static final int img_item_override_select = 0x7f080308;
  
  public static final int img_item_select = 0x7f080309;
  
  /**
   * Label names use unpadded numbers, so string order differs from numeric order. img_label_10
   * (0x7f08030a) precedes img_label_2 (0x7f080316). A _2 suffix, as in img_label_10_2, forms its
   * own entry next to its base.
   */
  public static final int img_label_10 = 0x7f08030a;
  
  public static final int img_label_10_2 = 0x7f08030b;
  
  public static final int img_label_11 = 0x7f08030c;
  
  public static final int img_label_11_2 = 0x7f08030d;
  
  public static final int img_label_12 = 0x7f08030e;
  
  public static final int img_label_14 = 0x7f08030f;
  
  public static final int img_label_14_2 = 0x7f080310;
  
  public static final int img_label_15 = 0x7f080311;
  
  public static final int img_label_16 = 0x7f080312;
  
  public static final int img_label_17 = 0x7f080313;
  
  public static final int img_label_18 = 0x7f080314;
  
  public static final int img_label_19 = 0x7f080315;
  
  public static final int img_label_2 = 0x7f080316;
  
  public static final int img_label_20 = 0x7f080317;
  
  public static final int img_label_21 = 0x7f080318;
  
  public static final int img_label_3 = 0x7f080319;
  
  public static final int img_label_4 = 0x7f08031a;
  
  public static final int img_label_7 = 0x7f08031b;
  
  public static final int img_label_8 = 0x7f08031c;
  
  public static final int img_label_9 = 0x7f08031d;
  
  public static final int img_label_9_2 = 0x7f08031e;
  
  public static final int img_label_label = 0x7f08031f;
  
  public static final int img_label_list_top = 0x7f080320;
  
  public static final int img_label_love = 0x7f080321;
  
  public static final int img_label_new_year = 0x7f080322;
  
  public static final int img_label_top_bar_back = 0x7f080323;
  
  public static final int img_left_right = 0x7f080324;
  
  public static final int img_left_right_press = 0x7f080325;
  
  public static final int img_leftmenu_btn = 0x7f080326;
  
  public static final int img_light_animation = 0x7f080327;
  
  public static final int img_loading = 0x7f080328;
  
  public static final int img_lock = 0x7f080329;
  
  public static final int img_manual_hint_ch = 0x7f08032a;
  
  public static final int img_manual_hint_en = 0x7f08032b;
  
  public static final int img_masic_tips = 0x7f08032c;
  
  public static final int img_mirror_new = 0x7f08032d;
  
  /**
   * The loading frames sort as text: anim1, anim10 to anim15, then anim2 to anim9. Adding one to
   * anim1's value 0x7f08032e gives anim10, not anim2. Frames must be fetched by name, not by
   * stepping through values.
   */
  public static final int img_onekeyfairloading_anim1 = 0x7f08032e;
  
  public static final int img_onekeyfairloading_anim10 = 0x7f08032f;
  
  public static final int img_onekeyfairloading_anim11 = 0x7f080330;
  
  public static final int img_onekeyfairloading_anim12 = 0x7f080331;
  
  public static final int img_onekeyfairloading_anim13 = 0x7f080332;
  
  public static final int img_onekeyfairloading_anim14 = 0x7f080333;
  
  public static final int img_onekeyfairloading_anim15 = 0x7f080334;
  
  public static final int img_onekeyfairloading_anim2 = 0x7f080335;
  
  public static final int img_onekeyfairloading_anim3 = 0x7f080336;
  
  public static final int img_onekeyfairloading_anim4 = 0x7f080337;
  
  public static final int img_onekeyfairloading_anim5 = 0x7f080338;
  
  public static final int img_onekeyfairloading_anim6 = 0x7f080339;
  
  public static final int img_onekeyfairloading_anim7 = 0x7f08033a;
  
  public static final int img_onekeyfairloading_anim8 = 0x7f08033b;
  
  public static final int img_onekeyfairloading_anim9 = 0x7f08033c;
  
  public static final int img_photoselector_common_camera = 0x7f08033d;
  
  public static final int img_photoselector_common_camera_press = 0x7f08033e;
  
  public static final int img_photoselector_common_deleteitem = 0x7f08033f;
  
  public static final int img_photoselector_common_deleteitem_press = 0x7f080340;
  
  public static final int img_photoselector_common_go = 0x7f080341;
  
  public static final int img_photoselector_common_go_press = 0x7f080342;
  
  public static final int img_photoselector_common_remove = 0x7f080343;
  
  public static final int img_photoselector_common_remove_press = 0x7f080344;
  
  public static final int img_photoselector_common_selected_corner = 0x7f080345;
  
  public static final int img_photoselector_common_top_bg = 0x7f080346;
  
  public static final int img_picture_sticker = 0x7f080347;
  
  public static final int img_picture_sticker_pressed = 0x7f080348;
  
  public static final int img_popbg_triangle = 0x7f080349;
  
  public static final int img_rate = 0x7f08034a;
  
  public static final int img_rate_cancel_ch = 0x7f08034b;
  
  public static final int img_rate_cancel_en = 0x7f08034c;
  
  public static final int img_rate_img_ch = 0x7f08034d;
  
  public static final int img_rate_img_en = 0x7f08034e;
  
  public static final int img_rate_ok_ch = 0x7f08034f;
  
  public static final int img_rate_ok_en = 0x7f080350;
  
  public static final int img_rate_ok_press_ch = 0x7f080351;
  
  public static final int img_rate_ok_press_en = 0x7f080352;
  
  public static final int img_ratenew_title = 0x7f080353;
  
  public static final int img_ratio = 0x7f080354;
  
  public static final int img_ratio_press = 0x7f080355;
  
  public static final int img_rec_ad2 = 0x7f080356;
  
  public static final int img_red_point = 0x7f080357;
  
  public static final int img_reslockicon = 0x7f080358;
  
  public static final int img_right = 0x7f080359;
  
  public static final int img_right90 = 0x7f08035a;
  
  public static final int img_right90_press = 0x7f08035b;
  
  public static final int img_select_sticker = 0x7f08035c;
  
  public static final int img_shadow = 0x7f08035d;
  
  public static final int img_shadow_press = 0x7f08035e;
  
  public static final int img_share_bluetooth = 0x7f08035f;
  
  public static final int img_share_save = 0x7f080360;
  
  public static final int img_share_text_bg = 0x7f080361;
  
  public static final int img_spacing = 0x7f080362;
  
  public static final int img_spacing_press = 0x7f080363;
  
  public static final int img_sticker_anim0 = 0x7f080364;
  
  public static final int img_sticker_anim1 = 0x7f080365;
  
  public static final int img_sticker_lock = 0x7f080366;
  
  public static final int img_stickerbar_morestore = 0x7f080367;
  
  public static final int img_stickerstore_adlock = 0x7f080368;
  
  public static final int img_stikcerbar_setting = 0x7f080369;
  
  public static final int img_tag_bg = 0x7f08036a;
  
  public static final int img_tag_bg_mirror = 0x7f08036b;
  
  public static final int img_tag_dot = 0x7f08036c;
  
  public static final int img_text_sticker = 0x7f08036d;
  
  public static final int img_text_sticker_pressed = 0x7f08036e;
  
  public static final int img_top_bottom = 0x7f08036f;
  
  public static final int img_top_bottom_press = 0x7f080370;
  
  public static final int img_try = 0x7f080371;
  
  public static final int img_vignette = 0x7f080372;
  
  public static final int img_xlbstickerbar_setting_order = 0x7f080373;
  
  public static final int imglike = 0x7f080374;
  
  public static final int imgnew = 0x7f080375;
  
  public static final int index_makeup = 0x7f080376;
  
  public static final int index_photo = 0x7f080377;
  
  public static final int index_rateus = 0x7f080378;
  
  public static final int index_set = 0x7f080379;
  
  public static final int indicator_bg = 0x7f08037a;
  
  public static final int indicator_select = 0x7f08037b;
  
  public static final int indicator_touch_zoom_preview = 0x7f08037c;
  
  public static final int indicator_un_select = 0x7f08037d;
  
  public static final int insta_text_text = 0x7f08037e;
  
  public static final int insta_text_text1 = 0x7f08037f;
  
  /**
   * ios7_switch_off and ios7_switch_on keep "off" before "on", at 0x7f080380 and 0x7f080381.
   */
  public static final int ios7_switch_off = 0x7f080380;
  
  public static final int ios7_switch_on = 0x7f080381;
  
  public static final int item_makeup_bug_icon = 0x7f080382;
  
  public static final int item_makeup_but_guan2 = 0x7f080383;
  
  public static final int item_makeup_hair_buy = 0x7f080384;
  
  public static final int item_makeup_noad_buy = 0x7f080385;
  
  public static final int item_select_bg = 0x7f080386;
  
  public static final int item_selected = 0x7f080387;
  
  public static final int item_selected_bg = 0x7f080388;
  
  public static final int kiss = 0x7f080389;
  
  public static final int label_back = 0x7f08038a;
  
  public static final int label_back_pressed = 0x7f08038b;
  
  public static final int label_ok = 0x7f08038c;
  
  public static final int label_ok_pressed = 0x7f08038d;
  
  public static final int label_pager_bottom_flag = 0x7f08038e;
  
  public static final int launcher = 0x7f08038f;
  
  public static final int left_icon = 0x7f080390;
  
  public static final int lightflash_auto = 0x7f080391;
  
  public static final int lightflash_auto_press = 0x7f080392;
  
  public static final int lightflash_close = 0x7f080393;
  
  public static final int lightflash_close_press = 0x7f080394;
  
  public static final int lightflash_light = 0x7f080395;
  
  public static final int lightflash_light_close = 0x7f080396;
  
  public static final int lightflash_open = 0x7f080397;
  
  public static final int lightflash_open_press = 0x7f080398;
  
  public static final int lightflash_torch = 0x7f080399;
  
  public static final int lightflash_torch_press = 0x7f08039a;
  
  public static final int like = 0x7f08039b;
  
  public static final int lip_color = 0x7f08039c;
  
  public static final int lip_color_unselected = 0x7f08039d;
  
  public static final int lipstick = 0x7f08039e;
  
  public static final int list_divider = 0x7f08039f;
  
  public static final int list_item = 0x7f0803a0;
  
  public static final int logo_text = 0x7f0803a1;
  
  public static final int main_gift_warn = 0x7f0803a2;
  
  public static final int makeup = 0x7f0803a3;
  
  public static final int makeup_seekbar_progress = 0x7f0803a4;
  
  public static final int makeup_seekbar_thumb = 0x7f0803a5;
  
  /**
   * mark_1 to mark_5 use single digits, so their values 0x7f0803a6 to 0x7f0803aa follow numeric
   * order.
   */
  public static final int mark_1 = 0x7f0803a6;
  
  public static final int mark_2 = 0x7f0803a7;
  
  public static final int mark_3 = 0x7f0803a8;
  
  public static final int mark_4 = 0x7f0803a9;
  
  public static final int mark_5 = 0x7f0803aa;
  
  public static final int material_cursor_drawable = 0x7f0803ab;
  
  public static final int material_ic_calendar_black_24dp = 0x7f0803ac;
  
  public static final int material_ic_clear_black_24dp = 0x7f0803ad;
  
  public static final int material_ic_edit_black_24dp = 0x7f0803ae;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803af;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803b0;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803b1;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803b2;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0803b3;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0803b4;
  
  public static final int mirror1_selected = 0x7f0803b5;
  
  public static final int mirror1_unselected = 0x7f0803b6;
  
  public static final int mirror2_selected = 0x7f0803b7;
  
  public static final int mirror2_unselected = 0x7f0803b8;
  
  public static final int mirror_pop = 0x7f0803b9;
  
  public static final int mosaic_eraser = 0x7f0803ba;
  
  public static final int mosaic_eraser_select = 0x7f0803bb;
  
  public static final int mosaic_redo = 0x7f0803bc;
  
  public static final int mosaic_redo_select = 0x7f0803bd;
  
  public static final int mosaic_undo = 0x7f0803be;
  
  public static final int mosaic_undo_select = 0x7f0803bf;
  
  public static final int mtrl_dialog_background = 0x7f0803c0;
  
  public static final int mtrl_dropdown_arrow = 0x7f0803c1;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0803c2;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0803c3;
  
  public static final int mtrl_ic_cancel = 0x7f0803c4;
  
  public static final int mtrl_ic_error = 0x7f0803c5;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f0803c6;
  
  public static final int mtrl_popupmenu_background = 0x7f0803c7;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0803c8;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0803c9;
  
  public static final int mutil_picture_selector_mark = 0x7f0803ca;
  
  public static final int my_dialog = 0x7f0803cb;
  
  public static final int native_ad_bg = 0x7f0803cc;
  
  public static final int navigation_empty_icon = 0x7f0803cd;
  
  public static final int necklace_drag_hint = 0x7f0803ce;
  
  public static final int new_func_hint = 0x7f0803cf;
  
  public static final int new_home_top_bg = 0x7f0803d0;
  
  /**
   * no_mark and nomark are distinct entries. no_mark sorts first because '_' (0x5f) is lower than
   * 'm' (0x6d), giving 0x7f0803d1 against 0x7f0803d2.
   */
  public static final int no_mark = 0x7f0803d1;
  
  public static final int nomark = 0x7f0803d2;
  
  public static final int none = 0x7f0803d3;
  
  public static final int notification_action_background = 0x7f0803d4;
  
  public static final int notification_bg = 0x7f0803d5;
  
  public static final int notification_bg_low = 0x7f0803d6;
  
  public static final int notification_bg_low_normal = 0x7f0803d7;
  
  public static final int notification_bg_low_pressed = 0x7f0803d8;
  
  public static final int notification_bg_normal = 0x7f0803d9;
  
  public static final int notification_bg_normal_pressed = 0x7f0803da;
  
  public static final int notification_icon_background = 0x7f0803db;
  
  public static final int notification_template_icon_bg = 0x7f0803dc;
  
  public static final int notification_template_icon_low_bg = 0x7f0803dd;
  
  public static final int notification_tile_bg = 0x7f0803de;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0803df;
  
  public static final int off = 0x7f0803e0;
  
  public static final int oil_face = 0x7f0803e1;
  
  public static final int oil_face_unselected = 0x7f0803e2;
  
  public static final int on = 0x7f0803e3;
  
  public static final int onkeyfairanim_loading = 0x7f0803e4;
  
  public static final int online_basic_selector_color = 0x7f0803e5;
  
  public static final int online_border_line = 0x7f0803e6;
  
  public static final int online_font_download = 0x7f0803e7;
  
  public static final int online_seekbar_black_color = 0x7f0803e8;
  
  public static final int online_shadow_alpha_seekbar = 0x7f0803e9;
  
  public static final int online_shadow_alpha_seekbar_color = 0x7f0803ea;
  
  public static final int online_text_seekbar_button = 0x7f0803eb;
  
  public static final int online_text_tool_bar_shape = 0x7f0803ec;
  
  /**
   * online_underline_buttom_offset and online_underline_top_offset have unprefixed counterparts
   * near the end of the class, but each field has its own value and the class ties none of them
   * together.
   */
  public static final int online_underline_buttom_offset = 0x7f0803ed;
  
  public static final int online_underline_top_offset = 0x7f0803ee;
  
  public static final int origin_selected = 0x7f0803ef;
  
  public static final int origin_unselected = 0x7f0803f0;
  
  public static final int oval_filterbar_item_select = 0x7f0803f1;
  
  public static final int pager_off = 0x7f0803f2;
  
  public static final int pager_on = 0x7f0803f3;
  
  public static final int photo = 0x7f0803f4;
  
  public static final int photo_bg = 0x7f0803f5;
  
  public static final int photo_top_bg = 0x7f0803f6;
  
  public static final int photoselector_common_back = 0x7f0803f7;
  
  public static final int photoselector_common_back_press = 0x7f0803f8;
  
  public static final int photoselector_common_line = 0x7f0803f9;
  
  public static final int pic_add = 0x7f0803fa;
  
  public static final int pic_thumb = 0x7f0803fb;
  
  public static final int picpreview_anim = 0x7f0803fc;
  
  public static final int point_mosaic_path_1 = 0x7f0803fd;
  
  public static final int point_mosaic_path_2 = 0x7f0803fe;
  
  public static final int problem_edit_bg = 0x7f0803ff;
  
  public static final int process_dlg_anim = 0x7f080400;
  
  /**
   * As with the loading frames, process_dlg_icon_0, 1, 10, 11 come before 2 to 9. icon_1 + 1 is
   * icon_10 (0x7f080403), and icon_2 is 0x7f080405.
   */
  public static final int process_dlg_icon_0 = 0x7f080401;
  
  public static final int process_dlg_icon_1 = 0x7f080402;
  
  public static final int process_dlg_icon_10 = 0x7f080403;
  
  public static final int process_dlg_icon_11 = 0x7f080404;
  
  public static final int process_dlg_icon_2 = 0x7f080405;
  
  public static final int process_dlg_icon_3 = 0x7f080406;
  
  public static final int process_dlg_icon_4 = 0x7f080407;
  
  public static final int process_dlg_icon_5 = 0x7f080408;
  
  public static final int process_dlg_icon_6 = 0x7f080409;
  
  public static final int process_dlg_icon_7 = 0x7f08040a;
  
  public static final int process_dlg_icon_8 = 0x7f08040b;
  
  public static final int process_dlg_icon_9 = 0x7f08040c;
  
  public static final int progress_custom_bg = 0x7f08040d;
  
  public static final int progress_horizontal = 0x7f08040e;
  
  public static final int progress_share_style = 0x7f08040f;
  
  public static final int prompt_msg = 0x7f080410;
  
  public static final int prompt_msg_ch = 0x7f080411;
  
  public static final int ps_ic_select_dir = 0x7f080412;
  
  public static final int ps_ic_select_dir_hide = 0x7f080413;
  
  public static final int psts_background_tab = 0x7f080414;
  
  public static final int publish_seekbar_dialog = 0x7f080415;
  
  public static final int purchase_back_top = 0x7f080416;
  
  public static final int purchase_close = 0x7f080417;
  
  public static final int rate = 0x7f080418;
  
  public static final int rate1_back_top = 0x7f080419;
  
  public static final int rate1_close = 0x7f08041a;
  
  public static final int rate1_dialog_give_suggestions = 0x7f08041b;
  
  public static final int rate1_dialog_single_feedback = 0x7f08041c;
  
  public static final int rate1_dialog_single_rate = 0x7f08041d;
  
  public static final int rate1_dialog_star_checked = 0x7f08041e;
  
  public static final int rate1_dialog_star_unchecked = 0x7f08041f;
  
  public static final int rate1_dialog_tap = 0x7f080420;
  
  public static final int rate1_dialog_tap_hand = 0x7f080421;
  
  public static final int rate1_dialog_thanks = 0x7f080422;
  
  public static final int rate1_dialog_title_1 = 0x7f080423;
  
  public static final int rate_bg = 0x7f080424;
  
  public static final int rate_cancel_selector = 0x7f080425;
  
  public static final int rate_cancel_selector_ch = 0x7f080426;
  
  public static final int rate_dialog_tap_hand = 0x7f080427;
  
  public static final int rate_hand_arrow = 0x7f080428;
  
  public static final int rate_nstar = 0x7f080429;
  
  public static final int rate_ok_selector = 0x7f08042a;
  
  public static final int rate_ok_selector_ch = 0x7f08042b;
  
  public static final int rate_radio_button = 0x7f08042c;
  
  public static final int rate_sel = 0x7f08042d;
  
  public static final int rate_star_light = 0x7f08042e;
  
  public static final int rate_view_close = 0x7f08042f;
  
  public static final int rate_view_dialog_star_checked = 0x7f080430;
  
  public static final int rate_view_dialog_star_unchecked = 0x7f080431;
  
  public static final int rate_view_ic_head_rate = 0x7f080432;
  
  public static final int rate_view_ic_head_rate_share = 0x7f080433;
  
  public static final int ratenew_feed_content_bg = 0x7f080434;
  
  public static final int ratenew_feed_title_bg = 0x7f080435;
  
  public static final int ratenew_hand = 0x7f080436;
  
  /**
   * ratio_16_9 precedes ratio_1_1 for the same reason as the crop buttons: '6' sorts below '_'.
   * Each ratio then has its selected entry immediately before its unselected entry.
   */
  public static final int ratio_16_9_selected = 0x7f080437;
  
  public static final int ratio_16_9_unselected = 0x7f080438;
  
  public static final int ratio_1_1_selected = 0x7f080439;
  
  public static final int ratio_1_1_unselected = 0x7f08043a;
  
  public static final int ratio_3_4_selected = 0x7f08043b;
  
  public static final int ratio_3_4_unselected = 0x7f08043c;
  
  public static final int ratio_4_3_selected = 0x7f08043d;
  
  public static final int ratio_4_3_unselected = 0x7f08043e;
  
  public static final int ratio_9_16_selected = 0x7f08043f;
  
  public static final int ratio_9_16_unselected = 0x7f080440;
  
  public static final int ratio_free = 0x7f080441;
  
  public static final int ratio_free_press = 0x7f080442;
  
  public static final int ratio_select_bg = 0x7f080443;
  
  public static final int ratio_un_select_bg = 0x7f080444;
  
  public static final int rec_func_shape = 0x7f080445;
  
  public static final int rectangle_list_item_none = 0x7f080446;
  
  public static final int rectangle_list_item_selected = 0x7f080447;
  
  public static final int rectangle_list_item_selected_edit = 0x7f080448;
  
  public static final int reduction_selected = 0x7f080449;
  
  public static final int reduction_unselected = 0x7f08044a;
  
  public static final int res_tranparent = 0x7f08044b;
  
  public static final int rotate_left_selected = 0x7f08044c;
  
  public static final int rotate_left_unselected = 0x7f08044d;
  
  public static final int rotate_pop = 0x7f08044e;
  
  public static final int rotate_right_selected = 0x7f08044f;
  
  public static final int rotate_right_unselected = 0x7f080450;
  
  public static final int saturation_selected = 0x7f080451;
  
  public static final int saturation_unselected = 0x7f080452;
  
  public static final int save_btn = 0x7f080453;
  
  public static final int save_dialog_drawable = 0x7f080454;
  
  public static final int save_drawable = 0x7f080455;
  
  public static final int scale_rotate = 0x7f080456;
  
  public static final int scrawl_style_bg = 0x7f080457;
  
  public static final int scrawl_style_layout_bg = 0x7f080458;
  
  public static final int scrollbarline = 0x7f080459;
  
  public static final int seek_bar_thumb = 0x7f08045a;
  
  public static final int seekbar_background = 0x7f08045b;
  
  public static final int seekbar_progress = 0x7f08045c;
  
  public static final int seekbar_selected_background = 0x7f08045d;
  
  public static final int seekbar_thumb = 0x7f08045e;
  
  public static final int seekbar_thumb_round = 0x7f08045f;
  
  public static final int seekbar_twoway_has_srcoll_bg = 0x7f080460;
  
  public static final int seekbar_twoway_not_srcoll_bg = 0x7f080461;
  
  public static final int seekbar_white_color = 0x7f080462;
  
  public static final int seekpart = 0x7f080463;
  
  public static final int seekpoint = 0x7f080464;
  
  public static final int seekthumb = 0x7f080465;
  
  public static final int seektotal = 0x7f080466;
  
  public static final int selected = 0x7f080467;
  
  public static final int selected_border = 0x7f080468;
  
  public static final int selecter_savephoto_backcolor = 0x7f080469;
  
  public static final int selector_beauty_bottom_txt = 0x7f08046a;
  
  public static final int selector_beauty_trim_cancel = 0x7f08046b;
  
  public static final int selector_beauty_trim_confirm = 0x7f08046c;
  
  public static final int selector_beauty_trim_eraser = 0x7f08046d;
  
  public static final int selector_beauty_trim_paint = 0x7f08046e;
  
  public static final int selector_beauty_trim_redo = 0x7f08046f;
  
  public static final int selector_beauty_trim_undo = 0x7f080470;
  
  public static final int selector_cameramakeup_bottom_blush = 0x7f080471;
  
  public static final int selector_cameramakeup_bottom_eye_liner = 0x7f080472;
  
  public static final int selector_cameramakeup_bottom_eye_shadow = 0x7f080473;
  
  public static final int selector_cameramakeup_bottom_eyebrows = 0x7f080474;
  
  public static final int selector_cameramakeup_bottom_eyecolor = 0x7f080475;
  
  public static final int selector_cameramakeup_bottom_eyelashes = 0x7f080476;
  
  public static final int selector_cameramakeup_bottom_line = 0x7f080477;
  
  public static final int selector_cameramakeup_bottom_lipcolor = 0x7f080478;
  
  public static final int selector_cameramakeup_bottom_oilface = 0x7f080479;
  
  public static final int selector_cameramakeup_bottom_them = 0x7f08047a;
  
  public static final int selector_cameramakeup_bottom_txt = 0x7f08047b;
  
  public static final int selector_dialog_hint_confirm_bg = 0x7f08047c;
  
  public static final int selector_dialog_hint_confirm_txt = 0x7f08047d;
  
  public static final int selector_feed_dialogitem = 0x7f08047e;
  
  public static final int selector_makeup_beauty_white_black = 0x7f08047f;
  
  /**
   * One selector entry per makeup feature, in the same feature order as the btn_makeup_bottom_*
   * pairs above. The final entry is spelled whitetooth, which differs from those pairs.
   */
  public static final int selector_makeup_bottom_blush = 0x7f080480;
  
  public static final int selector_makeup_bottom_brow = 0x7f080481;
  
  public static final int selector_makeup_bottom_degloss = 0x7f080482;
  
  public static final int selector_makeup_bottom_earring = 0x7f080483;
  
  public static final int selector_makeup_bottom_eyecontact = 0x7f080484;
  
  public static final int selector_makeup_bottom_eyelash = 0x7f080485;
  
  public static final int selector_makeup_bottom_eyelid = 0x7f080486;
  
  public static final int selector_makeup_bottom_eyeline = 0x7f080487;
  
  public static final int selector_makeup_bottom_eyeshadow = 0x7f080488;
  
  public static final int selector_makeup_bottom_eyewear = 0x7f080489;
  
  public static final int selector_makeup_bottom_faceart = 0x7f08048a;
  
  public static final int selector_makeup_bottom_fair = 0x7f08048b;
  
  public static final int selector_makeup_bottom_foundation = 0x7f08048c;
  
  public static final int selector_makeup_bottom_haircolor = 0x7f08048d;
  
  public static final int selector_makeup_bottom_hairstyle = 0x7f08048e;
  
  public static final int selector_makeup_bottom_hat = 0x7f08048f;
  
  public static final int selector_makeup_bottom_lipstick = 0x7f080490;
  
  public static final int selector_makeup_bottom_necklace = 0x7f080491;
  
  public static final int selector_makeup_bottom_noseshadow = 0x7f080492;
  
  public static final int selector_makeup_bottom_removepouch = 0x7f080493;
  
  public static final int selector_makeup_bottom_stereoface = 0x7f080494;
  
  public static final int selector_makeup_bottom_theme = 0x7f080495;
  
  public static final int selector_makeup_bottom_whitetooth = 0x7f080496;
  
  /**
   * The trim selectors mirror the btn_makeup_trim_* names. mouth_open_close follows mouth at
   * 0x7f08049a because the bare name sorts first.
   */
  public static final int selector_makeup_trim_face = 0x7f080497;
  
  public static final int selector_makeup_trim_lefteye = 0x7f080498;
  
  public static final int selector_makeup_trim_mouth = 0x7f080499;
  
  public static final int selector_makeup_trim_mouth_open_close = 0x7f08049a;
  
  public static final int selector_makeup_trim_righteye = 0x7f08049b;
  
  public static final int selector_noface_dialog_add_face_txt = 0x7f08049c;
  
  public static final int selector_stickeritem_selected = 0x7f08049d;
  
  public static final int selector_wig_store_bottom_txt = 0x7f08049e;
  
  public static final int selector_wig_store_gender_bg = 0x7f08049f;
  
  public static final int set_next = 0x7f0804a0;
  
  public static final int setting_home_line = 0x7f0804a1;
  
  public static final int settings = 0x7f0804a2;
  
  public static final int settings_sel = 0x7f0804a3;
  
  public static final int shadow_alpha_seekbar = 0x7f0804a4;
  
  public static final int shadow_alpha_seekbar_color = 0x7f0804a5;
  
  public static final int shadow_selected = 0x7f0804a6;
  
  public static final int shadow_unselected = 0x7f0804a7;
  
  public static final int shape_red_point = 0x7f0804a8;
  
  public static final int shape_triangle = 0x7f0804a9;
  
  public static final int share_blue_en = 0x7f0804aa;
  
  public static final int share_blue_zh = 0x7f0804ab;
  
  public static final int share_email = 0x7f0804ac;
  
  public static final int share_item_color = 0x7f0804ad;
  
  public static final int share_line = 0x7f0804ae;
  
  public static final int share_more = 0x7f0804af;
  
  public static final int share_more_press = 0x7f0804b0;
  
  public static final int share_save = 0x7f0804b1;
  
  public static final int share_save_press = 0x7f0804b2;
  
  public static final int share_sina = 0x7f0804b3;
  
  public static final int share_twitter = 0x7f0804b4;
  
  public static final int share_wechat = 0x7f0804b5;
  
  public static final int share_wechat_moment = 0x7f0804b6;
  
  public static final int share_wechat_press = 0x7f0804b7;
  
  public static final int share_weibo = 0x7f0804b8;
  
  public static final int share_weibo_press = 0x7f0804b9;
  
  public static final int share_whatsapp = 0x7f0804ba;
  
  public static final int share_zoom_in = 0x7f0804bb;
  
  public static final int shareapp_facebook = 0x7f0804bc;
  
  public static final int shareapp_instagram = 0x7f0804bd;
  
  public static final int shareapp_line = 0x7f0804be;
  
  public static final int shareapp_more = 0x7f0804bf;
  
  public static final int shareapp_save = 0x7f0804c0;
  
  public static final int shareapp_twitter = 0x7f0804c1;
  
  public static final int single_picture_selector_camera = 0x7f0804c2;
  
  public static final int single_picture_selector_camera_press = 0x7f0804c3;
  
  public static final int single_picture_selector_gallery = 0x7f0804c4;
  
  public static final int single_picture_selector_gallery_press = 0x7f0804c5;
  
  public static final int sorry = 0x7f0804c6;
  
  public static final int square_back = 0x7f0804c7;
  
  public static final int square_back_press = 0x7f0804c8;
  
  public static final int square_second_bottom_bar_cancel = 0x7f0804c9;
  
  public static final int square_selected = 0x7f0804ca;
  
  public static final int square_unselected = 0x7f0804cb;
  
  public static final int sticker_anim = 0x7f0804cc;
  
  /**
   * sticker_bottom_bg (0x7f0804cd) and stivker_bottom_bg (0x7f0804d7) are separate fields. Code
   * must use the exact spelling it needs.
   */
  public static final int sticker_bottom_bg = 0x7f0804cd;
  
  public static final int sticker_del = 0x7f0804ce;
  
  public static final int sticker_group_icon_shape = 0x7f0804cf;
  
  public static final int sticker_group_icon_shape_press = 0x7f0804d0;
  
  public static final int sticker_mirror = 0x7f0804d1;
  
  public static final int sticker_new = 0x7f0804d2;
  
  public static final int sticker_select_bg = 0x7f0804d3;
  
  public static final int sticker_zoom = 0x7f0804d4;
  
  public static final int stickers_selected = 0x7f0804d5;
  
  public static final int stickers_unselected = 0x7f0804d6;
  
  public static final int stivker_bottom_bg = 0x7f0804d7;
  
  public static final int switch_btn = 0x7f0804d8;
  
  public static final int tab_btn_color = 0x7f0804d9;
  
  public static final int tag_edit_bg_gradient = 0x7f0804da;
  
  public static final int tc_gb_btn = 0x7f0804db;
  
  public static final int tc_okay_btn = 0x7f0804dc;
  
  public static final int test_custom_background = 0x7f0804dd;
  
  public static final int text_edit_bg = 0x7f0804de;
  
  public static final int text_edit_btn_nor = 0x7f0804df;
  
  public static final int text_edit_btn_pressed = 0x7f0804e0;
  
  public static final int text_edit_normal = 0x7f0804e1;
  
  public static final int text_join = 0x7f0804e2;
  
  public static final int text_seekbar_button = 0x7f0804e3;
  
  public static final int text_tool_bar_shape = 0x7f0804e4;
  
  public static final int textcolorbg = 0x7f0804e5;
  
  public static final int theme = 0x7f0804e6;
  
  public static final int theme_unselecte = 0x7f0804e7;
  
  public static final int thuma_hairstyle_store = 0x7f0804e8;
  
  public static final int thumb = 0x7f0804e9;
  
  public static final int tiaojie = 0x7f0804ea;
  
  public static final int title_bluetooth_en = 0x7f0804eb;
  
  public static final int title_bluetooth_zh = 0x7f0804ec;
  
  public static final int toggle_btn = 0x7f0804ed;
  
  public static final int toggle_btn_checked = 0x7f0804ee;
  
  public static final int toggle_btn_unchecked = 0x7f0804ef;
  
  public static final int tooltip_frame_dark = 0x7f0804f0;
  
  public static final int tooltip_frame_light = 0x7f0804f1;
  
  public static final int top_back = 0x7f0804f2;
  
  public static final int top_cancel = 0x7f0804f3;
  
  public static final int top_cancel_sel = 0x7f0804f4;
  
  public static final int top_close = 0x7f0804f5;
  
  public static final int top_ok = 0x7f0804f6;
  
  public static final int top_ok_sel = 0x7f0804f7;
  
  public static final int track = 0x7f0804f8;
  
  public static final int track_close = 0x7f0804f9;
  
  public static final int track_open = 0x7f0804fa;
  
  public static final int translucent_background = 0x7f0804fb;
  
  public static final int ui_crop_clip_hpoint = 0x7f0804fc;
  
  public static final int ui_crop_clip_point = 0x7f0804fd;
  
  public static final int ui_crop_clip_vpoint = 0x7f0804fe;
  
  public static final int umeng_common_gradient_green = 0x7f0804ff;
  
  public static final int umeng_common_gradient_orange = 0x7f080500;
  
  public static final int umeng_common_gradient_red = 0x7f080501;
  
  public static final int umeng_fb_arrow_right = 0x7f080502;
  
  public static final int umeng_fb_back_normal = 0x7f080503;
  
  public static final int umeng_fb_back_selected = 0x7f080504;
  
  public static final int umeng_fb_back_selector = 0x7f080505;
  
  public static final int umeng_fb_bar_bg = 0x7f080506;
  
  public static final int umeng_fb_btn_bg_selector = 0x7f080507;
  
  public static final int umeng_fb_conversation_bg = 0x7f080508;
  
  public static final int umeng_fb_gradient_green = 0x7f080509;
  
  public static final int umeng_fb_gradient_orange = 0x7f08050a;
  
  public static final int umeng_fb_gray_frame = 0x7f08050b;
  
  public static final int umeng_fb_list_item = 0x7f08050c;
  
  public static final int umeng_fb_list_item_pressed = 0x7f08050d;
  
  public static final int umeng_fb_list_item_selector = 0x7f08050e;
  
  public static final int umeng_fb_logo = 0x7f08050f;
  
  public static final int umeng_fb_point_new = 0x7f080510;
  
  public static final int umeng_fb_point_normal = 0x7f080511;
  
  public static final int umeng_fb_reply_left_bg = 0x7f080512;
  
  public static final int umeng_fb_reply_right_bg = 0x7f080513;
  
  public static final int umeng_fb_see_list_normal = 0x7f080514;
  
  public static final int umeng_fb_see_list_pressed = 0x7f080515;
  
  public static final int umeng_fb_see_list_selector = 0x7f080516;
  
  public static final int umeng_fb_statusbar_icon = 0x7f080517;
  
  public static final int umeng_fb_submit_selector = 0x7f080518;
  
  public static final int umeng_fb_tick_normal = 0x7f080519;
  
  public static final int umeng_fb_tick_selected = 0x7f08051a;
  
  public static final int umeng_fb_tick_selector = 0x7f08051b;
  
  public static final int umeng_fb_top_banner = 0x7f08051c;
  
  public static final int umeng_fb_user_bubble = 0x7f08051d;
  
  public static final int umeng_fb_write_normal = 0x7f08051e;
  
  public static final int umeng_fb_write_pressed = 0x7f08051f;
  
  public static final int umeng_fb_write_selector = 0x7f080520;
  
  public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f080521;
  
  public static final int umeng_update_btn_check_off_holo_light = 0x7f080522;
  
  public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f080523;
  
  public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f080524;
  
  public static final int umeng_update_btn_check_on_holo_light = 0x7f080525;
  
  public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f080526;
  
  public static final int umeng_update_button_cancel_bg_focused = 0x7f080527;
  
  public static final int umeng_update_button_cancel_bg_normal = 0x7f080528;
  
  public static final int umeng_update_button_cancel_bg_selector = 0x7f080529;
  
  public static final int umeng_update_button_cancel_bg_tap = 0x7f08052a;
  
  public static final int umeng_update_button_check_selector = 0x7f08052b;
  
  public static final int umeng_update_button_close_bg_selector = 0x7f08052c;
  
  public static final int umeng_update_button_ok_bg_focused = 0x7f08052d;
  
  public static final int umeng_update_button_ok_bg_normal = 0x7f08052e;
  
  public static final int umeng_update_button_ok_bg_selector = 0x7f08052f;
  
  public static final int umeng_update_button_ok_bg_tap = 0x7f080530;
  
  public static final int umeng_update_close_bg_normal = 0x7f080531;
  
  public static final int umeng_update_close_bg_tap = 0x7f080532;
  
  public static final int umeng_update_dialog_bg = 0x7f080533;
  
  public static final int umeng_update_title_bg = 0x7f080534;
  
  public static final int umeng_update_wifi_disable = 0x7f080535;
  
  /**
   * underline_buttom_offset and underline_top_offset are independent of the online_-prefixed pair
   * earlier, each with its own value.
   */
  public static final int underline_buttom_offset = 0x7f080536;
  
  public static final int underline_top_offset = 0x7f080537;
  
  public static final int unlock = 0x7f080538;
  
  public static final int unselected = 0x7f080539;
  
  public static final int utils_toast_bg = 0x7f08053a;
  
  /**
   * v2_ names precede v_title_ names because '2' (0x32) sorts below '_' (0x5f). v_title_ names in
   * turn precede vip_ and vpi__ names because '_' sorts below 'i' and 'p'.
   */
  public static final int v2_bg = 0x7f08053b;
  
  public static final int v2_bg_pressed = 0x7f08053c;
  
  public static final int v2_card_btn_bg = 0x7f08053d;
  
  public static final int v2_facebook_card_badge = 0x7f08053e;
  
  public static final int v2_toolbox_btn_green = 0x7f08053f;
  
  public static final int v2_toolbox_btn_scroll_normal_bg = 0x7f080540;
  
  public static final int v2_toolbox_scroll_card_btn_bg = 0x7f080541;
  
  public static final int v_title_go = 0x7f080542;
  
  public static final int v_title_like = 0x7f080543;
  
  public static final int v_title_suggest = 0x7f080544;
  
  public static final int vip_buy_gradient_bg = 0x7f080545;
  
  public static final int vip_video_ad_bg = 0x7f080546;
  
  /**
   * vpi__ is written with a double underscore. Its selected forms precede its unselected forms,
   * and within each, focused and pressed forms surround the plain holo entry in character order.
   */
  public static final int vpi__tab_indicator = 0x7f080547;
  
  public static final int vpi__tab_selected_focused_holo = 0x7f080548;
  
  public static final int vpi__tab_selected_holo = 0x7f080549;
  
  public static final int vpi__tab_selected_pressed_holo = 0x7f08054a;
  
  public static final int vpi__tab_unselected_focused_holo = 0x7f08054b;
  
  public static final int vpi__tab_unselected_holo = 0x7f08054c;
  
  public static final int vpi__tab_unselected_pressed_holo = 0x7f08054d;
  
  public static final int white_radius = 0x7f08054e;
  
  public static final int wig_drag_help = 0x7f08054f;
  
  public static final int wig_drag_hint = 0x7f080550;
  
  public static final int xiala = 0x7f080551;
  
  public static final int xml_adjust = 0x7f080552;
  
  public static final int xml_back = 0x7f080553;
  
  public static final int xml_back_ad_style1_bg1 = 0x7f080554;
  
  public static final int xml_back_btn = 0x7f080555;
  
  public static final int xml_bg_1 = 0x7f080556;
  
  public static final int xml_bg_2 = 0x7f080557;
  
  public static final int xml_blurry = 0x7f080558;
  
  public static final int xml_brightness = 0x7f080559;
  
  public static final int xml_btn_stickerbar_added = 0x7f08055a;
  
  public static final int xml_btn_stickerbar_setting_delete = 0x7f08055b;
  
  public static final int xml_camera_bottombar_album = 0x7f08055c;
  
  public static final int xml_camera_bottombar_album_black = 0x7f08055d;
  
  public static final int xml_camera_bottombar_beauty = 0x7f08055e;
  
  public static final int xml_camera_bottombar_beauty_black = 0x7f08055f;
  
  public static final int xml_camera_bottombar_filter = 0x7f080560;
  
  public static final int xml_camera_bottombar_filter_black = 0x7f080561;
  
  public static final int xml_camera_bottombar_makeup = 0x7f080562;
  
  public static final int xml_camera_bottombar_makeup_black = 0x7f080563;
  
  public static final int xml_camera_bottombar_sticker = 0x7f080564;
  
  public static final int xml_camera_bottombar_sticker_black = 0x7f080565;
  
  public static final int xml_camera_mirror = 0x7f080566;
  
  public static final int xml_camera_top_back = 0x7f080567;
  
  public static final int xml_camera_top_back_black = 0x7f080568;
  
  public static final int xml_camera_topbar_more = 0x7f080569;
  
  public static final int xml_camera_topbar_more_black = 0x7f08056a;
  
  public static final int xml_camera_topbar_switch = 0x7f08056b;
  
  public static final int xml_camera_topbar_switch_black = 0x7f08056c;
  
  public static final int xml_clarity = 0x7f08056d;
  
  public static final int xml_color_temperature = 0x7f08056e;
  
  public static final int xml_colour = 0x7f08056f;
  
  public static final int xml_contrast = 0x7f080570;
  
  public static final int xml_crop = 0x7f080571;
  
  public static final int xml_dark_corners = 0x7f080572;
  
  public static final int xml_download_done_btn = 0x7f080573;
  
  public static final int xml_editor = 0x7f080574;
  
  public static final int xml_enter = 0x7f080575;
  
  public static final int xml_feedback = 0x7f080576;
  
  public static final int xml_filter = 0x7f080577;
  
  public static final int xml_filter_ui_like = 0x7f080578;
  
  public static final int xml_flare = 0x7f080579;
  
  public static final int xml_follow = 0x7f08057a;
  
  public static final int xml_gift = 0x7f08057b;
  
  public static final int xml_high_light = 0x7f08057c;
  
  public static final int xml_img_sticker_item_none = 0x7f08057d;
  
  public static final int xml_img_sticker_item_select = 0x7f08057e;
  
  public static final int xml_lockad_native_bg = 0x7f08057f;
  
  public static final int xml_mirror1 = 0x7f080580;
  
  public static final int xml_mirror2 = 0x7f080581;
  
  public static final int xml_mosaic_eraser = 0x7f080582;
  
  public static final int xml_mosaic_redo = 0x7f080583;
  
  public static final int xml_mosaic_undo = 0x7f080584;
  
  public static final int xml_path_width_point = 0x7f080585;
  
  public static final int xml_photoselector_common_back = 0x7f080586;
  
  public static final int xml_photoselector_common_camera = 0x7f080587;
  
  public static final int xml_photoselector_common_deleteitem = 0x7f080588;
  
  public static final int xml_photoselector_common_go = 0x7f080589;
  
  public static final int xml_photoselector_common_remove_all = 0x7f08058a;
  
  public static final int xml_reduction = 0x7f08058b;
  
  public static final int xml_rotate_left = 0x7f08058c;
  
  public static final int xml_rotate_right = 0x7f08058d;
  
  public static final int xml_saturation = 0x7f08058e;
  
  public static final int xml_save_ad_bg1 = 0x7f08058f;
  
  public static final int xml_seekbar = 0x7f080590;
  
  public static final int xml_seekbar_camera_adjust_style = 0x7f080591;
  
  public static final int xml_seekthumb = 0x7f080592;
  
  public static final int xml_settings = 0x7f080593;
  
  public static final int xml_shadow = 0x7f080594;
  
  public static final int xml_square = 0x7f080595;
  
  public static final int xml_square_back = 0x7f080596;
  
  public static final int xml_sticker = 0x7f080597;
  
  public static final int xml_sticker_border_shape = 0x7f080598;
  
  public static final int xml_stickerbar_redpoint = 0x7f080599;
  
  public static final int xml_top_cancel = 0x7f08059a;
  
  public static final int xml_top_ok = 0x7f08059b;
  
  public static final int xml_viewpager_circle = 0x7f08059c;
  
  /**
   * Highest value in the class. 0x7f08059d - 0x7f080008 + 1 = 1430 fields in total, one per
   * declared name, with no value repeated.
   */
  public static final int yes = 0x7f08059d;
  
  /**
   * The private constructor stops any instance from being created. All members are static, so an
   * instance would carry nothing anyway.
   */
  private R$drawable() {}
}
