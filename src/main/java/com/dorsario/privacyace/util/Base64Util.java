package com.dorsario.privacyace.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The key text is Base64; its decoded bytes are the raw key.
     */
    public static byte[] toKeyBytes(byte[] keyText) {
        return Base64.decode(keyText, Base64.DEFAULT);
    }
}
