/*
 * Downloads and installs a plugin jar, with at most one load per plugin name in flight. A worker
 * thread fetches a JSON config holding url, checksum and version. When the config version matches
 * the descriptor, the download is started on handler h into the temp file. The listener then
 * cleans old jars, installs the new one and sends what to the caller's handler. Every path that
 * ends a load removes the name from loading.
 */
package com.dorsario.privacyace.util.plugin;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.dorsario.privacyace.util.download.DownloadListener;
import com.dorsario.privacyace.util.download.DownloadNotification;
import com.dorsario.privacyace.util.download.ResumableRequestFactory;

import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PluginLoader {
	/**
	 * Holds names added before the worker starts; each terminating path removes its entry so a
	 * later load can run.
	 */
	public static final Set<String> loading = new HashSet<String>();

	public static void load(final Context context,
			final PluginDescriptor descriptor, final Handler handler,
			final int what) {
		if (loading.contains(descriptor.getName())
				|| !NetworkUtil2.isAnyNetworkConnected(context)
				|| !descriptor.canLoad(context)) {
			return;
		}

		// h is used only to start the download. When the caller passes null, new Handler() binds
		// to the calling thread's looper, so that thread must have one. Completion messages go
		// only to the caller's handler.
		final Handler h = handler == null ? new Handler() : handler;

		loading.add(descriptor.getName());

		final File file = descriptor.getTempFile(context);

		final File file1 = descriptor.getJarFile(context);

		final DownloadListener listener = new DownloadListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete() {
				// Old files are removed first, because the name-prefix filter would otherwise also
				// delete the freshly installed jar.
				descriptor.cleanOldFiles(context);

				try {
					descriptor.installFromTemp(context);
				} catch (Exception ex) {
					FileUtils2.delete(file1);
				}

				loading.remove(descriptor.getName());
				if (handler != null) {
					handler.sendEmptyMessage(what);
				}
			}

			@Override
			public void onError(int error) {
				loading.remove(descriptor.getName());
				// Deletes the partial temp download so the next attempt starts clean.
				FileUtils2.delete(file);
				if (handler != null) {
					handler.sendEmptyMessage(what);
				}
			}
		};

		Thread th = new Thread() {
			@Override
			public void run() {
				HttpClientUtil httpUtil = new HttpClientUtil(context);

				String jsonStr = httpUtil.get(descriptor.getConfigUrl(), null);
				// The early exits here and below clear loading but send no message; only the
				// listener paths notify the caller.
				if (TextUtils.isEmpty(jsonStr)) {
					loading.remove(descriptor.getName());
					return;
				}

				try {
					JSONObject json = new JSONObject(jsonStr);
					final String url = json.optString("url");
					final String checksum = json.optString("checksum");
					// The version defaults to 1 and must equal the descriptor's exactly. For
					// example, config version 2 with descriptor version 1 aborts, and nothing is
					// downloaded.
					int version = json.optInt("version", 1);
					if (TextUtils.isEmpty(url)
							|| TextUtils.isEmpty(checksum)
							|| version != descriptor.getVersion()) {
						loading.remove(descriptor.getName());
						return;
					}

					h.post(new Runnable() {
						@Override
						public void run() {
							DownloadNotification dn = new DownloadNotification(
									context, null, file, url, checksum,
									new ResumableRequestFactory(), listener);
							dn.setCancelled(true);
							dn.start();
						}
					});
				} catch (Exception ex) {
					loading.remove(descriptor.getName());
				}
			}
		};

		// Network and parsing run on this thread, so load returns immediately.
		th.start();
	}
}
