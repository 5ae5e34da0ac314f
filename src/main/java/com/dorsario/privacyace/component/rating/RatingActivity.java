/*
 * Screen where the user writes feedback text for a star rating and sends it. The rating arrives as
 * the float extra "rate" (set by start, default 5). Any draft saved under the
 * "pref_rating_content" preference is restored into the input. The send button is enabled only for
 * non-blank text. Tapping it checks the content and the network, then runs SendFeedbackTask, which
 * calls initTitleBar to show a progress dialog and saveDraft to keep the text after a failed send.
 */
package com.dorsario.privacyace.component.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsario.privacyace.dialog.ProgressDialog;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.preference.BaseTitleActivity;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.dorsario.privacyace.util.ToastUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class RatingActivity extends BaseTitleActivity implements View.OnClickListener {

    private RatingView ratingView;
    TextView sendButton;
    EditText contentInput;
    /*package*/Context activityContext;
    float rating;
    String subModel;
    ProgressDialog progressDialog = null;
    Boolean feedbackSent = false;


    public static void start(Context context, int rate) {
        Intent starter = new Intent(context,RatingActivity.class);
        // The int rating is stored as a float because onCreate reads it with getFloatExtra; for
        // example, 4 becomes 4.0f.
        starter.putExtra("rate", (float)rate);
        context.startActivity(starter);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.d6;
    }

    @Override
    protected void onTitleButtonReady(FrameLayout frameLayout) {
        sendButton = (Button) findViewById(R.id.lh);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subModel = getIntent().getStringExtra("extra_sub_model");
        rating = getIntent().getFloatExtra("rate", 5);
        activityContext = this;

        ratingView = (RatingView)findViewById(R.id.lf);
        ratingView.setRating(rating);

        contentInput = (EditText)findViewById(R.id.lg);
        // Restores the last saved draft and puts the cursor after its final character.
        contentInput.setText(PrefsHelper.getString(this, "pref_rating_content", ""));
        contentInput.setSelection(contentInput.length());
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Caps feedback at 140 characters: the text is cut to its first 140, and the
                // resulting setText re-enters this listener with length 140, which passes the
                // check.
                if(s.length() > 140) {
                    ToastUtils.showToastResId(activityContext, R.string.bu);
                    contentInput.setText(s.subSequence(0, 140));
                    contentInput.setSelection(contentInput.length());
                }

                sendButton.setEnabled(contentInput.getText().toString().trim().length() != 0);

            }
        });
        // Sets the enabled state for the restored draft; this relies on onTitleButtonReady having
        // assigned sendButton before this point.
        sendButton.setEnabled(contentInput.getText().toString().trim().length() != 0);

    }

    @Override
    public void onClick(View v) {
        if(v == sendButton) {
            String content = contentInput.getText().toString().trim();
            // Only a full rating (above 4.999, that is 5) marks feedbackSent, which makes
            // SendFeedbackTask skip its progress dialog and result handling; the flag is set
            // before the content check.
            if(rating>4.999f){
                feedbackSent = true;
            }
            if (content.length() == 0) {
                ToastUtils.showToastResId(v.getContext(), R.string.by);
            } else if (!NetworkUtil2.isAnyNetworkConnected(activityContext)) {
                ToastUtils.showToastResId(activityContext, R.string.bv);
            } else {
                (new SendFeedbackTask(this, this)).execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    final void initTitleBar() {
        // Reuses a dialog that is already showing instead of opening a second one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.showProgressDialog(activityContext, getResources().getString(R.string.bz), true, false);
        }
    }

    final void saveDraft() {
        // Stores the untrimmed input so onCreate can restore it on the next visit.
        PrefsHelper.putString(activityContext, "pref_rating_content", contentInput.getText().toString());
        ToastUtils.showToastResId(activityContext, R.string.bw);
    }
}
