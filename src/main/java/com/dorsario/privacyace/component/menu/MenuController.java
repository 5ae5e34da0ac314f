/*
 * Wires an anchor view to an overflow menu: the constructor shows or hides the anchor according to
 * the MenuHost, and a click calls onMenuClick and then show(). show() fetches the menu from the
 * host once, caches it in menu, and posts a ShowMenuRunnable that displays a MenuPopup. After a
 * successful show the runnable stores that popup in popup and clears showRunnable. Checking
 * isShowing and a pending showRunnable keeps a second popup from being created while one is up or
 * queued.
 */
package com.dorsario.privacyace.component.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dorsario.privacyace.component.actionbar.MenuBuilder;

/**
 * MenuController is a wrapper for overflow menu.
 */
public class MenuController {
    protected MenuBuilder menu;
    private Context context;
    private Handler handler;
    /**
     * Anchored for displaying menu
     */
    private View anchor;
    /**
     * Anchored for displaying popup
     */
    private View popupAnchor;
    MenuPopup popup;
    ShowMenuRunnable showRunnable;
    MenuHost menuHost;
    private boolean hasOffset = false;
    private int offset =0;

    public MenuController(Context context, Handler handler, View anchor, View popupAnchor, final MenuHost menuHost) {
        this.context = context;
        this.handler = handler;
        this.anchor = anchor;
        // A null popupAnchor falls back to the click anchor, so the popup is positioned against
        // the same view.
        this.popupAnchor = popupAnchor != null ? popupAnchor : anchor;
        this.menuHost = menuHost;

        if (menuHost.shouldShowMenu()) {
            this.anchor.setVisibility(View.VISIBLE);
            this.anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is told of the click before show(), which then reads the menu
                    // through getMenu and hands it back with setMenu.
                    MenuController.this.menuHost.onMenuClick();
                    show();
                }
            });

        } else {
            this.anchor.setVisibility(View.GONE);
        }
    }

    public MenuController(Context context, Handler handler, View anchor, View popupAnchor, final MenuHost menuHost, int offset) {
        this(context,handler,anchor, popupAnchor, menuHost);
        // Only this constructor sets hasOffset, which makes show() pass offset to
        // setCustomLayoutRes on each new popup.
        this.hasOffset = true;
        this.offset = offset;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Show the menu popup if not already showing
     * @return true if menu is successfully shown; false otherwise
     */
    public boolean show() {
        if(menu == null) {
            menu = menuHost.getMenu();
        }
        menuHost.setMenu(menu);
        boolean result;
        // only show the menu when it is not showing already
        if(!isShowing() && menu != null && showRunnable == null) {
            if(showRunnable == null) {
                MenuPopup popup = new MenuPopup(MenuController.this, context, menu, popupAnchor, true);
                if(hasOffset){
                    popup.setCustomLayoutRes(offset);
                }

                showRunnable = new ShowMenuRunnable(MenuController.this, popup);
            }
            // Posting with zero delay runs the show on the handler's thread after already queued
            // messages, not inside this call.
            handler.postDelayed(showRunnable, 0);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
