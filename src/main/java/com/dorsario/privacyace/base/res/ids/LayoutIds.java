/*
 * Public int ids, grouped by name prefix rather than by value. Every value is distinct and starts
 * with 0x7f03. Declaration order does not follow numeric order and the sequence has gaps, so an id
 * cannot be worked out from its neighbour. theme_local_list_page is assigned in a static block,
 * which makes it a runtime value: it is not inlined into other classes and cannot be a switch case
 * label, unlike the others.
 */
package com.dorsario.privacyace.base.res.ids;

public final class LayoutIds {
    /**
     * These 24 ids run without gaps from 0x7f030000 to 0x7f030017, in the same order as they are
     * declared.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_material = 0x7f030009;
    public static final int abc_dialog_title_material = 0x7f03000a;
    public static final int abc_expanded_menu_layout = 0x7f03000b;
    public static final int abc_list_menu_item_checkbox = 0x7f03000c;
    public static final int abc_list_menu_item_icon = 0x7f03000d;
    public static final int abc_list_menu_item_layout = 0x7f03000e;
    public static final int abc_list_menu_item_radio = 0x7f03000f;
    public static final int abc_popup_menu_item_layout = 0x7f030010;
    public static final int abc_screen_content_include = 0x7f030011;
    public static final int abc_screen_simple = 0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abc_screen_toolbar = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_select_dialog_material = 0x7f030017;
    /**
     * Out of sequence: 0x7f030097 sits far past its neighbours, just below template_btn's
     * 0x7f030098.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f030097;
    /**
     * From here the values skip: 0x35, 0x38 and 0x3b in the low byte, then 0x40 to 0x44 in a row.
     */
    public static final int alert_dialog_progress = 0x7f030035;
    public static final int dialog_alert_dialog = 0x7f030038;
    public static final int dialog_hint_dialog = 0x7f03003b;
    public static final int dialog_select_dialog = 0x7f030040;
    public static final int dialog_select_item = 0x7f030041;
    public static final int dialog_select_item_icon_and_text = 0x7f030042;
    public static final int dialog_select_item_multi_choice = 0x7f030043;
    public static final int dialog_select_item_single_choice = 0x7f030044;
    /**
     * Eight consecutive ids, 0x7f030076 through 0x7f03007d.
     */
    public static final int notification_media_action = 0x7f030076;
    public static final int notification_media_cancel_action = 0x7f030077;
    public static final int notification_template_big_media = 0x7f030078;
    public static final int notification_template_big_media_narrow = 0x7f030079;
    public static final int notification_template_lines = 0x7f03007a;
    public static final int notification_template_media = 0x7f03007b;
    public static final int notification_template_part_chronometer = 0x7f03007c;
    public static final int notification_template_part_time = 0x7f03007d;
    /**
     * Twelve ids from 0x7f030081 to 0x7f03008d; 0x7f03008b is skipped between preferences_none_btn
     * and preferences_screen_btn.
     */
    public static final int preference_dialog_select_item_multi_choice = 0x7f030081;
    public static final int preference_dialog_select_item_simple = 0x7f030082;
    public static final int preference_dialog_select_item_single_choice = 0x7f030083;
    public static final int preference_settings_main = 0x7f030084;
    public static final int preferences_category_full_divider = 0x7f030085;
    public static final int preferences_category_layout = 0x7f030086;
    public static final int preferences_category_null = 0x7f030087;
    public static final int preferences_checkbox = 0x7f030088;
    public static final int preferences_layout = 0x7f030089;
    public static final int preferences_none_btn = 0x7f03008a;
    public static final int preferences_screen_btn = 0x7f03008c;
    public static final int preferences_screen_layout = 0x7f03008d;
    public static final int select_dialog_item_material = 0x7f030092;
    public static final int select_dialog_multichoice_material = 0x7f030093;
    public static final int select_dialog_singlechoice_material = 0x7f030094;
    /**
     * The remaining ids are declared out of numeric order; toast_layout, the largest at
     * 0x7f0300a7, comes first.
     */
    public static final int toast_layout = 0x7f0300a7;
    public static final int template_custom_title = 0x7f030099;
    public static final int theme_single_fragment_activity_layout = 0x7f0300a2;
    public static final int theme_tab_fragment_activity_layout = 0x7f0300a3;
    public static final int theme_tab_fragment_activity_tab_item = 0x7f0300a4;
    public static final int template_btn = 0x7f030098;
    public static final int theme_online_list_page = 0x7f0300a0;
    public static final int theme_loading_view = 0x7f03009b;
    public static final int theme_online_loading_view = 0x7f0300a1;
    public static final int theme_online_list_footer = 0x7f03009f;
    /**
     * No initializer here; the static block below supplies the value, so this field is not a
     * constant expression.
     */
    public static final int theme_local_list_page;

    static {
        // Runs once at class initialization, before any outside read of theme_local_list_page.
        theme_local_list_page = 0x7f03009c;
    }
}
