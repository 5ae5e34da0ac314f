package com.dorsario.privacyace;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnDataScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the system's app info screen starts for "Manage space": the manifest's manageSpaceActivity. */
    private Intent manageSpaceIntent() throws Exception {
        String cls = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).manageSpaceActivityName;
        return new Intent().setComponent(new ComponentName(app.getPackageName(), cls));
    }

    @Test
    public void manageSpaceAsksForTheUnlockOfItself() throws Exception {
        AppPrefs.savePassword(app, AppPrefs.numberType, "1234");
        ManageSpaceActivity manage = Robolectric.buildActivity(ManageSpaceActivity.class, manageSpaceIntent()).setup().get();
        Intent lock = shadowOf(manage).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("LOCK_TYPE", -1));
        assertEquals(app.getPackageName() + "/" + ManageSpaceActivity.class.getName(), lock.getStringExtra("extra_pkg_name"));
    }

    @Test
    public void manageSpaceWithoutPasswordOpensSetup() throws Exception {
        ManageSpaceActivity manage = Robolectric.buildActivity(ManageSpaceActivity.class, manageSpaceIntent()).setup().get();
        Intent setup = shadowOf(manage).getNextStartedActivity();
        assertEquals(1, setup.getIntExtra("LOCK_TYPE", -1));
        assertTrue((setup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void waitingCountsDownTenSecondsAndIgnoresBack() throws Exception {
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class).setup().get();
        TextView text = (TextView) waiting.findViewById(R.id.fv);
        // the timer ticks on its own thread; each tick is handed to the main thread
        for (int t = 0; t < 60 && !"00: 7".contentEquals(text.getText()); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00: 7", text.getText().toString());
        assertTrue(waiting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(waiting.isFinishing());
        for (int t = 0; t < 150 && !waiting.isFinishing(); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00: 0", text.getText().toString());
        assertTrue(waiting.isFinishing());
    }
}
