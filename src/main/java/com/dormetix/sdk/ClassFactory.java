package com.dormetix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.app.AppLog;
import com.dormetix.app.NetworkUtils;
import com.dormetix.app.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dalvik.system.DexClassLoader;

/**
 * Loads classes from a downloaded plugin. The plugin file is kept in the app's "sdk" folder, one
 * per id and version, and used only while its md5 matches the spec's checksum. A missing file is
 * downloaded in the background; until it is there, findPluginClass returns null.
 */
public abstract class ClassFactory {

    private static final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
    private static final Set<String> downloading = new HashSet<String>();

    protected abstract DownloadSpec getSpec();

    public Class findPluginClass(Context context, String className) {
        DownloadSpec spec = getSpec();
        File file = new File(context.getDir("sdk", Context.MODE_PRIVATE),
                spec.getId(context) + "-" + spec.getVersion(context) + ".apk");
        try {
            ClassLoader loader = getLoader(context, spec, file);
            return loader == null ? null : loader.loadClass(className);
        } catch (Throwable e) {
            AppLog.log("Acme.sdk.ClassFactory", "load " + className + " failed", e);
            return null;
        }
    }

    private ClassLoader getLoader(Context context, DownloadSpec spec, File file) {
        String path = file.getAbsolutePath();
        synchronized (loaders) {
            ClassLoader loader = loaders.get(path);
            if (loader != null) {
                return loader;
            }
            if (file.exists() && matches(file, spec.getChecksum(context))) {
                loader = new DexClassLoader(path, context.getCodeCacheDir().getAbsolutePath(), null,
                        ClassFactory.class.getClassLoader());
                loaders.put(path, loader);
                return loader;
            }
        }
        file.delete();
        startDownload(context.getApplicationContext(), spec, file);
        return null;
    }

    private void startDownload(final Context context, final DownloadSpec spec, final File file) {
        final String url = spec.getUrl(context);
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        synchronized (downloading) {
            if (!downloading.add(file.getAbsolutePath())) {
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    download(context, url, file, spec.getChecksum(context));
                } finally {
                    synchronized (downloading) {
                        downloading.remove(file.getAbsolutePath());
                    }
                }
            }
        }.start();
    }

    /**
     * The file is kept only when its md5 matches, and made read-only as the class loader needs.
     */
    static void download(Context context, String url, File file, String md5) {
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            if (NetworkUtils.download(context, url, tmp, 15000, 30000) && matches(tmp, md5) && tmp.renameTo(file)) {
                file.setReadOnly();
            }
        } catch (Exception e) {
            AppLog.log("Acme.sdk.ClassFactory", "download " + url + " failed", e);
        } finally {
            tmp.delete();
        }
    }

    static boolean matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
