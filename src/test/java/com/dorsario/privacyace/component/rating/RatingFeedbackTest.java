package com.dorsario.privacyace.component.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.component.feedback.FeedbackActivity;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void unsentRatingTextIsCutTo140AndKeptAsADraft() throws Exception {
        Activity lock = Robolectric.buildActivity(Activity.class).setup().get();
        RatingActivity.start(lock, 3);
        Intent intent = shadowOf(lock).getNextStartedActivity();
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        assertFalse(rating.sendButton.isEnabled());

        EditText input = (EditText) rating.findViewById(R.id.lg);
        input.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals(140, input.length());
        assertEquals(app.getString(R.string.bu), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.sendButton.isEnabled());

        // the feedback server is a placeholder that never answers, so the send fails
        rating.sendButton.performClick();
        for (int i = 0; i < 100 && !app.getString(R.string.bw).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(app.getString(R.string.bw), ShadowToast.getTextOfLatestToast());
        assertEquals(input.getText().toString(), PrefsHelper.getString(app, "pref_rating_content", ""));
        assertFalse(rating.isFinishing());

        RatingActivity again = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        assertEquals(140, ((EditText) again.findViewById(R.id.lg)).length());
    }

    @Test
    public void menuOpensTheFeedbackForm() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openFeedback(menu);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        RatingActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(0f, feedback.rating, 0);
        ((EditText) feedback.findViewById(R.id.lg)).setText("Please add a dark theme");
        assertTrue(feedback.sendButton.isEnabled());
    }
}
