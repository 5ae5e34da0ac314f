/*
 * Binds or clears one column of a grid row view, with its bitmap.
 */
package com.dorsario.privacyace.base.adapter;

import android.graphics.Bitmap;

public interface ViewHolder<T> {
    void unbind(int position, int column);

    void bind(int position, int column, Bitmap bm, T item);

}
