/*
 * Connects the loading view's retry button to BaseWebActivity.loadPage, which checks the network
 * again first.
 */
package com.dormetix.ad.customized.base.ui;

class ReloadOnRetry implements RetryListener {

  final BaseWebActivity activity;

  ReloadOnRetry(BaseWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRetry() {
    activity.loadPage();
  }
}
