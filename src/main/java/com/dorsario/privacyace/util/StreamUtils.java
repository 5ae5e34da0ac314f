package com.dorsario.privacyace.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the stream to the file, then closes both.
     */
    public static void copyStream(InputStream in, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Reads the stream as UTF-8 text. A positive maxLength stops reading after that many bytes;
     * 0 reads to the end.
     */
    public static String readToString(InputStream in, int maxLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (maxLength > 0 && out.size() + n > maxLength) {
                out.write(buffer, 0, maxLength - out.size());
                break;
            }
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
