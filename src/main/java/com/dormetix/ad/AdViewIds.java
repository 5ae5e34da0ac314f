package com.dormetix.ad;

import com.justlock.applock.security.privacy.fingerprint.free.R;
import com.norbelor.locker.ViewIds;

/**
 * View ids of the ad screens. Most come from the app's id table in com.norbelor.locker.ViewIds; the
 * ones looked up in the inflated ad layouts are the generated ids (pinned to the same values), and
 * the few the table lacks are plain id resources.
 */
public final class AdViewIds {
    // looked up in locker_webview_activity and online_loading_view
    public static final int progress = R.id.progress;
    public static final int root = R.id.root;
    public static final int online_error = R.id.online_error;
    public static final int online_error_img = R.id.online_error_img;
    public static final int online_error_title = R.id.online_error_title;
    public static final int online_error_desc = R.id.online_error_desc;
    public static final int online_error_refresh_button = R.id.online_error_refresh_button;
    public static final int online_loading = R.id.online_loading;
    public static final int online_loadingimage = R.id.online_loadingimage;
    // in mobvista_wall
    public static final int mobvista_rlayout_title = R.id.mobvista_rlayout_title;
    public static final int mobvista_indicator = R.id.mobvista_indicator;
    public static final int mobvista_underline_indicator = R.id.mobvista_underline_indicator;
    public static final int mobvista_wall_pager = R.id.mobvista_wall_pager;

    public static final int online_loading_view = ViewIds.online_loading_view;
    public static final int online_loadingtext = ViewIds.online_loadingtext;
    public static final int mobvista_btn_wall_retry = ViewIds.mobvista_btn_wall_retry;
    public static final int mobista_wall_ratingbar = ViewIds.mobista_wall_ratingbar;
    public static final int mobvista_handle_newtip_area = ViewIds.mobvista_handle_newtip_area;
    public static final int mobvista_handle_newtip_iv = ViewIds.mobvista_handle_newtip_iv;
    public static final int mobvista_handle_layout = ViewIds.mobvista_handle_layout;
    public static final int mobvista_handle_imageview = ViewIds.mobvista_handle_imageview;
    public static final int mobvista_retry_desc = ViewIds.mobvista_retry_desc;
    public static final int none = ViewIds.none;
    public static final int rl_MainRlayout = ViewIds.rl_MainRlayout;
    public static final int rl_top_big = ViewIds.rl_top_big;
    public static final int iv_campaign_big = ViewIds.iv_campaign_big;
    public static final int iv_close = ViewIds.iv_close;
    public static final int iv_campaign_icon = ViewIds.iv_campaign_icon;
    public static final int ll_level = ViewIds.ll_level;
    public static final int tv_dest = ViewIds.tv_dest;
    public static final int tv_app_name = ViewIds.tv_app_name;
    public static final int ll_content = ViewIds.ll_content;
    public static final int tv_install = ViewIds.tv_install;
    public static final int rl_mark = ViewIds.rl_mark;
    public static final int rl_refurbish = ViewIds.rl_refurbish;

    // not in the table
    public static final int standard = R.id.standard;
    public static final int wide = R.id.wide;
    public static final int icon_only = R.id.icon_only;
    public static final int dark = R.id.dark;
    public static final int light = R.id.light;
    public static final int auto = R.id.auto;
    public static final int adjust_width = R.id.adjust_width;
    public static final int adjust_height = R.id.adjust_height;
}
