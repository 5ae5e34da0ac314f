package com.dorsario.privacyace.widget;

/**
 * A LockPageListener that is also told when input is turned off for a lockout and back on.
 */
public interface LockCallback extends LockPageListener {
    void onInputDisabled();

    void onInputEnabled();
}
