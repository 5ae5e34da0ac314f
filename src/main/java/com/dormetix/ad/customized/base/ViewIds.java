/*
 * Copies view ids from AdViewIds for lookups by the UI classes in this package; as in LayoutIds,
 * the fields are non-final statics read when the class is initialized. OnlineLoadingView binds its
 * children by the online_* ids, RetryClickListener matches clicks against the refresh-button id,
 * and LockerWebviewActivity uses root as the WebView container and progress as its progress bar.
 */
package com.dormetix.ad.customized.base;

import com.dormetix.ad.AdViewIds;

public final class ViewIds {
    public static int mobvista_wall_pager = AdViewIds.mobvista_wall_pager;
    public static int mobvista_btn_wall_retry = AdViewIds.mobvista_btn_wall_retry;
    public static int mobista_wall_ratingbar = AdViewIds.mobista_wall_ratingbar;
    public static int mobvista_handle_newtip_area = AdViewIds.mobvista_handle_newtip_area;
    public static int mobvista_indicator = AdViewIds.mobvista_indicator;
    public static int mobvista_underline_indicator = AdViewIds.mobvista_underline_indicator;
    public static int mobvista_handle_newtip_iv = AdViewIds.mobvista_handle_newtip_iv;
    public static int mobvista_handle_layout = AdViewIds.mobvista_handle_layout;
    public static int mobvista_handle_imageview = AdViewIds.mobvista_handle_imageview;
    public static int mobvista_retry_desc = AdViewIds.mobvista_retry_desc;
    /**
     * Separate from LayoutIds.online_loading_view: this one is a view id and that one a layout id,
     * though the names match.
     */
    public static int online_loading_view = AdViewIds.online_loading_view;
    /**
     * Holds the ProgressBar whose indeterminate drawable OnlineLoadingView replaces with a
     * LoadingSpinnerDrawable.
     */
    public static int online_loadingimage = AdViewIds.online_loadingimage;
    public static int online_loadingtext = AdViewIds.online_loadingtext;
    /**
     * Found by LockerWebviewActivity, which widens it in proportion to page progress and hides it
     * at 100.
     */
    public static int progress = AdViewIds.progress;
    /**
     * Container that BaseWebActivity adds the WebView to and, by default, the loading view as
     * well.
     */
    public static int root = AdViewIds.root;
    public static int standard = AdViewIds.standard;
    public static int dark = AdViewIds.dark;
    public static int light = AdViewIds.light;
    public static int mobvista_rlayout_title = AdViewIds.mobvista_rlayout_title;
    /**
     * The error and loading panels are switched against each other by
     * OnlineLoadingView.showLoading and showError.
     */
    public static int online_error = AdViewIds.online_error;
    public static int online_loading = AdViewIds.online_loading;
    public static int online_error_img = AdViewIds.online_error_img;
    public static int online_error_title = AdViewIds.online_error_title;
    public static int online_error_desc = AdViewIds.online_error_desc;
    /**
     * Clicks on this view are the only ones RetryClickListener forwards to the retry listener.
     */
    public static int online_error_refresh_button = AdViewIds.online_error_refresh_button;
    public static int icon_only = AdViewIds.icon_only;
    public static int none = AdViewIds.none;
    public static int adjust_height = AdViewIds.adjust_height;
    public static int adjust_width = AdViewIds.adjust_width;
    public static int auto = AdViewIds.auto;
    public static int wide = AdViewIds.wide;
    public static int rl_MainRlayout = AdViewIds.rl_MainRlayout;
    public static int rl_top_big = AdViewIds.rl_top_big;
    public static int iv_campaign_big = AdViewIds.iv_campaign_big;
    public static int iv_close = AdViewIds.iv_close;
    public static int iv_campaign_icon = AdViewIds.iv_campaign_icon;
    public static int ll_level = AdViewIds.ll_level;
    public static int tv_dest = AdViewIds.tv_dest;
    public static int tv_app_name = AdViewIds.tv_app_name;
    public static int ll_content = AdViewIds.ll_content;
    public static int tv_install = AdViewIds.tv_install;
    public static int rl_mark = AdViewIds.rl_mark;
    public static int rl_refurbish = AdViewIds.rl_refurbish;

}
