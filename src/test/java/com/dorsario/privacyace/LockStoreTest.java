package com.dorsario.privacyace;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorsario.privacyace.applocklog.LogDbHelper;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.service.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: the locked-app store, reached the way the screens reach it: AppServiceClient, whose binder comes
 * from AppListProvider.call("getapplist").
 */
@RunWith(RobolectricTestRunner.class)
public class LockStoreTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        // a new process: the singletons of an earlier test's application are gone
        reset(PrivacyManager.class, "instance");
        reset(AppServiceClient.class, "instance");
        reset(LogDbHelper.class, "instance");
    }

    @Test
    public void lockThroughClientStoresIt() {
        AppServiceClient client = AppServiceClient.getInstance(app);
        AppInfo chat = null;
        for (AppInfo info : client.getAppList()) {
            if (info.getPackageName().equals("com.example.chat")) {
                chat = info;
            }
        }
        assertNotNull(chat);
        assertFalse(client.isAppLocked(chat));

        client.addLockedApp(chat);
        assertTrue(client.isAppLocked(chat));
        assertEquals(1, client.getLockedCount());
        List<AppInfo> rows = AppInfo.listAll(AppInfo.class);
        assertEquals(1, rows.size());
        assertEquals("com.example.chat/com.example.chat.Main", rows.get(0).getComponentName());

        client.removeLockedApp(chat);
        assertFalse(client.isAppLocked(chat));
        assertEquals(0, client.getLockedCount());
        assertEquals(0, AppInfo.listAll(AppInfo.class).size());
    }

    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
