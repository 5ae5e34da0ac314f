/*
 * Describes one extra share-list action: its label, its icon and what execute() does.
 */
package com.dorsario.privacyace.util;

import android.graphics.drawable.Drawable;

public interface ActionSpec {
    CharSequence getLabel();

    Drawable getIcon();

    void execute();
}
