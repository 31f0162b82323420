/*
 * Assigns each drawable name a fixed int id, one public static final int constant per name, so
 * callers can use a named value in place of a bare number. Every value shares the high sixteen
 * bits 0x7f07. Going down the list, the names rise in character order and the values rise with
 * them, so no two names share a value. The values come in unbroken runs separated by numbers that
 * no name here takes, and each numbered frame series lies inside a single run. The class keeps no
 * state beyond these constants and has no methods, so no call order applies.
 */
package app.ui.drawable;

/**
 * Declared final so it cannot be subclassed, and every member is static, so code reads an id as
 * DrawableIds.name without creating an instance. Each field is static, final and set from a
 * constant expression, which makes it a compile-time constant. The Java compiler copies the number
 * into each class that reads it, and such classes may use it as a switch case label. A changed
 * value reaches only the classes recompiled after the change; the others keep the old number.
 */
public final class DrawableIds {

        /**
         * First run: 84 names whose low sixteen bits go from 0x0000 to 0x0053 with no hole, so
         * each value is the one above plus one. Inserting a name inside this run while keeping it
         * unbroken would change the number behind every later name in it. Keeping a new name's
         * value between the values of its neighbours by spelling preserves the ascending order the
         * whole file follows.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
        public static final int abc_action_bar_item_background_material = 0x7f070001;
        public static final int abc_btn_borderless_material = 0x7f070002;
        public static final int abc_btn_check_material = 0x7f070003;
        /**
         * The _000 and _015 names for check are adjacent values, as are the radio pair below at
         * 0x7f070009 and 0x7f07000a. Nothing in this class relates them beyond that order and
         * their shared stem.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
        public static final int abc_btn_colored_material = 0x7f070006;
        public static final int abc_btn_default_mtrl_shape = 0x7f070007;
        public static final int abc_btn_radio_material = 0x7f070008;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
        /**
         * These two switch names share one stem and differ only in their numeric suffix. Their
         * values, 0x7f07000b and 0x7f07000c, are consecutive because the suffixes sort in that
         * order.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
        public static final int abc_cab_background_internal_bg = 0x7f07000d;
        public static final int abc_cab_background_top_material = 0x7f07000e;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
        public static final int abc_control_background_material = 0x7f070010;
        public static final int abc_dialog_material_background = 0x7f070011;
        public static final int abc_edit_text_material = 0x7f070012;
        public static final int abc_ic_ab_back_material = 0x7f070013;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
        public static final int abc_ic_clear_material = 0x7f070015;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
        public static final int abc_ic_go_search_api_material = 0x7f070017;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
        public static final int abc_ic_menu_overflow_material = 0x7f07001a;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
        public static final int abc_ic_search_api_material = 0x7f07001e;
        /**
         * The six star names take 0x7f07001f through 0x7f070024. The black stem takes the first
         * three values and the half_black stem the next three, each in 16dp, 36dp, 48dp order,
         * because "black_" sorts before "half_".
         */
        public static final int abc_ic_star_black_16dp = 0x7f07001f;
        public static final int abc_ic_star_black_36dp = 0x7f070020;
        public static final int abc_ic_star_black_48dp = 0x7f070021;
        public static final int abc_ic_star_half_black_16dp = 0x7f070022;
        public static final int abc_ic_star_half_black_36dp = 0x7f070023;
        public static final int abc_ic_star_half_black_48dp = 0x7f070024;
        public static final int abc_ic_voice_search_api_material = 0x7f070025;
        /**
         * Each _dark name here is followed by its _light twin, with an even dark value and a light
         * value one higher, because "dark" sorts before "light". This pair is 0x7f070026 and
         * 0x7f070027. The pairs at 0x2c/0x2d, 0x2e/0x2f, 0x30/0x31 and 0x32/0x33 and the three
         * text_select_handle pairs at 0x48 to 0x4d follow the same pattern. The pairing rests only
         * on position, so a name slotted between twins would break it.
         */
        public static final int abc_item_background_holo_dark = 0x7f070026;
        public static final int abc_item_background_holo_light = 0x7f070027;
        public static final int abc_list_divider_material = 0x7f070028;
        public static final int abc_list_divider_mtrl_alpha = 0x7f070029;
        public static final int abc_list_focused_holo = 0x7f07002a;
        public static final int abc_list_longpressed_holo = 0x7f07002b;
        public static final int abc_list_pressed_holo_dark = 0x7f07002c;
        public static final int abc_list_pressed_holo_light = 0x7f07002d;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002e;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f07002f;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f070030;
        public static final int abc_list_selector_disabled_holo_light = 0x7f070031;
        public static final int abc_list_selector_holo_dark = 0x7f070032;
        public static final int abc_list_selector_holo_light = 0x7f070033;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070034;
        public static final int abc_popup_background_mtrl_mult = 0x7f070035;
        public static final int abc_ratingbar_indicator_material = 0x7f070036;
        public static final int abc_ratingbar_material = 0x7f070037;
        public static final int abc_ratingbar_small_material = 0x7f070038;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070039;
        /**
         * The two scrubber to_pressed names, with suffixes 000 and 005, sit at 0x7f07003a and
         * 0x7f07003b. Character order places them between control_off and primary.
         */
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003a;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003b;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003c;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003d;
        public static final int abc_seekbar_thumb_material = 0x7f07003e;
        public static final int abc_seekbar_tick_mark_material = 0x7f07003f;
        public static final int abc_seekbar_track_material = 0x7f070040;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f070041;
        public static final int abc_spinner_textfield_background_material = 0x7f070042;
        public static final int abc_switch_thumb_material = 0x7f070043;
        public static final int abc_switch_track_mtrl_alpha = 0x7f070044;
        public static final int abc_tab_indicator_material = 0x7f070045;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f070046;
        public static final int abc_text_cursor_material = 0x7f070047;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070048;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f070049;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004a;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004b;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004c;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004d;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004e;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f07004f;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070050;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070051;
        public static final int abc_textfield_search_material = 0x7f070052;
        /**
         * Last name of the first run. 0x53 is 83, and the run starts at 0x00, so it holds 84
         * names. The next value is 0x7f0700c8, which leaves the 116 numbers 0x7f070054 through
         * 0x7f0700c7 with no name in this class. A name that sorts between abc_vector_test and
         * hw_action_bar_divider could take any of them without moving another value.
         */
        public static final int abc_vector_test = 0x7f070053;
        /**
         * Second run: it starts at 0x7f0700c8 and rises by one per name to hw_btn_dialog at
         * 0x7f0700ff. 0xff minus 0xc8 is 0x37, which is 55, so the run holds 56 names.
         */
        public static final int hw_action_bar_divider = 0x7f0700c8;
        public static final int hw_actionbar_back_disabled = 0x7f0700c9;
        public static final int hw_actionbar_back_icon = 0x7f0700ca;
        public static final int hw_actionbar_back_normal = 0x7f0700cb;
        public static final int hw_actionbar_back_pressed = 0x7f0700cc;
        public static final int hw_actionbar_background = 0x7f0700cd;
        public static final int hw_actionbar_background_light = 0x7f0700ce;
        public static final int hw_actionbar_option_icon_down = 0x7f0700cf;
        public static final int hw_actionbar_option_icon_up = 0x7f0700d0;
        /**
         * The actionsheet names group by part: arrow, background, bottom, divider, grid_item,
         * middle, single and top. Where a part has _normal and _pressed forms, they follow its
         * plain name, because a name sorts before any longer name it prefixes. The values run from
         * 0x7f0700d1 to 0x7f0700e4, 20 names with no gap.
         */
        public static final int hw_actionsheet_arrow_down = 0x7f0700d1;
        public static final int hw_actionsheet_arrow_up = 0x7f0700d2;
        public static final int hw_actionsheet_background = 0x7f0700d3;
        public static final int hw_actionsheet_bottom = 0x7f0700d4;
        public static final int hw_actionsheet_bottom_normal = 0x7f0700d5;
        public static final int hw_actionsheet_bottom_pressed = 0x7f0700d6;
        public static final int hw_actionsheet_divider = 0x7f0700d7;
        public static final int hw_actionsheet_grid_item = 0x7f0700d8;
        public static final int hw_actionsheet_grid_item_normal = 0x7f0700d9;
        public static final int hw_actionsheet_grid_item_pressed = 0x7f0700da;
        public static final int hw_actionsheet_middle = 0x7f0700db;
        public static final int hw_actionsheet_middle_normal = 0x7f0700dc;
        public static final int hw_actionsheet_middle_normal_no_padding = 0x7f0700dd;
        public static final int hw_actionsheet_middle_pressed = 0x7f0700de;
        public static final int hw_actionsheet_single = 0x7f0700df;
        public static final int hw_actionsheet_single_normal = 0x7f0700e0;
        public static final int hw_actionsheet_single_pressed = 0x7f0700e1;
        public static final int hw_actionsheet_top = 0x7f0700e2;
        public static final int hw_actionsheet_top_normal = 0x7f0700e3;
        public static final int hw_actionsheet_top_pressed = 0x7f0700e4;
        public static final int hw_alert_dialog_background = 0x7f0700e5;
        public static final int hw_alert_dialog_btn_bar_bg = 0x7f0700e6;
        public static final int hw_alert_dialog_btn_bg = 0x7f0700e7;
        public static final int hw_alert_dialog_btn_bg_disabled = 0x7f0700e8;
        public static final int hw_alert_dialog_btn_bg_normal = 0x7f0700e9;
        public static final int hw_alert_dialog_btn_bg_pressed = 0x7f0700ea;
        public static final int hw_android_textfield_searchview = 0x7f0700eb;
        /**
         * Eleven check-button names fill 0x7f0700ec through 0x7f0700f6 (0xf6 minus 0xec is 10,
         * plus one) in character order. on_disabled_layer at 0x7f0700f3 directly follows
         * on_disabled at 0x7f0700f2. By contrast, on at 0x7f0700f1 and on_layer at 0x7f0700f4 are
         * split by on_disabled and its layer.
         */
        public static final int hw_btn_check = 0x7f0700ec;
        public static final int hw_btn_check_bg_off = 0x7f0700ed;
        public static final int hw_btn_check_off = 0x7f0700ee;
        public static final int hw_btn_check_off_disabled = 0x7f0700ef;
        public static final int hw_btn_check_off_pressed = 0x7f0700f0;
        public static final int hw_btn_check_on = 0x7f0700f1;
        public static final int hw_btn_check_on_disabled = 0x7f0700f2;
        public static final int hw_btn_check_on_disabled_layer = 0x7f0700f3;
        public static final int hw_btn_check_on_layer = 0x7f0700f4;
        public static final int hw_btn_check_on_pressed = 0x7f0700f5;
        public static final int hw_btn_check_on_pressed_layer = 0x7f0700f6;
        /**
         * The four default names, plain, disabled, normal and pressed, take 0x7f0700f7 to
         * 0x7f0700fa. Their _small forms follow in the same order, so each small value is its
         * plain counterpart plus 4; for example, pressed 0x7f0700fa becomes small_pressed
         * 0x7f0700fe.
         */
        public static final int hw_btn_default = 0x7f0700f7;
        public static final int hw_btn_default_disabled = 0x7f0700f8;
        public static final int hw_btn_default_normal = 0x7f0700f9;
        public static final int hw_btn_default_pressed = 0x7f0700fa;
        public static final int hw_btn_default_small = 0x7f0700fb;
        public static final int hw_btn_default_small_disabled = 0x7f0700fc;
        public static final int hw_btn_default_small_normal = 0x7f0700fd;
        public static final int hw_btn_default_small_pressed = 0x7f0700fe;
        /**
         * hw_btn_dialog ends the second run at 0x7f0700ff. The next value is 0x7f070102, so
         * 0x7f070100 and 0x7f070101 carry no name here. They are the only free numbers between
         * hw_btn_dialog and hw_btn_radio, so at most two names can join that spelling range
         * without renumbering.
         */
        public static final int hw_btn_dialog = 0x7f0700ff;
        /**
         * Third run: from 0x7f070102 the values rise by one to hw_white_small_loading_29 at
         * 0x7f07021e. 0x21e minus 0x102 is 0x11c, which is 284, so the run holds 285 names.
         */
        public static final int hw_btn_radio = 0x7f070102;
        public static final int hw_btn_radio_off = 0x7f070103;
        public static final int hw_btn_radio_off_disabled = 0x7f070104;
        public static final int hw_btn_radio_off_pressed = 0x7f070105;
        public static final int hw_btn_radio_on = 0x7f070106;
        public static final int hw_btn_radio_on_disabled = 0x7f070107;
        public static final int hw_btn_radio_on_pressed = 0x7f070108;
        public static final int hw_btn_switch_off_disable = 0x7f070109;
        public static final int hw_btn_switch_off_normal = 0x7f07010a;
        public static final int hw_btn_switch_on_disable = 0x7f07010b;
        public static final int hw_btn_switch_on_normal = 0x7f07010c;
        /**
         * Four combobutton stems, left, middle, right and single, each take three consecutive
         * values in the order plain, _bg, _pressed_bg, from 0x7f07010d to 0x7f070118. Stem k,
         * counting left as 0, therefore starts at 0x7f07010d plus 3k; single, with k equal to 3,
         * starts at 0x7f070116.
         */
        public static final int hw_combobutton_left = 0x7f07010d;
        public static final int hw_combobutton_left_bg = 0x7f07010e;
        public static final int hw_combobutton_left_pressed_bg = 0x7f07010f;
        public static final int hw_combobutton_middle = 0x7f070110;
        public static final int hw_combobutton_middle_bg = 0x7f070111;
        public static final int hw_combobutton_middle_pressed_bg = 0x7f070112;
        public static final int hw_combobutton_right = 0x7f070113;
        public static final int hw_combobutton_right_bg = 0x7f070114;
        public static final int hw_combobutton_right_pressed_bg = 0x7f070115;
        public static final int hw_combobutton_single = 0x7f070116;
        public static final int hw_combobutton_single_bg = 0x7f070117;
        public static final int hw_combobutton_single_pressed_bg = 0x7f070118;
        public static final int hw_content_view_background = 0x7f070119;
        public static final int hw_cursor = 0x7f07011a;
        public static final int hw_dialog_background = 0x7f07011b;
        public static final int hw_dialog_bottom = 0x7f07011c;
        public static final int hw_dialog_button_disabled = 0x7f07011d;
        public static final int hw_dialog_button_normal = 0x7f07011e;
        public static final int hw_dialog_button_pressed = 0x7f07011f;
        public static final int hw_dialog_divider = 0x7f070120;
        public static final int hw_dialog_title_divider = 0x7f070121;
        public static final int hw_dialog_top = 0x7f070122;
        public static final int hw_dropdown_dialog_trans = 0x7f070123;
        public static final int hw_edit_text = 0x7f070124;
        public static final int hw_editor_divider = 0x7f070125;
        public static final int hw_footer_bar_menu_item_mark = 0x7f070126;
        public static final int hw_footer_divider = 0x7f070127;
        public static final int hw_footerbar_background = 0x7f070128;
        public static final int hw_footerbar_item_more_icon_disabled = 0x7f070129;
        public static final int hw_footerbar_item_more_icon_normal = 0x7f07012a;
        public static final int hw_footerbar_item_more_icon_pressed = 0x7f07012b;
        public static final int hw_footerbar_menu_item_more_icon = 0x7f07012c;
        public static final int hw_footerbar_popup_window_background_color = 0x7f07012d;
        /**
         * Thirty green big loading frames, _00 to _29, take consecutive values from 0x7f07012e, so
         * frame n is 0x7f07012e plus n. Frame 10 is 0x7f070138 and frame 29 is 0x7f07014b. The
         * two-digit suffix makes character order match frame order. A one-digit suffix such as _2
         * would sort after _19 and break the match between frame number and value.
         */
        public static final int hw_green_big_loading_00 = 0x7f07012e;
        public static final int hw_green_big_loading_01 = 0x7f07012f;
        public static final int hw_green_big_loading_02 = 0x7f070130;
        public static final int hw_green_big_loading_03 = 0x7f070131;
        public static final int hw_green_big_loading_04 = 0x7f070132;
        public static final int hw_green_big_loading_05 = 0x7f070133;
        public static final int hw_green_big_loading_06 = 0x7f070134;
        public static final int hw_green_big_loading_07 = 0x7f070135;
        public static final int hw_green_big_loading_08 = 0x7f070136;
        public static final int hw_green_big_loading_09 = 0x7f070137;
        public static final int hw_green_big_loading_10 = 0x7f070138;
        public static final int hw_green_big_loading_11 = 0x7f070139;
        public static final int hw_green_big_loading_12 = 0x7f07013a;
        public static final int hw_green_big_loading_13 = 0x7f07013b;
        public static final int hw_green_big_loading_14 = 0x7f07013c;
        public static final int hw_green_big_loading_15 = 0x7f07013d;
        public static final int hw_green_big_loading_16 = 0x7f07013e;
        public static final int hw_green_big_loading_17 = 0x7f07013f;
        public static final int hw_green_big_loading_18 = 0x7f070140;
        public static final int hw_green_big_loading_19 = 0x7f070141;
        public static final int hw_green_big_loading_20 = 0x7f070142;
        public static final int hw_green_big_loading_21 = 0x7f070143;
        public static final int hw_green_big_loading_22 = 0x7f070144;
        public static final int hw_green_big_loading_23 = 0x7f070145;
        public static final int hw_green_big_loading_24 = 0x7f070146;
        public static final int hw_green_big_loading_25 = 0x7f070147;
        public static final int hw_green_big_loading_26 = 0x7f070148;
        public static final int hw_green_big_loading_27 = 0x7f070149;
        public static final int hw_green_big_loading_28 = 0x7f07014a;
        public static final int hw_green_big_loading_29 = 0x7f07014b;
        /**
         * The green small frames follow directly: frame n is 0x7f07014c plus n for n from 0 to 29,
         * so frame 29 is 0x7f070169. The big set ends at 0x7f07014b, one below, so the two sets
         * never overlap.
         */
        public static final int hw_green_small_loading_00 = 0x7f07014c;
        public static final int hw_green_small_loading_01 = 0x7f07014d;
        public static final int hw_green_small_loading_02 = 0x7f07014e;
        public static final int hw_green_small_loading_03 = 0x7f07014f;
        public static final int hw_green_small_loading_04 = 0x7f070150;
        public static final int hw_green_small_loading_05 = 0x7f070151;
        public static final int hw_green_small_loading_06 = 0x7f070152;
        public static final int hw_green_small_loading_07 = 0x7f070153;
        public static final int hw_green_small_loading_08 = 0x7f070154;
        public static final int hw_green_small_loading_09 = 0x7f070155;
        public static final int hw_green_small_loading_10 = 0x7f070156;
        public static final int hw_green_small_loading_11 = 0x7f070157;
        public static final int hw_green_small_loading_12 = 0x7f070158;
        public static final int hw_green_small_loading_13 = 0x7f070159;
        public static final int hw_green_small_loading_14 = 0x7f07015a;
        public static final int hw_green_small_loading_15 = 0x7f07015b;
        public static final int hw_green_small_loading_16 = 0x7f07015c;
        public static final int hw_green_small_loading_17 = 0x7f07015d;
        public static final int hw_green_small_loading_18 = 0x7f07015e;
        public static final int hw_green_small_loading_19 = 0x7f07015f;
        public static final int hw_green_small_loading_20 = 0x7f070160;
        public static final int hw_green_small_loading_21 = 0x7f070161;
        public static final int hw_green_small_loading_22 = 0x7f070162;
        public static final int hw_green_small_loading_23 = 0x7f070163;
        public static final int hw_green_small_loading_24 = 0x7f070164;
        public static final int hw_green_small_loading_25 = 0x7f070165;
        public static final int hw_green_small_loading_26 = 0x7f070166;
        public static final int hw_green_small_loading_27 = 0x7f070167;
        public static final int hw_green_small_loading_28 = 0x7f070168;
        public static final int hw_green_small_loading_29 = 0x7f070169;
        /**
         * clear and search each have four names, plain, _disabled, _normal and _pressed, in
         * consecutive values. Clear starts at 0x7f07016a and search at 0x7f07016e, so each search
         * form is its clear counterpart plus 4.
         */
        public static final int hw_ic_clear = 0x7f07016a;
        public static final int hw_ic_clear_disabled = 0x7f07016b;
        public static final int hw_ic_clear_normal = 0x7f07016c;
        public static final int hw_ic_clear_pressed = 0x7f07016d;
        public static final int hw_ic_search = 0x7f07016e;
        public static final int hw_ic_search_disabled = 0x7f07016f;
        public static final int hw_ic_search_normal = 0x7f070170;
        public static final int hw_ic_search_pressed = 0x7f070171;
        public static final int hw_list_divider = 0x7f070172;
        public static final int hw_list_divider_vice = 0x7f070173;
        public static final int hw_list_expander_group = 0x7f070174;
        public static final int hw_list_selector_background = 0x7f070175;
        public static final int hw_listview_background = 0x7f070176;
        public static final int hw_mark_none_tips = 0x7f070177;
        public static final int hw_menu_dropdown_panel = 0x7f070178;
        public static final int hw_numberpicker_selection_divider = 0x7f070179;
        public static final int hw_option_menu_background = 0x7f07017a;
        public static final int hw_option_menu_icon_down_disable = 0x7f07017b;
        public static final int hw_option_menu_icon_down_normal = 0x7f07017c;
        public static final int hw_option_menu_icon_down_pressed = 0x7f07017d;
        public static final int hw_option_menu_icon_up_disable = 0x7f07017e;
        public static final int hw_option_menu_icon_up_normal = 0x7f07017f;
        public static final int hw_option_menu_icon_up_pressed = 0x7f070180;
        public static final int hw_popup_list_item_selector = 0x7f070181;
        public static final int hw_preview_logo_icon_default = 0x7f070182;
        public static final int hw_progress_bg = 0x7f070183;
        public static final int hw_progress_horizontal = 0x7f070184;
        public static final int hw_progress_indeterminate_horizontal = 0x7f070185;
        public static final int hw_progress_primary = 0x7f070186;
        public static final int hw_progress_secondary = 0x7f070187;
        public static final int hw_progressbar = 0x7f070188;
        /**
         * The three indeterminate frames alternate with their _layer names. Frame k, for k from 1
         * to 3, is 0x7f070189 plus 2(k minus 1), and its layer is one higher; frame 2 is
         * 0x7f07018b and its layer 0x7f07018c. The _bg name at 0x7f07018f comes after all of them
         * because '_' sorts after the digits.
         */
        public static final int hw_progressbar_indeterminate1 = 0x7f070189;
        public static final int hw_progressbar_indeterminate1_layer = 0x7f07018a;
        public static final int hw_progressbar_indeterminate2 = 0x7f07018b;
        public static final int hw_progressbar_indeterminate2_layer = 0x7f07018c;
        public static final int hw_progressbar_indeterminate3 = 0x7f07018d;
        public static final int hw_progressbar_indeterminate3_layer = 0x7f07018e;
        public static final int hw_progressbar_indeterminate_bg = 0x7f07018f;
        public static final int hw_screen_background_light = 0x7f070190;
        public static final int hw_screen_background_selector_light = 0x7f070191;
        public static final int hw_scrollbar_handle_horizontal = 0x7f070192;
        public static final int hw_scrollbar_handle_vertical = 0x7f070193;
        public static final int hw_scrubber_control_disabled = 0x7f070194;
        public static final int hw_scrubber_control_focused = 0x7f070195;
        public static final int hw_scrubber_control_normal = 0x7f070196;
        public static final int hw_scrubber_control_pressed = 0x7f070197;
        public static final int hw_scrubber_control_selector = 0x7f070198;
        /**
         * primary2 and secondary2 each directly follow their unnumbered name, at
         * 0x7f070199/0x7f07019a and 0x7f07019d/0x7f07019e. A name that prefixes another sorts
         * first.
         */
        public static final int hw_scrubber_primary = 0x7f070199;
        public static final int hw_scrubber_primary2 = 0x7f07019a;
        public static final int hw_scrubber_progress_horizontal = 0x7f07019b;
        public static final int hw_scrubber_progress_horizontal_noprocolor = 0x7f07019c;
        public static final int hw_scrubber_secondary = 0x7f07019d;
        public static final int hw_scrubber_secondary2 = 0x7f07019e;
        public static final int hw_scrubber_track = 0x7f07019f;
        public static final int hw_search_view_cancel = 0x7f0701a0;
        public static final int hw_searchview_back_icon = 0x7f0701a1;
        public static final int hw_select_handle = 0x7f0701a2;
        public static final int hw_select_handle_left = 0x7f0701a3;
        public static final int hw_select_handle_right = 0x7f0701a4;
        /**
         * The four spinner_ab names, default, disabled, focused and pressed, take 0x7f0701a5
         * through 0x7f0701a8. The plain spinner names with the same four states come later, at
         * 0x7f0701aa, 0x7f0701ab, 0x7f0701af and 0x7f0701b0, with background and the dropdown
         * names placed between them.
         */
        public static final int hw_spinner_ab_default_am = 0x7f0701a5;
        public static final int hw_spinner_ab_disabled_am = 0x7f0701a6;
        public static final int hw_spinner_ab_focused_am = 0x7f0701a7;
        public static final int hw_spinner_ab_pressed_am = 0x7f0701a8;
        public static final int hw_spinner_background = 0x7f0701a9;
        public static final int hw_spinner_default = 0x7f0701aa;
        public static final int hw_spinner_disabled = 0x7f0701ab;
        public static final int hw_spinner_dropdown_background = 0x7f0701ac;
        public static final int hw_spinner_dropdown_background_pop = 0x7f0701ad;
        public static final int hw_spinner_dropdown_bg = 0x7f0701ae;
        public static final int hw_spinner_focused = 0x7f0701af;
        public static final int hw_spinner_pressed = 0x7f0701b0;
        /**
         * Switch animation frames lie in 0x7f0701b1 through 0x7f0701c0. Frames 00 and 12 each have
         * _disable and _normal names, frames 01 to 11 have one name each, and the track comes
         * last. Because frame 00 takes two values, frame n from 1 to 12 starts at 0x7f0701b2 plus
         * n, not at the first value plus n. Frame 05 is 0x7f0701b7; frame 12's _disable is
         * 0x7f0701be and its _normal 0x7f0701bf.
         */
        public static final int hw_switch_ani1_00_disable = 0x7f0701b1;
        public static final int hw_switch_ani1_00_normal = 0x7f0701b2;
        public static final int hw_switch_ani1_01 = 0x7f0701b3;
        public static final int hw_switch_ani1_02 = 0x7f0701b4;
        public static final int hw_switch_ani1_03 = 0x7f0701b5;
        public static final int hw_switch_ani1_04 = 0x7f0701b6;
        public static final int hw_switch_ani1_05 = 0x7f0701b7;
        public static final int hw_switch_ani1_06 = 0x7f0701b8;
        public static final int hw_switch_ani1_07 = 0x7f0701b9;
        public static final int hw_switch_ani1_08 = 0x7f0701ba;
        public static final int hw_switch_ani1_09 = 0x7f0701bb;
        public static final int hw_switch_ani1_10 = 0x7f0701bc;
        public static final int hw_switch_ani1_11 = 0x7f0701bd;
        public static final int hw_switch_ani1_12_disable = 0x7f0701be;
        public static final int hw_switch_ani1_12_normal = 0x7f0701bf;
        public static final int hw_switch_ani1_track = 0x7f0701c0;
        public static final int hw_switch_inner = 0x7f0701c1;
        public static final int hw_switch_off_bg_disable = 0x7f0701c2;
        public static final int hw_switch_off_bg_normal = 0x7f0701c3;
        public static final int hw_switch_on_bg_disable = 0x7f0701c4;
        public static final int hw_switch_on_bg_normal = 0x7f0701c5;
        public static final int hw_switch_track = 0x7f0701c6;
        /**
         * The tab names are ordered indicator at 0x7f0701c7, then selected, selected_focused and
         * selected_pressed, then the same three for unselected, ending at 0x7f0701cd.
         */
        public static final int hw_tab_indicator = 0x7f0701c7;
        public static final int hw_tab_selected = 0x7f0701c8;
        public static final int hw_tab_selected_focused = 0x7f0701c9;
        public static final int hw_tab_selected_pressed = 0x7f0701ca;
        public static final int hw_tab_unselected = 0x7f0701cb;
        public static final int hw_tab_unselected_focused = 0x7f0701cc;
        public static final int hw_tab_unselected_pressed = 0x7f0701cd;
        public static final int hw_text_cursor_holo_light = 0x7f0701ce;
        public static final int hw_text_select_handle_left = 0x7f0701cf;
        public static final int hw_text_select_handle_middle = 0x7f0701d0;
        public static final int hw_text_select_handle_right = 0x7f0701d1;
        public static final int hw_text_select_magnify_bg = 0x7f0701d2;
        /**
         * The textfield names begin with default, disabled, focused and pressed at 0x7f0701d3 to
         * 0x7f0701d6. The search and searchview variants follow through 0x7f0701e0, with
         * searchview's normal_left and normal_right directly after normal, at 0x7f0701de and
         * 0x7f0701df.
         */
        public static final int hw_textfield_default = 0x7f0701d3;
        public static final int hw_textfield_disabled = 0x7f0701d4;
        public static final int hw_textfield_focused = 0x7f0701d5;
        public static final int hw_textfield_pressed = 0x7f0701d6;
        public static final int hw_textfield_search_default = 0x7f0701d7;
        public static final int hw_textfield_search_selected = 0x7f0701d8;
        public static final int hw_textfield_searchview = 0x7f0701d9;
        public static final int hw_textfield_searchview_disabled = 0x7f0701da;
        public static final int hw_textfield_searchview_divider = 0x7f0701db;
        public static final int hw_textfield_searchview_focused = 0x7f0701dc;
        public static final int hw_textfield_searchview_normal = 0x7f0701dd;
        public static final int hw_textfield_searchview_normal_left = 0x7f0701de;
        public static final int hw_textfield_searchview_normal_right = 0x7f0701df;
        public static final int hw_textfield_searchview_pressed = 0x7f0701e0;
        public static final int hw_toast_frame = 0x7f0701e1;
        /**
         * hw_transparent at 0x7f0701e2 is the last name before the white loading sets, so white
         * big frame 00 takes the very next value.
         */
        public static final int hw_transparent = 0x7f0701e2;
        /**
         * The white big loading frames mirror the green ones: frame n is 0x7f0701e3 plus n for n
         * from 0 to 29, so frame 29 is 0x7f070200. The same frame in green big is 0x7f07012e plus
         * n, so the two sets sit 0xb5 apart. That holds only while no name is added between them.
         */
        public static final int hw_white_big_loading_00 = 0x7f0701e3;
        public static final int hw_white_big_loading_01 = 0x7f0701e4;
        public static final int hw_white_big_loading_02 = 0x7f0701e5;
        public static final int hw_white_big_loading_03 = 0x7f0701e6;
        public static final int hw_white_big_loading_04 = 0x7f0701e7;
        public static final int hw_white_big_loading_05 = 0x7f0701e8;
        public static final int hw_white_big_loading_06 = 0x7f0701e9;
        public static final int hw_white_big_loading_07 = 0x7f0701ea;
        public static final int hw_white_big_loading_08 = 0x7f0701eb;
        public static final int hw_white_big_loading_09 = 0x7f0701ec;
        public static final int hw_white_big_loading_10 = 0x7f0701ed;
        public static final int hw_white_big_loading_11 = 0x7f0701ee;
        public static final int hw_white_big_loading_12 = 0x7f0701ef;
        public static final int hw_white_big_loading_13 = 0x7f0701f0;
        public static final int hw_white_big_loading_14 = 0x7f0701f1;
        public static final int hw_white_big_loading_15 = 0x7f0701f2;
        public static final int hw_white_big_loading_16 = 0x7f0701f3;
        public static final int hw_white_big_loading_17 = 0x7f0701f4;
        public static final int hw_white_big_loading_18 = 0x7f0701f5;
        public static final int hw_white_big_loading_19 = 0x7f0701f6;
        public static final int hw_white_big_loading_20 = 0x7f0701f7;
        public static final int hw_white_big_loading_21 = 0x7f0701f8;
        public static final int hw_white_big_loading_22 = 0x7f0701f9;
        public static final int hw_white_big_loading_23 = 0x7f0701fa;
        public static final int hw_white_big_loading_24 = 0x7f0701fb;
        public static final int hw_white_big_loading_25 = 0x7f0701fc;
        public static final int hw_white_big_loading_26 = 0x7f0701fd;
        public static final int hw_white_big_loading_27 = 0x7f0701fe;
        public static final int hw_white_big_loading_28 = 0x7f0701ff;
        public static final int hw_white_big_loading_29 = 0x7f070200;
        /**
         * White small frames: frame n is 0x7f070201 plus n, so frame 00 is one past white big
         * frame 29, and frame 29 is 0x7f07021e.
         */
        public static final int hw_white_small_loading_00 = 0x7f070201;
        public static final int hw_white_small_loading_01 = 0x7f070202;
        public static final int hw_white_small_loading_02 = 0x7f070203;
        public static final int hw_white_small_loading_03 = 0x7f070204;
        public static final int hw_white_small_loading_04 = 0x7f070205;
        public static final int hw_white_small_loading_05 = 0x7f070206;
        public static final int hw_white_small_loading_06 = 0x7f070207;
        public static final int hw_white_small_loading_07 = 0x7f070208;
        public static final int hw_white_small_loading_08 = 0x7f070209;
        public static final int hw_white_small_loading_09 = 0x7f07020a;
        public static final int hw_white_small_loading_10 = 0x7f07020b;
        public static final int hw_white_small_loading_11 = 0x7f07020c;
        public static final int hw_white_small_loading_12 = 0x7f07020d;
        public static final int hw_white_small_loading_13 = 0x7f07020e;
        public static final int hw_white_small_loading_14 = 0x7f07020f;
        public static final int hw_white_small_loading_15 = 0x7f070210;
        public static final int hw_white_small_loading_16 = 0x7f070211;
        public static final int hw_white_small_loading_17 = 0x7f070212;
        public static final int hw_white_small_loading_18 = 0x7f070213;
        public static final int hw_white_small_loading_19 = 0x7f070214;
        public static final int hw_white_small_loading_20 = 0x7f070215;
        public static final int hw_white_small_loading_21 = 0x7f070216;
        public static final int hw_white_small_loading_22 = 0x7f070217;
        public static final int hw_white_small_loading_23 = 0x7f070218;
        public static final int hw_white_small_loading_24 = 0x7f070219;
        public static final int hw_white_small_loading_25 = 0x7f07021a;
        public static final int hw_white_small_loading_26 = 0x7f07021b;
        public static final int hw_white_small_loading_27 = 0x7f07021c;
        public static final int hw_white_small_loading_28 = 0x7f07021d;
        /**
         * Last name of the third run. The next value is 0x7f070221, so 0x7f07021f and 0x7f070220
         * carry no name in this class.
         */
        public static final int hw_white_small_loading_29 = 0x7f07021e;
        /**
         * Fourth run: twelve ic_audio names from 0x7f070221 to 0x7f07022c (0x22c minus 0x221 is
         * 11, plus one). Within this class the _mute, _vibrate and _am suffixes matter only for
         * sort position. For example, ring_notif_am, ring_notif_mute_am and ring_notif_vibrate_am
         * sit at 0x7f070228, 0x7f070229 and 0x7f07022a.
         */
        public static final int ic_audio_alarm = 0x7f070221;
        public static final int ic_audio_alarm_mute = 0x7f070222;
        public static final int ic_audio_bt = 0x7f070223;
        public static final int ic_audio_bt_mute = 0x7f070224;
        public static final int ic_audio_notification_am = 0x7f070225;
        public static final int ic_audio_notification_mute_am = 0x7f070226;
        public static final int ic_audio_phone_am = 0x7f070227;
        public static final int ic_audio_ring_notif_am = 0x7f070228;
        public static final int ic_audio_ring_notif_mute_am = 0x7f070229;
        public static final int ic_audio_ring_notif_vibrate_am = 0x7f07022a;
        public static final int ic_audio_vol_am = 0x7f07022b;
        public static final int ic_audio_vol_mute_am = 0x7f07022c;
        /**
         * After 0x7f07022c the values jump to 0x7f07024a, leaving the 29 numbers 0x7f07022d to
         * 0x7f070249 unnamed. The three mini_screen names then take 0x7f07024a to 0x7f07024c.
         */
        public static final int ic_mini_screen_back = 0x7f07024a;
        public static final int ic_mini_screen_home = 0x7f07024b;
        public static final int ic_mini_screen_menu = 0x7f07024c;
        /**
         * A jump from 0x7f07024c to 0x7f070270 leaves 35 numbers, 0x7f07024d to 0x7f07026f,
         * unnamed. The twelve notification names then run to 0x7f07027b, with notify_panel last
         * because "notify" sorts after "notification".
         */
        public static final int notification_action_background = 0x7f070270;
        public static final int notification_bg = 0x7f070271;
        public static final int notification_bg_low = 0x7f070272;
        public static final int notification_bg_low_normal = 0x7f070273;
        public static final int notification_bg_low_pressed = 0x7f070274;
        public static final int notification_bg_normal = 0x7f070275;
        public static final int notification_bg_normal_pressed = 0x7f070276;
        public static final int notification_icon_background = 0x7f070277;
        public static final int notification_template_icon_bg = 0x7f070278;
        public static final int notification_template_icon_low_bg = 0x7f070279;
        public static final int notification_tile_bg = 0x7f07027a;
        public static final int notify_panel_notification_icon_bg = 0x7f07027b;
        /**
         * The last run holds two names, 0x7f070286 and 0x7f070287, after ten unnamed numbers,
         * 0x7f07027c through 0x7f070285. tooltip_frame_light has the highest value here, so a name
         * sorting after it needs a value above 0x7f070287 to keep the ascending order.
         */
        public static final int tooltip_frame_dark = 0x7f070286;
        public static final int tooltip_frame_light = 0x7f070287;
}
