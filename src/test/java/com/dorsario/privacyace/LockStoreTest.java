package com.dorsario.privacyace;

import android.app.Application;

import com.dorsario.privacyace.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The locked-app store, reached the way the screens reach it: AppServiceClient, whose binder comes
 * from AppListProvider.call("getapplist").
 */
@RunWith(RobolectricTestRunner.class)
public class LockStoreTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.installLauncherApp(app, "com.example.chat");
        // a new process: the singletons of an earlier test's application are gone
        TestHost.resetLockStore();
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
}
