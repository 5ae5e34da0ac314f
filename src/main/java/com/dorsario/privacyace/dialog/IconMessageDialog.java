/*
 * Dialog with a title, message, icon and two buttons, whose setters only store values that show
 * reads. show inflates the content layout, makes one button dismiss the dialog and hands the other
 * the confirm listener, fills the text and image views, then shows the window and dims what lies
 * behind it.
 */
package com.dorsario.privacyace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class IconMessageDialog extends Dialog {

    private String title;
    private String message;
    private int iconResId;
    private View.OnClickListener confirmListener;

    public IconMessageDialog(Context context) {
        super(context, R.style.hl);
    }

    public IconMessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IconMessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public IconMessageDialog setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public IconMessageDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void show() {
        // Runs on every show call, as does setContentView, so each show rebuilds the content from
        // the values stored at that moment.
        StatLogger.sendNamedInt("A59",0);
        setContentView(R.layout.bp);
        findViewById(R.id.ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the confirm listener runs for this view; nothing here dismisses the dialog on its
        // behalf.
        findViewById(R.id.ir).setOnClickListener(confirmListener);

        ((TextView)findViewById(R.id.ce)).setText(title);
        ((TextView)findViewById(R.id.iq)).setText(message);

        ((ImageView)findViewById(R.id.ca)).setImageResource(iconResId);
        super.show();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
    }

}
