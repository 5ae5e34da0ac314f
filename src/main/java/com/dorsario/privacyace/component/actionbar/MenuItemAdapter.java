/*
 * Maps a MenuBuilder's items to popup rows, re-reading the item list on every call so counts and
 * rows follow the menu's current state and the owner's collapsed flag.
 */
package com.dorsario.privacyace.component.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;

class MenuItemAdapter extends BaseAdapter {
    MenuBuilder menu;
    private long lastItemId = -1;

    final ActionMenuPopup owner;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MenuItemAdapter(ActionMenuPopup owner, MenuBuilder menu) {
        super();
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public int getCount() {
        // Chooses the same list as getItemAt, so count and positions always match for a given
        // collapsed setting.
        ArrayList<MenuItemImpl> items = owner.collapsed ? menu
                .getNonActionItems() : menu.getVisibleItems();
        return items.size();
    }

    public MenuItemImpl getItemAt(int position) {
        ArrayList<MenuItemImpl> items = owner.collapsed ? menu
                .getNonActionItems() : menu.getVisibleItems();
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated only when no recycled view is given; the owner's custom layout
        // takes priority over the default one.
        if (convertView == null) {
            if (owner.hasCustomLayout) {
                view = owner.inflater.inflate(owner.customLayoutRes, parent,
                        false);
            } else {
                view = owner.inflater.inflate(R.layout.bj,
                        parent, false);
            }
        } else {
            view = convertView;
        }

        ((MenuItemView) view).setItemData(getItemAt(position));
        return view;
    }

}
