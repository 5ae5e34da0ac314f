/*
 * Share-list entry that points at one activity, identified by its component name.
 */
package com.dorsario.privacyace.util;

import android.content.ComponentName;

public class ActivityItem extends ShareItem {
    public ComponentName component;
}
