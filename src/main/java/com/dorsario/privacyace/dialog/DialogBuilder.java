/*
 * Collects dialog settings into a DialogParams and turns them into a BaseAlertDialog. Each setter
 * overwrites the matching params field and, apart from setTitle(int), returns the builder for
 * chaining, so the last call for a field wins. create builds the dialog with the default theme,
 * and applyParams copies the params into its controller and Dialog state; show is create followed
 * by showing.
 */
package com.dorsario.privacyace.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.dorsario.privacyace.util.AppUtils;

public class DialogBuilder {

    protected final DialogParams params;
    private int titleResId = 0;
    private int iconId = 0;

    public DialogBuilder(Context context) {
        this.params = createParams(context);
    }

    /**
     * Hook called from the constructor; subclasses can return a DialogParams subclass, but it runs
     * before the subclass's own fields are set.
     */
    protected DialogParams createParams(Context context) {
        return new DialogParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    /**
     * Resolves the text at call time through the context and returns nothing, so it cannot be
     * chained.
     */
    public void setTitle(int resId){
        params.title = params.context.getText(resId);
    }

    public DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public DialogBuilder setIcon(int icon) {
        params.iconId = icon;
        return this;
    }

    public DialogBuilder setIcon(Drawable icon) {
        params.icon = icon;
        return this;
    }

    /**
     * Resource-id overloads resolve the label immediately through context.getText; a null listener
     * still yields a button, because apply checks only the text.
     */
    public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(text);
        params.positiveListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(text);
        params.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(CharSequence text,
                                          DialogInterface.OnClickListener listener) {
        params.neutralText = text;
        params.neutralListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.onCancelListener = onCancelListener;
        return this;
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        params.onKeyListener = onKeyListener;
        return this;
    }

    /**
     * Marks the list as single-choice, which keeps the dialog open on item taps; checkedItem is
     * later copied into the controller as its checked position.
     */
    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        params.checkedItem = checkedItem;
        params.singleChoice = true;
        return this;
    }

    /**
     * Clears viewSpacingSpecified, so padding from an earlier padded setView call is ignored and
     * the view is set without padding.
     */
    public DialogBuilder setView(View v) {
        params.view = v;
        params.viewSpacingSpecified = false;
        return this;
    }

    public DialogBuilder setView(View v, int viewPaddingLeft, int viewPaddingTop,
                                 int viewPaddingRight, int viewPaddingBottom) {
        params.view = v;
        params.viewSpacingSpecified = true;
        params.viewPaddingLeft = viewPaddingLeft;
        params.viewPaddingTop = viewPaddingTop;
        params.viewPaddingRight = viewPaddingRight;
        params.viewPaddingBottom = viewPaddingBottom;
        return this;
    }

    public BaseAlertDialog create() {
        final BaseAlertDialog dialog = new BaseAlertDialog(params.context);
        applyParams(dialog);
        return dialog;
    }

    /**
     * Order matters: controller resource ids first, then params.apply, then Dialog-level cancel
     * and key settings. The key listener is set only when present, while the cancel listener is
     * always passed, so a null one clears it.
     */
    protected void applyParams(BaseAlertDialog dialog) {
        if (titleResId!=0){
            dialog.controller.setBackgroundResId(titleResId);
        }
        if (iconId!=0){
            dialog.controller.setLayoutResId(iconId);
        }
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        // Any Throwable from the full-screen check or the window call is swallowed, leaving the
        // dialog usable without the flag.
        try {
            if (AppUtils.shouldUseFullScreen()) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable ignored) {
        }
    }

    public BaseAlertDialog show() {
        final BaseAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

}
