package com.dormetix.app;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the stream as UTF-8. A positive maxBytes stops reading after that many bytes; 0 or less
     * reads to the end.
     */
    public static String readToString(InputStream in, int maxBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (maxBytes > 0 && out.size() + n > maxBytes) {
                out.write(buffer, 0, maxBytes - out.size());
                break;
            }
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
