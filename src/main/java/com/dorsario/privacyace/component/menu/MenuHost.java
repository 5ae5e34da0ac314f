package com.dorsario.privacyace.component.menu;

import com.dorsario.privacyace.component.actionbar.MenuBuilder;

/**
 * Interface for hosting a menu.
 */
public interface MenuHost {
    /**
     *
     * @return true if menu button should be shown; false otherwise.
     */
    public boolean shouldShowMenu();

    /**
     * To retrieve the menu to be shown when necessary.
     * @return menu to be shown.
     */
    public MenuBuilder getMenu();

    /**
     * Hands the menu that is about to be shown to the MenuHost.
     * @param menu menu to be shown
     */
    public void setMenu(MenuBuilder menu);

    /**
     * Called when menu is being clicked
     */
    public void onMenuClick();

    /**
     * Called when menu is dismissed
     */
    public void onMenuDismiss();
}
