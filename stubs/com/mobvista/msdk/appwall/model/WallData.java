/* Stand-in for the Mobvista SDK WallData: an app wall setting, either tabs of offers (type "0") or a URL (type "1"). */
package com.mobvista.msdk.appwall.model;

import java.util.List;

public class WallData {
    private final String type;
    private final String url;
    private final String title;
    private final List<WallTab> tabs;
    private final int tabCount;

    public WallData(String type, String url, String title, List<WallTab> tabs, int tabCount) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.tabs = tabs;
        this.tabCount = tabCount;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public List<WallTab> getTabs() {
        return tabs;
    }

    public int getTabCount() {
        return tabCount;
    }
}
