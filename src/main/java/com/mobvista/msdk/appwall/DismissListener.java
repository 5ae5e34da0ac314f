/*
 * Attached to the fragment's loading dialog: whenever that dialog is dismissed, it cancels the
 * fragment's ClickManager.
 */
package com.mobvista.msdk.appwall;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final WallFragment owner;

    DismissListener(WallFragment wallFragment) {
        this.owner = wallFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.loadManager.cancel();
    }
}
