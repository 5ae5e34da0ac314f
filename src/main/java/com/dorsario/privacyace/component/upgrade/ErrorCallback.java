/*
 * Receives an integer code when an upgrade step fails.
 */
package com.dorsario.privacyace.component.upgrade;

public interface ErrorCallback {
    void onError(int errorCode);
}
