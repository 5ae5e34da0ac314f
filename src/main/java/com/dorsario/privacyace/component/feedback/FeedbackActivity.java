package com.dorsario.privacyace.component.feedback;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.privacyace.component.rating.RatingActivity;

/**
 * The feedback form opened from the menu. It is the rating form, started with no stars chosen, so
 * the text is sent with a rating of 0.
 */
public class FeedbackActivity extends RatingActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("rate", 0f);
        activity.startActivity(intent);
    }
}
