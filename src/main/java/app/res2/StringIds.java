/*
 * Holds a flat table of public static final int values and no behavior, so callers only read
 * fields by name and no call order matters. Most fields get their number inline in the
 * declaration, while a smaller set are declared blank and each is given its number once in the
 * static initializer at the end of the class. Read in declaration order, the numbers rise from
 * field to field, and each blank field fills the slot between its neighbours; for example,
 * J42HA0421I gets 2131886081, just below J42HA0422I at 2131886082. The only state involved is the
 * JVM's one-time class initialization, which has to finish before any blank field can be read.
 */
package app.res2;

/** String resource ids. */
public final class StringIds {
  /**
   * Declared without a value, so Java treats it as a blank final that the static initializer must
   * assign exactly once; it gets 2131886081 there. Because it has no constant initializer, it is
   * not a compile-time constant: it cannot label a switch case or appear as an annotation value,
   * and other classes read it at run time when the class initializes.
   */
  public static final int J42HA0421I;
  /**
   * The inline literal makes this a compile-time constant, so code compiled against it copies
   * 2131886082 into itself. If the number here changes, callers keep the old value until they are
   * recompiled.
   */
  public static final int J42HA0422I = 2131886082;
  public static final int J42HA0460I = 2131886083;
  public static final int J42HA0461I = 2131886084;
  public static final int J42NH0080W = 2131886085;
  public static final int J42NH0173I = 2131886086;
  public static final int J42NH0420I = 2131886087;
  public static final int J42US0187I = 2131886088;
  /**
   * From this line down to abc_toolbar_collapse_description, the values step by exactly one, from
   * 2131886089 to 2131886115, one per field in declaration order.
   */
  public static final int abc_action_bar_home_description = 2131886089;
  public static final int abc_action_bar_up_description = 2131886090;
  public static final int abc_action_menu_overflow_description = 2131886091;
  public static final int abc_action_mode_done = 2131886092;
  public static final int abc_activity_chooser_view_see_all = 2131886093;
  public static final int abc_activitychooserview_choose_application = 2131886094;
  public static final int abc_capital_off = 2131886095;
  public static final int abc_capital_on = 2131886096;
  public static final int abc_menu_alt_shortcut_label = 2131886097;
  public static final int abc_menu_ctrl_shortcut_label = 2131886098;
  public static final int abc_menu_delete_shortcut_label = 2131886099;
  public static final int abc_menu_enter_shortcut_label = 2131886100;
  public static final int abc_menu_function_shortcut_label = 2131886101;
  public static final int abc_menu_meta_shortcut_label = 2131886102;
  public static final int abc_menu_shift_shortcut_label = 2131886103;
  public static final int abc_menu_space_shortcut_label = 2131886104;
  public static final int abc_menu_sym_shortcut_label = 2131886105;
  public static final int abc_prepend_shortcut_label = 2131886106;
  public static final int abc_search_hint = 2131886107;
  public static final int abc_searchview_description_clear = 2131886108;
  public static final int abc_searchview_description_query = 2131886109;
  public static final int abc_searchview_description_search = 2131886110;
  public static final int abc_searchview_description_submit = 2131886111;
  public static final int abc_searchview_description_voice = 2131886112;
  public static final int abc_shareactionprovider_share_with = 2131886113;
  public static final int abc_shareactionprovider_share_with_application = 2131886114;
  public static final int abc_toolbar_collapse_description = 2131886115;
  public static final int action_bar_demo_name = 2131886116;
  public static final int actionbar_tutorial = 2131886117;
  public static final int app_hint_aspect_ratio_text = 2131886118;
  public static final int app_hint_aspect_ratio_title = 2131886119;
  public static final int app_hint_button_undo_text = 2131886120;
  public static final int app_hint_button_undo_title = 2131886121;
  public static final int app_hint_color_set_text = 2131886122;
  public static final int app_hint_color_set_title = 2131886123;
  public static final int app_hint_full_screen_text = 2131886124;
  public static final int app_hint_full_screen_title = 2131886125;
  public static final int app_hint_image_save_load_text = 2131886126;
  public static final int app_hint_image_save_load_title = 2131886127;
  public static final int app_hint_keyboard_text = 2131886128;
  public static final int app_hint_keyboard_title = 2131886129;
  public static final int app_hint_open_folder_text = 2131886130;
  public static final int app_hint_open_folder_title = 2131886131;
  public static final int app_hint_show_reference_image_text = 2131886132;
  public static final int app_hint_show_reference_image_title = 2131886133;
  public static final int app_hint_update_reference_image_text = 2131886134;
  public static final int app_hint_update_reference_image_title = 2131886135;
  public static final int app_hint_voice_cue_text = 2131886136;
  public static final int app_hint_voice_cue_title = 2131886137;
  /**
   * The numbers stop stepping by one here: app_name is 2131886138, but the next field is
   * 2131886140 and the one after is 2131886142. A field's value therefore cannot be worked out
   * from its position or from a neighbour plus one; it must be read from its own declaration.
   */
  public static final int app_name = 2131886138;
  public static final int app_name_pop_filter = 2131886140;
  public static final int app_name_tone_generator_settings = 2131886142;
  public static final int app_text_accent = 2131886143;
  public static final int app_text_activity = 2131886144;
  public static final int app_text_alphanumeric_cue = 2131886145;
  public static final int app_text_app_custom_characters = 2131886146;
  public static final int app_text_app_device_application_settings_permission = 2131886147;
  public static final int app_text_app_device_sound_settings_permission = 2131886148;
  public static final int app_text_app_info = 2131886149;
  public static final int app_text_audio = 2131886150;
  public static final int app_text_available = 2131886151;
  public static final int app_text_back = 2131886152;
  public static final int app_text_background_settings = 2131886153;
  public static final int app_text_beep = 2131886154;
  /**
   * Blank final, assigned 2131886155 in the static block, which places it between app_text_beep at
   * 2131886154 and app_text_call_sign at 2131886156.
   */
  public static final int app_text_blue;
  public static final int app_text_call_sign = 2131886156;
  public static final int app_text_cancel = 2131886157;
  public static final int app_text_clear = 2131886158;
  public static final int app_text_clear_all = 2131886159;
  public static final int app_text_clear_history = 2131886160;
  public static final int app_text_clear_old = 2131886161;
  public static final int app_text_clear_undo_stack = 2131886162;
  public static final int app_text_close_navigation_drawer = 2131886163;
  public static final int app_text_color = 2131886164;
  public static final int app_text_color_max = 2131886165;
  public static final int app_text_color_set = 2131886166;
  public static final int app_text_communicate = 2131886167;
  public static final int app_text_contrast_boost = 2131886168;
  public static final int app_text_custom = 2131886169;
  /**
   * Blank final, assigned 2131886170 below, filling the slot between app_text_custom at 2131886169
   * and app_text_dark at 2131886171.
   */
  public static final int app_text_cyan;
  public static final int app_text_dark = 2131886171;
  public static final int app_text_development_mode = 2131886172;
  public static final int app_text_development_preview = 2131886173;
  public static final int app_text_device_app_settings = 2131886174;
  public static final int app_text_device_sound_settings = 2131886175;
  public static final int app_text_device_tts_settings = 2131886176;
  public static final int app_text_device_tts_settings_permission = 2131886177;
  public static final int app_text_device_tts_unavailable = 2131886178;
  public static final int app_text_dial_pad = 2131886179;
  public static final int app_text_dog = 2131886180;
  /**
   * Blank final, set to 2131886181 in the static block, one above app_text_dog and one below
   * app_text_dragon.
   */
  public static final int app_text_dont_do_it_now;
  public static final int app_text_dragon = 2131886182;
  public static final int app_text_edit = 2131886183;
  public static final int app_text_elevation = 2131886184;
  public static final int app_text_enhancement_request_email_body = 2131886185;
  public static final int app_text_enhancement_request_email_subject = 2131886186;
  public static final int app_text_enter = 2131886187;
  public static final int app_text_feedback = 2131886188;
  public static final int app_text_feedback_permission = 2131886189;
  public static final int app_text_fling_left_right_history = 2131886190;
  public static final int app_text_folder = 2131886191;
  public static final int app_text_fractal_lock = 2131886192;
  public static final int app_text_function_lock = 2131886193;
  public static final int app_text_gallery = 2131886194;
  public static final int app_text_game = 2131886195;
  public static final int app_text_game_ball_settings = 2131886196;
  public static final int app_text_goal_markers = 2131886197;
  public static final int app_text_goat = 2131886198;
  public static final int app_text_gps = 2131886199;
  public static final int app_text_gray_scale = 2131886200;
  /**
   * Blank final, given 2131886201 below, between app_text_gray_scale at 2131886200 and
   * app_text_help at 2131886202. Like the other blank fields, it is not usable in switch labels.
   */
  public static final int app_text_green;
  public static final int app_text_help = 2131886202;
  public static final int app_text_help_feedback = 2131886203;
  public static final int app_text_hint_color_body = 2131886204;
  public static final int app_text_hint_color_title = 2131886205;
  public static final int app_text_hints_are_disabled = 2131886206;
  public static final int app_text_hints_are_enabled = 2131886207;
  public static final int app_text_home = 2131886208;
  public static final int app_text_horse = 2131886209;
  /**
   * Blank final, given 2131886210 in the static block, just above app_text_horse at 2131886209.
   */
  public static final int app_text_hue;
  public static final int app_text_image_load_or_save_body = 2131886211;
  public static final int app_text_image_load_or_save_title = 2131886212;
  public static final int app_text_image_loaded = 2131886213;
  public static final int app_text_image_saved = 2131886214;
  /**
   * Blank final, assigned 2131886215 below, sitting between app_text_image_saved at 2131886214 and
   * app_text_java42_mobile at 2131886216.
   */
  public static final int app_text_january_suborbital_denomination;
  public static final int app_text_java42_mobile = 2131886216;
  public static final int app_text_java42_mobile_permission = 2131886217;
  public static final int app_text_java42_powered = 2131886218;
  public static final int app_text_java42_powered_we_work_hard = 2131886219;
  public static final int app_text_java42_we_work_hard = 2131886220;
  public static final int app_text_lap = 2131886221;
  public static final int app_text_left_right_switch = 2131886222;
  public static final int app_text_load = 2131886223;
  public static final int app_text_location = 2131886224;
  public static final int app_text_loop = 2131886225;
  public static final int app_text_loop_mode = 2131886226;
  /**
   * Blank final, given 2131886227 in the static block, one below app_text_medium at 2131886228.
   */
  public static final int app_text_magenta;
  public static final int app_text_medium = 2131886228;
  public static final int app_text_missing_action_handler_text = 2131886229;
  public static final int app_text_missing_action_handler_title = 2131886230;
  public static final int app_text_monkey = 2131886231;
  public static final int app_text_morse_cue = 2131886232;
  public static final int app_text_mute_tone_generator = 2131886233;
  public static final int app_text_negative = 2131886234;
  public static final int app_text_new_image = 2131886235;
  public static final int app_text_next = 2131886236;
  public static final int app_text_next_color = 2131886237;
  public static final int app_text_no_permission_body = 2131886238;
  public static final int app_text_no_permission_title = 2131886239;
  public static final int app_text_not_ready = 2131886240;
  public static final int app_text_notifications = 2131886241;
  public static final int app_text_number_history = 2131886242;
  /**
   * This field and the next are both blank finals, assigned 2131886243 and 2131886244 in the
   * static block, so the pair fills the two slots between app_text_number_history at 2131886242
   * and app_text_open_navigation_drawer at 2131886245.
   */
  public static final int app_text_okay;
  public static final int app_text_okay_do_it_now;
  public static final int app_text_open_navigation_drawer = 2131886245;
  public static final int app_text_oxen = 2131886246;
  public static final int app_text_pause = 2131886247;
  public static final int app_text_pig = 2131886248;
  public static final int app_text_play = 2131886249;
  public static final int app_text_previous = 2131886250;
  public static final int app_text_primary = 2131886251;
  public static final int app_text_rabbit = 2131886252;
  public static final int app_text_randomize = 2131886253;
  public static final int app_text_rat = 2131886254;
  public static final int app_text_ready = 2131886255;
  /**
   * Blank final, set to 2131886256 below, between app_text_ready at 2131886255 and app_text_reset
   * at 2131886257.
   */
  public static final int app_text_red;
  public static final int app_text_reset = 2131886257;
  public static final int app_text_reset_hints = 2131886258;
  public static final int app_text_resume = 2131886259;
  public static final int app_text_ringtone = 2131886260;
  public static final int app_text_rooster = 2131886261;
  public static final int app_text_rotation = 2131886262;
  public static final int app_text_running = 2131886263;
  /**
   * Blank final, assigned 2131886264 in the static block, between app_text_running and
   * app_text_save.
   */
  public static final int app_text_saturation;
  public static final int app_text_save = 2131886265;
  public static final int app_text_save_image = 2131886266;
  public static final int app_text_score = 2131886267;
  public static final int app_text_score_settings = 2131886268;
  public static final int app_text_search = 2131886269;
  public static final int app_text_select_a_training_module = 2131886270;
  public static final int app_text_send = 2131886271;
  public static final int app_text_set_custom = 2131886272;
  public static final int app_text_settings = 2131886273;
  public static final int app_text_share = 2131886274;
  public static final int app_text_silent = 2131886275;
  public static final int app_text_skip = 2131886276;
  public static final int app_text_slideshow = 2131886277;
  public static final int app_text_snake = 2131886278;
  public static final int app_text_sort_09 = 2131886279;
  public static final int app_text_sort_90 = 2131886280;
  public static final int app_text_sort_az = 2131886281;
  public static final int app_text_sort_za = 2131886282;
  public static final int app_text_speed = 2131886283;
  public static final int app_text_speed_mode = 2131886284;
  public static final int app_text_start = 2131886285;
  public static final int app_text_stop = 2131886286;
  public static final int app_text_stop_showing_hints = 2131886287;
  public static final int app_text_stopped = 2131886288;
  public static final int app_text_stopwatch = 2131886289;
  public static final int app_text_system = 2131886290;
  public static final int app_text_tiger = 2131886291;
  public static final int app_text_tone = 2131886292;
  public static final int app_text_tone_generator = 2131886293;
  public static final int app_text_tone_generator_is_busy = 2131886294;
  public static final int app_text_tone_generator_settings = 2131886295;
  public static final int app_text_tools = 2131886296;
  public static final int app_text_touch_to_change_text_size = 2131886297;
  public static final int app_text_touch_to_enter_enter_call_sign = 2131886298;
  public static final int app_text_touch_to_open_the_trainer = 2131886299;
  public static final int app_text_unavailable = 2131886300;
  public static final int app_text_unexpected_system_problem = 2131886301;
  public static final int app_text_update_available = 2131886302;
  /**
   * Blank final, set to 2131886303 below, one under app_text_voice at 2131886304.
   */
  public static final int app_text_value;
  public static final int app_text_voice = 2131886304;
  public static final int app_text_voice_cue_after = 2131886305;
  public static final int app_text_voice_cue_before = 2131886306;
  public static final int app_text_volume = 2131886307;
  public static final int app_text_warning = 2131886308;
  public static final int app_text_welcome = 2131886309;
  public static final int app_text_working = 2131886310;
  /**
   * Blank final, given 2131886311 in the static block, one under app_text_your_rating at
   * 2131886312.
   */
  public static final int app_text_yellow;
  public static final int app_text_your_rating = 2131886312;
  public static final int app_text_your_rating_permission = 2131886313;
  public static final int appbar_scrolling_view_behavior = 2131886314;
  public static final int autoplay = 2131886315;
  public static final int bottom_sheet_behavior = 2131886316;
  public static final int character_counter_content_description = 2131886317;
  public static final int character_counter_pattern = 2131886318;
  public static final int chromeless = 2131886319;
  /**
   * The values do not follow on by one here: chromeless is 2131886319 and this field is
   * 2131886321. The common_ fields after it then run without a break to 2131886338.
   */
  public static final int common_google_play_services_enable_button = 2131886321;
  public static final int common_google_play_services_enable_text = 2131886322;
  public static final int common_google_play_services_enable_title = 2131886323;
  public static final int common_google_play_services_install_button = 2131886324;
  public static final int common_google_play_services_install_text = 2131886325;
  public static final int common_google_play_services_install_title = 2131886326;
  public static final int common_google_play_services_notification_channel_name = 2131886327;
  public static final int common_google_play_services_notification_ticker = 2131886328;
  public static final int common_google_play_services_unknown_issue = 2131886329;
  public static final int common_google_play_services_unsupported_text = 2131886330;
  public static final int common_google_play_services_update_button = 2131886331;
  public static final int common_google_play_services_update_text = 2131886332;
  public static final int common_google_play_services_update_title = 2131886333;
  public static final int common_google_play_services_updating_text = 2131886334;
  public static final int common_google_play_services_wear_update_text = 2131886335;
  public static final int common_open_on_phone = 2131886336;
  public static final int common_signin_button_text = 2131886337;
  public static final int common_signin_button_text_long = 2131886338;
  public static final int def = 2131886339;
  public static final int demo_select = 2131886341;
  public static final int dummy_button = 2131886342;
  public static final int dummy_content = 2131886343;
  public static final int enter_fullscreen = 2131886344;
  /**
   * Blank final, assigned 2131886345 below, between enter_fullscreen at 2131886344 and
   * error_thumbnail_view at 2131886346.
   */
  public static final int error_player;
  public static final int error_thumbnail_view = 2131886346;
  public static final int fab_transformation_scrim_behavior = 2131886347;
  public static final int fab_transformation_sheet_behavior = 2131886348;
  public static final int fcm_fallback_notification_channel_label = 2131886349;
  public static final int fragment_demo_name = 2131886351;
  public static final int fullscreen_demo_name = 2131886352;
  public static final int fullscreen_tutorial = 2131886353;
  /**
   * This value, 2131886359, comes six above fullscreen_tutorial at 2131886353, which again shows
   * that ids must be read from their declarations rather than counted.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131886359;
  public static final int intent_disabled = 2131886361;
  public static final int intent_select = 2131886362;
  public static final int intents_demo_name = 2131886363;
  public static final int isLaunchableActivity = 2131886364;
  public static final int j42_app_device_application_settings_permission_title = 2131886365;
  public static final int j42_app_device_sound_settings_permission_title = 2131886366;
  public static final int j42_app_device_tts_settings_permission_title = 2131886367;
  public static final int j42_feedback_permission_title = 2131886368;
  public static final int j42_java42_mobile_permission_title = 2131886369;
  public static final int j42_your_rating_permission_title = 2131886370;
  /**
   * This line and the fourteen after it, through j42tag_IDENTIFY, are all blank finals. The static
   * block gives them 2131886371 through 2131886385 in the same order, so j42tag_IDENTIFY_BLUE at
   * 2131886386 continues the run.
   */
  public static final int j42tag_COLOR;
  public static final int j42tag_DYNAMIC_COLOR_BYPASS;
  public static final int j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN;
  public static final int j42tag_DYNAMIC_COLOR_GRADIENT_ROTATE;
  public static final int j42tag_DYNAMIC_COLOR_GRADIENT_SOFT_ROLL;
  public static final int j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM;
  public static final int j42tag_DYNAMIC_COLOR_REVERSE;
  public static final int j42tag_DYNAMIC_COLOR_SYSTEM;
  public static final int j42tag_DYNAMIC_COLOR_TINT;
  public static final int j42tag_DYNAMIC_COLOR_TINT2;
  public static final int j42tag_DYNAMIC_EXTRA_KEY_A;
  public static final int j42tag_DYNAMIC_EXTRA_KEY_B;
  public static final int j42tag_DYNAMIC_EXTRA_KEY_C;
  public static final int j42tag_DYNAMIC_FONT_BYPASS;
  public static final int j42tag_IDENTIFY;
  /**
   * The inline literals resume here and run by one through j42tag_KEYBOARD_KEY_LED_INACTIVE at
   * 2131886393.
   */
  public static final int j42tag_IDENTIFY_BLUE = 2131886386;
  public static final int j42tag_IDENTIFY_CYAN = 2131886387;
  public static final int j42tag_IDENTIFY_GREEN = 2131886388;
  public static final int j42tag_IDENTIFY_MAGENTA = 2131886389;
  public static final int j42tag_IDENTIFY_RED = 2131886390;
  public static final int j42tag_IDENTIFY_YELLOW = 2131886391;
  public static final int j42tag_KEYBOARD_KEY_LED_ACTIVE = 2131886392;
  public static final int j42tag_KEYBOARD_KEY_LED_INACTIVE = 2131886393;
  /**
   * Blank final, given 2131886394 in the static block, which places it between
   * j42tag_KEYBOARD_KEY_LED_INACTIVE at 2131886393 and landscape_fullscreen at 2131886395.
   */
  public static final int j42tag_SWITCH_DISABLE_TRACK;
  public static final int landscape_fullscreen = 2131886395;
  public static final int lightbox_mode = 2131886396;
  public static final int list_item_disabled = 2131886397;
  public static final int loggingTag = 2131886398;
  public static final int minVersion = 2131886399;
  public static final int minimal = 2131886400;
  public static final int mtrl_chip_close_icon_content_description = 2131886401;
  public static final int nav_app_bar_navigate_up_description = 2131886402;
  public static final int nav_app_bar_open_drawer_description = 2131886403;
  /**
   * These three fields hold consecutive values, 2131886404 to 2131886406, and nothing in this
   * class treats them differently from the other ints.
   */
  public static final int notificationId_DEBUG = 2131886404;
  public static final int notificationId_DEFAULT = 2131886405;
  public static final int notificationId_GROUP = 2131886406;
  public static final int password_toggle_content_description = 2131886407;
  public static final int path_password_eye = 2131886408;
  public static final int path_password_eye_mask_strike_through = 2131886409;
  public static final int path_password_eye_mask_visible = 2131886410;
  public static final int path_password_strike_through = 2131886411;
  public static final int play_playlist = 2131886412;
  public static final int play_video = 2131886413;
  public static final int play_video_list = 2131886414;
  public static final int player_controls_demo_name = 2131886415;
  public static final int player_style = 2131886416;
  public static final int playerfragment_text = 2131886417;
  public static final int playerview_demo_name = 2131886418;
  public static final int playerview_text = 2131886419;
  public static final int pref_default_display_name = 2131886420;
  public static final int pref_description_social_recommendations = 2131886421;
  public static final int pref_header_data_sync = 2131886422;
  public static final int pref_header_general = 2131886423;
  public static final int pref_title_add_friends_to_messages = 2131886424;
  public static final int pref_title_display_name = 2131886425;
  public static final int pref_title_new_message_notifications = 2131886426;
  public static final int pref_title_social_recommendations = 2131886427;
  public static final int pref_title_system_sync_settings = 2131886428;
  public static final int pref_title_vibrate = 2131886429;
  /**
   * The value steps by two here, from pref_title_vibrate at 2131886429 to 2131886431.
   */
  public static final int search_menu_title = 2131886431;
  public static final int seconds = 2131886432;
  public static final int some_demos_disabled = 2131886433;
  public static final int standalone_player_demo_name = 2131886434;
  public static final int start_index = 2131886435;
  public static final int start_time = 2131886436;
  public static final int status_bar_notification_info_overflow = 2131886437;
  public static final int string_ToneGeneratorConstants = 2131886438;
  public static final int title_activity_j42__basic_00 = 2131886439;
  public static final int title_activity_j42_drawer1 = 2131886440;
  public static final int title_activity_j42_fullscreen_00 = 2131886441;
  public static final int title_activity_j42_fullscreen_01 = 2131886442;
  public static final int title_activity_j42_fullscreen_02 = 2131886443;
  public static final int title_activity_j42_listview = 2131886444;
  public static final int title_activity_j42_scrolling_01 = 2131886445;
  public static final int title_activity_j42_scrolling_02 = 2131886446;
  public static final int title_activity_j42_scrolling_03 = 2131886447;
  public static final int title_activity_j42_settings_01 = 2131886448;
  public static final int title_activity_j42_settings_02 = 2131886449;
  public static final int title_activity_j42_settings_03 = 2131886450;
  /**
   * The value steps by two here, from title_activity_j42_settings_03 at 2131886450 to 2131886452,
   * and the next field then jumps to 2131886456.
   */
  public static final int title_dashboard = 2131886452;
  public static final int videolist_demo_name = 2131886456;
  public static final int videowall_demo_name = 2131886457;
  public static final int youtube_api_demo = 2131886458;
  public static final int youtube_currently_installed = 2131886459;
  /**
   * The last and largest value in the class, 2131886460. A new field added after it with a higher
   * number keeps the rising order.
   */
  public static final int youtube_not_installed = 2131886460;

  static {
    // Runs once, when the class is first initialized, and before other code can read any blank
    // field; reading one of them is itself what triggers this block. Each blank final must be
    // assigned exactly once on every path through this block, or compilation fails. The order of
    // these statements does not matter, because no assignment reads another field.
    J42HA0421I = 2131886081;
    app_text_blue = 2131886155;
    app_text_cyan = 2131886170;
    app_text_dont_do_it_now = 2131886181;
    app_text_green = 2131886201;
    app_text_hue = 2131886210;
    app_text_january_suborbital_denomination = 2131886215;
    app_text_magenta = 2131886227;
    app_text_okay = 2131886243;
    app_text_okay_do_it_now = 2131886244;
    app_text_red = 2131886256;
    app_text_saturation = 2131886264;
    app_text_value = 2131886303;
    app_text_yellow = 2131886311;
    // 2131886345 sits between the inline values of enter_fullscreen and error_thumbnail_view, so
    // the rising order holds across both kinds of declaration.
    error_player = 2131886345;
    // From here through j42tag_IDENTIFY, each assignment is one more than the last, from
    // 2131886371 to 2131886385, in the same order as the declarations.
    j42tag_COLOR = 2131886371;
    j42tag_DYNAMIC_COLOR_BYPASS = 2131886372;
    j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN = 2131886373;
    j42tag_DYNAMIC_COLOR_GRADIENT_ROTATE = 2131886374;
    j42tag_DYNAMIC_COLOR_GRADIENT_SOFT_ROLL = 2131886375;
    j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM = 2131886376;
    j42tag_DYNAMIC_COLOR_REVERSE = 2131886377;
    j42tag_DYNAMIC_COLOR_SYSTEM = 2131886378;
    j42tag_DYNAMIC_COLOR_TINT = 2131886379;
    j42tag_DYNAMIC_COLOR_TINT2 = 2131886380;
    j42tag_DYNAMIC_EXTRA_KEY_A = 2131886381;
    j42tag_DYNAMIC_EXTRA_KEY_B = 2131886382;
    j42tag_DYNAMIC_EXTRA_KEY_C = 2131886383;
    j42tag_DYNAMIC_FONT_BYPASS = 2131886384;
    j42tag_IDENTIFY = 2131886385;
    // Final assignment. A blank final declared above without a matching line in this block would
    // not compile, so each new blank field needs its own assignment here.
    j42tag_SWITCH_DISABLE_TRACK = 2131886394;
  }
}
