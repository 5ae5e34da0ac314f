/* Stand-in for Facebook Audience Network ImpressionListener (obfuscated names): impression callback. */
package com.facebook.ads;

public interface ImpressionListener {
    /** The ad's view was shown (onLoggingImpression). */
    void c(Ad ad);
}
