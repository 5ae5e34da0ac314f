/*
 * Holds one menu entry's title, icon, flags and click behaviour for the MenuBuilder that created
 * it. One int bitmask holds the enabled, hidden and action states, which the is* getters read.
 * invoke tries the click listener, then a runnable, then an intent, and stops at the first that
 * handles the click. setIcon tells the owning menu, so its presenters are notified.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewDebug;

public class MenuItemImpl implements MenuEntry {

	private static final String TAG = "AppLocker.MenuItemImpl";

	/** @see #getTitle() */
	private CharSequence title;

	/** @see #getTitleCondensed() */
	private CharSequence titleCondensed;

	/** @see #getIcon() */
	private int iconResId = NO_ICON;

	private final int id;

	/**
	 * Only ENABLED is set at first, so a new item is enabled, visible and not an action button.
	 */
	private int flags = ENABLED;

	/** 项目的排序值。 */
	private int order;

	private static final int ENABLED = 0x10;

	/** 项目是否被选中。 */
	private boolean checkable;
	
	/** @see #getIcon() */
	private Drawable icon;

	/** 上面构建的这个项目的上下文 菜单/parent. */
	private MenuBuilder menu;

	private int inset;

	private Intent intent;

	private Runnable clickRunnable;

	private OnMenuItemClickListener clickListener;

	MenuItemImpl(MenuBuilder menu, int id, CharSequence title, int order) {
		this.menu = menu;
		this.id = id;
		this.title = title;
		this.order = order;
	}

	public boolean invoke() {
		// A listener that returns false falls through to the runnable and then the intent.
		if (clickListener != null && clickListener.onMenuItemClick(this)) {
			return true;
		}
		// 如果没有点击监听器，那么点击可以处理
		// 其他行为，如果有的话（优先回报听众）
		if (clickRunnable != null) {
			clickRunnable.run();
			return true;
		}

		// 没有回报，触发意图启动（如果有运行）。
		if (intent != null) {
			try {
				menu.getContext().startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "Can't find activity to handle intent; ignoring", e);
			}
		}

		return false;
	}

	public boolean isEnabled() {
		return (flags & ENABLED) != 0;
	}

	/**
	 * @see android.view.MenuItem#getTitle()
	 */
	@ViewDebug.CapturedViewProperty
	public CharSequence getTitle() {
		return title;
	}

	/**
	 * ListMenuItemView.isItemVisible returns false, so that view always gets the full title.
	 */
	CharSequence getTitleFor(MenuItemView itemView) {
		// 如果这是一个图标的变量 - 如果是这样返回缩合版本
		return (itemView != null && itemView.isItemVisible()) ? getTitleCondensed()
				: getTitle();
	}

	public CharSequence getTitleCondensed() {
		return titleCondensed != null ? titleCondensed : title;
	}

	/**
	 * @see android.view.MenuItem#getIcon()
	 */
	public Drawable getIcon() {
		if (icon != null) {
			return icon;
		}
		// A drawable set directly takes priority; otherwise any resource id other than NO_ICON is
		// loaded again on each call.
		if (iconResId != NO_ICON) {
			Drawable d = menu.getContext().getResources()
					.getDrawable(iconResId);
			return d;
		}
		return null;
	}

	public boolean isVisible() {
		return (flags & HIDDEN) == 0;
	}

	public static final int NO_ICON = 0;

	@Override
	public MenuEntry setIcon(int iconResId) {
		// Clearing the stored drawable makes getIcon load from the new resource id.
		icon = null;
		this.iconResId = iconResId;

		// Passing false marks the change as non-structural: the cached visible and action lists
		// stay valid, but presenters are still told.
		menu.onItemsChanged(false);

		return this;
	}

	public boolean isActionButton() {
		return (flags & IS_ACTION) == IS_ACTION;
	}

	public int getInset() {
		return inset;
	}

	@Override
	public MenuEntry setOnMenuItemClickListener(
			OnMenuItemClickListener menuItemClickListener) {
		this.clickListener = menuItemClickListener;
		return this;
	}

	@Override
	public String toString() {
		return title.toString();
	}

	private static final int IS_ACTION = 0x20;

	private static final int HIDDEN = 0x8;
	
	public boolean isChecked() {
		// ListMenuItemView shows or hides its marker view from this value.
		return checkable;
	}
}
