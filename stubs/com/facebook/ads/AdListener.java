/* Stand-in for Facebook Audience Network AdListener (obfuscated names): click, load and error callbacks. */
package com.facebook.ads;

public interface AdListener {
    /** The ad was clicked (onAdClicked). */
    void a(Ad ad);

    /** The ad loaded (onAdLoaded). */
    void b(Ad ad);

    /** The load failed (onError). */
    void a(Ad ad, AdError error);
}
