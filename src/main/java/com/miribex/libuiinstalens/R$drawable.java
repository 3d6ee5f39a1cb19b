/*
 * Holds named int constants for drawable entries, one public static final field per name, in a
 * final class with a private constructor, so nothing here is ever instantiated, computed or
 * changed at run time. Callers read the fields statically and pass the numbers on. Each
 * initializer is a constant expression, so every class that reads a field copies its number into
 * its own compiled code at compile time; a changed value here reaches those classes only when they
 * are recompiled as well. Field names are sorted as strings, and the values rise strictly in that
 * same order, with gaps between some neighbours.
 */
package com.miribex.libuiinstalens;

/**
 * Declared final, so no subclass can add or shadow fields; together with the private constructor
 * at the end, the class acts purely as a namespace, and every field is read as R$drawable followed
 * by the field name.
 */
public final class R$drawable {
    /**
     * Lowest value in the class, 2131230728; every later field is larger, up to 2131232156 in the
     * last field. Of the 1429 numbers from first to last, only 525 are held by fields, so 904
     * numbers in that span belong to no name here. Because each field is a constant variable, it
     * can serve as a case label in a switch or as an annotation argument, which a field set at run
     * time could not.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    /**
     * The suffixes _000 and _015 do not carry over into the values: this field is 2131230733 and
     * the next is 2131230734, one apart. No number in a name can be used to work out or check the
     * value.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    /**
     * Same pattern as the check and radio pairs above: the _00001 and _00012 names sit on
     * neighbouring values 2131230741 and 2131230742, so the digits in the names say nothing about
     * the distance between them.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    /**
     * The long transition names sort after the shorter list_pressed names because comparison runs
     * character by character. The ordering rule is plain string order, not length, which decides
     * where a new name lands and so which value it falls next to.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_star_black_48dp = 2131230791;
    public static final int abc_star_half_black_48dp = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl = 2131230799;
    public static final int abc_text_select_handle_right_mtrl = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    /**
     * After this field the values jump by four: abc_vector_test is 2131230806 and adaptive_icon is
     * 2131230810. No field here holds 2131230807 through 2131230809, so adding one to a value does
     * not reliably give the next name's value.
     */
    public static final int abc_vector_test = 2131230806;
    public static final int adaptive_icon = 2131230810;
    public static final int adaptive_icon_background = 2131230811;
    public static final int adaptive_icon_foreground = 2131230812;
    /**
     * Another gap: adaptive_icon_foreground is 2131230812 and this field is 2131230817, so
     * 2131230813 through 2131230816 match no name here. Code that maps a number back to a name
     * must treat such values as having no match rather than taking the nearest field.
     */
    public static final int album_com_top_back = 2131230817;
    public static final int album_list_divider = 2131230818;
    public static final int avd_hide_password = 2131230820;
    public static final int avd_show_password = 2131230821;
    public static final int back_new_version = 2131230823;
    public static final int back_new_version_new = 2131230824;
    public static final int back_new_version_press = 2131230825;
    public static final int back_new_version_press_new = 2131230826;
    public static final int back_normal = 2131230827;
    public static final int back_pressed = 2131230828;
    public static final int basic_main_color = 2131230833;
    public static final int basic_mian_bg_color = 2131230834;
    public static final int basic_selector_color = 2131230835;
    /**
     * The value jumps by 16 here, from basic_selector_color at 2131230835 to 2131230851, another
     * span held by no field.
     */
    public static final int bg_dialog_hint = 2131230851;
    public static final int bg_loading_anim = 2131230865;
    public static final int bg_pop = 2131230868;
    public static final int blackimg = 2131230881;
    public static final int btn_back_card_recommend = 2131230899;
    public static final int btn_back_new_version = 2131230900;
    public static final int btn_beauty_trim_cancel_pressed = 2131230905;
    public static final int btn_beauty_trim_cancel_unpressed = 2131230906;
    public static final int btn_beauty_trim_confirm_pressed = 2131230907;
    public static final int btn_beauty_trim_confirm_unpressed = 2131230908;
    public static final int btn_beauty_trim_eraser = 2131230909;
    public static final int btn_beauty_trim_eraser_selected = 2131230910;
    public static final int btn_beauty_trim_eraser_unselected = 2131230911;
    public static final int btn_beauty_trim_help = 2131230912;
    /**
     * The five paint fields hold the run 2131230913 to 2131230917, and here the digit happens to
     * equal the value minus 2131230912, for example paint3 is 2131230912 plus 3. That match holds
     * only inside this run; the numbered groups further down break it, so each field should still
     * be named directly.
     */
    public static final int btn_beauty_trim_paint1 = 2131230913;
    public static final int btn_beauty_trim_paint2 = 2131230914;
    public static final int btn_beauty_trim_paint3 = 2131230915;
    public static final int btn_beauty_trim_paint4 = 2131230916;
    public static final int btn_beauty_trim_paint5 = 2131230917;
    public static final int btn_beauty_trim_paint_selected = 2131230918;
    public static final int btn_beauty_trim_redo_enabled = 2131230919;
    public static final int btn_beauty_trim_redo_unenabled = 2131230920;
    public static final int btn_beauty_trim_undo_enabled = 2131230921;
    public static final int btn_beauty_trim_undo_unenabled = 2131230922;
    /**
     * The four checkbox fields take the consecutive values 2131230953 to 2131230956 in string
     * order: checked, checked_to_unchecked, unchecked, unchecked_to_checked. Value order here
     * follows the spelling, not any pairing of states.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230953;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230954;
    public static final int btn_checkbox_unchecked_mtrl = 2131230955;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230956;
    public static final int btn_editphoto = 2131230967;
    public static final int btn_gift_color = 2131230968;
    public static final int btn_label_label = 2131230974;
    public static final int btn_label_love = 2131230975;
    public static final int btn_label_new_year = 2131230976;
    public static final int btn_radio_off_mtrl = 2131231036;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231037;
    public static final int btn_radio_on_mtrl = 2131231038;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231039;
    public static final int btn_single_picture_select_camera = 2131231060;
    public static final int btn_single_picture_select_gallery = 2131231061;
    public static final int button_selector_basic_switch = 2131231066;
    public static final int button_selector_basic_toor = 2131231067;
    public static final int button_selector_ll_back = 2131231068;
    public static final int button_selector_ll_ok = 2131231069;
    /**
     * The value jumps by 137 here, from button_selector_ll_ok at 2131231069 to 2131231206. From
     * this field through confirm_btn_color the 20 names take the 20 consecutive values 2131231206
     * to 2131231225 with no gap.
     */
    public static final int common_full_open_on_phone = 2131231206;
    public static final int common_google_signin_btn_icon_dark = 2131231207;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231208;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231209;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231210;
    public static final int common_google_signin_btn_icon_disabled = 2131231211;
    public static final int common_google_signin_btn_icon_light = 2131231212;
    public static final int common_google_signin_btn_icon_light_focused = 2131231213;
    public static final int common_google_signin_btn_icon_light_normal = 2131231214;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231215;
    public static final int common_google_signin_btn_text_dark = 2131231216;
    public static final int common_google_signin_btn_text_dark_focused = 2131231217;
    public static final int common_google_signin_btn_text_dark_normal = 2131231218;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231219;
    public static final int common_google_signin_btn_text_disabled = 2131231220;
    public static final int common_google_signin_btn_text_light = 2131231221;
    public static final int common_google_signin_btn_text_light_focused = 2131231222;
    public static final int common_google_signin_btn_text_light_normal = 2131231223;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231224;
    public static final int confirm_btn_color = 2131231225;
    /**
     * A gap of ten precedes this field: confirm_btn_color is 2131231225 and custom_tab_indicator
     * is 2131231235. The eight custom_tab_indicator fields that follow are consecutive again, up
     * to 2131231242.
     */
    public static final int custom_tab_indicator = 2131231235;
    public static final int custom_tab_indicator_divider = 2131231236;
    public static final int custom_tab_indicator_selected = 2131231237;
    public static final int custom_tab_indicator_selected_focused = 2131231238;
    public static final int custom_tab_indicator_selected_pressed = 2131231239;
    public static final int custom_tab_indicator_unselected = 2131231240;
    public static final int custom_tab_indicator_unselected_focused = 2131231241;
    public static final int custom_tab_indicator_unselected_pressed = 2131231242;
    public static final int del = 2131231246;
    public static final int design_fab_background = 2131231247;
    public static final int design_ic_visibility = 2131231248;
    public static final int design_ic_visibility_off = 2131231249;
    public static final int design_password_eye = 2131231250;
    public static final int design_snackbar_background = 2131231251;
    public static final int download = 2131231252;
    public static final int edit_ok_btn = 2131231253;
    /**
     * Each emoji field is followed at plus one by its _select partner, for example emoji_one at
     * 2131231261 and emoji_one_select at 2131231262. The number words sort as strings, so by value
     * the order runs five, four, one, six, three, two, not counting order.
     */
    public static final int emoji_five = 2131231257;
    public static final int emoji_five_select = 2131231258;
    public static final int emoji_four = 2131231259;
    public static final int emoji_four_select = 2131231260;
    public static final int emoji_one = 2131231261;
    public static final int emoji_one_select = 2131231262;
    public static final int emoji_six = 2131231263;
    public static final int emoji_six_select = 2131231264;
    public static final int emoji_three = 2131231265;
    public static final int emoji_three_select = 2131231266;
    public static final int emoji_two = 2131231267;
    public static final int emoji_two_select = 2131231268;
    public static final int filter_pop = 2131231288;
    public static final int fivestars = 2131231293;
    public static final int gcm_icon = 2131231307;
    public static final int gcm_icon2 = 2131231308;
    public static final int googleg_disabled_color_18 = 2131231329;
    public static final int googleg_standard_color_18 = 2131231330;
    public static final int heart_rate = 2131231334;
    /**
     * heartbreak_rate comes after heart_rate because the underscore sorts before the letter b; the
     * values 2131231334 and 2131231335 follow that order.
     */
    public static final int heartbreak_rate = 2131231335;
    public static final int ic_action_previous_item = 2131231354;
    public static final int ic_clock_black_24dp = 2131231357;
    public static final int ic_keyboard_black_24dp = 2131231365;
    public static final int ic_launcher = 2131231366;
    public static final int ic_mtrl_checked_circle = 2131231373;
    public static final int ic_mtrl_chip_checked_black = 2131231374;
    public static final int ic_mtrl_chip_checked_circle = 2131231375;
    public static final int ic_mtrl_chip_close_circle = 2131231376;
    public static final int ic_select_dir = 2131231381;
    public static final int ic_select_dir_hide = 2131231382;
    public static final int icon_with_gradient = 2131231402;
    public static final int img_bigimage_light_animation = 2131231405;
    public static final int img_camera = 2131231407;
    public static final int img_confirm_bg = 2131231461;
    public static final int img_filter_like = 2131231476;
    public static final int img_filter_like_selected = 2131231477;
    public static final int img_gradient_change = 2131231488;
    public static final int img_item_override_select = 2131231496;
    public static final int img_item_select = 2131231497;
    /**
     * String order puts the two-digit labels before img_label_2: img_label_19 is 2131231509 and
     * img_label_2 is 2131231510. A plain number does not follow its own name: img_label_2 plus one
     * gives 2131231511, which is img_label_20, not img_label_3 at 2131231513.
     */
    public static final int img_label_10 = 2131231498;
    public static final int img_label_10_2 = 2131231499;
    public static final int img_label_11 = 2131231500;
    public static final int img_label_11_2 = 2131231501;
    public static final int img_label_12 = 2131231502;
    public static final int img_label_14 = 2131231503;
    public static final int img_label_14_2 = 2131231504;
    public static final int img_label_15 = 2131231505;
    public static final int img_label_16 = 2131231506;
    public static final int img_label_17 = 2131231507;
    public static final int img_label_18 = 2131231508;
    public static final int img_label_19 = 2131231509;
    public static final int img_label_2 = 2131231510;
    public static final int img_label_20 = 2131231511;
    public static final int img_label_21 = 2131231512;
    public static final int img_label_3 = 2131231513;
    public static final int img_label_4 = 2131231514;
    public static final int img_label_7 = 2131231515;
    public static final int img_label_8 = 2131231516;
    public static final int img_label_9 = 2131231517;
    /**
     * img_label_9_2 comes right after img_label_9 because a name that is a prefix of another sorts
     * first; the pair holds 2131231517 and 2131231518.
     */
    public static final int img_label_9_2 = 2131231518;
    public static final int img_label_label = 2131231519;
    public static final int img_label_list_top = 2131231520;
    public static final int img_label_love = 2131231521;
    public static final int img_label_new_year = 2131231522;
    public static final int img_label_top_bar_back = 2131231523;
    public static final int img_leftmenu_btn = 2131231526;
    public static final int img_light_animation = 2131231527;
    public static final int img_loading = 2131231528;
    public static final int img_masic_tips = 2131231532;
    /**
     * The fifteen frame-numbered fields from here to anim9 fill 2131231534 to 2131231548 in string
     * order, so anim1 plus one is anim10 at 2131231535, and anim2 sits at 2131231541. To walk
     * these in numeric order, list each field by name; offsets from anim1 give the wrong frames
     * after the first.
     */
    public static final int img_onekeyfairloading_anim1 = 2131231534;
    public static final int img_onekeyfairloading_anim10 = 2131231535;
    public static final int img_onekeyfairloading_anim11 = 2131231536;
    public static final int img_onekeyfairloading_anim12 = 2131231537;
    public static final int img_onekeyfairloading_anim13 = 2131231538;
    public static final int img_onekeyfairloading_anim14 = 2131231539;
    public static final int img_onekeyfairloading_anim15 = 2131231540;
    public static final int img_onekeyfairloading_anim2 = 2131231541;
    public static final int img_onekeyfairloading_anim3 = 2131231542;
    public static final int img_onekeyfairloading_anim4 = 2131231543;
    public static final int img_onekeyfairloading_anim5 = 2131231544;
    public static final int img_onekeyfairloading_anim6 = 2131231545;
    public static final int img_onekeyfairloading_anim7 = 2131231546;
    public static final int img_onekeyfairloading_anim8 = 2131231547;
    /**
     * Highest value of the fifteen-field run, 2131231548, even though its digit is not the
     * largest; anim15 sits at 2131231540.
     */
    public static final int img_onekeyfairloading_anim9 = 2131231548;
    public static final int img_photoselector_common_camera = 2131231549;
    public static final int img_photoselector_common_camera_press = 2131231550;
    public static final int img_photoselector_common_deleteitem = 2131231551;
    public static final int img_photoselector_common_deleteitem_press = 2131231552;
    public static final int img_photoselector_common_go = 2131231553;
    public static final int img_photoselector_common_go_press = 2131231554;
    public static final int img_photoselector_common_remove = 2131231555;
    public static final int img_photoselector_common_remove_press = 2131231556;
    public static final int img_photoselector_common_selected_corner = 2131231557;
    public static final int img_photoselector_common_top_bg = 2131231558;
    public static final int img_picture_sticker = 2131231559;
    public static final int img_picture_sticker_pressed = 2131231560;
    /**
     * A gap of 16 separates img_picture_sticker_pressed at 2131231560 from this field at
     * 2131231576.
     */
    public static final int img_reslockicon = 2131231576;
    public static final int img_right = 2131231577;
    public static final int img_select_sticker = 2131231580;
    public static final int img_sticker_lock = 2131231590;
    public static final int img_stickerbar_morestore = 2131231591;
    public static final int img_stickerstore_adlock = 2131231592;
    public static final int img_stikcerbar_setting = 2131231593;
    public static final int img_text_sticker = 2131231597;
    public static final int img_text_sticker_pressed = 2131231598;
    public static final int img_xlbstickerbar_setting_order = 2131231603;
    public static final int imglike = 2131231604;
    public static final int imgnew = 2131231605;
    public static final int insta_text_text = 2131231614;
    public static final int insta_text_text1 = 2131231615;
    public static final int kiss = 2131231625;
    public static final int label_back = 2131231626;
    public static final int label_back_pressed = 2131231627;
    public static final int label_ok = 2131231628;
    public static final int label_ok_pressed = 2131231629;
    public static final int label_pager_bottom_flag = 2131231630;
    public static final int like = 2131231643;
    public static final int list_item = 2131231648;
    public static final int makeup_seekbar_progress = 2131231652;
    public static final int makeup_seekbar_thumb = 2131231653;
    /**
     * The ten material_ic fields and material_cursor_drawable before them take the run 2131231659
     * to 2131231668 without a gap.
     */
    public static final int material_cursor_drawable = 2131231659;
    public static final int material_ic_calendar_black_24dp = 2131231660;
    public static final int material_ic_clear_black_24dp = 2131231661;
    public static final int material_ic_edit_black_24dp = 2131231662;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231663;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231664;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231665;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231666;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231667;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231668;
    public static final int mirror_pop = 2131231673;
    public static final int mosaic_eraser = 2131231674;
    public static final int mosaic_eraser_select = 2131231675;
    public static final int mosaic_redo = 2131231676;
    public static final int mosaic_redo_select = 2131231677;
    public static final int mosaic_undo = 2131231678;
    public static final int mosaic_undo_select = 2131231679;
    public static final int mtrl_dialog_background = 2131231680;
    public static final int mtrl_dropdown_arrow = 2131231681;
    public static final int mtrl_ic_arrow_drop_down = 2131231682;
    public static final int mtrl_ic_arrow_drop_up = 2131231683;
    public static final int mtrl_ic_cancel = 2131231684;
    public static final int mtrl_ic_error = 2131231685;
    public static final int mtrl_navigation_bar_item_background = 2131231686;
    public static final int mtrl_popupmenu_background = 2131231687;
    public static final int mtrl_popupmenu_background_dark = 2131231688;
    public static final int mtrl_tabs_default_indicator = 2131231689;
    public static final int mutil_picture_selector_mark = 2131231690;
    public static final int navigation_empty_icon = 2131231693;
    /**
     * Despite its name this field holds 2131231699, a positive nonzero value like every other
     * field here. Code that uses 0 to mean no drawable will not treat this field as empty; it is
     * an ordinary entry.
     */
    public static final int none = 2131231699;
    public static final int notification_action_background = 2131231700;
    public static final int notification_bg = 2131231701;
    public static final int notification_bg_low = 2131231702;
    public static final int notification_bg_low_normal = 2131231703;
    public static final int notification_bg_low_pressed = 2131231704;
    public static final int notification_bg_normal = 2131231705;
    public static final int notification_bg_normal_pressed = 2131231706;
    public static final int notification_icon_background = 2131231707;
    public static final int notification_template_icon_bg = 2131231708;
    public static final int notification_template_icon_low_bg = 2131231709;
    public static final int notification_tile_bg = 2131231710;
    public static final int notify_panel_notification_icon_bg = 2131231711;
    /**
     * off is 2131231712 and on is 2131231715; the two values in between belong to no field here,
     * so the pair cannot be toggled by adding or subtracting one.
     */
    public static final int off = 2131231712;
    public static final int on = 2131231715;
    public static final int onkeyfairanim_loading = 2131231716;
    public static final int online_basic_selector_color = 2131231717;
    public static final int online_border_line = 2131231718;
    public static final int online_font_download = 2131231719;
    public static final int online_seekbar_black_color = 2131231720;
    public static final int online_shadow_alpha_seekbar = 2131231721;
    public static final int online_shadow_alpha_seekbar_color = 2131231722;
    public static final int online_text_seekbar_button = 2131231723;
    public static final int online_text_tool_bar_shape = 2131231724;
    public static final int online_underline_buttom_offset = 2131231725;
    public static final int online_underline_top_offset = 2131231726;
    public static final int oval_filterbar_item_select = 2131231729;
    public static final int pager_off = 2131231730;
    public static final int pager_on = 2131231731;
    public static final int photoselector_common_back = 2131231735;
    public static final int photoselector_common_back_press = 2131231736;
    public static final int photoselector_common_line = 2131231737;
    public static final int pic_thumb = 2131231739;
    public static final int point_mosaic_path_1 = 2131231741;
    public static final int point_mosaic_path_2 = 2131231742;
    /**
     * process_dlg_anim sorts before the icon fields because a comes before i, taking 2131231744
     * just below icon_0.
     */
    public static final int process_dlg_anim = 2131231744;
    /**
     * The twelve icon fields hold 2131231745 to 2131231756 in string order: icon_0 plus two gives
     * 2131231747, which is icon_10, and icon_2 is 2131231749. Any code stepping through these by
     * index must pick each field by name.
     */
    public static final int process_dlg_icon_0 = 2131231745;
    public static final int process_dlg_icon_1 = 2131231746;
    public static final int process_dlg_icon_10 = 2131231747;
    public static final int process_dlg_icon_11 = 2131231748;
    public static final int process_dlg_icon_2 = 2131231749;
    public static final int process_dlg_icon_3 = 2131231750;
    public static final int process_dlg_icon_4 = 2131231751;
    public static final int process_dlg_icon_5 = 2131231752;
    public static final int process_dlg_icon_6 = 2131231753;
    public static final int process_dlg_icon_7 = 2131231754;
    public static final int process_dlg_icon_8 = 2131231755;
    public static final int process_dlg_icon_9 = 2131231756;
    public static final int progress_custom_bg = 2131231757;
    public static final int progress_share_style = 2131231759;
    public static final int ps_ic_select_dir = 2131231762;
    public static final int ps_ic_select_dir_hide = 2131231763;
    public static final int psts_background_tab = 2131231764;
    public static final int res_tranparent = 2131231819;
    public static final int rotate_pop = 2131231822;
    public static final int save_drawable = 2131231829;
    public static final int scale_rotate = 2131231830;
    public static final int seekbar_background = 2131231835;
    public static final int seekbar_progress = 2131231836;
    public static final int seekbar_selected_background = 2131231837;
    public static final int seekbar_thumb = 2131231838;
    public static final int seekbar_thumb_round = 2131231839;
    public static final int seekbar_twoway_has_srcoll_bg = 2131231840;
    public static final int seekbar_twoway_not_srcoll_bg = 2131231841;
    public static final int seekbar_white_color = 2131231842;
    /**
     * seekthumb sorts after all the seekbar_ names because b comes before t; its value 2131231845
     * also follows a gap of two after seekbar_white_color at 2131231842.
     */
    public static final int seekthumb = 2131231845;
    public static final int selected_border = 2131231848;
    public static final int selector_beauty_bottom_txt = 2131231850;
    public static final int selector_beauty_trim_cancel = 2131231851;
    public static final int selector_beauty_trim_confirm = 2131231852;
    public static final int selector_beauty_trim_eraser = 2131231853;
    public static final int selector_beauty_trim_paint = 2131231854;
    public static final int selector_beauty_trim_redo = 2131231855;
    public static final int selector_beauty_trim_undo = 2131231856;
    public static final int selector_dialog_hint_confirm_txt = 2131231869;
    public static final int selector_noface_dialog_add_face_txt = 2131231900;
    public static final int shadow_alpha_seekbar = 2131231908;
    public static final int shadow_alpha_seekbar_color = 2131231909;
    public static final int share_item_color = 2131231917;
    public static final int single_picture_selector_camera = 2131231938;
    public static final int single_picture_selector_camera_press = 2131231939;
    public static final int single_picture_selector_gallery = 2131231940;
    public static final int single_picture_selector_gallery_press = 2131231941;
    public static final int sorry = 2131231942;
    public static final int square_back = 2131231943;
    public static final int square_back_press = 2131231944;
    public static final int sticker_del = 2131231950;
    public static final int sticker_group_icon_shape = 2131231951;
    public static final int sticker_group_icon_shape_press = 2131231952;
    public static final int sticker_mirror = 2131231953;
    public static final int sticker_new = 2131231954;
    public static final int sticker_zoom = 2131231956;
    public static final int test_custom_background = 2131231965;
    public static final int text_edit_bg = 2131231966;
    public static final int text_edit_btn_nor = 2131231967;
    public static final int text_edit_btn_pressed = 2131231968;
    public static final int text_edit_normal = 2131231969;
    public static final int text_seekbar_button = 2131231971;
    public static final int text_tool_bar_shape = 2131231972;
    public static final int textcolorbg = 2131231973;
    public static final int tooltip_frame_dark = 2131231984;
    public static final int tooltip_frame_light = 2131231985;
    public static final int top_back = 2131231986;
    public static final int top_cancel = 2131231987;
    public static final int top_cancel_sel = 2131231988;
    public static final int top_ok = 2131231990;
    public static final int top_ok_sel = 2131231991;
    public static final int translucent_background = 2131231995;
    public static final int ui_crop_clip_hpoint = 2131231996;
    public static final int ui_crop_clip_point = 2131231997;
    public static final int ui_crop_clip_vpoint = 2131231998;
    /**
     * The 55 fields from here through the one just before underline_buttom_offset occupy the 55
     * consecutive values 2131231999 to 2131232053 with no gap.
     */
    public static final int umeng_common_gradient_green = 2131231999;
    public static final int umeng_common_gradient_orange = 2131232000;
    public static final int umeng_common_gradient_red = 2131232001;
    public static final int umeng_fb_arrow_right = 2131232002;
    public static final int umeng_fb_back_normal = 2131232003;
    public static final int umeng_fb_back_selected = 2131232004;
    public static final int umeng_fb_back_selector = 2131232005;
    public static final int umeng_fb_bar_bg = 2131232006;
    public static final int umeng_fb_btn_bg_selector = 2131232007;
    public static final int umeng_fb_conversation_bg = 2131232008;
    public static final int umeng_fb_gradient_green = 2131232009;
    public static final int umeng_fb_gradient_orange = 2131232010;
    public static final int umeng_fb_gray_frame = 2131232011;
    public static final int umeng_fb_list_item = 2131232012;
    public static final int umeng_fb_list_item_pressed = 2131232013;
    public static final int umeng_fb_list_item_selector = 2131232014;
    public static final int umeng_fb_logo = 2131232015;
    public static final int umeng_fb_point_new = 2131232016;
    public static final int umeng_fb_point_normal = 2131232017;
    public static final int umeng_fb_reply_left_bg = 2131232018;
    public static final int umeng_fb_reply_right_bg = 2131232019;
    public static final int umeng_fb_see_list_normal = 2131232020;
    public static final int umeng_fb_see_list_pressed = 2131232021;
    public static final int umeng_fb_see_list_selector = 2131232022;
    public static final int umeng_fb_statusbar_icon = 2131232023;
    public static final int umeng_fb_submit_selector = 2131232024;
    public static final int umeng_fb_tick_normal = 2131232025;
    public static final int umeng_fb_tick_selected = 2131232026;
    public static final int umeng_fb_tick_selector = 2131232027;
    public static final int umeng_fb_top_banner = 2131232028;
    public static final int umeng_fb_user_bubble = 2131232029;
    public static final int umeng_fb_write_normal = 2131232030;
    public static final int umeng_fb_write_pressed = 2131232031;
    public static final int umeng_fb_write_selector = 2131232032;
    public static final int umeng_update_btn_check_off_focused_holo_light = 2131232033;
    public static final int umeng_update_btn_check_off_holo_light = 2131232034;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2131232035;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2131232036;
    public static final int umeng_update_btn_check_on_holo_light = 2131232037;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2131232038;
    public static final int umeng_update_button_cancel_bg_focused = 2131232039;
    public static final int umeng_update_button_cancel_bg_normal = 2131232040;
    public static final int umeng_update_button_cancel_bg_selector = 2131232041;
    public static final int umeng_update_button_cancel_bg_tap = 2131232042;
    public static final int umeng_update_button_check_selector = 2131232043;
    public static final int umeng_update_button_close_bg_selector = 2131232044;
    public static final int umeng_update_button_ok_bg_focused = 2131232045;
    public static final int umeng_update_button_ok_bg_normal = 2131232046;
    public static final int umeng_update_button_ok_bg_selector = 2131232047;
    public static final int umeng_update_button_ok_bg_tap = 2131232048;
    public static final int umeng_update_close_bg_normal = 2131232049;
    public static final int umeng_update_close_bg_tap = 2131232050;
    public static final int umeng_update_dialog_bg = 2131232051;
    public static final int umeng_update_title_bg = 2131232052;
    public static final int umeng_update_wifi_disable = 2131232053;
    /**
     * A field name only needs to differ by one character to be a separate constant:
     * underline_buttom_offset and underline_top_offset hold 2131232054 and 2131232055, and the
     * online_ versions of the same names above hold different numbers again.
     */
    public static final int underline_buttom_offset = 2131232054;
    public static final int underline_top_offset = 2131232055;
    public static final int utils_toast_bg = 2131232058;
    /**
     * v2_ names sort before v_ names because the digit 2 comes before the underscore, so these
     * fields take 2131232062 to 2131232065 before v_title_go at 2131232066.
     */
    public static final int v2_facebook_card_badge = 2131232062;
    public static final int v2_toolbox_btn_green = 2131232063;
    public static final int v2_toolbox_btn_scroll_normal_bg = 2131232064;
    public static final int v2_toolbox_scroll_card_btn_bg = 2131232065;
    public static final int v_title_go = 2131232066;
    public static final int v_title_like = 2131232067;
    public static final int v_title_suggest = 2131232068;
    /**
     * The double underscore is part of the name, and vpi__ sorts after v_title because p comes
     * after the underscore; the seven fields take 2131232071 to 2131232077.
     */
    public static final int vpi__tab_indicator = 2131232071;
    public static final int vpi__tab_selected_focused_holo = 2131232072;
    public static final int vpi__tab_selected_holo = 2131232073;
    public static final int vpi__tab_selected_pressed_holo = 2131232074;
    public static final int vpi__tab_unselected_focused_holo = 2131232075;
    public static final int vpi__tab_unselected_holo = 2131232076;
    public static final int vpi__tab_unselected_pressed_holo = 2131232077;
    public static final int white_radius = 2131232078;
    /**
     * A gap of twelve precedes this field: white_radius is 2131232078 and this one 2131232090. The
     * xml_ fields below keep gaps too, such as 2131232091 to 2131232120.
     */
    public static final int xml_btn_stickerbar_added = 2131232090;
    public static final int xml_btn_stickerbar_setting_delete = 2131232091;
    public static final int xml_filter_ui_like = 2131232120;
    public static final int xml_mosaic_eraser = 2131232130;
    public static final int xml_mosaic_redo = 2131232131;
    public static final int xml_mosaic_undo = 2131232132;
    public static final int xml_path_width_point = 2131232133;
    public static final int xml_photoselector_common_back = 2131232134;
    public static final int xml_photoselector_common_camera = 2131232135;
    public static final int xml_photoselector_common_deleteitem = 2131232136;
    public static final int xml_photoselector_common_go = 2131232137;
    public static final int xml_photoselector_common_remove_all = 2131232138;
    public static final int xml_square_back = 2131232150;
    public static final int xml_sticker_border_shape = 2131232152;
    public static final int xml_stickerbar_redpoint = 2131232153;
    public static final int xml_top_cancel = 2131232154;
    public static final int xml_top_ok = 2131232155;
    /**
     * Highest value in the class. Integer.MAX_VALUE is 2147483647, which leaves 16251491 of
     * headroom, so every value here is a positive int. The difference of any two fields is at most
     * 2131232156 minus 2131230728, or 1428, so comparing them by subtraction cannot overflow.
     */
    public static final int xml_viewpager_circle = 2131232156;

    /**
     * Private and empty, so no other class can create an instance; every field is static and read
     * through the class name, and instances would carry no state.
     */
    private R$drawable() {
    }
}
