/*
 * Names a downloadable jar plugin by name, version and config URL, and fixes where its files live.
 * The installed jar sits in the app-private "sdk" directory as name-version.jar, and the download
 * goes to name-tmp in the cache directory. cleanOldFiles deletes every file in the sdk directory
 * whose name starts with the plugin name, including the current version's jar. It therefore has to
 * run before installFromTemp, not after.
 */
package com.dorsario.privacyace.util.plugin;

import android.content.Context;

import com.dorsario.privacyace.util.FileUtils2;

import java.io.File;
import java.io.FileFilter;

public abstract class PluginDescriptor {
	public boolean canLoad(Context context) {
		return true;
	}

	public int getVersion() {
		return 1;
	}

	public abstract String getName();

	public abstract String getConfigUrl();

	public File getJarFile(Context context) {
		// With name "foo" and version 1, the result is sdk/foo-1.jar.
		File file = new File(context.getDir("sdk", Context.MODE_PRIVATE),
				getName() + "-" + getVersion() + ".jar");

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		return file;
	}

	public File getTempFile(Context context) {
		File file = new File(context.getCacheDir(), getName() + "-tmp");

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		return file;
	}

	public void cleanOldFiles(Context context) {
		File directory = getJarFile(context).getParentFile();

		// This is a plain prefix match, so a plugin named "foo" also matches files such as
		// "foobar-1.jar".
		File[] old = directory.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().startsWith(getName());
			}
		});

		// listFiles returns null when the directory cannot be read, so this guard is required.
		if (old != null && old.length > 0) {
			for (File file : old) {
				FileUtils2.delete(file);
			}
		}
	}

	/**
	 * Returns false if the move throws; callers must check the result, because no exception
	 * escapes.
	 */
	public boolean installFromTemp(Context context) {
		try {
			File temp = getTempFile(context);
			File dst = getJarFile(context);
			FileUtils2.move(temp, dst);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
