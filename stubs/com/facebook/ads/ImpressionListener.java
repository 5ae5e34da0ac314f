/* Stand-in for Facebook Audience Network ImpressionListener: impression callback. */
package com.facebook.ads;

public interface ImpressionListener {
    /** The ad's view was shown. */
    void onLoggingImpression(Ad ad);
}
