/* Stand-in for Facebook Audience Network Ad: an ad that loads and is destroyed. */
package com.facebook.ads;

public interface Ad {
    /** Loads the ad. */
    void loadAd();

    /** Releases the ad. */
    void destroy();
}
