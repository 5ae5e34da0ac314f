/*
 * Maps drawable resource names to fixed int ids; the class has no methods, only static fields.
 * Four of the fields are blank finals set in the static block at the end, so they behave
 * differently from the inline constants when other classes compile against them.
 */
package com.dorsario.privacyace.layout;

/**
 * Drawable resource ids.
 */
public final class Drawables {

    /**
     * Inline values are constant variables and are copied at compile time into every class that
     * reads them, so an edit here does not reach readers that were already compiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_action_bar_item_background_material = 2130837505;
    public static final int abc_btn_borderless_material = 2130837506;
    public static final int abc_btn_check_material = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
    public static final int abc_btn_colored_material = 2130837510;
    public static final int abc_btn_default_mtrl_shape = 2130837511;
    public static final int abc_btn_radio_material = 2130837512;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837513;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837514;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837515;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837516;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837517;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837518;
    public static final int abc_cab_background_internal_bg = 2130837519;
    public static final int abc_cab_background_top_material = 2130837520;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837521;
    public static final int abc_dialog_material_background_dark = 2130837522;
    public static final int abc_dialog_material_background_light = 2130837523;
    public static final int abc_edit_text_material = 2130837524;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837525;
    public static final int abc_ic_clear_mtrl_alpha = 2130837526;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837527;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837529;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837530;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837532;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837533;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837534;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837535;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837536;
    public static final int abc_item_background_holo_dark = 2130837537;
    public static final int abc_item_background_holo_light = 2130837538;
    public static final int abc_list_divider_mtrl_alpha = 2130837539;
    public static final int abc_list_focused_holo = 2130837540;
    public static final int abc_list_longpressed_holo = 2130837541;
    public static final int abc_list_pressed_holo_dark = 2130837542;
    public static final int abc_list_pressed_holo_light = 2130837543;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837544;
    public static final int abc_list_selector_background_transition_holo_light = 2130837545;
    public static final int abc_list_selector_disabled_holo_dark = 2130837546;
    public static final int abc_list_selector_disabled_holo_light = 2130837547;
    public static final int abc_list_selector_holo_dark = 2130837548;
    public static final int abc_list_selector_holo_light = 2130837549;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837550;
    public static final int abc_popup_background_mtrl_mult = 2130837551;
    public static final int abc_ratingbar_full_material = 2130837552;
    public static final int abc_spinner_mtrl_am_alpha = 2130837553;
    public static final int abc_spinner_textfield_background_material = 2130837554;
    public static final int abc_switch_thumb_material = 2130837555;
    public static final int abc_switch_track_mtrl_alpha = 2130837556;
    public static final int abc_tab_indicator_material = 2130837557;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837558;
    public static final int abc_text_cursor_material = 2130837559;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_default_mtrl_alpha = 2130837561;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837562;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837563;
    public static final int abc_textfield_search_material = 2130837564;
    /**
     * Values jump here, from 2130837564 on the line above to 2130837583, so neighbouring names
     * need not hold neighbouring ids.
     */
    public static final int bg_ffffff_no_radius = 2130837583;
    public static final int btn_bg_ffffff = 2130837589;
    public static final int btn_check = 2130837590;
    public static final int btn_check_off = 2130837591;
    public static final int btn_check_on = 2130837592;
    public static final int btn_dialog_left = 2130837594;
    public static final int btn_dialog_left_normal = 2130837595;
    public static final int btn_dialog_left_pressed = 2130837596;
    public static final int btn_dialog_middle = 2130837597;
    public static final int btn_dialog_middle_normal = 2130837598;
    public static final int btn_dialog_middle_pressed = 2130837599;
    public static final int btn_dialog_right = 2130837600;
    public static final int btn_dialog_right_normal = 2130837601;
    public static final int btn_dialog_right_pressed = 2130837602;
    /**
     * Blank final set in the static block, so it is not a constant variable: readers fetch it at
     * run time, and it cannot be a case label. Its value, 2130837603, lies between those of its
     * neighbours, 2130837602 and 2130837604.
     */
    public static final int btn_dialog_single;
    public static final int btn_dialog_single_normal = 2130837604;
    public static final int btn_dialog_single_pressed = 2130837605;
    /**
     * All values in this class differ, so each id maps back to a single name.
     */
    public static final int btn_radio = 2130837608;
    public static final int btn_radio_off = 2130837609;
    public static final int btn_radio_on = 2130837610;
    public static final int button_bar_bg = 2130837611;
    public static final int button_divider = 2130837613;
    public static final int dialog_bg = 2130837630;
    public static final int dialog_close = 2130837631;
    public static final int dialog_list_seperator = 2130837634;
    public static final int dialog_select_item = 2130837638;
    public static final int dialog_select_item_pressed = 2130837639;
    public static final int dialog_title_bar_bg = 2130837640;
    public static final int edit_text_bg = 2130837655;
    public static final int fab_shadow = 2130837658;
    public static final int fab_shadow_mini = 2130837659;
    public static final int global_error = 2130837668;
    public static final int ic_launcher_home = 2130837677;
    public static final int icon_back = 2130837687;
    /**
     * Another blank final; it is set to 2130837701 below, one less than list_white_seperator.
     */
    public static final int list_select_item;
    public static final int list_white_seperator = 2130837702;
    /**
     * Name order and value order part here: this entry holds 2130837853, the largest value in the
     * class, yet it comes before entries near 2130837787.
     */
    public static final int notification_template_icon_bg = 2130837853;
    /**
     * Both preference_category_bg fields are blank finals, assigned together in the static block.
     */
    public static final int preference_category_bg_has_title;
    public static final int preference_category_bg_no_title;
    public static final int preference_checkbox_off = 2130837789;
    public static final int preference_checkbox_on = 2130837790;
    public static final int preference_checkbox_selector = 2130837791;
    public static final int preference_screen_button = 2130837792;
    public static final int progressdialog_bg = 2130837793;
    public static final int scrollbar_vertical_thumb = 2130837808;
    public static final int scrollbar_vertical_track = 2130837809;
    public static final int template_btn_bg = 2130837821;
    public static final int template_btn_bg_disabled = 2130837822;
    public static final int template_btn_bg_normal = 2130837823;
    public static final int template_btn_bg_pressed = 2130837824;
    public static final int template_custom_title_back_btn = 2130837825;
    public static final int template_custom_title_back_btn_light = 2130837826;
    public static final int template_item_pressed = 2130837827;
    public static final int template_select_item = 2130837828;
    public static final int title_bar_bg = 2130837838;
    public static final int toast_logo = 2130837839;
    public static final int translucent_btn = 2130837840;
    public static final int translucent_btn_normal = 2130837841;
    public static final int translucent_btn_pressed = 2130837842;

    static {
        // These assignments run once, when the class is initialized; each blank final must get
        // exactly one of them, or compilation fails.
        btn_dialog_single = 2130837603;
        list_select_item = 2130837701;
        preference_category_bg_has_title = 2130837787;
        // Another class reading any of these four triggers this initializer first, so it gets the
        // assigned value rather than the default 0.
        preference_category_bg_no_title = 2130837788;
    }
}
