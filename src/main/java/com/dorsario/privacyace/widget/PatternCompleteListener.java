package com.dorsario.privacyace.widget;

/**
 * Told the password a finished pattern (or entry) stands for.
 */
public interface PatternCompleteListener {
    void onComplete(String password);
}
