/*
 * Pager adapter that builds one WallTabFragment for each WallTab of the owning WallFragment. Each
 * page gets the owner's shared reporters, ClickManager, placement, tab and tab count, plus a new
 * arguments bundle that copies only a few of the owner's arguments. Page count and titles come
 * straight from the owner's tab list.
 */
package com.mobvista.msdk.appwall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.mobvista.msdk.appwall.model.WallTab;

final class WallPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final WallFragment owner;

    public WallPagerAdapter(WallFragment wallFragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.owner = wallFragment;
    }

    @Override
    public final Fragment getItem(int position) {
        Log.e("", "new fragment" + position);
        WallTabFragment fragment = new WallTabFragment(owner.getActivity(), owner.clickReporter, owner.impressionReporter, owner.loadManager, owner.placementId, (WallTab) owner.tabs.get(position), owner.statsReporter, owner.tabCount);
        Bundle bundle = new Bundle();
        if (owner.getArguments().containsKey("wall_button_background_id")) {
            int btnbg = owner.getArguments().getInt("wall_button_background_id", 0);
            if (btnbg > 0) {
                bundle.putInt("wall_button_background_id", btnbg);
            }
        }
        if (owner.getArguments().containsKey("wall_load_id")) {
            int loadId = owner.getArguments().getInt("wall_load_id", 0);
            if (loadId > 0) {
                bundle.putInt("wall_load_id", loadId);
            }
        }
        if (owner.getArguments().containsKey("wall_facebook_placement_id")) {
            String s = owner.getArguments().getString("wall_facebook_placement_id");
            if (!TextUtils.isEmpty(s)) {
                bundle.putString("wall_facebook_placement_id", s);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getCount() {
        // Zero pages when the owner has no tab list, as on the browser path.
        return owner.tabs == null ? 0 : owner.tabs.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ((WallTab) owner.tabs.get(position)).getTitle();
    }
}
