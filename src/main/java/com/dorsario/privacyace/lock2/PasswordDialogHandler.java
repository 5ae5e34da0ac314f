/*
 * Shows a dialog with the stored safety question and checks the typed answer against the stored
 * answer. onClick(View) must run first, because it inflates dialogView; the dialog's OK button
 * then calls onClick(DialogInterface, int), which reads the answer from that view. A correct
 * answer starts LockActivity with LOCK_TYPE 1. Wrong answers are counted in wrongAttempts, which
 * lives on the handler and so carries across dialogs, and every third one starts a timed lockout
 * on the host LoginPage.
 */
package com.dorsario.privacyace.lock2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.ToastManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class PasswordDialogHandler implements DialogInterface.OnClickListener, View.OnClickListener, ActionHandler {

    Context context;
    View dialogView;

    final LoginPage host;
    /**
     * Counts wrong answers since construction or the last lockout; a correct answer does not reset
     * it.
     */
    int wrongAttempts;

    public PasswordDialogHandler(LoginPage host, Context context) {
        this.host = host;
        wrongAttempts = 0;
        this.context = context;
    }

    @Override
    public int handle(final int id) {
        // The conditions are evaluated, but no action follows
        if ((AppPrefs.isSafeQuestionSet(context) && id == 2) && !((LockActivity) host.getActivity()).isFinishing()) {

        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(host.context);
        builder.setTitle(host.getActivity().getString(R.string.dp));

        // A fresh view is inflated on each click, so dialogView always refers to the latest
        // dialog's fields.
        dialogView = LayoutInflater.from(context).inflate(R.layout.au, null);
        ((TextView) dialogView.findViewById(R.id.gr)).setText(AppPrefs.getSafeQuestion(host.context));

        builder.setView(dialogView);
        // The positive button uses this object as its listener, which routes OK to
        // onClick(DialogInterface, int) below.
        builder.setPositiveButton(context.getString(android.R.string.ok), this);
        builder.setNegativeButton(host.context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dialogView is null only if OK fires before onClick(View) has built a dialog; the click
        // is then ignored.
        if (dialogView != null) {
            EditText et = (EditText) dialogView.findViewById(R.id.gs);
            // Exact, case-sensitive comparison of the raw text with the stored answer.
            if (et.getEditableText().toString().equals(AppPrefs.getSafeAnswer(context))) {
                Intent intent = new Intent(host.context, LockActivity.class);
                intent.putExtra("LOCK_TYPE", 1);
                intent.addFlags(268435456);
                intent.setPackage(App.getInstance().getPackageName());
                context.startActivity(intent);
                ToastManager.makeToast((SecureActivity) host.getActivity(), host.getActivity().getString(R.string.dq), 0).show();
            } else {
                wrongAttempts++;
                // Example: two wrong answers only show toasts; the third resets the count to 0,
                // stores 60 via setPassAttemptLockedTime, disables lock input, dismisses the hint
                // popup and runs countdownTask.
                if (wrongAttempts >= 3) {
                    wrongAttempts = 0;
                    AppPrefs.setPassAttemptLockedTime(host.context, 60);
                    host.lockLayout.disableInput();
                    host.dismissHintPopup();
                    host.countdownTask.run();
                }
                // The toast shows on every wrong answer, including the one that starts the
                // lockout, and the field is cleared for another try.
                Toast.makeText(host.context, host.getActivity().getString(R.string.dr), 0).show();
                et.setText("");
            }
        }
    }
}
