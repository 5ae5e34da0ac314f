/*
 * Runnable that sorts the manager's launcher list on whichever thread runs it.
 */
package com.dorsario.privacyace.service;

class SortTask implements Runnable {

    final PrivacyManager manager;

    SortTask(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sortLauncherApps();
    }

}
