/*
 * Callback from NumericKeyboard for each accepted digit press and each back press.
 */
package com.dorsario.privacyace.widget.numberlock;

public interface NumberClickListener {

    public void onDigitPressed(int digit);

    public void onBackPressed();
}
