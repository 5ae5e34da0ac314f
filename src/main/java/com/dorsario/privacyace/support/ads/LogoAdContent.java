package com.dorsario.privacyace.support.ads;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dormetix.ad.nativeasset.AdvertiserAssetType;

/**
 * Like NativeAdContent, but adds a logo image and uses advertiser asset types.
 */
public interface LogoAdContent {
    String getHeadline();
    String getBody();
    String getCallToAction();
    Drawable getIconImage();
    Drawable getLogoImage();
    Drawable getCoverImage();
    boolean isReady();
    void bindClickable(AdvertiserAssetType type, View view, Runnable onClick);
}
