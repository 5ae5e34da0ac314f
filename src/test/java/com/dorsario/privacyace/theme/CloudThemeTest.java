package com.dorsario.privacyace.theme;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.ui.MainRelativeLayout;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A lock-screen theme downloaded into the themes folder dresses the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudThemeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the theme manager lives once per process; a fresh process starts without it
        TestHost.clearStatic(ThemeManager.class, "instance");
    }

    @Test
    public void themeInTheThemesFolderDressesTheLockScreen() throws Exception {
        File dir = new File(ThemePaths.CURRENT_THEME_FILE, "spring");
        dir.mkdirs();
        picture(new File(dir, "bg.png"), 20, 30);
        picture(new File(dir, "fg.png"), 12, 8);
        try (FileWriter config = new FileWriter(new File(dir, "config.json"))) {
            config.write("{\"id\":\"spring\",\"name\":\"spring\",\"localCache\":{\"lockBackground\":\"bg.png\","
                    + "\"lockForeground\":\"fg.png\"},\"textMap\":{\"adDetailUrl\":\"http://promo.example/spring\"}}");
        }

        LockActivity lock = ownLockScreen();

        Bitmap background = ((BitmapDrawable) TestHost.find(lock.getWindow().getDecorView(), MainRelativeLayout.class).getBackground()).getBitmap();
        assertEquals(20, background.getWidth());
        assertEquals(30, background.getHeight());
        ImageView foreground = (ImageView) lock.findViewById(R.id.jg);
        assertEquals(12, ((BitmapDrawable) foreground.getDrawable()).getBitmap().getWidth());
        foreground.performClick();
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("http://promo.example/spring", promo.getDataString());
    }

    @Test
    public void withoutAThemeTheBuiltInLookIsUsed() throws Exception {
        LockActivity lock = ownLockScreen();
        assertNotNull(TestHost.find(lock.getWindow().getDecorView(), MainRelativeLayout.class).getBackground());
        assertNull(lock.findViewById(R.id.jg));
        assertTrue(ThemeManager.getInstance(app).findTheme() instanceof LockScreenTheme);
    }

    /** The lock screen the app puts in front of itself when it is opened, as SplashActivity starts it. */
    private LockActivity ownLockScreen() throws Exception {
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        Intent intent = new Intent(app, LockActivity.class);
        intent.putExtra("extra_src", "extra_src_splash");
        intent.putExtra("extra_pkg_name", app.getPackageName() + "/" + SplashActivity.class.getName());
        intent.putExtra("LOCK_TYPE", 0);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        TestHost.idleAndWait(10);
        return lock;
    }

    private static void picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
