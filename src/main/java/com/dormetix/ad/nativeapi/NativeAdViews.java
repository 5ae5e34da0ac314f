/*
 * Mutable holder of the views that show each part of a native ad.
 */
package com.dormetix.ad.nativeapi;

import android.view.View;

public class NativeAdViews {
	public View titleView;
	public View bodyView;
	public View callToActionView;
	public View mediaView;
	public View adChoicesView;
	public View iconView;
}
