/* Stand-in for the obfuscated support-library BundleCompat (android.support.v4.app.l): hands on to the served BundleCompat. */
package android.support.v4.app;

import android.os.Bundle;
import android.os.IBinder;

public final class l {
    private l() {
    }

    /** getBinder() */
    public static IBinder a(Bundle bundle, String key) {
        return BundleCompat.getBinder(bundle, key);
    }
}
