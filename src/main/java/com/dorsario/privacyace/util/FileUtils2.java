package com.dorsario.privacyace.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

public class FileUtils2 {

    /**
     * Whole file as UTF-8 text.
     */
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return StreamUtils.readToString(in, 0);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static void writeFile(File file, String text) throws IOException {
        writeFile(file, text, true);
    }

    /**
     * Writes text as UTF-8. With overwrite false the text is added after the current content.
     */
    public static void writeFile(File file, String text, boolean overwrite) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file, !overwrite);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * CRC32 of the file's bytes.
     */
    public static long checksum(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } finally {
            StreamUtils.closeQuietly(in);
        }
        return crc.getValue();
    }

    /**
     * Deletes a file or a whole directory tree; returns whether it is gone.
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    public static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete file: " + file);
        }
    }

    public static void deleteDirectory(File dir) throws IOException {
        deleteRecursive(dir);
    }

    public static void deleteRecursive(File file) throws IOException {
        if (!delete(file)) {
            throw new IOException("Unable to delete: " + file);
        }
    }

    /**
     * Moves by rename, or by copy and delete when rename fails.
     */
    public static void move(File src, File dst) throws IOException {
        if (dst.exists()) {
            deleteRecursive(dst);
        }
        if (!src.renameTo(dst)) {
            copyFile(src, dst);
            deleteFile(src);
        }
    }

    /**
     * Copies the contents of srcDir into dstDir, sub-directories included when recursive is true.
     */
    public static boolean copyContents(File srcDir, File dstDir, boolean recursive) {
        File[] children = srcDir.listFiles();
        if (children == null || (!dstDir.exists() && !dstDir.mkdirs())) {
            return false;
        }
        try {
            for (File child : children) {
                File target = new File(dstDir, child.getName());
                if (child.isDirectory()) {
                    if (recursive && !copyContents(child, target, true)) {
                        return false;
                    }
                } else {
                    copyFile(child, target);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }
    }
}
