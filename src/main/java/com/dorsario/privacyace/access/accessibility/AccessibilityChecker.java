/*
 * Reports whether the accessibility service named by ProtectService.SELF_COMPONENT is among the
 * services the system currently lists as enabled.
 */
package com.dorsario.privacyace.access.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.dorsario.privacyace.service.ProtectService;

import java.util.List;

public class AccessibilityChecker {

    /**
     * Returns true at the first enabled service whose id parses to the same ComponentName as the
     * target. On API levels below 14, or when nothing matches, it returns false.
     */
    public static boolean isServiceEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            // Both sides are parsed with unflattenFromString rather than compared as raw strings,
            // so a short ".Svc" class form and the full "pkg.Svc" form of the same component still
            // match.
            ComponentName targetName = ComponentName.unflattenFromString(ProtectService.SELF_COMPONENT);
            for (AccessibilityServiceInfo enabledService : enabledServices) {
                ComponentName enabledName = ComponentName.unflattenFromString(enabledService.getId());
                if (targetName.equals(enabledName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
