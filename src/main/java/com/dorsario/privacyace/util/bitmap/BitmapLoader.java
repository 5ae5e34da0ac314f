/*
 * Loads bitmaps for requests on one background HandlerThread, reporting each result through a
 * BitmapCallback. A caller first tries fromCache (in-memory primary source, then the on-disk
 * cache); on a miss, enqueue posts a "load" message (what 1) to this thread. The first request for
 * a source URL starts a worker thread running loadBlocking, and later requests for the same URL
 * are parked as waiters. When the worker posts "done" (what 2), the original request and every
 * waiter are reported together. Requests made before the looper is ready sit in pending and are
 * flushed in onLooperPrepared, so start() must be called for any load to run.
 */
package com.dorsario.privacyace.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.ExternalStorageUtil;
import com.dorsario.privacyace.util.HttpClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader extends HandlerThread implements Handler.Callback {
	private final Context context;
	/**
	 * Requests queued before the handler exists; guarded by lock and drained once in
	 * onLooperPrepared.
	 */
	private final ArrayList<BitmapRequest> pending = new ArrayList<BitmapRequest>();
	/**
	 * Source URLs with a worker thread currently running, used to merge duplicate requests into
	 * one download.
	 */
	private final ArrayList<String> inProgress = new ArrayList<String>();
	/**
	 * Requests parked behind an in-progress load, keyed by source URL.
	 */
	private final Map<String, ArrayList<BitmapRequest>> entityIdToWaiters = new HashMap<String, ArrayList<BitmapRequest>>();
	private final Object lock = new Object();
	public Handler handler;
	private BitmapCallback callback;
	private String directory;

	public BitmapLoader(Context context) {
		super("AppLocker.BitmapLoader");
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();

		// Locked so a concurrent enqueue cannot add to pending after it has been drained and then
		// be lost.
		synchronized (lock) {
			if (handler == null) {
				handler = new Handler(getLooper(), this);

				if (pending != null && pending.size() > 0) {
					for (BitmapRequest request : pending) {
						sendMessage(1, request);
					}

					pending.clear();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		BitmapRequest request = (BitmapRequest) message.obj;

		switch (message.what) {
		case 1:
			// A second request for a URL that is already loading does not start another thread; it
			// waits for the first result.
			if (!inProgress.contains(request.getSourceUrl())) {
				startAsyncLoad(request);
			} else {
				addWaiter(request.getSourceUrl(), request);
			}
			break;

		case 2:
			List<BitmapRequest> peopleToNotify = takeWaiters(request
					.getSourceUrl());

			// Waiters share the first request's outcome: if it failed they all fail, and if it
			// loaded they receive the same bitmap object.
			if (!BitmapHelper.isUsable(request.bitmap)) {
				callback.onFailed(request);

				if (peopleToNotify != null) {
					for (BitmapRequest req : peopleToNotify) {
						callback.onFailed(req);
					}
				}
			} else {
				request.onLoaded();
				callback.onLoaded(request);

				if (peopleToNotify != null) {
					for (BitmapRequest req : peopleToNotify) {
						req.bitmap = request.bitmap;
						req.onLoaded();
						callback.onLoaded(req);
					}
				}
			}

			// Removed only after notifying, so a new request for this URL arriving later starts a
			// fresh load.
			inProgress.remove(request.getSourceUrl());

			if (peopleToNotify != null) {
				peopleToNotify.clear();
			}

			break;
		}

		return true;
	}

	/**
	 * Returns the request with its bitmap on a cache hit, otherwise null, because enqueue always
	 * returns null; the result then arrives through the callback.
	 */
	public BitmapRequest getOrQueue(BitmapRequest request) {
		BitmapRequest req = fromCache(request);
		if (req == null) {
			req = enqueue(request);
		}
		return req;
	}

	public BitmapRequest loadNow(BitmapRequest request) {
		return loadBlocking(request);
	}

	public BitmapRequest enqueue(BitmapRequest request) {
		// The check outside the lock covers the common case where the handler already exists; the
		// check under the lock resolves the race with onLooperPrepared.
		if (handler != null) {
			sendMessage(1, request);
		} else {
			synchronized (lock) {
				if (handler == null) {
					pending.add(request);
				} else {
					sendMessage(1, request);
				}
			}
		}

		return null;
	}

	public BitmapRequest fromCache(BitmapRequest request) {
		Bitmap bitmap = null;

		if (request.getPrimarySource() != null) {
			bitmap = request.getPrimarySource().getBitmap();

			if (BitmapHelper.isUsable(bitmap)) {
				request.bitmap = bitmap;
				return request;
			}
		}

		// The disk lookup decodes on the calling thread, so a hit can cost a full file decode.
		if (isOnDisk(request)) {
			bitmap = decodeWithRetry(request);
			if (BitmapHelper.isUsable(bitmap)) {
				request.bitmap = bitmap;
				return request;
			}
		}

		return null;
	}

	public void cancelAll() {
		if (handler != null) {
			handler.removeMessages(1);
		} else {
			synchronized (lock) {
				if (handler != null) {
					handler.removeMessages(1);
				} else {
					pending.clear();
				}
			}
		}

		clearWaiters();
	}

	public void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	private void sendMessage(int what, BitmapRequest obj) {
		Message msg = handler.obtainMessage();
		msg.obj = obj;
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * Tries the sources in order: primary source and disk cache, then the secondary source, then a
	 * network fetch. The request's bitmap is left null when every step fails.
	 */
	final BitmapRequest loadBlocking(BitmapRequest request) {
		BitmapRequest req = fromCache(request);
		if (req != null) {
			return req;
		}

		if (request.getSecondarySource() != null) {
			Bitmap b = request.getSecondarySource().getBitmap();
			if (BitmapHelper.isUsable(b)) {
				request.bitmap = b;
				return request;
			}
		}

		String url = request.getSourceUrl();

		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(url)) {
			// Without mounted external storage there is nowhere to save the file, so the bitmap is
			// fetched straight into memory.
			if (!ExternalStorageUtil.isExternalStorageMounted()) {
				HttpClientUtil httpUtil = new HttpClientUtil(context);
				bitmap = httpUtil.getBitmap(url, null, request.isCacheable());
			} else {
				HttpClientUtil httpUtil1 = new HttpClientUtil(context);
				boolean res = httpUtil1.downloadFile(url, null,
						fileFor(request, true));
				if (res) {
					// Rename the temp file to final
					File tempFile = fileFor(request, true);
					if (tempFile != null && tempFile.exists()) {
						// Downloading to a "_temp" name and renaming afterwards keeps isOnDisk
						// from seeing a partly written file.
						tempFile.renameTo(fileFor(request, false));
					}

					bitmap = decodeWithRetry(request);
				}
			}
		}

		request.bitmap = bitmap;

		return request;
	}

	private void startAsyncLoad(final BitmapRequest request) {
		inProgress.add(request.getSourceUrl());

		new Thread(new Runnable() {
			@Override
			public void run() {
				loadBlocking(request);
				// Posting back to the looper keeps callbacks and the inProgress and waiter
				// bookkeeping on this thread.
				sendMessage(2, request);
			}
		}).start();
	}

	public boolean isOnDisk(BitmapRequest request) {
		// The request's own directory takes precedence, so the loader-wide directory is needed
		// only when the request has none.
		if (TextUtils.isEmpty(request.getDirectory())
				&& (directory == null || ""
						.equals(directory))) {
			return false;
		}

		String cacheUID = request.getCacheKey();
		if (cacheUID == null || "".equals(cacheUID)) {
			return false;
		}

		return fileFor(request, false).exists();
	}

	private Bitmap decodeWithRetry(BitmapRequest request) {
		Bitmap b = null;
		try {
			b = decodeFile(request);
		} catch (OutOfMemoryError outOfMemoryError) {
			try {
				BitmapHelper.runGc();

				b = decodeFile(request);

			} catch (OutOfMemoryError ex2) {
				BitmapHelper.runGc();
			}
		}

		return b;
	}

	private Bitmap decodeFile(BitmapRequest request) {
		Bitmap b = null;
		if (request.hasSize()) {
			b = BitmapHelper.decodeScaledFile(
					fileFor(request, false), request.getWidth(),
					request.getHeight(), request.isCacheable(), true);
		} else {
			b = BitmapHelper
					.decodeBitmapFile(fileFor(request, false).getPath(),
							request.isCacheable());
		}
		return b;
	}

	private void addWaiter(String url, BitmapRequest request) {
		ArrayList<BitmapRequest> localWaiters = entityIdToWaiters.get(url);
		if (localWaiters == null) {
			localWaiters = new ArrayList<BitmapRequest>();
			entityIdToWaiters.put(url, localWaiters);
		}
		localWaiters.add(request);
	}

	/**
	 * Example: directory "/cache" and cache key "abc" give "/cache/abc", or "/cache/abc_temp" when
	 * temp is true.
	 */
	private File fileFor(BitmapRequest request, boolean temp) {
		if (!TextUtils.isEmpty(request.getDirectory())) {
			return new File(request.getDirectory(), request.getCacheKey()
					+ (temp ? "_temp" : ""));
		} else {
			return new File(directory, request.getCacheKey()
					+ (temp ? "_temp" : ""));
		}
	}

	private ArrayList<BitmapRequest> takeWaiters(String entityId) {
		return entityIdToWaiters.remove(entityId);
	}

	private void clearWaiters() {
		for (int i = 0; i < entityIdToWaiters.size() - 1; i++) {
			ArrayList<BitmapRequest> localWaiters = entityIdToWaiters.get(i);
			if (localWaiters != null) {
				localWaiters.clear();
			}
		}
		// Dropping the waiters means requests parked behind a running load get no callback; only
		// the original request is reported when its load finishes.
		entityIdToWaiters.clear();
	}
}
