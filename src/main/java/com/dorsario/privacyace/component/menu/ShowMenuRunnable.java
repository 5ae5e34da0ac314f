package com.dorsario.privacyace.component.menu;

class ShowMenuRunnable implements Runnable {
    final MenuController outer;
    /** The popup to show */
    private MenuPopup popup;

    public ShowMenuRunnable(MenuController menuController, MenuPopup popup) {
        outer = menuController;
        this.popup = popup;
    }

    public void run() {
        // Show the popup; once shown, remember it and clear the pending runnable
        if(popup.show()) {
            outer.popup = popup;
            outer.showRunnable = null;
        }
    }
}
