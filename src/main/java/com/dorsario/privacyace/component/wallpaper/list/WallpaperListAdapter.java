/*
 * Supplies a two-column thumbnail list of local wallpapers. Each row layout gets a
 * WallpaperViewHolder, which sends item clicks back to the owning fragment.
 */
package com.dorsario.privacyace.component.wallpaper.list;

import android.content.Context;
import android.view.View;

import com.dorsario.privacyace.base.adapter.ThumbnailAdapter;
import com.dorsario.privacyace.base.adapter.ViewHolder;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class WallpaperListAdapter extends ThumbnailAdapter<LocalWallpaperModel> {

	final WallpaperListFragment fragment;

	public WallpaperListAdapter(WallpaperListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getColumnCount() {
		// Each list row holds two wallpapers. This must match the two item views
		// WallpaperViewHolder looks up, because its bind indexes itemViews by column.
		return 2;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dk;
	}

	@Override
	public ViewHolder<LocalWallpaperModel> createViewHolder(View view) {
		return new WallpaperViewHolder(fragment, view);
	}

}
