/*
 * If onMenuItemClick returns true, MenuItemImpl.invoke stops before its other fallbacks.
 */
package com.dorsario.privacyace.component.actionbar;

public interface OnMenuItemClickListener {

	boolean onMenuItemClick(MenuEntry item);
}
