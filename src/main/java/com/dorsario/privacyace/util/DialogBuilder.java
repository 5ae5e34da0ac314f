package com.dorsario.privacyace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The share sheet: a dialog with a grid of the apps that take a share, and the share itself.
 */
public class DialogBuilder {
    /**
     * Darkens a share icon while it is pressed.
     */
    static final ColorFilter iconTint = new PorterDuffColorFilter(0x40000000, PorterDuff.Mode.SRC_ATOP);

    /**
     * Share targets listed first, in this order; an entry is a package or "package/activity".
     */
    private static final List<String> PREFERRED = Arrays.asList(
            "com.facebook.katana",
            "com.facebook.orca",
            "com.whatsapp",
            "com.twitter.android",
            "com.instagram.android",
            "com.google.android.gm",
            "com.android.mms");

    static List<String> preferredOrder() {
        return PREFERRED;
    }

    /**
     * Shows the sheet for a text share, or an image share when fileSupplier is given; specs add
     * the caller's own actions to the grid. packageName limits the targets to one app when set.
     */
    public static Dialog show(Activity activity, int titleRes, TextProvider textProvider, String packageName,
                              FileSupplier fileSupplier, boolean warnDirect, ActionSpec... specs) {
        String mimeType = fileSupplier != null ? "image/*" : "text/plain";
        ShareTargetAdapter adapter = new ShareTargetAdapter(activity, packageName, Intent.ACTION_SEND, mimeType, specs);
        ShareDialog shareDialog = new ShareDialog(activity, adapter, textProvider, packageName, fileSupplier,
                warnDirect, specs);
        Dialog dialog = new com.dorsario.privacyace.dialog.DialogBuilder(activity)
                .setTitle(activity.getText(titleRes))
                .setView(shareDialog.view)
                .show();
        shareDialog.dialog = dialog;
        return dialog;
    }

    /**
     * Sends the share to one target: the base text followed by the provider's text with the link
     * filled in, and the supplied file as the stream when there is one.
     */
    static void openTarget(Activity activity, ComponentName component, TextProvider textProvider, String link,
                           FileSupplier fileSupplier) {
        String base = textProvider.getBaseText(activity, component.getPackageName());
        String text = textProvider.getText(activity, component.getPackageName(), link, fileSupplier != null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(base) ? text : base + "\n" + text);
        File file = fileSupplier != null ? fileSupplier.getFile() : null;
        if (file != null && file.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
