/*
 * Empties the parallel handler's element map, so callbacks arriving later find no element and
 * their ads are destroyed by the listener.
 */
package com.dormetix.ad.request;

import com.dormetix.app.AppLog;

class ClearResultRunnable implements Runnable {
    final ParallelRequestHandler handler;
    ClearResultRunnable(ParallelRequestHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        AppLog.warn("Acme.ad.ParallelRequestHandler", "clear result now!");
        synchronized (handler.elements) {
            handler.elements.clear();
        }
    }
}
