/*
 * Forwards refresh-button clicks from OnlineLoadingView to its retry listener.
 */
package com.dormetix.ad.customized.base.ui;

import android.view.View;

import com.dormetix.ad.customized.base.ViewIds;

class RetryClickListener implements View.OnClickListener {

  final OnlineLoadingView owner;

  RetryClickListener(OnlineLoadingView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.retryListener != null) {
      // Clicks on any other view using this listener are ignored.
      if(v.getId() == ViewIds.online_error_refresh_button){
        owner.retryListener.onRetry();
      }
    }
  }
}
