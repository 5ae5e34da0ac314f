/*
 * Common data for a share-list entry; lower order values sort earlier.
 */
package com.dorsario.privacyace.util;

import android.graphics.drawable.Drawable;

public abstract class ShareItem {
    public Drawable icon;
    public CharSequence label;
    public int order;
}
