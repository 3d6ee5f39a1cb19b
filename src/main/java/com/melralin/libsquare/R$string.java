/*
 * Gives each of these string names a fixed int id as a public static final field, with no methods
 * and no state that changes. Callers read a field such as R$string.app_name and use its number as
 * an id; nothing here turns an id into text. Every field is a compile-time constant, so javac
 * copies the value into each class that reads it, and changing a number here has no effect on
 * already-compiled callers until they are rebuilt. Values rise line by line, from 2131820544 on
 * the first field to 2131821281 on the last, but with gaps.
 */
package com.melralin.libsquare;

/**
 * Declared final and holding only constants, the class acts as a namespace: code refers to it by
 * its full name R$string, dollar sign included. Each field is a constant expression, so it can
 * also serve as a case label in a switch.
 */
public final class R$string {
    /**
     * The UM-prefixed names sort first, since upper-case letters have lower character codes than
     * lower-case ones. Their ids run without a gap from 2131820544 for UMAppUpdate to 2131820557
     * for UMUpdateTitle, fourteen values on fourteen lines.
     */
    public static final int UMAppUpdate = 2131820544;
    public static final int UMBreak_Network = 2131820545;
    public static final int UMDialog_InstallAPK = 2131820546;
    public static final int UMGprsCondition = 2131820547;
    public static final int UMIgnore = 2131820548;
    public static final int UMNewVersion = 2131820549;
    public static final int UMNotNow = 2131820550;
    public static final int UMTargetSize = 2131820551;
    public static final int UMToast_IsUpdating = 2131820552;
    public static final int UMUpdateCheck = 2131820553;
    public static final int UMUpdateContent = 2131820554;
    public static final int UMUpdateNow = 2131820555;
    public static final int UMUpdateSize = 2131820556;
    public static final int UMUpdateTitle = 2131820557;
    /**
     * The abc_ block carries straight on from the UM names. abc_action_bar_home_description is
     * 2131820558, one above UMUpdateTitle, and the 27 abc_ fields end at 2131820584 without a
     * skipped value.
     */
    public static final int abc_action_bar_home_description = 2131820558;
    public static final int abc_action_bar_up_description = 2131820559;
    public static final int abc_action_menu_overflow_description = 2131820560;
    public static final int abc_action_mode_done = 2131820561;
    public static final int abc_activity_chooser_view_see_all = 2131820562;
    public static final int abc_activitychooserview_choose_application = 2131820563;
    public static final int abc_capital_off = 2131820564;
    public static final int abc_capital_on = 2131820565;
    public static final int abc_menu_alt_shortcut_label = 2131820566;
    public static final int abc_menu_ctrl_shortcut_label = 2131820567;
    public static final int abc_menu_delete_shortcut_label = 2131820568;
    public static final int abc_menu_enter_shortcut_label = 2131820569;
    public static final int abc_menu_function_shortcut_label = 2131820570;
    public static final int abc_menu_meta_shortcut_label = 2131820571;
    public static final int abc_menu_shift_shortcut_label = 2131820572;
    public static final int abc_menu_space_shortcut_label = 2131820573;
    public static final int abc_menu_sym_shortcut_label = 2131820574;
    public static final int abc_prepend_shortcut_label = 2131820575;
    public static final int abc_search_hint = 2131820576;
    public static final int abc_searchview_description_clear = 2131820577;
    public static final int abc_searchview_description_query = 2131820578;
    public static final int abc_searchview_description_search = 2131820579;
    public static final int abc_searchview_description_submit = 2131820580;
    public static final int abc_searchview_description_voice = 2131820581;
    public static final int abc_shareactionprovider_share_with = 2131820582;
    public static final int abc_shareactionprovider_share_with_application = 2131820583;
    public static final int abc_toolbar_collapse_description = 2131820584;
    /**
     * The run breaks here. abc_toolbar_collapse_description is 2131820584 but alert_dialog_cancel
     * is 2131820603, 19 higher, so an id cannot be found by adding a line offset to another id;
     * read the named field instead.
     */
    public static final int alert_dialog_cancel = 2131820603;
    public static final int alert_dialog_ok = 2131820604;
    public static final int alreadydownload = 2131820605;
    /**
     * app_name at 2131820606 is followed by appbar_scrolling_view_behavior at 2131820608, a step
     * of two, so neighbouring names do not always hold neighbouring values.
     */
    public static final int app_name = 2131820606;
    public static final int appbar_scrolling_view_behavior = 2131820608;
    public static final int back = 2131820609;
    /**
     * The five basic_ ids are consecutive, 2131820610 through 2131820614, and come right after
     * back at 2131820609.
     */
    public static final int basic_align = 2131820610;
    public static final int basic_shadow = 2131820611;
    public static final int basic_space = 2131820612;
    public static final int basic_stroke = 2131820613;
    public static final int basic_underline = 2131820614;
    /**
     * Names that look related need not be close in value. bottom_ratio (2131820633) and
     * bottom_sheet_behavior (2131820634) are adjacent, while bottomsheet_action_expand_halfway
     * jumps to 2131820636.
     */
    public static final int bottom_ratio = 2131820633;
    public static final int bottom_sheet_behavior = 2131820634;
    public static final int bottomsheet_action_expand_halfway = 2131820636;
    /**
     * button_allow, button_deny and button_sure hold 2131820646 to 2131820648. Because they are
     * distinct constants, code that compares a received id with == can tell the three apart.
     */
    public static final int button_allow = 2131820646;
    public static final int button_deny = 2131820647;
    public static final int button_sure = 2131820648;
    /**
     * camera_preview_dialog_back_message, at 2131820687, is 39 above button_sure, the widest jump
     * so far in this file.
     */
    public static final int camera_preview_dialog_back_message = 2131820687;
    /**
     * The character_counter_, chip_text, clear_text_ and click_change_color ids run from
     * 2131820696 to 2131820701 with no gap.
     */
    public static final int character_counter_content_description = 2131820696;
    public static final int character_counter_overflowed_content_description = 2131820697;
    public static final int character_counter_pattern = 2131820698;
    public static final int chip_text = 2131820699;
    public static final int clear_text_end_icon_content_description = 2131820700;
    public static final int click_change_color = 2131820701;
    /**
     * The eighteen common_ names, from common_google_play_services_enable_button at 2131820711 to
     * common_signin_button_text_long at 2131820728, form one unbroken run of consecutive values.
     */
    public static final int common_google_play_services_enable_button = 2131820711;
    public static final int common_google_play_services_enable_text = 2131820712;
    public static final int common_google_play_services_enable_title = 2131820713;
    public static final int common_google_play_services_install_button = 2131820714;
    public static final int common_google_play_services_install_text = 2131820715;
    public static final int common_google_play_services_install_title = 2131820716;
    public static final int common_google_play_services_notification_channel_name = 2131820717;
    public static final int common_google_play_services_notification_ticker = 2131820718;
    public static final int common_google_play_services_unknown_issue = 2131820719;
    public static final int common_google_play_services_unsupported_text = 2131820720;
    public static final int common_google_play_services_update_button = 2131820721;
    public static final int common_google_play_services_update_text = 2131820722;
    public static final int common_google_play_services_update_title = 2131820723;
    public static final int common_google_play_services_updating_text = 2131820724;
    public static final int common_google_play_services_wear_update_text = 2131820725;
    public static final int common_open_on_phone = 2131820726;
    public static final int common_signin_button_text = 2131820727;
    public static final int common_signin_button_text_long = 2131820728;
    /**
     * crop_free (2131820736) and crop_goldenratio (2131820737) are neighbours. crop_origin is the
     * next crop_ name listed, yet it jumps eight higher to 2131820745.
     */
    public static final int crop_free = 2131820736;
    public static final int crop_goldenratio = 2131820737;
    public static final int crop_origin = 2131820745;
    /**
     * cute, at 2131820751, opens a stretch of short names whose ids keep rising, through the
     * dialog_back_ fields at 2131820756 to 2131820759.
     */
    public static final int cute = 2131820751;
    public static final int dialog_back_message = 2131820756;
    public static final int dialog_back_no = 2131820757;
    public static final int dialog_back_title = 2131820758;
    public static final int dialog_back_yes = 2131820759;
    /**
     * dialog_preparing, at 2131820778, is 19 above dialog_back_yes, so the dialog_ names do not
     * share one run of ids.
     */
    public static final int dialog_preparing = 2131820778;
    /**
     * dialogexitask, dialogno and dialogyes (2131820784 to 2131820786) are separate fields from no
     * and yes further down. Their values differ, so a check against R$string.yes (2131821281) does
     * not match dialogyes.
     */
    public static final int dialogexitask = 2131820784;
    public static final int dialogno = 2131820785;
    public static final int dialogyes = 2131820786;
    public static final int dlg_processing = 2131820787;
    public static final int download_failure = 2131820789;
    public static final int emoji = 2131820793;
    public static final int error_icon_content_description = 2131820795;
    public static final int exposed_dropdown_menu_content_description = 2131820798;
    public static final int fab_transformation_scrim_behavior = 2131820799;
    public static final int fab_transformation_sheet_behavior = 2131820800;
    public static final int facebook_Sponsored = 2131820801;
    /**
     * The three fcm_ ids are consecutive, 2131820803 to 2131820805.
     * fcm_fallback_notification_channel_label falls between the other two because the digit 2
     * sorts before f and f before n.
     */
    public static final int fcm_2_args = 2131820803;
    public static final int fcm_fallback_notification_channel_label = 2131820804;
    public static final int fcm_no_args = 2131820805;
    public static final int heart = 2131820844;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820846;
    public static final int icon_content_description = 2131820861;
    public static final int icon_desc = 2131820862;
    public static final int image_desc = 2131820863;
    public static final int item_view_role_description = 2131820867;
    /**
     * lens_blur_fragment_shader and lens_blur_vertex_shader are plain int ids like every other
     * field here. The class holds only the numbers 2131820870 and 2131820871, not the text they
     * refer to.
     */
    public static final int lens_blur_fragment_shader = 2131820870;
    public static final int lens_blur_vertex_shader = 2131820871;
    /**
     * The lib_ trio runs from 2131820875 to 2131820877. It is kept apart from back (2131820609)
     * and top_label_bar_back (2131821214), so each back-named field is a distinct id.
     */
    public static final int lib_album = 2131820875;
    public static final int lib_back = 2131820876;
    public static final int lib_confirm = 2131820877;
    /**
     * The twenty material_ ids run without gaps from 2131820944 to 2131820963.
     * max_selected_sticker_cnt and max_sticker_toast then take the next two values.
     */
    public static final int material_clock_display_divider = 2131820944;
    public static final int material_clock_toggle_content_description = 2131820945;
    public static final int material_hour_selection = 2131820946;
    public static final int material_hour_suffix = 2131820947;
    public static final int material_minute_selection = 2131820948;
    public static final int material_minute_suffix = 2131820949;
    public static final int material_motion_easing_accelerated = 2131820950;
    public static final int material_motion_easing_decelerated = 2131820951;
    public static final int material_motion_easing_emphasized = 2131820952;
    public static final int material_motion_easing_linear = 2131820953;
    public static final int material_motion_easing_standard = 2131820954;
    public static final int material_slider_range_end = 2131820955;
    public static final int material_slider_range_start = 2131820956;
    public static final int material_timepicker_am = 2131820957;
    public static final int material_timepicker_clock_mode_description = 2131820958;
    public static final int material_timepicker_hour = 2131820959;
    public static final int material_timepicker_minute = 2131820960;
    public static final int material_timepicker_pm = 2131820961;
    public static final int material_timepicker_select_time = 2131820962;
    public static final int material_timepicker_text_input_mode_description = 2131820963;
    public static final int max_selected_sticker_cnt = 2131820964;
    public static final int max_sticker_toast = 2131820965;
    public static final int menu_settings = 2131820966;
    /**
     * The 35 mtrl_ ids, 2131820980 to 2131821014, form an unbroken run longer than any above it.
     * They begin 14 above menu_settings, which is 2131820966.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820980;
    public static final int mtrl_chip_close_icon_content_description = 2131820981;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820982;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820983;
    public static final int mtrl_picker_a11y_next_month = 2131820984;
    public static final int mtrl_picker_a11y_prev_month = 2131820985;
    public static final int mtrl_picker_announce_current_selection = 2131820986;
    public static final int mtrl_picker_cancel = 2131820987;
    public static final int mtrl_picker_confirm = 2131820988;
    public static final int mtrl_picker_date_header_selected = 2131820989;
    public static final int mtrl_picker_date_header_title = 2131820990;
    public static final int mtrl_picker_date_header_unselected = 2131820991;
    public static final int mtrl_picker_day_of_week_column_header = 2131820992;
    public static final int mtrl_picker_invalid_format = 2131820993;
    public static final int mtrl_picker_invalid_format_example = 2131820994;
    public static final int mtrl_picker_invalid_format_use = 2131820995;
    public static final int mtrl_picker_invalid_range = 2131820996;
    public static final int mtrl_picker_navigate_to_year_description = 2131820997;
    public static final int mtrl_picker_out_of_range = 2131820998;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820999;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821000;
    public static final int mtrl_picker_range_header_selected = 2131821001;
    public static final int mtrl_picker_range_header_title = 2131821002;
    public static final int mtrl_picker_range_header_unselected = 2131821003;
    public static final int mtrl_picker_save = 2131821004;
    public static final int mtrl_picker_text_input_date_hint = 2131821005;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821006;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821007;
    public static final int mtrl_picker_text_input_day_abbr = 2131821008;
    public static final int mtrl_picker_text_input_month_abbr = 2131821009;
    public static final int mtrl_picker_text_input_year_abbr = 2131821010;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821011;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821012;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821013;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821014;
    /**
     * no is 2131821025, and yes is 2131821281, the last and highest value in the file. The two are
     * unrelated numbers, so code must not assume yes equals no plus one or any other fixed offset.
     */
    public static final int no = 2131821025;
    /**
     * no_gallery, no_image, no_network and no_sd_card take 2131821027, 2131821028, 2131821030 and
     * 2131821031, skipping one value after no_image.
     */
    public static final int no_gallery = 2131821027;
    public static final int no_image = 2131821028;
    public static final int no_network = 2131821030;
    public static final int no_sd_card = 2131821031;
    /**
     * The password_ and path_password_ names hold five consecutive ids, 2131821038 to 2131821042.
     */
    public static final int password_toggle_content_description = 2131821038;
    public static final int path_password_eye = 2131821039;
    public static final int path_password_eye_mask_strike_through = 2131821040;
    public static final int path_password_eye_mask_visible = 2131821041;
    public static final int path_password_strike_through = 2131821042;
    /**
     * permission__never_askagain, with its double underscore, sorts before permission_denied
     * because an underscore has a lower character code than any lower-case letter. The three
     * permission ids are 2131821043 to 2131821045.
     */
    public static final int permission__never_askagain = 2131821043;
    public static final int permission_denied = 2131821044;
    public static final int permission_rationale = 2131821045;
    public static final int photo_selected = 2131821046;
    /**
     * The five photoselector_common_ ids, 2131821048 to 2131821052, follow photo_selected at
     * 2131821046 with one value skipped between them.
     */
    public static final int photoselector_common_photo_atleast = 2131821048;
    public static final int photoselector_common_photo_deleteall = 2131821049;
    public static final int photoselector_common_photo_max_number = 2131821050;
    public static final int photoselector_common_photo_selected_number = 2131821051;
    public static final int photoselector_common_select_photos = 2131821052;
    public static final int pic_not_exist = 2131821053;
    public static final int prompt_max_photo_count = 2131821063;
    public static final int quit_string = 2131821071;
    /**
     * The rate_ fields are not contiguous. rate_5stars through rate_5stars_right hold 2131821073
     * to 2131821076, rate_like is 2131821078, and rate_suggest restarts at 2131821082.
     */
    public static final int rate_5stars = 2131821073;
    public static final int rate_5stars_2 = 2131821074;
    public static final int rate_5stars_left = 2131821075;
    public static final int rate_5stars_right = 2131821076;
    public static final int rate_like = 2131821078;
    public static final int rate_suggest = 2131821082;
    public static final int rate_suggest_left = 2131821083;
    public static final int rate_suggest_right = 2131821084;
    /**
     * The nine recommend_ ids are consecutive, from 2131821091 for recommend_back to 2131821099
     * for recommend_title.
     */
    public static final int recommend_back = 2131821091;
    public static final int recommend_blendpic = 2131821092;
    public static final int recommend_instabox = 2131821093;
    public static final int recommend_install = 2131821094;
    public static final int recommend_instasquare = 2131821095;
    public static final int recommend_lidow = 2131821096;
    public static final int recommend_open = 2131821097;
    public static final int recommend_photomirror = 2131821098;
    public static final int recommend_title = 2131821099;
    /**
     * save_share (2131821112) sorts before saved (2131821114) because an underscore comes before
     * the letter d, and the ids follow that order.
     */
    public static final int save_share = 2131821112;
    public static final int saved = 2131821114;
    public static final int search_menu_title = 2131821115;
    public static final int select_pic_doc = 2131821116;
    /**
     * From square at 2131821140 to stickers at 2131821178 there are 39 fields and 39 consecutive
     * values, the longest gap-free run in the file. square__back_canel keeps its double
     * underscore, so it sorts directly after square.
     */
    public static final int square = 2131821140;
    public static final int square__back_canel = 2131821141;
    public static final int square_adjust = 2131821142;
    public static final int square_back_message = 2131821143;
    public static final int square_back_title = 2131821144;
    public static final int square_back_yes = 2131821145;
    public static final int square_background = 2131821146;
    public static final int square_blur = 2131821147;
    public static final int square_borde = 2131821148;
    public static final int square_crop = 2131821149;
    public static final int square_editor = 2131821150;
    public static final int square_editor_fill = 2131821151;
    public static final int square_editor_horizontal = 2131821152;
    public static final int square_editor_inside = 2131821153;
    public static final int square_editor_left = 2131821154;
    public static final int square_editor_right = 2131821155;
    public static final int square_editor_vertical = 2131821156;
    public static final int square_filter = 2131821157;
    public static final int square_flare = 2131821158;
    public static final int square_frame = 2131821159;
    public static final int square_glitch = 2131821160;
    public static final int square_scrawl = 2131821161;
    public static final int square_shape = 2131821162;
    public static final int square_sticker = 2131821163;
    public static final int square_text = 2131821164;
    public static final int star = 2131821165;
    public static final int status_bar_notification_info_overflow = 2131821166;
    public static final int sticker_top_label_text = 2131821167;
    public static final int stickerbar_onlinestore_title = 2131821168;
    public static final int stickerbar_setting_delete = 2131821169;
    public static final int stickerbar_setting_done = 2131821170;
    public static final int stickerbar_setting_title = 2131821171;
    /**
     * The stickerbar_store_ ids run from 2131821172 to 2131821177. stickerbar_store_zip_content_m
     * is one above stickerbar_store_zip_content because the longer name sorts after the shorter
     * one.
     */
    public static final int stickerbar_store_download = 2131821172;
    public static final int stickerbar_store_downloaded = 2131821173;
    public static final int stickerbar_store_downloadget = 2131821174;
    public static final int stickerbar_store_service_life = 2131821175;
    public static final int stickerbar_store_zip_content = 2131821176;
    public static final int stickerbar_store_zip_content_m = 2131821177;
    public static final int stickers = 2131821178;
    /**
     * tag_app_from is 2131821185 and tag_made_with is 2131821189, four apart. take_pic_fail
     * follows at 2131821190 because g sorts before k.
     */
    public static final int tag_app_from = 2131821185;
    public static final int tag_made_with = 2131821189;
    public static final int take_pic_fail = 2131821190;
    /**
     * tips, at 2131821205, is 15 above take_pic_fail, and top_label_bar_back, at 2131821214, is
     * nine above tips.
     */
    public static final int tips = 2131821205;
    public static final int top_label_bar_back = 2131821214;
    public static final int txt_choose_photo_hint = 2131821220;
    /**
     * The four txt_onlinestore_bottombar_ ids are 2131821222 to 2131821225. txt_select_model_face
     * then skips one value to 2131821227.
     */
    public static final int txt_onlinestore_bottombar_bg = 2131821222;
    public static final int txt_onlinestore_bottombar_effect = 2131821223;
    public static final int txt_onlinestore_bottombar_graffiti = 2131821224;
    public static final int txt_onlinestore_bottombar_sticker = 2131821225;
    public static final int txt_select_model_face = 2131821227;
    public static final int txt_select_photo = 2131821228;
    /**
     * From txt_select_model_face at 2131821227 through umeng_fb_title at 2131821257, the values
     * run without a gap, covering the umeng_common_ and umeng_fb_ names in character order.
     */
    public static final int umeng_common_action_cancel = 2131821229;
    public static final int umeng_common_action_continue = 2131821230;
    public static final int umeng_common_action_info_exist = 2131821231;
    public static final int umeng_common_action_pause = 2131821232;
    public static final int umeng_common_download_failed = 2131821233;
    public static final int umeng_common_download_finish = 2131821234;
    public static final int umeng_common_download_notification_prefix = 2131821235;
    public static final int umeng_common_icon = 2131821236;
    public static final int umeng_common_info_interrupt = 2131821237;
    public static final int umeng_common_network_break_alert = 2131821238;
    public static final int umeng_common_patch_finish = 2131821239;
    public static final int umeng_common_pause_notification_prefix = 2131821240;
    public static final int umeng_common_silent_download_finish = 2131821241;
    public static final int umeng_common_start_download_notification = 2131821242;
    public static final int umeng_common_start_patch_notification = 2131821243;
    public static final int umeng_fb_back = 2131821244;
    public static final int umeng_fb_contact_info = 2131821245;
    public static final int umeng_fb_contact_info_hint = 2131821246;
    public static final int umeng_fb_contact_title = 2131821247;
    public static final int umeng_fb_contact_update_at = 2131821248;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131821249;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131821250;
    public static final int umeng_fb_notification_ticker_text = 2131821251;
    public static final int umeng_fb_powered_by = 2131821252;
    public static final int umeng_fb_reply_content_default = 2131821253;
    public static final int umeng_fb_reply_content_hint = 2131821254;
    public static final int umeng_fb_reply_date_default = 2131821255;
    public static final int umeng_fb_send = 2131821256;
    public static final int umeng_fb_title = 2131821257;
    /**
     * The warning_ ids start at 2131821264 and run to 2131821277 with one hole:
     * warning_failed_save is 2131821267 and warning_failed_wallpaper is 2131821269.
     */
    public static final int warning_failed_connectnet = 2131821264;
    public static final int warning_failed_connectnet_new = 2131821265;
    public static final int warning_failed_download = 2131821266;
    public static final int warning_failed_save = 2131821267;
    public static final int warning_failed_wallpaper = 2131821269;
    public static final int warning_no_camera = 2131821270;
    public static final int warning_no_gallery = 2131821271;
    public static final int warning_no_image = 2131821272;
    public static final int warning_no_installed = 2131821273;
    public static final int warning_no_memory = 2131821274;
    public static final int warning_no_sd = 2131821275;
    public static final int warning_no_sdmemory = 2131821276;
    public static final int warning_weichat_no_installed = 2131821277;
    /**
     * The top value, 2131821281, is about 15.7 million below Integer.MAX_VALUE (2147483647), so
     * every id here fits a signed int and is positive.
     */
    public static final int yes = 2131821281;

    /**
     * The private constructor stops code outside this class from creating an instance. Every field
     * is static, so an instance would hold nothing anyway.
     */
    private R$string() {
    }
}
