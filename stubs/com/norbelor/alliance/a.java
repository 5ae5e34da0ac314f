/*
 * Stand-in for the alliance SDK's obfuscated entry point (com.norbelor.alliance.a): a plain
 * stand-in with no partner apps to reach; an invocation is recorded and reported to the listener.
 */
package com.norbelor.alliance;

import android.content.Context;
import android.util.Log;

public final class a {
    private static final String TAG = "Alliance";
    private static boolean debug;

    private a() {
    }

    /** setDebug(): logs each invocation when on. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** invoke() */
    public static void a(Context context, AllianceListener listener) {
        AllianceEvent event = new AllianceEvent("invoke", context.getPackageName(),
                System.currentTimeMillis());
        if (debug) {
            Log.d(TAG, event.toString());
        }
        listener.onEvent(event);
    }
}
