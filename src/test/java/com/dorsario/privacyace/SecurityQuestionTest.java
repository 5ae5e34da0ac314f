package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.activity.FindPassword;
import com.dorsario.privacyace.activity.PersonateListActivity;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        // the lock page itself, not the clock cover (the chosen cover is cached for the process)
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_PRIMARY);
    }

    @Test
    public void answerOfAtLeastFourDigitsIsSaved() {
        SetSecurityQuestion.startWithExtras(app, "extra_src_value_app", null, true);
        Activity screen = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        answer(screen, R.id.fl, R.id.fm, "123");
        assertEquals(app.getString(R.string.jm), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isSafeQuestionSet(app));

        answer(screen, R.id.fl, R.id.fm, "2024");
        assertTrue(AppPrefs.isSafeQuestionSet(app));
        assertEquals("lucky_number", AppPrefs.getSafeQuestion(app));
        assertEquals("2024", AppPrefs.getSafeAnswer(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockScreenMenuChecksTheAnswerBeforeANewPassword() {
        AppPrefs.saveSafeQuestion(app, "lucky_number", "2024");
        Intent lockIntent = new Intent(app, LockActivity.class).putExtra("LOCK_TYPE", 0)
                .putExtra("extra_src", "extra_src_detect_service").putExtra("extra_pkg_name", "com.example.chat/.Main");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lock.findViewById(R.id.ek).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.jh).performClick();
        Intent question = shadowOf(lock).getNextStartedActivity();
        assertEquals("extra_to_modify_password", question.getStringExtra("extra_to"));
        Activity screen = start(question);

        answer(screen, R.id.fl, R.id.fm, "1111");
        assertEquals(app.getString(R.string.jn), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        answer(screen, R.id.fl, R.id.fm, "2024");
        assertNewPasswordScreen(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheRightAnswer() {
        AppPrefs.saveSafeQuestion(app, "lucky_number", "2024");
        Activity wrong = start(new Intent(app, FindPassword.class));
        assertEquals("lucky_number", ((TextView) wrong.findViewById(R.id.dv)).getText().toString());
        answer(wrong, R.id.dw, R.id.dx, "1111");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertTrue(wrong.isFinishing());

        Activity right = start(new Intent(app, FindPassword.class));
        answer(right, R.id.dw, R.id.dx, "2024");
        assertNewPasswordScreen(shadowOf(right).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static void answer(Activity screen, int input, int button, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNewPasswordScreen(Intent intent) {
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("LOCK_TYPE", 0));
    }
}
