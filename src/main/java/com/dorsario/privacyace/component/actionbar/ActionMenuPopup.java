/*
 * Shows a MenuBuilder's items in a dropdown list anchored to a view, sized to the widest row but
 * never wider than half the screen. The constructor registers the popup as a presenter on the
 * menu, so menu data changes refresh the adapter and a close of this menu dismisses the popup.
 * show() builds a fresh MenuItemAdapter each time and hooks a global-layout listener on the
 * anchor, so the popup follows the anchor or hides with it. Item clicks post a dismiss to the
 * handler and run the item action in the background. onClose, called back from the window, drops
 * the window, closes the menu and unhooks the listener, so the next show() creates a new window.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.component.menu.MenuCloseCallback;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ActionMenuPopup implements View.OnKeyListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, MenuPresenter,
        MenuCloseCallback {
    private Context context;
    LayoutInflater inflater;
    private MenuBuilder menu;
    private ListPopupWindow popupWindow;
    /**
     * When true the adapter lists only the menu's non-action items, otherwise all visible items;
     * MenuItemAdapter reads this field directly on every call.
     */
    boolean collapsed;
    private MenuItemAdapter adapter;
    private View anchorView;
    private ViewTreeObserver treeObserver;
    private MenuCloseListener closeListener;
    private int maxWidth;
    /**
     * Reused FrameLayout passed as the parent when inflating rows for width measurement; created
     * lazily on the first measure.
     */
    private ViewGroup measureParent;
    /**
     * Bound to the looper of the thread that constructs the popup, so dismissals posted from
     * onItemClick run on that thread.
     */
    private Handler handler = new Handler();
    boolean hasCustomLayout = false;
    int customLayoutRes = 0;

    public ActionMenuPopup(Context context, MenuBuilder menu, View anchor,
            boolean collapsed) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menu = menu;
        this.collapsed = collapsed;
        Resources res = context.getResources();
        // Width cap in pixels, e.g. 540 px on a display 1080 px wide; show() uses the smaller of
        // this and the measured content width.
        maxWidth = res.getDisplayMetrics().widthPixels / 2;
        anchorView = anchor;
        // After this registration the menu can call onMenuDataChanged and onMenuClosed on this
        // popup.
        menu.addMenuPresenter(this);
    }

    public boolean show() {
        if(popupWindow == null) {
            // The window is kept between shows and recreated only after onClose has set it to
            // null.
            popupWindow = new ListPopupWindow(context, null, R.attr.k9);
        }
        popupWindow.setMenuCallback(this);
        popupWindow.setOnItemClickListener(this);
        adapter = new MenuItemAdapter(ActionMenuPopup.this, menu);
        popupWindow.setAdapter(adapter);

        if (anchorView != null) {
            // The listener is added only when no observer is held, so repeated show() calls while
            // shown don't register it twice; the observer is still refreshed from the anchor each
            // time.
            boolean added = treeObserver == null;
            treeObserver = anchorView.getViewTreeObserver();
            if (added) {
                treeObserver.addOnGlobalLayoutListener(this);
            }

            popupWindow.setAnchorView(anchorView);

            // Rows are measured before showing so the window width is known up front; an empty
            // menu measures 0.
            int width = measureContentWidth(adapter);

            popupWindow.setWidth(Math.min(width, maxWidth));
            popupWindow.show();
            popupWindow.getListView().setOnKeyListener(ActionMenuPopup.this);
            return true;
        } else {
            // Without an anchor nothing is shown and the caller gets false, although the adapter
            // has already been replaced.
            return false;
        }
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onInitialize(Context context, MenuBuilder menu) {
    }

    @Override
    public void onMenuDataChanged(boolean cleared) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasSubMenus() {
        return false;
    }

    @Override
    public void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closes of other menus are ignored; only a close of this popup's menu dismisses it and is
        // passed on to closeListener.
        if (menu == this.menu) {
            dismiss();
            if (closeListener != null) {
                closeListener.onMenuClosed(menu, allMenusAreClosing);
            }
        }
    }

    @Override
    public void onClose() {
        // Nulling the window first makes isShowing() false from here on, so any dismiss() reached
        // after this point does nothing.
        popupWindow = null;
        menu.close();
        if (treeObserver != null) {
            // Listeners can't be removed from a dead observer, so a fresh observer is taken from
            // the anchor before removing this listener.
            if (!treeObserver.isAlive()) {
                treeObserver = anchorView.getViewTreeObserver();
            }
            treeObserver.removeGlobalOnLayoutListener(this);
            treeObserver = null;
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Releasing the menu key while the list has focus closes the popup; returning true
        // consumes the event, any other key falls through.
        if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Captures the current adapter so the background action uses the menu this click came
        // from, even if show() replaces the adapter meanwhile.
        final MenuItemAdapter itemAdapter = adapter;
        // The dismiss and the item action are both queued, not run here, so this code sets no
        // order between them.
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
        App.getInstance().postBackground(new Runnable() {

            @Override
            public void run() {
                itemAdapter.menu.performItemAction(itemAdapter.getItemAt(position), 0);
            }
        });
        
    }
    
    public void setCustomLayoutRes(int layoutRes) {
        // Also used when rows are measured, so it must be set before show() to affect the first
        // width.
        hasCustomLayout = true;
        customLayoutRes = layoutRes;
    }

    /**
     * Measures every row with unconstrained specs and returns the widest measured width, or 0 when
     * the adapter is empty.
     */
    private int measureContentWidth(ListAdapter adapter) {
        int width = 0;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        View itemView = null;
        int itemType = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A row view is reused only across positions of the same view type; a type change
            // drops it so getView inflates anew, e.g. types 0,0,1 reuse the first view at position
            // 1 and inflate again at 2.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (measureParent == null) {
                measureParent = new FrameLayout(context);
            }
            itemView = adapter
                    .getView(i, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            width = Math.max(width, itemWidth);
        }

        return width;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes while the popup is hidden are ignored.
        if (!isShowing()) {
            return;
        }

        // While the anchor is on screen, show() is called again to reposition the window; once the
        // anchor is hidden or gone the popup dismisses itself.
        if (anchorView != null && anchorView.isShown()) {
            if (isShowing()) {
                popupWindow.show();
            }
        } else {
            dismiss();
        }
    }

}
