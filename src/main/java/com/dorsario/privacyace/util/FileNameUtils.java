package com.dorsario.privacyace.util;

import java.security.MessageDigest;

/**
 * Hex digests of strings, used as cache file names and device hashes.
 */
public class FileNameUtils {

    public static String toFileName(String url) {
        return md5(url);
    }

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String digest(String text) {
        return hash("MD5", text);
    }

    public static String checksum(String text) {
        return hash("SHA-1", text);
    }

    /**
     * Lower-case hex of the UTF-8 bytes' digest; an empty string for null input.
     */
    private static String hash(String algorithm, String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
