/*
 * Load callback for MvNativeAdWrapper that turns the SDK's campaign list into the wrapper's
 * display fields. A repeat callback after a list was accepted is ignored, an empty list goes to
 * reportError, and losing the claimLoad race destroys the wrapper without notifying. On success,
 * the first campaign's URLs, texts and rating are copied into the owner, loadedTime is stamped and
 * the listener is told. onAdLoaded, which receives a single campaign, is passed to the listener as
 * a click.
 */
package com.dormetix.ad.affiliate;

import android.text.TextUtils;
import android.util.Log;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.adapter.AdInfo;
import com.dormetix.ad.adapter.AdLoadCallback;

import java.util.List;

class MvLoadHandler implements AdLoadCallback {
    final MvNativeAdWrapper owner;

    MvLoadHandler(MvNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdListLoaded(List<AdInfo> ads, int templateType) {
        if (AdSettings.isDebug()) {
            Log.d("Acme.ad.MVNativeAd", "onAdloaded. " + this + " template:" + templateType + " campains size:" + (ads == null ? 0 : ads.size()));
        }
        // templateType starts at -1 and is set only below, so a positive value means a list was
        // already accepted; debug builds throw on the repeat and release builds ignore it.
        if (owner.templateType > 0) {
            if (AdSettings.isDebug()) {
                throw new RuntimeException("重复调用onAdLoaded");
            }
            return;
        }
        if (ads == null || ads.size() == 0) {
            owner.reportError(-10087, "campaign list size 0");
            return;
        }
        // claimLoad is shared with reportError, and whichever runs first wins. A success that
        // arrives after an error only destroys the wrapper.
        if (!owner.claimLoad()) {
            owner.destroy();
        } else {
            owner.templateType = templateType;
            owner.campaigns = ads;
            AdInfo campaign = ads.get(0);
            if (AdSettings.isDebug()) {
                for (AdInfo item : ads) {
                    Log.d("Acme.ad.MVNativeAd", item.getDescription());
                }
            }
            // Fields are mapped across: the campaign's description becomes the title, its
            // call-to-action text becomes the body, and its title becomes the call-to-action
            // label.
            owner.coverUrl = campaign.getImageUrl();
            owner.iconUrl = campaign.getIconUrl();
            owner.title = campaign.getDescription();
            owner.body = campaign.getCallToAction();
            // In debug, the ad type is prefixed twice, once with a colon here and once more below.
            // For example, type X with description D gives the title XX:D.
            if (AdSettings.isDebug()) {
                owner.title = campaign.getAdType() + ":" + owner.title;
                owner.body = campaign.getAdType() + ":" + campaign.getCallToAction();
            }
            owner.rating = (float) campaign.getRating();
            owner.callToAction = campaign.getTitle();
            if (AdSettings.isDebug()) {
                owner.title = campaign.getAdType() + owner.title;
                owner.body = campaign.getAdType() + owner.body;
            }
            if (AdSettings.isDebug()) {
                Log.d("Acme.ad.MVNativeAd", "template:" + templateType + " coverUrl:" + owner.coverUrl);
                // Debug only: a campaign outside template 3 with no cover URL goes to reportError.
                // Because the claim already succeeded, that call only posts a destroy, and the
                // listener still gets onAdLoaded below.
                if (!owner.isTemplate3() && TextUtils.isEmpty(owner.coverUrl)) {
                    Log.e("Acme.ad.MVNativeAd", "image url is null for template " + templateType);
                    owner.reportError(-10087, "big image is null for template 2");
                }
            }

            // Stamped before the listener runs, so isExpired is false inside its onAdLoaded.
            owner.loadedTime = System.currentTimeMillis();
            if (owner.listener != null)
                owner.listener.onAdLoaded(owner);
        }
    }

    @Override
    public void onCampaignsLoaded(List<Object> ads) {
    }

    @Override
    public void onLoadFailed(String msg) {
        if (AdSettings.isDebug()) {
            Log.e("Acme.ad.MVNativeAd", "onAdLoadError" + msg);
        }
        // The SDK message is logged only in debug builds; the listener gets a fixed code and a
        // fixed text.
        owner.reportError(-65535, "campaign list size 0");
    }

    @Override
    public void onAdLoaded(AdInfo campaign) {
        if (AdSettings.isDebug()) {
            Log.d("Acme.ad.MVNativeAd", "onAdClick:" + campaign.getDescription());
        }
        if (owner.listener != null)
            owner.listener.onAdClicked(owner);
    }
}
