package com.dorsario.privacyace.component.hint;

import android.app.Activity;

import com.dorsario.privacyace.component.rating.RatingActivity;
import com.dorsario.privacyace.dialog.BaseAlertDialog;
import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;

/**
 * Asks for a rating with five stars. A rating counts as the OK click, so the hint is not asked
 * again: five stars open the store page, fewer open the feedback screen.
 */
public class HintDialog {

    public static BaseAlertDialog show(final Activity activity) {
        final RatingHintView ratingView = new RatingHintView(activity);
        ratingView.setup(1, -1);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("Do you like this app? Please rate it.");
        builder.setView(ratingView);
        builder.setNegativeButton(android.R.string.cancel, null);
        final BaseAlertDialog dialog = builder.create();
        ratingView.setOnRateChangedListener(new HintListener() {
            @Override
            public void onRateChanged(int rating) {
                AppPrefs.setHintDialogClickOk(activity, true);
                AppPrefs.setRating(activity, rating);
                dialog.dismiss();
                if (rating == 5) {
                    AppInfoUtil.openStorePage(activity);
                } else {
                    RatingActivity.start(activity, rating);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
