/*
 * Base view for password entry, generic over the input type it returns. It reports a finished
 * entry to a PatternCompleteListener and checks a typed string against the password kept in
 * AppPrefs, whose stored type decides which InputBase wrapper is built.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorsario.privacyace.model.input.InputBase;
import com.dorsario.privacyace.model.input.PasswordInput;
import com.dorsario.privacyace.model.input.TextInput;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StringUtils;

public class InputPasswordView<T extends InputBase> extends View {

    protected PatternCompleteListener completeListener;

    protected Context context;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnCompleteListener(PatternCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void clearInput() {

    }

    /**
     * Only saves the password under the given type through AppPrefs; no toast is shown.
     */
    public void showToast(int passType, String password) {
        AppPrefs.savePassword(context, passType, password);
    }

    public T getPassword() {
        return null;
    }

    /**
     * Blank input is rejected at once; otherwise a stored password must exist and be nonempty, and
     * the match is an exact string comparison with its text.
     */
    public boolean checkPassword(String confirmPsd) {
        boolean isValid = false;
        if (StringUtils.isNotBlank(confirmPsd)) {
            InputBase pwdValue = getPasswordFromStorage();
            if (pwdValue != null && !pwdValue.isEmpty()) {
                isValid = confirmPsd.equals(pwdValue.getText());
            }
        }
        return isValid;
    }

    public void notifyComplete(String password) {
        completeListener.onComplete(password);
    }

    protected InputBase getPasswordFromStorage() {
        InputBase loginPassword = null;
        int passType = AppPrefs.getPassType(context);
        String passText = AppPrefs.getPassText(context);
        // A stored type other than the number or pattern type leaves the result null, so
        // checkPassword then returns false.
        if (passType == AppPrefs.numberType) {
            loginPassword = new PasswordInput(passText);
        } else if (passType == AppPrefs.patternType) {
            loginPassword = new TextInput(passText);
        }
        return loginPassword;
    }
}
