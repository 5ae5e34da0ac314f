/*
 * Lazily sets up the Mobvista SDK and hands out native ad controllers by reflection. create asks
 * isAvailable first; the first successful check records the controller and bridge classes and runs
 * initMobvista, and later checks return true at once. A missing app id or key, or any exception
 * during setup, clears the static enabled flag, and nothing here sets it back, so create returns
 * null from then on.
 */
package com.dormetix.ad.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.adapter.NativeAdManager;
import com.dormetix.ad.adapter.SdkBridge;
import com.dormetix.ad.adapter.mobvista.MobvistaNativeController;
import com.dormetix.ad.adapter.mobvista.MobvistaSdkBridge;
import com.mobvista.msdk.a_2;

import java.util.Map;

public class MobvistaAdFactory {

    /**
     * Once false, isAvailable and create short-circuit; setEnabled is only ever called with false.
     */
    private static boolean enabled=true;

    private static Class<?> adClass = null;
    private static Class<?> factoryClass = null;

    public static NativeAdManager create(Context context) {
        if (!isAvailable()) {
            return null;
        }
        NativeAdManager ad = null;
        // Any Throwable from the no-arg constructor, Errors included, yields null, so callers must
        // handle a null manager.
        try {
            if (adClass != null) {
                ad = (NativeAdManager)adClass.getConstructor().newInstance();
            }
        } catch (Throwable e) {
            if (AdSettings.isDebug()) {
                Log.e("Acme.ad.MVAdFactory", "MobvistaNativeAd create error", e);
            }
            ad = null;
        }
        return ad;
    }

    /**
     * return whether the Mobvista native ad is available
     */
    private static boolean isAvailable() {
        if (!enabled) {
            return false;
        }
        // Both classes are assigned together and a failed setup disables the factory first, so
        // this marks a finished setup and skips reinitialising the SDK.
        if (adClass != null && factoryClass != null) {
            return true;
        }
        try {
            /**
             * test the app id and app key available
             */
            if (TextUtils.isEmpty(AdSettings.getAppId()) || TextUtils .isEmpty(AdSettings.getAppKey())) {
                setEnabled(false);
                return false;
            }
            adClass = MobvistaNativeController.class;
            factoryClass = MobvistaSdkBridge.class;
            if (AdSettings.isDebug()) {
                Log.d("Acme.ad.MVAdFactory", "init found class:" + adClass + " " + factoryClass);
            }
            initMobvista();
            return true;
        } catch (Exception ex) {
            if (AdSettings.isDebug()) {
                Log.e("Acme.ad.MVAdFactory", "error init ggnative ad factory", ex);
            }
            setEnabled(false);
        }
        return false;
    }

    private static void initMobvista() throws Exception {
        // Builds the bridge's request parameters from the configured app id and key, adds the
        // application ID entry, then initialises the SDK with the debug flag and the settings
        // context.
        SdkBridge factory = (SdkBridge) factoryClass.getConstructor().newInstance();
        Map<String,String> map = factory.getRequestParams(AdSettings.getAppId(), AdSettings.getAppKey());
        map.put("applicationID","com.example.sweeper");
        factory.setConsentAndInit(AdSettings.isDebug(),map,AdSettings.getInstance().getContext());
        try {
            a_2.j = true;
        } catch (Exception e) {
            if (AdSettings.isDebug()) {
                Log.e("Acme.ad.MVAdFactory", "error", e);
            }
        }
    }

    private static void setEnabled(boolean status) {
        enabled = status;
    }

}
