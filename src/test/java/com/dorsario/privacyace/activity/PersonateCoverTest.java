package com.dorsario.privacyace.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.component.actionbar.MenuBuilder;
import com.dorsario.privacyace.lock.LockFragment;
import com.dorsario.privacyace.lock.LockHintFragment;
import com.dorsario.privacyace.lock.TimeLockFragment;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.widget.SlipListener;
import com.dorsario.privacyace.widget.SlipView;
import com.dorsario.privacyace.widget.ads.InterstitialPopup;
import com.dorsario.privacyace.widget.ads.ShakePopup;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonateCoverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The saved type is cached per process; each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Field cache = PersonateListActivity.class.getDeclaredField("cachedPersonateType");
        cache.setAccessible(true);
        cache.setInt(null, -1);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void doubleTap(View view) {
        tap(view);
        idle(100);
        tap(view);
        idle(10);
    }

    private static void clickButton(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("button " + text, button);
        button.performClick();
        idle(10);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void guideDoubleTapAndConfirmTurnsOnTheClockCover() {
        AppPrefs.setOnlyPersonate(app, false);
        // the reminder notification opens the list with this source: the unlock comes first
        Intent fromNotification = new Intent(app, PersonateListActivity.class).putExtra("extra_src", "extrc_src_nofify");
        PersonateListActivity list = Robolectric.buildActivity(PersonateListActivity.class, fromNotification).setup().get();
        idle(10);
        Intent lock = shadowOf(list).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

        list.findViewById(R.id.la).performClick();
        Intent guide = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonnateGuideActivity.class.getName(), guide.getComponent().getClassName());
        // choosing the clock saves nothing until the guide is confirmed
        assertEquals(PersonateListActivity.TYPE_PRIMARY.intValue(), PrefsHelper.getInt(app, "pref_personate_type_using", 1));

        PersonnateGuideActivity guideActivity = Robolectric.buildActivity(PersonnateGuideActivity.class, guide).setup().get();
        idle(1000);
        Fragment hint = guideActivity.getFragmentManager().findFragmentById(R.id.e5);
        assertTrue(hint instanceof LockHintFragment);
        doubleTap(hint.getView().findViewById(R.id.hx));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        clickButton(confirm, app.getString(R.string.ez));

        assertEquals(2, PrefsHelper.getInt(app, "pref_personate_type_using", 1));
        assertTrue(AppPrefs.isOnlyPersonate(app));
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void aSingleTapOnTheGuideClockOpensNoDialog() {
        PersonnateGuideActivity guide = Robolectric.buildActivity(PersonnateGuideActivity.class).setup().get();
        idle(1000);
        tap(guide.getFragmentManager().findFragmentById(R.id.e5).getView().findViewById(R.id.hx));
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(guide.isFinishing());
    }

    /** The lock screen as the detector opens it over a locked app. */
    private LockActivity lockFromDetector() {
        Intent intent = new Intent(app, LockActivity.class)
                .putExtra("LOCK_TYPE", 0)
                .putExtra("extra_src", "extra_src_detect_service")
                .putExtra("extra_pkg_name", "com.example.mail/com.example.mail.Main");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        idle(1000);
        return lock;
    }

    @Test
    public void clockCoverComesFirstAndDoubleTapRevealsTheRealLock() {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        AppPrefs.setOnlyPersonate(app, false);
        LockActivity lock = lockFromDetector();
        Fragment cover = lock.getFragmentManager().findFragmentById(R.id.e5);
        assertTrue(cover instanceof TimeLockFragment);

        doubleTap(cover.getView().findViewById(R.id.hx));
        assertTrue(lock.getFragmentManager().findFragmentById(R.id.e5) instanceof LockFragment);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void withOnlyTheCoverADoubleTapClosesWithoutUnlocking() {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        AppPrefs.setOnlyPersonate(app, true);
        LockActivity lock = lockFromDetector();
        doubleTap(lock.getFragmentManager().findFragmentById(R.id.e5).getView().findViewById(R.id.hx));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backOnTheCoverClosesTheLock() {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        LockActivity lock = lockFromDetector();
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void slidingTheCoverShowsTheDicePopupAndDoesNotUnlock() throws Exception {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        LockActivity lock = lockFromDetector();
        SlipView slip = (SlipView) lock.getFragmentManager().findFragmentById(R.id.e5).getView().findViewById(R.id.hy);
        assertTrue(slip.getWidth() > 0);
        drag(slip, 1, slip.getWidth() + 10);
        idle(100);
        // the lock screen's popup (one per page) is now showing over the cover
        Field popup = ShakePopup.class.getDeclaredField("popup");
        popup.setAccessible(true);
        assertTrue(((PopupWindow) popup.get(InterstitialPopup.create(lock))).isShowing());
        assertTrue(lock.getFragmentManager().findFragmentById(R.id.e5) instanceof TimeLockFragment);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void menuTurnsOnlyTheCoverOffAtOnceAndOnAfterConfirmation() {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        AppPrefs.setOnlyPersonate(app, true);
        PersonateListActivity list = Robolectric.buildActivity(PersonateListActivity.class).setup().get();
        MenuBuilder menu = list.getMenu();
        menu.performItemAction(menu.getVisibleItems().get(0), 0);
        assertFalse(AppPrefs.isOnlyPersonate(app));

        menu.performItemAction(menu.getVisibleItems().get(0), 0);
        assertFalse(AppPrefs.isOnlyPersonate(app));
        clickButton(ShadowDialog.getLatestDialog(), app.getString(android.R.string.ok));
        assertTrue(AppPrefs.isOnlyPersonate(app));
    }

    @Test
    public void primaryTypeShowsTheRealLockAtOnce() {
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
        PersonateListActivity list = Robolectric.buildActivity(PersonateListActivity.class).setup().get();
        list.findViewById(R.id.l9).performClick();
        assertEquals(1, PrefsHelper.getInt(app, "pref_personate_type_using", 0));
        assertTrue(lockFromDetector().getFragmentManager().findFragmentById(R.id.e5) instanceof LockFragment);
    }

    @Test
    public void slipViewReportsUnlockOnlyWhenDraggedToTheEnd() {
        SlipView slip = new SlipView(app);
        slip.layout(0, 0, 400, 50);
        final int[] unlocks = {0};
        slip.setCallBack(new SlipListener() {
            @Override
            public void onSlipUnlock(SlipView view) {
                unlocks[0]++;
            }

            @Override
            public void onSlipTouch(MotionEvent ev) {
            }
        });
        drag(slip, 10, 200);
        assertEquals(0, unlocks[0]);
        idle(1000);
        // a touch away from the handle (back at the start) does not start a slide
        assertFalse(slip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 25, 0)));
        drag(slip, 10, 420);
        assertEquals(1, unlocks[0]);
    }

    private static void drag(SlipView slip, float from, float to) {
        slip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 25, 0));
        slip.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 25, 0));
        slip.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 25, 0));
    }
}
