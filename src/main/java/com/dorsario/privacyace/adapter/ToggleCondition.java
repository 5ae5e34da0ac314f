/*
 * A single-method check that ToggleAppListAdapter consults before a tap may toggle an app.
 */
package com.dorsario.privacyace.adapter;

/**
 * Toggle check
 *
 */
public interface ToggleCondition {
    boolean canToggle();
}
