/*
 * Contract for starting the lock screen and recognising this app's own package.
 */
package com.dorsario.privacyace;

public interface LockHandler {
    void launchLock(String packageName, String activityName);

    boolean isOwnPackage(String packageName);
}
