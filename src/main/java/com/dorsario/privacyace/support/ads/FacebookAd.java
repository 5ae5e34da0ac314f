/*
 * Adapts the Facebook ads SDK's native ad into an ad source. The class subclasses that ad and
 * registers itself as its load and impression listener. load asks the SDK for an ad. The SDK
 * callbacks then stamp the load time, report results through the event tracker and StatsReporter,
 * and forward them to the host listener. The placement name chooses both the unit id and the page
 * name sent with every report, and reportLoadTime posts a sampled timing event.
 */
package com.dorsario.privacyace.support.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.OnlineConfig;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.component.particle.EventTracker;
import com.dorsario.privacyace.component.particle.StatsReporter;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FacebookAd extends NativeAd implements AdSource, AdListener, ImpressionListener {

    /**
     * Source code for the placement. It goes with batch entries, click reports and load-time
     * events.
     */
    private String pageName;
    private ImpressionListener innerListener;
    private AdLoadListener listener;
    private AdInfo reporter;
    private long lastLoadTime;
    private EventTracker adCallback;
    long shownTime;

    // Falls back to built-in placement ids when the online config has none.
    private static String resolveAdUnitId(String placement) {
        // A key from the online config wins, and an empty or null result falls through to the
        // built-in ids. On that path placement must be non-null, since equals is called on it. An
        // unknown placement yields an empty id.
        String unitId = OnlineConfig.getInstance(App.getInstance())
                .getAdConfig(App.getInstance()).getFbKey(placement);

        if (TextUtils.isEmpty(unitId)) {
            if (placement.equals("lucky")) {
                unitId = "FB_PLACEMENT_ID_LUCKY";
            } else if (placement.equals("theme")) {
                unitId = "FB_PLACEMENT_ID_THEME";
            } else if (placement.equals("alarm")) {
                unitId = "FB_PLACEMENT_ID_ALARM";
            } else if (placement.equals("lock")) {
                unitId = "FB_PLACEMENT_ID_LOCK";

            } else {
                unitId = "";
            }
        }

        return unitId;
    }

    public FacebookAd(Context context, String placement, EventTracker callback) {
        super(context, resolveAdUnitId(placement));
        pageName = StatsReporter.getSourceCode(placement);
        this.adCallback = callback;
        // These call the superclass directly. Outside callers of setImpressionListener reach the
        // override below and are stored, and this object stays registered.
        super.setAdListener(this);
        super.setImpressionListener(this);
        // Fixed reporting identity passed to every StatsReporter call: weight and limit are -1 and
        // the placement id is "FB".
        reporter = new AdInfo() {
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
                return "FB";
            }
        };
    }

    @Override
    public void setImpressionListener(ImpressionListener listener) {
        // Replaces the stored listener. Passing null stops forwarding.
        innerListener = listener;
    }

    @Override
    public void load() {
        super.loadAd();
        // Stamped when the load is requested, not when it completes.
        shownTime = System.currentTimeMillis();
    }

    private boolean clicked = false;

    @Override
    public void registerView(View container, List<View> views) {
        super.registerViewForInteraction(container, views);

        // The SDK registration happens on every call. The clicked flag is set by the first
        // registration, not by a click, so only that first call adds a batch entry.
        if (!clicked) {
            clicked = true;
            StatsReporter.addToBatch(pageName, reporter, 0);
        }
    }

    @Override
    public void onAdClicked(Ad fbAd) {
        // The host listener is told first, then the click is reported with the fixed reporting
        // identity.
        if (listener != null) {
            listener.onAdClicked(this);
        }
        StatsReporter.report("A3", pageName, reporter);
    }

    @Override
    public void onAdLoaded(Ad fbAd) {
        // Restarts the 90-minute expiry window. The tracker gets a null error here, through the
        // same call that onError uses with a real error.
        lastLoadTime = System.currentTimeMillis();
        if (adCallback != null) {
            adCallback.reportAdError("FB", null);
        }
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onError(Ad fbAd, AdError fbAdError) {
        if (adCallback != null) {
            adCallback.reportAdError("FB", fbAdError);
        }
        if (listener != null) {
            // The error's message is read here, so fbAdError must be non-null whenever a listener
            // is set.
            listener.onAdFailed(this, fbAdError.getErrorMessage());
        }
    }

    @Override
    public void onLoggingImpression(Ad fbAd) {
        // Nothing is forwarded until a listener is set through setImpressionListener.
        if (innerListener != null) {
            innerListener.onLoggingImpression(fbAd);
        }
    }

    @Override
    public void destroy() {
        // Any Throwable from the SDK's destroy is caught and ignored, so this method does not
        // propagate it.
        try {
            super.destroy();
        } catch (Throwable e) {

        }
    }

    @Override
    public String getIconUrl() {
        // Returns null when the SDK returns no icon.
        return getAdIcon() != null ? getAdIcon().getUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return getAdCoverImage() != null ? getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getBody() {
        return getAdBody();
    }

    @Override
    public String getCallToAction() {
        return getAdCallToAction();
    }

    @Override
    public String getHeadline() {
        return super.getAdTitle();
    }

    @Override
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        // True whether or not an ad has arrived. Only isExpired reflects the load state, through
        // lastLoadTime.
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isExpired() {
        // 90*60*1000 is 5,400,000 ms. An ad loaded at t is fresh at t+89 min and expired at t+91
        // min, and an ad never loaded is expired.
        return (lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime > 90 * 60 * 1000);
    }

    // Reports roughly one in four calls.
    void reportLoadTime(Context context, boolean firstLoad, long timeCost, Random r) {
        // The draw is 0 to 3 and only the value 1 passes.
        if (r.nextInt(4) == 1) {
            HttpClientUtil utility = new HttpClientUtil(context);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("page", pageName));
            // firstLoad picks the event type: "info" for the first load, "image" otherwise. The
            // network value is "wifi" when Wi-Fi is connected or connecting, else "apn".
            params.add(new BasicNameValuePair("type", firstLoad ? "info" : "image"));
            params.add(new BasicNameValuePair("app", ChannelConfig.getProductId(context)));
            params.add(new BasicNameValuePair("time_cost", String.valueOf(timeCost)));
            params.add(new BasicNameValuePair("page", pageName));
            params.add(new BasicNameValuePair("network", NetworkUtil2.isWifiConnectedOrConnecting(App.getInstance()) ? "wifi" : "apn"));

            utility.postAsync("http://stats.example/v1/e.php?p=1", params, null, null, null);
        }
    }
}
