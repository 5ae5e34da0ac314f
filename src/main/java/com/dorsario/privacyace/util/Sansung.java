/*
 * Fingerprint back end built on the Spass SDK. isSurpportFingerPrint initializes the SDK and, when
 * the device feature is on, creates the shared mSpassFingerprint that startListening and cancel
 * use, so it has to run before startListening. startListening turns SDK finish statuses into
 * BannerListener calls and restarts identification after a timeout or a failed match. mStateReady
 * records whether the SDK reported ready, so cancel calls cancelIdentify only then.
 */
package com.dorsario.privacyace.util;

import android.content.Context;

import com.dorsario.privacyace.App;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

class Sansung extends FingerprintAuthenticator {

    /**
     * When false, isSurpportFingerPrint returns false without touching the SDK.
     */
    boolean mEnableSansung = true;
    SpassFingerprint mSpassFingerprint;
    /**
     * Starts at 5 and is set to 0 after a successful identification.
     */
    int times = 5;
    boolean mStateReady = false;

    @Override
    public boolean isSurpportFingerPrint() {
        if (mEnableSansung) {
            Spass mSpass = new Spass();
            try {
                // Either SDK exception means the device cannot use Spass, so it is reported as
                // unsupported instead of propagated.
                mSpass.initialize(App.getInstance());
            } catch (SsdkUnsupportedException e) {
                return false;
            } catch (UnsupportedOperationException e) {
                return false;
            }

            if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {
                mSpassFingerprint = new SpassFingerprint(App.getInstance());
                // Support also requires an enrolled finger, so a capable device with none enrolled
                // reports false.
                return mSpassFingerprint.hasRegisteredFinger();
            }
        }
        return false;
    }

    /**
     * isWorkableNow and isEnableFingerPrint give the same answer: each builds a fresh
     * SpassFingerprint and checks for an enrolled finger.
     */
    @Override
    public boolean isWorkableNow() {
        return new SpassFingerprint(App.getInstance()).hasRegisteredFinger();
    }

    @Override
    public boolean isEnableFingerPrint() {
        return new SpassFingerprint(App.getInstance()).hasRegisteredFinger();
    }

    @Override
    public void guideUserEnableFingerPrint() {
        new SpassFingerprint(App.getInstance()).registerFinger(App.getInstance(), mRegisterListener);
    }

    @Override
    public void startListening(final Context context, final BannerListener listener) {
        final SpassFingerprint.IdentifyListener mIdentifyListener = new SpassFingerprint.IdentifyListener() {
            public void onFinished(int eventStatus) {
                // Cleared first so that cancel will not call cancelIdentify on a session that has
                // finished.
                mStateReady = false;
                if (eventStatus == 4) { // timeout
                    try {
                        // A timeout starts a new identification with the same listener; the
                        // listener hears of it only if the restart throws.
                        startListening(context, listener);
                    } catch (Throwable throwable) {
                        listener.onBannerFailed(2, Sansung.this, "");
                    }
                } else if (eventStatus == 0) { // authentication success
                    listener.onBannerLoaded(0, Sansung.this);
                    times = 0;
                } else if (eventStatus == 100) { // password authentication success
                    listener.onBannerLoaded(0, Sansung.this);
                    times = 0;
                } else if (eventStatus == 8) { // user cancelled

                } else {
                    // Other statuses, e.g. 12 (quality failed), restart first and then report code
                    // 1; if the restart throws, only code 2 is reported.
                    try {
                        startListening(context, listener);
                        listener.onBannerFailed(1, Sansung.this, "");
                    } catch (Throwable throwable) {
                        listener.onBannerFailed(2, Sansung.this, "");
                    }
                }
            }

            public void onReady() {
                mStateReady = true;
            }

            public void onStarted() {

            }
        };
        mSpassFingerprint.startIdentify(mIdentifyListener);
    }

    /**
     * Codes without a case, e.g. 1, map to STATUS_AUTHENTIFICATION_FAILED.
     */
    private String getEventStatusName(final int eventStatus) {
        String name;
        switch (eventStatus) {
            case 0:
                name = "STATUS_AUTHENTIFICATION_SUCCESS";
                break;
            case 4:
                name = "STATUS_TIMEOUT";
                break;
            case 7:
                name = "STATUS_SENSOR_ERROR";
                break;
            case 8:
                name = "STATUS_USER_CANCELLED";
                break;
            case 12:
                name = "STATUS_QUALITY_FAILED";
                break;
            case 13:
                name = "STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE";
                break;
            case 100:
                name = "STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS";
                break;
            default:
                name = "STATUS_AUTHENTIFICATION_FAILED";
                break;
        }
        return name;
    }

    /**
     * Passed to registerFinger by guideUserEnableFingerPrint; its onFinished does nothing.
     */
    private SpassFingerprint.RegisterListener mRegisterListener = new SpassFingerprint.RegisterListener() {

        @Override
        public void onFinished() {

        }
    };

    /**
     * Drops the shared SpassFingerprint; cancelIdentify is called only if onReady has fired since
     * the last finish.
     */
    @Override
    public void cancel() {
        if (mSpassFingerprint != null) {
            if (mStateReady == true) {
                mSpassFingerprint.cancelIdentify();
            }
            mSpassFingerprint = null;
        }
    }
}
