/*
 * Stand-in for Samsung Pass (com.samsung.android.sdk.pass.Spass): this build runs on devices with
 * no Samsung fingerprint service, so initialize always reports the SDK as unsupported, as the real
 * SDK does on such a device.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not supported on " + Build.MANUFACTURER
                + " " + Build.MODEL + ": no Samsung fingerprint service");
    }

    /** Only valid after a successful initialize, which this device never has. */
    public boolean isFeatureEnabled(int feature) {
        throw new IllegalStateException("Spass is not initialized");
    }
}
