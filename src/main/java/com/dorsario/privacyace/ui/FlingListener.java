/*
 * Receives a finished gesture's direction codes and its per-second X and Y velocities.
 */
package com.dorsario.privacyace.ui;

public interface FlingListener {
    void onFling(int horizontalDirection, int verticalDirection, int touchXVelocity, int touchYVelocity);
}
