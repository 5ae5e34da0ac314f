/*
 * Click handler for the wall's back control; it finishes the whole hosting activity rather than
 * removing only the fragment.
 */
package com.mobvista.msdk.appwall;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final WallFragment owner;

    BackClickListener(WallFragment wallFragment) {
        this.owner = wallFragment;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().finish();
    }
}
