package com.dorsario.privacyace.util;

interface BannerListener {
  void onBannerLoaded(int reason, Banner banner);

  void onBannerFailed(int reason, Banner banner, String errorCode);
}
