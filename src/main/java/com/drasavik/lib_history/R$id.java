/*
 * Holds one int constant for each named id, so that code can refer to a view, tag or option by a
 * Java name instead of a raw number. Each field is public, static, final and set from an int
 * literal, which makes it a compile-time constant: any class that reads one gets the number copied
 * into its own code, so changing a value here reaches only classes compiled again against it. The
 * names run in case-sensitive ASCII order and the values rise strictly with them, so no two names
 * share a number. No state is shared and no call order applies, because the class has no methods
 * and cannot be instantiated.
 */
package com.drasavik.lib_history;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed or instantiated;
 * its static fields are the whole of what it offers.
 */
public final class R$id {
   /**
    * Upper-case names come first because capital letters sort before lower-case ones in ASCII.
    * BOTTOM_END and BOTTOM_START are consecutive (258, 259), while the jump to TOP_END (272)
    * leaves numbers with no name in this class.
    */
   public static final int BOTTOM_END = 2131296258;
   public static final int BOTTOM_START = 2131296259;
   public static final int TOP_END = 2131296272;
   public static final int TOP_START = 2131296273;
   /**
    * Sits directly below the numbered custom-action block, one number before
    * accessibility_custom_action_0, because "accessibility_action" sorts before
    * "accessibility_custom".
    */
   public static final int accessibility_action_clickable_span = 2131296286;
   /**
    * The 32 custom-action ids (suffixes 0 to 31) take the 32 consecutive numbers 287 to 318. They
    * are ordered by suffix as text, not as a number, so the position of an id in this run does not
    * match its suffix.
    */
   public static final int accessibility_custom_action_0 = 2131296287;
   public static final int accessibility_custom_action_1 = 2131296288;
   /**
    * Example of the text ordering: suffix 10 is 2131296289, right after suffix 1 (2131296288),
    * because "10" sorts before "2". Computing an id as accessibility_custom_action_0 + n would
    * therefore be wrong for every n above 1. For n = 2 it gives 2131296289, which is suffix 10;
    * the real value of suffix 2 is 2131296299.
    */
   public static final int accessibility_custom_action_10 = 2131296289;
   public static final int accessibility_custom_action_11 = 2131296290;
   public static final int accessibility_custom_action_12 = 2131296291;
   public static final int accessibility_custom_action_13 = 2131296292;
   public static final int accessibility_custom_action_14 = 2131296293;
   public static final int accessibility_custom_action_15 = 2131296294;
   public static final int accessibility_custom_action_16 = 2131296295;
   public static final int accessibility_custom_action_17 = 2131296296;
   public static final int accessibility_custom_action_18 = 2131296297;
   public static final int accessibility_custom_action_19 = 2131296298;
   /**
    * Suffix 2 comes only after the whole 1x run (10 to 19), so it is 2131296299. Look each id up
    * by its field name and never by offset arithmetic.
    */
   public static final int accessibility_custom_action_2 = 2131296299;
   public static final int accessibility_custom_action_20 = 2131296300;
   public static final int accessibility_custom_action_21 = 2131296301;
   public static final int accessibility_custom_action_22 = 2131296302;
   public static final int accessibility_custom_action_23 = 2131296303;
   public static final int accessibility_custom_action_24 = 2131296304;
   public static final int accessibility_custom_action_25 = 2131296305;
   public static final int accessibility_custom_action_26 = 2131296306;
   public static final int accessibility_custom_action_27 = 2131296307;
   public static final int accessibility_custom_action_28 = 2131296308;
   public static final int accessibility_custom_action_29 = 2131296309;
   public static final int accessibility_custom_action_3 = 2131296310;
   public static final int accessibility_custom_action_30 = 2131296311;
   /**
    * Suffix 31 ends the block at 2131296312. Suffixes 4 to 9 follow it, because "31" sorts before
    * "4".
    */
   public static final int accessibility_custom_action_31 = 2131296312;
   public static final int accessibility_custom_action_4 = 2131296313;
   public static final int accessibility_custom_action_5 = 2131296314;
   public static final int accessibility_custom_action_6 = 2131296315;
   public static final int accessibility_custom_action_7 = 2131296316;
   public static final int accessibility_custom_action_8 = 2131296317;
   public static final int accessibility_custom_action_9 = 2131296318;
   /**
    * The action_ group is mostly consecutive, but 328 is skipped between action_bar_title and
    * action_container. Adjacent names are not guaranteed adjacent numbers.
    */
   public static final int action0 = 2131296320;
   public static final int action_bar = 2131296321;
   public static final int action_bar_activity_content = 2131296322;
   public static final int action_bar_container = 2131296323;
   public static final int action_bar_root = 2131296324;
   public static final int action_bar_spinner = 2131296325;
   public static final int action_bar_subtitle = 2131296326;
   public static final int action_bar_title = 2131296327;
   public static final int action_container = 2131296329;
   public static final int action_context_bar = 2131296330;
   public static final int action_divider = 2131296331;
   public static final int action_image = 2131296332;
   public static final int action_layout = 2131296333;
   public static final int action_menu_divider = 2131296334;
   public static final int action_menu_presenter = 2131296335;
   public static final int action_mode_bar = 2131296336;
   public static final int action_mode_bar_stub = 2131296337;
   public static final int action_mode_close_button = 2131296338;
   public static final int action_text = 2131296339;
   public static final int actions = 2131296340;
   public static final int activity_chooser_view_content = 2131296341;
   public static final int activity_play = 2131296349;
   /**
    * adView (351) comes before ad_app_icon (352) because the capital 'V' (86) sorts before '_'
    * (95). The mixed casing changes where such a name falls in the sequence.
    */
   public static final int adView = 2131296351;
   public static final int ad_app_icon = 2131296352;
   public static final int ad_banner = 2131296353;
   public static final int ad_body = 2131296360;
   public static final int ad_burst = 2131296361;
   public static final int ad_call_to_action = 2131296362;
   public static final int ad_container = 2131296363;
   public static final int ad_des_layout = 2131296364;
   public static final int ad_headline = 2131296365;
   public static final int ad_icon_container = 2131296366;
   public static final int ad_icon_layout = 2131296367;
   public static final int ad_media = 2131296368;
   public static final int ad_media_container = 2131296369;
   public static final int ad_native = 2131296370;
   /**
    * The ad_ names run from 352 to 371 with gaps, for example 353 to 360 between ad_banner and
    * ad_body. Only the values written here are defined.
    */
   public static final int ad_reseted = 2131296371;
   /**
    * add, add_banner_count, add_id and add_id_index sort by prefix length and character. Each
    * keeps a distinct value (373, 374, 376, 377) even though the names overlap as prefixes.
    */
   public static final int add = 2131296373;
   public static final int add_banner_count = 2131296374;
   public static final int add_id = 2131296376;
   public static final int add_id_index = 2131296377;
   public static final int add_time = 2131296386;
   public static final int adjust_height = 2131296388;
   public static final int adjust_width = 2131296389;
   /**
    * alertTitle (413) comes after adjust_width (389) because 'l' sorts after 'd'. Upper-case
    * letters inside a name do not move it to the front; only the leading characters that differ
    * matter.
    */
   public static final int alertTitle = 2131296413;
   public static final int async = 2131296429;
   public static final int auto = 2131296430;
   public static final int back = 2131296431;
   public static final int back_tiny = 2131296432;
   public static final int battery_level = 2131296437;
   public static final int battery_time_layout = 2131296438;
   public static final int blocking = 2131296444;
   public static final int bottom = 2131296461;
   public static final int bottom_progress = 2131296470;
   public static final int bottom_seek_progress = 2131296471;
   public static final int brightness_progressbar = 2131296477;
   public static final int browser_actions_header_text = 2131296480;
   public static final int browser_actions_menu_item_icon = 2131296481;
   public static final int browser_actions_menu_item_text = 2131296482;
   public static final int browser_actions_menu_items = 2131296483;
   public static final int browser_actions_menu_view = 2131296484;
   public static final int btn = 2131296491;
   public static final int btn_cancel = 2131296495;
   public static final int buttonPanel = 2131296507;
   public static final int button_cancel = 2131296510;
   public static final int button_download_action = 2131296514;
   public static final int button_rate = 2131296518;
   public static final int cancel_action = 2131296527;
   public static final int cancel_button = 2131296528;
   public static final int center = 2131296529;
   public static final int check_url_container = 2131296541;
   public static final int checkbox = 2131296542;
   public static final int checked = 2131296543;
   public static final int chip = 2131296546;
   /**
    * chip1 to chip3 are consecutive (547 to 549), between chip (546) and chip_group (550), because
    * digits sort before '_'. For this run, chip1 + 1 happens to equal chip2, but nothing in the
    * class holds that in place.
    */
   public static final int chip1 = 2131296547;
   public static final int chip2 = 2131296548;
   public static final int chip3 = 2131296549;
   public static final int chip_group = 2131296550;
   public static final int choose_ig_downloader = 2131296552;
   public static final int chronometer = 2131296553;
   public static final int clamp = 2131296554;
   public static final int clarity = 2131296555;
   public static final int clear_text = 2131296569;
   public static final int close = 2131296580;
   public static final int close_button = 2131296581;
   public static final int confirm = 2131296589;
   public static final int confirm_button = 2131296590;
   public static final int container = 2131296591;
   public static final int content = 2131296592;
   public static final int contentPanel = 2131296593;
   public static final int controller = 2131296598;
   public static final int coordinator = 2131296601;
   public static final int current = 2131296602;
   public static final int custom = 2131296605;
   public static final int customPanel = 2131296606;
   public static final int cut = 2131296610;
   public static final int dark = 2131296611;
   public static final int dataBinding = 2131296612;
   public static final int date_picker_actions = 2131296613;
   public static final int decor_content_parent = 2131296615;
   public static final int default_activity_button = 2131296616;
   /**
    * del (622) and delete (624) are separate ids two apart. Code that picks one by name gets a
    * different number than code that picks the other.
    */
   public static final int del = 2131296622;
   public static final int delete = 2131296624;
   public static final int design_bottom_sheet = 2131296629;
   public static final int design_menu_item_action_area = 2131296630;
   public static final int design_menu_item_action_area_stub = 2131296631;
   public static final int design_menu_item_text = 2131296632;
   public static final int design_navigation_view = 2131296633;
   public static final int dialog_bottom_btn_divider = 2131296636;
   public static final int dialog_bottom_divider = 2131296637;
   public static final int dialog_button = 2131296638;
   public static final int dialog_rating_button_feedback_cancel = 2131296644;
   public static final int dialog_rating_button_feedback_submit = 2131296645;
   public static final int dialog_rating_feedback = 2131296646;
   public static final int dialog_rating_feedback_buttons = 2131296647;
   public static final int dialog_rating_feedback_title = 2131296648;
   public static final int dialog_rating_title = 2131296649;
   public static final int displayView = 2131296658;
   public static final int divider = 2131296660;
   public static final int down = 2131296674;
   public static final int down_by_button_img = 2131296675;
   public static final int down_by_link = 2131296676;
   public static final int down_by_url_button = 2131296677;
   public static final int down_by_url_dialog = 2131296678;
   public static final int download_button = 2131296690;
   public static final int download_drawer_layout = 2131296699;
   public static final int download_list = 2131296709;
   public static final int download_location_container = 2131296711;
   public static final int download_location_title = 2131296712;
   public static final int download_url = 2131296729;
   public static final int downloaded = 2131296730;
   public static final int downloading = 2131296731;
   public static final int drawer_layout = 2131296734;
   public static final int drawer_setting = 2131296735;
   public static final int dropdown_menu = 2131296736;
   public static final int duration_image_tip = 2131296737;
   public static final int duration_progressbar = 2131296738;
   public static final int edit_query = 2131296739;
   public static final int end = 2131296743;
   public static final int end_padder = 2131296744;
   public static final int expand_activities_button = 2131296758;
   public static final int expanded_menu = 2131296760;
   public static final int fab = 2131296761;
   public static final int fab_label = 2131296762;
   public static final int fade = 2131296763;
   public static final int feedback = 2131296765;
   public static final int feedback_send = 2131296768;
   public static final int file_name = 2131296772;
   public static final int fill = 2131296773;
   public static final int filled = 2131296779;
   public static final int five_star = 2131296788;
   public static final int fixed = 2131296789;
   public static final int floating = 2131296798;
   public static final int forever = 2131296819;
   public static final int fragment_container_view_tag = 2131296820;
   public static final int fullscreen = 2131296826;
   public static final int ghost_view = 2131296829;
   public static final int ghost_view_holder = 2131296830;
   public static final int glide_custom_view_target_tag = 2131296831;
   public static final int go_ig = 2131296837;
   public static final int gone = 2131296839;
   public static final int group_divider = 2131296842;
   /**
    * guide_0 and guide_1 are 845 and 846, and guide_copy_link follows at 847 because digits sort
    * before letters.
    */
   public static final int guide_0 = 2131296845;
   public static final int guide_1 = 2131296846;
   public static final int guide_copy_link = 2131296847;
   public static final int history = 2131296860;
   public static final int holder = 2131296869;
   public static final int home = 2131296870;
   public static final int icon = 2131296920;
   public static final int icon_group = 2131296923;
   public static final int icon_only = 2131296924;
   public static final int image = 2131296927;
   public static final int info = 2131296958;
   public static final int invisible = 2131296961;
   public static final int italic = 2131296962;
   public static final int item_badge = 2131296963;
   public static final int item_content = 2131296964;
   public static final int item_touch_helper_previous_elevation = 2131296967;
   public static final int iv_mute = 2131296977;
   public static final int jz_fullscreen_id = 2131296991;
   public static final int jz_tiny_id = 2131296992;
   public static final int labeled = 2131296993;
   /**
    * largeLabel (996) comes after labeled (993) because "lab" sorts before "lar", even though the
    * second name is written in camel case.
    */
   public static final int largeLabel = 2131296996;
   public static final int layout = 2131296997;
   /**
    * layout_bottom is 2131297000, the first value in the file past 2131296999. The constants stay
    * in one increasing sequence across that decimal boundary.
    */
   public static final int layout_bottom = 2131297000;
   public static final int layout_player_controlbar = 2131297007;
   public static final int layout_player_error = 2131297008;
   public static final int layout_player_topbar = 2131297009;
   public static final int layout_top = 2131297012;
   public static final int left = 2131297017;
   public static final int light = 2131297019;
   /**
    * line1 (021) and line3 (022) are consecutive even though there is no line2. A numbered name
    * does not imply a numbered value.
    */
   public static final int line1 = 2131297021;
   public static final int line3 = 2131297022;
   /**
    * listMode (042) comes before list_item (045) because 'M' (77) sorts before '_' (95).
    */
   public static final int listMode = 2131297042;
   public static final int list_item = 2131297045;
   public static final int loading = 2131297062;
   public static final int ly_card_ad = 2131297064;
   public static final int marquee = 2131297076;
   public static final int masked = 2131297077;
   public static final int masking_view = 2131297078;
   public static final int media_actions = 2131297081;
   public static final int medias = 2131297082;
   public static final int menu = 2131297083;
   public static final int message = 2131297105;
   public static final int middle = 2131297110;
   public static final int mini = 2131297111;
   public static final int mirror = 2131297112;
   public static final int month_grid = 2131297116;
   public static final int month_navigation_bar = 2131297117;
   public static final int month_navigation_fragment_toggle = 2131297118;
   public static final int month_navigation_next = 2131297119;
   public static final int month_navigation_previous = 2131297120;
   public static final int month_title = 2131297121;
   public static final int more = 2131297122;
   public static final int msg_tv = 2131297123;
   /**
    * The mtrl_ names fill the 21 consecutive numbers 124 to 144 without a gap, down to
    * mtrl_picker_title_text. multiply then follows at 147.
    */
   public static final int mtrl_calendar_day_selector_frame = 2131297124;
   public static final int mtrl_calendar_days_of_week = 2131297125;
   public static final int mtrl_calendar_frame = 2131297126;
   public static final int mtrl_calendar_main_pane = 2131297127;
   public static final int mtrl_calendar_months = 2131297128;
   public static final int mtrl_calendar_selection_frame = 2131297129;
   public static final int mtrl_calendar_text_input_frame = 2131297130;
   public static final int mtrl_calendar_year_selector_frame = 2131297131;
   public static final int mtrl_card_checked_layer_id = 2131297132;
   public static final int mtrl_child_content_container = 2131297133;
   public static final int mtrl_internal_children_alpha_tag = 2131297134;
   public static final int mtrl_motion_snapshot_view = 2131297135;
   public static final int mtrl_picker_fullscreen = 2131297136;
   public static final int mtrl_picker_header = 2131297137;
   public static final int mtrl_picker_header_selection_text = 2131297138;
   public static final int mtrl_picker_header_title_and_selection = 2131297139;
   public static final int mtrl_picker_header_toggle = 2131297140;
   public static final int mtrl_picker_text_input_date = 2131297141;
   public static final int mtrl_picker_text_input_range_end = 2131297142;
   public static final int mtrl_picker_text_input_range_start = 2131297143;
   public static final int mtrl_picker_title_text = 2131297144;
   public static final int multiply = 2131297147;
   public static final int mvp_video_view = 2131297148;
   public static final int native_ad_layout = 2131297151;
   public static final int native_ad_view = 2131297152;
   public static final int nav_view = 2131297166;
   public static final int navigation_header_container = 2131297167;
   /**
    * no, no_res_tip, none and normal show prefix ordering: "no" sorts before "no_", and "no_"
    * sorts before "non" and "nor", because '_' (95) is below every lower-case letter.
    */
   public static final int no = 2131297180;
   public static final int no_res_tip = 2131297184;
   public static final int none = 2131297185;
   public static final int normal = 2131297186;
   public static final int notification_background = 2131297187;
   public static final int notification_main_column = 2131297191;
   public static final int notification_main_column_container = 2131297192;
   public static final int off = 2131297195;
   public static final int ok = 2131297196;
   /**
    * on, onAttachStateChangeListener and onDateChanged are 197 to 199. The capital letters after
    * "on" sort before any lower-case letter, so these come before "outline".
    */
   public static final int on = 2131297197;
   public static final int onAttachStateChangeListener = 2131297198;
   public static final int onDateChanged = 2131297199;
   public static final int outline = 2131297211;
   public static final int packed = 2131297213;
   public static final int parallax = 2131297220;
   public static final int parent = 2131297221;
   public static final int parentPanel = 2131297222;
   public static final int parent_matrix = 2131297223;
   public static final int parse_url_et = 2131297224;
   public static final int particleView = 2131297225;
   public static final int password_toggle = 2131297226;
   public static final int paste_url = 2131297227;
   public static final int percent = 2131297229;
   public static final int photo = 2131297233;
   public static final int pin = 2131297235;
   /**
    * player and the player_ names take 237 to 249 in one unbroken run. Name order decides the
    * sequence, so player_back comes before player_bottom_bar and player_current_time.
    */
   public static final int player = 2131297237;
   public static final int player_back = 2131297238;
   public static final int player_bottom_bar = 2131297239;
   public static final int player_current_time = 2131297240;
   public static final int player_end_time = 2131297241;
   public static final int player_forward10 = 2131297242;
   public static final int player_layout_right = 2131297243;
   public static final int player_pause_container = 2131297244;
   public static final int player_seek_bar = 2131297245;
   public static final int player_video_lock = 2131297246;
   public static final int player_video_play = 2131297247;
   public static final int player_video_share = 2131297248;
   public static final int player_video_title = 2131297249;
   public static final int position = 2131297258;
   public static final int privacy_policy = 2131297260;
   public static final int progress = 2131297264;
   public static final int progress_circular = 2131297266;
   public static final int progress_horizontal = 2131297267;
   public static final int quality = 2131297283;
   public static final int radio = 2131297289;
   public static final int rate = 2131297291;
   public static final int rate_blow = 2131297292;
   public static final int rate_layout = 2131297293;
   /**
    * rate_star_1 to rate_star_5 are the consecutive values 294 to 298. With single-digit suffixes,
    * text order and number order agree here, unlike the accessibility_custom_action block. Even
    * so, the class defines each value on its own and guarantees no offset rule.
    */
   public static final int rate_star_1 = 2131297294;
   public static final int rate_star_2 = 2131297295;
   public static final int rate_star_3 = 2131297296;
   public static final int rate_star_4 = 2131297297;
   public static final int rate_star_5 = 2131297298;
   public static final int rate_tip = 2131297299;
   public static final int rate_tip_layout = 2131297300;
   public static final int repeat = 2131297318;
   public static final int replay_text = 2131297319;
   public static final int repost_on_fb = 2131297320;
   public static final int repost_on_ig = 2131297321;
   public static final int resource_list = 2131297322;
   public static final int retry = 2131297325;
   public static final int retry_btn = 2131297326;
   public static final int retry_layout = 2131297327;
   public static final int right = 2131297329;
   public static final int right_icon = 2131297330;
   public static final int right_side = 2131297332;
   public static final int root = 2131297342;
   public static final int root_view = 2131297344;
   public static final int rotation_image = 2131297346;
   public static final int rounded = 2131297347;
   /**
    * row_index_key (348) comes just before save (349) because "ro" sorts before "sa". Its name is
    * the only thing that tells it apart from its neighbours.
    */
   public static final int row_index_key = 2131297348;
   public static final int save = 2131297349;
   public static final int save_non_transition_alpha = 2131297351;
   public static final int save_overlay_view = 2131297352;
   /**
    * scale, screen and the scroll names show a rising sequence with gaps (354, 356, 359 to 361,
    * 363).
    */
   public static final int scale = 2131297354;
   public static final int screen = 2131297356;
   public static final int scrollIndicatorDown = 2131297359;
   public static final int scrollIndicatorUp = 2131297360;
   public static final int scrollView = 2131297361;
   public static final int scrollable = 2131297363;
   public static final int search_badge = 2131297365;
   public static final int search_bar = 2131297366;
   public static final int search_button = 2131297367;
   public static final int search_close_btn = 2131297368;
   public static final int search_edit_frame = 2131297371;
   public static final int search_go_btn = 2131297382;
   public static final int search_mag_icon = 2131297387;
   public static final int search_plate = 2131297388;
   public static final int search_src_text = 2131297401;
   public static final int search_voice_btn = 2131297403;
   public static final int seekbar_container = 2131297406;
   public static final int select_dialog_listview = 2131297407;
   public static final int selected = 2131297408;
   public static final int selected_title = 2131297409;
   public static final int share = 2131297416;
   public static final int shortcut = 2131297429;
   public static final int size = 2131297434;
   public static final int skip = 2131297435;
   public static final int slide = 2131297437;
   public static final int slogan_container = 2131297439;
   public static final int smallLabel = 2131297440;
   public static final int snackbar_action = 2131297441;
   public static final int snackbar_text = 2131297442;
   public static final int source = 2131297445;
   public static final int spacer = 2131297446;
   public static final int special_effects_controller_view_tag = 2131297447;
   public static final int split_action_bar = 2131297449;
   public static final int spread = 2131297451;
   public static final int spread_inside = 2131297452;
   public static final int src_atop = 2131297453;
   public static final int src_in = 2131297454;
   public static final int src_over = 2131297455;
   public static final int standard = 2131297457;
   public static final int start = 2131297461;
   public static final int start_layout = 2131297462;
   public static final int status = 2131297465;
   public static final int status_bar_latest_event_content = 2131297466;
   public static final int stretch = 2131297468;
   public static final int submenuarrow = 2131297472;
   public static final int submit_area = 2131297473;
   public static final int subtitle_tv = 2131297474;
   public static final int supported_app = 2131297480;
   public static final int supported_app_container = 2131297481;
   public static final int supported_app_icon = 2131297482;
   public static final int supported_app_name = 2131297483;
   public static final int supported_apps = 2131297484;
   public static final int surface_container = 2131297485;
   public static final int tabMode = 2131297489;
   /**
    * The tag_ ids run from 499 to 513 with 503 and 504 missing. Nothing here stops two of these
    * numbers from being used for unrelated purposes elsewhere; only the names tell them apart.
    */
   public static final int tag_accessibility_actions = 2131297499;
   public static final int tag_accessibility_clickable_spans = 2131297500;
   public static final int tag_accessibility_heading = 2131297501;
   public static final int tag_accessibility_pane_title = 2131297502;
   public static final int tag_on_apply_window_listener = 2131297505;
   public static final int tag_on_receive_content_listener = 2131297506;
   public static final int tag_on_receive_content_mime_types = 2131297507;
   public static final int tag_screen_reader_focusable = 2131297508;
   public static final int tag_state_description = 2131297509;
   public static final int tag_transition_group = 2131297510;
   public static final int tag_unhandled_key_event_manager = 2131297511;
   public static final int tag_unhandled_key_listeners = 2131297512;
   public static final int tag_window_insets_animation_callback = 2131297513;
   public static final int task_media = 2131297515;
   /**
    * The four test_ ids are consecutive (518 to 521) and sort by the text after "test_":
    * "checkbox_android" before "checkbox_app" before "radiobutton".
    */
   public static final int test_checkbox_android_button_tint = 2131297518;
   public static final int test_checkbox_app_button_tint = 2131297519;
   public static final int test_radiobutton_android_button_tint = 2131297520;
   public static final int test_radiobutton_app_button_tint = 2131297521;
   /**
    * text (522), text2 (523), textSpacerNoButtons (527), textWatcher (533), text_input_end_icon
    * (537) and textinput_counter (543) follow ASCII order: end of name, then '2', 'S', 'W', '_',
    * 'i'.
    */
   public static final int text = 2131297522;
   public static final int text2 = 2131297523;
   public static final int textSpacerNoButtons = 2131297527;
   public static final int textSpacerNoTitle = 2131297528;
   public static final int textWatcher = 2131297533;
   public static final int text_input_end_icon = 2131297537;
   public static final int text_input_start_icon = 2131297538;
   public static final int textinput_counter = 2131297543;
   public static final int textinput_error = 2131297544;
   public static final int textinput_helper_text = 2131297545;
   public static final int textinput_placeholder = 2131297546;
   public static final int textinput_prefix_text = 2131297547;
   public static final int textinput_suffix_text = 2131297548;
   public static final int thumb = 2131297550;
   public static final int thumbnail = 2131297551;
   public static final int time = 2131297552;
   public static final int title = 2131297554;
   public static final int titleDividerNoCustom = 2131297555;
   public static final int title_template = 2131297557;
   public static final int toolbar = 2131297559;
   public static final int top = 2131297560;
   public static final int topPanel = 2131297561;
   public static final int total = 2131297572;
   public static final int touch_outside = 2131297575;
   public static final int transition_current_scene = 2131297576;
   public static final int transition_layout_save = 2131297577;
   public static final int transition_position = 2131297578;
   public static final int transition_scene_layoutid_cache = 2131297579;
   public static final int transition_transform = 2131297580;
   public static final int tutorial = 2131297582;
   public static final int tutorial_container1 = 2131297584;
   public static final int tutorial_container2 = 2131297585;
   public static final int tv_brightness = 2131297592;
   public static final int tv_current = 2131297594;
   public static final int tv_duration = 2131297596;
   public static final int tv_error = 2131297598;
   /**
    * tv_quit (618) and tv_volume (636) are far apart. The gaps between rising values carry no
    * meaning that this class defines.
    */
   public static final int tv_quit = 2131297618;
   public static final int tv_volume = 2131297636;
   /**
    * The values jump from 684 (up) to 761 (video_container). This is the largest gap in the list,
    * and nothing in this class fills it.
    */
   public static final int unchecked = 2131297680;
   public static final int uniform = 2131297682;
   public static final int unlabeled = 2131297683;
   public static final int up = 2131297684;
   /**
    * The video_ names run from 761 to 776, with 762, 765, 770 and 772 skipped.
    */
   public static final int video_container = 2131297761;
   public static final int video_current_time = 2131297763;
   public static final int video_download_location = 2131297764;
   public static final int video_item = 2131297766;
   public static final int video_length = 2131297767;
   public static final int video_locked = 2131297768;
   public static final int video_player = 2131297769;
   public static final int video_quality_wrapper_area = 2131297771;
   public static final int video_replay10 = 2131297773;
   public static final int video_tag = 2131297774;
   public static final int video_title = 2131297775;
   public static final int video_title_divider = 2131297776;
   public static final int view_offset_helper = 2131297786;
   public static final int view_pic = 2131297787;
   public static final int view_tree_lifecycle_owner = 2131297789;
   public static final int view_tree_saved_state_registry_owner = 2131297790;
   /**
    * The view_tree_ trio takes the consecutive values 789 to 791, ordered by the text after
    * view_tree_.
    */
   public static final int view_tree_view_model_store_owner = 2131297791;
   public static final int visible = 2131297797;
   public static final int visible_removing_fragment_view_tag = 2131297798;
   public static final int visit_site = 2131297799;
   public static final int volume_image_tip = 2131297800;
   public static final int volume_progressbar = 2131297804;
   public static final int webview = 2131297815;
   public static final int wide = 2131297822;
   /**
    * withinBounds (830) comes before wrap (831) because 'i' sorts before 'r'. wrap and
    * wrap_content are two separate ids, 831 and 832.
    */
   public static final int withinBounds = 2131297830;
   public static final int wrap = 2131297831;
   public static final int wrap_content = 2131297832;
   /**
    * zero_corner_chip is the last name in sort order and holds the largest value in the class,
    * 2131297833. A new name placed after it in that order would need a larger value to keep the
    * sequence rising.
    */
   public static final int zero_corner_chip = 2131297833;

   /**
    * Private and empty, so no code outside this class can create an instance. The fields are
    * static and need none.
    */
   private R$id() {
   }
}
