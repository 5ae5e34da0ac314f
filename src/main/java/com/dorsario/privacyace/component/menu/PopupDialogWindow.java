/*
 * Dialog backing a PopupDialog: dismissing the dialog also calls dismiss on the owning
 * PopupDialog, after the Dialog itself is dismissed.
 */
package com.dorsario.privacyace.component.menu;

import android.app.Dialog;
import android.content.Context;

/**
 * Popup view implemented using dialog
 */
class PopupDialogWindow extends Dialog {
    final PopupDialog popupDialog;

    public PopupDialogWindow(PopupDialog popupDialog, Context context, int theme) {
        super(context, theme);
        this.popupDialog = popupDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        popupDialog.dismiss();
    }

}
