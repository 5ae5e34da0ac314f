package com.dorsario.privacyace.util.search;

import com.dorsario.privacyace.util.Base64Util;
import com.dorsario.privacyace.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec {
    /**
     * Returns null for null input and an empty string if compression throws. Encodes the string
     * with the platform default charset.
     */
    public static String compressToBase64(String str) {
        if (str == null)
            return null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            return Base64Util.encode(out.toByteArray());
        } catch (Exception e) {
            return "";
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Maps 0 to 'a', 1 to 'b' and so on. No range check is done.
     */
    public static char indexToLetter(int index) {
        return (char) (97 + index);
    }
}
