package com.dorsario.privacyace.support.ads;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dormetix.ad.nativeasset.NativeAssetType;

/**
 * Drawable-based ad content whose views become clickable per native asset type.
 */
public interface NativeAdContent {
    String getHeadline();
    String getBody();
    String getCallToAction();
    Drawable getAdChoicesImage();
    Drawable getIconImage();
    Drawable getCoverImage();
    boolean isReady();
    void bindClickable(NativeAssetType type, View view, Runnable onClick);
}
