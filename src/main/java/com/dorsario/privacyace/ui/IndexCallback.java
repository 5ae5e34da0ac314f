/*
 * Callback receiving a new integer index whenever the caller reports a change.
 */
package com.dorsario.privacyace.ui;

public interface IndexCallback {
    void onIndexChanged(int index);
}
