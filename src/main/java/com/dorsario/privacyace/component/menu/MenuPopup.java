/*
 * Menu popup that runs the base ActionMenuPopup close handling and then tells the owning
 * controller's MenuHost, through onMenuDismiss, that the menu was dismissed.
 */
package com.dorsario.privacyace.component.menu;

import android.content.Context;
import android.view.View;

import com.dorsario.privacyace.component.actionbar.ActionMenuPopup;
import com.dorsario.privacyace.component.actionbar.MenuBuilder;

class MenuPopup extends ActionMenuPopup {
    final MenuController outer;

    public MenuPopup(MenuController menuController, Context context,
            MenuBuilder menu, View anchorView, boolean overflowOnly) {
        super(context, menu, anchorView, overflowOnly);
        outer = menuController;
    }

    @Override
    public void onClose() {
        super.onClose();
        outer.menuHost.onMenuDismiss();
    }

}
