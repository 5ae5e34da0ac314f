/*
 * Empty default callbacks for drag start, scrolling, release and scroll stop, overridden as
 * needed.
 */
package com.norbelor.locker.ui;

public abstract class ScrollListener {

    public void onDragStarted() {

    }

    public void onScrolled(int scrollX) {

    }

    public void onReleased() {

    }

    public void onScrollStopped(int scrollX) {

    }
}
