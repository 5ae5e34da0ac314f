/*
 * Shows the R.string.dr toast through ToastManager when handle receives id 1, ignores every other
 * id and always returns 0; the host's activity is cast to SecureActivity for the toast.
 */
package com.dorsario.privacyace.lock2;

import android.content.Context;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.util.ToastManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class ErrorToastHandler implements ActionHandler {
    Context context;

    final LoginPage host;

    public ErrorToastHandler(LoginPage host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public int handle(int id) {
        if (id == 1) {
            ToastManager.makeToast((SecureActivity) host.getActivity(), context.getString(R.string.dr), 1).show();
        }
        return 0;
    }
}
