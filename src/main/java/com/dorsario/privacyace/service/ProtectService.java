/*
 * Watches accessibility events and, on clicks inside the Settings app, launches this app's lock
 * screen through a LockHandler when the click reaches this app's entry, the accessibility or
 * security pages, or an uninstall or force-stop control for this app. It keeps the last meaningful
 * clicked label in lastLabel, so an uninstall or force-stop click can be tied to the app's own
 * entry opened just before. Labels are compared with the event's first text, trimmed and
 * lower-cased, and matchesControl then confirms against Settings' own resources and views.
 */
package com.dorsario.privacyace.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorsario.privacyace.DefaultLockHandler;
import com.dorsario.privacyace.LockHandler;

import java.util.ArrayList;
import java.util.List;

public class ProtectService extends AccessibilityService {
    public static final String SELF_COMPONENT = "com.justlock.applock.security.privacy.fingerprint.free/" + ProtectService.class.getName();
    /**
     * Compared with equalsIgnoreCase, so mixed-case entries still match the lower-cased text.
     */
    static List<String> allowedLabels = new ArrayList<String>();
    static List<String> uninstallLabels = new ArrayList<String>();
    /**
     * Checked with contains against already lower-cased text, so only lower-case entries can
     * match.
     */
    static List<String> blockedLabels = new ArrayList<String>();
    private LockHandler lockHandler;
    /**
     * Last clicked label, trimmed and lower-cased, that is not blocked; null until the first such
     * click.
     */
    private String lastLabel;
    private String appLabel;


    public void onCreate() {
        super.onCreate();
        // Created here; isSettingsTarget returns false while it is still null.
        lockHandler = new DefaultLockHandler(this);
        appLabel = getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events without a source node are skipped entirely and do not update lastLabel.
        if (event.getSource() == null) {
            return;
        }
        for (int i = 0; i < event.getText().size(); i++) {

        }
        // The check runs before lastLabel is updated, so it sees the previous click. For example,
        // tapping the app's own entry and then "Force stop" matches.
        if (isSettingsTarget(event)) {
            launchLockFor(event);
        }
        lastLabel = updateLastLabel(event);
    }

    protected void launchLockFor(AccessibilityEvent event) {
        // Passes the event's package and class, here the Settings package and the clicked view's
        // class.
        lockHandler.launchLock(event.getPackageName().toString(), event.getClassName().toString());
    }

    /**
     * Example: a click whose text is "security" matches "Security" and locks at once; a click on
     * the app's own label also matches, tested inside the allowedLabels loop.
     */
    protected boolean isSettingsTarget(AccessibilityEvent event) {
        if (lockHandler == null) {
            return false;
        }
        if (!"com.android.settings".equals(event.getPackageName())) {
            return false;
        }
        if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED)) {
            String firstText = firstText(event);
            for (String allowedLabel : allowedLabels) {
                if (allowedLabel.equalsIgnoreCase(firstText) || appLabel.equalsIgnoreCase(firstText)) {
                    return true;
                }
            }
            // Reached only when the clicked text is an uninstall label and the previous kept label is
            // the app's own label. The result then rests on matchesControl.
            for (String uninstallLabel : uninstallLabels) {
                if (uninstallLabel.equalsIgnoreCase(firstText) && !TextUtils.isEmpty(lastLabel) && lastLabel.equalsIgnoreCase(appLabel)) {
                    return matchesControl(event, 1);
                }
            }
        }
        return false;
    }

    /**
     * Returns "" when there is no text; "  Force Stop " becomes "force stop".
     */
    protected String firstText(AccessibilityEvent event) {
        List<CharSequence> texts = event.getText();
        if (texts == null || texts.isEmpty()) {
            return "";
        } else {
            return texts.get(0).toString().trim().toLowerCase();
        }
    }

    /**
     * Non-click events, empty text and blocked labels keep the previous value. Tapping this app's
     * entry sets its label; a following "Force stop" tap is blocked, so lastLabel still holds the
     * app label when isSettingsTarget checks it.
     */
    protected String updateLastLabel(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_CLICKED) return lastLabel;
        List<CharSequence> texts = event.getText();
        if (texts == null || texts.isEmpty()) return lastLabel;
        String label = texts.get(0).toString().trim().toLowerCase();
        if (TextUtils.isEmpty(label) || blockedLabels.contains(label)) return lastLabel;
        return label;
    }

    public void onInterrupt() {
    }

    /**
     * For identifier 1 it returns true as soon as Settings defines any listed string resource;
     * only if none exist does it search the clicked node's subtree for the first listed view id,
     * by reflection. A missing package or any reflection failure gives false.
     */
    private boolean matchesControl(AccessibilityEvent event, int stringIdentifier) {
        try {
            String[] ids;
            if (stringIdentifier == 1) {
                ids = new String[]{"accessibility_settings", "force_stop", "common_force_stop", "finish_application", "uninstall_text", "security_settings_title", "remove_and_uninstall_device_admin"};
            } else {
                ids = new String[]{"ok", "dlg_ok"};
            }
            Log.d("ProtectService","packagename==="+event.getPackageName().toString());
            // CONTEXT_IGNORE_SECURITY lets this service load the Settings package's resources to
            // look up identifiers.
            Context settingsContext = createPackageContext(event.getPackageName().toString(), Context.CONTEXT_IGNORE_SECURITY);
            for (String id : ids) {
                // getIdentifier returns 0 for a name the package does not define.
                if (settingsContext.getResources().getIdentifier(id, "string", event.getPackageName().toString()) > 0) {
                    return true;
                }
            }
            if (stringIdentifier == 1) {
                ids = new String[]{"com.android.settings:id/left_button", "com.android.settings:id/force_stop_button", "miui:id/v5_icon_menu_bar_primary_item"};
            } else {
                ids = new String[]{"android:id/button1"};
            }
            // 只查找第一个视图 id
            if (0 < ids.length) {
                String id = ids[0];
                try {
                    List tmp = (List) com.norbelor.launcher.support.v4.util.ReflectUtils.invokeMethod(AccessibilityNodeInfo.class, event.getSource(), "findAccessibilityNodeInfosByViewId", new Class[]{String.class}, id);
                    return !(tmp == null || tmp.size() == 0);
                } catch (Exception exc) {
                    return false;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    static {
        uninstallLabels.add("卸载");
        uninstallLabels.add("Uninstall");
        uninstallLabels.add("强制停止");
        uninstallLabels.add("Force stop");
        allowedLabels.add("Just Lock");
        allowedLabels.add("辅助功能");
        allowedLabels.add("安全");
        allowedLabels.add("Accessibility");
        allowedLabels.add("Security");
        blockedLabels.add("卸载");
        blockedLabels.add("uninstall");
        blockedLabels.add("强制停止");
        blockedLabels.add("force stop");
        blockedLabels.add("cancel");
        blockedLabels.add("取消");
        blockedLabels.add("ok");
        blockedLabels.add("确定");
        blockedLabels.add("show notifications");
        blockedLabels.add("显示通知");
        blockedLabels.add("manage space");
        blockedLabels.add("管理空间");
        blockedLabels.add("move to sd card");
        blockedLabels.add("移动到SD卡");
        blockedLabels.add("clear cache");
        blockedLabels.add("清除缓存");
        blockedLabels.add("clear defaults");
        blockedLabels.add("清除默认值");
        blockedLabels.add("管理存储器");
        blockedLabels.add("manage storage");
    }
}
