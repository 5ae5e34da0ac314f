package com.dorsario.privacyace.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.DefaultLockHandler;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.component.wallpaper.model.DownloadedWallpaper;
import com.dorsario.privacyace.component.wallpaper.ui.WallpaperLocalOverviewItem;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.theme.ThemeManager;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper list of the themes screen, the details screen's "Set" and "Vote", and the lock screen
 * showing the wallpaper that was set.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPickTest {
    private static final String SEA = "downloaded-Sea+View-17";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the theme manager lives once per process; a fresh process starts without it
        TestHost.clearStatic(ThemeManager.class, "instance");
        // a wallpaper downloaded earlier: plain green, 30 x 40
        File dir = new File(DownloadedWallpaper.WALLPAPER_DIR);
        dir.mkdirs();
        Bitmap green = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00AA00);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Sea+View-17.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedWallpaperIsMarkedAndShownOnTheLockScreen() throws Exception {
        List<WallpaperLocalOverviewItem> items = openList();
        assertEquals("default-lockview_bg", tag(items.get(0)));
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.lp).getVisibility());
        assertEquals(SEA, tag(items.get(1)));
        assertEquals(View.GONE, items.get(1).findViewById(R.id.lp).getVisibility());

        items.get(1).performClick();
        WallPaperDetailsActivity details = openDetails();
        assertEquals("Sea View", ((TextView) details.findViewById(R.id.ce)).getText().toString());
        details.findViewById(R.id.fz).performClick();
        assertEquals(SEA, PrefsHelper.getString(app, "pref_current_wallpaper", ""));

        items = openList();
        assertEquals(SEA, tag(items.get(0)));
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.lp).getVisibility());

        Drawable background = lockScreenBackground();
        assertTrue(background instanceof BitmapDrawable);
        assertEquals(0xFF00AA00, ((BitmapDrawable) background).getBitmap().getPixel(5, 5));
    }

    @Test
    public void voteIsPostedOncePerWallpaper() throws Exception {
        openList().get(1).performClick();
        WallPaperDetailsActivity details = openDetails();
        details.findViewById(R.id.fx).performClick();
        assertTrue(PrefsHelper.getBoolean(app, "vote_wallpaper_" + SEA, false));
        PopupWindow thanks = shadowOf(app).getLatestPopupWindow();
        assertTrue(thanks.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(thanks.isShowing());

        details.findViewById(R.id.fx).performClick();
        assertSame(thanks, shadowOf(app).getLatestPopupWindow());
        assertFalse(thanks.isShowing());
    }

    private List<WallpaperLocalOverviewItem> openList() throws Exception {
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        TestHost.idleAndWait(10);
        List<WallpaperLocalOverviewItem> items = new ArrayList<>();
        collect(list.getWindow().getDecorView(), items);
        return items;
    }

    private WallPaperDetailsActivity openDetails() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        WallPaperDetailsActivity details = Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get();
        TestHost.idleAndWait(10);
        return details;
    }

    /** The lock screen as a locked app opens it; returns the background of its page. */
    private Drawable lockScreenBackground() throws Exception {
        String target = "com.example.chat";
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        TestHost.installTargetApp(app, target, null);
        new DefaultLockHandler(app).launchLock(target, target + ".Main");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestHost.idleAndWait(10);
        List<MainRelativeLayout> pages = new ArrayList<>();
        collect(lock.getWindow().getDecorView(), pages, MainRelativeLayout.class);
        return pages.get(0).getBackground();
    }

    private static String tag(View item) {
        return ((com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel) item.getTag()).getTitle();
    }

    private static void collect(View v, List<WallpaperLocalOverviewItem> out) {
        collect(v, out, WallpaperLocalOverviewItem.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View v, List<T> out, Class<T> cls) {
        if (cls.isInstance(v)) {
            out.add((T) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, cls);
            }
        }
    }
}
