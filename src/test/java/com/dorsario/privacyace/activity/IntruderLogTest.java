package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.base.util.CameraCapture;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntruderLogTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void photoScreenShowsAnEntryAndDeletesIt() throws Exception {
        long time = System.currentTimeMillis();
        File photo = new File(CameraCapture.getPhotoPath(String.valueOf(time)));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProtectLogDao dao = ProtectLogDao.getInstance(app);
        dao.insertLog("com.example.chat", "Intruder photo taken on Chat", time);
        ProtectedLogItemInfo entry = dao.queryLogs().get(0);

        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openProtectLogPhoto(menu, entry);
        ProtectLogPhotoShow show = Robolectric.buildActivity(ProtectLogPhotoShow.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 40 && show.findViewById(R.id.ll).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(((ImageView) show.findViewById(R.id.fb)).getDrawable());
        assertEquals("Intruder photo taken on Chat", ((TextView) show.findViewById(R.id.f_)).getText().toString());
        assertFalse(((TextView) show.findViewById(R.id.fa)).getText().toString().isEmpty());

        show.findViewById(R.id.jq).performClick();
        TestHost.clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ez));

        assertTrue(show.isFinishing());
        for (ProtectedLogItemInfo left : dao.queryLogs()) {
            assertTrue(left.logId != entry.logId);
        }
        assertFalse(photo.exists());
    }

    @Test
    public void settingsTurnThePhotoOnAndChooseTheTries() {
        ProtectLogSettings settings = Robolectric.buildActivity(ProtectLogSettings.class).setup().get();
        ListPreference tries = (ListPreference) settings.findPreference("pref_take_photo_wrong_password_times");
        assertFalse(tries.isEnabled());

        clickPreference(settings, "pref_key_protect_take_photo_enable");
        assertTrue(AppPrefs.isTakePhotoProtectEnabled(app));
        assertTrue(tries.isEnabled());

        clickPreference(settings, "pref_take_photo_wrong_password_times");
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView list = TestHost.findList(choices.getWindow().getDecorView());
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, AppPrefs.getWrongPasswordTimes(app));
        assertEquals("After 3 wrong attempts", tries.getSummary().toString());
    }

    private static void clickPreference(ProtectLogSettings settings, String key) {
        Preference preference = settings.findPreference(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
