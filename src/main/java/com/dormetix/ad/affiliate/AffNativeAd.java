/*
 * Loads one native ad from an HTTP JSON endpoint and reports impressions and clicks for it. load
 * starts a FetchThread that calls requestAd, which builds a query URL from app and device details,
 * fetches it with fetchContent and keeps the first parsed entry in data. Results reach the
 * listener on the main thread through LoadSuccessRunnable or LoadFailRunnable. registerView makes
 * this object the click listener and sends the impression URL on the shared ThreadPool, and
 * onClick opens the click URL and posts a click log. Fields such as fetching, impSending and data
 * are written from the fetch thread and pool tasks as well as the caller's thread.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.util.AdUtils;
import com.dormetix.app.LogUtils;
import com.dormetix.app.NetworkUtils;
import com.dormetix.app.StreamUtils;
import com.dormetix.app.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AffNativeAd implements View.OnClickListener, NativeAd {

    protected String placementId = null;
    protected String placement;
    protected Context context;
    protected NativeAdListener listener;
    protected AffAdData data = null;
    /**
     * impCount counts impression sends started, and registerView stops at 3. impSending stays true
     * after a successful send and is cleared only when ImpressionSendRunnable fails, so each
     * failure allows another try up to that cap.
     */
    protected int impCount = 0;
    protected boolean impSending = false;
    /**
     * Guards load against overlapping requests. FetchThread clears it after requestAd returns.
     */
    protected boolean fetching = false;
    /**
     * Checked before and after the network call in requestAd and in onClick. Nothing ever resets
     * it.
     */
    protected boolean destroyed = false;

    /**
     * Stays zero until a load succeeds, and isExpired treats zero as expired.
     */
    protected long lastLoadTime;

    protected List<View> clickViews = null;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though loading
     * runs on FetchThread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected boolean reported = false;

    /**
     * Set once by markShown. Zero means the ad has not been shown yet.
     */
    private long viewStartTime = 0;

    protected AffNativeAd() {

    }

    public AffNativeAd(Context context, String placement, String placementId) {
        this.context = context.getApplicationContext();
        this.placement = placement;
        this.placementId = placementId;
    }

    @Override
    public void load() {
        // A second load while one is in flight is ignored, not queued.
        if (!fetching) {
            fetching = true;
            new FetchThread(this).start();
        }
    }

    @Override
    public void markShown() {
        // Only the first call records the time, so later calls don't restart getShownDuration.
        if (viewStartTime == 0) {
            viewStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public CharSequence getCallToAction() {
        return getCtaText();
    }

    public String getCtaText() {
        return data == null ? null : data.cta;
    }

    @Override
    public CharSequence getBody() {
        return getBodyText();
    }

    public String getTitleText() {
        return data == null ? null : data.title;
    }

    @Override
    public CharSequence getTitle() {
        return getTitleText();
    }

    public String getBodyText() {
        return data == null ? null : data.text;
    }

    @Override
    public String getIconUrl() {
        return data == null ? null : data.icon;
    }

    @Override
    public String getImageUrl() {
        return data == null ? null : data.img;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerView(View adView, List<View> nativeView) {
        // Without loaded data, no click listener is attached and no impression is sent.
        if (data != null) {

            if (nativeView != null) {
                for (View view : nativeView) {
                    view.setOnClickListener(this);
                }
                // The caller's list itself is stored, so unregisterView later empties that same
                // list.
                clickViews = nativeView;
            }

            if (!reported) {
                reported = true;
            }

            // Example: the first call sends and sets impCount to 1. A second call returns while
            // impSending is true. If the send failed, impSending is false again, and at most two
            // more attempts follow.
            String impUrl = data.resolveImpUrl(context, true);

            if (TextUtils.isEmpty(impUrl)) {
                LogUtils.log("Acme.ad.AffNativeAd", "impUrl is null, no need to send");
            } else {
                if (impSending) {
                    LogUtils.log("Acme.ad.AffNativeAd", "imp sending on process or done, return...");
                } else {
                    if (impCount >= 3) {
                        LogUtils.log("Acme.ad.AffNativeAd", "imp sending reach max count, return...");
                    } else {
                        // impSending is set before queuing, so a repeated registerView during the
                        // send is rejected.
                        impSending = true;
                        impCount++;
                        LogUtils.log("Acme.ad.AffNativeAd", "start imp url:" + impUrl);
                        ThreadPool.execute(new ImpressionSendRunnable(this, impUrl));
                    }
                }
            }
        }
    }

    @Override
    public void unregisterView() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            // Calling this a second time does nothing further, because the list is already empty.
            clickViews.clear();
        }
    }

    @Override
    public void destroy() {
        // Only sets a flag. Fetch results that arrive later are dropped and clicks are ignored,
        // but callbacks already posted to the handler still run.
        this.destroyed = true;
    }

    @Override
    public boolean isReady() {
        // Always true, whether or not data has been loaded.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a successful load or after destroy are ignored.
        if (data != null && !destroyed) {
            LogUtils.log("Acme.ad.AffNativeAd", "start click url:" + data.resolveClickUrl(context, true));
            AdUtils.openUrlInBrowser(context, data.resolveClickUrl(context, true));

            if (listener != null) {
                listener.onAdClicked(AffNativeAd.this);
            }

            // The click log is fired after the browser is opened and the listener is told. Its
            // failures are only logged.
            final String clkLogUrl = data.resolveClickLogUrl(context, true);

            if (TextUtils.isEmpty(clkLogUrl)) {
                LogUtils.log("Acme.ad.AffNativeAd", "clkLogUrl is null, no need to send");
            } else {
                LogUtils.log("Acme.ad.AffNativeAd", "start clkLog url:" + clkLogUrl);
                ThreadPool.execute(new ClickLogRunnable(this, clkLogUrl));
            }
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isExpired() {
        // Example: for an ad loaded at t=1000 ms with an expire time of 60000 for this
        // placementId, the difference first exceeds 60000 at t=61001, so the ad counts as expired
        // from then on.
        return lastLoadTime == 0 || (System.currentTimeMillis() - lastLoadTime) > AdSettings.getExpireTime(placementId);
    }

    @Override
    public long getShownDuration() {
        // Returns zero until markShown has been called.
        return viewStartTime == 0 ? 0 : System.currentTimeMillis() - viewStartTime;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    protected AffAdData parseAd(JSONObject obj, String placementId) throws Exception {
        AffAdData data = new AffAdData(obj, placementId);
        if (data != null && data.id != null && !TextUtils.isEmpty(data.clickUrl)) {
        }
        return data;
    }

    /**
     * Runs on FetchThread. A response is accepted only when its JSON code is 0 and its data array
     * holds at least one entry. The first entry for which parseAd returns non-null is kept and
     * loading stops. If parseAd throws, the failure is reported at once without trying the next
     * entry. Network and JSON errors land in the outer catch and become a load failure.
     */
    void requestAd() {
        if (!destroyed) {
            String url = buildRequestUrl();
            LogUtils.log("Acme.ad.AffNativeAd", "api NativeAd url is:" + url);
            try {
                String result = fetchContent(url, true);
                LogUtils.log("Acme.ad.AffNativeAd", "result is:" + result);
                // A destroy during the blocking fetch drops the result without telling the
                // listener.
                if (!destroyed) {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.optInt("code");
                    if (code != 0) {
                        onLoadFailed("result code error:" + code);
                    } else {
                        JSONArray array = resultObj.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                try {
                                    AffAdData data = parseAd(obj, placement);
                                    if (data != null) {
                                        this.data = data;
                                        onLoadSuccess(getPlacementId());
                                        return;
                                    }
                                } catch (Exception e) {
                                    onLoadFailed(e.getMessage());
                                    return;
                                }
                            }
                        }

                        // Reached when data is missing or empty, or when every entry parsed to
                        // null.
                        if (!destroyed) {
                            onLoadFailed("result is empty");
                        }
                    }
                }

            } catch (Throwable e) {
                LogUtils.log("Acme.ad.AffNativeAd", "error getResult", e);
                onLoadFailed("result error:" + e.getMessage());
            }
        }
    }

    /**
     * The timestamp is set even without a listener, so isExpired still works for an ad loaded
     * before setListener was called.
     */
    protected void onLoadSuccess(String placement) {
        this.lastLoadTime = System.currentTimeMillis();
        if (listener != null) {
            // Posted to the main handler. The runnable checks the listener again when it runs.
            handler.post(new LoadSuccessRunnable(this));
        }
    }

    protected void onLoadFailed(String message) {
        if (listener != null) {
            handler.post(new LoadFailRunnable(this, message));
        }
    }

    /**
     * Uses 10 s connect and read timeouts, no cache, and follows redirects. Only HTTP 200 counts
     * as success; any other status throws IOException. With readResult false the body is not read
     * and null is returned, which is how the tracking runnables call it. The connection is
     * disconnected in finally, and errors from disconnect are swallowed.
     */
    String fetchContent(String url, boolean readResult) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) NetworkUtils.openConnection(context, url);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            int stateCode = conn.getResponseCode();
            LogUtils.log("Acme.ad.AffNativeAd", "return headers:" + conn.getHeaderFields().toString());

            if (stateCode == HttpURLConnection.HTTP_OK) {
                if (!readResult) {
                    return null;
                } else {
                    InputStream stream = null;
                    try {
                        stream = conn.getInputStream();
                        String content = StreamUtils.readToString(stream, 0);
                        return content;
                    } finally {
                        StreamUtils.closeQuietly(stream);
                    }
                }
            } else {
                throw new IOException("error statuscode:" + stateCode);
            }

        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                    ;
                }
            }
        }
    }

    protected String getBaseUrl() {
        return "http://ads.example/ad?";
    }

    /**
     * Starts from getBaseUrl and appends app, placement, device, network, locale and screen
     * parameters, each value URL-encoded. For example, a device whose sides are 1080 and 1920
     * sends screen=1080x1920, shortest side first.
     */
    protected String buildRequestUrl() {

        StringBuilder builder = new StringBuilder();

        builder.append(getBaseUrl());
        builder.append("a=").append(encodeParam(AdSettings.getAppKey()));
        builder.append("&").append("v=")
                .append(encodeParam("" + AdUtils.getVersionCode(context, context.getPackageName())));
        builder.append("&").append("placement=").append(encodeParam(placement));

        String gaid = AdUtils.getGaid(context);
        // In test mode an empty GAID is replaced by a fixed placeholder, so the parameter is never
        // blank.
        if (AdSettings.isTestMode() && TextUtils.isEmpty(gaid)) {
            gaid = "00000000-0000-0000-0000-000000000000";
        }
        builder.append("&").append("gaid=").append(encodeParam(gaid));
        builder.append("&").append("imei=").append(encodeParam(AdUtils.getImei(context)));
        builder.append("&").append("androidid=").append(encodeParam(AdUtils.getAndroidId(context)));

        builder.append("&").append("model=").append(encodeParam(Build.MODEL));
        builder.append("&").append("brand=").append(encodeParam(Build.BRAND));

        builder.append("&").append("osv=").append(encodeParam("" + AdUtils.getSdkVersion(context)));

        builder.append("&").append("carrier=").append(encodeParam(AdUtils.getNetworkOperator3(context)));

        builder.append("&").append("network=").append(encodeParam(NetworkUtils.getNetworkType(context)));

        builder.append("&").append("locale=").append(encodeParam(AdUtils.getLocale(context)));

        builder.append("&")
                .append("screen=")
                .append(encodeParam(AdUtils.getMinScreenSide(context) + "x"
                        + AdUtils.getMaxScreenSide(context)));

        return builder.toString();
    }

    private String encodeParam(String param) {
        // A null value becomes empty, so the key is still sent, for example imei= when no value is
        // available.
        return param == null ? "" : AdUtils.urlEncode(param);
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public String getSourceName() {
        // Example: placement id p1 with ad id 42 gives p1-42. Without data, or with an empty id,
        // the result is just p1.
        return data == null || TextUtils.isEmpty(data.getId()) ? getPlacementId() : getPlacementId() + "-"
                + data.getId();
    }

}
