/*
 * A thread that sleeps for the delay when it is positive, then calls runTask once, swallowing any
 * Throwable, including an interrupt during the sleep.
 */
package com.dorsario.privacyace.util;

class DelayedThread extends Thread {
    final DelayedRunner runner;

    final long delay;

    DelayedThread(DelayedRunner runner, long delay) {
        this.runner = runner;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            if (delay > 0) {
                Thread.sleep(delay);
            }
            runner.runTask();
        } catch (Throwable e) {
       }
    }
}
