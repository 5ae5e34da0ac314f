/*
 * Fetches one ad from an HTTP JSON endpoint and exposes its creative fields through AdSource. load
 * runs requestAd on a new thread. requestAd builds the query URL from app and device values, reads
 * the body with fetchUrl, keeps the first usable entry of "data" as adItem, and reports through
 * notifyLoaded or notifyError, which post listener callbacks to the main thread. After a load,
 * registerView attaches click handling, batches one impression stat and fires the impression URL.
 * onClick reports the click and opens the resolved click URL. destroy sets released, which
 * requestAd checks before and after the network fetch.
 */
package com.dorsario.privacyace.support.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dorsario.privacyace.component.apps.PackageChecker;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.component.analytics.UsageStats;
import com.dorsario.privacyace.component.particle.EventTracker;
import com.dorsario.privacyace.component.particle.StatsReporter;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.DeviceInfo;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.DisplayUtil;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.dorsario.privacyace.util.StreamUtils;
import com.dorsario.privacyace.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Minimal ad fetcher that queries a custom server endpoint,
 * parses the JSON response into a single {@link AdItem},
 * and wires impression/click tracking through {@link StatsReporter}.
 */
public class AdLoader2 implements View.OnClickListener, AdSource {
	private Context context;
	private boolean spads; /* true = use spads endpoint */
	private EventTracker statsReporter;
	private String trackingId;
	private String placement; /* placement name */
	/**
	 * Stays 0 until a load succeeds; isExpired treats 0 as expired.
	 */
	private long loadedAt;
	AdItem adItem = null;
	/**
	 * Counts impression URL attempts; registerView stops sending once it reaches 3.
	 */
	private int retryCount = 0; /* max 3 impression send retries */
	/**
	 * Set before each impression request and cleared only when fetchUrl throws, so after a
	 * successful send no further send starts.
	 */
	boolean impressionInFlight = false;
	/**
	 * Set on the caller thread and cleared on the worker thread; load starts nothing while it is
	 * true.
	 */
	boolean loadInFlight = false;
	AdLoadListener listener;
	private boolean released = false;
	private List<View> boundViews = null; /* views with click listeners */

	/* handler for posting results to main thread */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Creates a new ad loader targeting the given placement.
	 *
	 * @param cx         application context
	 * @param spads      true for spads endpoint, false for default
	 * @param placement  placement name for the request
	 * @param statsReporter shared stats reporter passed from AdRequest
	 */
	public AdLoader2(Context cx, boolean spads, String placement, EventTracker statsReporter) {
		context = cx.getApplicationContext();
		this.spads = spads;
		this.placement = placement;
		// Tracking code derived from the placement, used for the impression batch entry and the
		// click report.
		trackingId = StatsReporter.getSourceCode(placement);
		this.statsReporter = statsReporter; /* shared from AdRequest */
		// Gives the stats reporter -1 for weight and limit, and the loaded ad's id as placement
		// id, or "0" before a load or when the id is empty.
		infoProvider = new AdInfo() {

			@Override
			public int getWeight() {
				return -1;
			}

			@Override
			public int getLimit() {
				return -1;
			}


			@Override
			public String getPlacementId() {
				return adItem != null && !TextUtils.isEmpty(adItem.getId()) ? adItem.getId() : "0";
			}
		};
	}

	/**
	 * Starts an async ad fetch. If already loading, does nothing.
	 */
	@Override
	public void load() {
		// A second call during a fetch is ignored, so only one request runs per loader at a time.
		if (!loadInFlight) {
			loadInFlight = true;

			new Thread() {
				@Override
				public void run() {
					requestAd();
					// Reached on every path because requestAd catches Throwable, so a failed load
					// still allows a new load.
					loadInFlight = false;
				}
			}.start();
		}
	}

	@Override
	public String getHeadline() {
		return adItem == null ? null : adItem.title;
	}

	@Override
	public String getBody() {
		return adItem == null ? null : adItem.text;
	}

	@Override
	public String getCallToAction() {
		return adItem == null ? null : adItem.cta;
	}

	@Override
	public String getIconUrl() {
		return adItem == null ? null : adItem.iconUrl;
	}

	@Override
	public String getImageUrl() {
		return adItem == null ? null : adItem.imageUrl;
	}

	@Override
	public void setListener(AdLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Wires the given views so that clicks on any of them trigger
	 * click tracking and the registered listener.
	 */
	@Override
	public void registerView(View container, List<View> clickable) {
		// Before a successful load nothing is wired, counted or sent.
		if (adItem != null) {
			if (clickable != null) {
				for (View v : clickable) {
					v.setOnClickListener(this);
				}

				// Keeps the caller's list so unbindViews can remove the listeners; unbindViews
				// also empties that same list.
				boundViews = clickable;
			}

			// Adds at most one batch entry per loader, even if registerView is called again for
			// the same ad.
			if (!impressionSent) {
				impressionSent = true;
				StatsReporter.addToBatch(trackingId, infoProvider, 0);
			}

			final String url = adItem.resolveImpressionUrl(true); /* replace macros */
			// The impression URL is skipped when empty, while a send is pending, or after 3
			// attempts; e.g. after two failed sends the third call still tries, and a fourth does
			// not.
			if (!TextUtils.isEmpty(url) && !impressionInFlight && retryCount < 3) { /* max 3 retries */
				impressionInFlight = true;
				retryCount++;
				AsyncTask.execute(new Runnable() {

					@Override
					public void run() {
						try {
							fetchUrl(url, false); /* fire-and-forget */
						} catch (Exception e) {
							impressionInFlight = false; /* allow future retry */
						}
					}
				});
			}
		}
	}

	private boolean impressionSent = false;
	private AdInfo infoProvider;

	/**
	 * Removes click listeners from bound views.
	 */
	public void unbindViews() {
		if (boundViews != null) {
			for (View v : boundViews) {
				v.setOnClickListener(null);
			}

			boundViews.clear();
		}
	}

	@Override
	public void destroy() {
		released = true;
		unbindViews();
	}

	@Override
	public void onClick(View v) {
		if (adItem != null) {
			StatsReporter.report("A3", trackingId, infoProvider);
			AppInfoUtil.openUrl(context, adItem.resolveClickUrl(true));
			if (listener != null) {
				listener.onAdClicked(this);
			}
		}
	}

	private String getSourceName() {
		// Uses the ad id once an ad with a non-empty id is loaded, otherwise "SO" for the spads
		// endpoint and "AF" for the default one.
		return adItem != null && !TextUtils.isEmpty(adItem.getId()) ? adItem.getId() : spads ? "SO" : "AF";
	}

	final void requestAd() {
		if (released) {
			return;
		}

		// Captured before the fetch; on a first load adItem is null, so this is the endpoint
		// label.
		String tag = getSourceName();
		if (statsReporter != null) {
			statsReporter.recordShow(tag);
		}

		String reqUrl = buildRequestUrl();
		String response;
		try {
			// Any status other than 200 throws an IOException, which the catch below turns into a
			// failure report.
			response = fetchUrl(reqUrl, true);
			if (released) {
				return;
			}

			// Malformed JSON throws here and is reported with the parser's message.
			JSONObject json = new JSONObject(response);
			int errCode = json.optInt("code");
			if (errCode != 0) {
				notifyError("result code error:" + errCode);
				return;
			}

			JSONArray arr = json.optJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					AdItem item = new AdItem(obj, placement); /* pass placement for macro replacement */

					// Entries without a click URL are skipped and the loop moves to the next one.
					if (item == null || item.id == null || TextUtils.isEmpty(item.clickUrl) ) {
						continue;
					}

					// If the advertised package is already installed the whole load fails instead
					// of trying the next entry.
					if (StringUtils.isNotBlank(item.packageName)) {
						if (PackageChecker.isAppInstalled(context, item.packageName)) {
							notifyError("this app is exist");
							return;
						}
					}

					// The first qualifying entry wins; later entries are ignored.
					this.adItem = item;
					notifyLoaded(tag);
					return;

				}
			}

			if (!released) {
				notifyError("result is empty");
			}
		} catch (Throwable error) {
			notifyError("result error:" + error.getMessage());
		}
	}

	private void notifyLoaded(String tag) {
		loadedAt = System.currentTimeMillis();
		String sourceName = getSourceName();
		if (statsReporter != null) {
			// The tag equals the new name only when the ad has no id; otherwise the show is
			// accumulated under the endpoint label and the event is recorded under the ad id.
			if (sourceName.equals(tag)) {
				statsReporter.recordEvent(getSourceName(), true, true);
			} else {
				statsReporter.accumulate(tag, true, -1, 0);
				statsReporter.recordEvent(sourceName, true, false);
			}
		}

		if (listener != null) {
			// Posted because requestAd runs on a worker thread and listeners expect the main
			// thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAdLoaded(AdLoader2.this);
				}
			});
		}
	}

	private void notifyError(final String err) {
		if (statsReporter != null) {
			statsReporter.recordEvent(getSourceName(), false, true);
		}

		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAdFailed(AdLoader2.this, err);
				}
			});
		}
	}

	/**
	 * Returns the body as a string when readBody is true, otherwise null after checking the
	 * status; the connection is disconnected on every path.
	 */
	private String fetchUrl(String url, boolean readBody) throws IOException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) NetworkUtil2.openConnection2(context, url);
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(10 * 1000); /* 10s connect timeout */
			conn.setReadTimeout(10 * 1000); /* 10s read timeout */
			conn.connect();

			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("error statuscode:" + status);
			}

			if (!readBody) {
				return null;
			}

			InputStream in = null;
			try {
				in = conn.getInputStream();
				String result = StreamUtils.readToString(in, 0);
				return result;

			} finally {
				// The stream is closed before the outer finally disconnects the connection.
				StreamUtils.closeQuietly(in);
			}
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Throwable ign) {

				}
			}
		}
	}

	private String buildRequestUrl() {
		StringBuilder sb = new StringBuilder();
		// The spads flag selects the endpoint and, below, adds a fixed exclude list of package
		// names.
		sb.append(spads ? "https://ads.example/spads?" : "https://ads.example/ad?");

		sb.append("a=").append(encode(ChannelConfig.getProductId(context))); /* product id */
		sb.append("&").append("v=").append(encode("" + AppInfoUtil.getVersionCode(context, context.getPackageName()))); /* app version code */
		sb.append("&").append("placement=").append(encode(placement));
		if (spads) {
			sb.append("&").append("exclude=").append("com.dorsario.privacyace,com.qiigame.flocker.global,com.qihoo.security");
		}

		String gaid = UsageStats.getAdvertisingId();
		sb.append("&").append("gaid=").append(encode(gaid)); /* google advertising id */
		sb.append("&").append("imei=").append(encode(DeviceInfo.getDeviceId2(context))); /* device id */
		sb.append("&").append("androidid=").append(encode(DeviceInfo.getAndroidId(context))); /* android id */
		sb.append("&").append("model=").append(encode(Build.MODEL)); /* device model */
		sb.append("&").append("brand=").append(encode(Build.BRAND)); /* device brand */
		sb.append("&").append("osv=").append(encode("" + DeviceInfo.getSdkVersion(context))); /* android sdk version */
		sb.append("&").append("carrier=").append(encode(DeviceInfo.getNetworkOperator2(context)));
		sb.append("&").append("network=").append(encode(NetworkUtil2.getActiveNetworkTypeName(context)));
		sb.append("&").append("locale=").append(encode(DensityUtil.getLocale(context)));
		// Sent as short side by long side, e.g. "1080x1920", whatever the current orientation.
		sb.append("&").append("screen=").append(encode(DisplayUtil.getShortSide(context) + "x" + DisplayUtil.getLongSide(context)));

		return sb.toString();
	}

	private String encode(String v) {
		// A null value becomes an empty string, so the parameter is still sent, as "gaid=" for
		// example.
		return v == null ? "" : DensityUtil.urlEncode(v);
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	/**
	 * An ad that was never loaded is expired.
	 * Other than spads ads, loaded ads expire after 3 hours.
	 */
	@Override
	public boolean isExpired() {
		// 3 * 60 * 1000 * 60 = 10,800,000 ms; spads ads count as expired only when never loaded.
		return loadedAt == 0 || (!spads && System.currentTimeMillis() - loadedAt > 3 * 60 * 1000 * 60); /* 3 hours */
	}
}
