/*
 * Dialog that hands its content and key handling to an AlertController built in the constructor.
 * The controller gets every title and message update, is told to install its content during
 * onCreate, and sees each key down and key up before the default Dialog handling. The no-theme
 * constructor reads a theme id from an internal style class by reflection and falls back to a
 * fixed id if that read fails.
 */
package com.dorsario.privacyace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Field;

public class BaseAlertDialog extends Dialog
        implements DialogInterface {

    protected final AlertController controller;

    /**
     * Reads a declared field by reflection, making it accessible only for the read and restoring
     * the earlier accessibility flag in finally. Any failure is logged and yields null; pass a
     * null obj to read a static field.
     */
    private static Object getFieldValue(Object obj, Class<?> clazz, String fieldName) {
        Object value = null;
        Field field = null;
        Boolean isAccessible = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            isAccessible = field.isAccessible();
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Exception e) {
            Log.e("AppLocker.AlertDialog",
                    "Failed to get the field: " + fieldName, e);
        } finally {
            if (field != null && isAccessible != null) {
                field.setAccessible(isAccessible);
            }
        }
        return value;
    }

    private static int getDefaultThemeId() {
        Integer res = (Integer) getFieldValue(null,
                com.android.internal.R.style.class, "Theme_Dialog_Alert");
        if (res == null) {
            // fallback theme id when the internal style cannot be read
            res = 16974569;
        }
        return res;
    }

    protected BaseAlertDialog(Context context) {
        this(context, getDefaultThemeId());
    }

    protected BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // createController runs inside this constructor, so a subclass override executes before
        // that subclass's own fields are initialized.
        this.controller = createController(context);
    }

    protected AlertController createController(Context context) {
        return new AlertController(context, this, getWindow());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true when the controller consumes the key skips the default Dialog handling;
        // the same rule holds for key up.
        if (controller.dispatchKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.dispatchKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
