/*
 * Single-method callback whose onClose receives notice that a menu closed.
 */
package com.dorsario.privacyace.component.menu;

public interface MenuCloseCallback {
    void onClose();
}
