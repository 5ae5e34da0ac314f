/*
 * Builds a PromoAd from the stored context, placement id and source, but only for the source "pr".
 * Any other source, null included, yields null, and placementKey is not used.
 */
package com.dormetix.ad.config;

import android.content.Context;

import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.config.promo.PromoAd;
import com.dormetix.ad.loader.AdLoaderFactory;

final class PromoAdFactory implements AdLoaderFactory {
    final Context context;

    PromoAdFactory(Context context) {
        this.context = context;
    }

    @Override
    public NativeAd create(String source, String placementKey, String placementId) {
        if ("pr".equals(source)) {
            return new PromoAd(context, placementId, source);
        } else
            return null;
    }

}
