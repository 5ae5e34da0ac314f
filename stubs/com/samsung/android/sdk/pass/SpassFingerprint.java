/*
 * Stand-in for Samsung Pass (com.samsung.android.sdk.pass.SpassFingerprint): the device has no
 * Samsung fingerprint service, so every call reports it unsupported, as the real SDK does there.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    private final Context context;

    public SpassFingerprint(Context context) {
        this.context = context;
    }

    public boolean hasRegisteredFinger() {
        throw unsupported();
    }

    public void startIdentify(IdentifyListener listener) {
        throw unsupported();
    }

    public void cancelIdentify() {
        throw unsupported();
    }

    public void registerFinger(Context activityContext, RegisterListener listener) {
        throw unsupported();
    }

    private UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Fingerprint service is not available for "
                + context.getPackageName());
    }

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    public interface RegisterListener {
        void onFinished();
    }
}
