package com.dorsario.privacyace.widget;

/**
 * What a LockLayout reports to the page that shows it.
 */
public interface LockPageListener {
    /** The switch button was clicked. */
    void onSwitchClick();

    /** A new password was entered twice alike and is being saved. */
    void onReset();

    /** The right password was entered. */
    void onUnlockSuccess();

    /** While setting a password: the number of entries made so far. */
    void onAttemptReported(int count);

    /** A wrong password was entered: the number of wrong entries in a row. */
    void onPasswordFailed(int count);
}
