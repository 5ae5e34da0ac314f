/*
 * Describes one configured plugin ad SDK as a DownloadSpec and builds its NativeAd. The id,
 * version, URL and checksum all come from the AdInfo config, and loadAd asks the LoaderProvider
 * for the configured class name.
 */
package com.dormetix.ad.loader;

import android.content.Context;
import android.util.Log;

import com.dormetix.ad.affiliate.AdRequest;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.config.AdInfo;
import com.dormetix.sdk.ClassFactory;
import com.dormetix.sdk.DownloadSpec;

class SdkAdLoader extends DownloadSpec {
    
    private final AdInfo config;
    private final ClassFactory provider;

    public SdkAdLoader(AdInfo config) {
        this.config = config;
        this.provider = new LoaderProvider(this);
    }
    
    /**
     * The plugin class needs a public constructor taking (Context, AdRequest) and must implement
     * NativeAd. A missing class yields null quietly; a reflection error or a failed cast is logged
     * and also yields null.
     */
    public NativeAd loadAd(Context context, AdRequest request) {
        Class svcClass = provider.findPluginClass(context, config.getClassName());
        if (svcClass != null) {
            try {
                return (NativeAd) svcClass.getConstructor(Context.class, AdRequest.class).newInstance(context, request);
            } catch (Throwable e) {
                Log.e("AdSdk", "Failed to load NativeAdAccess implementation", e);
            }
        }
        
        return null;
    }

    @Override
    public String getVersion(Context context) {
        return config.getVersion();
    }

    @Override
    public String getId(Context context) {
        // Example: a config named foo gives the id sdk-ad-foo.
        return "sdk-ad-" + config.getName();
    }

    @Override
    public String getUrl(Context context) {
        return config.getUrl();
    }

    @Override
    public String getChecksum(Context context) {
        return config.getMd5();
    }
}
