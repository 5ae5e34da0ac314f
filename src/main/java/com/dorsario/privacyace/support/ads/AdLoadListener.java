/*
 * Callbacks an ad source fires on load success, failure and click.
 */
package com.dorsario.privacyace.support.ads;

public interface AdLoadListener {
    void onAdLoaded(AdSource ad);
    void onAdFailed(AdSource ad, String error);
    void onAdClicked(AdSource ad);
}
