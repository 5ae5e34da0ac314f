package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.widget.RiskItemViewCommon;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The security check screen: one row per risk (usage access, accessibility, device admin, new
 * apps), each with a button to the place that fixes it while the risk is there.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskCheckTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
    }

    private static List<RiskItemViewCommon> rows(Activity risk) {
        ViewGroup container = (ViewGroup) risk.findViewById(R.id.fk);
        List<RiskItemViewCommon> rows = new ArrayList<RiskItemViewCommon>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add((RiskItemViewCommon) container.getChildAt(i));
        }
        return rows;
    }

    /** Every text of the row but its button's, in order. */
    private static String texts(View view) {
        if (view instanceof TextView && !(view instanceof Button)) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static Button fix(View view) {
        return TestHost.find(view, Button.class);
    }

    @Test
    public void eachRiskRowOpensThePlaceThatFixesItAndAnOkResultMarksTheCheckDone() {
        Activity risk = Robolectric.buildActivity(RiskActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(risk);
        List<RiskItemViewCommon> rows = rows(risk);
        assertEquals(4, rows.size());
        List<String> titles = new ArrayList<String>();
        for (RiskItemViewCommon row : rows) {
            titles.add(texts(row).split("\\|")[0]);
            assertEquals(View.VISIBLE, fix(row).getVisibility());
        }
        assertEquals(Arrays.asList("Usage access needed", "Accessibility service", "Device administrator", "New apps"), titles);

        fix(rows.get(0)).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadow.getNextStartedActivity().getAction());
        fix(rows.get(1)).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadow.getNextStartedActivity().getAction());
        fix(rows.get(2)).performClick();
        ShadowActivity.IntentForResult admin = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.intent.getAction());
        assertFalse(AppPrefs.isVersion121Set(app));
        shadow.receiveResult(admin.intent, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.isVersion121Set(app));
        // the new-app row is fixed by its own tap
        fix(rows.get(3)).performClick();
        assertEquals(View.GONE, fix(rows.get(3)).getVisibility());

        risk.findViewById(R.id.fh).performClick();
        assertTrue(risk.isFinishing());
    }

    @Test
    public void backOnTheScreenTheRowsAreRefreshedNotAddedAgainAndACancelChangesNothing() {
        ActivityController<RiskActivity> controller = Robolectric.buildActivity(RiskActivity.class).setup();
        Activity risk = controller.get();
        fix(rows(risk).get(2)).performClick();
        ShadowActivity.IntentForResult admin = shadowOf(risk).getNextStartedActivityForResult();
        shadowOf(risk).receiveResult(admin.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AppPrefs.isVersion121Set(app));

        // usage access was granted meanwhile in the settings screen
        TestHost.setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        List<RiskItemViewCommon> rows = rows(risk);
        assertEquals(4, rows.size());
        assertEquals(View.GONE, fix(rows.get(0)).getVisibility());
        assertEquals(View.VISIBLE, fix(rows.get(2)).getVisibility());
    }
}
