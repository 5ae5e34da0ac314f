/*
 * Maps view id names to fixed int values, using only static fields. Names are in ASCII order, so
 * camelCase entries such as buttonPanel sort after button3 and before cancel. Twenty-three of the
 * fields are blank finals assigned in the static block at the end rather than inline.
 */
package com.dorsario.privacyace.layout;

/**
 * Id resource values.
 */
public final class Ids {

    /**
     * Inline-initialized fields are compile-time constants; classes that read them hold copies,
     * which a change here does not update until those classes are rebuilt.
     */
    public static final int action0 = 2131558815;
    public static final int action_bar = 2131558533;
    /**
     * Value order differs from name order: this entry has the smallest value in the class,
     * 2131558400, while the entry above it has 2131558533.
     */
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558532;
    public static final int action_bar_root = 2131558528;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558506;
    public static final int action_bar_title = 2131558505;
    public static final int action_context_bar = 2131558534;
    public static final int action_divider = 2131558819;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558530;
    public static final int action_mode_bar_stub = 2131558529;
    public static final int action_mode_close_button = 2131558507;
    public static final int activity_chooser_view_content = 2131558508;
    public static final int afterRelease = 2131558495;
    /**
     * First of the blank finals. Because its value is set in the static block, it is read from
     * this class at run time and cannot appear as a switch case label, unlike the inline fields.
     */
    public static final int alertTitle;
    public static final int always = 2131558480;
    public static final int beginning = 2131558474;
    public static final int bevel = 2131558469;
    public static final int bold = 2131558412;
    public static final int bold_italic = 2131558413;
    public static final int bottom = 2131558475;
    public static final int buffer = 2131558416;
    public static final int butt = 2131558466;
    /**
     * button1, button2 and button3 get 2131558670, 2131558673 and 2131558671, so their values do
     * not follow their digits.
     */
    public static final int button1;
    public static final int button2;
    public static final int button3;
    public static final int buttonPanel;
    public static final int cancel = 2131558677;
    public static final int cancel_action = 2131558816;
    public static final int center = 2131558476;
    public static final int charCounter = 2131558439;
    public static final int checkbox = 2131558485;
    public static final int chronometer = 2131558822;
    public static final int collapseActionView = 2131558481;
    public static final int container = 2131558697;
    public static final int content = 2131558449;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent = 2131558531;
    public static final int default_activity_button = 2131558511;
    public static final int desc = 2131558679;
    public static final int determinate = 2131558417;
    public static final int disableHome = 2131558422;
    public static final int edit_query = 2131558535;
    public static final int end = 2131558435;
    public static final int end_padder = 2131558825;
    public static final int entrance = 2131558486;
    public static final int expand_activities_button = 2131558509;
    public static final int expanded_menu = 2131558525;
    public static final int fixed = 2131558500;
    public static final int helper = 2131558440;
    public static final int helperWithError = 2131558441;
    public static final int hint = 2131558680;
    public static final int home = 2131558407;
    public static final int homeAsUp = 2131558423;
    public static final int hour = 2131558503;
    public static final int icon;
    public static final int ifRoom = 2131558482;
    public static final int image = 2131558510;
    /**
     * image0 and text0 hold 2131558869 and 2131558870, the two largest values in the class, and
     * both are set in the static block.
     */
    public static final int image0;
    public static final int img = 2131558678;
    public static final int indeterminate = 2131558418;
    public static final int info = 2131558824;
    public static final int italic = 2131558414;
    public static final int line1 = 2131558820;
    public static final int line3 = 2131558823;
    public static final int listMode = 2131558420;
    public static final int list_item = 2131558512;
    public static final int locale = 2131558471;
    public static final int ltr = 2131558472;
    public static final int marquee = 2131558436;
    public static final int match_view = 2131558491;
    public static final int media_actions = 2131558818;
    public static final int message;
    public static final int middle = 2131558437;
    public static final int mini = 2131558429;
    public static final int minute = 2131558504;
    public static final int miter = 2131558470;
    public static final int msg;
    public static final int multi = 2131558442;
    public static final int multiply = 2131558430;
    public static final int never = 2131558483;
    public static final int none = 2131558424;
    public static final int normal = 2131558415;
    public static final int oval = 2131558492;
    public static final int parentPanel = 2131558515;
    public static final int preference_icon;
    /**
     * progress holds 2131558651 and msg holds 2131558652: adjacent values, although the two names
     * sit far apart in the list.
     */
    public static final int progress;
    public static final int progress_circular = 2131558408;
    public static final int progress_horizontal = 2131558409;
    public static final int query = 2131558419;
    /**
     * All values in this class differ, so each id maps back to a single name.
     */
    public static final int radio = 2131558527;
    public static final int rectangle = 2131558493;
    public static final int round = 2131558467;
    public static final int rtl = 2131558473;
    public static final int screen = 2131558431;
    public static final int scroll = 2131558501;
    public static final int scrollView;
    public static final int search_badge = 2131558537;
    public static final int search_bar = 2131558536;
    public static final int search_button = 2131558538;
    public static final int search_close_btn = 2131558543;
    public static final int search_edit_frame = 2131558539;
    public static final int search_go_btn = 2131558545;
    public static final int search_mag_icon = 2131558540;
    public static final int search_plate = 2131558541;
    public static final int search_src_text = 2131558542;
    public static final int search_voice_btn = 2131558546;
    public static final int select_dialog_listview = 2131558547;
    public static final int shortcut = 2131558526;
    public static final int showCustom = 2131558425;
    public static final int showHome = 2131558426;
    public static final int showTitle = 2131558427;
    public static final int single = 2131558443;
    public static final int spacing = 2131558450;
    public static final int split_action_bar = 2131558410;
    public static final int square = 2131558468;
    public static final int src_atop = 2131558432;
    public static final int src_in = 2131558433;
    public static final int src_over = 2131558434;
    public static final int start = 2131558438;
    public static final int status_bar_latest_event_content = 2131558817;
    public static final int submit_area = 2131558544;
    public static final int tabMode = 2131558421;
    public static final int text = 2131558649;
    public static final int text0;
    public static final int text1;
    /**
     * text2 is inline with 2131558769, while text0 and text1 are blank finals holding 2131558870
     * and 2131558696.
     */
    public static final int text2 = 2131558769;
    public static final int textSpacerNoButtons = 2131558521;
    public static final int time = 2131558821;
    /**
     * title, title_btn and title_template are all blank finals; their values 2131558514,
     * 2131558784 and 2131558517 show how name order can hide large gaps in value.
     */
    public static final int title;
    public static final int title_btn;
    public static final int title_template;
    public static final int top = 2131558477;
    public static final int topPanel;
    public static final int touch = 2131558494;
    public static final int untilRelease = 2131558496;
    public static final int up = 2131558411;
    public static final int useLogo = 2131558428;
    public static final int view_divider1;
    public static final int view_divider2;
    public static final int wave = 2131558464;
    public static final int withText = 2131558484;
    public static final int wrap_content = 2131558502;

    static {
        // These run once, when the class is initialized; every blank final declared above must get
        // exactly one assignment here for the class to compile.
        alertTitle = 2131558518;
        button1 = 2131558670;
        button2 = 2131558673;
        button3 = 2131558671;
        buttonPanel = 2131558524;
        contentPanel = 2131558519;
        custom = 2131558523;
        customPanel = 2131558522;
        icon = 2131558513;
        image0 = 2131558869;
        message = 2131558669;
        msg = 2131558652;
        preference_icon = 2131558844;
        progress = 2131558651;
        scrollView = 2131558520;
        text0 = 2131558870;
        text1 = 2131558696;
        title = 2131558514;
        title_btn = 2131558784;
        title_template = 2131558517;
        topPanel = 2131558516;
        view_divider1 = 2131558625;
        // Another class reading any of these triggers this initializer first, so it sees the
        // assigned value and not the default 0.
        view_divider2 = 2131558672;
    }
}
