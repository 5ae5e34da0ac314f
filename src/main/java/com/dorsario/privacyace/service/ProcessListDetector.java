/*
 * Finds the foreground app from the running process list instead of the task list. It takes the
 * first process with foreground importance and passes each non-system package of that process to
 * onPackageChanged with an empty activity name.
 */
package com.dorsario.privacyace.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ActivityManager.getRunningAppProcesses
 */
class ProcessListDetector extends AppDetectThread {

    final DetectService detectService2;

    public ProcessListDetector(DetectService service, Context context) {
        super(service, context);
        this.detectService2 = service;
    }

    @Override
    void checkTopTask() {
        // The set lives for one poll only, so a package repeated within one pkgList is reported
        // once.
        Set<String> packs = new HashSet();
        List<ActivityManager.RunningAppProcessInfo> procs = activityManager.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo pi : procs) {
                if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Each non-system package of that process is reported, so one poll can call
                    // onPackageChanged several times, each call moving lastTopPackage.
                    for (String pkg : pi.pkgList) {
                        if (DetectService.isSystemPackage(pkg)) {
                            continue;
                        }
                        if (packs.contains(pkg)) {
                           //same packagename, use first one as top
                            continue;
                        }
                        packs.add(pkg);
                        // The process list carries no activity, hence the empty activity name.
                        onPackageChanged(pkg, "");
                    }
                    // only the first foreground process is checked
                    break;
                }
            }
        }
    }
}
