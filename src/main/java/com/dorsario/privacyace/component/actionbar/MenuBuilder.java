package com.dorsario.privacyace.component.actionbar;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds menu items, caches the visible, action and non-action lists, and notifies presenters of
 * changes.
 */
public class MenuBuilder {

	/** 菜单项目的列表。 */
	private ArrayList<MenuItemImpl> items;

	/**
	 * 可见项目的缓存。不要直接使用该字段，使用
	 * {@link #getVisibleItems()}，所以它可以更新。
	 */
	private ArrayList<MenuItemImpl> visibleItems;

	/** 视图是否要使用的可见/行动项目的更新列表。 */
	private boolean visibleItemsStale;

	/** 传给新项目的排序值。 */
	private int orderCounter = 0;

	/** inflater 的上下文。 主要是用于获取字符串。 */
	private final Context context;

	private final Resources resources;

	/**
	 * 是否推迟通过 {@link #onItemsChanged(boolean)} 提交给 presenter 的变化，
	 * 在 {@link #beginBatch()} 和 {@link #endBatch()} 之间为真。
	 */
	private boolean batching = false;

	/**
	 * 是否有以前的更改被{@link #onItemsChanged(boolean)}忽略，但需要后期提交
	 */
	private boolean pendingChange = false;

	/**
	 * 是否正在通过 {@link #dispatchPresenterClose(boolean)}
	 * 调度到给定的 presenters。此标志是为了抑制重入调用。
	 */
	private boolean dispatching = false;

	/**
	 * presenters，保存在 {@link java.lang.ref.WeakReference} 中
	 */
	private CopyOnWriteArrayList<WeakReference<MenuPresenter>> presenters = new CopyOnWriteArrayList<WeakReference<MenuPresenter>>();

	/** 除了行动项目以外的可见项目。 */
	private ArrayList<MenuItemImpl> nonActionItems;

	/** 行动项目。 */
	private ArrayList<MenuItemImpl> actionItems;

	/**
	 * 是否行动项目列表是过时的，是否应该更新。
	 */
	private boolean actionItemsStale;

	/**
	 * Constructs a menu for the given Context.
	 * 
	 * @param context
	 *            The menu context
	 */
	public MenuBuilder(Context context) {
		this.context = context;
		resources = context.getResources();

		items = new ArrayList<MenuItemImpl>();

		visibleItems = new ArrayList<MenuItemImpl>();
		visibleItemsStale = true;

		actionItems = new ArrayList<MenuItemImpl>();
		nonActionItems = new ArrayList<MenuItemImpl>();
		actionItemsStale = true;
	}

	/**
	 * 添加一个 presenter 将是负责呈现菜单/复位.
	 * 
	 * @param presenter
	 *            The presenter to add
	 */
	public void addMenuPresenter(MenuPresenter presenter) {
		// Held weakly so the menu does not keep a presenter alive. Cleared references are pruned
		// whenever the list is walked.
		presenters.add(new WeakReference<MenuPresenter>(presenter));
		presenter.onInitialize(context, this);
		actionItemsStale = true;
	}

	/**
	 * 在所有应用程序的 presenters 中调用 onMenuDataChanged.
	 * 
	 * @param cleared
	 */
	private void dispatchPresenterUpdate(boolean cleared) {
		if (presenters.isEmpty())
			return;

		// Changes the presenters make while being notified are collected and replayed once by
		// endBatch.
		beginBatch();
		for (WeakReference<MenuPresenter> ref : presenters) {
			final MenuPresenter presenter = ref.get();
			if (presenter == null) {
				// Removing while iterating is allowed because the copy-on-write iterator walks a
				// snapshot.
				presenters.remove(ref);
			} else {
				presenter.onMenuDataChanged(cleared);
			}
		}
		endBatch();
	}

	/** Function {@link #add (int)} 的实际实现. */
	private MenuEntry addInternal(int itemId, CharSequence title) {
		MenuItemImpl item = new MenuItemImpl(this, itemId, title, orderCounter);
		items.add(item);

		onItemsChanged(true);

		return item;
	}

	/**
	 * 增加一项菜单，标题取自字符串资源
	 * 
	 * @param resId
	 *            title 的 resource 标识符
	 * @return 新增的项
	 */
	public MenuEntry add(int resId) {
		// The string resource id also serves as the item id.
		return addInternal(resId, resources.getString(resId));
	}

	/**
	 * 返回上下文，构建菜单。
	 * 
	 * @return The Context that was passed into constructor.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 执行菜单项的动作。
	 *
	 * @param item
	 *            The item that was selected
	 * @param flags
	 *            Unused
	 * @return true when the event was handled
	 */
	public boolean performItemAction(MenuEntry item, int flags) {
		// Perform item behavior
		MenuItemImpl itemImpl = (MenuItemImpl) item;

		// Null and disabled items are not invoked and report false.
		if (itemImpl == null || !itemImpl.isEnabled()) {
			return false;
		}

		return itemImpl.invoke();
	}

	final void dispatchPresenterClose(boolean allMenus) {
		// Stops a presenter that closes the menu from onMenuClosed from re-entering this loop.
		if (!dispatching) {
			dispatching = true;
			for (WeakReference<MenuPresenter> ref : presenters) {
				final MenuPresenter presenter = ref.get();
				if (presenter == null) {
					presenters.remove(ref);
				} else {
					presenter.onMenuClosed(this, allMenus);
				}
			}
			dispatching = false;
		}
	}

	/**
	 * Dismiss all menu presenters.
	 */
	public void close() {
		dispatchPresenterClose(true);
	}

	/**
	 * 菜单项改变时调用。批处理期间，变化会推迟到 {@link #endBatch()}。
	 *
	 * @param structureChanged {@code true} 需要更新视图
	 */
	public void onItemsChanged(boolean structureChanged) {
		if (!batching) {
			// A non-structural change, such as a new icon, keeps the cached lists and only
			// notifies presenters.
			if (structureChanged) {
				// visibleItems 除了 item visible 或 not 有关外，和实际顺序、项目或
				// anything about an item无关
				visibleItemsStale = true;
				actionItemsStale = true;
			}
			dispatchPresenterUpdate(structureChanged);
		} else {
			pendingChange = true;
		}
	}

	/**
	 * 等待一批更新 在 {@link #endBatch()}前，修改属性，不会调用
	 * {@link #onItemsChanged(boolean)}.
	 */
	public void beginBatch() {
		// A nested beginBatch keeps earlier pending changes, but a single endBatch ends the whole
		// batch.
		if (!batching) {
			batching = true;
			pendingChange = false;
		}
	}

	/**
	 * 结束更新，如果期间 {@link #onItemsChanged(boolean)} 属性被调用.
	 */
	public void endBatch() {
		batching = false;
		if (pendingChange) {
			pendingChange = false;
			// Replays deferred changes as structural, since which kind occurred was not recorded.
			onItemsChanged(true);
		}
	}

	/**
	 * Returns the internal list, which is rebuilt in place when stale; callers must not keep or
	 * change it.
	 */
	public ArrayList<MenuItemImpl> getVisibleItems() {
		if (!visibleItemsStale)
			return visibleItems;

		// 先清除
		visibleItems.clear();

		final int itemsSize = items.size();
		MenuItemImpl item;
		for (int i = 0; i < itemsSize; i++) {
			item = items.get(i);
			if (item.isVisible())
				visibleItems.add(item);
		}

		visibleItemsStale = false;

		// 同时可见的数据已经更改。
		// 通知我们的行动项目是陈旧。
		actionItemsStale = true;

		return visibleItems;
	}

	/** 按 actionItems 或 nonActionItems 分隔并填充适当的列表 */
	public void splitItems() {
		// Presenters only notice new action or non-action lists after something marks them stale.
		if (!actionItemsStale)
			return;

		// 遍历 presenters，移除已被垃圾收集的
		boolean flagged = false;
		for (WeakReference<MenuPresenter> ref : presenters) {
			final MenuPresenter presenter = ref.get();
			if (presenter == null) {
				presenters.remove(ref);
			} else {
				flagged |= presenter.hasSubMenus();
			}
		}

		// Items are split by action flag only when some presenter has sub menus. Otherwise every
		// visible item is a non-action item.
		if (flagged) {
			actionItems.clear();
			nonActionItems.clear();
			ArrayList<MenuItemImpl> visibleItems = getVisibleItems();
			MenuItemImpl item;
			for (int i = 0, count = visibleItems.size(); i < count; i++) {
				item = visibleItems.get(i);
				if (item.isActionButton()) {
					actionItems.add(item);
				} else {
					nonActionItems.add(item);
				}
			}
		} else {
			actionItems.clear();
			nonActionItems.clear();
			nonActionItems.addAll(getVisibleItems());
		}

		// Must come after getVisibleItems, which can set actionItemsStale back to true.
		actionItemsStale = false;
	}

	/**
	 * Returns the internal list, refreshed first if stale.
	 */
	public ArrayList<MenuItemImpl> getNonActionItems() {
		splitItems();

		return nonActionItems;
	}
}
