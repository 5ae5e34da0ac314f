/*
 * Copies layout resource ids from AdLayoutIds so the UI classes in this package can inflate them.
 * The fields are static but not final, so each value is read when this class is initialized rather
 * than inlined at compile time.
 */
package com.dormetix.ad.customized.base;

import com.dormetix.ad.AdLayoutIds;

public final class LayoutIds {

    public static int mobvista_wall = AdLayoutIds.mobvista_wall;
    public static int mobvista_wall_loading = AdLayoutIds.mobvista_wall_loading;
    public static int mobvista_wall_retry = AdLayoutIds.mobvista_wall_retry;
    public static int mobvista_wall_click_loading = AdLayoutIds.mobvista_wall_click_loading;
    public static int mobvista_wall_ratingbar_wall = AdLayoutIds.mobvista_wall_ratingbar_wall;
    public static int mobvista_wall_layout_handler_entry = AdLayoutIds.mobvista_wall_layout_handler_entry;
    public static int mobvista_wall_fragment_tablist = AdLayoutIds.mobvista_wall_fragment_tablist;
    public static int mobvista_wall_shuffle_fm_main = AdLayoutIds.mobvista_wall_shuffle_fm_main;
    /**
     * Content layout of LockerWebviewActivity, returned from its getLayoutId.
     */
    public static int locker_webview_activity = AdLayoutIds.locker_webview_activity;
    /**
     * Inflated by BaseWebActivity.setupLoadingView, which casts the inflated root to
     * OnlineLoadingView.
     */
    public static int online_loading_view = AdLayoutIds.online_loading_view;
}
