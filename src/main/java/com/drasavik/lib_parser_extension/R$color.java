/*
 * Holds one int identifier per color resource, for callers to pass to Android's resource lookup
 * calls, which return the actual color or color state list. The class is only a constant table: it
 * has no methods or mutable state, and the order of use does not matter. In declaration order,
 * names follow ASCII order, with uppercase before lowercase and underscore between them, and each
 * value is larger than the one before it. Callers depend on these numbers matching the compiled
 * resource table, so changing a value by hand breaks that match.
 */
package com.drasavik.lib_parser_extension;

/**
 * Declared as a top-level final class whose name contains a dollar sign, so Java source refers to
 * it as R$color and not as a nested R.color. Being final, it cannot be subclassed to add or shadow
 * constants.
 */
public final class R$color
{
    /**
     * Every field here is a static final int set to a literal, so it is a compile-time constant.
     * The Java compiler copies its value into each class that reads it. A value edited here
     * reaches only callers that are recompiled alongside it; already-built classes keep the old
     * number.
     */
    public static final int A01 = 2131099648;
    /**
     * A01 is 2131099648 and A01_80 is 2131099649, one higher. The IDs are resource references, not
     * packed colors, so the suffix has no numeric link to the value. Passing one of these ints
     * straight to a setter that expects a color paints with the identifier's own bits.
     */
    public static final int A01_80 = 2131099649;
    public static final int A01_99 = 2131099650;
    public static final int A01_cc = 2131099651;
    public static final int A02 = 2131099652;
    public static final int A03 = 2131099653;
    /**
     * The B010 family runs from B010 at 2131099654 through B010_e6 at 2131099665, twelve
     * consecutive values. Each suffix is a separate entry with its own ID. Code must look up each
     * variant by its own constant, never derive one from B010 by arithmetic.
     */
    public static final int B010 = 2131099654;
    /**
     * In ASCII ordering digits sort before letters, so B010_0C comes ahead of B010_19 and B010_4D.
     * That ordering matches the rising values from 2131099655 to 2131099660.
     */
    public static final int B010_0C = 2131099655;
    public static final int B010_19 = 2131099656;
    public static final int B010_23 = 2131099657;
    public static final int B010_33 = 2131099658;
    public static final int B010_4D = 2131099659;
    /**
     * B010_4D (2131099659) and B010_4c (2131099660) differ only in letter case. Java identifiers
     * are case-sensitive, so these are two distinct fields with different IDs. Renaming either to
     * the other's case would make a duplicate field and fail to compile.
     */
    public static final int B010_4c = 2131099660;
    public static final int B010_80 = 2131099661;
    public static final int B010_99 = 2131099662;
    public static final int B010_cc = 2131099663;
    public static final int B010_d8 = 2131099664;
    public static final int B010_e6 = 2131099665;
    public static final int B011 = 2131099666;
    public static final int B011_80 = 2131099667;
    /**
     * From B030 to B071 the names come in pairs ending 0 and 1, one ID each, with no suffixed
     * variants. Their values rise by one, from 2131099668 to 2131099677.
     */
    public static final int B030 = 2131099668;
    public static final int B031 = 2131099669;
    public static final int B040 = 2131099670;
    public static final int B041 = 2131099671;
    public static final int B050 = 2131099672;
    public static final int B051 = 2131099673;
    public static final int B060 = 2131099674;
    public static final int B061 = 2131099675;
    public static final int B070 = 2131099676;
    public static final int B071 = 2131099677;
    public static final int B080 = 2131099678;
    /**
     * B080_00 sits between B080 and B080_19 because the underscore sorts after the end of the
     * shorter name. Its value, 2131099679, is exactly one above B080's.
     */
    public static final int B080_00 = 2131099679;
    public static final int B080_19 = 2131099680;
    public static final int B080_1a = 2131099681;
    public static final int B080_33 = 2131099682;
    public static final int B080_4C = 2131099683;
    public static final int B080_4D = 2131099684;
    /**
     * The group holds three near-identical names: B080_4C at 2131099683, B080_4D at 2131099684 and
     * B080_4c at 2131099685. Uppercase C and D sort before lowercase c, which explains the order.
     * Picking the wrong case silently resolves a different resource instead of failing.
     */
    public static final int B080_4c = 2131099685;
    public static final int B080_72 = 2131099686;
    public static final int B080_80 = 2131099687;
    public static final int B080_B3 = 2131099688;
    public static final int B080_cc = 2131099689;
    /**
     * The B081 entries start at B081_00, and no unsuffixed B081 is declared in this class. Code
     * that expects a bare B081 constant here will not compile.
     */
    public static final int B081_00 = 2131099690;
    public static final int B081_19 = 2131099691;
    public static final int B081_1a = 2131099692;
    public static final int B081_72 = 2131099693;
    /**
     * The C family spans 2131099694 for C010 up to 2131099708 for C041. That is fifteen values,
     * and the last is the highest among the uppercase-named entries.
     */
    public static final int C010 = 2131099694;
    public static final int C010_50 = 2131099695;
    public static final int C010_80 = 2131099696;
    public static final int C011 = 2131099697;
    public static final int C011_50 = 2131099698;
    public static final int C011_80 = 2131099699;
    public static final int C011_e5 = 2131099700;
    public static final int C020 = 2131099701;
    public static final int C020_80 = 2131099702;
    public static final int C021 = 2131099703;
    public static final int C021_80 = 2131099704;
    public static final int C030 = 2131099705;
    public static final int C031 = 2131099706;
    public static final int C040 = 2131099707;
    public static final int C041 = 2131099708;
    /**
     * The lowercase-named entries begin here, right after C041 (2131099708), because every
     * uppercase letter sorts before every lowercase one in ASCII. The first abc_ entry therefore
     * takes the next value, 2131099709.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099709;
    public static final int abc_background_cache_hint_selector_material_light = 2131099710;
    public static final int abc_btn_colored_borderless_text_material = 2131099711;
    public static final int abc_btn_colored_text_material = 2131099712;
    public static final int abc_color_highlight_material = 2131099713;
    public static final int abc_decor_view_status_guard = 2131099714;
    public static final int abc_decor_view_status_guard_light = 2131099715;
    public static final int abc_hint_foreground_material_dark = 2131099716;
    public static final int abc_hint_foreground_material_light = 2131099717;
    public static final int abc_primary_text_disable_only_material_dark = 2131099718;
    public static final int abc_primary_text_disable_only_material_light = 2131099719;
    public static final int abc_primary_text_material_dark = 2131099720;
    public static final int abc_primary_text_material_light = 2131099721;
    public static final int abc_search_url_text = 2131099722;
    public static final int abc_search_url_text_normal = 2131099723;
    public static final int abc_search_url_text_pressed = 2131099724;
    public static final int abc_search_url_text_selected = 2131099725;
    public static final int abc_secondary_text_material_dark = 2131099726;
    public static final int abc_secondary_text_material_light = 2131099727;
    public static final int abc_tint_btn_checkable = 2131099728;
    public static final int abc_tint_default = 2131099729;
    public static final int abc_tint_edittext = 2131099730;
    public static final int abc_tint_seek_thumb = 2131099731;
    public static final int abc_tint_spinner = 2131099732;
    public static final int abc_tint_switch_track = 2131099733;
    public static final int accent_material_dark = 2131099734;
    public static final int accent_material_light = 2131099735;
    /**
     * ad_background_color is 2131099736, and the next field declared is 2131099741, a step of
     * five. The values are not contiguous. A neighbouring ID therefore cannot be reached by adding
     * one, and any offset arithmetic on these constants is unreliable.
     */
    public static final int ad_background_color = 2131099736;
    /**
     * The androidx_core_ entries sort after ad_ because 'n' follows 'd', and their values keep
     * rising in that same order.
     */
    public static final int androidx_core_ripple_material_light = 2131099741;
    public static final int androidx_core_secondary_text_default_material_light = 2131099742;
    /**
     * A run of entries shares the background_ prefix. They stay in alphabetical order, from
     * 2131099743 to 2131099761, interleaved with the background_floating_ and background_material_
     * entries according to the same ASCII rule.
     */
    public static final int background_buzz = 2131099743;
    public static final int background_facebook = 2131099744;
    public static final int background_floating_material_dark = 2131099745;
    public static final int background_floating_material_light = 2131099746;
    public static final int background_instagram = 2131099747;
    public static final int background_material_dark = 2131099748;
    public static final int background_material_light = 2131099749;
    public static final int background_mvp = 2131099750;
    public static final int background_pinterest = 2131099751;
    public static final int background_pornhub = 2131099752;
    public static final int background_redtube = 2131099753;
    public static final int background_tiktok = 2131099754;
    public static final int background_twitter = 2131099755;
    public static final int background_vimeo = 2131099756;
    public static final int background_xhamster = 2131099757;
    public static final int background_xnxx = 2131099758;
    public static final int background_xvideos = 2131099759;
    public static final int background_youjizz = 2131099760;
    public static final int background_youporn = 2131099761;
    /**
     * black is 2131099762, and the next declared value jumps to 2131099772. Code should treat each
     * constant as an opaque key that may be compared for equality, with no meaning in its distance
     * from other keys.
     */
    public static final int black = 2131099762;
    public static final int bright_foreground_disabled_material_dark = 2131099772;
    public static final int bright_foreground_disabled_material_light = 2131099773;
    public static final int bright_foreground_inverse_material_dark = 2131099774;
    public static final int bright_foreground_inverse_material_light = 2131099775;
    public static final int bright_foreground_material_dark = 2131099776;
    public static final int bright_foreground_material_light = 2131099777;
    public static final int browser_actions_bg_grey = 2131099778;
    public static final int browser_actions_divider_color = 2131099779;
    public static final int browser_actions_text_color = 2131099780;
    public static final int browser_actions_title_color = 2131099781;
    public static final int button_material_dark = 2131099790;
    public static final int button_material_light = 2131099791;
    public static final int button_pressed_color_light = 2131099792;
    public static final int cardview_dark_background = 2131099793;
    public static final int cardview_light_background = 2131099794;
    public static final int cardview_shadow_end_color = 2131099795;
    public static final int cardview_shadow_start_color = 2131099796;
    public static final int checkbox_themeable_attribute_color = 2131099797;
    /**
     * colorAccent sorts before color_ad_burst_background because uppercase 'A' (65) is below
     * underscore (95). That is why the camel-case names precede the underscore group, even though
     * they read alike.
     */
    public static final int colorAccent = 2131099801;
    public static final int colorPrimary = 2131099808;
    public static final int colorPrimaryDark = 2131099809;
    /**
     * The color_ad_burst_ values run from 2131099822 to 2131099826 in alphabetical order. The step
     * back from colorPrimaryDark, at 2131099809, is larger than one, for the same non-contiguous
     * reason noted above.
     */
    public static final int color_ad_burst_background = 2131099822;
    public static final int color_ad_burst_button_bg = 2131099823;
    public static final int color_ad_burst_button_text = 2131099824;
    public static final int color_ad_burst_des = 2131099825;
    public static final int color_ad_burst_title = 2131099826;
    public static final int color_item_background = 2131099831;
    public static final int color_sub_title = 2131099832;
    public static final int color_tint_tab_action = 2131099833;
    public static final int color_title = 2131099834;
    /**
     * colorless is placed after color_title because lowercase 'l' (108) sorts above underscore
     * (95). Its ID, 2131099835, is one above color_title's.
     */
    public static final int colorless = 2131099835;
    /**
     * The common_google_signin_btn_ entries form a block of eleven consecutive IDs, from
     * 2131099836 to 2131099846. Each one is a separate lookup key.
     */
    public static final int common_google_signin_btn_text_dark = 2131099836;
    public static final int common_google_signin_btn_text_dark_default = 2131099837;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099838;
    public static final int common_google_signin_btn_text_dark_focused = 2131099839;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099840;
    public static final int common_google_signin_btn_text_light = 2131099841;
    public static final int common_google_signin_btn_text_light_default = 2131099842;
    public static final int common_google_signin_btn_text_light_disabled = 2131099843;
    public static final int common_google_signin_btn_text_light_focused = 2131099844;
    public static final int common_google_signin_btn_text_light_pressed = 2131099845;
    public static final int common_google_signin_btn_tint = 2131099846;
    /**
     * The design_ entries continue from 2131099857 to 2131099894. Within them,
     * design_dark_default_color_ sorts before design_default_ because 'a' follows 'e' only in the
     * second letter.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099857;
    public static final int design_box_stroke_color = 2131099858;
    public static final int design_dark_default_color_background = 2131099859;
    public static final int design_dark_default_color_error = 2131099860;
    public static final int design_dark_default_color_on_background = 2131099861;
    public static final int design_dark_default_color_on_error = 2131099862;
    public static final int design_dark_default_color_on_primary = 2131099863;
    public static final int design_dark_default_color_on_secondary = 2131099864;
    public static final int design_dark_default_color_on_surface = 2131099865;
    public static final int design_dark_default_color_primary = 2131099866;
    public static final int design_dark_default_color_primary_dark = 2131099867;
    public static final int design_dark_default_color_primary_variant = 2131099868;
    public static final int design_dark_default_color_secondary = 2131099869;
    public static final int design_dark_default_color_secondary_variant = 2131099870;
    public static final int design_dark_default_color_surface = 2131099871;
    /**
     * design_default_color_background is 2131099872, thirteen above
     * design_dark_default_color_background at 2131099859. Those thirteen steps match the thirteen
     * design_dark_default_ fields declared between them.
     */
    public static final int design_default_color_background = 2131099872;
    public static final int design_default_color_error = 2131099873;
    public static final int design_default_color_on_background = 2131099874;
    public static final int design_default_color_on_error = 2131099875;
    public static final int design_default_color_on_primary = 2131099876;
    public static final int design_default_color_on_secondary = 2131099877;
    public static final int design_default_color_on_surface = 2131099878;
    public static final int design_default_color_primary = 2131099879;
    public static final int design_default_color_primary_dark = 2131099880;
    public static final int design_default_color_primary_variant = 2131099881;
    public static final int design_default_color_secondary = 2131099882;
    public static final int design_default_color_secondary_variant = 2131099883;
    public static final int design_default_color_surface = 2131099884;
    public static final int design_error = 2131099885;
    public static final int design_fab_shadow_end_color = 2131099886;
    public static final int design_fab_shadow_mid_color = 2131099887;
    public static final int design_fab_shadow_start_color = 2131099888;
    public static final int design_fab_stroke_end_inner_color = 2131099889;
    public static final int design_fab_stroke_end_outer_color = 2131099890;
    public static final int design_fab_stroke_top_inner_color = 2131099891;
    public static final int design_fab_stroke_top_outer_color = 2131099892;
    public static final int design_icon_tint = 2131099893;
    public static final int design_snackbar_background_color = 2131099894;
    public static final int dim_foreground_disabled_material_dark = 2131099898;
    public static final int dim_foreground_disabled_material_light = 2131099899;
    public static final int dim_foreground_material_dark = 2131099900;
    public static final int dim_foreground_material_light = 2131099901;
    public static final int error_color_material_dark = 2131099912;
    public static final int error_color_material_light = 2131099913;
    public static final int foreground_material_dark = 2131099915;
    public static final int foreground_material_light = 2131099916;
    public static final int highlighted_text_material_dark = 2131099917;
    public static final int highlighted_text_material_light = 2131099918;
    /**
     * login_disenabled_color keeps its spelling as declared. Callers must use exactly this
     * identifier, because a differently spelled name is a different field, or no field at all.
     */
    public static final int login_disenabled_color = 2131099925;
    public static final int login_enabled_color = 2131099926;
    /**
     * In the material_grey_ entries, the numeric parts are compared as text, so material_grey_50
     * (2131099935) sorts after material_grey_300 (2131099934) and before material_grey_600
     * (2131099936). Do not assume numeric order among these suffixes.
     */
    public static final int material_blue_grey_800 = 2131099928;
    public static final int material_blue_grey_900 = 2131099929;
    public static final int material_blue_grey_950 = 2131099930;
    public static final int material_deep_teal_200 = 2131099931;
    public static final int material_deep_teal_500 = 2131099932;
    public static final int material_grey_100 = 2131099933;
    public static final int material_grey_300 = 2131099934;
    public static final int material_grey_50 = 2131099935;
    public static final int material_grey_600 = 2131099936;
    public static final int material_grey_800 = 2131099937;
    public static final int material_grey_850 = 2131099938;
    public static final int material_grey_900 = 2131099939;
    public static final int material_on_background_disabled = 2131099940;
    public static final int material_on_background_emphasis_high_type = 2131099941;
    public static final int material_on_background_emphasis_medium = 2131099942;
    public static final int material_on_primary_disabled = 2131099943;
    public static final int material_on_primary_emphasis_high_type = 2131099944;
    public static final int material_on_primary_emphasis_medium = 2131099945;
    public static final int material_on_surface_disabled = 2131099946;
    public static final int material_on_surface_emphasis_high_type = 2131099947;
    public static final int material_on_surface_emphasis_medium = 2131099948;
    public static final int material_on_surface_stroke = 2131099949;
    public static final int material_slider_active_tick_marks_color = 2131099950;
    public static final int material_slider_active_track_color = 2131099951;
    public static final int material_slider_halo_color = 2131099952;
    public static final int material_slider_inactive_tick_marks_color = 2131099953;
    public static final int material_slider_inactive_track_color = 2131099954;
    public static final int material_slider_thumb_color = 2131099955;
    /**
     * module_open_screen_skip_ entries at 2131099963 and 2131099964 sort between material_ and
     * mtrl_ by plain alphabetical order.
     */
    public static final int module_open_screen_skip_shape_color = 2131099963;
    public static final int module_open_screen_skip_text_color = 2131099964;
    /**
     * The mtrl_ block is the longest contiguous run, spanning 2131099965 through 2131100015, which
     * is fifty-one consecutive values. Several of its names end in selector, but they are still
     * plain int IDs like every other field.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099965;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099966;
    public static final int mtrl_bottom_nav_item_tint = 2131099967;
    public static final int mtrl_bottom_nav_ripple_color = 2131099968;
    public static final int mtrl_btn_bg_color_selector = 2131099969;
    public static final int mtrl_btn_ripple_color = 2131099970;
    public static final int mtrl_btn_stroke_color_selector = 2131099971;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099972;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099973;
    public static final int mtrl_btn_text_color_disabled = 2131099974;
    public static final int mtrl_btn_text_color_selector = 2131099975;
    public static final int mtrl_btn_transparent_bg_color = 2131099976;
    public static final int mtrl_calendar_item_stroke_color = 2131099977;
    public static final int mtrl_calendar_selected_range = 2131099978;
    public static final int mtrl_card_view_foreground = 2131099979;
    public static final int mtrl_card_view_ripple = 2131099980;
    public static final int mtrl_chip_background_color = 2131099981;
    public static final int mtrl_chip_close_icon_tint = 2131099982;
    public static final int mtrl_chip_ripple_color = 2131099983;
    public static final int mtrl_chip_surface_color = 2131099984;
    public static final int mtrl_chip_text_color = 2131099985;
    public static final int mtrl_choice_chip_background_color = 2131099986;
    public static final int mtrl_choice_chip_ripple_color = 2131099987;
    public static final int mtrl_choice_chip_text_color = 2131099988;
    public static final int mtrl_error = 2131099989;
    public static final int mtrl_fab_bg_color_selector = 2131099990;
    public static final int mtrl_fab_icon_text_color_selector = 2131099991;
    public static final int mtrl_fab_ripple_color = 2131099992;
    public static final int mtrl_filled_background_color = 2131099993;
    public static final int mtrl_filled_icon_tint = 2131099994;
    public static final int mtrl_filled_stroke_color = 2131099995;
    public static final int mtrl_indicator_text_color = 2131099996;
    public static final int mtrl_navigation_item_background_color = 2131099997;
    public static final int mtrl_navigation_item_icon_tint = 2131099998;
    public static final int mtrl_navigation_item_text_color = 2131099999;
    /**
     * mtrl_on_primary_text_btn_text_color_selector lands on 2131100000. The round number follows
     * only from its place in the sequence and carries no meaning.
     */
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100000;
    public static final int mtrl_outlined_icon_tint = 2131100001;
    public static final int mtrl_outlined_stroke_color = 2131100002;
    public static final int mtrl_popupmenu_overlay_color = 2131100003;
    public static final int mtrl_scrim_color = 2131100004;
    public static final int mtrl_tabs_colored_ripple_color = 2131100005;
    public static final int mtrl_tabs_icon_color_selector = 2131100006;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100007;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100008;
    public static final int mtrl_tabs_ripple_color = 2131100009;
    public static final int mtrl_text_btn_text_color_selector = 2131100010;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100011;
    public static final int mtrl_textinput_disabled_color = 2131100012;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100013;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100014;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100015;
    /**
     * native_ad_background_color is 2131100016, one past the end of the mtrl_ run. A separate
     * ad_background_color is declared further up with its own value, so the two names are
     * independent keys.
     */
    public static final int native_ad_background_color = 2131100016;
    public static final int new_more_dialog_icon_color = 2131100025;
    public static final int notification_action_color_filter = 2131100036;
    public static final int notification_icon_bg_color = 2131100037;
    public static final int notification_material_background_media_default_color = 2131100038;
    public static final int primary_dark_material_dark = 2131100043;
    public static final int primary_dark_material_light = 2131100044;
    public static final int primary_material_dark = 2131100045;
    public static final int primary_material_light = 2131100046;
    public static final int primary_text_default_material_dark = 2131100047;
    public static final int primary_text_default_material_light = 2131100048;
    public static final int primary_text_disabled_material_dark = 2131100049;
    public static final int primary_text_disabled_material_light = 2131100050;
    public static final int radiobutton_themeable_attribute_color = 2131100060;
    /**
     * red is 2131100062 and white, further down, is 2131100196. Like black, these are identifiers
     * to resolve through resources, not color values, even though the names suggest fixed colors.
     */
    public static final int red = 2131100062;
    public static final int ripple_material_dark = 2131100065;
    public static final int ripple_material_light = 2131100066;
    public static final int search_input_stroke_color = 2131100068;
    public static final int search_input_stroke_color_bg = 2131100069;
    public static final int search_input_text_color_day = 2131100070;
    public static final int search_input_text_color_night = 2131100071;
    public static final int search_news_input_text_color_day = 2131100072;
    public static final int search_news_input_text_color_night = 2131100073;
    public static final int secondary_text_default_material_dark = 2131100074;
    public static final int secondary_text_default_material_light = 2131100075;
    public static final int secondary_text_disabled_material_dark = 2131100076;
    public static final int secondary_text_disabled_material_light = 2131100077;
    /**
     * selector_bottom_item and selector_splash_native_action are ordinary int fields whose names
     * mention selector. The resource lookup, not this class, determines what kind of color object
     * each one resolves to.
     */
    public static final int selector_bottom_item = 2131100080;
    public static final int selector_splash_native_action = 2131100081;
    public static final int share_dialog_night = 2131100083;
    public static final int share_dialog_night_click = 2131100084;
    public static final int share_dialog_text = 2131100085;
    /**
     * status_bar_background and status_bar_color_night sort before statusbar_background_night
     * because underscore (95) is below 'b' (98). The three values are 2131100106 to 2131100108.
     */
    public static final int status_bar_background = 2131100106;
    public static final int status_bar_color_night = 2131100107;
    public static final int statusbar_background_night = 2131100108;
    public static final int switch_thumb_disabled_material_dark = 2131100109;
    public static final int switch_thumb_disabled_material_light = 2131100110;
    public static final int switch_thumb_material_dark = 2131100111;
    public static final int switch_thumb_material_light = 2131100112;
    public static final int switch_thumb_normal_material_dark = 2131100113;
    public static final int switch_thumb_normal_material_light = 2131100114;
    /**
     * tc_btn_01 is 2131100119, the only tc_ entry, placed before test_ because 'c' sorts below
     * 'e'.
     */
    public static final int tc_btn_01 = 2131100119;
    /**
     * The test_mtrl_calendar_day entries are ordinary public constants like the rest. Any class
     * can read them, since nothing here limits their use to tests.
     */
    public static final int test_mtrl_calendar_day = 2131100120;
    public static final int test_mtrl_calendar_day_selected = 2131100121;
    public static final int tooltip_background_dark = 2131100136;
    public static final int tooltip_background_light = 2131100137;
    /**
     * The tw__ entries use a double underscore and run consecutively from 2131100144 to
     * 2131100166. That double underscore must be kept exactly when referring to them.
     */
    public static final int tw__black_opacity_10 = 2131100144;
    public static final int tw__blue_default = 2131100145;
    public static final int tw__blue_pressed = 2131100146;
    public static final int tw__composer_black = 2131100147;
    public static final int tw__composer_blue = 2131100148;
    public static final int tw__composer_blue_text = 2131100149;
    public static final int tw__composer_deep_gray = 2131100150;
    public static final int tw__composer_light_gray = 2131100151;
    public static final int tw__composer_red = 2131100152;
    public static final int tw__composer_white = 2131100153;
    public static final int tw__cta_border_color = 2131100154;
    public static final int tw__cta_text_color = 2131100155;
    public static final int tw__light_gray = 2131100156;
    public static final int tw__seekbar_thumb_inner_color = 2131100157;
    public static final int tw__seekbar_thumb_outer_color = 2131100158;
    public static final int tw__solid_white = 2131100159;
    public static final int tw__tweet_action_color = 2131100160;
    public static final int tw__tweet_action_dark_highlight_color = 2131100161;
    public static final int tw__tweet_action_light_highlight_color = 2131100162;
    public static final int tw__tweet_dark_container_bg_color = 2131100163;
    public static final int tw__tweet_dark_primary_text_color = 2131100164;
    public static final int tw__tweet_light_container_bg_color = 2131100165;
    public static final int tw__tweet_light_primary_text_color = 2131100166;
    /**
     * The weather_ and welcome_ entries fill 2131100192 to 2131100195 in alphabetical order.
     */
    public static final int weather_temperature_text_day = 2131100192;
    public static final int weather_temperature_text_night = 2131100193;
    public static final int welcome_btn_pressed_color = 2131100194;
    public static final int welcome_video_background = 2131100195;
    /**
     * white, at 2131100196, is the largest value here and sorts last among the lowercase names.
     * Counting fields from A01 at 2131099648, the class declares 358 constants spread over a range
     * 548 values wide.
     */
    public static final int white = 2131100196;
    
    /**
     * The private no-argument constructor means the class cannot be instantiated from outside.
     * Since every member is static, there is never a reason to create an instance.
     */
    private R$color() {}
}
