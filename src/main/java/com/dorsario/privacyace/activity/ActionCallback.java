/*
 * Callback interface with one no-argument method, onAction, for implementers.
 */
package com.dorsario.privacyace.activity;

public interface ActionCallback {
    public void onAction();
}
