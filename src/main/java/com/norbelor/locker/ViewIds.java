/*
 * Holds fixed integer view IDs, all in the 0x7f0d upper half, as public static final ints. Some
 * are written in hex and some in decimal, which Java treats the same: 2131558435 equals
 * 0x7f0d0023. Letter case in hex does not matter either, so 0x7F0D0051 and 0x7f0d0051 are equal.
 * Fields without initializers, such as more, battery and the charge_ icons and texts, are blank
 * finals filled by the static block, so callers read them at run time; the rest are compile-time
 * constants copied into callers.
 */
package com.norbelor.locker;

public final class ViewIds {

	public static final int root=0x7f0d00b1;
	public static final int slide_view=0x7f0d00c6;
	/**
	 * Blank finals that the static block sets to 0x7f0d00c5, 0x7f0d00c7 and 0x7f0d00c8; removing
	 * any of those assignments fails compilation.
	 */
	public static final int more;
	public static final int setting_menu;
	public static final int menu_item_setting;
	
	/**
	 * charge_icon (0x7f0d0103) comes directly before the quick, normal and low icons at 0x7f0d0104
	 * to 0x7f0d0106, and charge_text (0x7f0d0107) comes directly before their texts at 0x7f0d0108
	 * to 0x7f0d010a.
	 */
	public static final int charge_icon=0x7f0d0103;
	public static final int charge_text=0x7f0d0107;
	public static final int progress=0x7f0d00fb;
	
	public static final int cover=0x7f0d00f7;
	public static final int progress_text;
	public static final int text=0x7f0d00f9;
	public static final int tips=0x7f0d00f8;
	public static final int battery;
	public static final int ad_container;
    /**
     * Together with battery and progress_text above, these are set below so that root_group,
     * space0, battery, remain_text, progress_text and space1 take the consecutive values
     * 0x7f0d00fd to 0x7f0d0102 in that order.
     */
    public static final int root_group;
    public static final int space0;
    public static final int remain_text;
    public static final int charge_normal_text;
    public static final int charge_quick_text;
    public static final int charge_normal_icon;
    public static final int charge_quick_icon;
    public static final int charge_low_text;
    public static final int charge_low_icon;
    public static final int space1;
    public static final int action_bar_activity_content=0x7f0d0000;
    public static final int action_bar_spinner=0x7f0d0001;
    public static final int action_bar_title=0x7f0d0069;
    public static final int action_bar_subtitle=0x7f0d006a;
    public static final int action_bar_root=0x7f0d0080;
    public static final int action_bar=0x7f0d0085;
    public static final int decor_content_parent=0x7f0d0083;
    public static final int action_mode_bar_stub=0x7f0d0081;
    public static final int contentPanel=0x7f0d0077;
    public static final int topPanel=0x7f0d0074;
    public static final int alertTitle=0x7f0d0076;
    public static final int buttonPanel=0x7f0d007c;
    /**
     * The only blank final among these action-bar and dialog IDs; the static block gives it
     * 0x7f0d001f.
     */
    public static final int screen;
    public static final int edit_query=0x7f0d0087;
    public static final int search_bar=0x7f0d0088;
    /**
     * These five take consecutive values 0x7F0D0050 to 0x7F0D0054 in the order always,
     * collapseActionView, ifRoom, never, withText, not in the order declared.
     */
    public static final int collapseActionView = 0x7F0D0051;
    public static final int always = 0x7F0D0050;
    public static final int ifRoom = 0x7F0D0052;
    public static final int cancel_action = 0x7f0d01a0;
    public static final int withText=0x7f0d0054;
    public static final int never=0x7f0d0053;
    public static final int text2 = 0x7F0D0171;
    public static final int beginning = 0x7F0D004A;
    public static final int checkbox = 0x7F0D0055;
    public static final int progress_horizontal = 0x7F0D0009;
    public static final int progress_circular = 0x7F0D0008;
    public static final int wrap_content = 0x7F0D0066;
    public static final int default_activity_button = 0x7F0D006F;
    public static final int activity_chooser_view_content = 0x7F0D006C;
    public static final int expand_activities_button = 0x7F0D006D;
    public static final int image = 0x7F0D006E;
    public static final int action_mode_close_button = 0x7F0D006B;
    public static final int list_item = 0x7F0D0070;
    public static final int select_dialog_listview = 0x7F0D0093;
    public static final int search_edit_frame = 0x7F0D008B;
    public static final int search_mag_icon = 0x7F0D008C;
    public static final int search_src_text = 0x7F0D008E;
    public static final int search_close_btn = 0x7F0D008F;
    public static final int shortcut = 0x7F0D007E;
    
    /**
     * Set in the static block to 0x7f0d00c3, one below clock at 0x7f0d00c4.
     */
    public static final int locker_layout;
    
	public static final int action_divider = 0x7F0D01A3;
	/**
	 * Set to 0x7f0d0132, 0x7f0d0130 and 0x7f0d0131 in the order declared here, so they follow
	 * big_clock (0x7f0d012e) and date (0x7f0d012f).
	 */
	public static final int entry_battery;
	public static final int entry_memory;
	public static final int entry_ram;
	public static final int date;
	public static final int clock;
	/**
	 * Written in decimal; subtracting 2131558400 (0x7f0d0000) gives the low half. For example,
	 * end_padder 2131558825 leaves 425, so it is 0x7f0d01a9, and info 2131558824 is 0x7f0d01a8.
	 */
	public static final int end = 2131558435;
	public static final int end_padder = 2131558825;
	public static final int info = 2131558824;
	public static final int line1 = 2131558820;
	public static final int line3 = 2131558823;
	public static final int media_actions = 2131558818;
	public static final int menu_item_ad_close = 2131558601;
	public static final int middle = 2131558437;
	public static final int status_bar_latest_event_content = 2131558817;
	public static final int time = 2131558821;
	public static final int icon = 2131558513;
	
    public static final int up=2131558411;
    public static final int search_button=2131558538;
    public static final int normal=2131558415;
    
    /**
     * src_in, src_atop and src_over are 2131558433, 2131558432 and 2131558434, so they are
     * declared out of value order.
     */
    public static final int src_in=2131558433;
    public static final int src_atop=2131558432;
    public static final int src_over=2131558434;
    public static final int multiply=2131558430;
	public static final int action_bar_container=0x7F0D0084;
	public static final int listMode=0x7F0D0014;
	public static final int disableHome=0x7F0D0016;
	public static final int custom=0x7F0D007B;
	public static final int tabMode=0x7F0D0015;
	public static final int useLogo=0x7F0D001C;
	public static final int scrollView=0x7F0D0078;
	public static final int title=0x7F0D0072;
	public static final int showTitle=0x7F0D001B;
	public static final int customPanel=0x7F0D007A;
	public static final int showCustom=0x7F0D0019;
	public static final int textSpacerNoButtons=0x7F0D0079;
    public static final int homeAsUp=0x7F0D0017;
    public static final int home=0x7F0D0007;

	/**
	 * Together with mobista_wall_ratingbar (0x7f0d0190), tv_dest and tv_install further down,
	 * these iv_, ll_, mobvista_, rl_ and tv_ IDs fill every value from 0x7F0D0188 to 0x7F0D019E
	 * once; the 0X prefix on rl_refurbish means the same as 0x.
	 */
	public static final int iv_campaign_big =0x7F0D0196;
    public static final int iv_campaign_icon=0x7F0D0199;
    public static final int iv_close=0x7F0D0198;
    public static final int ll_content=0x7F0D0194;
    public static final int ll_level=0x7F0D019B;
    public static final int mobvista_btn_wall_retry=0x7F0D0192;
    public static final int mobvista_handle_imageview=0x7F0D018D;
    public static final int mobvista_handle_layout=0x7F0D018C;
    public static final int mobvista_handle_newtip_area=0x7F0D018E;
    public static final int mobvista_handle_newtip_iv=0x7F0D018F;
    public static final int mobvista_indicator=0x7F0D0189;
    public static final int mobvista_retry_desc=0x7F0D0191;
    public static final int mobvista_rlayout_title=0x7F0D0188;
    public static final int mobvista_underline_indicator=0x7F0D018A;
    public static final int mobvista_wall_pager=0x7F0D018B;
    public static final int rl_MainRlayout=0x7F0D0193;
    public static final int rl_mark=0x7F0D0197;
    public static final int rl_top_big=0x7F0D0195;
    public static final int tv_app_name=0x7F0D019A;
    public static final int rl_refurbish = 0X7F0D019E;
	
	public static final int title_template=0x7f0d0075;
	
	public static final int search_voice_btn=0x7f0d0092;
	public static final int search_go_btn=0x7f0d0091;
	public static final int submit_area=0x7f0d0090;
	public static final int search_badge=0x7f0d0089;
	public static final int search_plate = 0x7f0d008d;
	
	public static final int action0=0x7f0d019f;
	public static final int chronometer=0x7f0d01a6;
	
	public static final int big_clock=0x7f0d012e;

	public static final int action_btn=0x7f0d00fa;
	public static final int action_context_bar=0x7f0d0086;
	public static final int action_menu_divider=0x7f0d0002;
	public static final int action_menu_presenter=0x7f0d0003;
	public static final int action_mode_bar=0x7f0d0082;
	public static final int expanded_menu=0x7f0d007d;
	public static final int mobista_wall_ratingbar=0x7f0d0190;
	public static final int none=0x7f0d0018;
	/**
	 * The online_ IDs run from 0x7f0d01aa to 0x7f0d01b2: online_loading_view first, then
	 * online_error with its img, title, desc and refresh button, then online_loading with its
	 * image and text.
	 */
	public static final int online_error=0x7f0d01ab;
	public static final int online_error_desc=0x7f0d01ae;
	public static final int online_error_img=0x7f0d01ac;
	public static final int online_error_refresh_button=0x7f0d01af;
	public static final int online_error_title=0x7f0d01ad;
	public static final int online_loading=0x7f0d01b0;
	public static final int online_loading_view=0x7f0d01aa;
	public static final int online_loadingimage=0x7f0d01b1;
	public static final int online_loadingtext=0x7f0d01b2;
	public static final int parentPanel=0x7f0d0073;
	public static final int radio=0x7f0d007f;
	public static final int showHome=0x7f0d001a;
	public static final int split_action_bar=0x7f0d000a;
	public static final int tv_dest=0x7f0d019c;
	public static final int tv_install=0x7f0d019d;

	static {
		// Assigns each of the twenty-three blank finals exactly once, in name order rather than
		// value order; ad_container's 0x7f0d010b follows charge_low_text's 0x7f0d010a.
		ad_container=0x7f0d010b;
		battery=0x7f0d00ff;
		charge_low_icon=0x7f0d0106;
		charge_low_text=0x7f0d010a;
		charge_normal_icon=0x7f0d0105;
		charge_normal_text=0x7f0d0109;
		charge_quick_icon=0x7f0d0104;
		charge_quick_text=0x7f0d0108;
		clock=0x7f0d00c4;
		date=0x7f0d012f;
		entry_battery=0x7f0d0132;
		entry_memory=0x7f0d0130;
		entry_ram=0x7f0d0131;
		locker_layout=0x7f0d00c3;
		menu_item_setting=0x7f0d00c8;
		more=0x7f0d00c5;
		progress_text=0x7f0d0101;
		remain_text=0x7f0d0100;
		root_group=0x7f0d00fd;
		screen=0x7f0d001f;
		setting_menu=0x7f0d00c7;
		space0=0x7f0d00fe;
		space1=0x7f0d0102;
	}
	
}
