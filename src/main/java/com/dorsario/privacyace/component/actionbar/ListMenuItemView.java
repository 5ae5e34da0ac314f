/*
 * Renders one menu entry as a list row. After inflation it finds a title TextView and an icon
 * ImageView by id. setItemData then copies the entry's visibility, title, icon, enabled state and
 * checked state into them. setItemData must run only after onFinishInflate, because setTitle and
 * setIcon use the views found there.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ListMenuItemView extends LinearLayout implements MenuItemView {

	private MenuItemImpl itemData;

	private ImageView iconView;

	private TextView titleView;

	private int titleTextAppearance = -1;

	private Context context;

	public ListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public ListMenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (TextView) findViewById(R.id.ce);
		// The field starts at -1, and while it stays -1 the text appearance from the layout is
		// kept.
		if (titleTextAppearance != -1) {
			titleView.setTextAppearance(context, titleTextAppearance);
		}

		iconView = (ImageView) findViewById(R.id.cd);
	}

	@Override
	public boolean isItemVisible() {
		// Returning false makes MenuItemImpl.getTitleFor pick the full title, not the condensed
		// one.
		return false;
	}

	@Override
	public void setItemData(MenuItemImpl itemData) {
		this.itemData = itemData;

		setVisibility(itemData.isVisible() ? View.VISIBLE : View.GONE);
		setTitle(itemData.getTitleFor(this), itemData.getInset());
		setIcon(itemData.getIcon());
		setEnabled(itemData.isEnabled());
		setRedPoint(itemData.isChecked());
	}

	private void setRedPoint(boolean enabled) {
		// The marker view is optional; if the layout lacks it, the checked state is not shown.
		View v = findViewById(R.id.i2);
		if (v != null)
			v.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence title, int textInset) {
		// A null title hides the text view instead of showing empty text.
		if (title != null) {
			titleView.setText(title);

			if (titleView.getVisibility() != View.VISIBLE)
				titleView.setVisibility(View.VISIBLE);
		} else {
			if (titleView.getVisibility() != View.GONE)
				titleView.setVisibility(View.GONE);
		}
	}

	public MenuItemImpl getItemData() {
		return itemData;
	}

	public void setIcon(Drawable icon) {
		if (icon != null) {
			iconView.setImageDrawable(icon);

			if (iconView.getVisibility() != View.VISIBLE)
				iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

}
