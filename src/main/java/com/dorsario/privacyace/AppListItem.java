/*
 * Image-loading attachment for one app row, keyed by the app's package and activity names.
 */
package com.dorsario.privacyace;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dorsario.privacyace.imageloader.ImageAttachment;
import com.dorsario.privacyace.model.AppInfo;

public class AppListItem extends ImageAttachment {
	public AppInfo info;
	int position;
	public ImageView icon;

	public AppListItem(int positon, AppInfo info, ImageView icon) {
		this.position = positon;
		this.info = info;
		this.icon = icon;
	}

	/**
	 * Builds the key only while url is empty and caches it there; package a.b with activity
	 * a.b.Main gives a.b/a.b.Main.
	 */
	@Override
	public String getUrl() {
		if (TextUtils.isEmpty(this.url)) {
			this.url = info.packageName + "/" + info.activityName;
		}
		return this.url;
	}
}
