/*
 * Holds observers through weak references, so being registered does not keep an observer alive.
 * Each add, remove and notify pass drops references that have been cleared. notifyTheme builds one
 * event and hands it to each observer that is still reachable.
 */
package com.dorsario.privacyace.theme2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakThemeDispatcher implements ThemeListener {
    ArrayList<WeakReference<ThemeObserver>> observers = new ArrayList<>();

    @Override
    public void addObserver(ThemeObserver themeObserver) {
        boolean contained = false;
        // Loops run backward so remove(i) never shifts entries not yet visited; an observer
        // already present is not added twice.
        for (int i = observers.size() - 1; i >= 0; --i) {
            WeakReference<ThemeObserver> ref = observers.get(i);
            if (ref.get() == null) {
                observers.remove(i);
            } else if (ref.get() == themeObserver) {
                contained = true;
            }
        }
        if (!contained) observers.add(new WeakReference<ThemeObserver>(themeObserver));
    }

    @Override
    public void removeObserver(ThemeObserver themeObserver) {
        for (int i = observers.size() - 1; i >= 0; --i) {
            WeakReference<ThemeObserver> ref = observers.get(i);
            // Matches by identity, removing every such entry.
            if (ref.get() == null || ref.get() == themeObserver) {
                observers.remove(i);
            }
        }
    }

    @Override
    public void notifyTheme(int theme) {
        ThemeChangeEvent event = new ThemeChangeEvent(theme);
        // Delivery goes newest-registered first.
        for (int i = observers.size() - 1; i >= 0; --i) {
            WeakReference<ThemeObserver> ref = observers.get(i);
            if (ref.get() == null) {
                observers.remove(i);
            } else {
                ref.get().onThemeChanged(event);
            }
        }
    }
}
