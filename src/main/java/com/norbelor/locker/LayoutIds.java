/*
 * Holds fixed integer layout IDs, all sharing the upper half 0x7f03, as public static final ints.
 * The four locker layouts (activity_locker, charging_layout, discharging_layout,
 * float_locker_layout) are blank finals filled in by the static block, so they are read from this
 * class at run time; every other field is a compile-time constant that javac copies into callers.
 */
package com.norbelor.locker;

public final class LayoutIds {

	/**
	 * Not assigned here; the static block gives it 0x7f030036, and Java rejects the class if that
	 * assignment is removed or repeated.
	 */
	public static final int charging_layout;
	public static final int discharging_layout;

	public static final int locker_webview_activity = 0x7f030069;

	public static final int online_loading_view = 0x7f03007e;

	/**
	 * The abc_ layouts are declared out of value order, for example abc_screen_toolbar
	 * (0x7f030014) comes before abc_action_bar_title_item (0x7f030000), yet each value from
	 * 0x7f030000 to 0x7f030017 appears exactly once among them.
	 */
	public static final int abc_screen_toolbar=0x7f030014;
	public static final int abc_screen_simple=0x7f030012;
	public static final int abc_screen_simple_overlay_action_mode=0x7f030013;
	public static final int abc_screen_content_include=0x7f030011;
	public static final int abc_action_bar_title_item=0x7f030000;
	public static final int abc_action_bar_up_container=0x7f030001;

	public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_alert_dialog_material=0x7f030009;
    public static final int abc_dialog_title_material=0x7f03000a;
    public static final int abc_expanded_menu_layout=0x7f03000b;
    public static final int abc_list_menu_item_checkbox=0x7f03000c;
    public static final int abc_list_menu_item_icon=0x7f03000d;
    public static final int abc_list_menu_item_layout=0x7f03000e;
    public static final int abc_list_menu_item_radio=0x7f03000f;
    public static final int abc_popup_menu_item_layout=0x7f030010;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
    public static final int abc_search_view=0x7f030016;
    public static final int abc_select_dialog_material=0x7f030017;
    
	/**
	 * The select_dialog_ trio holds consecutive values 0x7f030092 to 0x7f030094.
	 */
	public static final int select_dialog_item_material = 0x7f030092;
	public static final int select_dialog_multichoice_material = 0x7f030093;
	public static final int select_dialog_singlechoice_material = 0x7f030094;
	
	public static final int activity_locker;
	public static final int float_locker_layout;
	
	public static final int abc_action_menu_item_layout=0x7f030003;
	public static final int abc_action_menu_layout=0x7f030004;
	public static final int mobvista_wall=0x7f03006e;
	public static final int mobvista_wall_click_loading=0x7f03006f;
	public static final int support_simple_spinner_dropdown_item=0x7f030097;
	public static final int mobvista_wall_fragment_tablist=0x7f030070;
	public static final int mobvista_wall_layout_handler_entry=0x7f030071;
	public static final int mobvista_wall_loading=0x7f030072;
	public static final int mobvista_wall_ratingbar_wall=0x7f030073;
	public static final int mobvista_wall_retry=0x7f030074;
	public static final int mobvista_wall_shuffle_fm_main=0x7f030075;
	public static final int notification_media_action=0x7f030076;
	public static final int notification_media_cancel_action=0x7f030077;
	public static final int notification_template_big_media=0x7f030078;
	public static final int notification_template_big_media_narrow=0x7f030079;
	public static final int notification_template_lines=0x7f03007a;
	public static final int notification_template_media=0x7f03007b;
	public static final int notification_template_part_chronometer=0x7f03007c;
	public static final int notification_template_part_time=0x7f03007d;
	/**
	 * The four ad_ layouts occupy 0x7f03002f to 0x7f030032; ad_card_big_btn has the lowest value
	 * though it is listed last.
	 */
	public static final int ad_full_screen = 0x7f030032;
	public static final int ad_card_dialog = 0x7f030030;
	public static final int ad_card_small_btn = 0x7f030031;
	public static final int ad_card_big_btn = 0x7f03002f;

	static {
		// Assigns the four blank finals once each, in value order from 0x7f030021 to 0x7f03004b;
		// the statements can be reordered freely because none of them reads another field.
		activity_locker = 0x7f030021;
		charging_layout = 0x7f030036;
		discharging_layout = 0x7f030048;
		float_locker_layout = 0x7f03004b;
	}
	
}
