/*
 * Maps dimension resource names to fixed int ids; the class holds only static fields and does no
 * work. Most fields are compile-time constants, but four blank finals get their values in the
 * static block at the end, which changes how other classes compile against them.
 */
package com.dorsario.privacyace.layout;

/**
 * Dimension resource ids.
 */
public final class Dimens {

    /**
     * Fields initialized inline are constant variables, so the compiler copies their values into
     * any class that reads them; after a value changes here, those classes must be recompiled to
     * see it.
     */
    public static final int abc_action_bar_content_inset_material = 2131099667;
    public static final int abc_action_bar_default_height_material = 2131099657;
    public static final int abc_action_bar_default_padding_end_material = 2131099668;
    public static final int abc_action_bar_default_padding_start_material = 2131099669;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131099683;
    public static final int abc_action_bar_overflow_padding_end_material = 2131099684;
    public static final int abc_action_bar_overflow_padding_start_material = 2131099685;
    public static final int abc_action_bar_progress_bar_size = 2131099658;
    public static final int abc_action_bar_stacked_max_height = 2131099686;
    public static final int abc_action_bar_stacked_tab_max_width = 2131099687;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099688;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131099689;
    public static final int abc_action_button_min_height_material = 2131099690;
    public static final int abc_action_button_min_width_material = 2131099691;
    public static final int abc_action_button_min_width_overflow_material = 2131099692;
    /**
     * Entries are listed in name order, not value order: this one holds 2131099649, the lowest
     * value in the class, though it sits mid-list.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131099649;
    public static final int abc_button_inset_horizontal_material = 2131099693;
    public static final int abc_button_inset_vertical_material = 2131099694;
    public static final int abc_button_padding_horizontal_material = 2131099695;
    public static final int abc_button_padding_vertical_material = 2131099696;
    public static final int abc_config_prefDialogWidth = 2131099661;
    public static final int abc_control_corner_material = 2131099697;
    public static final int abc_control_inset_material = 2131099698;
    public static final int abc_control_padding_material = 2131099699;
    public static final int abc_dialog_list_padding_vertical_material = 2131099700;
    public static final int abc_dialog_min_width_major = 2131099701;
    public static final int abc_dialog_min_width_minor = 2131099702;
    public static final int abc_dialog_padding_material = 2131099703;
    public static final int abc_dialog_padding_top_material = 2131099704;
    public static final int abc_disabled_alpha_material_dark = 2131099705;
    public static final int abc_disabled_alpha_material_light = 2131099706;
    public static final int abc_dropdownitem_icon_width = 2131099707;
    public static final int abc_dropdownitem_text_padding_left = 2131099708;
    public static final int abc_dropdownitem_text_padding_right = 2131099709;
    public static final int abc_edit_text_inset_bottom_material = 2131099710;
    public static final int abc_edit_text_inset_horizontal_material = 2131099711;
    public static final int abc_edit_text_inset_top_material = 2131099712;
    public static final int abc_floating_window_z = 2131099713;
    public static final int abc_list_item_padding_horizontal_material = 2131099714;
    public static final int abc_panel_menu_list_width = 2131099715;
    public static final int abc_search_view_preferred_width = 2131099716;
    public static final int abc_search_view_text_min_width = 2131099662;
    public static final int abc_switch_padding = 2131099670;
    public static final int abc_text_size_body_1_material = 2131099717;
    public static final int abc_text_size_body_2_material = 2131099718;
    public static final int abc_text_size_button_material = 2131099719;
    public static final int abc_text_size_caption_material = 2131099720;
    public static final int abc_text_size_display_1_material = 2131099721;
    public static final int abc_text_size_display_2_material = 2131099722;
    public static final int abc_text_size_display_3_material = 2131099723;
    public static final int abc_text_size_display_4_material = 2131099724;
    public static final int abc_text_size_headline_material = 2131099725;
    public static final int abc_text_size_large_material = 2131099726;
    public static final int abc_text_size_medium_material = 2131099727;
    public static final int abc_text_size_menu_material = 2131099728;
    public static final int abc_text_size_small_material = 2131099729;
    public static final int abc_text_size_subhead_material = 2131099730;
    public static final int abc_text_size_subtitle_material_toolbar = 2131099659;
    public static final int abc_text_size_title_material = 2131099731;
    public static final int abc_text_size_title_material_toolbar = 2131099660;
    /**
     * All values in this class differ, so a lookup from value back to name has one answer.
     */
    public static final int button_bar_height = 2131099674;
    public static final int button_text_size = 2131099735;
    public static final int dialog_fixed_height_major = 2131099663;
    public static final int dialog_fixed_height_minor = 2131099664;
    public static final int dialog_fixed_width_major = 2131099665;
    public static final int dialog_fixed_width_minor = 2131099666;
    /**
     * Blank final set in the static block, so unlike the inline fields it is not a constant
     * variable: readers fetch it from this class at run time, and it cannot serve as a switch case
     * label.
     */
    public static final int dialog_list_content_padding_left;
    /**
     * Blank final like the field above; its value also comes from the static block.
     */
    public static final int dialog_list_content_padding_right;
    /**
     * Blank final as well, so it is not inlined into the classes that read it.
     */
    public static final int dialog_margin;
    public static final int dialog_text_min_width = 2131099653;
    public static final int dialog_title_message_size = 2131099741;
    public static final int dialog_title_text_size = 2131099742;
    public static final int disabled_alpha_material_dark = 2131099743;
    public static final int disabled_alpha_material_light = 2131099744;
    public static final int fab_elevation_lollipop = 2131099746;
    public static final int fab_press_translation_z = 2131099751;
    public static final int fab_scroll_threshold = 2131099752;
    public static final int fab_shadow_size = 2131099755;
    public static final int fab_size_mini = 2131099756;
    public static final int fab_size_normal = 2131099757;
    public static final int highlight_alpha_material_colored = 2131099761;
    public static final int highlight_alpha_material_dark = 2131099762;
    public static final int highlight_alpha_material_light = 2131099763;
    public static final int notification_large_icon_height = 2131099767;
    public static final int notification_large_icon_width = 2131099768;
    public static final int notification_subtext_size = 2131099769;
    public static final int preference_category_text_size = 2131099770;
    /**
     * Another blank final; its value, 2131099771, falls between its neighbours' inline values even
     * though it is assigned separately at the end.
     */
    public static final int preference_checkbox_widget_width;
    public static final int preference_layout_height = 2131099772;
    public static final int preference_layout_margin_left = 2131099773;
    public static final int preference_layout_margin_right = 2131099774;
    public static final int preference_layout_padding_bottom = 2131099775;
    public static final int preference_layout_padding_left = 2131099776;
    public static final int preference_layout_padding_right = 2131099777;
    public static final int preference_layout_padding_top = 2131099778;
    public static final int preference_titlebar_height = 2131099779;
    public static final int title_bar_height = 2131099782;

    static {
        // Each blank final must be assigned exactly once before this block ends, or the class does
        // not compile; the order of these assignments is free because nothing here reads them.
        dialog_list_content_padding_left = 2131099738;
        dialog_list_content_padding_right = 2131099739;
        dialog_margin = 2131099740;
        // When another class reads any of these four, this initializer runs first, so that class
        // sees the assigned value and not the default 0.
        preference_checkbox_widget_width = 2131099771;
    }
}
