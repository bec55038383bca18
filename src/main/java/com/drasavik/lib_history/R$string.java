/*
 * Maps string resource names to the int ids that code passes where a string resource is expected,
 * for instance to Context.getString(int) or a view's setText(int), so the text itself stays out of
 * the Java source. Each member is a public static final int with a literal value, and the values
 * rise strictly in declaration order, so no two names share an id. Nothing is computed or stored
 * at run time; the class cannot be instantiated and callers only read its fields.
 */
package com.drasavik.lib_history;

/**
 * Final with only static members; because each field is a compile-time constant, javac copies its
 * value into every class that reads it, so a changed number here reaches callers only once they
 * are recompiled, and a stale copy keeps the old id.
 */
public final class R$string {
  /**
   * The first abc_ id, 2131755011, is the smallest value in the class; the 27 abc_ names from here
   * through abc_toolbar_collapse_description sit on 27 consecutive ids, since 2131755011 plus 26
   * gives 2131755037.
   */
  public static final int abc_action_bar_home_description = 2131755011;

  public static final int abc_action_bar_up_description = 2131755012;

  public static final int abc_action_menu_overflow_description = 2131755013;

  public static final int abc_action_mode_done = 2131755014;

  public static final int abc_activity_chooser_view_see_all = 2131755015;

  public static final int abc_activitychooserview_choose_application = 2131755016;

  public static final int abc_capital_off = 2131755017;

  public static final int abc_capital_on = 2131755018;

  public static final int abc_menu_alt_shortcut_label = 2131755019;

  public static final int abc_menu_ctrl_shortcut_label = 2131755020;

  public static final int abc_menu_delete_shortcut_label = 2131755021;

  public static final int abc_menu_enter_shortcut_label = 2131755022;

  public static final int abc_menu_function_shortcut_label = 2131755023;

  public static final int abc_menu_meta_shortcut_label = 2131755024;

  public static final int abc_menu_shift_shortcut_label = 2131755025;

  public static final int abc_menu_space_shortcut_label = 2131755026;

  public static final int abc_menu_sym_shortcut_label = 2131755027;

  public static final int abc_prepend_shortcut_label = 2131755028;

  public static final int abc_search_hint = 2131755029;

  public static final int abc_searchview_description_clear = 2131755030;

  public static final int abc_searchview_description_query = 2131755031;

  public static final int abc_searchview_description_search = 2131755032;

  public static final int abc_searchview_description_submit = 2131755033;

  public static final int abc_searchview_description_voice = 2131755034;

  public static final int abc_shareactionprovider_share_with = 2131755035;

  public static final int abc_shareactionprovider_share_with_application = 2131755036;

  public static final int abc_toolbar_collapse_description = 2131755037;

  /**
   * The run breaks here: after 2131755037 the next id is 2131755066, so the 28 values from
   * 2131755038 to 2131755065 belong to no name in this class; code must not assume neighbouring
   * fields have adjacent ids or derive one id from another by adding an offset.
   */
  public static final int androidx_startup = 2131755066;

  /**
   * Three values, 2131755067 to 2131755069, are skipped between androidx_startup and this id.
   */
  public static final int app_name = 2131755070;

  public static final int appbar_scrolling_view_behavior = 2131755075;

  public static final int are_you_sure = 2131755076;

  /**
   * One value, 2131755077, is skipped after are_you_sure at 2131755076.
   */
  public static final int automatically_down = 2131755078;

  public static final int automatically_open = 2131755079;

  /**
   * After automatically_open at 2131755079 the next id is 2131755113, leaving the 33 values
   * 2131755080 to 2131755112 unnamed here.
   */
  public static final int bottom_sheet_behavior = 2131755113;

  public static final int cancel = 2131755118;

  public static final int character_counter_content_description = 2131755120;

  public static final int character_counter_overflowed_content_description = 2131755121;

  public static final int character_counter_pattern = 2131755122;

  public static final int checking = 2131755123;

  public static final int chip_text = 2131755124;

  public static final int choose_ig_downloader = 2131755125;

  public static final int clear_text_end_icon_content_description = 2131755140;

  public static final int click_to_restart = 2131755141;

  /**
   * The 15 common_google_play_services_ names fill the unbroken run 2131755149 to 2131755163, and
   * the three common_ names after them continue it to 2131755166, so 18 consecutive ids in all.
   */
  public static final int common_google_play_services_enable_button = 2131755149;

  public static final int common_google_play_services_enable_text = 2131755150;

  public static final int common_google_play_services_enable_title = 2131755151;

  public static final int common_google_play_services_install_button = 2131755152;

  public static final int common_google_play_services_install_text = 2131755153;

  public static final int common_google_play_services_install_title = 2131755154;

  public static final int common_google_play_services_notification_channel_name = 2131755155;

  public static final int common_google_play_services_notification_ticker = 2131755156;

  public static final int common_google_play_services_unknown_issue = 2131755157;

  public static final int common_google_play_services_unsupported_text = 2131755158;

  public static final int common_google_play_services_update_button = 2131755159;

  public static final int common_google_play_services_update_text = 2131755160;

  public static final int common_google_play_services_update_title = 2131755161;

  public static final int common_google_play_services_updating_text = 2131755162;

  public static final int common_google_play_services_wear_update_text = 2131755163;

  public static final int common_open_on_phone = 2131755164;

  public static final int common_signin_button_text = 2131755165;

  public static final int common_signin_button_text_long = 2131755166;

  /**
   * Continues directly from common_signin_button_text_long at 2131755166 with no gap.
   */
  public static final int completed = 2131755167;

  public static final int copy_link = 2131755171;

  public static final int copy_toast_msg = 2131755174;

  public static final int default_filedownloader_notification_content = 2131755177;

  public static final int default_filedownloader_notification_title = 2131755178;

  public static final int define_roundedimageview = 2131755182;

  public static final int delete = 2131755183;

  public static final int delete_file = 2131755184;

  public static final int detected_url2 = 2131755185;

  public static final int detected_url3 = 2131755186;

  public static final int down_by_button = 2131755200;

  public static final int down_by_link = 2131755201;

  public static final int down_by_one_click = 2131755202;

  public static final int download = 2131755203;

  /**
   * After download at 2131755203 the next id is 2131755252; the 48 values from 2131755204 to
   * 2131755251 are not named in this class.
   */
  public static final int download_url = 2131755252;

  public static final int download_video_from_these_apps_below = 2131755254;

  public static final int downloader = 2131755256;

  public static final int downloading = 2131755258;

  public static final int enjoy_app = 2131755262;

  public static final int enter_or_paste_url = 2131755263;

  public static final int error_icon_content_description = 2131755267;

  public static final int exposed_dropdown_menu_content_description = 2131755273;

  public static final int fab_transformation_scrim_behavior = 2131755274;

  public static final int fab_transformation_sheet_behavior = 2131755275;

  public static final int facebook = 2131755276;

  public static final int fallback_menu_item_copy_link = 2131755277;

  public static final int fallback_menu_item_open_in_browser = 2131755278;

  public static final int fallback_menu_item_share_link = 2131755279;

  public static final int feedback = 2131755280;

  public static final int feedback_empty = 2131755281;

  public static final int feedback_send = 2131755283;

  public static final int feedback_sending = 2131755284;

  public static final int format_is_not_supported = 2131755299;

  public static final int hide_bottom_view_on_scroll_behavior = 2131755314;

  public static final int how_to_download = 2131755325;

  public static final int i_know = 2131755326;

  public static final int icon_content_description = 2131755327;

  public static final int item_view_role_description = 2131755331;

  /**
   * The nine library_roundedimageview_ names take the consecutive ids 2131755337 to 2131755345,
   * that is 2131755337 plus 0 through 8.
   */
  public static final int library_roundedimageview_author = 2131755337;

  public static final int library_roundedimageview_authorWebsite = 2131755338;

  public static final int library_roundedimageview_isOpenSource = 2131755339;

  public static final int library_roundedimageview_libraryDescription = 2131755340;

  public static final int library_roundedimageview_libraryName = 2131755341;

  public static final int library_roundedimageview_libraryVersion = 2131755342;

  public static final int library_roundedimageview_libraryWebsite = 2131755343;

  public static final int library_roundedimageview_licenseId = 2131755344;

  public static final int library_roundedimageview_repositoryLink = 2131755345;

  public static final int loading = 2131755350;

  public static final int material_slider_range_end = 2131755372;

  public static final int material_slider_range_start = 2131755373;

  public static final int message_ad = 2131755390;

  public static final int message_instagram_download_tips = 2131755391;

  public static final int module_feature_m3u8_merge = 2131755392;

  public static final int mtrl_badge_numberless_content_description = 2131755394;

  public static final int mtrl_chip_close_icon_content_description = 2131755395;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131755396;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131755397;

  /**
   * The 31 mtrl_picker_ names sit on the consecutive ids 2131755398 to 2131755428, which is
   * 2131755398 plus 30 at the last one.
   */
  public static final int mtrl_picker_a11y_next_month = 2131755398;

  public static final int mtrl_picker_a11y_prev_month = 2131755399;

  public static final int mtrl_picker_announce_current_selection = 2131755400;

  public static final int mtrl_picker_cancel = 2131755401;

  public static final int mtrl_picker_confirm = 2131755402;

  public static final int mtrl_picker_date_header_selected = 2131755403;

  public static final int mtrl_picker_date_header_title = 2131755404;

  public static final int mtrl_picker_date_header_unselected = 2131755405;

  public static final int mtrl_picker_day_of_week_column_header = 2131755406;

  public static final int mtrl_picker_invalid_format = 2131755407;

  public static final int mtrl_picker_invalid_format_example = 2131755408;

  public static final int mtrl_picker_invalid_format_use = 2131755409;

  public static final int mtrl_picker_invalid_range = 2131755410;

  public static final int mtrl_picker_navigate_to_year_description = 2131755411;

  public static final int mtrl_picker_out_of_range = 2131755412;

  public static final int mtrl_picker_range_header_only_end_selected = 2131755413;

  public static final int mtrl_picker_range_header_only_start_selected = 2131755414;

  public static final int mtrl_picker_range_header_selected = 2131755415;

  public static final int mtrl_picker_range_header_title = 2131755416;

  public static final int mtrl_picker_range_header_unselected = 2131755417;

  public static final int mtrl_picker_save = 2131755418;

  public static final int mtrl_picker_text_input_date_hint = 2131755419;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131755420;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131755421;

  public static final int mtrl_picker_text_input_day_abbr = 2131755422;

  public static final int mtrl_picker_text_input_month_abbr = 2131755423;

  public static final int mtrl_picker_text_input_year_abbr = 2131755424;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755425;

  public static final int mtrl_picker_toggle_to_day_selection = 2131755426;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131755427;

  public static final int mtrl_picker_toggle_to_year_selection = 2131755428;

  /**
   * Two values, 2131755429 and 2131755430, lie between the last mtrl_picker_ id and this one.
   */
  public static final int must_login_facebook = 2131755431;

  public static final int mute = 2131755432;

  public static final int native_body = 2131755433;

  public static final int native_headline = 2131755434;

  public static final int native_media_view = 2131755435;

  public static final int navigation_drawer_close = 2131755438;

  public static final int navigation_drawer_open = 2131755439;

  /**
   * After navigation_drawer_open at 2131755439 the next id is 2131755455, so the 15 values
   * 2131755440 to 2131755454 have no name here.
   */
  public static final int no_delete = 2131755455;

  public static final int no_url = 2131755459;

  public static final int no_video_resource = 2131755460;

  public static final int not_supported = 2131755462;

  public static final int notification_channel_name_msg = 2131755465;

  public static final int notification_channel_name_tools = 2131755466;

  public static final int notifications_permission_confirm = 2131755467;

  public static final int notifications_permission_decline = 2131755468;

  public static final int notifications_permission_title = 2131755469;

  public static final int offline_notification_text = 2131755474;

  public static final int offline_notification_title = 2131755475;

  public static final int offline_opt_in_confirm = 2131755476;

  public static final int offline_opt_in_confirmation = 2131755477;

  public static final int offline_opt_in_decline = 2131755478;

  public static final int offline_opt_in_message = 2131755479;

  public static final int offline_opt_in_title = 2131755480;

  public static final int ok = 2131755481;

  public static final int open_app_click_item = 2131755485;

  public static final int parsing = 2131755490;

  public static final int parsing_the_url = 2131755491;

  public static final int password_toggle_content_description = 2131755492;

  public static final int paste_and_download = 2131755493;

  public static final int paste_url = 2131755494;

  public static final int path_password_eye = 2131755495;

  public static final int path_password_eye_mask_strike_through = 2131755496;

  public static final int path_password_eye_mask_visible = 2131755497;

  public static final int path_password_strike_through = 2131755498;

  public static final int pending = 2131755499;

  public static final int privacy_policy = 2131755531;

  public static final int rate = 2131755549;

  public static final int rate_us = 2131755550;

  public static final int replay = 2131755554;

  public static final int repost = 2131755555;

  public static final int repost_on = 2131755556;

  public static final int repost_on_fb = 2131755557;

  public static final int repost_on_ig = 2131755558;

  public static final int resource_download = 2131755559;

  public static final int rotate = 2131755563;

  /**
   * The names s1 to s7 take seven consecutive ids, 2131755567 to 2131755573, in the same order as
   * their digits.
   */
  public static final int s1 = 2131755567;

  public static final int s2 = 2131755568;

  public static final int s3 = 2131755569;

  public static final int s4 = 2131755570;

  public static final int s5 = 2131755571;

  public static final int s6 = 2131755572;

  public static final int s7 = 2131755573;

  public static final int search_menu_title = 2131755577;

  public static final int select_at_least_one = 2131755584;

  public static final int selected_items = 2131755585;

  public static final int serif_medium = 2131755586;

  public static final int serif_regular = 2131755587;

  public static final int setting_download_location = 2131755605;

  public static final int share = 2131755631;

  public static final int share_title = 2131755640;

  public static final int share_to = 2131755641;

  public static final int share_video_downloader = 2131755643;

  public static final int show_dialog = 2131755645;

  public static final int skip = 2131755646;

  /**
   * The 11 ss_ names occupy the consecutive ids 2131755664 to 2131755674.
   */
  public static final int ss_missing_saf_activity_handler = 2131755664;

  public static final int ss_please_grant_storage_permission = 2131755665;

  public static final int ss_please_select_base_path = 2131755666;

  public static final int ss_please_select_base_path_with_storage_type_primary = 2131755667;

  public static final int ss_please_select_base_path_with_storage_type_sd_card = 2131755668;

  public static final int ss_please_select_root_storage_primary = 2131755669;

  public static final int ss_please_select_root_storage_sdcard = 2131755670;

  public static final int ss_selecting_root_path_success_with_open_folder_picker = 2131755671;

  public static final int ss_selecting_root_path_success_without_open_folder_picker = 2131755672;

  public static final int ss_storage_access_denied_confirm = 2131755673;

  public static final int ss_storage_permission_permanently_disabled = 2131755674;

  /**
   * After the last ss_ id, 2131755674, the next is 2131755720, leaving the 45 values 2131755675 to
   * 2131755719 unnamed in this class.
   */
  public static final int start_download = 2131755720;

  public static final int start_download_video = 2131755721;

  public static final int status_bar_notification_info_overflow = 2131755722;

  public static final int submit = 2131755725;

  public static final int thank_you_for_support = 2131755739;

  public static final int tips = 2131755740;

  public static final int tips_not_wifi = 2131755747;

  public static final int tips_not_wifi_cancel = 2131755748;

  public static final int tips_not_wifi_confirm = 2131755749;

  public static final int title_browser = 2131755754;

  public static final int title_downloading = 2131755755;

  public static final int title_history = 2131755756;

  public static final int title_video_not_found = 2131755758;

  public static final int toast_double_taps_quit = 2131755762;

  /**
   * Between toast_double_taps_quit at 2131755762 and this id lie 29 unnamed values, 2131755763 to
   * 2131755791.
   */
  public static final int unknown_size = 2131755792;

  public static final int url_empty = 2131755801;

  public static final int url_is_not_supported = 2131755811;

  public static final int video = 2131755823;

  public static final int video_downloader = 2131755824;

  public static final int video_downloader_for_all = 2131755825;

  public static final int video_downloader_for_facebook = 2131755826;

  public static final int video_downloader_for_instagram = 2131755827;

  public static final int video_is_downloaded = 2131755828;

  public static final int video_is_downloading = 2131755829;

  public static final int video_loading_faild = 2131755830;

  public static final int view_picture = 2131755832;

  public static final int visit_the_website = 2131755833;

  public static final int watermark_label_prefix = 2131755835;

  public static final int write_your_feedback = 2131755844;

  /**
   * The largest id in the class; 2131755845 is skipped after write_your_feedback at 2131755844.
   */
  public static final int yes_delete = 2131755846;

  /**
   * The only constructor is private and never called inside the class, so no instance ever exists
   * and fields are read through the class name alone.
   */
  private R$string() {}
}
