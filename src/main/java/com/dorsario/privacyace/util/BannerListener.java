/*
 * Callback contract used when a FingerprintAuthenticator reports success or failure, with an int
 * code.
 */
package com.dorsario.privacyace.util;

interface BannerListener {
  void onBannerLoaded(int reason, FingerprintAuthenticator banner);

  void onBannerFailed(int reason, FingerprintAuthenticator banner, String errorCode);
}
