/*
 * Stand-in for the statistics agent (com.sydenix.statistics.QiigameAgent): it sends nothing. It
 * keeps the session and the settings it is given in memory and records every call to the log;
 * the advertising id comes from Google Play services when the device has them.
 */
package com.sydenix.statistics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

public final class QiigameAgent {
    private static final String TAG = "QiigameAgent";
    private static QiigameAgent instance;

    private final Map<String, Object> settings = new HashMap<String, Object>();
    private String useId;
    private volatile String advertisingId;
    private Thread advertisingIdLookup;

    private QiigameAgent() {
    }

    public static synchronized QiigameAgent getInstance() {
        if (instance == null) {
            instance = new QiigameAgent();
        }
        return instance;
    }

    /** Stores one setting and logs it. */
    public synchronized void record(String name, Object value) {
        settings.put(name, value);
        Log.i(TAG, name + " = " + value);
    }

    public synchronized String getUseId() {
        return useId;
    }

    public synchronized void setUseId(String useId) {
        this.useId = useId;
        record("useId", useId);
    }

    /** Records the session start and looks the advertising id up once, off the calling thread. */
    public synchronized void startAgent(Context context, String agentKey, String channelId,
            String subChannel, String productId, String appVersion) {
        record("session", "agentKey=" + agentKey + " channel=" + channelId + " subChannel="
                + subChannel + " product=" + productId + " version=" + appVersion);
        if (advertisingIdLookup == null) {
            final Context appContext = context.getApplicationContext();
            advertisingIdLookup = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                        record("advertisingId", advertisingId);
                    } catch (Exception e) {
                        Log.w(TAG, "advertising id not available", e);
                    }
                }
            }, "QiigameAgent-adid");
            advertisingIdLookup.start();
        }
    }

    /** Null until the lookup started by startAgent has an answer. */
    public String getAdvertisingId() {
        return advertisingId;
    }

    /** The stand-in keeps no error data, so this records the version that stays current. */
    public void deleOldErrData(String versionCode) {
        record("errorDataVersion", versionCode);
    }

    public void openLog(boolean open) {
        record("openLog", open);
    }

    public void setmDebug(boolean debug) {
        record("debug", debug);
    }

    public void setAbroad(boolean abroad) {
        record("abroad", abroad);
    }

    public void setAppsflyerOpen(boolean open) {
        record("appsflyerOpen", open);
    }

    public void setAppsflyerProductId(String productId) {
        record("appsflyerProductId", productId);
    }

    public void setPar1(String par1) {
        record("par1", par1);
    }

    public void setPar2(String par2) {
        record("par2", par2);
    }

    public void setmOnlyWifiAskData(boolean onlyWifi) {
        record("onlyWifiAskData", onlyWifi);
    }

    public void setPromotionPackage(boolean promotion) {
        record("promotionPackage", promotion);
    }

    public void setPromotionId(String promotionId) {
        record("promotionId", promotionId);
    }
}
