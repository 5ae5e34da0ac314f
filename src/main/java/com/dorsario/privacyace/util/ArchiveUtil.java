package com.dorsario.privacyace.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveUtil {

    /**
     * Extracts every entry of the zip stream under targetDir. Entries that would land outside it
     * are refused.
     */
    public static void unzip(InputStream in, String targetDir) throws IOException {
        File root = new File(targetDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(root, entry.getName());
            if (!file.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("Zip entry outside target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                int n;
                while ((n = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                StreamUtils.closeQuietly(out);
            }
        }
    }
}
