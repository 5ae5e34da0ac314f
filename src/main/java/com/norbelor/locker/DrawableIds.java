/*
 * Holds fixed integer IDs for drawable resources, one public static final int per name, every
 * value sharing the upper half 0x7f02. Most fields have an initializer and so are compile-time
 * constants, which javac copies into any class that reads them. The two locker_charge_battery
 * fields are blank finals set in the static block, so callers read them from this class at run
 * time and see a changed value without being recompiled. The class holds nothing but these values.
 */
package com.norbelor.locker;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but keeps the implicit
 * public constructor; an instance carries no state of its own.
 */
public final class DrawableIds {
    /**
     * Fields are grouped by feature rather than by value, so values within a group do not ascend:
     * background is 0x7f02004c and global_error is 0x7f0200a4, yet ad_tip below is 0x7f020041.
     */
    public static final int background=0x7f02004c;
    public static final int global_error=0x7f0200a4;
    
    public static final int ad_tip=0x7f020041;
    public static final int charging_dot=0x7f020078;
    public static final int ic_locker_arrow=0x7f0200ae;
    /**
     * The three charge icons are declared quick, normal, low, but their values run 0x7f0200b1,
     * 0x7f0200b0, 0x7f0200af, so declaration order is the reverse of value order.
     */
    public static final int ic_locker_charge_quick=0x7f0200b1;
    public static final int ic_locker_charge_normal=0x7f0200b0;
    public static final int ic_locker_charge_low=0x7f0200af;
    
    public static final int bg_rectangle_green=0x7f020051;
    public static final int bg_rectangle_white=0x7f020052;

	/**
	 * Blank final with no initializer: the static block at the end assigns it, so it is not a
	 * constant variable and its reads are not inlined. Java requires it to be definitely assigned
	 * once before class initialization ends, so dropping that assignment is a compile error.
	 */
	public static final int locker_charge_battery_bg;
	public static final int locker_charge_battery_fg;
    /**
     * Its value 0x7f0200ef sits between mobvista_cm_highlight (0x7f0200ee) and mobvista_cm_refresh
     * (0x7f0200f0) in the block below, though it is declared apart from them.
     */
    public static final int mobvista_cm_progress=0x7f0200ef;

	/**
	 * The download button and its pressed variant take adjacent values 0x7f02007c and 0x7f02007d;
	 * the four template_btn_bg entries are likewise consecutive, 0x7f02013d to 0x7f020140.
	 */
	public static final int detail_apply_download_btn=0x7f02007c;
	public static final int detail_apply_download_btn_pressed=0x7f02007d;
	public static final int ic_locker_more=0x7f0200b2;
	public static final int charge_settings_bg=0x7f020077;
	public static final int notification_template_icon_bg=0x7f02015d;
	public static final int template_btn_bg=0x7f02013d;
	public static final int template_btn_bg_disabled=0x7f02013e;
	public static final int template_btn_bg_normal=0x7f02013f;
	public static final int template_btn_bg_pressed=0x7f020140;
	/**
	 * The mobvista_wall_ and mobvista_cm_ entries are listed out of value order, but together with
	 * mobvista_cm_progress above they cover every value from 0x7f0200e1 to 0x7f020109 exactly
	 * once: 0x109 - 0xe1 + 1 = 41 fields.
	 */
	public static final int mobvista_wall_bg_pager_title_sel=0x7f0200f6;
	public static final int mobvista_wall_bg_pager_title=0x7f0200f5;
	public static final int mobvista_wall_bg_ratingbar=0x7f0200f7;
	public static final int mobvista_wall_img_logo=0x7f0200fc;
	public static final int mobvista_wall_img_line_title=0x7f0200fb;
	public static final int mobvista_wall_img_back=0x7f0200fa;
	public static final int mobvista_wall_install_download=0x7f0200fd;
	public static final int mobvista_wall_feed_bg=0x7f0200f9;
	public static final int mobvista_cm_head=0x7f0200ed;
	public static final int mobvista_cm_exits_selected=0x7f0200e8;
	public static final int mobvista_wall_shape_btn=0x7f020100;
	public static final int mobvista_wall_shape_bg=0x7f0200ff;
	public static final int mobvista_cm_exits=0x7f0200e6;
	/**
	 * The four mobvista_cm_backward states hold consecutive values 0x7f0200e1 to 0x7f0200e4 in
	 * alphabetical name order: plain, disabled, nor, selected.
	 */
	public static final int mobvista_cm_backward_nor=0x7f0200e3;
	public static final int mobvista_cm_backward_selected=0x7f0200e4;
	public static final int mobvista_cm_backward=0x7f0200e1;
	public static final int mobvista_wall_shuffle_center_bg=0x7f020101;
	public static final int mobvista_cm_backward_disabled=0x7f0200e2;
	public static final int mobvista_wall_back_bg=0x7f0200f4;
	public static final int mobvista_cm_highlight=0x7f0200ee;
	public static final int mobvista_cm_exits_nor=0x7f0200e7;
	public static final int mobvista_cm_end_animation=0x7f0200e5;
	public static final int mobvista_wall_white_shadow=0x7f020109;
	public static final int mobvista_cm_forward_selected=0x7f0200ec;
	public static final int mobvista_cm_forward=0x7f0200e9;
	public static final int mobvista_wall_shuffle_close=0x7f020102;
	public static final int mobvista_cm_forward_nor=0x7f0200eb;
	public static final int mobvista_cm_forward_disabled=0x7f0200ea;
	public static final int mobvista_wall_shuffle_round_shape=0x7f020105;
	public static final int mobvista_wall_shuffle_refurbish=0x7f020104;
	public static final int mobvista_wall_shuffle_flush_btn=0x7f020103;
	public static final int mobvista_wall_star_nor=0x7f020107;
	public static final int mobvista_wall_new_tip=0x7f0200fe;
	public static final int mobvista_wall_star_sel=0x7f020108;
	public static final int mobvista_wall_bg_title=0x7f0200f8;
	public static final int mobvista_wall_shuffle_shape_btn=0x7f020106;
	public static final int mobvista_cm_refresh_selected=0x7f0200f2;
	public static final int mobvista_cm_refresh_nor=0x7f0200f1;
	public static final int mobvista_cm_refresh=0x7f0200f0;
	public static final int mobvista_cm_tail=0x7f0200f3;

    /**
     * The abc_ entries ascend strictly by one per line, from 0x7f020000 to 0x7f02003c, 61 fields
     * in all; for example abc_btn_check_material is the fourth entry and holds 0x7f020003.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_action_bar_item_background_material=0x7f020001;
    public static final int abc_btn_borderless_material=0x7f020002;
    public static final int abc_btn_check_material=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020004;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020005;
    public static final int abc_btn_colored_material=0x7f020006;
    public static final int abc_btn_default_mtrl_shape=0x7f020007;
    public static final int abc_btn_radio_material=0x7f020008;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020009;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f02000a;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f02000b;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000c;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000d;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000e;
    public static final int abc_cab_background_internal_bg=0x7f02000f;
    public static final int abc_cab_background_top_material=0x7f020010;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f020011;
    public static final int abc_dialog_material_background_dark=0x7f020012;
    public static final int abc_dialog_material_background_light=0x7f020013;
    public static final int abc_edit_text_material=0x7f020014;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020015;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020016;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020017;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020018;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020019;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f02001a;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f02001b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001c;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001e;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f02001f;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f020020;
    public static final int abc_item_background_holo_dark=0x7f020021;
    public static final int abc_item_background_holo_light=0x7f020022;
    public static final int abc_list_divider_mtrl_alpha=0x7f020023;
    public static final int abc_list_focused_holo=0x7f020024;
    public static final int abc_list_longpressed_holo=0x7f020025;
    public static final int abc_list_pressed_holo_dark=0x7f020026;
    public static final int abc_list_pressed_holo_light=0x7f020027;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020028;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020029;
    public static final int abc_list_selector_disabled_holo_dark=0x7f02002a;
    public static final int abc_list_selector_disabled_holo_light=0x7f02002b;
    public static final int abc_list_selector_holo_dark=0x7f02002c;
    public static final int abc_list_selector_holo_light=0x7f02002d;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002e;
    public static final int abc_popup_background_mtrl_mult=0x7f02002f;
    public static final int abc_ratingbar_full_material=0x7f020030;
    public static final int abc_spinner_mtrl_am_alpha=0x7f020031;
    public static final int abc_spinner_textfield_background_material=0x7f020032;
    public static final int abc_switch_thumb_material=0x7f020033;
    public static final int abc_switch_track_mtrl_alpha=0x7f020034;
    public static final int abc_tab_indicator_material=0x7f020035;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020036;
    public static final int abc_text_cursor_material=0x7f020037;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020038;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020039;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f02003a;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f02003b;
    public static final int abc_textfield_search_material=0x7f02003c;

    static {
        // Runs once during class initialization, before any field of this class is first read,
        // assigning the two blank finals 0x7f0200c9 and 0x7f0200ca so these values are not
        // compiled into callers.
        locker_charge_battery_bg=0x7f0200c9;
        locker_charge_battery_fg=0x7f0200ca;
    }
}
