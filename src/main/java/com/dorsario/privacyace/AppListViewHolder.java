/*
 * Holds references to the layouts, text views and image views of one app list row, together with
 * an int type value.
 */
package com.dorsario.privacyace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AppListViewHolder {
	public int type;
	ViewGroup rootLayout;
	ViewGroup rightLayout;
	ViewGroup leftLayout;
	TextView nameView;
	TextView statusView;
	ImageView iconView;
	ImageView lockView;
	View divider;
	
	protected AppListViewHolder() { }
}
