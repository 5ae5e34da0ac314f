/*
 * Row contract: the adapter pushes each MenuItemImpl into its row view through setItemData.
 */
package com.dorsario.privacyace.component.actionbar;

public interface MenuItemView {
    void setItemData(MenuItemImpl item);
    boolean isItemVisible();
}
