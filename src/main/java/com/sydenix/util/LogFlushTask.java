/*
 * Background job that writes one captured batch through FileLogger.writeToFile, which clears the
 * batch afterwards.
 */
package com.sydenix.util;

import java.util.Vector;

final class LogFlushTask implements Runnable {

    final Vector entries;

    LogFlushTask(Vector entries) {
        this.entries = entries;
    }

    @Override
    public void run() {
        FileLogger.writeToFile(entries);
    }
}
