package com.dorsario.privacyace.widget;

/**
 * Where a password setup stands: nothing entered, entered once, or entered and confirmed.
 */
public enum PasswordState {
    UNSET,
    FIRST_SET,
    CONFIRM_SET
}
