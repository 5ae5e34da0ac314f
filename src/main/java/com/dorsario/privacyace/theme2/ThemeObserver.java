/*
 * Callback that receives a ThemeChangeEvent when a theme is broadcast.
 */
package com.dorsario.privacyace.theme2;

public interface ThemeObserver {
    void onThemeChanged(ThemeChangeEvent event);
}
