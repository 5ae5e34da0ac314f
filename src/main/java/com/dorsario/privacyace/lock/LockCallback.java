/*
 * Lets a lock page hand a ready TimeLockFragment to its host.
 */
package com.dorsario.privacyace.lock;

public interface LockCallback {
	public void onLockPageReady(TimeLockFragment fragment);
}
