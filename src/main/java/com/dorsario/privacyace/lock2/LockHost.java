/*
 * Members a lock host exposes: label, lock state, string validation, refresh and Context.
 */
package com.dorsario.privacyace.lock2;

import android.content.Context;

public interface LockHost {

    String getLabel();
    boolean isLocked();
    boolean isValid(String str);
    void refresh();
    Context getContext();
}
