/*
 * Immutable event carrying the theme index that observers receive.
 */
package com.dorsario.privacyace.theme2;

public class ThemeChangeEvent {
    public final int theme;

    public ThemeChangeEvent(int theme) {
        this.theme = theme;
    }
}
