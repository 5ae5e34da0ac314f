/*
 * A single shared factory that makes plain threads whose own uncaught-exception handler does
 * nothing, so an exception ending such a thread is dropped and never reaches the process default
 * handler.
 */
package com.dorsario.privacyace.util;

import java.util.concurrent.ThreadFactory;

public class UncaughtThreadFactory implements ThreadFactory {

    public static UncaughtThreadFactory instance = new UncaughtThreadFactory();

    private UncaughtThreadFactory() {

    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

            }
        });
        return t;
    }
}
