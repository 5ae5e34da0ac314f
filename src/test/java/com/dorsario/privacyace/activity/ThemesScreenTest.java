package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.component.wallpaper.list.WallpaperListFragment;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The themes screen: SingleFragmentActivity inflates its layout by number (setContentView(2130903202)),
 * ThemeListActivity shows the header with its back label in it and the wallpaper list below.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesScreenTest {

    @Test
    public void theThemesScreenShowsItsHeaderAndListAndItsLabelGoesBack() {
        Context app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openThemeList(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ThemeListActivity themes = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, themes.findViewById(R.id.et).getVisibility());
        TextView back = (TextView) themes.findViewById(R.id.ce);
        assertEquals(app.getString(R.string.cq), back.getText().toString());
        ViewGroup container = (ViewGroup) themes.findViewById(R.id.e4);
        assertTrue(themes.getSupportFragmentManager().findFragmentById(R.id.e4) instanceof WallpaperListFragment);
        assertTrue(container.getChildCount() > 0);

        back.performClick();
        assertTrue(themes.isFinishing());
    }
}
