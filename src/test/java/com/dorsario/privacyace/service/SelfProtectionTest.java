package com.dorsario.privacyace.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.access.accessibility.AccessibilityChecker;
import com.dorsario.privacyace.receiver.AdminReceiver;
import com.dorsario.privacyace.util.AdminUtils;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfProtectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AccessibilityEvent click(String pkg, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName(pkg);
        event.setClassName("android.widget.TextView");
        event.getText().add(text);
        shadowOf(event).setSourceNode(AccessibilityNodeInfo.obtain());
        return event;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOnAccessibilityOrSecurityInSettingsLocksTheSettings() {
        ProtectService service = Robolectric.buildService(ProtectService.class).create().get();
        service.onAccessibilityEvent(click("com.android.settings", "Accessibility"));
        Intent lock = nextStarted();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("LOCK_TYPE", -1));
        assertEquals("com.android.settings/android.widget.TextView", lock.getStringExtra("extra_pkg_name"));
        assertEquals(1, AppPrefs.getLockedAppTimes(app));

        service.onAccessibilityEvent(click("com.android.settings", "security "));
        assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The host's node lookup: finds the children of a node by view id, as the screen on a phone has them. */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowNodeById extends ShadowAccessibilityNodeInfo {
        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (viewId.equals(getChild(i).getViewIdResourceName())) {
                    found.add(getChild(i));
                }
            }
            return found;
        }
    }

    /** A click in the Settings app-info screen, whose button bar has the left (uninstall) button. */
    private static AccessibilityEvent appInfoClick(String text) {
        AccessibilityEvent event = click("com.android.settings", text);
        AccessibilityNodeInfo source = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setViewIdResourceName("com.android.settings:id/left_button");
        shadowOf(source).addChild(button);
        shadowOf(event).setSourceNode(source);
        return event;
    }

    @Test
    @Config(shadows = ShadowNodeById.class)
    public void forceStopOrUninstallAfterTappingTheAppsOwnEntryLocks() {
        TestHost.installTargetApp(app, "com.android.settings", "Settings");
        ProtectService service = Robolectric.buildService(ProtectService.class).create().get();
        // another app's entry, then its force stop: no lock
        service.onAccessibilityEvent(click("com.android.settings", "Notes"));
        service.onAccessibilityEvent(appInfoClick("Force stop"));
        assertNull(nextStarted());

        String label = app.getString(R.string.app_name);
        service.onAccessibilityEvent(click("com.android.settings", label));
        assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
        service.onAccessibilityEvent(appInfoClick("Force stop"));
        assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
        service.onAccessibilityEvent(appInfoClick("Uninstall"));
        assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherClicksDoNotLock() {
        ProtectService service = Robolectric.buildService(ProtectService.class).create().get();
        service.onAccessibilityEvent(click("com.android.settings", "Wi-Fi"));
        service.onAccessibilityEvent(click("com.example.notes", "Accessibility"));
        AccessibilityEvent noSource = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        noSource.setPackageName("com.android.settings");
        noSource.getText().add("Accessibility");
        service.onAccessibilityEvent(noSource);
        AccessibilityEvent focus = click("com.android.settings", "Accessibility");
        focus.setEventType(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        service.onAccessibilityEvent(focus);
        assertNull(nextStarted());
    }

    @Test
    public void checkerSeesProtectServiceDeclaredWithItsXml() throws Exception {
        assertFalse(AccessibilityChecker.isServiceEnabled(app));

        Intent bind = new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        AccessibilityServiceInfo info = new AccessibilityServiceInfo(found.get(0), app);
        assertTrue((info.eventTypes & AccessibilityEvent.TYPE_VIEW_CLICKED) != 0);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        assertTrue(AccessibilityChecker.isServiceEnabled(app));
    }

    @Test
    public void deviceAdminIsRequestedForAdminReceiverAndRemoved() throws Exception {
        Activity risk = Robolectric.buildActivity(Activity.class).setup().get();
        AdminUtils.requestAdmin(risk);
        Intent request = shadowOf(risk).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(new ComponentName(app, AdminReceiver.class), admin);

        // the receiver is declared with its policy xml
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().queryBroadcastReceivers(enabled, PackageManager.GET_META_DATA).get(0);
        assertTrue(new DeviceAdminInfo(app, ri).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));

        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        assertTrue(AdminUtils.isAdminActive2(app));
        AdminUtils.requestAdmin(risk);
        assertNull(shadowOf(risk).getNextStartedActivity());

        AdminUtils.removeAdmin(app);
        assertFalse(AdminUtils.isAdminActive2(app));
    }
}
