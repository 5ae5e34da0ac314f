/*
 * Callbacks for page selection, fling release with offset and velocity, scroll offsets and state.
 */
package com.dorsario.privacyace.ui;

public interface SwipeListener {
    void onPageChanged(int selected);
    void onFlingReleased(int selected, int offset, int velocity);
    void onScrollChanged(int rtl, int offset);
    void onStateChanged(int state);
}
