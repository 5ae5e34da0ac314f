package com.dorsario.privacyace.service;

import com.dorsario.privacyace.model.AppInfo;

import java.util.Comparator;

/**
 * Sort order is saved entries first, then higher priority, then systemPackages position for
 * priority 1, then label.
 */
class AppComparator implements Comparator<AppInfo> {

    final PrivacyManager manager;

    AppComparator(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        return compareApps(a, b);
    }

    public int compareApps(AppInfo a, AppInfo b) {
        boolean val1 = manager.isInstalled(a);
        boolean val2 = manager.isInstalled(b);

        // show locked applications first (Installed)
        if (val1 != val2)
            return val1 ? -1 : 1;

        // show higher priority first
        if (a.getPriority() != b.getPriority()) {
            return a.getPriority() > b.getPriority() ? -1 : 1;
        }

        // for priority 1, keep the order of the system package list
        if (a.getPriority() == 1) {
            // indexOf returns -1 for an absent package, so at priority 1 it sorts ahead of listed
            // packages. A package listed twice uses its first position.
            int colA = manager.systemPackages.indexOf(a.getPackageName());
            int colB = manager.systemPackages.indexOf(b.getPackageName());

            if (colA > colB)
                return 1;

            if (colA < colB)
                return -1;
        }

        // sort alphabetically; entries of the same package take the greater
        // label
        String appA = a.getLabel();
        String appB = b.getLabel();

        // Sorting changes entries. For example, with labels "Mail" and "Mail Settings" in one
        // package, the "Mail" entry gets appLabelRef "Mail Settings". The result still compares
        // the getLabel values.
        if (a.getPackageName().equals(b.getPackageName())) {
            if (appA.compareTo(appB) > 0)
                b.appLabelRef = new String(appA);
            else
                a.appLabelRef = new String(appB);
        }

        return appA.compareTo(appB);
    }

}
