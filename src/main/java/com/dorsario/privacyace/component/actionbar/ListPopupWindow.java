/*
 * Shows a ListAdapter as a drop-down list anchored to a view, inside a PopupDialog built in the
 * constructor. On the first show(), measureContentHeight builds the list view with a selector, a
 * layout animation and an outside-touch dismiss, and sets it as the popup's content. show() then
 * either updates the open popup's size and position or sets layout modes and opens it as a
 * drop-down. setAdapter registers an AdapterObserver, so adapter changes re-show or dismiss the
 * popup. setAnchorView must be called before show(), since both of its branches read anchorView.
 */
package com.dorsario.privacyace.component.actionbar;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorsario.privacyace.component.menu.MenuCloseCallback;
import com.dorsario.privacyace.component.menu.PopupDialog;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ListPopupWindow {

	/**
	 * Created on the first setAdapter and reused for every later adapter.
	 */
	private DataSetObserver adapterObserver;

	private int horizontalOffset;

	/**
	 * measureContentHeight overwrites this on every show with minus the background's top padding,
	 * unless overlapAnchor is set.
	 */
	private int verticalOffset;

	private View anchorView;

	private boolean overlapAnchor;

	/**
	 * Holds MATCH_PARENT (the default), WRAP_CONTENT, or a pixel width that includes the
	 * background padding added by setWidth.
	 */
	private int width;

	private int height;

	private ListAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener;

	PopupDialog popup;

	private PopupListView dropDownList;

	private Context context;

	/**
	 * A scratch rect reused for reading drawable padding.
	 */
	private Rect tempRect;

	public ListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		width = ViewGroup.LayoutParams.MATCH_PARENT;
		tempRect = new Rect();

		this.context = context;
		if (popup == null) {
			popup = new PopupDialog(context, attrs, defStyle);
			popup.setInputMethodMode(2);
			popup.setFocusable(true);
			popup.setAnimationStyle(R.style.jr);
			popup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering happens only once an observer exists, so on the first call there is
		// nothing to remove.
		if (adapterObserver == null) {
			adapterObserver = new AdapterObserver(this);
		} else if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}

		// Before the first show there is no list yet, and measureContentHeight passes it the
		// adapter stored here.
		if (dropDownList != null) {
			dropDownList.setAdapter(this.adapter);
		}
	}

	public void setAnchorView(View anchor) {
		anchorView = anchor;
	}

	public void setWidth(int width) {
		Drawable d = popup.getBackground();
		if (d != null) {
			// With left and right padding of 8 each, a width of 200 is stored as 216.
			d.getPadding(tempRect);
			this.width = tempRect.left + tempRect.right + width;
		} else {
			this.width = width;
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		itemClickListener = clickListener;
	}

	public void show() {
		// This call builds the list on the first show. The measured height is kept only when the
		// popup is already open and this.height is MATCH_PARENT; every other path replaces or
		// ignores it.
		int height = measureContentHeight();

		if (popup.isShowing()) {// 显示
			int widthSpec = 0;

			// MATCH_PARENT passes through, WRAP_CONTENT becomes the anchor's current width, and
			// any other value is used as the pixel width.
			if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
				widthSpec = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
					widthSpec = anchorView.getWidth();
				} else {
					widthSpec = width;
				}
			}

			if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				popup.setWindowLayoutMode(
						width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT
								: 0, 0);
			} else {
				height = this.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT
						: this.height;
			}

			popup.setOutsideTouchable(true);

			popup.update(anchorView, horizontalOffset, verticalOffset, widthSpec,
					height);
		} else {// 隐藏
			int widthSpec;
			int heightSpec;

			if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
				widthSpec = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
					popup.setWidth(anchorView.getWidth());
				} else {
					popup.setWidth(width);
				}
				// A spec of 0 pairs with the explicit setWidth call just above, as heightSpec 0
				// pairs with setHeight below.
				widthSpec = 0;
			}

			if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				heightSpec = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				if (this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
					heightSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					popup.setHeight(this.height);
					heightSpec = 0;
				}
			}

			popup.setWindowLayoutMode(widthSpec, heightSpec);

			// measureContentHeight has already run, so it read the padding of the background the
			// popup had before this line.
			popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.du));
			popup.setOutsideTouchable(true);

			popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
		}
	}

	public void dismiss() {
		// When the context is an Activity, the host window's alpha is set back to 1 (fully
		// opaque); other contexts skip this.
		if (context instanceof Activity) {
			Activity mContext = ((Activity) context);
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1f;
			mContext.getWindow().setAttributes(lp);
		}

		popup.dismiss();
	}

	public void setMenuCallback(MenuCloseCallback callback) {
		popup.setMenuCloseCallback(callback);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	/**
	 * Null until the first show() builds the list.
	 */
	public ListView getListView() {
		return dropDownList;
	}

	private int measureContentHeight() {
		// The list is built once; later calls reuse it and only recompute the height.
		if (dropDownList == null) {
			Context context = this.context;
			dropDownList = new PopupListView(context);
			dropDownList.setAdapter(adapter);
			dropDownList.setOnItemClickListener(itemClickListener);
			dropDownList.setFocusable(true);
			dropDownList.setFocusableInTouchMode(true);

			Drawable selector = context.getResources().getDrawable(
					R.drawable.b_);
			dropDownList.setSelector(selector);

			// A zero cache color hint lets the list background show through while scrolling.
			dropDownList.setCacheColorHint(0);

			final int normal = 100;
			final int duration = 150;

			Animation layoutAnim = AnimationUtils.loadAnimation(context,
					R.anim.p);
			CustomLayoutAnimationController controller = new CustomLayoutAnimationController(
					layoutAnim, 0.7f);

			// This set replaces the loaded resource animation on the controller below. It slides
			// each row up 20 pixels with deceleration and fades it in, both over 150 ms, after a
			// 100 ms start offset.
			AnimationSet set = new AnimationSet(false);

			Animation trans = new TranslateAnimation(0, 0, 20, 0);
			trans.setDuration(150);
			trans.setInterpolator(new DecelerateInterpolator(1.0f));
			set.addAnimation(trans);

			Animation alpha = new AlphaAnimation(0, 1f);
			alpha.setDuration(duration);
			set.addAnimation(alpha);

			set.setStartOffset(normal);

			controller.setAnimation(set);
			// Order 7 sends index computation through the transformer set below.
			controller.setOrder(7);

			controller.setIndexTransformer(new IndexTransformer() {
				@Override
				public int transformIndex(
						CustomLayoutAnimationController controller, int count,
						int index) {
					// Every index is shifted down by 3, so child 5 is timed as 2, and children 0
					// to 2 get -3 to -1.
					return index - 3;
				}
			});

			dropDownList.setLayoutAnimation(controller);

			dropDownList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float localX = event.getX();
					float localY = event.getY();

					// A touch outside the list's own bounds closes the popup, and the event is
					// consumed.
					if (localX < 0
							|| localX > v.getWidth()
							|| localY < 0 || localY > v.getHeight()) { // 模拟外部事件

						popup.dismiss();
						return true;
					}
					return false;
				}
			});
			popup.setContentView(dropDownList);
		} else {
			ViewGroup v = (ViewGroup) popup.getContentView();
		}

		Drawable bgDrawable = popup.getBackground();
		int bgPaddingTop = 0;
		int bgPaddingBottom = 0;

		if (bgDrawable != null) {
			bgDrawable.getPadding(tempRect);
			bgPaddingTop = tempRect.top;
			bgPaddingBottom = tempRect.bottom;

			// A top padding of 12 makes the offset -12, which lifts the popup by the background's
			// top padding.
			if (!overlapAnchor) {
				verticalOffset = -tempRect.top;
			}
		}

		// Both paddings are added back: 600 available with 12 top and 12 bottom padding returns
		// 624.
		return popup.getMaxAvailableHeight(anchorView, verticalOffset)
				+ (bgPaddingTop + bgPaddingBottom);
	}
}
