/*
 * Shows a list of risk item views in a container and closes when the close image is tapped.
 * onCreate binds the views and the click listener once. Each onResume either builds the four
 * items, on the first pass or when the list is empty, or asks each existing RiskItemViewCommon to
 * refresh itself, so items are never appended to the container twice. A RESULT_OK from a started
 * activity logs stat B and stores a flag through AppPrefs.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.widget.RiskItemViewCommon;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

public class RiskActivity extends SecureActivity implements View.OnClickListener {
	private LinearLayout mItemContainer;
	private ImageView mClose;
	private TextView mTitle;
	private TextView mSubTile;
	/**
	 * Views already added to mItemContainer, kept so that later resumes refresh them instead of
	 * adding duplicates.
	 */
	private List<View> mRiskItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab);
		initView();
		setupListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}

	private void initView() {
		mItemContainer = (LinearLayout) findViewById(R.id.fk);
		mClose = (ImageView) findViewById(R.id.fh);
		mTitle = (TextView) findViewById(R.id.fi);
		mSubTile = (TextView) findViewById(R.id.fj);
	}

	private void updateUI() {
		if (mRiskItems == null || mRiskItems.isEmpty()) {
			mRiskItems = new ArrayList<View>();
			// Items are added in this order, so the vertical container shows types 3, 0, 2 and 5
			// from top to bottom.
			mRiskItems.add(addRiskItem(3));
			mRiskItems.add(addRiskItem(0));
			mRiskItems.add(addRiskItem(2));
			mRiskItems.add(addRiskItem(5));
		} else {
			for (View v : mRiskItems) {
				if (v instanceof RiskItemViewCommon) {
					((RiskItemViewCommon) v).refresh();
				}
			}
		}
	}

	private View addRiskItem(int typ) {
		RiskItemViewCommon v = new RiskItemViewCommon(this, typ);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A 10 dp margin on the left, top and right and none at the bottom spaces the stacked
		// items apart.
		params.setMargins(DensityUtil.dp(10.0F), DensityUtil.dp(10.0F),
				DensityUtil.dp(10.0F), 0);
		v.setLayoutParams(params);
		mItemContainer.addView(v);
		return v;
	}

	private void setupListener() {
		mClose.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Only RESULT_OK is acted on, and the request code is not checked, so an OK from any
		// started activity logs the stat and sets the flag.
		case Activity.RESULT_OK:
			StatLogger.sendStatB(1);
			AppPrefs.setVersion121Set(getApplicationContext(), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fh:
			finish();
			break;
		}
	}

}
