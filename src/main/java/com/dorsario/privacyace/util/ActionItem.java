/*
 * Share-list entry that runs an action when run() is called, instead of opening an activity.
 */
package com.dorsario.privacyace.util;

public abstract class ActionItem extends ShareItem {
    public abstract void run();
}
