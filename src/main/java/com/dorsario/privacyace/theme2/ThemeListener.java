/*
 * Contract for registering observers and broadcasting a theme index to them.
 */
package com.dorsario.privacyace.theme2;

public interface ThemeListener {
    void addObserver(ThemeObserver observer);

    void removeObserver(ThemeObserver observer);

    void notifyTheme(int theme);
}
