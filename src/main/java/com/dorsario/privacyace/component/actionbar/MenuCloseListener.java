/*
 * Receives a menu close that ActionMenuPopup passes on with the same arguments.
 */
package com.dorsario.privacyace.component.actionbar;

public interface MenuCloseListener {
    public void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing);
}
