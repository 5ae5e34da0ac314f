package com.dormetix.ad;

import com.norbelor.locker.LayoutIds;

/**
 * Layout ids of the ad screens, taken from the app's layout table in com.norbelor.locker.LayoutIds.
 * locker_webview_activity and online_loading_view are inflated by LockerWebviewActivity and
 * BaseWebActivity; the app wall inflates mobvista_wall and mobvista_wall_click_loading by name.
 */
public final class AdLayoutIds {
    public static final int locker_webview_activity = LayoutIds.locker_webview_activity;
    public static final int online_loading_view = LayoutIds.online_loading_view;
    public static final int mobvista_wall = LayoutIds.mobvista_wall;
    public static final int mobvista_wall_click_loading = LayoutIds.mobvista_wall_click_loading;
    public static final int mobvista_wall_fragment_tablist = LayoutIds.mobvista_wall_fragment_tablist;
    public static final int mobvista_wall_layout_handler_entry = LayoutIds.mobvista_wall_layout_handler_entry;
    public static final int mobvista_wall_loading = LayoutIds.mobvista_wall_loading;
    public static final int mobvista_wall_ratingbar_wall = LayoutIds.mobvista_wall_ratingbar_wall;
    public static final int mobvista_wall_retry = LayoutIds.mobvista_wall_retry;
    public static final int mobvista_wall_shuffle_fm_main = LayoutIds.mobvista_wall_shuffle_fm_main;
}
