/*
 * Alert dialog with a progress layout whose message and progress views are looked up once onCreate
 * has run. showProgress configures, shows and returns one, ignoring any failure from show.
 * Cancelable state and cancel listener are mirrored in fields so onBackPressed can still report a
 * back press when the dialog is not cancelable. Messages set before creation are held and applied
 * in onCreate.
 */
package com.dorsario.privacyace.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.dorsario.privacyace.res.R;
import com.dorsario.privacyace.ui.view.SpinnerDrawable;
import com.dorsario.privacyace.view.TextView;

public class ProgressDialog extends BaseAlertDialog {

    public static ProgressDialog showProgress(Context context, CharSequence message,
                                              boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setIndeterminate(indeterminate);
        // Consumes the search key so it goes no further; every other key falls through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                }
                return false;
            }
        });
        // Any Throwable from show is swallowed and the dialog is returned anyway, possibly never
        // shown.
        try {
            dialog.show();
        } catch (Throwable ignored) {
        }
        return dialog;
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private boolean indeterminate;
    private CharSequence pendingMessage;

    private boolean cancelable;
    private DialogInterface.OnCancelListener onCancelListener;

    public ProgressDialog(Context context) {
        super(context);
        // Set right after construction so the progress layout is chosen before show triggers
        // onCreate.
        controller.setLayoutResId(R.layout.alert_dialog_progress);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        this.onCancelListener = listener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When cancelable, the base back handling cancels and notifies the listener itself;
        // otherwise the dialog stays open but the listener is still called directly.
        if (!cancelable && onCancelListener != null) {
            onCancelListener.onCancel(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The views are looked up only after super.onCreate, which runs controller.installContent.
        messageView = (TextView) getWindow().findViewById(R.id.msg);
        progressBar = (ProgressBar) getWindow().findViewById(R.id.progress);

        SpinnerDrawable drawable = new SpinnerDrawable(getContext());
        progressBar.setProgressDrawable(drawable);
        progressBar.setIndeterminateDrawable(drawable);

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }

        setIndeterminate(indeterminate);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    /**
     * progressBar being non-null is the sign that onCreate has run; before that the message is
     * held in pendingMessage.
     */
    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

}
