/*
 * Overlay that switches between a loading-spinner panel and an error panel with a retry button,
 * while BaseWebActivity decides which to show. initViews must be called once after inflation to
 * bind the children, wire the refresh button to a RetryClickListener and install the
 * LoadingSpinnerDrawable; that click listener reads the retry listener set afterwards when the
 * button is tapped.
 */
package com.dormetix.ad.customized.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormetix.ad.customized.base.ViewIds;

class OnlineLoadingView extends FrameLayout {
  private TextView refreshButton;
  private TextView errorTitle;
  private TextView errorDesc;
  private ProgressBar loadingImage;
  private View errorView;
  private View loadingView;
  private View errorImage;

  /**
   * Package-private so RetryClickListener can read it; taps do nothing while it is null.
   */
  RetryListener retryListener;

  private OnClickListener clickListener = new RetryClickListener(this);

  public OnlineLoadingView(Context context) {
    this(context, null);
  }

  public OnlineLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OnlineLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void initViews() {
    errorView = findViewById(ViewIds.online_error);
    loadingView = findViewById(ViewIds.online_loading);
    errorImage = findViewById(ViewIds.online_error_img);
    errorTitle = (TextView) findViewById(ViewIds.online_error_title);
    errorDesc = (TextView) findViewById(ViewIds.online_error_desc);
    refreshButton = (TextView) findViewById(ViewIds.online_error_refresh_button);
    loadingImage = (ProgressBar) findViewById(ViewIds.online_loadingimage);
    refreshButton.setOnClickListener(clickListener);
    loadingImage.setIndeterminateDrawable(new LoadingSpinnerDrawable(getContext()));
  }

  public void showLoading() {
    setVisibility(View.VISIBLE);
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (errorView != null) {
      errorView.setVisibility(View.GONE);
    }
  }

  public boolean isErrorShown() {
    // True only when both the overlay and its error panel are visible; ProgressWebChromeClient
    // uses this to keep the error on screen after loading reaches 100.
    return getVisibility() == View.VISIBLE && errorView != null && errorView.getVisibility() == View.VISIBLE;
  }

  public void showError() {
    setVisibility(View.VISIBLE);
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
    }
  }

  public void setRetryListener(RetryListener retryListener) {
    this.retryListener = retryListener;
  }

  public void hide() {
    // Hides only the overlay; the panels keep their states until the next showLoading or showError
    // resets them.
    setVisibility(View.GONE);
  }
}
