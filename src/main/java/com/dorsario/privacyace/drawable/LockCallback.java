/*
 * Receives notice when the lock animation finishes unlocking or locking.
 */
package com.dorsario.privacyace.drawable;

public interface LockCallback {
    public void onUnlocked();
    public void onLocked();
}
