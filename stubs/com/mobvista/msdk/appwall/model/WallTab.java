/* Stand-in for the Mobvista SDK WallTab: one tab of the app wall and how many offers it shows. */
package com.mobvista.msdk.appwall.model;

public class WallTab {
    private final String title;
    private final int adNum;

    public WallTab(String title, int adNum) {
        this.title = title;
        this.adNum = adNum;
    }

    public String getTitle() {
        return title;
    }

    public int getAdNum() {
        return adNum;
    }
}
