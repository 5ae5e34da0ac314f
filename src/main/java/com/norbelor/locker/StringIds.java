/*
 * Holds fixed integer string resource IDs, all sharing the upper half 0x7f07, as public static
 * final ints. The seven charge, unit and percent fields without initializers get their values in
 * the static block, so callers read them at run time; the rest are compile-time constants inlined
 * into callers.
 */
package com.norbelor.locker;

public final class StringIds {
	
	/**************
	 * Online
	 */
	public static final int online_loading_neterror_title = 0x7f070188;
	/**
	 * The three online_loading_ strings are consecutive, 0x7f070187 to 0x7f070189, with the title
	 * holding the middle value 0x7f070188 although it is declared first.
	 */
	public static final int online_loading_neterror_message=0x7f070187;
	public static final int online_loading_settingnetwork=0x7f070189;

	public static final int app_name = 0x7f070104;
	
	public static final int setting = 0x7f070199;
	
	/**
	 * charge_low, charge_normal and charge_quick hold 0x7f070132, 0x7f070133 and 0x7f070135; the
	 * value 0x7f070134 between them belongs to charge_progress, which is set in the static block.
	 */
	public static final int charge_low = 0x7f070132;
	public static final int charge_normal = 0x7f070133;
	public static final int charge_quick = 0x7f070135;
	public static final int discharging_entry_battery = 0x7f07013e;
	public static final int discharging_entry_memory=0x7f07013f;
	public static final int discharging_entry_ram=0x7f070140;
	
	public static final int global_error_retry=0x7f07015a;
	
    public static final int abc_action_bar_home_description=0x7f070000;
    public static final int abc_action_bar_home_description_format=0x7f070001;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f070002;
    public static final int abc_action_bar_up_description=0x7f070003;
    public static final int abc_action_menu_overflow_description=0x7f070004;
    public static final int abc_action_mode_done=0x7f070005;
    public static final int abc_activity_chooser_view_see_all=0x7f070006;
    public static final int abc_activitychooserview_choose_application=0x7f070007;
    public static final int abc_search_hint=0x7f070008;
    public static final int abc_searchview_description_clear=0x7f070009;
    public static final int abc_searchview_description_query=0x7f07000a;
    public static final int abc_searchview_description_search=0x7f07000b;
    public static final int abc_searchview_description_submit=0x7f07000c;
    public static final int abc_searchview_description_voice=0x7f07000d;
    public static final int abc_shareactionprovider_share_with=0x7f07000e;
    public static final int abc_shareactionprovider_share_with_application=0x7f07000f;
    public static final int abc_toolbar_collapse_description=0x7f070010;
    public static final int global_loading = 0x7f070013;
    public static final int status_bar_notification_info_overflow = 0x7f070012;
    
	
    public static final int charge_progress;
    public static final int charge_full;
	public static final int charge_left;
	public static final int charge_remain;
    public static final int unit_simple_hour;
    public static final int unit_simple_minute;
    public static final int locker_percent;
    /**
     * Unlike the declarations just above it, this one has an initializer and so is a compile-time
     * constant, even though its neighbour locker_percent (0x7f07017c) is assigned in the static
     * block.
     */
    public static final int locker_unlock = 0x7f07017d;

    static {
        // Assigns each of the seven blank finals exactly once; charge_full, charge_left,
        // charge_progress and charge_remain fill the gaps of the 0x7f070130 to 0x7f070136 run
        // around the charge_ constants above.
        charge_full = 0x7f070130;
        charge_left = 0x7f070131;
        charge_progress = 0x7f070134;
        charge_remain = 0x7f070136;
        locker_percent = 0x7f07017c;
        unit_simple_hour = 0x7f0701de;
        unit_simple_minute = 0x7f0701df;
    }
}
