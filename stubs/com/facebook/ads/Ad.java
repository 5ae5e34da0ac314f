/* Stand-in for Facebook Audience Network Ad (obfuscated names): an ad that loads and is destroyed. */
package com.facebook.ads;

public interface Ad {
    /** Loads the ad (loadAd). */
    void a();

    /** Releases the ad (destroy). */
    void h();
}
