/*
 * Read-only view of locker state, which LockerManager.getStatus returns from the receiver.
 */
package com.norbelor.locker;

public interface LockerStatus {
	public boolean isEnabledFor(int timeout);
	public boolean isActive();

	public boolean isUnlocked();
	
	public boolean isShowing();
}
