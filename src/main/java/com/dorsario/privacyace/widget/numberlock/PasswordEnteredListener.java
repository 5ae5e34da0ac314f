/*
 * Callback that PasswordTextView fires each time it receives non-empty text.
 */
package com.dorsario.privacyace.widget.numberlock;

public interface PasswordEnteredListener {

    public void onPasswordEntered(String str);
}
