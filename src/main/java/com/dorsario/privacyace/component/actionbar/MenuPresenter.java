/*
 * Callbacks a MenuBuilder sends to its presenters; ActionMenuPopup refreshes its list on data
 * changes and dismisses itself on close.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.Context;

public interface MenuPresenter {
    void onInitialize(Context context, MenuBuilder menu);

    void onMenuDataChanged(boolean cleared);

    boolean hasSubMenus();

    void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing);
}
