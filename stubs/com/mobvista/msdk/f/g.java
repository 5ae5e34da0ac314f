/* Stand-in for the Mobvista SDK factory (obfuscated name f.g): hands out the one SDK entry object. */
package com.mobvista.msdk.f;

import com.mobvista.msdk.b_2;

public final class g {
    private static b_2 sdk;

    private g() {
    }

    public static synchronized b_2 a() {
        if (sdk == null) {
            sdk = new b_2();
        }
        return sdk;
    }
}
