package com.mobvista.msdk.appwall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.justlock.applock.security.privacy.fingerprint.free.R;
import com.mobvista.msdk.appwall.viewpager.indicater.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host app's way in: a support activity with the wall added, arguments set. */
    private static FragmentActivity host(WallFragment wall) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        wall.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        idle();
        return activity;
    }

    @Test
    public void wallShowsTabsAndFirstTabOffersAndTapOpensOffer() {
        WallFragment wall = new WallFragment("placement1");
        FragmentActivity activity = host(wall);

        ViewGroup tabs = (ViewGroup) ((TabPageIndicator) wall.getView().findViewById(R.id.mobvista_indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Apps", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Games", ((TextView) tabs.getChildAt(1)).getText().toString());

        ViewPager pager = (ViewPager) wall.getView().findViewById(R.id.mobvista_wall_pager);
        assertEquals(0, pager.getCurrentItem());
        ListView offers = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        View first = offers.getChildAt(0);
        TextView title = (TextView) ((LinearLayout) ((LinearLayout) first).getChildAt(0)).getChildAt(0);
        assertEquals("Apps offer 1", title.getText().toString());

        offers.performItemClick(first, 0, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://search?q=Apps%20offer%201", opened.getDataString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void browserWallOpensOnlyMarketLinksAndThenCloses() {
        WallFragment wall = new WallFragment("webview", "https://wall.example/");
        FragmentActivity activity = host(wall);
        WebView web = (WebView) ((ViewGroup) wall.getView()).getChildAt(1);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wall.example/next");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=app.example");
        assertEquals("market://details?id=app.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
