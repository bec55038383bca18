/*
 * Maps each color resource name of the app to a fixed int, so Java code can name a resource entry
 * and get a number that resource lookups accept. The class has no methods and no changing state;
 * the only flow is a caller reading a constant and passing it to a lookup such as Resources or
 * ContextCompat. The 552 IDs run without gaps from 0x7f060000 to 0x7f060227. Entry indices follow
 * the ASCII order of the field names, so the names starting with an uppercase letter take the
 * first 61 slots. Java copies the value of a compile-time constant into each class that reads it,
 * so those classes keep the old numbers until they are recompiled against a changed version of
 * this class.
 */
package com.aldenex;

/**
 * Holder for the color resource IDs of package com.aldenex. It is final with a private
 * constructor, so it is never instantiated or subclassed and only its static constants are used.
 * Each value follows Android's resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x06
 * for every entry here, and a 16-bit entry index. These ints are resource IDs, not ARGB colors.
 * Resolve them through Resources or ContextCompat.getColor before passing them where a color int
 * is expected, or the ID bits are drawn as a color.
 */
public final class R$color {
  /**
   * Entry index 0, the first slot: 0x7f060000 splits into package 0x7f, type 0x06 and entry
   * 0x0000. In decimal this is 2131099648, the form logs and debuggers usually print. Every later
   * ID in this class is that number plus its entry index, so a decimal ID of 2131099658 points at
   * entry 10 here.
   */
  public static final int A01 = 0x7f060000;

  /**
   * Entry 1 (0x7f060001), one past A01. The characters after the underscore belong to the
   * identifier only, and the int holds no trace of them. Code that splits a field name to learn
   * something about the resource gets nothing it could check against this value.
   */
  public static final int A01_80 = 0x7f060001;

  public static final int A01_99 = 0x7f060002;

  public static final int A01_cc = 0x7f060003;

  /**
   * Entry 4. The top byte of every value here is 0x7f, which is below 0x80, so each constant is a
   * positive int and >> and >>> give the same result. A02 >>> 16 is 0x7f06, the package and type
   * bytes together, and A02 & 0xFFFF is 4, the entry index.
   */
  public static final int A02 = 0x7f060004;

  public static final int A03 = 0x7f060005;

  /**
   * Entry 6: the six names starting with A sort before any B name, so B010 starts at 0x0006. Code
   * that writes 0x7f060006 as a literal depends on this exact numbering, while code that reads
   * B010 follows whatever value this class holds when it is compiled.
   */
  public static final int B010 = 0x7f060006;

  public static final int B010_0C = 0x7f060007;

  public static final int B010_19 = 0x7f060008;

  public static final int B010_23 = 0x7f060009;

  public static final int B010_33 = 0x7f06000a;

  /**
   * B010_4D (entry 11) and B010_4c (entry 12) differ only in letter case. Java field names are
   * case-sensitive, so these are two constants with two different IDs. An editor completion that
   * ignores case can insert the wrong one and still compile.
   */
  public static final int B010_4D = 0x7f06000b;

  /**
   * Follows B010_4D because ASCII uppercase D is 0x44 and lowercase c is 0x63. The byte value
   * decides the order, not alphabetical order, so 4c lands after 4D even though c comes before d
   * in the alphabet.
   */
  public static final int B010_4c = 0x7f06000c;

  public static final int B010_80 = 0x7f06000d;

  public static final int B010_99 = 0x7f06000e;

  public static final int B010_cc = 0x7f06000f;

  public static final int B010_d8 = 0x7f060010;

  public static final int B010_e6 = 0x7f060011;

  /**
   * Entry 18 (0x12). B011 sorts after every B010_ name because the fourth characters differ first:
   * '1' (0x31) is greater than '0' (0x30), so the rest of the name is never compared.
   */
  public static final int B011 = 0x7f060012;

  public static final int B011_80 = 0x7f060013;

  public static final int B030 = 0x7f060014;

  public static final int B031 = 0x7f060015;

  public static final int B040 = 0x7f060016;

  public static final int B041 = 0x7f060017;

  public static final int B050 = 0x7f060018;

  public static final int B051 = 0x7f060019;

  public static final int B060 = 0x7f06001a;

  public static final int B061 = 0x7f06001b;

  public static final int B070 = 0x7f06001c;

  public static final int B071 = 0x7f06001d;

  public static final int B080 = 0x7f06001e;

  /**
   * Entry 31, directly after B080 at entry 30. When one name is a prefix of another, the shorter
   * one sorts first. Digits (0x30 to 0x39) also sort before uppercase letters, so _00 comes ahead
   * of _19, _4C and the rest.
   */
  public static final int B080_00 = 0x7f06001f;

  public static final int B080_19 = 0x7f060020;

  public static final int B080_1a = 0x7f060021;

  public static final int B080_33 = 0x7f060022;

  /**
   * B080_4C, B080_4D and B080_4c take entries 35, 36 and 37 (0x23 to 0x25). Uppercase C and D both
   * come before every lowercase letter, so the lowercase variant is last of the three. Three
   * fields here differ only by case, so they need care when editing by hand.
   */
  public static final int B080_4C = 0x7f060023;

  public static final int B080_4D = 0x7f060024;

  public static final int B080_4c = 0x7f060025;

  public static final int B080_72 = 0x7f060026;

  public static final int B080_80 = 0x7f060027;

  public static final int B080_B3 = 0x7f060028;

  public static final int B080_cc = 0x7f060029;

  /**
   * Entry 42 (0x2a). B081_00 follows every B080 name, including B080_cc at entry 41, because '1'
   * beats '0' at the fourth character before any later character is compared.
   */
  public static final int B081_00 = 0x7f06002a;

  public static final int B081_19 = 0x7f06002b;

  public static final int B081_1a = 0x7f06002c;

  public static final int B081_72 = 0x7f06002d;

  /**
   * Entry 46 (0x2e), the first C name. The values grow with the sort order, and each is exactly
   * one more than the previous field. A gap or repeated number here would mean the constants no
   * longer line up with consecutive resource entries.
   */
  public static final int C010 = 0x7f06002e;

  public static final int C010_50 = 0x7f06002f;

  public static final int C010_80 = 0x7f060030;

  public static final int C011 = 0x7f060031;

  public static final int C011_50 = 0x7f060032;

  public static final int C011_80 = 0x7f060033;

  public static final int C011_e5 = 0x7f060034;

  public static final int C020 = 0x7f060035;

  public static final int C020_80 = 0x7f060036;

  public static final int C021 = 0x7f060037;

  public static final int C021_80 = 0x7f060038;

  public static final int C030 = 0x7f060039;

  public static final int C031 = 0x7f06003a;

  public static final int C040 = 0x7f06003b;

  /**
   * Entry 60 (0x3c), the last name that starts with an uppercase letter. The uppercase group
   * therefore fills slots 0 to 60 inclusive, 61 entries, and the lowercase names start at entry
   * 61.
   */
  public static final int C041 = 0x7f06003c;

  /**
   * Entry 61 (0x3d). Lowercase a is 0x61 in ASCII, above every uppercase letter, which is why this
   * name follows C041 instead of coming before A01.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f06003d;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f06003e;

  public static final int abc_btn_colored_borderless_text_material = 0x7f06003f;

  public static final int abc_btn_colored_text_material = 0x7f060040;

  public static final int abc_color_highlight_material = 0x7f060041;

  public static final int abc_decor_view_status_guard = 0x7f060042;

  public static final int abc_decor_view_status_guard_light = 0x7f060043;

  public static final int abc_hint_foreground_material_dark = 0x7f060044;

  public static final int abc_hint_foreground_material_light = 0x7f060045;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060046;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060047;

  public static final int abc_primary_text_material_dark = 0x7f060048;

  public static final int abc_primary_text_material_light = 0x7f060049;

  /**
   * Entry 74 (0x4a). The next field, abc_search_url_text_normal, is entry 75 because a name that
   * is a prefix of another sorts first. The three longer variants then follow in order: _normal,
   * _pressed, _selected.
   */
  public static final int abc_search_url_text = 0x7f06004a;

  public static final int abc_search_url_text_normal = 0x7f06004b;

  public static final int abc_search_url_text_pressed = 0x7f06004c;

  public static final int abc_search_url_text_selected = 0x7f06004d;

  public static final int abc_secondary_text_material_dark = 0x7f06004e;

  public static final int abc_secondary_text_material_light = 0x7f06004f;

  public static final int abc_tint_btn_checkable = 0x7f060050;

  public static final int abc_tint_default = 0x7f060051;

  public static final int abc_tint_edittext = 0x7f060052;

  public static final int abc_tint_seek_thumb = 0x7f060053;

  public static final int abc_tint_spinner = 0x7f060054;

  public static final int abc_tint_switch_track = 0x7f060055;

  /**
   * Entry 86 (0x56). The abc_ names fill entries 61 to 85 because b is less than c at the second
   * character, so accent_ and everything after it come behind the whole abc_ block.
   */
  public static final int accent_material_dark = 0x7f060056;

  public static final int accent_material_light = 0x7f060057;

  public static final int ad_background_color = 0x7f060058;

  public static final int ad_block_color = 0x7f060059;

  public static final int adb_count_color = 0x7f06005a;

  public static final int ads_diver = 0x7f06005b;

  public static final int ads_diver_night = 0x7f06005c;

  public static final int androidx_core_ripple_material_light = 0x7f06005d;

  public static final int androidx_core_secondary_text_default_material_light = 0x7f06005e;

  public static final int background_buzz = 0x7f06005f;

  public static final int background_facebook = 0x7f060060;

  public static final int background_floating_material_dark = 0x7f060061;

  public static final int background_floating_material_light = 0x7f060062;

  public static final int background_instagram = 0x7f060063;

  public static final int background_material_dark = 0x7f060064;

  public static final int background_material_light = 0x7f060065;

  public static final int background_mvp = 0x7f060066;

  public static final int background_pinterest = 0x7f060067;

  public static final int background_pornhub = 0x7f060068;

  public static final int background_redtube = 0x7f060069;

  public static final int background_tiktok = 0x7f06006a;

  public static final int background_twitter = 0x7f06006b;

  public static final int background_vimeo = 0x7f06006c;

  public static final int background_xhamster = 0x7f06006d;

  public static final int background_xnxx = 0x7f06006e;

  public static final int background_xvideos = 0x7f06006f;

  public static final int background_youjizz = 0x7f060070;

  public static final int background_youporn = 0x7f060071;

  /**
   * Entry 114 (0x72). Passing this constant straight to View.setBackgroundColor or Paint.setColor
   * draws ARGB 0x7f060072: alpha 127, red 6, green 0, blue 114. That happens whatever color the
   * resource holds, because the ID bits are read as the color.
   */
  public static final int black = 0x7f060072;

  public static final int blue_500 = 0x7f060073;

  public static final int blue_color = 0x7f060074;

  public static final int bottom_bar_icon_night_filter = 0x7f060075;

  public static final int bottom_bar_icon_select_filter = 0x7f060076;

  public static final int bottom_bar_icon_video_filter = 0x7f060077;

  public static final int bottom_bar_tab_text = 0x7f060078;

  public static final int bottom_bar_tab_text_night = 0x7f060079;

  public static final int bottom_bar_tab_text_selected = 0x7f06007a;

  public static final int bottom_bar_tab_text_selected_taskcenter = 0x7f06007b;

  public static final int bright_foreground_disabled_material_dark = 0x7f06007c;

  public static final int bright_foreground_disabled_material_light = 0x7f06007d;

  public static final int bright_foreground_inverse_material_dark = 0x7f06007e;

  public static final int bright_foreground_inverse_material_light = 0x7f06007f;

  public static final int bright_foreground_material_dark = 0x7f060080;

  public static final int bright_foreground_material_light = 0x7f060081;

  public static final int browser_actions_bg_grey = 0x7f060082;

  public static final int browser_actions_divider_color = 0x7f060083;

  public static final int browser_actions_text_color = 0x7f060084;

  public static final int browser_actions_title_color = 0x7f060085;

  /**
   * Entry 134 (0x86). Fields whose names differ only by a suffix get unrelated indices. There is
   * no fixed offset between a name with a suffix and one without, so code must name each field it
   * needs rather than adding a number to another ID.
   */
  public static final int btn_browser_go_color_night = 0x7f060086;

  public static final int btn_browser_go_empty_color = 0x7f060087;

  public static final int btn_browser_go_empty_color_night = 0x7f060088;

  public static final int btn_browser_visit_or_search_color = 0x7f060089;

  public static final int btn_search_coin_press_color = 0x7f06008a;

  public static final int bubble_background = 0x7f06008b;

  public static final int bubble_gold_text_color = 0x7f06008c;

  public static final int bubble_text_color = 0x7f06008d;

  public static final int button_material_dark = 0x7f06008e;

  public static final int button_material_light = 0x7f06008f;

  public static final int button_pressed_color_light = 0x7f060090;

  public static final int cardview_dark_background = 0x7f060091;

  public static final int cardview_light_background = 0x7f060092;

  public static final int cardview_shadow_end_color = 0x7f060093;

  public static final int cardview_shadow_start_color = 0x7f060094;

  public static final int checkbox_themeable_attribute_color = 0x7f060095;

  public static final int circle_page_indicatior_fillColor_day = 0x7f060096;

  public static final int circle_page_indicatior_pageColor_day = 0x7f060097;

  public static final int circle_page_indicatior_pageColor_night = 0x7f060098;

  /**
   * Entry 153 (0x99). Uppercase A (0x41) sorts before underscore (0x5F), so colorAccent, the
   * colorNovel names and colorPrimary all come before the color_ names. colorless sorts after them
   * because l (0x6C) is greater than underscore.
   */
  public static final int colorAccent = 0x7f060099;

  public static final int colorNovelCircleIndexOrange = 0x7f06009a;

  public static final int colorNovelCircleIndexRed = 0x7f06009b;

  public static final int colorNovelCircleIndexYellow = 0x7f06009c;

  public static final int colorNovelNoticeBG = 0x7f06009d;

  public static final int colorNovelNoticeTextColor = 0x7f06009e;

  public static final int colorNovelTypeGirlBG = 0x7f06009f;

  public static final int colorPrimary = 0x7f0600a0;

  public static final int colorPrimaryDark = 0x7f0600a1;

  /**
   * Entry 162 (0xa2). The hex-looking digits in the name are only text. The value 0x7f0600a2 does
   * not contain them, so code must resolve the ID to get a color rather than reading one out of
   * the name or the number.
   */
  public static final int color_1a1a1a = 0x7f0600a2;

  public static final int color_3088ff = 0x7f0600a3;

  public static final int color_322d47 = 0x7f0600a4;

  public static final int color_342f49 = 0x7f0600a5;

  public static final int color_3c3852 = 0x7f0600a6;

  public static final int color_666666 = 0x7f0600a7;

  public static final int color_6e6b88 = 0x7f0600a8;

  public static final int color_808080 = 0x7f0600a9;

  public static final int color_8f99ba = 0x7f0600aa;

  public static final int color_908eab = 0x7f0600ab;

  public static final int color_999999 = 0x7f0600ac;

  public static final int color_a9a8c6 = 0x7f0600ad;

  public static final int color_ad_burst_background = 0x7f0600ae;

  public static final int color_ad_burst_button_bg = 0x7f0600af;

  public static final int color_ad_burst_button_text = 0x7f0600b0;

  public static final int color_ad_burst_des = 0x7f0600b1;

  public static final int color_ad_burst_title = 0x7f0600b2;

  public static final int color_down_vd_app = 0x7f0600b3;

  public static final int color_e6e6e6 = 0x7f0600b4;

  public static final int color_f2f2f2 = 0x7f0600b5;

  public static final int color_f6f6f6 = 0x7f0600b6;

  public static final int color_item_background = 0x7f0600b7;

  public static final int color_sub_title = 0x7f0600b8;

  public static final int color_tint_tab_action = 0x7f0600b9;

  public static final int color_title = 0x7f0600ba;

  /**
   * Entry 187 (0xbb). Comparing two of these constants with == compares entry numbers only. Equal
   * ints mean the same entry; whether two entries, such as this one and transparent at entry 491,
   * produce the same color is known only after both are resolved.
   */
  public static final int colorless = 0x7f0600bb;

  public static final int common_google_signin_btn_text_dark = 0x7f0600bc;

  public static final int common_google_signin_btn_text_dark_default = 0x7f0600bd;

  public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600be;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0600bf;

  public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600c0;

  public static final int common_google_signin_btn_text_light = 0x7f0600c1;

  public static final int common_google_signin_btn_text_light_default = 0x7f0600c2;

  public static final int common_google_signin_btn_text_light_disabled = 0x7f0600c3;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0600c4;

  public static final int common_google_signin_btn_text_light_pressed = 0x7f0600c5;

  /**
   * Entry 198 (0xc6). ContextCompat.getColor(context, id) resolves an ID using the context's theme
   * on API 23 and later. Resources.getColor(int) with no theme argument is deprecated from API 23
   * on, so the theme-aware call is the one to use with these IDs.
   */
  public static final int common_google_signin_btn_tint = 0x7f0600c6;

  public static final int day_background = 0x7f0600c7;

  public static final int default_circle_indicator_fill_color = 0x7f0600c8;

  public static final int default_circle_indicator_page_color = 0x7f0600c9;

  public static final int default_circle_indicator_stroke_color = 0x7f0600ca;

  public static final int default_line_indicator_selected_color = 0x7f0600cb;

  public static final int default_line_indicator_unselected_color = 0x7f0600cc;

  public static final int default_title_indicator_footer_color = 0x7f0600cd;

  public static final int default_title_indicator_selected_color = 0x7f0600ce;

  public static final int default_title_indicator_text_color = 0x7f0600cf;

  public static final int default_underline_indicator_selected_color = 0x7f0600d0;

  public static final int design_bottom_navigation_shadow_color = 0x7f0600d1;

  public static final int design_box_stroke_color = 0x7f0600d2;

  public static final int design_dark_default_color_background = 0x7f0600d3;

  public static final int design_dark_default_color_error = 0x7f0600d4;

  public static final int design_dark_default_color_on_background = 0x7f0600d5;

  public static final int design_dark_default_color_on_error = 0x7f0600d6;

  public static final int design_dark_default_color_on_primary = 0x7f0600d7;

  public static final int design_dark_default_color_on_secondary = 0x7f0600d8;

  public static final int design_dark_default_color_on_surface = 0x7f0600d9;

  public static final int design_dark_default_color_primary = 0x7f0600da;

  public static final int design_dark_default_color_primary_dark = 0x7f0600db;

  public static final int design_dark_default_color_primary_variant = 0x7f0600dc;

  public static final int design_dark_default_color_secondary = 0x7f0600dd;

  public static final int design_dark_default_color_secondary_variant = 0x7f0600de;

  public static final int design_dark_default_color_surface = 0x7f0600df;

  public static final int design_default_color_background = 0x7f0600e0;

  public static final int design_default_color_error = 0x7f0600e1;

  public static final int design_default_color_on_background = 0x7f0600e2;

  public static final int design_default_color_on_error = 0x7f0600e3;

  public static final int design_default_color_on_primary = 0x7f0600e4;

  public static final int design_default_color_on_secondary = 0x7f0600e5;

  public static final int design_default_color_on_surface = 0x7f0600e6;

  public static final int design_default_color_primary = 0x7f0600e7;

  public static final int design_default_color_primary_dark = 0x7f0600e8;

  public static final int design_default_color_primary_variant = 0x7f0600e9;

  public static final int design_default_color_secondary = 0x7f0600ea;

  public static final int design_default_color_secondary_variant = 0x7f0600eb;

  /**
   * Entry 236 (0xec). An ID taken from this class must be resolved against resources from the same
   * package. The top byte 0x7f is the package byte, so passing these IDs to another package's
   * Resources looks up whatever that package has at the same number, if anything.
   */
  public static final int design_default_color_surface = 0x7f0600ec;

  public static final int design_error = 0x7f0600ed;

  public static final int design_fab_shadow_end_color = 0x7f0600ee;

  public static final int design_fab_shadow_mid_color = 0x7f0600ef;

  public static final int design_fab_shadow_start_color = 0x7f0600f0;

  public static final int design_fab_stroke_end_inner_color = 0x7f0600f1;

  public static final int design_fab_stroke_end_outer_color = 0x7f0600f2;

  public static final int design_fab_stroke_top_inner_color = 0x7f0600f3;

  public static final int design_fab_stroke_top_outer_color = 0x7f0600f4;

  public static final int design_icon_tint = 0x7f0600f5;

  public static final int design_snackbar_background_color = 0x7f0600f6;

  public static final int dialog_text2_n_color = 0x7f0600f7;

  public static final int dialog_text3_n_color = 0x7f0600f8;

  public static final int dialog_text_n_color = 0x7f0600f9;

  public static final int dim_foreground_disabled_material_dark = 0x7f0600fa;

  public static final int dim_foreground_disabled_material_light = 0x7f0600fb;

  public static final int dim_foreground_material_dark = 0x7f0600fc;

  public static final int dim_foreground_material_light = 0x7f0600fd;

  public static final int done_editing_navsite = 0x7f0600fe;

  /**
   * Entry 255 (0xff), the last index that fits in one byte. The next field is 0x7f060100. The
   * entry index is a full 16-bit field, so code that masks an ID with 0xFF instead of 0xFFFF would
   * turn download_item_size back into 0.
   */
  public static final int download_divider_color_night = 0x7f0600ff;

  /**
   * Entry 256. Despite the word size in its name, its type byte is 0x06 like every field here, so
   * it is meant for a color lookup. Passing it to Resources.getDimension throws
   * Resources.NotFoundException when the entry is not a dimension.
   */
  public static final int download_item_size = 0x7f060100;

  public static final int download_list_header_text_color = 0x7f060101;

  public static final int download_list_header_text_color_night = 0x7f060102;

  public static final int download_popup_bg_n = 0x7f060103;

  public static final int download_popup_line_n = 0x7f060104;

  public static final int download_popup_text_n = 0x7f060105;

  public static final int download_replace_press = 0x7f060106;

  public static final int dslv_floatbg = 0x7f060107;

  public static final int error_color_material_dark = 0x7f060108;

  public static final int error_color_material_light = 0x7f060109;

  public static final int fastlink_done_press_color = 0x7f06010a;

  public static final int foreground_material_dark = 0x7f06010b;

  public static final int foreground_material_light = 0x7f06010c;

  public static final int highlighted_text_material_dark = 0x7f06010d;

  public static final int highlighted_text_material_light = 0x7f06010e;

  public static final int holo_blue_dark = 0x7f06010f;

  public static final int home_star_gov_color = 0x7f060110;

  public static final int homepage_top_end_color = 0x7f060111;

  public static final int isenable_text = 0x7f060112;

  public static final int launcher_progress_bar = 0x7f060113;

  public static final int light_gray = 0x7f060114;

  public static final int login_disenabled_color = 0x7f060115;

  public static final int login_enabled_color = 0x7f060116;

  public static final int login_qq_wechat_title = 0x7f060117;

  public static final int material_blue_grey_800 = 0x7f060118;

  public static final int material_blue_grey_900 = 0x7f060119;

  public static final int material_blue_grey_950 = 0x7f06011a;

  public static final int material_deep_teal_200 = 0x7f06011b;

  public static final int material_deep_teal_500 = 0x7f06011c;

  public static final int material_grey_100 = 0x7f06011d;

  public static final int material_grey_300 = 0x7f06011e;

  public static final int material_grey_50 = 0x7f06011f;

  public static final int material_grey_600 = 0x7f060120;

  public static final int material_grey_800 = 0x7f060121;

  public static final int material_grey_850 = 0x7f060122;

  /**
   * Entry 291 (0x123). In decimal this is 2131099648 + 291 = 2131099939. Adding the entry index to
   * A01's value turns an index read from the hex into the decimal a stack trace or log prints, and
   * back.
   */
  public static final int material_grey_900 = 0x7f060123;

  public static final int material_on_background_disabled = 0x7f060124;

  public static final int material_on_background_emphasis_high_type = 0x7f060125;

  public static final int material_on_background_emphasis_medium = 0x7f060126;

  public static final int material_on_primary_disabled = 0x7f060127;

  public static final int material_on_primary_emphasis_high_type = 0x7f060128;

  public static final int material_on_primary_emphasis_medium = 0x7f060129;

  public static final int material_on_surface_disabled = 0x7f06012a;

  public static final int material_on_surface_emphasis_high_type = 0x7f06012b;

  public static final int material_on_surface_emphasis_medium = 0x7f06012c;

  public static final int material_on_surface_stroke = 0x7f06012d;

  public static final int material_slider_active_tick_marks_color = 0x7f06012e;

  public static final int material_slider_active_track_color = 0x7f06012f;

  public static final int material_slider_halo_color = 0x7f060130;

  public static final int material_slider_inactive_tick_marks_color = 0x7f060131;

  public static final int material_slider_inactive_track_color = 0x7f060132;

  public static final int material_slider_thumb_color = 0x7f060133;

  public static final int menu_add_select_bg_night = 0x7f060134;

  public static final int menu_add_select_hint_night = 0x7f060135;

  public static final int menu_add_select_line_night = 0x7f060136;

  public static final int menu_add_select_title_bg = 0x7f060137;

  public static final int menu_add_select_title_bg_night = 0x7f060138;

  public static final int menu_add_select_title_night = 0x7f060139;

  public static final int menu_text_color = 0x7f06013a;

  public static final int module_open_screen_skip_shape_color = 0x7f06013b;

  public static final int module_open_screen_skip_text_color = 0x7f06013c;

  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06013d;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f06013e;

  public static final int mtrl_bottom_nav_item_tint = 0x7f06013f;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f060140;

  public static final int mtrl_btn_bg_color_selector = 0x7f060141;

  /**
   * Entry 322 (0x142). Several of these IDs may name color state lists rather than single colors.
   * getColor returns one int for the default state, while ContextCompat.getColorStateList returns
   * the full list for views that change color by state.
   */
  public static final int mtrl_btn_ripple_color = 0x7f060142;

  public static final int mtrl_btn_stroke_color_selector = 0x7f060143;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060144;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f060145;

  public static final int mtrl_btn_text_color_disabled = 0x7f060146;

  public static final int mtrl_btn_text_color_selector = 0x7f060147;

  public static final int mtrl_btn_transparent_bg_color = 0x7f060148;

  public static final int mtrl_calendar_item_stroke_color = 0x7f060149;

  public static final int mtrl_calendar_selected_range = 0x7f06014a;

  public static final int mtrl_card_view_foreground = 0x7f06014b;

  public static final int mtrl_card_view_ripple = 0x7f06014c;

  public static final int mtrl_chip_background_color = 0x7f06014d;

  public static final int mtrl_chip_close_icon_tint = 0x7f06014e;

  public static final int mtrl_chip_ripple_color = 0x7f06014f;

  public static final int mtrl_chip_surface_color = 0x7f060150;

  public static final int mtrl_chip_text_color = 0x7f060151;

  public static final int mtrl_choice_chip_background_color = 0x7f060152;

  public static final int mtrl_choice_chip_ripple_color = 0x7f060153;

  public static final int mtrl_choice_chip_text_color = 0x7f060154;

  public static final int mtrl_error = 0x7f060155;

  public static final int mtrl_fab_bg_color_selector = 0x7f060156;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f060157;

  public static final int mtrl_fab_ripple_color = 0x7f060158;

  public static final int mtrl_filled_background_color = 0x7f060159;

  public static final int mtrl_filled_icon_tint = 0x7f06015a;

  public static final int mtrl_filled_stroke_color = 0x7f06015b;

  public static final int mtrl_indicator_text_color = 0x7f06015c;

  public static final int mtrl_navigation_item_background_color = 0x7f06015d;

  public static final int mtrl_navigation_item_icon_tint = 0x7f06015e;

  public static final int mtrl_navigation_item_text_color = 0x7f06015f;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060160;

  public static final int mtrl_outlined_icon_tint = 0x7f060161;

  public static final int mtrl_outlined_stroke_color = 0x7f060162;

  public static final int mtrl_popupmenu_overlay_color = 0x7f060163;

  public static final int mtrl_scrim_color = 0x7f060164;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f060165;

  public static final int mtrl_tabs_icon_color_selector = 0x7f060166;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060167;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060168;

  public static final int mtrl_tabs_ripple_color = 0x7f060169;

  public static final int mtrl_text_btn_text_color_selector = 0x7f06016a;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f06016b;

  public static final int mtrl_textinput_disabled_color = 0x7f06016c;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06016d;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06016e;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06016f;

  /**
   * Entry 368 (0x170). Storing one of these IDs in saved state or a database ties the stored value
   * to this numbering. Storing the field name and resolving it at load time with
   * Resources.getIdentifier(name, "color", packageName) avoids that dependency, at the cost of a
   * lookup by string.
   */
  public static final int native_ad_background_color = 0x7f060170;

  public static final int nav_item_press_night_color = 0x7f060171;

  public static final int nav_refresh_text_color = 0x7f060172;

  public static final int nav_refresh_text_color_n = 0x7f060173;

  public static final int nav_site_defalut_grid_item_color = 0x7f060174;

  public static final int nav_site_defalut_grid_text = 0x7f060175;

  public static final int nav_site_edit_close_view_night = 0x7f060176;

  public static final int nav_site_edit_shortcut_text_night = 0x7f060177;

  public static final int nav_site_edit_shortcut_text_night_80 = 0x7f060178;

  public static final int new_more_dialog_icon_color = 0x7f060179;

  public static final int news_list_item_select = 0x7f06017a;

  public static final int news_loading_color = 0x7f06017b;

  public static final int news_sub_title_night_color = 0x7f06017c;

  public static final int news_tab_indicator = 0x7f06017d;

  public static final int news_tab_text_color = 0x7f06017e;

  public static final int news_tab_text_color_night = 0x7f06017f;

  public static final int news_title_night_background_color = 0x7f060180;

  /**
   * Entry 385, while day_background is entry 199. Paired names are neither adjacent nor a fixed
   * distance apart, so one cannot be computed from the other. Code that switches between the two
   * must name both fields.
   */
  public static final int night_background = 0x7f060181;

  public static final int night_mode_mask = 0x7f060182;

  public static final int no_image_mode_text_color = 0x7f060183;

  public static final int notification_action_color_filter = 0x7f060184;

  public static final int notification_icon_bg_color = 0x7f060185;

  public static final int notification_material_background_media_default_color = 0x7f060186;

  public static final int pop_menu_normal = 0x7f060187;

  public static final int pop_menu_press = 0x7f060188;

  public static final int pop_menu_view_color = 0x7f060189;

  /**
   * Entry 394 (0x18a), decimal 2131100042. A name ending in a digit sorts like any other character
   * sequence, and the digit plays no part in the value.
   */
  public static final int poxian3 = 0x7f06018a;

  public static final int primary_dark_material_dark = 0x7f06018b;

  public static final int primary_dark_material_light = 0x7f06018c;

  public static final int primary_material_dark = 0x7f06018d;

  public static final int primary_material_light = 0x7f06018e;

  public static final int primary_text_default_material_dark = 0x7f06018f;

  public static final int primary_text_default_material_light = 0x7f060190;

  public static final int primary_text_disabled_material_dark = 0x7f060191;

  public static final int primary_text_disabled_material_light = 0x7f060192;

  public static final int quick_inputbar_bg_light = 0x7f060193;

  public static final int quick_inputbar_bg_light_pre = 0x7f060194;

  public static final int quick_inputbar_bg_night = 0x7f060195;

  public static final int quick_inputbar_bg_night_pre = 0x7f060196;

  public static final int quick_inputbar_sloidline_light = 0x7f060197;

  public static final int quick_inputbar_sloidline_night = 0x7f060198;

  public static final int quick_inputbar_spiltline_light = 0x7f060199;

  public static final int quick_inputbar_spiltline_night = 0x7f06019a;

  public static final int quick_inputbar_textcolor_night = 0x7f06019b;

  public static final int radiobutton_themeable_attribute_color = 0x7f06019c;

  public static final int rate_button_color = 0x7f06019d;

  /**
   * Entry 414 (0x19e). Drawn as a raw color it becomes ARGB 0x7f06019e: alpha 127, red 6, green 1,
   * blue 158. That result comes from the ID bits alone and has nothing to do with what the
   * resource stores.
   */
  public static final int red = 0x7f06019e;

  public static final int ripple_common_color = 0x7f06019f;

  public static final int ripple_common_color_night = 0x7f0601a0;

  public static final int ripple_material_dark = 0x7f0601a1;

  public static final int ripple_material_light = 0x7f0601a2;

  public static final int search_coin = 0x7f0601a3;

  public static final int search_input_stroke_color = 0x7f0601a4;

  public static final int search_input_stroke_color_bg = 0x7f0601a5;

  public static final int search_input_text_color_day = 0x7f0601a6;

  public static final int search_input_text_color_night = 0x7f0601a7;

  public static final int search_news_input_text_color_day = 0x7f0601a8;

  public static final int search_news_input_text_color_night = 0x7f0601a9;

  public static final int secondary_text_default_material_dark = 0x7f0601aa;

  public static final int secondary_text_default_material_light = 0x7f0601ab;

  public static final int secondary_text_disabled_material_dark = 0x7f0601ac;

  public static final int secondary_text_disabled_material_light = 0x7f0601ad;

  public static final int selector_add_select_url = 0x7f0601ae;

  public static final int selector_add_select_url_night = 0x7f0601af;

  public static final int selector_bottom_item = 0x7f0601b0;

  public static final int selector_splash_native_action = 0x7f0601b1;

  public static final int shadow_bg = 0x7f0601b2;

  public static final int share_dialog_night = 0x7f0601b3;

  public static final int share_dialog_night_click = 0x7f0601b4;

  public static final int share_dialog_text = 0x7f0601b5;

  public static final int simpletooltip_arrow = 0x7f0601b6;

  public static final int simpletooltip_background = 0x7f0601b7;

  public static final int simpletooltip_text = 0x7f0601b8;

  public static final int star_home_bottom_bubble = 0x7f0601b9;

  public static final int star_integral_gold = 0x7f0601ba;

  public static final int star_integral_gold_ad_tag_text = 0x7f0601bb;

  public static final int star_integral_gold_ad_tag_text_bg = 0x7f0601bc;

  public static final int star_integral_gold_ad_type_text = 0x7f0601bd;

  public static final int star_integral_gold_divider = 0x7f0601be;

  public static final int star_integral_gold_num_text = 0x7f0601bf;

  public static final int star_integral_gold_placeholder = 0x7f0601c0;

  public static final int star_integral_gold_text = 0x7f0601c1;

  public static final int star_integral_gold_title_text = 0x7f0601c2;

  public static final int star_reward_dialog_highlight_color = 0x7f0601c3;

  public static final int star_task_center_red = 0x7f0601c4;

  public static final int star_task_center_sign_gradient_end = 0x7f0601c5;

  public static final int star_task_center_sign_gradient_start = 0x7f0601c6;

  public static final int star_task_center_un_sign_gradient_end = 0x7f0601c7;

  public static final int star_task_center_un_sign_gradient_start = 0x7f0601c8;

  public static final int star_usercenter_subtitle_color = 0x7f0601c9;

  /**
   * Entry 458 (0x1ca). Window.setStatusBarColor and similar calls take a resolved ARGB int.
   * Handing them this constant directly compiles without error, because both are plain ints, so
   * the mistake shows up only as the wrong color on screen.
   */
  public static final int status_bar_background = 0x7f0601ca;

  public static final int status_bar_color_night = 0x7f0601cb;

  public static final int statusbar_background_night = 0x7f0601cc;

  public static final int switch_thumb_disabled_material_dark = 0x7f0601cd;

  public static final int switch_thumb_disabled_material_light = 0x7f0601ce;

  public static final int switch_thumb_material_dark = 0x7f0601cf;

  public static final int switch_thumb_material_light = 0x7f0601d0;

  public static final int switch_thumb_normal_material_dark = 0x7f0601d1;

  public static final int switch_thumb_normal_material_light = 0x7f0601d2;

  /**
   * Entry 467. The next field, spelled indictor, is entry 468 because a (0x61) is less than t
   * (0x74) at the first differing character. Both fields exist, so a call that picks one by
   * spelling gets its own ID.
   */
  public static final int tab_count_indicator_text_color = 0x7f0601d3;

  public static final int tab_count_indictor_text_color_night = 0x7f0601d4;

  public static final int tab_switcher_bg_color = 0x7f0601d5;

  public static final int tab_switcher_bg_color_night = 0x7f0601d6;

  public static final int tc_btn_01 = 0x7f0601d7;

  /**
   * Entry 472 (0x1d8). Being compile-time constants, these fields are final in the Java sense.
   * Code cannot reassign them at run time, and tests that need other values must use other
   * variables.
   */
  public static final int test_mtrl_calendar_day = 0x7f0601d8;

  public static final int test_mtrl_calendar_day_selected = 0x7f0601d9;

  public static final int text_color_c010_selector = 0x7f0601da;

  public static final int text_color_c020_selector = 0x7f0601db;

  public static final int text_color_c030_selector = 0x7f0601dc;

  public static final int text_color_content = 0x7f0601dd;

  public static final int text_color_foldername_bookmark = 0x7f0601de;

  public static final int text_color_title = 0x7f0601df;

  public static final int text_color_title_night = 0x7f0601e0;

  public static final int text_color_toolbar_selector = 0x7f0601e1;

  public static final int text_tab_switcher_btn = 0x7f0601e2;

  public static final int textdisenable = 0x7f0601e3;

  public static final int texttitlecolor = 0x7f0601e4;

  public static final int tip_text_gray = 0x7f0601e5;

  public static final int titlebar_vertical_line = 0x7f0601e6;

  public static final int toast_n_color = 0x7f0601e7;

  public static final int tooltip_background_dark = 0x7f0601e8;

  public static final int tooltip_background_light = 0x7f0601e9;

  public static final int translucent_background = 0x7f0601ea;

  /**
   * Entry 491 (0x1eb). Drawn as a raw color it becomes ARGB 0x7f0601eb: alpha 127, about half
   * opaque, with blue 235. That shows how passing an unresolved ID yields a visible color no
   * matter what the resource holds.
   */
  public static final int transparent = 0x7f0601eb;

  public static final int tv_404_net_day = 0x7f0601ec;

  public static final int tv_404_net_night = 0x7f0601ed;

  public static final int tv_404_page_day = 0x7f0601ee;

  public static final int tv_404_page_night = 0x7f0601ef;

  /**
   * Entry 496 (0x1f0). Each field is a constant expression, so it can serve as a case label in a
   * switch on a resource ID. Every value in this class is distinct, so no two such labels collide
   * in the same switch.
   */
  public static final int tw__black_opacity_10 = 0x7f0601f0;

  public static final int tw__blue_default = 0x7f0601f1;

  public static final int tw__blue_pressed = 0x7f0601f2;

  public static final int tw__composer_black = 0x7f0601f3;

  public static final int tw__composer_blue = 0x7f0601f4;

  public static final int tw__composer_blue_text = 0x7f0601f5;

  public static final int tw__composer_deep_gray = 0x7f0601f6;

  public static final int tw__composer_light_gray = 0x7f0601f7;

  public static final int tw__composer_red = 0x7f0601f8;

  public static final int tw__composer_white = 0x7f0601f9;

  public static final int tw__cta_border_color = 0x7f0601fa;

  public static final int tw__cta_text_color = 0x7f0601fb;

  public static final int tw__light_gray = 0x7f0601fc;

  public static final int tw__seekbar_thumb_inner_color = 0x7f0601fd;

  public static final int tw__seekbar_thumb_outer_color = 0x7f0601fe;

  /**
   * Entry 511 (0x1ff). The next field is 0x7f060200, entry 512, where the second byte of the entry
   * index rolls over from 0x01 to 0x02. The 16-bit index keeps counting without any change to the
   * type byte.
   */
  public static final int tw__solid_white = 0x7f0601ff;

  public static final int tw__tweet_action_color = 0x7f060200;

  public static final int tw__tweet_action_dark_highlight_color = 0x7f060201;

  public static final int tw__tweet_action_light_highlight_color = 0x7f060202;

  public static final int tw__tweet_dark_container_bg_color = 0x7f060203;

  public static final int tw__tweet_dark_primary_text_color = 0x7f060204;

  public static final int tw__tweet_light_container_bg_color = 0x7f060205;

  public static final int tw__tweet_light_primary_text_color = 0x7f060206;

  public static final int urlenter_folder_back_color = 0x7f060207;

  public static final int urlenter_folder_back_color_night = 0x7f060208;

  public static final int urlenter_list_night_bg = 0x7f060209;

  public static final int urlenter_tool_text_color = 0x7f06020a;

  public static final int urlenter_tool_text_color_n = 0x7f06020b;

  /**
   * Entry 524 (0x20c). A check that an int came from this class can test (id >>> 16) == 0x7f06 and
   * (id & 0xFFFF) <= 0x227. For 0x7f06020c that gives 0x7f06 and 524, and both tests pass.
   */
  public static final int view_404_page_night = 0x7f06020c;

  public static final int viewfinder_corner = 0x7f06020d;

  public static final int viewfinder_frame = 0x7f06020e;

  public static final int viewfinder_laser = 0x7f06020f;

  public static final int viewfinder_mask = 0x7f060210;

  public static final int viewfinder_text_color = 0x7f060211;

  public static final int vpi__background_holo_dark = 0x7f060212;

  public static final int vpi__background_holo_light = 0x7f060213;

  public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060214;

  public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060215;

  public static final int vpi__bright_foreground_holo_dark = 0x7f060216;

  public static final int vpi__bright_foreground_holo_light = 0x7f060217;

  public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060218;

  public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060219;

  public static final int vpi__dark_theme = 0x7f06021a;

  public static final int vpi__light_theme = 0x7f06021b;

  public static final int wbs_recommend_text_color = 0x7f06021c;

  public static final int wbs_recommend_text_color_night = 0x7f06021d;

  public static final int weather_bg_night = 0x7f06021e;

  public static final int weather_tag_blue = 0x7f06021f;

  public static final int weather_temperature_text_day = 0x7f060220;

  public static final int weather_temperature_text_night = 0x7f060221;

  public static final int welcome_btn_pressed_color = 0x7f060222;

  public static final int welcome_video_background = 0x7f060223;

  /**
   * Entry 548 (0x224). Drawn as a raw color it becomes ARGB 0x7f060224: alpha 127, red 6, green 2,
   * blue 36, a dim half-transparent tone. Any text or background showing that tone points to an ID
   * passed where a resolved color was expected.
   */
  public static final int white = 0x7f060224;

  public static final int yun_pic_top_bg = 0x7f060225;

  public static final int zxl_capture_navigation_bar_color = 0x7f060226;

  /**
   * Highest entry, 551 (0x227), decimal 2131100199, so the class holds 552 IDs. Because the values
   * are consecutive, A01 <= id && id <= this constant is enough to test whether an int equals one
   * of them.
   */
  public static final int zxl_capture_status_bar_color = 0x7f060227;

  /**
   * Declaring any constructor stops Java from adding the public no-argument one. Making it private
   * means new R$color() compiles only inside this class, and nothing here calls it.
   */
  private R$color() {}
}
