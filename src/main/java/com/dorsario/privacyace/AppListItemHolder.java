/*
 * Per-row holder that ties an AppInfo and its list position to the owning adapter.
 */
package com.dorsario.privacyace;

import com.dorsario.privacyace.model.AppInfo;

public class AppListItemHolder {
	final AppListAdapter adapter;
	int position;
	AppInfo info;
	protected AppListItemHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
