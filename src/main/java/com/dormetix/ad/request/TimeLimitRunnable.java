/*
 * On the parallel timeout, if still unfinished, delivers the first successful element without
 * waiting for pending ones, or reports all failed.
 */
package com.dormetix.ad.request;

import com.dormetix.app.AppLog;

class TimeLimitRunnable implements Runnable {
    final ParallelRequestHandler handler;

    TimeLimitRunnable(ParallelRequestHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        if(!handler.finished) {
            AppLog.warn("Acme.ad.ParallelRequestHandler", "time limit occur!");
            handler.checkResult(false);
        }
    }
}
