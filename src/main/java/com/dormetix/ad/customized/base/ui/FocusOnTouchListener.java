/*
 * Gives the touched view focus on each press and release, for the pre-API-11 WebView setup in
 * BaseWebActivity.
 */
package com.dormetix.ad.customized.base.ui;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
  final BaseWebActivity activity;

  FocusOnTouchListener(BaseWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
        if (!v.hasFocus()) {
          v.requestFocus();
        }
        break;
      default:
        break;
    }
    // Returning false leaves the event unconsumed, so it still reaches the view's own touch
    // handling.
    return false;
  }
}
