/*
 * Binds one list row of two wallpaper items. Each model is placed in the item view for its column,
 * and that view's clicks are routed to the list fragment.
 */
package com.dorsario.privacyace.component.wallpaper.list;

import android.graphics.Bitmap;
import android.view.View;

import com.dorsario.privacyace.base.adapter.ViewHolder;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.dorsario.privacyace.component.wallpaper.ui.WallpaperLocalOverviewItem;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class WallpaperViewHolder implements ViewHolder<LocalWallpaperModel> {

	final WallpaperListFragment fragment;
	public WallpaperLocalOverviewItem[] itemViews;

	public WallpaperViewHolder(WallpaperListFragment fragment, View view) {
		this.fragment = fragment;
		// Slots 0 and 1 correspond to the two column values the adapter's two-column layout
		// produces.
		itemViews = new WallpaperLocalOverviewItem[2];
		itemViews[0] = (WallpaperLocalOverviewItem) view.findViewById(R.id.lq);
		itemViews[1] = (WallpaperLocalOverviewItem) view.findViewById(R.id.lr);
	}

	@Override
	public void bind(int row, int column, Bitmap normalBitmap, LocalWallpaperModel model) {
		// row * 2 + column gives the wallpaper's position in the flat list. For example, row 3,
		// column 1 is position 7.
		itemViews[column].bind(row * 2 + column, normalBitmap, model);
		// 将LocalWallpaperModel bind到 WallpaperLocalOverviewItem 上
		itemViews[column].setTag(model);
		// 当点击 WallpaperLocalOverviewItem 时，打开壁纸详情
		itemViews[column].setOnClickListener(fragment);
	}

	@Override
	public void unbind(int row, int column) {
		itemViews[column].clear(row * 2 + column);
		// Clearing the tag removes the model from a view that no longer shows it.
		itemViews[column].setTag(null);
	}

}
