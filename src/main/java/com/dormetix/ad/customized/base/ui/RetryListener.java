/*
 * Callback OnlineLoadingView invokes when the user asks to retry loading.
 */
package com.dormetix.ad.customized.base.ui;

public interface RetryListener {
  void onRetry();
}
