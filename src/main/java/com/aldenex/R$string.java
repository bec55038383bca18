/*
 * Holds a flat table of 840 named int constants that act as lookup keys for text, in the form the
 * Android platform's getString(int) methods accept. Nothing here is computed: each field is a
 * public static final int set to a literal, so every value is fixed at compile time and is copied
 * into any class that reads it. The values run without a gap from 2131755008 to 2131755847, one
 * step per field. The fields follow case-sensitive character-code order of their names, so a
 * field's value rises with its sort position. The only other member is a private constructor,
 * which leaves the static fields as the sole way in.
 */
package com.aldenex;

/**
 * The class is top level and final and carries no instance state. Because the dollar sign is part
 * of its own declared name, Java source refers to it as R$string exactly as written.
 */
public final class R$string {
    /**
     * Private and empty, so no other class can create an instance. Since the class is final, no
     * subclass can reach it either. An instance would hold nothing, because every field is static.
     */
    private R$string() {
    }

    /**
     * Lowest value in the table and the base for positions: a field's position is its value minus
     * 2131755008. This field is position 0. app_name, at 2131755070, is position 62. yesterday, at
     * 2131755847, is position 839, which accounts for all 840 entries.
     */
    public static final int Ad_download_app_txt = 2131755008;
    /**
     * Names that start with a capital letter come first because ordering is by character code, and
     * every uppercase letter (65 to 90) sorts below every lowercase one (97 to 122). Ad_txt and
     * GifView_Lib get 2131755009 and 2131755010, ahead of abc_action_bar_home_description at
     * 2131755011. An ordering that ignored case would have put abc_ before Ad_.
     */
    public static final int Ad_txt = 2131755009;
    public static final int GifView_Lib = 2131755010;
    /**
     * The abc_ fields occupy 2131755011 through 2131755037, a run of 27 consecutive values. Each
     * is a compile-time constant, so a reader of one gets the literal copied into its own class
     * file. Editing a number here therefore changes nothing in classes that are not recompiled
     * along with this one.
     */
    public static final int abc_action_bar_home_description = 2131755011;
    public static final int abc_action_bar_up_description = 2131755012;
    public static final int abc_action_menu_overflow_description = 2131755013;
    public static final int abc_action_mode_done = 2131755014;
    public static final int abc_activity_chooser_view_see_all = 2131755015;
    public static final int abc_activitychooserview_choose_application = 2131755016;
    /**
     * abc_capital_off sorts before abc_capital_on because f precedes n. The two values differ by
     * exactly 1 (2131755017 against 2131755018), so telling them apart takes a comparison of the
     * whole int.
     */
    public static final int abc_capital_off = 2131755017;
    public static final int abc_capital_on = 2131755018;
    /**
     * The nine abc_menu_*_shortcut_label fields, from 2131755019 to 2131755027, are ordered by the
     * spelling of their middle word: alt, ctrl, delete, enter, function, meta, shift, space, sym.
     * Their order has nothing to do with any key layout, so stepping from the first value to the
     * last visits them alphabetically.
     */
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
     * about_ follows abc_ because its second letter b matches and its third letter o comes after
     * c. The step from abc_toolbar_collapse_description (2131755037) to this field is still
     * exactly one, so a change of prefix never opens a gap in the numbering.
     */
    public static final int about_web_url = 2131755038;
    public static final int abs_hisfav_title = 2131755039;
    public static final int account_error_msg = 2131755040;
    public static final int account_mid = 2131755041;
    public static final int active_entry = 2131755042;
    /**
     * ad_block_empty and ad_insert_file_path (2131755043 and 2131755044) precede
     * adb_settings_text_title (2131755045). At the third character the underscore, code 95, is
     * lower than b, code 98. add_ then follows adb_, and ads_ follows add_.
     */
    public static final int ad_block_empty = 2131755043;
    public static final int ad_insert_file_path = 2131755044;
    public static final int adb_settings_text_title = 2131755045;
    public static final int add_favurl_errortoast = 2131755046;
    public static final int add_favurl_forbid = 2131755047;
    public static final int add_url_enter_title = 2131755048;
    public static final int add_url_enter_url = 2131755049;
    public static final int add_url_shortcut = 2131755050;
    public static final int add_url_title = 2131755051;
    /**
     * ads_block1_count comes before ads_block_hint because the digit 1 (code 49) is lower than the
     * underscore (code 95). That gives them 2131755052 and 2131755053. ads_first_block comes after
     * all the ads_block entries, since b sorts below f.
     */
    public static final int ads_block1_count = 2131755052;
    public static final int ads_block_hint = 2131755053;
    public static final int ads_block_info_current_tab = 2131755054;
    public static final int ads_block_info_total_count = 2131755055;
    public static final int ads_block_stats = 2131755056;
    public static final int ads_block_stats_clear = 2131755057;
    public static final int ads_block_toggle = 2131755058;
    public static final int ads_first_block = 2131755059;
    public static final int advanced_setting_activity_title = 2131755060;
    public static final int advanced_setting_notification_helper = 2131755061;
    public static final int advanced_setting_show_operate_ad = 2131755062;
    public static final int allow_access_camera = 2131755063;
    public static final int already_sync_ok_str = 2131755064;
    /**
     * The two androidx_ entries take 2131755065 and 2131755066 inside the run of a-names like any
     * others. Where a name comes from does not reserve it a separate numeric range in this table;
     * only spelling decides its place.
     */
    public static final int androidx_camera_default_config_provider = 2131755065;
    public static final int androidx_startup = 2131755066;
    public static final int apk_not_install = 2131755067;
    public static final int app_jump_message = 2131755068;
    public static final int app_jump_open = 2131755069;
    /**
     * Being a compile-time constant, this value can serve as a case label in a switch over an int.
     * No other field shares 2131755070, so a switch whose labels are all drawn from this table
     * cannot hit a duplicate-label compile error. app_name sorts before app_not_install because a
     * is lower than o.
     */
    public static final int app_name = 2131755070;
    public static final int app_not_install = 2131755071;
    public static final int app_title = 2131755072;
    public static final int app_update_network_unconnected = 2131755073;
    public static final int app_website = 2131755074;
    public static final int appbar_scrolling_view_behavior = 2131755075;
    public static final int are_you_sure = 2131755076;
    public static final int authority = 2131755077;
    public static final int automatically_down = 2131755078;
    public static final int automatically_open = 2131755079;
    public static final int back = 2131755080;
    /**
     * The bah_ fields run from 2131755081 to 2131755097, seventeen values. bah_del_fail and
     * bah_del_success precede bah_delete because the underscore after del (95) is lower than the
     * letter e (101). The longer bah_delete_ names then follow bah_delete, since a name that is a
     * prefix of another sorts first.
     */
    public static final int bah_cancel = 2131755081;
    public static final int bah_choose_del_item = 2131755082;
    public static final int bah_del_fail = 2131755083;
    public static final int bah_del_success = 2131755084;
    public static final int bah_delete = 2131755085;
    public static final int bah_delete_choose_bookmark = 2131755086;
    public static final int bah_delete_choose_history = 2131755087;
    public static final int bah_delete_item_format = 2131755088;
    public static final int bah_has_add = 2131755089;
    public static final int bah_ok = 2131755090;
    public static final int bah_sync_denied = 2131755091;
    public static final int bah_sync_fail = 2131755092;
    public static final int bah_sync_timeout = 2131755093;
    public static final int bah_title = 2131755094;
    public static final int bah_title_empty = 2131755095;
    public static final int bah_url_empty = 2131755096;
    public static final int bah_url_wrong = 2131755097;
    public static final int baidu_nav_apps = 2131755098;
    public static final int base_data_error = 2131755099;
    public static final int black_list_page_str = 2131755100;
    public static final int black_page_title = 2131755101;
    public static final int bookmark_snyc_str = 2131755102;
    public static final int bookmarks_del_link = 2131755103;
    public static final int bookmarks_edit_link = 2131755104;
    public static final int bookmarks_pc = 2131755105;
    /**
     * The seven bottom_bar_ values run from 2131755106 to 2131755112. short_video sorts ahead of
     * small_video because h is lower than m at the second letter of that word.
     * bottom_sheet_behavior follows at 2131755113 because b comes before s.
     */
    public static final int bottom_bar_game = 2131755106;
    public static final int bottom_bar_home = 2131755107;
    public static final int bottom_bar_menu = 2131755108;
    public static final int bottom_bar_novel = 2131755109;
    public static final int bottom_bar_short_video = 2131755110;
    public static final int bottom_bar_small_video = 2131755111;
    public static final int bottom_bar_starguide = 2131755112;
    public static final int bottom_sheet_behavior = 2131755113;
    public static final int bottom_title_clear = 2131755114;
    public static final int bubble_read = 2131755115;
    public static final int bubble_search = 2131755116;
    /**
     * The byte-size names are scattered through the table by their spelling rather than kept
     * together: gigabyteShort is 2131755306, kilobyteShort 2131755334, megabyteShort 2131755375,
     * petabyteShort 2131755523 and terabyteShort 2131755736. One unit's identifier therefore
     * cannot be reached from another's by adding a fixed step.
     */
    public static final int byteShort = 2131755117;
    public static final int cancel = 2131755118;
    public static final int cancel_ads_block = 2131755119;
    public static final int character_counter_content_description = 2131755120;
    public static final int character_counter_overflowed_content_description = 2131755121;
    public static final int character_counter_pattern = 2131755122;
    public static final int checking = 2131755123;
    public static final int chip_text = 2131755124;
    public static final int choose_ig_downloader = 2131755125;
    public static final int choose_upload = 2131755126;
    /**
     * clean_hitory_text, clean_inputhitory_text and clean_search_hitory_text are spelled exactly
     * as declared, and a reference must match that spelling character for character or it will not
     * compile. The spelling also fixes their order: clean_hitory_ gets 2131755127, ahead of
     * clean_inputhitory_ at 2131755128, because h sorts below i.
     */
    public static final int clean_hitory_text = 2131755127;
    public static final int clean_inputhitory_text = 2131755128;
    public static final int clean_search_hitory_text = 2131755129;
    /**
     * The eight clean_trace_ fields fill 2131755130 through 2131755137 with no other name between
     * them. clear_ names begin at 2131755138 because the third letter a of clear is higher than e.
     */
    public static final int clean_trace_cache_file = 2131755130;
    public static final int clean_trace_clear = 2131755131;
    public static final int clean_trace_cookies = 2131755132;
    public static final int clean_trace_history_record = 2131755133;
    public static final int clean_trace_input_record = 2131755134;
    public static final int clean_trace_search_record = 2131755135;
    public static final int clean_trace_wait = 2131755136;
    public static final int clean_trace_wiping_data = 2131755137;
    public static final int clear_record_text = 2131755138;
    public static final int clear_record_text_nocheck = 2131755139;
    public static final int clear_text_end_icon_content_description = 2131755140;
    public static final int click_to_restart = 2131755141;
    public static final int clipboard_hint = 2131755142;
    public static final int clipboard_open_text = 2131755143;
    public static final int clipboard_title = 2131755144;
    public static final int close_no_image_text_toast = 2131755145;
    /**
     * com_crashlytics_android_build_id and the two com_twitter_sdk_android_ fields sort ahead of
     * every common_ field. After com, the underscore (95) is lower than the letter m (109). That
     * puts them at 2131755146 to 2131755148 and moves common_google_play_services_enable_button to
     * 2131755149.
     */
    public static final int com_crashlytics_android_build_id = 2131755146;
    public static final int com_twitter_sdk_android_CONSUMER_KEY = 2131755147;
    public static final int com_twitter_sdk_android_CONSUMER_SECRET = 2131755148;
    /**
     * The fifteen common_google_play_services_ fields span 2131755149 to 2131755163. Within them,
     * update_button, update_text and update_title come before updating_text because e is lower
     * than i at the sixth letter of the suffix. wear_update_text closes the run because w is the
     * highest leading letter among the suffixes.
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
    public static final int completed = 2131755167;
    public static final int confirm = 2131755168;
    public static final int connection_not_secure = 2131755169;
    public static final int continue_game_close_no_image = 2131755170;
    public static final int copy_link = 2131755171;
    public static final int copy_link_to_tweet = 2131755172;
    public static final int copy_to_clipboard = 2131755173;
    public static final int copy_toast_msg = 2131755174;
    public static final int copy_toast_text = 2131755175;
    public static final int dec_sync_last = 2131755176;
    public static final int default_filedownloader_notification_content = 2131755177;
    public static final int default_filedownloader_notification_title = 2131755178;
    public static final int default_web_client_id = 2131755179;
    public static final int default_web_title = 2131755180;
    /**
     * defaultbrowser_settings_text_title sorts after default_filedownloader_,
     * default_web_client_id and default_web_title. At the character after default, the underscore
     * (95) is lower than b (98). That is why it lands at 2131755181 rather than first among the
     * default names.
     */
    public static final int defaultbrowser_settings_text_title = 2131755181;
    public static final int define_roundedimageview = 2131755182;
    /**
     * delete, at 2131755183, comes just before delete_file at 2131755184 because a name that is a
     * whole prefix of another sorts first. The same rule orders download ahead of
     * download_add_text, and yes ahead of yes_delete.
     */
    public static final int delete = 2131755183;
    public static final int delete_file = 2131755184;
    public static final int detected_url2 = 2131755185;
    public static final int detected_url3 = 2131755186;
    /**
     * The thirteen dialog_ fields take 2131755187 to 2131755199. dialog_file_already_exists
     * precedes dialog_file_missing_body because a is lower than m. dialog_his_clear and
     * dialog_his_hint sit between them and dialog_insufficient_ by spelling alone.
     */
    public static final int dialog_cannot_resume = 2131755187;
    public static final int dialog_clean_his_message = 2131755188;
    public static final int dialog_continue = 2131755189;
    public static final int dialog_download_file_exist_tip = 2131755190;
    public static final int dialog_failed_body = 2131755191;
    public static final int dialog_file_already_exists = 2131755192;
    public static final int dialog_file_missing_body = 2131755193;
    public static final int dialog_his_clear = 2131755194;
    public static final int dialog_his_hint = 2131755195;
    public static final int dialog_insufficient_space_on_cache = 2131755196;
    public static final int dialog_insufficient_space_on_external = 2131755197;
    public static final int dialog_media_not_found = 2131755198;
    public static final int dialog_msg_continue_download = 2131755199;
    /**
     * down_by_button, down_by_link and down_by_one_click (2131755200 to 2131755202) come before
     * download. At the fifth character the underscore is lower than l.
     */
    public static final int down_by_button = 2131755200;
    public static final int down_by_link = 2131755201;
    public static final int down_by_one_click = 2131755202;
    /**
     * The largest run in the table: download and all download_ names fill 2131755203 through
     * 2131755255, 53 consecutive values. downloader follows at 2131755256 because at the ninth
     * character the underscore (95) is lower than e (101).
     */
    public static final int download = 2131755203;
    public static final int download_add_text = 2131755204;
    public static final int download_again = 2131755205;
    public static final int download_apk_install = 2131755206;
    public static final int download_apk_origin = 2131755207;
    public static final int download_apk_title = 2131755208;
    public static final int download_app_name = 2131755209;
    public static final int download_avaliable_storage = 2131755210;
    public static final int download_cancel_select_all = 2131755211;
    public static final int download_change_text = 2131755212;
    public static final int download_delete = 2131755213;
    public static final int download_delete_count = 2131755214;
    public static final int download_dialog_delete_downloaded = 2131755215;
    public static final int download_dialog_delete_downloading = 2131755216;
    public static final int download_dialog_delete_msg = 2131755217;
    public static final int download_dialog_delete_source = 2131755218;
    public static final int download_enter_correct_name = 2131755219;
    public static final int download_everyone_text = 2131755220;
    public static final int download_fail = 2131755221;
    public static final int download_file_size = 2131755222;
    public static final int download_file_size_unknown = 2131755223;
    public static final int download_file_title_text = 2131755224;
    public static final int download_from_website = 2131755225;
    public static final int download_list_footer_text = 2131755226;
    public static final int download_list_header_count = 2131755227;
    public static final int download_list_header_max_count = 2131755228;
    public static final int download_management_title = 2131755229;
    public static final int download_mobile_data_prompt = 2131755230;
    public static final int download_mobile_data_size_prompt = 2131755231;
    public static final int download_no_application_title = 2131755232;
    public static final int download_no_prompt_anymore = 2131755233;
    public static final int download_openfolder = 2131755234;
    public static final int download_pause = 2131755235;
    public static final int download_permission_clickable_tips = 2131755236;
    public static final int download_permission_tips = 2131755237;
    public static final int download_progress_unknown = 2131755238;
    public static final int download_prompt_text = 2131755239;
    public static final int download_redownload = 2131755240;
    public static final int download_rename = 2131755241;
    public static final int download_select_all = 2131755242;
    public static final int download_source_tips = 2131755243;
    public static final int download_star_app_my_money = 2131755244;
    /**
     * download_sub_dir, at 2131755245, sits just ahead of its five suffixed names.
     * download_sub_dir_apk, _img, _music, _other and _video take 2131755246 through 2131755250 in
     * alphabetical order of the suffix.
     */
    public static final int download_sub_dir = 2131755245;
    public static final int download_sub_dir_apk = 2131755246;
    public static final int download_sub_dir_img = 2131755247;
    public static final int download_sub_dir_music = 2131755248;
    public static final int download_sub_dir_other = 2131755249;
    public static final int download_sub_dir_video = 2131755250;
    public static final int download_unknown_title = 2131755251;
    public static final int download_url = 2131755252;
    public static final int download_video_downloader = 2131755253;
    public static final int download_video_from_these_apps_below = 2131755254;
    public static final int download_waiting = 2131755255;
    public static final int downloader = 2131755256;
    public static final int downloader_for_all = 2131755257;
    public static final int downloading = 2131755258;
    public static final int empty_bookmark = 2131755259;
    public static final int empty_history = 2131755260;
    public static final int encry_decry_string = 2131755261;
    public static final int enjoy_app = 2131755262;
    public static final int enter_or_paste_url = 2131755263;
    /**
     * error_404_net, error_404_page and error_404_refresh come before
     * error_icon_content_description because the digit 4 (code 52) is lower than i (code 105).
     * Their values are 2131755264 to 2131755266, with the icon entry at 2131755267.
     */
    public static final int error_404_net = 2131755264;
    public static final int error_404_page = 2131755265;
    public static final int error_404_refresh = 2131755266;
    public static final int error_icon_content_description = 2131755267;
    public static final int exit = 2131755268;
    public static final int exit_account = 2131755269;
    public static final int exit_app_msg = 2131755270;
    public static final int exit_desp = 2131755271;
    public static final int experience_immediately = 2131755272;
    public static final int exposed_dropdown_menu_content_description = 2131755273;
    public static final int fab_transformation_scrim_behavior = 2131755274;
    public static final int fab_transformation_sheet_behavior = 2131755275;
    public static final int facebook = 2131755276;
    public static final int fallback_menu_item_copy_link = 2131755277;
    public static final int fallback_menu_item_open_in_browser = 2131755278;
    public static final int fallback_menu_item_share_link = 2131755279;
    public static final int feedback = 2131755280;
    public static final int feedback_empty = 2131755281;
    public static final int feedback_next = 2131755282;
    public static final int feedback_send = 2131755283;
    public static final int feedback_sending = 2131755284;
    public static final int feedback_title = 2131755285;
    /**
     * fileSizeSuffix, at 2131755286, precedes filename1 at 2131755287. Uppercase S (83) is lower
     * than lowercase n (110) at the fifth character, the same case rule that put Ad_ before abc_.
     */
    public static final int fileSizeSuffix = 2131755286;
    public static final int filename1 = 2131755287;
    public static final int finish = 2131755288;
    public static final int firebase_database_url = 2131755289;
    public static final int flow_str = 2131755290;
    public static final int folder_name = 2131755291;
    /**
     * font_size_default and font_size_mid (2131755292, 2131755293) come ahead of the five
     * font_text_ fields because s is lower than t. The font_text_ fields then run big, extra, max,
     * middle_default, small up to 2131755298, which is not a size order.
     */
    public static final int font_size_default = 2131755292;
    public static final int font_size_mid = 2131755293;
    public static final int font_text_big = 2131755294;
    public static final int font_text_extra = 2131755295;
    public static final int font_text_max = 2131755296;
    public static final int font_text_middle_default = 2131755297;
    public static final int font_text_small = 2131755298;
    public static final int format_is_not_supported = 2131755299;
    public static final int full_model_close = 2131755300;
    public static final int full_model_open = 2131755301;
    public static final int full_screen_mode = 2131755302;
    /**
     * gcm_defaultSenderId has capital letters inside its name, but ordering stops at the first
     * differing character. gcm_ meets geolocation_ at the second letter, where c is lower than e,
     * so this field gets 2131755303 and geolocation_agree gets 2131755304.
     */
    public static final int gcm_defaultSenderId = 2131755303;
    public static final int geolocation_agree = 2131755304;
    public static final int geolocation_refuse = 2131755305;
    public static final int gigabyteShort = 2131755306;
    public static final int google_api_key = 2131755307;
    public static final int google_app_id = 2131755308;
    public static final int google_crash_reporting_api_key = 2131755309;
    public static final int google_storage_bucket = 2131755310;
    public static final int got_it = 2131755311;
    /**
     * h5_live_task_title and h5_live_task_url_empty_tips (2131755312, 2131755313) precede
     * hide_bottom_view_on_scroll_behavior because the digit 5 (53) is lower than i (105).
     */
    public static final int h5_live_task_title = 2131755312;
    public static final int h5_live_task_url_empty_tips = 2131755313;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755314;
    public static final int history_delete = 2131755315;
    public static final int home_integral_get_gold = 2131755316;
    public static final int home_integral_gold_count_down = 2131755317;
    public static final int home_integral_gold_count_down_time = 2131755318;
    public static final int home_integral_gold_network_error = 2131755319;
    public static final int hot_download_success = 2131755320;
    public static final int hot_open_screen_file_path = 2131755321;
    public static final int hot_search = 2131755322;
    public static final int hot_search_open = 2131755323;
    public static final int hot_search_update = 2131755324;
    public static final int how_to_download = 2131755325;
    public static final int i_know = 2131755326;
    public static final int icon_content_description = 2131755327;
    public static final int image_file_path = 2131755328;
    public static final int is_clear_ads_block_stats = 2131755329;
    public static final int is_restore_default_setting = 2131755330;
    public static final int item_view_role_description = 2131755331;
    public static final int jump = 2131755332;
    public static final int just_support_ig = 2131755333;
    public static final int kilobyteShort = 2131755334;
    public static final int last_sync_time_str = 2131755335;
    /**
     * library_name precedes the library_roundedimageview_ names because n is lower than r. Those
     * nine then fill 2131755337 through 2131755345. Among them author comes before authorWebsite,
     * because the shorter name is a prefix of the longer, and libraryWebsite comes before
     * licenseId because b is lower than c.
     */
    public static final int library_name = 2131755336;
    public static final int library_roundedimageview_author = 2131755337;
    public static final int library_roundedimageview_authorWebsite = 2131755338;
    public static final int library_roundedimageview_isOpenSource = 2131755339;
    public static final int library_roundedimageview_libraryDescription = 2131755340;
    public static final int library_roundedimageview_libraryName = 2131755341;
    public static final int library_roundedimageview_libraryVersion = 2131755342;
    public static final int library_roundedimageview_libraryWebsite = 2131755343;
    public static final int library_roundedimageview_licenseId = 2131755344;
    public static final int library_roundedimageview_repositoryLink = 2131755345;
    public static final int light_apps_quick_links_added_failure_already_added = 2131755346;
    public static final int light_apps_quick_links_added_succ = 2131755347;
    public static final int light_apps_quick_links_failure_full = 2131755348;
    public static final int load_progressing_text = 2131755349;
    public static final int loading = 2131755350;
    public static final int loading_video = 2131755351;
    public static final int login_official_ig = 2131755352;
    public static final int login_qq_wechat_title = 2131755353;
    public static final int login_task_tip = 2131755354;
    public static final int login_to_download = 2131755355;
    public static final int login_withbookmark = 2131755356;
    /**
     * The eleven longdialog_ fields span 2131755357 to 2131755367. copylink precedes copyweblink
     * because l is lower than w, and openbackground precedes openwin because b is lower than w.
     */
    public static final int longdialog_ad_mark = 2131755357;
    public static final int longdialog_addtofavorites = 2131755358;
    public static final int longdialog_closewin = 2131755359;
    public static final int longdialog_copylink = 2131755360;
    public static final int longdialog_copyweblink = 2131755361;
    public static final int longdialog_openbackground = 2131755362;
    public static final int longdialog_openwin = 2131755363;
    public static final int longdialog_saveimage = 2131755364;
    public static final int longdialog_share = 2131755365;
    public static final int longdialog_shareimage = 2131755366;
    public static final int longdialog_viewimage = 2131755367;
    public static final int management = 2131755368;
    public static final int manual_ad_block = 2131755369;
    public static final int manual_block_ad_fail = 2131755370;
    public static final int manual_block_ad_success = 2131755371;
    public static final int material_slider_range_end = 2131755372;
    public static final int material_slider_range_start = 2131755373;
    public static final int max_tabs_warning = 2131755374;
    public static final int megabyteShort = 2131755375;
    public static final int menu_add_collection = 2131755376;
    public static final int menu_add_select_des = 2131755377;
    public static final int menu_basic_setting = 2131755378;
    public static final int menu_bookmark_addedok = 2131755379;
    public static final int menu_bookmark_alreadyadded = 2131755380;
    public static final int menu_clean_trace = 2131755381;
    public static final int menu_collection_history = 2131755382;
    public static final int menu_day_image = 2131755383;
    public static final int menu_download_manage = 2131755384;
    public static final int menu_exit = 2131755385;
    public static final int menu_login = 2131755386;
    public static final int menu_night_image = 2131755387;
    public static final int menu_refresh = 2131755388;
    public static final int menu_share = 2131755389;
    public static final int message_ad = 2131755390;
    public static final int message_instagram_download_tips = 2131755391;
    public static final int module_feature_m3u8_merge = 2131755392;
    public static final int module_feature_universal_player = 2131755393;
    /**
     * The mtrl_ names run from 2131755394 to 2131755428, 35 values, and 31 of them start with
     * mtrl_picker_. mtrl_picker_a11y_next_month and mtrl_picker_a11y_prev_month lead that subgroup
     * at 2131755398 and 2131755399, because the digit 1 in a11y (49) is lower than the n of
     * announce (110).
     */
    public static final int mtrl_badge_numberless_content_description = 2131755394;
    public static final int mtrl_chip_close_icon_content_description = 2131755395;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755396;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755397;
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
    public static final int multitab_switching_homepage_title = 2131755429;
    public static final int multitab_switching_homepage_url = 2131755430;
    public static final int must_login_facebook = 2131755431;
    public static final int mute = 2131755432;
    public static final int native_body = 2131755433;
    public static final int native_headline = 2131755434;
    public static final int native_media_view = 2131755435;
    public static final int nav_site_file_path = 2131755436;
    public static final int nav_site_manage_title = 2131755437;
    public static final int navigation_drawer_close = 2131755438;
    public static final int navigation_drawer_open = 2131755439;
    public static final int need_login = 2131755440;
    public static final int net_no_geili = 2131755441;
    public static final int never_image_text = 2131755442;
    public static final int never_image_text_toast = 2131755443;
    public static final int news_collect_desc = 2131755444;
    public static final int news_collect_title = 2131755445;
    public static final int news_tab_title = 2131755446;
    public static final int news_video_play_mobile_tips = 2131755447;
    public static final int news_word_text_big = 2131755448;
    public static final int news_word_text_small = 2131755449;
    public static final int news_word_text_standard = 2131755450;
    public static final int next_page = 2131755451;
    public static final int night_mode = 2131755452;
    /**
     * no is the shortest of its family and sorts first, at 2131755453, followed by the no_ names
     * up to no_video_resource at 2131755460. non_trace_mode is next at 2131755461 because the
     * underscore (95) is lower than n (110). The not_ names come after that because n is lower
     * than t.
     */
    public static final int no = 2131755453;
    public static final int no_active = 2131755454;
    public static final int no_delete = 2131755455;
    public static final int no_network = 2131755456;
    public static final int no_trace_browse_close = 2131755457;
    public static final int no_trace_browse_open = 2131755458;
    public static final int no_url = 2131755459;
    public static final int no_video_resource = 2131755460;
    public static final int non_trace_mode = 2131755461;
    public static final int not_supported = 2131755462;
    public static final int not_sync_bookmark_str = 2131755463;
    public static final int not_sync_bookmark_time_str = 2131755464;
    public static final int notification_channel_name_msg = 2131755465;
    public static final int notification_channel_name_tools = 2131755466;
    public static final int notifications_permission_confirm = 2131755467;
    public static final int notifications_permission_decline = 2131755468;
    public static final int notifications_permission_title = 2131755469;
    public static final int novel_home_title = 2131755470;
    public static final int novel_pop_tips = 2131755471;
    public static final int official_ig_website = 2131755472;
    public static final int official_web_url = 2131755473;
    public static final int offline_notification_text = 2131755474;
    public static final int offline_notification_title = 2131755475;
    /**
     * offline_opt_in_confirm, at 2131755476, precedes offline_opt_in_confirmation at 2131755477 by
     * the prefix rule. These two are distinct ints one apart, so neither can stand in for the
     * other in an equality test.
     */
    public static final int offline_opt_in_confirm = 2131755476;
    public static final int offline_opt_in_confirmation = 2131755477;
    public static final int offline_opt_in_decline = 2131755478;
    public static final int offline_opt_in_message = 2131755479;
    public static final int offline_opt_in_title = 2131755480;
    public static final int ok = 2131755481;
    public static final int only_data_image_text = 2131755482;
    public static final int only_data_image_text_toast = 2131755483;
    public static final int open = 2131755484;
    public static final int open_app_click_item = 2131755485;
    public static final int open_screen_time_jump = 2131755486;
    public static final int open_settings = 2131755487;
    public static final int open_settings_button = 2131755488;
    public static final int param_app_name = 2131755489;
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
    /**
     * The 22 permission_ fields span 2131755500 to 2131755521. permission_required, at 2131755517,
     * falls between the privacy entries and the stroge entries purely by spelling:
     * privacywarningconfig, then required, then strogeconfig. Within each group settingcontent
     * sorts before settingsubTitle because c is lower than s.
     */
    public static final int permission_audioconfig_settingcontent = 2131755500;
    public static final int permission_audioconfig_settingsubTitle = 2131755501;
    public static final int permission_audioconfig_warningcontent = 2131755502;
    public static final int permission_audioconfig_warningtitle = 2131755503;
    public static final int permission_cameraconfig_settingcontent = 2131755504;
    public static final int permission_cameraconfig_settingsubTitle = 2131755505;
    public static final int permission_cameraconfig_warningcontent = 2131755506;
    public static final int permission_cameraconfig_warningtitle = 2131755507;
    public static final int permission_locationconfig_settingcontent = 2131755508;
    public static final int permission_locationconfig_settingsubTitle = 2131755509;
    public static final int permission_locationconfig_warningcontent = 2131755510;
    public static final int permission_locationconfig_warningtitle = 2131755511;
    public static final int permission_privacyconfig_agreementText = 2131755512;
    public static final int permission_privacyconfig_content = 2131755513;
    public static final int permission_privacyconfig_positiveBtnText = 2131755514;
    public static final int permission_privacyconfig_privacyText = 2131755515;
    public static final int permission_privacywarningconfig_content = 2131755516;
    public static final int permission_required = 2131755517;
    public static final int permission_strogeconfig_settingcontent = 2131755518;
    public static final int permission_strogeconfig_settingsubTitle = 2131755519;
    public static final int permission_strogeconfig_warningcontent = 2131755520;
    public static final int permission_strogeconfig_warningsubTitle = 2131755521;
    public static final int personal_login_text = 2131755522;
    public static final int petabyteShort = 2131755523;
    public static final int planet_cookie_error = 2131755524;
    public static final int plz_input_correct_url = 2131755525;
    /**
     * The three pref_link_prefetch_ fields run default_value, value_always, value_wifi_only, at
     * 2131755526 through 2131755528. default_ leads because d is lower than v, and always precedes
     * wifi_only because a is lower than w.
     */
    public static final int pref_link_prefetch_default_value = 2131755526;
    public static final int pref_link_prefetch_value_always = 2131755527;
    public static final int pref_link_prefetch_value_wifi_only = 2131755528;
    public static final int pref_restored = 2131755529;
    public static final int press_oncemore_exit_app = 2131755530;
    public static final int privacy_policy = 2131755531;
    public static final int proceed = 2131755532;
    /**
     * The seven programmed_advertising_ fields, 2131755533 to 2131755539, run choose, close,
     * explain, introduce, open, setting, switch. choose precedes close because h is lower than l.
     */
    public static final int programmed_advertising_choose = 2131755533;
    public static final int programmed_advertising_close = 2131755534;
    public static final int programmed_advertising_explain = 2131755535;
    public static final int programmed_advertising_introduce = 2131755536;
    public static final int programmed_advertising_open = 2131755537;
    public static final int programmed_advertising_setting = 2131755538;
    public static final int programmed_advertising_switch = 2131755539;
    public static final int project_id = 2131755540;
    public static final int provider_file_authorities = 2131755541;
    public static final int pull_over_down_content = 2131755542;
    public static final int pull_over_up_content = 2131755543;
    public static final int push_desktop_count_down = 2131755544;
    public static final int push_desktop_count_down_text = 2131755545;
    public static final int qq_login_failed_tip = 2131755546;
    public static final int qr_msg_error_pic = 2131755547;
    public static final int qr_title = 2131755548;
    public static final int rate = 2131755549;
    public static final int rate_us = 2131755550;
    public static final int rationale_ask = 2131755551;
    public static final int rationale_ask_again = 2131755552;
    public static final int refresh_go_news_str = 2131755553;
    public static final int replay = 2131755554;
    public static final int repost = 2131755555;
    public static final int repost_on = 2131755556;
    public static final int repost_on_fb = 2131755557;
    public static final int repost_on_ig = 2131755558;
    public static final int resource_download = 2131755559;
    public static final int restore_browser_text = 2131755560;
    public static final int restore_text = 2131755561;
    public static final int rlz_access_point = 2131755562;
    public static final int rotate = 2131755563;
    public static final int rotate_horizontal = 2131755564;
    public static final int rotate_system = 2131755565;
    public static final int rotate_vertical = 2131755566;
    public static final int s1 = 2131755567;
    public static final int s2 = 2131755568;
    public static final int s3 = 2131755569;
    public static final int s4 = 2131755570;
    public static final int s5 = 2131755571;
    public static final int s6 = 2131755572;
    public static final int s7 = 2131755573;
    /**
     * The names ending in _file_path are spread across the table by their first letters.
     * ad_insert_file_path is 2131755044, hot_open_screen_file_path 2131755321, image_file_path
     * 2131755328, nav_site_file_path 2131755436, this one 2131755574 and
     * star_red_package_file_path 2131755689. No arithmetic links them.
     */
    public static final int screen_file_path = 2131755574;
    public static final int search_acquire_coin = 2131755575;
    public static final int search_engine = 2131755576;
    public static final int search_menu_title = 2131755577;
    public static final int search_more_coin = 2131755578;
    public static final int search_suggestion_more_news = 2131755579;
    public static final int search_suggestion_more_video = 2131755580;
    public static final int search_suggestion_no_more_news = 2131755581;
    public static final int search_suggestion_no_more_video = 2131755582;
    public static final int select_all = 2131755583;
    public static final int select_at_least_one = 2131755584;
    public static final int selected_items = 2131755585;
    public static final int serif_medium = 2131755586;
    public static final int serif_regular = 2131755587;
    /**
     * set_as_default_browser and set_default_browser (2131755588, 2131755589) precede every
     * setting_ field. At the fourth character the underscore (95) is lower than t (116).
     */
    public static final int set_as_default_browser = 2131755588;
    public static final int set_default_browser = 2131755589;
    /**
     * The 37 setting_ fields take 2131755590 through 2131755626, and the four settings_ fields
     * follow at 2131755627 to 2131755630. After setting, an underscore sorts below s. A hand-added
     * setting_ field would have no free number inside this contiguous run, so it would need a
     * value beyond 2131755847 to stay unique.
     */
    public static final int setting_about = 2131755590;
    public static final int setting_about_browser = 2131755591;
    public static final int setting_account_logoff = 2131755592;
    public static final int setting_account_logoff_tips = 2131755593;
    public static final int setting_account_manager = 2131755594;
    public static final int setting_advanced = 2131755595;
    public static final int setting_block_ads = 2131755596;
    public static final int setting_block_ads_open = 2131755597;
    public static final int setting_browser_sign = 2131755598;
    public static final int setting_browser_sign_android = 2131755599;
    public static final int setting_browser_sign_iphone = 2131755600;
    public static final int setting_browser_sign_pc = 2131755601;
    public static final int setting_clean_trace = 2131755602;
    public static final int setting_clipboard = 2131755603;
    public static final int setting_default_browser = 2131755604;
    public static final int setting_download_location = 2131755605;
    public static final int setting_exit_quickly = 2131755606;
    public static final int setting_feedback = 2131755607;
    public static final int setting_licence = 2131755608;
    public static final int setting_message_manager = 2131755609;
    public static final int setting_news_tips = 2131755610;
    public static final int setting_page_slide = 2131755611;
    public static final int setting_privacy_policy = 2131755612;
    public static final int setting_restore_default_setting = 2131755613;
    public static final int setting_restore_pages = 2131755614;
    /**
     * setting_rotate_screen precedes its three variants by the prefix rule. follow_system,
     * lock_landscape and lock_portrait then take 2131755616 to 2131755618, with landscape before
     * portrait because l is lower than p.
     */
    public static final int setting_rotate_screen = 2131755615;
    public static final int setting_rotate_screen_follow_system = 2131755616;
    public static final int setting_rotate_screen_lock_landscape = 2131755617;
    public static final int setting_rotate_screen_lock_portrait = 2131755618;
    public static final int setting_search_engine = 2131755619;
    public static final int setting_set_soon_txt = 2131755620;
    public static final int setting_show_government_sites = 2131755621;
    public static final int setting_text_size = 2131755622;
    public static final int setting_text_size_default = 2131755623;
    public static final int setting_title = 2131755624;
    public static final int setting_version_checkout = 2131755625;
    public static final int setting_voice_page = 2131755626;
    public static final int settings_set_as_default_browser_fail = 2131755627;
    public static final int settings_set_as_default_browser_success = 2131755628;
    public static final int settings_set_as_default_browser_wipe_hint = 2131755629;
    public static final int settings_set_as_default_browser_wipe_success = 2131755630;
    /**
     * The fourteen share names span 2131755631 through 2131755644, starting with share itself.
     * share_copy_success precedes share_default_title because c is lower than d, and share_to
     * precedes share_uninstall_app because t is lower than u.
     */
    public static final int share = 2131755631;
    public static final int share_content = 2131755632;
    public static final int share_copy_success = 2131755633;
    public static final int share_default_title = 2131755634;
    public static final int share_from_browser = 2131755635;
    public static final int share_home = 2131755636;
    public static final int share_image_fail = 2131755637;
    public static final int share_share_fail = 2131755638;
    public static final int share_share_success = 2131755639;
    public static final int share_title = 2131755640;
    public static final int share_to = 2131755641;
    public static final int share_uninstall_app = 2131755642;
    public static final int share_video_downloader = 2131755643;
    public static final int share_weixin_circle_title = 2131755644;
    public static final int show_dialog = 2131755645;
    public static final int skip = 2131755646;
    public static final int smart_no_pic = 2131755647;
    /**
     * The fourteen speech_search_ fields run from 2131755648 to 2131755661. click_speech precedes
     * click_update, and the dialog_ entries precede init_error, in plain character order.
     * speeching comes last because its second letter p is the highest at that position.
     */
    public static final int speech_search_click_speech = 2131755648;
    public static final int speech_search_click_update = 2131755649;
    public static final int speech_search_dialog_cancel_text = 2131755650;
    public static final int speech_search_dialog_confirm_text = 2131755651;
    public static final int speech_search_dialog_tip = 2131755652;
    public static final int speech_search_init_error = 2131755653;
    public static final int speech_search_initing = 2131755654;
    public static final int speech_search_listener_error = 2131755655;
    public static final int speech_search_no_net = 2131755656;
    public static final int speech_search_no_permission = 2131755657;
    public static final int speech_search_please_speech = 2131755658;
    public static final int speech_search_recognition = 2131755659;
    public static final int speech_search_setting = 2131755660;
    public static final int speech_search_speeching = 2131755661;
    public static final int srl_component_falsify = 2131755662;
    public static final int srl_content_empty = 2131755663;
    /**
     * The eleven ss_ fields span 2131755664 to 2131755674. ss_please_select_base_path precedes its
     * _with_storage_type_primary and _with_storage_type_sd_card variants by the prefix rule.
     * primary comes before sd_card because p is lower than s.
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
     * The star_ names fill 2131755675 through 2131755719, 45 values. start_download follows at
     * 2131755720 because after star the underscore (95) is lower than t (116). All star_ entries
     * therefore sit before every start_ entry.
     */
    public static final int star_answer_failed = 2131755675;
    public static final int star_answer_no_net = 2131755676;
    public static final int star_answer_question = 2131755677;
    public static final int star_answer_success = 2131755678;
    public static final int star_integral_ad_action_earn_more = 2131755679;
    public static final int star_integral_ad_action_read_now = 2131755680;
    public static final int star_integral_ad_default_text = 2131755681;
    public static final int star_integral_btn_know = 2131755682;
    public static final int star_integral_countdown_default_tip = 2131755683;
    public static final int star_integral_gain_gold = 2131755684;
    public static final int star_integral_gain_gold_add = 2131755685;
    public static final int star_integral_gain_gold_coin = 2131755686;
    public static final int star_integral_rule = 2131755687;
    public static final int star_red_package_fail_no_net = 2131755688;
    public static final int star_red_package_file_path = 2131755689;
    public static final int star_reward_accumulative_read_hint = 2131755690;
    public static final int star_reward_bonus_times_with_x = 2131755691;
    public static final int star_reward_common_button = 2131755692;
    public static final int star_reward_common_first_day = 2131755693;
    public static final int star_reward_common_n_day = 2131755694;
    public static final int star_reward_continue_read = 2131755695;
    public static final int star_reward_do_more_task = 2131755696;
    public static final int star_reward_gain_cumulative_task_reward = 2131755697;
    public static final int star_reward_gain_reward = 2131755698;
    public static final int star_reward_gain_sign_in_reward = 2131755699;
    public static final int star_reward_gold_coin = 2131755700;
    public static final int star_reward_half_task_hint = 2131755701;
    public static final int star_reward_half_task_sub_hint = 2131755702;
    public static final int star_reward_ok = 2131755703;
    public static final int star_reward_plus = 2131755704;
    public static final int star_reward_plus_bonus = 2131755705;
    public static final int star_reward_sign_in_button = 2131755706;
    public static final int star_reward_sign_in_first_day = 2131755707;
    public static final int star_reward_sign_in_n_day = 2131755708;
    public static final int star_reward_task_name_default = 2131755709;
    public static final int star_reward_task_name_read = 2131755710;
    public static final int star_reward_task_name_search = 2131755711;
    public static final int star_task_center_start_error = 2131755712;
    public static final int star_task_center_start_h5_error = 2131755713;
    public static final int star_task_center_start_h5_error_on_task_center = 2131755714;
    public static final int star_text_do_task = 2131755715;
    public static final int star_text_join_and_get_reward = 2131755716;
    public static final int star_union_login_fail_no_net = 2131755717;
    public static final int star_union_login_silent_fail = 2131755718;
    public static final int star_union_login_success = 2131755719;
    public static final int start_download = 2131755720;
    public static final int start_download_video = 2131755721;
    public static final int status_bar_notification_info_overflow = 2131755722;
    public static final int status_close_text = 2131755723;
    public static final int status_open_text = 2131755724;
    public static final int submit = 2131755725;
    public static final int suggest_search_postfix = 2131755726;
    public static final int suggest_search_pre = 2131755727;
    public static final int sync_data = 2131755728;
    public static final int sync_ok_str = 2131755729;
    public static final int tab_back_to_homepage = 2131755730;
    public static final int tab_close_all_tabs_message = 2131755731;
    public static final int tab_remove_all_page = 2131755732;
    public static final int tap_permissions = 2131755733;
    public static final int task_center_no_task = 2131755734;
    public static final int task_common_net_error_and_retry = 2131755735;
    /**
     * terabyteShort, at 2131755736, is 413 above megabyteShort (2131755375) and 213 above
     * petabyteShort (2131755523). The gaps come from alphabetical placement, not from the size of
     * the unit.
     */
    public static final int terabyteShort = 2131755736;
    public static final int text_buffer = 2131755737;
    public static final int text_copy_success = 2131755738;
    public static final int thank_you_for_support = 2131755739;
    public static final int tips = 2131755740;
    public static final int tips_available_folder = 2131755741;
    public static final int tips_close_no_img = 2131755742;
    public static final int tips_download_exist = 2131755743;
    public static final int tips_input_correct_file_name = 2131755744;
    public static final int tips_no_sdcard = 2131755745;
    public static final int tips_no_space = 2131755746;
    public static final int tips_not_wifi = 2131755747;
    public static final int tips_not_wifi_cancel = 2131755748;
    public static final int tips_not_wifi_confirm = 2131755749;
    public static final int tips_sdcard_insert = 2131755750;
    public static final int tips_union_app_download_fail = 2131755751;
    public static final int tips_union_app_file_not_found = 2131755752;
    public static final int tips_union_app_space_full_fail = 2131755753;
    public static final int title_browser = 2131755754;
    public static final int title_downloading = 2131755755;
    public static final int title_history = 2131755756;
    public static final int title_settings_dialog = 2131755757;
    public static final int title_video_not_found = 2131755758;
    public static final int title_want_download_video = 2131755759;
    public static final int toast_add_fav = 2131755760;
    public static final int toast_concle_fav = 2131755761;
    public static final int toast_double_taps_quit = 2131755762;
    public static final int today = 2131755763;
    public static final int try_use = 2131755764;
    public static final int turn_on_camera = 2131755765;
    public static final int tutorial_click_video = 2131755766;
    public static final int tutorial_download = 2131755767;
    public static final int tutorial_enter_url = 2131755768;
    /**
     * The eighteen tw__ fields, with a double underscore, take 2131755769 through 2131755786. They
     * follow the tutorial_ names because u is lower than w, and they precede type_boy because w is
     * lower than y.
     */
    public static final int tw__composer_hint = 2131755769;
    public static final int tw__like_tweet = 2131755770;
    public static final int tw__liked_tweet = 2131755771;
    public static final int tw__loading_tweet = 2131755772;
    public static final int tw__login_btn_txt = 2131755773;
    public static final int tw__max_tweet_chars = 2131755774;
    public static final int tw__pause = 2131755775;
    public static final int tw__play = 2131755776;
    public static final int tw__post_tweet = 2131755777;
    public static final int tw__relative_date_format_long = 2131755778;
    public static final int tw__relative_date_format_short = 2131755779;
    public static final int tw__replay = 2131755780;
    public static final int tw__retweeted_by_format = 2131755781;
    public static final int tw__share_content_format = 2131755782;
    public static final int tw__share_subject_format = 2131755783;
    public static final int tw__share_tweet = 2131755784;
    public static final int tw__tweet_content_description = 2131755785;
    public static final int tw__tweet_media = 2131755786;
    public static final int type_boy = 2131755787;
    public static final int type_girl = 2131755788;
    /**
     * ua_android, ua_iphone and ua_pc take 2131755789 to 2131755791 in alphabetical order, a then
     * i then p. unknown_size follows at 2131755792 because a is lower than n at the second
     * character.
     */
    public static final int ua_android = 2131755789;
    public static final int ua_iphone = 2131755790;
    public static final int ua_pc = 2131755791;
    public static final int unknown_size = 2131755792;
    public static final int unselect_all = 2131755793;
    public static final int unset_other_default_browser_tip = 2131755794;
    public static final int unset_own_default_browser_tip = 2131755795;
    public static final int untitled = 2131755796;
    public static final int update_to_new = 2131755797;
    public static final int uploads_disabled = 2131755798;
    /**
     * The url_ names run from 2131755799 to 2131755811. The urlbar_ trio follows at 2131755812 to
     * 2131755814 and the urlenter_ trio at 2131755815 to 2131755817. After url, the underscore
     * sorts below b, and b sorts below e.
     */
    public static final int url_clipboard_open_url = 2131755799;
    public static final int url_clipboard_open_url_prompt = 2131755800;
    public static final int url_empty = 2131755801;
    public static final int url_enter_bookmark = 2131755802;
    public static final int url_enter_cancle = 2131755803;
    public static final int url_enter_history = 2131755804;
    public static final int url_enter_inputrecord = 2131755805;
    public static final int url_enter_nofav = 2131755806;
    public static final int url_enter_nohis = 2131755807;
    public static final int url_enter_noinput = 2131755808;
    public static final int url_enter_search = 2131755809;
    public static final int url_enter_to_page = 2131755810;
    public static final int url_is_not_supported = 2131755811;
    public static final int urlbar_paste = 2131755812;
    public static final int urlbar_pasteandjump = 2131755813;
    public static final int urlbar_pasteandsearch = 2131755814;
    public static final int urlenter_copyurl = 2131755815;
    public static final int urlenter_delete = 2131755816;
    public static final int urlenter_share = 2131755817;
    public static final int user_center_text = 2131755818;
    public static final int version = 2131755819;
    public static final int version_info_text = 2131755820;
    public static final int vertify_fail = 2131755821;
    public static final int vertify_pass = 2131755822;
    public static final int video = 2131755823;
    public static final int video_downloader = 2131755824;
    public static final int video_downloader_for_all = 2131755825;
    public static final int video_downloader_for_facebook = 2131755826;
    public static final int video_downloader_for_instagram = 2131755827;
    public static final int video_is_downloaded = 2131755828;
    public static final int video_is_downloading = 2131755829;
    public static final int video_loading_faild = 2131755830;
    public static final int view = 2131755831;
    public static final int view_picture = 2131755832;
    public static final int visit_the_website = 2131755833;
    public static final int watch = 2131755834;
    public static final int watermark_label_prefix = 2131755835;
    /**
     * The six weather_air_ fields, 2131755836 to 2131755841, run excellent, good,
     * highly_pollution, moderate_pollution, severe_pollution, slightly_polluted. That order is
     * alphabetical, not the order of any scale the words describe, so a level cannot be turned
     * into an identifier by adding it to the first value.
     */
    public static final int weather_air_excellent = 2131755836;
    public static final int weather_air_good = 2131755837;
    public static final int weather_air_highly_pollution = 2131755838;
    public static final int weather_air_moderate_pollution = 2131755839;
    public static final int weather_air_severe_pollution = 2131755840;
    public static final int weather_air_slightly_polluted = 2131755841;
    public static final int weather_setup_location = 2131755842;
    public static final int wipe_settings_text_title = 2131755843;
    public static final int write_your_feedback = 2131755844;
    /**
     * yes precedes yes_delete by the prefix rule, and yes_delete precedes yesterday because the
     * underscore is lower than t.
     */
    public static final int yes = 2131755845;
    public static final int yes_delete = 2131755846;
    /**
     * Highest value in the table, 839 above the base, which closes the run of 840. It is 15727800
     * below Integer.MAX_VALUE (2147483647), so subtracting two values from this table always gives
     * a small difference that fits easily in an int.
     */
    public static final int yesterday = 2131755847;
}
