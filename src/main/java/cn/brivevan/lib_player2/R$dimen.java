/*
 * Declares a fixed table of named int constants, one per dimension entry, that other code reads by
 * field name, for example R$dimen.dimen_16dp. The class has no methods, no mutable state and no
 * instances, so callers only ever read a static field value. All fields except the two jz_ ones
 * are compile-time constants set where they are declared, so callers compiled against them copy
 * the number into their own class files. The two jz_ fields are blank finals that get their values
 * in the static initializer at the end. Fields are listed in ASCII name order, so F010 comes
 * before F02, and their values rise with that order except in one place in the dimen_ group.
 */
package cn.brivevan.lib_player2;

/**
 * Final, with only static members, so it works purely as a namespace. The dollar sign is a literal
 * part of this top-level class name and does not mark a nested class, so callers import
 * cn.brivevan.lib_player2.R$dimen under exactly that name.
 */
public final class R$dimen {
    /**
     * Private, so no code outside the class can create an instance. Since this is the only
     * constructor and the class is final, every field is reached statically through the class
     * name.
     */
    private R$dimen() {}

    /**
     * The F group is ordered as strings, not as numbers. F01 holds 2131165184, F010 the next value
     * 2131165185, F013 2131165186, and only then does F02 get 2131165187. So F01 and F02 are three
     * apart, and stepping from one field's value to the next name's value by adding one lands on a
     * different entry.
     */
    public static final int F01 = 2131165184;
    public static final int F010 = 2131165185;
    public static final int F013 = 2131165186;
    /**
     * F02 through F09 take consecutive values from 2131165187 to 2131165194, and
     * abc_action_bar_content_inset_material continues directly at 2131165195. This front block
     * therefore has no numeric gaps.
     */
    public static final int F02 = 2131165187;
    public static final int F03 = 2131165188;
    public static final int F04 = 2131165189;
    public static final int F05 = 2131165190;
    public static final int F06 = 2131165191;
    public static final int F07 = 2131165192;
    public static final int F08 = 2131165193;
    public static final int F09 = 2131165194;
    /**
     * The abc_ entries run without gaps from 2131165195 to 2131165272. Because these are
     * compile-time constants, changing a value here leaves already-compiled callers holding the
     * old number until they are rebuilt. Renaming a field breaks every reference to the old name
     * at compile time.
     */
    public static final int abc_action_bar_content_inset_material = 2131165195;
    public static final int abc_action_bar_content_inset_with_nav = 2131165196;
    public static final int abc_action_bar_default_height_material = 2131165197;
    public static final int abc_action_bar_default_padding_end_material = 2131165198;
    public static final int abc_action_bar_default_padding_start_material = 2131165199;
    public static final int abc_action_bar_elevation_material = 2131165200;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165201;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165202;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165203;
    public static final int abc_action_bar_stacked_max_height = 2131165204;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165205;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165206;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165207;
    public static final int abc_action_button_min_height_material = 2131165208;
    public static final int abc_action_button_min_width_material = 2131165209;
    public static final int abc_action_button_min_width_overflow_material = 2131165210;
    public static final int abc_alert_dialog_button_bar_height = 2131165211;
    public static final int abc_alert_dialog_button_dimen = 2131165212;
    public static final int abc_button_inset_horizontal_material = 2131165213;
    public static final int abc_button_inset_vertical_material = 2131165214;
    public static final int abc_button_padding_horizontal_material = 2131165215;
    public static final int abc_button_padding_vertical_material = 2131165216;
    public static final int abc_cascading_menus_min_smallest_width = 2131165217;
    public static final int abc_config_prefDialogWidth = 2131165218;
    public static final int abc_control_corner_material = 2131165219;
    public static final int abc_control_inset_material = 2131165220;
    public static final int abc_control_padding_material = 2131165221;
    public static final int abc_dialog_corner_radius_material = 2131165222;
    public static final int abc_dialog_fixed_height_major = 2131165223;
    public static final int abc_dialog_fixed_height_minor = 2131165224;
    public static final int abc_dialog_fixed_width_major = 2131165225;
    public static final int abc_dialog_fixed_width_minor = 2131165226;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165227;
    public static final int abc_dialog_list_padding_top_no_title = 2131165228;
    public static final int abc_dialog_min_width_major = 2131165229;
    public static final int abc_dialog_min_width_minor = 2131165230;
    public static final int abc_dialog_padding_material = 2131165231;
    public static final int abc_dialog_padding_top_material = 2131165232;
    public static final int abc_dialog_title_divider_material = 2131165233;
    /**
     * Named as alpha values but typed int like every other field: the field stores an identifier,
     * not the quantity its name describes. abc_disabled_alpha_material_dark holds 2131165234, so
     * it must not be used directly as an opacity or in arithmetic.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165234;
    public static final int abc_disabled_alpha_material_light = 2131165235;
    public static final int abc_dropdownitem_icon_width = 2131165236;
    public static final int abc_dropdownitem_text_padding_left = 2131165237;
    public static final int abc_dropdownitem_text_padding_right = 2131165238;
    public static final int abc_edit_text_inset_bottom_material = 2131165239;
    public static final int abc_edit_text_inset_horizontal_material = 2131165240;
    public static final int abc_edit_text_inset_top_material = 2131165241;
    public static final int abc_floating_window_z = 2131165242;
    public static final int abc_list_item_height_large_material = 2131165243;
    public static final int abc_list_item_height_material = 2131165244;
    public static final int abc_list_item_height_small_material = 2131165245;
    public static final int abc_list_item_padding_horizontal_material = 2131165246;
    public static final int abc_panel_menu_list_width = 2131165247;
    public static final int abc_progress_bar_height_material = 2131165248;
    public static final int abc_search_view_preferred_height = 2131165249;
    public static final int abc_search_view_preferred_width = 2131165250;
    public static final int abc_seekbar_track_background_height_material = 2131165251;
    public static final int abc_seekbar_track_progress_height_material = 2131165252;
    public static final int abc_select_dialog_padding_start_material = 2131165253;
    public static final int abc_switch_padding = 2131165254;
    /**
     * The text-size entries are identifiers in the same way. abc_text_size_body_1_material is
     * 2131165255, which is a key for lookup and not a size, so scaling or comparing these ints
     * says nothing about the text they name.
     */
    public static final int abc_text_size_body_1_material = 2131165255;
    public static final int abc_text_size_body_2_material = 2131165256;
    public static final int abc_text_size_button_material = 2131165257;
    public static final int abc_text_size_caption_material = 2131165258;
    public static final int abc_text_size_display_1_material = 2131165259;
    public static final int abc_text_size_display_2_material = 2131165260;
    public static final int abc_text_size_display_3_material = 2131165261;
    public static final int abc_text_size_display_4_material = 2131165262;
    public static final int abc_text_size_headline_material = 2131165263;
    public static final int abc_text_size_large_material = 2131165264;
    public static final int abc_text_size_medium_material = 2131165265;
    public static final int abc_text_size_menu_header_material = 2131165266;
    public static final int abc_text_size_menu_material = 2131165267;
    public static final int abc_text_size_small_material = 2131165268;
    public static final int abc_text_size_subhead_material = 2131165269;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165270;
    public static final int abc_text_size_title_material = 2131165271;
    public static final int abc_text_size_title_material_toolbar = 2131165272;
    /**
     * Values jump here from 2131165272 to 2131165280, and the seven numbers in between belong to
     * no field in this class. Consecutive declarations therefore cannot be assumed to differ by
     * one, and iterating a numeric range would hit numbers that have no name here.
     */
    public static final int action_bar_size = 2131165280;
    public static final int appcompat_dialog_background_inset = 2131165281;
    /**
     * Another gap: appcompat_dialog_background_inset holds 2131165281 and this field holds
     * 2131165300. The browser_actions pair is consecutive, followed directly by the three
     * cardview_ entries at 2131165302 to 2131165304.
     */
    public static final int browser_actions_context_menu_max_width = 2131165300;
    public static final int browser_actions_context_menu_min_padding = 2131165301;
    public static final int cardview_compat_inset_shadow = 2131165302;
    public static final int cardview_default_elevation = 2131165303;
    public static final int cardview_default_radius = 2131165304;
    /**
     * The compat_ block starts at 2131165311 after a gap following cardview_default_radius at
     * 2131165304. From there the seven compat_ fields run without gaps to 2131165317.
     */
    public static final int compat_button_inset_horizontal_material = 2131165311;
    public static final int compat_button_inset_vertical_material = 2131165312;
    public static final int compat_button_padding_horizontal_material = 2131165313;
    public static final int compat_button_padding_vertical_material = 2131165314;
    public static final int compat_control_corner_material = 2131165315;
    public static final int compat_notification_large_icon_max_height = 2131165316;
    public static final int compat_notification_large_icon_max_width = 2131165317;
    /**
     * default_dimension stands alone at 2131165333, with gaps on both sides. The previous field
     * ends at 2131165317 and design_appbar_elevation starts at 2131165346.
     */
    public static final int default_dimension = 2131165333;
    /**
     * The design_ block has 46 fields and runs without gaps from 2131165346 to
     * design_textinput_caption_translate_y at 2131165391. Inserting a new design_ name in
     * alphabetical order would therefore need a value that does not collide with its neighbours.
     */
    public static final int design_appbar_elevation = 2131165346;
    public static final int design_bottom_navigation_active_item_max_width = 2131165347;
    public static final int design_bottom_navigation_active_item_min_width = 2131165348;
    public static final int design_bottom_navigation_active_text_size = 2131165349;
    public static final int design_bottom_navigation_elevation = 2131165350;
    public static final int design_bottom_navigation_height = 2131165351;
    public static final int design_bottom_navigation_icon_size = 2131165352;
    public static final int design_bottom_navigation_item_max_width = 2131165353;
    public static final int design_bottom_navigation_item_min_width = 2131165354;
    public static final int design_bottom_navigation_margin = 2131165355;
    public static final int design_bottom_navigation_shadow_height = 2131165356;
    public static final int design_bottom_navigation_text_size = 2131165357;
    public static final int design_bottom_sheet_elevation = 2131165358;
    public static final int design_bottom_sheet_modal_elevation = 2131165359;
    public static final int design_bottom_sheet_peek_height_min = 2131165360;
    public static final int design_fab_border_width = 2131165361;
    public static final int design_fab_elevation = 2131165362;
    public static final int design_fab_image_size = 2131165363;
    public static final int design_fab_size_mini = 2131165364;
    public static final int design_fab_size_normal = 2131165365;
    public static final int design_fab_translation_z_hovered_focused = 2131165366;
    public static final int design_fab_translation_z_pressed = 2131165367;
    public static final int design_navigation_elevation = 2131165368;
    public static final int design_navigation_icon_padding = 2131165369;
    public static final int design_navigation_icon_size = 2131165370;
    public static final int design_navigation_item_horizontal_padding = 2131165371;
    public static final int design_navigation_item_icon_padding = 2131165372;
    public static final int design_navigation_max_width = 2131165373;
    public static final int design_navigation_padding_bottom = 2131165374;
    public static final int design_navigation_separator_vertical_padding = 2131165375;
    public static final int design_snackbar_action_inline_max_width = 2131165376;
    /**
     * Named as an alpha, but like every field here it holds an int identifier (2131165377), not a
     * fraction. Reading it as a colour component would give meaningless results.
     */
    public static final int design_snackbar_action_text_color_alpha = 2131165377;
    public static final int design_snackbar_background_corner_radius = 2131165378;
    public static final int design_snackbar_elevation = 2131165379;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165380;
    public static final int design_snackbar_max_width = 2131165381;
    public static final int design_snackbar_min_width = 2131165382;
    public static final int design_snackbar_padding_horizontal = 2131165383;
    public static final int design_snackbar_padding_vertical = 2131165384;
    public static final int design_snackbar_padding_vertical_2lines = 2131165385;
    public static final int design_snackbar_text_size = 2131165386;
    public static final int design_tab_max_width = 2131165387;
    public static final int design_tab_scrollable_min_width = 2131165388;
    public static final int design_tab_text_size = 2131165389;
    public static final int design_tab_text_size_2line = 2131165390;
    public static final int design_textinput_caption_translate_y = 2131165391;
    /**
     * The dimen_ group puts a measure in each name's suffix, yet each field holds an identifier.
     * dimen_0_5dp is 2131165393 and dimen_1dp is 2131165424, so neither a value's size nor its
     * order tells you the measure. Adding a new measure means declaring a new field, not computing
     * one from an existing value.
     */
    public static final int dimen_0_5dp = 2131165393;
    public static final int dimen_0dp = 2131165394;
    /**
     * ASCII ordering places dimen_100dp right after dimen_0dp and before dimen_10dp. The values
     * also skip here: dimen_0dp is 2131165394 and dimen_100dp is 2131165397, so 2131165395 and
     * 2131165396 have no field in this class.
     */
    public static final int dimen_100dp = 2131165397;
    public static final int dimen_102dp = 2131165398;
    public static final int dimen_103dp = 2131165399;
    public static final int dimen_10dp = 2131165400;
    public static final int dimen_110dp = 2131165402;
    public static final int dimen_112dp = 2131165403;
    public static final int dimen_11dp = 2131165404;
    public static final int dimen_123dp = 2131165406;
    public static final int dimen_12dp = 2131165407;
    public static final int dimen_13dp = 2131165409;
    public static final int dimen_14dp = 2131165411;
    public static final int dimen_15dp = 2131165413;
    public static final int dimen_16dp = 2131165415;
    public static final int dimen_172dp = 2131165417;
    public static final int dimen_176dp = 2131165418;
    public static final int dimen_17dp = 2131165419;
    public static final int dimen_18dp = 2131165421;
    public static final int dimen_19dp = 2131165423;
    public static final int dimen_1dp = 2131165424;
    /**
     * The only px-suffixed name in the group. The unit appears only in the name, because the field
     * is an int identifier like the dp ones: 2131165425, directly after dimen_1dp at 2131165424.
     */
    public static final int dimen_1px = 2131165425;
    public static final int dimen_20dp = 2131165429;
    public static final int dimen_220dp = 2131165431;
    public static final int dimen_22dp = 2131165432;
    public static final int dimen_240dp = 2131165434;
    public static final int dimen_24dp = 2131165435;
    public static final int dimen_25dp = 2131165436;
    public static final int dimen_26dp = 2131165437;
    public static final int dimen_270dp = 2131165438;
    public static final int dimen_27dp = 2131165439;
    public static final int dimen_28dp = 2131165440;
    /**
     * Declared after dimen_28dp because '8' sorts before '_' in ASCII, and before dimen_2dp
     * because '_' sorts before 'd'. Its value 2131165427, however, is lower than dimen_28dp's
     * 2131165440 and falls between dimen_1px (2131165425) and dimen_20dp (2131165429). This is the
     * one place in the file where declaration order and value order disagree, so never infer a
     * value from where a field sits.
     */
    public static final int dimen_2_7dp = 2131165427;
    public static final int dimen_2dp = 2131165442;
    public static final int dimen_300dp = 2131165445;
    public static final int dimen_30dp = 2131165446;
    public static final int dimen_32dp = 2131165447;
    public static final int dimen_33dp = 2131165448;
    public static final int dimen_34dp = 2131165449;
    public static final int dimen_35dp = 2131165450;
    /**
     * A two-number gap: dimen_35dp holds 2131165450 and dimen_36dp holds 2131165453. The group
     * later resumes rising, with further single gaps, up to dimen_9dp at 2131165495.
     */
    public static final int dimen_36dp = 2131165453;
    public static final int dimen_38dp = 2131165454;
    public static final int dimen_39dp = 2131165455;
    public static final int dimen_3dp = 2131165456;
    public static final int dimen_40dp = 2131165459;
    public static final int dimen_42dp = 2131165460;
    public static final int dimen_43dp = 2131165461;
    public static final int dimen_44dp = 2131165462;
    public static final int dimen_45dp = 2131165463;
    public static final int dimen_46dp = 2131165464;
    public static final int dimen_47dp = 2131165465;
    public static final int dimen_48dp = 2131165466;
    public static final int dimen_49dp = 2131165467;
    public static final int dimen_4dp = 2131165468;
    public static final int dimen_50dp = 2131165470;
    public static final int dimen_52dp = 2131165471;
    public static final int dimen_54dp = 2131165472;
    public static final int dimen_55dp = 2131165473;
    public static final int dimen_59dp = 2131165474;
    public static final int dimen_5dp = 2131165475;
    public static final int dimen_60dp = 2131165477;
    public static final int dimen_65dp = 2131165478;
    public static final int dimen_68dp = 2131165479;
    public static final int dimen_69dp = 2131165480;
    public static final int dimen_6dp = 2131165481;
    public static final int dimen_70dp = 2131165483;
    public static final int dimen_75dp = 2131165484;
    public static final int dimen_78dp = 2131165485;
    public static final int dimen_7dp = 2131165486;
    public static final int dimen_80dp = 2131165488;
    public static final int dimen_83dp = 2131165489;
    public static final int dimen_8dp = 2131165490;
    public static final int dimen_90dp = 2131165492;
    public static final int dimen_91dp = 2131165493;
    public static final int dimen_94dp = 2131165494;
    public static final int dimen_9dp = 2131165495;
    /**
     * A separate pair from abc_disabled_alpha_material_dark and abc_disabled_alpha_material_light.
     * These hold 2131165500 and 2131165501, while the abc_ pair holds 2131165234 and 2131165235,
     * so swapping one prefix for the other changes which entry a caller refers to.
     */
    public static final int disabled_alpha_material_dark = 2131165500;
    public static final int disabled_alpha_material_light = 2131165501;
    /**
     * Distinct from design_fab_size_mini (2131165364) and design_fab_size_normal (2131165365). The
     * unprefixed names hold 2131165522 and 2131165523, so the two sets cannot be used
     * interchangeably.
     */
    public static final int fab_size_mini = 2131165522;
    public static final int fab_size_normal = 2131165523;
    public static final int fastscroll_default_thickness = 2131165524;
    public static final int fastscroll_margin = 2131165525;
    public static final int fastscroll_minimum_range = 2131165526;
    /**
     * The highlight_ and hint_ alpha names run from 2131165531 to 2131165537. As elsewhere, each
     * holds an int identifier rather than an opacity value.
     */
    public static final int highlight_alpha_material_colored = 2131165531;
    public static final int highlight_alpha_material_dark = 2131165532;
    public static final int highlight_alpha_material_light = 2131165533;
    public static final int hint_alpha_material_dark = 2131165534;
    public static final int hint_alpha_material_light = 2131165535;
    public static final int hint_pressed_alpha_material_dark = 2131165536;
    public static final int hint_pressed_alpha_material_light = 2131165537;
    /**
     * Three consecutive item_touch_helper_ values, 2131165553 to 2131165555. The next two numbers
     * go to the jz_ fields assigned in the static initializer.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165553;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165554;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165555;
    /**
     * Declared without an initializer, so this field and the next are blank finals rather than
     * compile-time constants. The static block at the end gives them 2131165556 and 2131165557. In
     * value order that puts them right after item_touch_helper_swipe_escape_velocity (2131165555)
     * and right before labels_text_size (2131165558).
     */
    public static final int jz_start_button_w_h_fullscreen;
    /**
     * Because this is not a constant expression, callers read it from this class at run time
     * instead of copying the number in at compile time. It also cannot be a case label in a
     * switch, unlike every other field here, and a changed value reaches callers without
     * recompiling them.
     */
    public static final int jz_start_button_w_h_normal;
    /**
     * labels_text_size directly follows the jz_ values at 2131165558. The next field,
     * margin_controller_menu, jumps to 2131165562, leaving three unnamed numbers.
     */
    public static final int labels_text_size = 2131165558;
    public static final int margin_controller_menu = 2131165562;
    /**
     * Named as emphasis and test line heights, these five entries run consecutively from
     * 2131165563 to 2131165567. After them a gap leads to the mtrl_ block at 2131165576.
     */
    public static final int material_emphasis_disabled = 2131165563;
    public static final int material_emphasis_high_type = 2131165564;
    public static final int material_emphasis_medium = 2131165565;
    public static final int material_text_view_test_line_height = 2131165566;
    public static final int material_text_view_test_line_height_override = 2131165567;
    /**
     * The mtrl_ block is the largest here, with 163 fields running without gaps from 2131165576 to
     * mtrl_transition_shared_axis_slide_distance at 2131165738. Every name between them therefore
     * has exactly one neighbour value on each side.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165576;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165577;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165578;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165579;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165580;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165581;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165582;
    public static final int mtrl_badge_radius = 2131165583;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165584;
    public static final int mtrl_badge_text_size = 2131165585;
    public static final int mtrl_badge_with_text_radius = 2131165586;
    /**
     * A capital 'O' sorts before '_' in ASCII, so this camel-case name comes before
     * mtrl_bottomappbar_fab_bottom_margin. Its value 2131165587 is one below that field's
     * 2131165588, which matches the declared order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165587;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165588;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165589;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165590;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165591;
    public static final int mtrl_bottomappbar_height = 2131165592;
    public static final int mtrl_btn_corner_radius = 2131165593;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165594;
    public static final int mtrl_btn_disabled_elevation = 2131165595;
    public static final int mtrl_btn_disabled_z = 2131165596;
    public static final int mtrl_btn_elevation = 2131165597;
    public static final int mtrl_btn_focused_z = 2131165598;
    public static final int mtrl_btn_hovered_z = 2131165599;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165600;
    public static final int mtrl_btn_icon_padding = 2131165601;
    public static final int mtrl_btn_inset = 2131165602;
    /**
     * Named as a letter spacing, but the field is an int identifier (2131165603) like its
     * neighbours. It carries no spacing amount itself.
     */
    public static final int mtrl_btn_letter_spacing = 2131165603;
    public static final int mtrl_btn_padding_bottom = 2131165604;
    public static final int mtrl_btn_padding_left = 2131165605;
    public static final int mtrl_btn_padding_right = 2131165606;
    public static final int mtrl_btn_padding_top = 2131165607;
    public static final int mtrl_btn_pressed_z = 2131165608;
    public static final int mtrl_btn_stroke_size = 2131165609;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165610;
    public static final int mtrl_btn_text_btn_padding_left = 2131165611;
    public static final int mtrl_btn_text_btn_padding_right = 2131165612;
    public static final int mtrl_btn_text_size = 2131165613;
    public static final int mtrl_btn_z = 2131165614;
    public static final int mtrl_calendar_action_height = 2131165615;
    public static final int mtrl_calendar_action_padding = 2131165616;
    public static final int mtrl_calendar_bottom_padding = 2131165617;
    public static final int mtrl_calendar_content_padding = 2131165618;
    public static final int mtrl_calendar_day_corner = 2131165619;
    public static final int mtrl_calendar_day_height = 2131165620;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165621;
    public static final int mtrl_calendar_day_today_stroke = 2131165622;
    public static final int mtrl_calendar_day_vertical_padding = 2131165623;
    public static final int mtrl_calendar_day_width = 2131165624;
    public static final int mtrl_calendar_days_of_week_height = 2131165625;
    public static final int mtrl_calendar_dialog_background_inset = 2131165626;
    public static final int mtrl_calendar_header_content_padding = 2131165627;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165628;
    public static final int mtrl_calendar_header_divider_thickness = 2131165629;
    public static final int mtrl_calendar_header_height = 2131165630;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165631;
    public static final int mtrl_calendar_header_selection_line_height = 2131165632;
    public static final int mtrl_calendar_header_text_padding = 2131165633;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165634;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165635;
    public static final int mtrl_calendar_landscape_header_width = 2131165636;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165637;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165638;
    public static final int mtrl_calendar_month_vertical_padding = 2131165639;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165640;
    public static final int mtrl_calendar_navigation_height = 2131165641;
    public static final int mtrl_calendar_navigation_top_padding = 2131165642;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165643;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165644;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165645;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165646;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165647;
    public static final int mtrl_calendar_text_input_padding_top = 2131165648;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165649;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165650;
    public static final int mtrl_calendar_year_corner = 2131165651;
    public static final int mtrl_calendar_year_height = 2131165652;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165653;
    public static final int mtrl_calendar_year_vertical_padding = 2131165654;
    public static final int mtrl_calendar_year_width = 2131165655;
    public static final int mtrl_card_checked_icon_margin = 2131165656;
    public static final int mtrl_card_checked_icon_size = 2131165657;
    public static final int mtrl_card_corner_radius = 2131165658;
    public static final int mtrl_card_dragged_z = 2131165659;
    public static final int mtrl_card_elevation = 2131165660;
    public static final int mtrl_card_spacing = 2131165661;
    public static final int mtrl_chip_pressed_translation_z = 2131165662;
    public static final int mtrl_chip_text_size = 2131165663;
    public static final int mtrl_edittext_rectangle_top_offset = 2131165664;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165665;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165666;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165667;
    public static final int mtrl_extended_fab_bottom_padding = 2131165668;
    public static final int mtrl_extended_fab_corner_radius = 2131165669;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165670;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165671;
    public static final int mtrl_extended_fab_elevation = 2131165672;
    public static final int mtrl_extended_fab_end_padding = 2131165673;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165674;
    public static final int mtrl_extended_fab_icon_size = 2131165675;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165676;
    public static final int mtrl_extended_fab_min_height = 2131165677;
    public static final int mtrl_extended_fab_min_width = 2131165678;
    public static final int mtrl_extended_fab_start_padding = 2131165679;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165680;
    public static final int mtrl_extended_fab_top_padding = 2131165681;
    public static final int mtrl_extended_fab_translation_z_base = 2131165682;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165683;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165684;
    public static final int mtrl_fab_elevation = 2131165685;
    public static final int mtrl_fab_min_touch_target = 2131165686;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165687;
    public static final int mtrl_fab_translation_z_pressed = 2131165688;
    /**
     * The high and low ripple alpha entries, from 2131165689 to 2131165697, are also identifiers.
     * They are interleaved in value with mtrl_large_touch_target at 2131165693 because ASCII order
     * puts "large" between "high" and "low".
     */
    public static final int mtrl_high_ripple_default_alpha = 2131165689;
    public static final int mtrl_high_ripple_focused_alpha = 2131165690;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165691;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165692;
    public static final int mtrl_large_touch_target = 2131165693;
    public static final int mtrl_low_ripple_default_alpha = 2131165694;
    public static final int mtrl_low_ripple_focused_alpha = 2131165695;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165696;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165697;
    public static final int mtrl_min_touch_target_size = 2131165698;
    public static final int mtrl_navigation_elevation = 2131165699;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165700;
    public static final int mtrl_navigation_item_icon_padding = 2131165701;
    public static final int mtrl_navigation_item_icon_size = 2131165702;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165703;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165704;
    public static final int mtrl_shape_corner_size_large_component = 2131165705;
    public static final int mtrl_shape_corner_size_medium_component = 2131165706;
    public static final int mtrl_shape_corner_size_small_component = 2131165707;
    public static final int mtrl_slider_halo_radius = 2131165708;
    public static final int mtrl_slider_label_padding = 2131165709;
    public static final int mtrl_slider_label_radius = 2131165710;
    public static final int mtrl_slider_label_square_side = 2131165711;
    public static final int mtrl_slider_thumb_elevation = 2131165712;
    public static final int mtrl_slider_thumb_radius = 2131165713;
    public static final int mtrl_slider_track_height = 2131165714;
    public static final int mtrl_slider_track_side_padding = 2131165715;
    public static final int mtrl_slider_track_top = 2131165716;
    public static final int mtrl_slider_widget_height = 2131165717;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165718;
    public static final int mtrl_snackbar_background_corner_radius = 2131165719;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165720;
    public static final int mtrl_snackbar_margin = 2131165721;
    public static final int mtrl_switch_thumb_elevation = 2131165722;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165723;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165724;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165725;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165726;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165727;
    public static final int mtrl_textinput_counter_margin_start = 2131165728;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165729;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165730;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165731;
    public static final int mtrl_toolbar_default_height = 2131165732;
    /**
     * The camel-case tooltip names (arrowSize, cornerSize, minHeight, minWidth) sort after
     * underscore-free prefixes as ASCII dictates. They run consecutively from 2131165733 to
     * 2131165737.
     */
    public static final int mtrl_tooltip_arrowSize = 2131165733;
    public static final int mtrl_tooltip_cornerSize = 2131165734;
    public static final int mtrl_tooltip_minHeight = 2131165735;
    public static final int mtrl_tooltip_minWidth = 2131165736;
    public static final int mtrl_tooltip_padding = 2131165737;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131165738;
    /**
     * The notification_ block has 15 fields running without gaps from 2131165750 to 2131165764. It
     * follows a gap after mtrl_transition_shared_axis_slide_distance at 2131165738.
     */
    public static final int notification_action_icon_size = 2131165750;
    public static final int notification_action_text_size = 2131165751;
    public static final int notification_big_circle_margin = 2131165752;
    public static final int notification_content_margin_start = 2131165753;
    public static final int notification_large_icon_height = 2131165754;
    public static final int notification_large_icon_width = 2131165755;
    public static final int notification_main_column_padding_top = 2131165756;
    public static final int notification_media_narrow_margin = 2131165757;
    public static final int notification_right_icon_size = 2131165758;
    public static final int notification_right_side_padding_top = 2131165759;
    public static final int notification_small_icon_background_padding = 2131165760;
    public static final int notification_small_icon_size_as_large = 2131165761;
    public static final int notification_subtext_size = 2131165762;
    public static final int notification_top_pad = 2131165763;
    public static final int notification_top_pad_large_text = 2131165764;
    /**
     * The setting_kuang_width name is used as it stands. Its value 2131165783 sits alone, with
     * gaps before and after.
     */
    public static final int setting_kuang_width = 2131165783;
    /**
     * Four consecutive subtitle_ entries, 2131165807 to 2131165810. After them come
     * test_mtrl_calendar_day_cornerSize at 2131165814 and the tooltip_ block.
     */
    public static final int subtitle_corner_radius = 2131165807;
    public static final int subtitle_outline_width = 2131165808;
    public static final int subtitle_shadow_offset = 2131165809;
    public static final int subtitle_shadow_radius = 2131165810;
    public static final int test_mtrl_calendar_day_cornerSize = 2131165814;
    /**
     * The tooltip_ block runs without gaps from 2131165825 to tooltip_y_offset_touch at
     * 2131165832, which is the highest value in the class.
     */
    public static final int tooltip_corner_radius = 2131165825;
    public static final int tooltip_horizontal_padding = 2131165826;
    public static final int tooltip_margin = 2131165827;
    public static final int tooltip_precise_anchor_extra_offset = 2131165828;
    public static final int tooltip_precise_anchor_threshold = 2131165829;
    public static final int tooltip_vertical_padding = 2131165830;
    public static final int tooltip_y_offset_non_touch = 2131165831;
    public static final int tooltip_y_offset_touch = 2131165832;

    static {
        // Runs once, when the class is initialized. Reading either jz_ field triggers that
        // initialization, so callers see the assigned numbers. Reads of the other fields are
        // inlined at compile time and do not load this class at all.
        jz_start_button_w_h_fullscreen = 2131165556;
        // Assigned right after its fullscreen counterpart, one number higher. Each blank final
        // here must be assigned exactly once in this block, or the class will not compile.
        jz_start_button_w_h_normal = 2131165557;
    }
}
