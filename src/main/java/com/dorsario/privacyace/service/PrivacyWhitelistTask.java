/*
 * Runs in the background: it asks AppBlacklistFetcher which of the given packages to flag, stores
 * a true privacy_app_ preference for each, then calls refresh so the reload adds them to
 * systemPackages at priority 1. Any exception ends the run silently, with no refresh.
 */
package com.dorsario.privacyace.service;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.search.AppBlacklistFetcher;

import java.util.List;

class PrivacyWhitelistTask implements Runnable {

    final PrivacyManager manager;
    final List packages;

    PrivacyWhitelistTask(PrivacyManager manager, List packages) {
        this.manager = manager;
        this.packages = packages;
    }

    @Override
    public void run() {
        try {
            Iterable<String> blacklisted = AppBlacklistFetcher.filterBlacklisted(packages);

            for (String packageName : blacklisted) {
                PrefsHelper.putBoolean(manager.context, "privacy_app_" + packageName, true);
            }

            manager.refresh();
        } catch (Exception exc) {
        }
    }

}
