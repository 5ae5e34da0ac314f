package com.dorsario.privacyace.widget.ads;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.activity.ThemeListActivity;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dice popup of the themes screen falls back to a native ad of its page when no wallpaper
 * cover can be had: with the Facebook app on the phone, the network's ad for "theme".
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

    @Test
    public void withoutACoverThePopupShowsTheNetworksAdForThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();

        list.findViewById(R.id.e).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();

        assertEquals("Sponsored: FB_PLACEMENT_ID_THEME", rollForText(popup, "Sponsored: "));
    }

    /** Draws the popup while time passes until a text starting with prefix shows; that text. */
    private static String rollForText(PopupWindow popup, String prefix) throws InterruptedException {
        View root = popup.getContentView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            root.draw(canvas);
            String text = findText(root, prefix);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static String findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = findText(((ViewGroup) view).getChildAt(i), prefix);
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
