/*
 * Shows the local wallpapers as a list and adds a floating add button in the bottom-right corner.
 * The data is reloaded every time the fragment starts. Loading is handed to the application-wide
 * wallpaper source returned by App, so the fragment keeps no wallpaper list of its own. fetchData
 * reads through loadWallpapers without forcing a reload, so the source decides whether cached data
 * is reused. Presses on the add button and on the two per-row item views all arrive at onClick,
 * which tells them apart by view id.
 */
package com.dorsario.privacyace.component.wallpaper.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.App;
import com.dorsario.privacyace.activity.WallPaperDetailsActivity;
import com.dorsario.privacyace.base.list.page.ListPageFragment;
import com.dorsario.privacyace.base.adapter.ThumbnailAdapter;
import com.dorsario.privacyace.base.util.DensityUtils;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.dorsario.privacyace.component.wallpaper.source.WallpaperSource;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.widget.ads.InterstitialPopup;
import com.dorsario.privacyace.widget.floatview.FloatingActionButton;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸列表界面
 *
 */
public class WallpaperListFragment extends ListPageFragment<LocalWallpaperModel> implements
		View.OnClickListener, WallpaperSource<LocalWallpaperModel> {

	private FloatingActionButton addButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The local shadows the field of the same name but refers to the same button, since
		// createAddButton stores it in this.addButton and returns it.
		FloatingActionButton addButton = createAddButton(view);
		configureAddButton(addButton);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		reloadData();
	}

	private FloatingActionButton createAddButton(View view) {
		int margin = DensityUtils.dpToPx(getActivity(), 22.0F);

		// The cast requires the root view built by the superclass to be a RelativeLayout. The
		// alignment rules below rely on that parent.
		RelativeLayout layout = (RelativeLayout) view;

		this.addButton = new FloatingActionButton(getActivity());
		// onClick checks this id to recognise a press on the add button.
		this.addButton.setId(R.id.e);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
		// The bottom margin is 1.5 times the others, so a 22 dp margin gives 33 dp below the
		// button and 22 dp on the other sides.
		buttonParams.setMargins(margin, margin, margin, (int) (margin * 1.5F));

		this.addButton.setImageResource(R.drawable.gv);
		this.addButton.setColorNormalResId(R.color.cv);
		this.addButton.setColorPressedResId(R.color.cw);
		this.addButton.setColorRippleResId(R.color.cx);
		this.addButton.setShadow(true);

		// -1 is RelativeLayout.TRUE, which pins the button to the parent's right and bottom edges.
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		layout.addView(this.addButton, buttonParams);

		return this.addButton;
	}

	private void configureAddButton(FloatingActionButton addButton) {
		// Called after super.onCreateView, so the inherited listView is the one built for this
		// view. Clicks on the button go to this fragment's onClick.
		addButton.attachToListView(this.listView, null, createScrollListener());
		addButton.setOnClickListener(this);
	}

	@Override
	protected ListView createListView() { // 自定义一个ListView
		ListView listView = super.createListView();
		// 为ListView设置左右内边距
		int padding = DensityUtils.dpToPx(getActivity(), 8.0F);
		// Only left and right get the 8 dp padding; top and bottom stay at 0.
		listView.setPadding(padding, 0, padding, 0);
		return listView;
	}

	@Override
	protected List<LocalWallpaperModel> fetchData() {
		// Passing false lets the source return its existing list unless it decides a reload is
		// needed.
		return loadWallpapers(getActivity(), false);
	}

	@Override
	protected ThumbnailAdapter<LocalWallpaperModel> createAdapter(Context context) {
		return new WallpaperListAdapter(this, context);
	}

	@Override
	public ArrayList<LocalWallpaperModel> loadWallpapers(Context context, boolean forceReload) {
		return App.getInstance().getWallpaperSource().loadWallpapers(context, forceReload);
	}

	@Override
	public void onClick(View view) {
		// Add button: shows an interstitial when create returns one. The stat event is sent in
		// either case.
		if (view.getId() == R.id.e) {
			InterstitialPopup ad = InterstitialPopup.create(getActivity(), "theme");
			if (ad != null) {
				ad.show(getActivity());
			}
			StatLogger.sendStatQ1(3);
		} else if (view.getId() == R.id.lq || view.getId() == R.id.lr) {
			// The tag is the model set by WallpaperViewHolder.bind. The wallpaper is opened by the
			// id that getTitle returns.
			LocalWallpaperModel wallpaper = (LocalWallpaperModel) view.getTag();
			ActivityNavigator.openWallpaperById(
					getActivity(), wallpaper.getTitle()
			);
		}
	}

	@Override()
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any result other than OK, including a cancel, is ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 1000:
				// For request code 1000, the hint check runs on the main thread 1.5 seconds later
				// instead of immediately.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						WallPaperDetailsActivity.showHintIfNeeded(getActivity());
					}
				}, 1500L);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean containsWallpaper(Context context, String wallpaperId) {
		// This method and invalidate forward to the app-wide source returned by App, the same
		// source fetchData reads from.
		return App.getInstance().getWallpaperSource().containsWallpaper(context, wallpaperId);
	}

	@Override
	public void invalidate(Context context) {
		App.getInstance().getWallpaperSource().invalidate(context);
	}


}
