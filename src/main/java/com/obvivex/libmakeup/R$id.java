/*
 * Supplies a fixed table of named int constants and nothing else: no method runs and no field
 * changes after loading, so callers just read R$id.name. Each field is a static final int with a
 * literal initializer, which makes it a compile-time constant under Java rules. javac therefore
 * copies the number into every class that reads it, so a changed value reaches those classes only
 * once they are recompiled, and such reads do not trigger initialization of this class. Fields are
 * listed in the character-code order of their names, and the numbers increase down the list.
 */
package com.obvivex.libmakeup;

/**
 * Holds one int per view id name. The class is final and its only constructor is private, so it is
 * never subclassed or instantiated and only groups these fields. The dollar sign is part of this
 * top-level class's own name, so other code refers to it as com.obvivex.libmakeup.R$id.
 */
public final class R$id {
   /**
    * As a constant expression, ALT and every field below can serve as a case label in a switch
    * over an id. The value 2131296256, like every literal in this class, begins with 21312 and so
    * stays below Integer.MAX_VALUE (2147483647). None is zero or negative, so a test such as id >
    * 0 rejects none of them. The eighteen upper-case names through TOP_START take the consecutive
    * run 2131296256 to 2131296273.
    */
   public static final int ALT = 2131296256;
   public static final int BOTTOM_END = 2131296257;
   public static final int BOTTOM_START = 2131296258;
   public static final int CTRL = 2131296259;
   /**
    * ChangeStyleImage sorts after CTRL, although a case-blind order would put it first, because
    * names compare by character code: at the second letter 'T' (84) is below 'h' (104). For the
    * same reason every capital-initial name precedes accelerate, whose 'a' (97) exceeds every
    * capital letter.
    */
   public static final int ChangeStyleImage = 2131296260;
   public static final int CollageLayout = 2131296261;
   public static final int FUNCTION = 2131296262;
   /**
    * FrameLayout1 (2131296263) follows FUNCTION (2131296262) since 'U' (85) is below 'r' (114).
    * FrameLayout1_share is FrameLayout1 plus one, because a name sorts before any longer name it
    * is a prefix of, and no other field falls between these two.
    */
   public static final int FrameLayout1 = 2131296263;
   public static final int FrameLayout1_share = 2131296264;
   public static final int META = 2131296265;
   public static final int NO_DEBUG = 2131296266;
   public static final int SHIFT = 2131296267;
   public static final int SHOW_ALL = 2131296268;
   public static final int SHOW_PATH = 2131296269;
   public static final int SHOW_PROGRESS = 2131296270;
   public static final int SYM = 2131296271;
   public static final int TOP_END = 2131296272;
   public static final int TOP_START = 2131296273;
   public static final int accelerate = 2131296274;
   /**
    * The accessibility_custom_action suffixes do not map to offsets, because names compare
    * character by character and _10 through _19 therefore sit between _1 and _2. Tracing the
    * values: _0 is 2131296276, _1 is 2131296277, _10 is 2131296278 and _2 is 2131296288. Computing
    * _0 + 2 would therefore give the id of _10, not _2. Code that picks one of these by number
    * must list the fields explicitly.
    */
   public static final int accessibility_action_clickable_span = 2131296275;
   public static final int accessibility_custom_action_0 = 2131296276;
   public static final int accessibility_custom_action_1 = 2131296277;
   public static final int accessibility_custom_action_10 = 2131296278;
   public static final int accessibility_custom_action_11 = 2131296279;
   public static final int accessibility_custom_action_12 = 2131296280;
   public static final int accessibility_custom_action_13 = 2131296281;
   public static final int accessibility_custom_action_14 = 2131296282;
   public static final int accessibility_custom_action_15 = 2131296283;
   public static final int accessibility_custom_action_16 = 2131296284;
   public static final int accessibility_custom_action_17 = 2131296285;
   public static final int accessibility_custom_action_18 = 2131296286;
   public static final int accessibility_custom_action_19 = 2131296287;
   public static final int accessibility_custom_action_2 = 2131296288;
   public static final int accessibility_custom_action_20 = 2131296289;
   public static final int accessibility_custom_action_21 = 2131296290;
   public static final int accessibility_custom_action_22 = 2131296291;
   public static final int accessibility_custom_action_23 = 2131296292;
   public static final int accessibility_custom_action_24 = 2131296293;
   public static final int accessibility_custom_action_25 = 2131296294;
   public static final int accessibility_custom_action_26 = 2131296295;
   public static final int accessibility_custom_action_27 = 2131296296;
   public static final int accessibility_custom_action_28 = 2131296297;
   public static final int accessibility_custom_action_29 = 2131296298;
   public static final int accessibility_custom_action_3 = 2131296299;
   public static final int accessibility_custom_action_30 = 2131296300;
   public static final int accessibility_custom_action_31 = 2131296301;
   /**
    * After _31 (2131296301), the single-digit suffixes _4 to _9 resume at 2131296302 and end at
    * 2131296307. The thirty-two names 0 to 31 thus fill the thirty-two values 2131296276 to
    * 2131296307 without a gap, just not in numeric-suffix order.
    */
   public static final int accessibility_custom_action_4 = 2131296302;
   public static final int accessibility_custom_action_5 = 2131296303;
   public static final int accessibility_custom_action_6 = 2131296304;
   public static final int accessibility_custom_action_7 = 2131296305;
   public static final int accessibility_custom_action_8 = 2131296306;
   public static final int accessibility_custom_action_9 = 2131296307;
   /**
    * actionDown, actionDownUp and actionUp (2131296308 to 2131296310) precede every action_ name
    * because a capital letter's code is below '_' (95). actionDown precedes actionDownUp as its
    * prefix.
    */
   public static final int actionDown = 2131296308;
   public static final int actionDownUp = 2131296309;
   public static final int actionUp = 2131296310;
   public static final int action_bar = 2131296311;
   public static final int action_bar_activity_content = 2131296312;
   public static final int action_bar_container = 2131296313;
   public static final int action_bar_root = 2131296314;
   public static final int action_bar_spinner = 2131296315;
   public static final int action_bar_subtitle = 2131296316;
   public static final int action_bar_title = 2131296317;
   public static final int action_container = 2131296318;
   public static final int action_context_bar = 2131296319;
   public static final int action_divider = 2131296320;
   public static final int action_image = 2131296321;
   public static final int action_menu_divider = 2131296322;
   public static final int action_menu_presenter = 2131296323;
   public static final int action_mode_bar = 2131296324;
   public static final int action_mode_bar_stub = 2131296325;
   public static final int action_mode_close_button = 2131296326;
   /**
    * action_text is 2131296328, two above action_mode_close_button's 2131296326, so neighbouring
    * fields are not always one apart and no field here holds 2131296327. An id must therefore
    * never be derived by adding a step to a neighbour's value.
    */
   public static final int action_text = 2131296328;
   public static final int actions = 2131296329;
   public static final int activity_chooser_view_content = 2131296330;
   /**
    * adUnit (2131296332) sorts before add (2131296336) since 'U' (85) is below 'd' (100). The step
    * of four between them is another gap in the sequence.
    */
   public static final int adUnit = 2131296332;
   public static final int add = 2131296336;
   public static final int adjust_height = 2131296337;
   public static final int adjust_width = 2131296338;
   public static final int album_back = 2131296340;
   public static final int alertTitle = 2131296341;
   public static final int aligned = 2131296342;
   public static final int allStates = 2131296344;
   public static final int always = 2131296345;
   public static final int animateToEnd = 2131296346;
   public static final int animateToStart = 2131296347;
   public static final int antiClockwise = 2131296348;
   public static final int anticipate = 2131296349;
   public static final int appName = 2131296350;
   public static final int arc = 2131296351;
   public static final int asConfigured = 2131296352;
   public static final int async = 2131296353;
   public static final int auto = 2131296354;
   public static final int autoComplete = 2131296355;
   public static final int autoCompleteToEnd = 2131296356;
   public static final int autoCompleteToStart = 2131296357;
   /**
    * backImg (2131296358) precedes back_cancel (2131296360) because at the fifth character 'I'
    * (73) is below '_' (95). back_cancel, back_confirm and back_container then run consecutively
    * to 2131296362.
    */
   public static final int backImg = 2131296358;
   public static final int back_cancel = 2131296360;
   public static final int back_confirm = 2131296361;
   public static final int back_container = 2131296362;
   public static final int barrier = 2131296363;
   public static final int baseline = 2131296364;
   public static final int basic_bottom_line = 2131296365;
   public static final int basic_color = 2131296366;
   public static final int basic_color_layout = 2131296367;
   public static final int basic_shadow = 2131296368;
   public static final int basic_shadow_layout = 2131296369;
   public static final int basic_stoke = 2131296370;
   public static final int basic_stoke_layout = 2131296371;
   public static final int basic_top_line = 2131296372;
   public static final int beauty_img_view = 2131296373;
   public static final int beauty_view_group = 2131296375;
   public static final int beauty_view_group_root = 2131296376;
   public static final int beginning = 2131296380;
   public static final int bestChoice = 2131296381;
   public static final int bg_function_area = 2131296388;
   public static final int bg_layout = 2131296389;
   public static final int bg_list = 2131296390;
   public static final int bg_seekbar_layout = 2131296391;
   public static final int big_ad = 2131296392;
   public static final int blocking = 2131296393;
   /**
    * bottom (2131296395) precedes bottomImageLayout (2131296397) as its prefix, and
    * bottomImageLayout precedes bottom_basic (2131296399) because 'I' (73) is below '_'. Each step
    * here is two, not one.
    */
   public static final int bottom = 2131296395;
   public static final int bottomImageLayout = 2131296397;
   public static final int bottom_basic = 2131296399;
   public static final int bottom_bg_image = 2131296400;
   public static final int bottom_bubble = 2131296401;
   public static final int bottom_emoji = 2131296402;
   public static final int bottom_finish = 2131296403;
   public static final int bottom_gender_switch_view = 2131296404;
   public static final int bottom_key = 2131296405;
   public static final int bottom_makeup_items_container = 2131296407;
   public static final int bottom_makeup_scroll_view = 2131296408;
   public static final int bottom_makeup_view_container = 2131296409;
   public static final int bottom_scroll_view = 2131296410;
   public static final int bottom_seekbar = 2131296411;
   public static final int bottom_seekbar_txt = 2131296412;
   public static final int bottom_touch_root = 2131296417;
   public static final int bottom_trim_view_container = 2131296418;
   public static final int bottom_typeface = 2131296419;
   public static final int bounce = 2131296420;
   /**
    * Three sort keys act in a row here. btRight (2131296428) comes before bt_sel_buttons
    * (2131296431) because 'R' (82) is below '_', and bt_sel_buttons comes before btn_alpha
    * (2131296434) because '_' (95) is below 'n' (110).
    */
   public static final int btBack = 2131296424;
   public static final int btCamera = 2131296425;
   public static final int btNext = 2131296426;
   public static final int btOK = 2131296427;
   public static final int btRight = 2131296428;
   public static final int bt_sel_buttons = 2131296431;
   /**
    * The btn_ names span 2131296434 to 2131296540 with frequent gaps; for example, btn_back is
    * 2131296435 and btn_blush is 2131296438. No btn_ id can be reached from another by arithmetic.
    */
   public static final int btn_alpha = 2131296434;
   public static final int btn_back = 2131296435;
   public static final int btn_blush = 2131296438;
   public static final int btn_boy = 2131296439;
   public static final int btn_brow = 2131296440;
   public static final int btn_cancel = 2131296443;
   public static final int btn_change_test = 2131296444;
   public static final int btn_change_theme = 2131296445;
   public static final int btn_change_wig = 2131296446;
   public static final int btn_close_dialog = 2131296447;
   public static final int btn_confirm = 2131296448;
   public static final int btn_contrast = 2131296449;
   public static final int btn_crop = 2131296450;
   public static final int btn_degloss = 2131296452;
   public static final int btn_earring = 2131296457;
   public static final int btn_eraser = 2131296459;
   public static final int btn_eyecontact = 2131296460;
   public static final int btn_eyelash = 2131296461;
   public static final int btn_eyelid = 2131296462;
   public static final int btn_eyeline = 2131296463;
   public static final int btn_eyeshadow = 2131296464;
   public static final int btn_eyewear = 2131296465;
   public static final int btn_faceart = 2131296466;
   /**
    * btn_flip, btn_flip_h and btn_flip_v are 2131296469 to 2131296471: the bare name sorts first
    * as the prefix, then 'h' before 'v'.
    */
   public static final int btn_flip = 2131296469;
   public static final int btn_flip_h = 2131296470;
   public static final int btn_flip_v = 2131296471;
   public static final int btn_girl = 2131296473;
   public static final int btn_hair_color = 2131296475;
   public static final int btn_hat = 2131296476;
   public static final int btn_help = 2131296477;
   public static final int btn_label_label = 2131296481;
   public static final int btn_label_love = 2131296482;
   public static final int btn_label_new_year = 2131296483;
   public static final int btn_later = 2131296484;
   public static final int btn_necklace = 2131296487;
   public static final int btn_no_net_confirm = 2131296492;
   public static final int btn_noseshadow = 2131296493;
   public static final int btn_one_key_fair = 2131296494;
   public static final int btn_purchase_restore = 2131296496;
   public static final int btn_redo = 2131296497;
   public static final int btn_refresh = 2131296498;
   public static final int btn_removepouch = 2131296499;
   public static final int btn_reset = 2131296500;
   public static final int btn_rotate = 2131296504;
   /**
    * btn_rotate_left (2131296505) and btn_rotate_right (2131296506) follow btn_rotate (2131296504)
    * directly, by the same prefix rule.
    */
   public static final int btn_rotate_left = 2131296505;
   public static final int btn_rotate_right = 2131296506;
   public static final int btn_save = 2131296507;
   public static final int btn_smear_foundation = 2131296515;
   public static final int btn_smear_lipstick = 2131296516;
   public static final int btn_stereo_face = 2131296517;
   public static final int btn_trim = 2131296520;
   public static final int btn_trim_face = 2131296521;
   public static final int btn_trim_lefteye = 2131296522;
   public static final int btn_trim_mouth = 2131296523;
   /**
    * btn_trim_paint1 to btn_trim_paint5 are consecutive, 2131296524 to 2131296528, so within this
    * run paint1 plus k gives paint(k+1) for k from 0 to 4. btn_trim_righteye continues at
    * 2131296529.
    */
   public static final int btn_trim_paint1 = 2131296524;
   public static final int btn_trim_paint2 = 2131296525;
   public static final int btn_trim_paint3 = 2131296526;
   public static final int btn_trim_paint4 = 2131296527;
   public static final int btn_trim_paint5 = 2131296528;
   public static final int btn_trim_righteye = 2131296529;
   public static final int btn_undo = 2131296530;
   public static final int btn_unlock_all_material = 2131296531;
   public static final int btn_update_now = 2131296532;
   public static final int btn_video_ad = 2131296533;
   public static final int btn_whitetooth = 2131296535;
   public static final int btn_wig_store_back = 2131296536;
   public static final int btn_wig_store_switch = 2131296537;
   public static final int btn_xiala = 2131296538;
   public static final int btn_zoom_in = 2131296539;
   public static final int btn_zoom_out = 2131296540;
   /**
    * buttonPanel (2131296541) precedes button_back (2131296542) since 'P' (80) is below '_'.
    * button_basic_Stroke keeps its capital S, and because Java names are case-sensitive, a
    * reference written with a lower-case s does not compile.
    */
   public static final int buttonPanel = 2131296541;
   public static final int button_back = 2131296542;
   public static final int button_basic_Stroke = 2131296543;
   /**
    * Each shadow button name is followed by the same name plus _img at exactly one higher value.
    * For example, button_bottom_shadow is 2131296544 and button_bottom_shadow_img is 2131296545,
    * and the left-bottom, left-top, right-bottom, right-top and top pairs repeat this through
    * 2131296557. This holds because a name sorts directly before its own _img extension and no
    * other field shares that prefix.
    */
   public static final int button_bottom_shadow = 2131296544;
   public static final int button_bottom_shadow_img = 2131296545;
   public static final int button_label_back = 2131296546;
   public static final int button_label_ok = 2131296547;
   public static final int button_left_bottom_shadow = 2131296548;
   public static final int button_left_bottom_shadow_img = 2131296549;
   public static final int button_left_top_shadow = 2131296550;
   public static final int button_left_top_shadow_img = 2131296551;
   public static final int button_right_bottom_shadow = 2131296552;
   public static final int button_right_bottom_shadow_img = 2131296553;
   public static final int button_right_top_shadow = 2131296554;
   public static final int button_right_top_shadow_img = 2131296555;
   public static final int button_top_shadow = 2131296556;
   public static final int button_top_shadow_img = 2131296557;
   public static final int button_underline_dashed = 2131296558;
   public static final int button_underline_double = 2131296559;
   public static final int button_underline_single = 2131296560;
   /**
    * buttonsLayout (2131296561) comes after every button_ name because 's' (115) is above '_'
    * (95), even though the two prefixes share their first six letters.
    */
   public static final int buttonsLayout = 2131296561;
   public static final int buttonsSplit = 2131296562;
   public static final int callMeasure = 2131296564;
   public static final int cancel = 2131296580;
   public static final int cancel_button = 2131296581;
   /**
    * card__des has two underscores and sorts before card_btn (2131296583) because its second '_'
    * (95) is below 'b' (98). Both the single and the doubled underscore are part of the
    * identifiers as written.
    */
   public static final int card__des = 2131296582;
   public static final int card_btn = 2131296583;
   public static final int card_icon = 2131296584;
   public static final int card_image = 2131296585;
   public static final int card_label = 2131296586;
   public static final int card_name = 2131296587;
   public static final int carryVelocity = 2131296588;
   public static final int center = 2131296589;
   public static final int chain = 2131296592;
   public static final int chain2 = 2131296593;
   public static final int change_progress_popview = 2131296596;
   public static final int change_theme_popview = 2131296597;
   /**
    * checkBox1 (2131296599) and checkbox (2131296600) are distinct fields, ordered because 'B'
    * (66) is below 'b' (98). A reference to the wrong one still compiles but yields the other
    * number.
    */
   public static final int checkBox1 = 2131296599;
   public static final int checkbox = 2131296600;
   public static final int checked = 2131296602;
   public static final int chip = 2131296604;
   /**
    * chip is 2131296604 and chip1 to chip3 follow at 2131296605 to 2131296607, so here the digit
    * suffix does equal the offset from chip. chip_group follows at 2131296608.
    */
   public static final int chip1 = 2131296605;
   public static final int chip2 = 2131296606;
   public static final int chip3 = 2131296607;
   public static final int chip_group = 2131296608;
   public static final int chronometer = 2131296610;
   public static final int circle_center = 2131296613;
   public static final int circular = 2131296614;
   public static final int clear_text = 2131296615;
   public static final int clockwise = 2131296618;
   public static final int closest = 2131296620;
   public static final int collapseActionView = 2131296621;
   /**
    * color1, color1Image, color2 and color2Image interleave (2131296622 to 2131296625) because
    * each base name sorts immediately before its Image extension. As a result, color2 is color1
    * plus two, not plus one.
    */
   public static final int color1 = 2131296622;
   public static final int color1Image = 2131296623;
   public static final int color2 = 2131296624;
   public static final int color2Image = 2131296625;
   public static final int color_gallery_view = 2131296629;
   public static final int color_grid = 2131296630;
   public static final int color_picker_view = 2131296631;
   public static final int color_recyclerview = 2131296632;
   public static final int confirm = 2131296635;
   public static final int confirm_button = 2131296636;
   public static final int constraint = 2131296637;
   public static final int container = 2131296638;
   public static final int content = 2131296639;
   public static final int contentPanel = 2131296641;
   public static final int contiguous = 2131296642;
   public static final int continuousVelocity = 2131296643;
   public static final int coordinator = 2131296644;
   public static final int cos = 2131296645;
   public static final int counterclockwise = 2131296647;
   public static final int currentState = 2131296649;
   public static final int custom = 2131296650;
   public static final int customPanel = 2131296651;
   public static final int cut = 2131296652;
   public static final int dark = 2131296653;
   public static final int date_picker_actions = 2131296654;
   public static final int decelerate = 2131296655;
   public static final int decelerateAndComplete = 2131296656;
   public static final int decor_content_parent = 2131296657;
   public static final int default_activity_button = 2131296658;
   public static final int delete_icon = 2131296659;
   public static final int deltaRelative = 2131296660;
   public static final int design_bottom_sheet = 2131296662;
   public static final int design_menu_item_action_area = 2131296663;
   public static final int design_menu_item_action_area_stub = 2131296664;
   public static final int design_menu_item_text = 2131296665;
   public static final int design_navigation_view = 2131296666;
   public static final int dialog_button = 2131296667;
   public static final int dialog_preparing_text = 2131296669;
   public static final int disableHome = 2131296674;
   public static final int disjoint = 2131296679;
   /**
    * The eight drag names run without a gap from dragAnticlockwise (2131296683) to dragUp
    * (2131296690). They are ordered by the capital letter of their second word: A, C, D, E, L, R,
    * S, U.
    */
   public static final int dragAnticlockwise = 2131296683;
   public static final int dragClockwise = 2131296684;
   public static final int dragDown = 2131296685;
   public static final int dragEnd = 2131296686;
   public static final int dragLeft = 2131296687;
   public static final int dragRight = 2131296688;
   public static final int dragStart = 2131296689;
   public static final int dragUp = 2131296690;
   public static final int dropdown_menu = 2131296691;
   public static final int dynamic = 2131296692;
   /**
    * easeIn (2131296693) precedes easeInOut (2131296694) as its prefix. easeOut follows at
    * 2131296695 because 'I' (73) is below 'O' (79).
    */
   public static final int easeIn = 2131296693;
   public static final int easeInOut = 2131296694;
   public static final int easeOut = 2131296695;
   public static final int east = 2131296696;
   public static final int editText1 = 2131296697;
   public static final int edit_label_layout = 2131296698;
   public static final int edit_layout = 2131296699;
   public static final int edit_query = 2131296700;
   public static final int eidt_label_toor_layout = 2131296701;
   public static final int elastic = 2131296702;
   public static final int emojiGridView = 2131296703;
   public static final int emoji_list_layout = 2131296704;
   public static final int end = 2131296705;
   public static final int endToStart = 2131296706;
   public static final int expand_activities_button = 2131296711;
   public static final int expanded_menu = 2131296712;
   public static final int fade = 2131296713;
   public static final int fb_ad = 2131296714;
   public static final int fb_card_icon = 2131296715;
   public static final int fb_header = 2131296716;
   public static final int fb_image = 2131296717;
   public static final int fill = 2131296720;
   public static final int filled = 2131296723;
   public static final int fixed = 2131296728;
   public static final int fl_main = 2131296730;
   public static final int fl_mosaic_style_bar = 2131296731;
   public static final int fl_style = 2131296733;
   public static final int flip = 2131296734;
   public static final int floating = 2131296735;
   /**
    * font_download1, font_download2, font_list, font_name1 and font_name2 are consecutive,
    * 2131296736 to 2131296740. font_list sits between the two numbered pairs because 'l' falls
    * between 'd' and 'n'.
    */
   public static final int font_download1 = 2131296736;
   public static final int font_download2 = 2131296737;
   public static final int font_list = 2131296738;
   public static final int font_name1 = 2131296739;
   public static final int font_name2 = 2131296740;
   public static final int forever = 2131296741;
   public static final int fragment_container_view_tag = 2131296742;
   public static final int frm_container = 2131296744;
   public static final int frost = 2131296745;
   public static final int gallery = 2131296746;
   /**
    * gallerybottom (2131296749) precedes gallerytop (2131296750) because 'b' is below 't'. Both
    * follow gallery at 2131296746 after a gap of three.
    */
   public static final int gallerybottom = 2131296749;
   public static final int gallerytop = 2131296750;
   public static final int ghost_view = 2131296751;
   public static final int ghost_view_holder = 2131296752;
   public static final int gif_sticker_hint = 2131296753;
   public static final int glide_custom_view_target_tag = 2131296754;
   public static final int gone = 2131296755;
   public static final int gradient = 2131296756;
   public static final int gradientContent = 2131296757;
   public static final int gradientImage = 2131296758;
   /**
    * gridView is 2131296761 and grid_view is 2131296763. The two spellings are separate fields
    * with different values, so a reference to the wrong one still compiles and yields the other
    * id.
    */
   public static final int gridView = 2131296761;
   public static final int grid_view = 2131296763;
   public static final int group_divider = 2131296766;
   public static final int group_grid = 2131296767;
   public static final int group_horizontalListView = 2131296768;
   public static final int guideline = 2131296772;
   public static final int header_title = 2131296774;
   public static final int hex_val = 2131296775;
   public static final int hint_brow = 2131296779;
   public static final int hint_brow_txt = 2131296780;
   public static final int hint_img = 2131296781;
   public static final int hint_message = 2131296782;
   public static final int hint_point_txt = 2131296783;
   public static final int hint_text = 2131296784;
   public static final int hlv_mosaic_style_bar = 2131296793;
   public static final int home = 2131296794;
   public static final int homeAsUp = 2131296795;
   public static final int honorRequest = 2131296796;
   public static final int horizontal = 2131296797;
   public static final int horizontalListView2 = 2131296798;
   public static final int horizontal_only = 2131296799;
   public static final int ic_wig_store = 2131296802;
   public static final int icon = 2131296803;
   public static final int icon_group = 2131296806;
   public static final int icon_only = 2131296807;
   public static final int ifRoom = 2131296811;
   public static final int ignore = 2131296812;
   public static final int ignoreRequest = 2131296813;
   public static final int image = 2131296814;
   public static final int imageBackGround = 2131296815;
   public static final int imageDownload = 2131296816;
   public static final int imageIcon = 2131296817;
   public static final int imageLayout = 2131296818;
   public static final int imageLike = 2131296819;
   public static final int imageNew = 2131296820;
   public static final int imageOverrideSelect = 2131296821;
   /**
    * imageView2, 3, 4, 6 and 7 are consecutive, 2131296823 to 2131296827, so imageView6 is
    * imageView4 plus one and the trailing digit says nothing about the value. imageView2 sorts
    * before image_ad because 'V' (86) is below '_' (95).
    */
   public static final int imageView2 = 2131296823;
   public static final int imageView3 = 2131296824;
   public static final int imageView4 = 2131296825;
   public static final int imageView6 = 2131296826;
   public static final int imageView7 = 2131296827;
   public static final int image_ad = 2131296828;
   public static final int image_basic = 2131296829;
   public static final int image_bg_image = 2131296830;
   public static final int image_bubble = 2131296831;
   public static final int image_emoji = 2131296832;
   public static final int image_finish = 2131296833;
   public static final int image_key = 2131296835;
   public static final int image_label_back = 2131296836;
   public static final int image_label_ok = 2131296837;
   public static final int image_main = 2131296838;
   public static final int image_typeface = 2131296839;
   /**
    * imagebgGridView (2131296840) comes after image_typeface because 'b' (98) is above '_' (95),
    * while the imageView names came before every image_ name.
    */
   public static final int imagebgGridView = 2131296840;
   public static final int imagebg_list_layout = 2131296841;
   public static final int img = 2131296843;
   public static final int imgItemSelect = 2131296846;
   public static final int imgSelectView = 2131296847;
   public static final int imgView = 2131296848;
   public static final int img_bg = 2131296863;
   public static final int img_bigimage_light = 2131296864;
   public static final int img_display = 2131296883;
   public static final int img_fg = 2131296887;
   public static final int img_icon = 2131296889;
   /**
    * img_imoji_1 to img_imoji_6 fill 2131296890 to 2131296895 with no gap, so img_imoji_1 plus k
    * reaches img_imoji_(k+1) for k up to 5.
    */
   public static final int img_imoji_1 = 2131296890;
   public static final int img_imoji_2 = 2131296891;
   public static final int img_imoji_3 = 2131296892;
   public static final int img_imoji_4 = 2131296893;
   public static final int img_imoji_5 = 2131296894;
   public static final int img_imoji_6 = 2131296895;
   public static final int img_light = 2131296897;
   public static final int img_photoselector_common_bottom_bg = 2131296902;
   public static final int img_photoselector_common_top_bg = 2131296903;
   public static final int img_rechairstyle_main = 2131296908;
   public static final int img_sticker_lock = 2131296914;
   public static final int img_sticker_new = 2131296915;
   public static final int img_text_basic_color = 2131296916;
   public static final int img_text_basic_shadow = 2131296917;
   public static final int img_text_basic_stoke = 2131296918;
   public static final int img_text_image_bg = 2131296919;
   public static final int img_tmp = 2131296920;
   public static final int imgvwlayout = 2131296924;
   public static final int immediateStop = 2131296925;
   public static final int included = 2131296926;
   public static final int indicator = 2131296927;
   public static final int indicator_zoom_preview = 2131296929;
   public static final int info = 2131296930;
   public static final int install_btn = 2131296933;
   public static final int invisible = 2131296934;
   public static final int inward = 2131296935;
   public static final int italic = 2131296938;
   public static final int item_grid = 2131296948;
   public static final int item_icon = 2131296949;
   public static final int item_image = 2131296952;
   public static final int item_layout = 2131296953;
   public static final int item_text = 2131296956;
   public static final int item_touch_helper_previous_elevation = 2131296957;
   public static final int iv_arrow_head = 2131296958;
   public static final int iv_close = 2131296960;
   public static final int iv_content = 2131296961;
   public static final int iv_hairstyle_new_flag = 2131296963;
   public static final int iv_loading = 2131296964;
   public static final int iv_model_preview = 2131296965;
   public static final int iv_thumb_list_item = 2131296981;
   public static final int iv_vip = 2131296986;
   public static final int iv_wig_store = 2131296987;
   public static final int iv_wig_store_switch = 2131296988;
   public static final int iv_zoom_preview = 2131296989;
   public static final int jumpToEnd = 2131296990;
   public static final int jumpToStart = 2131296991;
   public static final int label_bottom_bar_fl = 2131296992;
   public static final int label_fixed_view = 2131296994;
   /**
    * label_ic_1 to label_ic_7 are consecutive, 2131296995 to 2131297001. The decimal carry between
    * label_ic_5 (2131296999) and label_ic_6 (2131297000) is ordinary counting, so comparisons and
    * offsets need no special handling at that boundary.
    */
   public static final int label_ic_1 = 2131296995;
   public static final int label_ic_2 = 2131296996;
   public static final int label_ic_3 = 2131296997;
   public static final int label_ic_4 = 2131296998;
   public static final int label_ic_5 = 2131296999;
   public static final int label_ic_6 = 2131297000;
   public static final int label_ic_7 = 2131297001;
   public static final int label_view_pager = 2131297002;
   public static final int labeled = 2131297003;
   public static final int layout = 2131297004;
   public static final int layout_bg = 2131297005;
   public static final int layout_bottom = 2131297006;
   public static final int layout_close = 2131297007;
   public static final int layout_mask = 2131297011;
   public static final int layout_ok = 2131297012;
   public static final int layout_pager = 2131297013;
   public static final int layout_selection = 2131297014;
   public static final int layout_trans = 2131297017;
   public static final int left = 2131297018;
   public static final int leftToRight = 2131297020;
   public static final int leftbutton = 2131297022;
   public static final int leftbuttonImage = 2131297023;
   public static final int leftbuttonText = 2131297024;
   public static final int light = 2131297026;
   /**
    * line1 is 2131297029 and line3 is 2131297030, one apart. As with imageView, the suffix digits
    * do not track the value.
    */
   public static final int line1 = 2131297029;
   public static final int line3 = 2131297030;
   public static final int linear = 2131297031;
   /**
    * linearLayout1 (2131297032) and linear_layout (2131297033) differ at the seventh character,
    * where 'L' (76) is below '_'. They are separate constants.
    */
   public static final int linearLayout1 = 2131297032;
   public static final int linear_layout = 2131297033;
   public static final int listMode = 2131297034;
   public static final int listView1 = 2131297036;
   public static final int list_item = 2131297043;
   public static final int list_item_image = 2131297044;
   public static final int list_item_select_img = 2131297045;
   public static final int list_layout = 2131297046;
   public static final int list_lipstick_color = 2131297047;
   public static final int list_stereo_face = 2131297048;
   public static final int list_sticker = 2131297049;
   public static final int list_theme = 2131297050;
   public static final int loading_container = 2131297055;
   public static final int loadingview = 2131297057;
   public static final int lyLeftBtn = 2131297058;
   public static final int lyLeftView = 2131297059;
   public static final int ly_adchoices = 2131297063;
   public static final int ly_bg = 2131297067;
   public static final int ly_bigimage_light_animation = 2131297068;
   public static final int ly_card_icon = 2131297087;
   public static final int ly_container = 2131297089;
   public static final int ly_corner = 2131297090;
   public static final int ly_gridview_container = 2131297104;
   public static final int ly_group = 2131297105;
   public static final int ly_group_container = 2131297106;
   public static final int ly_helpimg = 2131297107;
   public static final int ly_hint_brow = 2131297110;
   public static final int ly_horizonScrollView = 2131297113;
   public static final int ly_imgae_area = 2131297114;
   public static final int ly_item_view = 2131297117;
   public static final int ly_light_animation = 2131297118;
   public static final int ly_line = 2131297119;
   public static final int ly_loading = 2131297120;
   public static final int ly_main = 2131297122;
   public static final int ly_mediaview = 2131297124;
   public static final int ly_recommend = 2131297137;
   public static final int ly_removeall = 2131297139;
   public static final int ly_saveBtloadingview = 2131297141;
   public static final int ly_selected_cover = 2131297144;
   public static final int ly_trim_view_root = 2131297149;
   public static final int ly_tx_remove_all = 2131297150;
   public static final int makeup_bottombar = 2131297161;
   public static final int makeup_bottombar_container = 2131297162;
   public static final int masked = 2131297163;
   public static final int match_constraint = 2131297164;
   public static final int match_parent = 2131297165;
   /**
    * The nineteen material_ names from material_clock_display to material_value_index take the
    * consecutive values 2131297166 to 2131297184.
    */
   public static final int material_clock_display = 2131297166;
   public static final int material_clock_face = 2131297167;
   public static final int material_clock_hand = 2131297168;
   public static final int material_clock_period_am_button = 2131297169;
   public static final int material_clock_period_pm_button = 2131297170;
   public static final int material_clock_period_toggle = 2131297171;
   public static final int material_hour_text_input = 2131297172;
   public static final int material_hour_tv = 2131297173;
   public static final int material_label = 2131297174;
   public static final int material_minute_text_input = 2131297175;
   public static final int material_minute_tv = 2131297176;
   public static final int material_textinput_timepicker = 2131297177;
   public static final int material_timepicker_cancel_button = 2131297178;
   public static final int material_timepicker_container = 2131297179;
   public static final int material_timepicker_edit_text = 2131297180;
   public static final int material_timepicker_mode_button = 2131297181;
   public static final int material_timepicker_ok_button = 2131297182;
   public static final int material_timepicker_view = 2131297183;
   public static final int material_value_index = 2131297184;
   public static final int message = 2131297186;
   public static final int middle = 2131297187;
   public static final int middle_line = 2131297188;
   public static final int middlelayout = 2131297189;
   public static final int mini = 2131297190;
   public static final int model_preview_container = 2131297193;
   public static final int month_grid = 2131297194;
   public static final int month_navigation_bar = 2131297195;
   public static final int month_navigation_fragment_toggle = 2131297196;
   public static final int month_navigation_next = 2131297197;
   public static final int month_navigation_previous = 2131297198;
   public static final int month_title = 2131297199;
   public static final int motion_base = 2131297200;
   /**
    * mtrl_anchor_parent starts at 2131297202, two above motion_base. The twenty-three mtrl_ names
    * then run without a gap to 2131297224.
    */
   public static final int mtrl_anchor_parent = 2131297202;
   public static final int mtrl_calendar_day_selector_frame = 2131297203;
   public static final int mtrl_calendar_days_of_week = 2131297204;
   public static final int mtrl_calendar_frame = 2131297205;
   public static final int mtrl_calendar_main_pane = 2131297206;
   public static final int mtrl_calendar_months = 2131297207;
   public static final int mtrl_calendar_selection_frame = 2131297208;
   public static final int mtrl_calendar_text_input_frame = 2131297209;
   public static final int mtrl_calendar_year_selector_frame = 2131297210;
   public static final int mtrl_card_checked_layer_id = 2131297211;
   public static final int mtrl_child_content_container = 2131297212;
   public static final int mtrl_internal_children_alpha_tag = 2131297213;
   public static final int mtrl_motion_snapshot_view = 2131297214;
   public static final int mtrl_picker_fullscreen = 2131297215;
   public static final int mtrl_picker_header = 2131297216;
   public static final int mtrl_picker_header_selection_text = 2131297217;
   public static final int mtrl_picker_header_title_and_selection = 2131297218;
   public static final int mtrl_picker_header_toggle = 2131297219;
   public static final int mtrl_picker_text_input_date = 2131297220;
   public static final int mtrl_picker_text_input_range_end = 2131297221;
   public static final int mtrl_picker_text_input_range_start = 2131297222;
   public static final int mtrl_picker_title_text = 2131297223;
   public static final int mtrl_view_tag_bottom_padding = 2131297224;
   public static final int multiply = 2131297225;
   public static final int my_top = 2131297226;
   /**
    * The seven nativeAd names occupy 2131297227 to 2131297233 and all precede native_layout
    * (2131297234), since at the seventh character 'A' (65) is below '_' (95).
    */
   public static final int nativeAdBody = 2131297227;
   public static final int nativeAdCallToAction = 2131297228;
   public static final int nativeAdIcon = 2131297229;
   public static final int nativeAdImage = 2131297230;
   public static final int nativeAdSocialContext = 2131297231;
   public static final int nativeAdStarRating = 2131297232;
   public static final int nativeAdTitle = 2131297233;
   public static final int native_layout = 2131297234;
   public static final int navigation_bar_item_icon_view = 2131297235;
   public static final int navigation_bar_item_labels_group = 2131297236;
   public static final int navigation_bar_item_large_label_view = 2131297237;
   public static final int navigation_bar_item_small_label_view = 2131297238;
   public static final int navigation_header_container = 2131297239;
   public static final int never = 2131297240;
   public static final int neverCompleteToEnd = 2131297241;
   public static final int neverCompleteToStart = 2131297242;
   public static final int new_color_panel = 2131297243;
   /**
    * noState (2131297245), no_net_container_view (2131297246) and none (2131297247) show two
    * ordering rules at once: 'S' (83) is below '_' (95), and '_' is below 'n' (110).
    */
   public static final int noState = 2131297245;
   public static final int no_net_container_view = 2131297246;
   public static final int none = 2131297247;
   public static final int normal = 2131297248;
   public static final int north = 2131297249;
   public static final int notification_background = 2131297250;
   public static final int notification_main_column = 2131297251;
   public static final int notification_main_column_container = 2131297252;
   /**
    * off (2131297253), old_color_panel (2131297255) and on (2131297256) are ordered by their
    * second letters, 'f' before 'l' before 'n'. The step of two before old_color_panel is a gap.
    */
   public static final int off = 2131297253;
   public static final int old_color_panel = 2131297255;
   public static final int on = 2131297256;
   public static final int one_key_fair_popview = 2131297258;
   public static final int operationBar = 2131297260;
   public static final int outline = 2131297261;
   public static final int outward = 2131297262;
   public static final int overlayAccept = 2131297263;
   public static final int overlayBack = 2131297264;
   public static final int overshoot = 2131297265;
   public static final int packed = 2131297266;
   public static final int pager = 2131297267;
   public static final int parallax = 2131297268;
   public static final int parent = 2131297269;
   public static final int parentPanel = 2131297270;
   public static final int parentRelative = 2131297271;
   public static final int parent_matrix = 2131297272;
   public static final int password_toggle = 2131297273;
   public static final int path = 2131297274;
   public static final int pathRelative = 2131297275;
   public static final int pb_save = 2131297276;
   public static final int percent = 2131297278;
   public static final int photoChooseBarView1 = 2131297279;
   public static final int photoChooseScrollView1 = 2131297280;
   public static final int piccontainer = 2131297285;
   public static final int pin = 2131297286;
   public static final int pointer = 2131297287;
   public static final int pop_view = 2131297288;
   public static final int position = 2131297289;
   public static final int postLayout = 2131297290;
   public static final int progress = 2131297295;
   /**
    * progressBar, progressBar1 and progressBar2 are 2131297296 to 2131297298. The unnumbered name
    * sorts first because it is the prefix of the other two.
    */
   public static final int progressBar = 2131297296;
   public static final int progressBar1 = 2131297297;
   public static final int progressBar2 = 2131297298;
   public static final int progress_arrow_head = 2131297300;
   public static final int progress_circular = 2131297301;
   public static final int progress_horizontal = 2131297302;
   public static final int psts_tab_title = 2131297304;
   public static final int radio = 2131297306;
   public static final int rateContent = 2131297310;
   public static final int recommendListView = 2131297324;
   public static final int rectangles = 2131297327;
   public static final int reverseSawtooth = 2131297333;
   public static final int right = 2131297334;
   public static final int rightToLeft = 2131297336;
   public static final int right_icon = 2131297337;
   public static final int right_side = 2131297339;
   public static final int rightbutton = 2131297340;
   public static final int rightbuttonImage = 2131297341;
   public static final int rightbuttonText = 2131297342;
   public static final int rl_root = 2131297343;
   public static final int root = 2131297344;
   public static final int root_view = 2131297346;
   public static final int rounded = 2131297350;
   public static final int row_index_key = 2131297352;
   public static final int saveBtLoadingview = 2131297353;
   public static final int saveLoadingText = 2131297354;
   public static final int save_non_transition_alpha = 2131297355;
   public static final int save_overlay_view = 2131297356;
   public static final int sawtooth = 2131297357;
   public static final int scale = 2131297358;
   public static final int screen = 2131297359;
   /**
    * scrollView (2131297363), scrollable (2131297364) and scrollview (2131297365) are three
    * separate fields. 'V' (86) sorts below 'a' (97), which sorts below 'v' (118), so scrollable
    * lands between the two spellings.
    */
   public static final int scrollIndicatorDown = 2131297361;
   public static final int scrollIndicatorUp = 2131297362;
   public static final int scrollView = 2131297363;
   public static final int scrollable = 2131297364;
   public static final int scrollview = 2131297365;
   public static final int search_badge = 2131297366;
   public static final int search_bar = 2131297367;
   public static final int search_button = 2131297368;
   public static final int search_close_btn = 2131297369;
   public static final int search_edit_frame = 2131297370;
   public static final int search_go_btn = 2131297371;
   public static final int search_mag_icon = 2131297372;
   public static final int search_plate = 2131297373;
   public static final int search_src_text = 2131297374;
   public static final int search_voice_btn = 2131297375;
   public static final int seekBar1 = 2131297377;
   public static final int seekBarTrans = 2131297378;
   /**
    * The seekbar adjust names are not consecutive: they take 2131297380, 2131297388, then
    * 2131297390 to 2131297394, with seekbar_bg_transparency at 2131297396. Code mapping a slider
    * to its id needs each constant named explicitly.
    */
   public static final int seekbar_adjsut_fair_ratio = 2131297380;
   public static final int seekbar_adjust_foundation_ratio = 2131297388;
   public static final int seekbar_adjust_lipstick_ratio = 2131297390;
   public static final int seekbar_adjust_progress = 2131297391;
   public static final int seekbar_adjust_stereo_face_ratio = 2131297392;
   public static final int seekbar_adjust_sticker_ratio = 2131297393;
   public static final int seekbar_adjust_test_ratio = 2131297394;
   public static final int seekbar_bg_transparency = 2131297396;
   public static final int seekbar_text_horizontal_offset = 2131297397;
   public static final int seekbar_text_vertical_offset = 2131297398;
   public static final int seekbar_trim_sticker = 2131297399;
   public static final int selectDoc = 2131297400;
   public static final int selectDoc_container = 2131297401;
   public static final int select_dialog_listview = 2131297404;
   public static final int select_sticker_popview = 2131297406;
   public static final int selected = 2131297408;
   public static final int selection_type = 2131297410;
   /**
    * As with the shadow buttons, each shadow_align name has its _img partner one higher: centre is
    * 2131297414 and 2131297415, left is 2131297416 and 2131297417, right is 2131297418 and
    * 2131297419.
    */
   public static final int shadow_align_centre = 2131297414;
   public static final int shadow_align_centre_img = 2131297415;
   public static final int shadow_align_left = 2131297416;
   public static final int shadow_align_left_img = 2131297417;
   public static final int shadow_align_right = 2131297418;
   public static final int shadow_align_right_img = 2131297419;
   public static final int sharedValueSet = 2131297421;
   public static final int sharedValueUnset = 2131297422;
   public static final int shortcut = 2131297423;
   public static final int showCustom = 2131297424;
   public static final int showHome = 2131297425;
   public static final int showTitle = 2131297426;
   public static final int show_text_view = 2131297428;
   public static final int sin = 2131297429;
   public static final int single_select_tools_bar = 2131297430;
   public static final int single_selector_camera = 2131297431;
   public static final int single_selector_gallery = 2131297432;
   public static final int skipped = 2131297434;
   public static final int slide = 2131297435;
   public static final int smear_lipstick_popview = 2131297437;
   public static final int snackbar_action = 2131297438;
   public static final int snackbar_text = 2131297439;
   public static final int south = 2131297442;
   public static final int spacer = 2131297443;
   public static final int special_effects_controller_view_tag = 2131297444;
   public static final int spinnerImageView = 2131297445;
   public static final int spline = 2131297446;
   public static final int splitLayout = 2131297447;
   public static final int split_action_bar = 2131297448;
   public static final int splite_line = 2131297449;
   public static final int spread = 2131297450;
   public static final int spread_inside = 2131297451;
   public static final int spring = 2131297452;
   public static final int square = 2131297453;
   public static final int src_atop = 2131297455;
   public static final int src_in = 2131297456;
   public static final int src_over = 2131297457;
   public static final int standard = 2131297458;
   public static final int start = 2131297461;
   public static final int startHorizontal = 2131297462;
   public static final int startToEnd = 2131297463;
   public static final int startVertical = 2131297464;
   public static final int staticLayout = 2131297465;
   public static final int staticPostLayout = 2131297466;
   public static final int stereo_face_popview = 2131297467;
   /**
    * stickerBackImg (2131297468) precedes sticker_gridView (2131297469) because 'B' (66) is below
    * '_' (95).
    */
   public static final int stickerBackImg = 2131297468;
   public static final int sticker_gridView = 2131297469;
   public static final int sticker_group_list = 2131297470;
   public static final int sticker_img_icon = 2131297471;
   public static final int sticker_item_image = 2131297472;
   public static final int sticker_item_layout = 2131297473;
   public static final int sticker_item_text = 2131297474;
   public static final int sticker_top_label = 2131297476;
   public static final int stoke_color_gallery_view = 2131297478;
   public static final int stop = 2131297479;
   public static final int stretch = 2131297480;
   public static final int submenuarrow = 2131297481;
   public static final int submit_area = 2131297482;
   public static final int switch_beauty_white_black = 2131297484;
   public static final int switch_open_mouth = 2131297485;
   public static final int tabMode = 2131297488;
   public static final int tabs = 2131297491;
   /**
    * The thirteen tag_ names from tag_accessibility_actions to
    * tag_window_insets_animation_callback hold the consecutive values 2131297492 to 2131297504.
    */
   public static final int tag_accessibility_actions = 2131297492;
   public static final int tag_accessibility_clickable_spans = 2131297493;
   public static final int tag_accessibility_heading = 2131297494;
   public static final int tag_accessibility_pane_title = 2131297495;
   public static final int tag_on_apply_window_listener = 2131297496;
   public static final int tag_on_receive_content_listener = 2131297497;
   public static final int tag_on_receive_content_mime_types = 2131297498;
   public static final int tag_screen_reader_focusable = 2131297499;
   public static final int tag_state_description = 2131297500;
   public static final int tag_transition_group = 2131297501;
   public static final int tag_unhandled_key_event_manager = 2131297502;
   public static final int tag_unhandled_key_listeners = 2131297503;
   public static final int tag_window_insets_animation_callback = 2131297504;
   public static final int templateList = 2131297505;
   /**
    * The four test_ names run from 2131297506 to 2131297509. checkbox comes before radiobutton,
    * and within each pair android comes before app because 'n' is below 'p'.
    */
   public static final int test_checkbox_android_button_tint = 2131297506;
   public static final int test_checkbox_app_button_tint = 2131297507;
   public static final int test_radiobutton_android_button_tint = 2131297508;
   public static final int test_radiobutton_app_button_tint = 2131297509;
   public static final int text = 2131297510;
   public static final int text2 = 2131297511;
   public static final int textSpacerNoButtons = 2131297513;
   public static final int textSpacerNoTitle = 2131297514;
   /**
    * textView1 to textView3 are 2131297518 to 2131297520, so here each suffix rises with the
    * value, unlike the imageView run.
    */
   public static final int textView1 = 2131297518;
   public static final int textView2 = 2131297519;
   public static final int textView3 = 2131297520;
   public static final int text_basic_layout = 2131297522;
   public static final int text_bg_iamge = 2131297523;
   public static final int text_emoji_iamge = 2131297524;
   public static final int text_hex_wrapper = 2131297526;
   public static final int text_input_end_icon = 2131297527;
   public static final int text_input_error_icon = 2131297528;
   public static final int text_input_start_icon = 2131297529;
   public static final int text_surface_view = 2131297534;
   public static final int textinput_counter = 2131297538;
   public static final int textinput_error = 2131297539;
   public static final int textinput_helper_text = 2131297540;
   public static final int textinput_placeholder = 2131297541;
   public static final int textinput_prefix_text = 2131297542;
   public static final int textinput_suffix_text = 2131297543;
   public static final int thumb_recyclerview = 2131297544;
   public static final int time = 2131297545;
   public static final int tips = 2131297546;
   public static final int tipsLayout = 2131297547;
   public static final int title = 2131297548;
   public static final int titleDividerNoCustom = 2131297549;
   public static final int title_template = 2131297550;
   /**
    * top (2131297554) and topPanel (2131297557) are three apart. topPanel sorts before top_bar
    * (2131297558) since 'P' (80) is below '_'.
    */
   public static final int top = 2131297554;
   public static final int topPanel = 2131297557;
   public static final int top_bar = 2131297558;
   public static final int top_btn_container = 2131297559;
   public static final int top_home = 2131297560;
   public static final int top_layout = 2131297561;
   public static final int top_name_image = 2131297562;
   public static final int top_rec = 2131297563;
   public static final int top_relative_temp = 2131297564;
   public static final int top_seekbar = 2131297565;
   public static final int top_seekbar_txt = 2131297566;
   public static final int top_title_id = 2131297568;
   public static final int topbar = 2131297569;
   public static final int touchPointViewTips = 2131297570;
   public static final int touch_mask_view = 2131297572;
   public static final int touch_outside = 2131297573;
   public static final int touchimglayout = 2131297574;
   /**
    * The five transition_ names are consecutive, 2131297577 to 2131297581.
    */
   public static final int transition_current_scene = 2131297577;
   public static final int transition_layout_save = 2131297578;
   public static final int transition_position = 2131297579;
   public static final int transition_scene_layoutid_cache = 2131297580;
   public static final int transition_transform = 2131297581;
   public static final int triangle = 2131297582;
   public static final int trim_bottom_view = 2131297584;
   public static final int trim_hint_arrow_head = 2131297585;
   public static final int trim_paint_container = 2131297586;
   public static final int trim_sticker_popview = 2131297587;
   public static final int tv_save_progress = 2131297590;
   public static final int tv_save_state = 2131297591;
   public static final int tx_line = 2131297594;
   public static final int tx_middle = 2131297595;
   public static final int tx_middle_all = 2131297596;
   public static final int tx_my_text = 2131297597;
   public static final int tx_remove_all = 2131297598;
   public static final int tx_title = 2131297599;
   /**
    * txtBack_id (2131297600) precedes txt_Desc (2131297602), which precedes txt_beauty_white_black
    * (2131297603). 'B' is below '_', and 'D' (68) is below 'b' (98).
    */
   public static final int txtBack_id = 2131297600;
   public static final int txt_Desc = 2131297602;
   public static final int txt_beauty_white_black = 2131297603;
   public static final int txt_index = 2131297607;
   public static final int txt_install = 2131297609;
   public static final int txt_multiply_face = 2131297610;
   public static final int txt_open_close_mouth = 2131297624;
   public static final int txt_seekbar_progress = 2131297627;
   public static final int txt_select_number = 2131297628;
   public static final int txt_sponsored = 2131297629;
   public static final int txt_thumb_name = 2131297630;
   /**
    * From this line down to the field just above unchecked, thirty names hold the thirty
    * consecutive values 2131297634 to 2131297663.
    */
   public static final int umeng_common_icon_view = 2131297634;
   public static final int umeng_common_notification = 2131297635;
   public static final int umeng_common_notification_controller = 2131297636;
   public static final int umeng_common_progress_bar = 2131297637;
   public static final int umeng_common_progress_text = 2131297638;
   public static final int umeng_common_rich_notification_cancel = 2131297639;
   public static final int umeng_common_rich_notification_continue = 2131297640;
   public static final int umeng_common_title = 2131297641;
   public static final int umeng_fb_back = 2131297642;
   public static final int umeng_fb_contact_header = 2131297643;
   public static final int umeng_fb_contact_info = 2131297644;
   public static final int umeng_fb_contact_update_at = 2131297645;
   public static final int umeng_fb_conversation_contact_entry = 2131297646;
   public static final int umeng_fb_conversation_header = 2131297647;
   public static final int umeng_fb_conversation_list_wrapper = 2131297648;
   public static final int umeng_fb_conversation_umeng_logo = 2131297649;
   public static final int umeng_fb_list_reply_header = 2131297650;
   public static final int umeng_fb_reply_content = 2131297651;
   public static final int umeng_fb_reply_content_wrapper = 2131297652;
   public static final int umeng_fb_reply_date = 2131297653;
   public static final int umeng_fb_reply_list = 2131297654;
   public static final int umeng_fb_save = 2131297655;
   public static final int umeng_fb_send = 2131297656;
   public static final int umeng_update_content = 2131297657;
   public static final int umeng_update_id_cancel = 2131297658;
   public static final int umeng_update_id_check = 2131297659;
   public static final int umeng_update_id_close = 2131297660;
   public static final int umeng_update_id_ignore = 2131297661;
   public static final int umeng_update_id_ok = 2131297662;
   public static final int umeng_update_wifi_indicator = 2131297663;
   public static final int unchecked = 2131297664;
   public static final int underline = 2131297665;
   public static final int uniform = 2131297666;
   public static final int unlabeled = 2131297667;
   public static final int up = 2131297668;
   public static final int useLogo = 2131297669;
   /**
    * The four utv IconView names run from 2131297670 to 2131297673 in the order Bottom, Left,
    * Right, Top, which is simply alphabetical.
    */
   public static final int utvBottomIconView = 2131297670;
   public static final int utvLeftIconView = 2131297671;
   public static final int utvRightIconView = 2131297672;
   public static final int utvTopIconView = 2131297673;
   /**
    * The eight names from vBack to vTrans are consecutive, 2131297674 to 2131297681. vSel_shape
    * and vSel_trans sort before vShape because 'e' (101) is below 'h' (104).
    */
   public static final int vBack = 2131297674;
   public static final int vChooseStickerBack = 2131297675;
   public static final int vMore = 2131297676;
   public static final int vSel_shape = 2131297677;
   public static final int vSel_trans = 2131297678;
   public static final int vShape = 2131297679;
   public static final int vTopBack = 2131297680;
   public static final int vTrans = 2131297681;
   /**
    * vertical_only (2131297683) comes after vTrans because its lower-case 'e' exceeds every
    * capital letter.
    */
   public static final int vertical_only = 2131297683;
   /**
    * view1 (2131297684) and view2 (2131297685) precede view_checked (2131297687) because digits
    * sort below '_'.
    */
   public static final int view1 = 2131297684;
   public static final int view2 = 2131297685;
   public static final int view_checked = 2131297687;
   public static final int view_color_list_item = 2131297688;
   public static final int view_download_flag = 2131297689;
   public static final int view_offset_helper = 2131297690;
   public static final int view_pager = 2131297691;
   public static final int view_redo = 2131297692;
   public static final int view_selected_flag = 2131297693;
   public static final int view_transition = 2131297694;
   public static final int view_tree_lifecycle_owner = 2131297695;
   public static final int view_tree_saved_state_registry_owner = 2131297696;
   public static final int view_tree_view_model_store_owner = 2131297697;
   public static final int view_undo = 2131297698;
   public static final int vip_wig_preview = 2131297700;
   public static final int visible = 2131297701;
   public static final int visible_removing_fragment_view_tag = 2131297702;
   public static final int west = 2131297704;
   public static final int wide = 2131297705;
   public static final int wig_list = 2131297706;
   public static final int wig_store_list_item_root_view = 2131297707;
   public static final int wig_store_top_bar = 2131297708;
   public static final int wig_store_top_view = 2131297709;
   public static final int withText = 2131297710;
   public static final int withinBounds = 2131297711;
   /**
    * wrap, wrap_content and wrap_content_constrained are 2131297712 to 2131297714, and each name
    * is the prefix of the next.
    */
   public static final int wrap = 2131297712;
   public static final int wrap_content = 2131297713;
   public static final int wrap_content_constrained = 2131297714;
   public static final int x_left = 2131297715;
   public static final int x_right = 2131297716;
   public static final int zero_corner_chip = 2131297717;
   /**
    * zoom_preview_container (2131297719) is the last field and the largest value, two above
    * zero_corner_chip. Every constant lies between ALT's 2131296256 and this value, a span of 1464
    * values for 963 fields, so 501 values in that range belong to none of them.
    */
   public static final int zoom_preview_container = 2131297719;

   /**
    * The empty body has nothing to set because the class holds only static constants. Declaring it
    * also stops javac from adding the public no-argument constructor it would otherwise supply.
    */
   private R$id() {
   }
}
