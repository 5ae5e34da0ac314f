package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.support.v4.webview.SettingsWebviewActivity;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the row of the preference with this key (categories included, as the list shows them). */
    private static void click(PreferenceActivity screen, String key) {
        PreferenceScreen root = screen.getPreferenceScreen();
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            Object item = root.getRootAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                root.onItemClick(null, null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static AboutActivity openAbout() {
        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAbout(menuHost);
        return start(AboutActivity.class, shadowOf(menuHost).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionChecksUpdateAndOpensPrivacyPolicy() {
        AboutActivity about = openAbout();
        assertEquals(about.getString(R.string.gr) + "1.0", about.findPreference("pref_key_about_logo").getTitle().toString());

        click(about, "pref_key_about_update");
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(about.getPackageName(), store.getData().getQueryParameter("id"));

        click(about, "pref_key_privacy");
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(SettingsWebviewActivity.class.getName(), privacy.getComponent().getClassName());
        SettingsWebviewActivity page = start(SettingsWebviewActivity.class, privacy);
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("http://www.policy-host.example/privacy/policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void termsScreenOpensTermsPageInWebView() {
        TermsPreference terms = start(TermsPreference.class, new Intent());
        click(terms, "pref_key_terms_of_service");
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), next.getComponent().getClassName());
        TermsOfServiceActivity page = start(TermsOfServiceActivity.class, next);
        WebView web = (WebView) page.findViewById(R.id.fu);
        assertEquals("http://www.policy-host.example/terms/terms.html", shadowOf(web).getLastLoadedUrl());

        click(terms, "pref_key_privacy_policy");
        SettingsWebviewActivity policy = start(SettingsWebviewActivity.class, shadowOf(terms).getNextStartedActivity());
        assertEquals("http://www.policy-host.example/privacy/policy.html",
                shadowOf(findWebView(policy.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
