/*
 * Starts and configures the statistics agent and checks event codes. reportStartup, reached only
 * through getAdvertisingId2, builds the StatInfo once, copies the activated user id into the agent
 * and starts the agent. It then applies fixed settings and device parameters and clears old error
 * data. trackEvent only validates the event code and schedules an empty task.
 */
package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.sydenix.statistics.QiigameAgent;

public class StatsReporter {
    /**
     * Built on the first startup report and reused by every later one.
     */
    private static StatInfo statInfo;

    private static void cleanOldErrorData(Context context) {
        // Uses a fixed package name for the version code, unlike reportStartup, which uses
        // context.getPackageName().
        String versionCode = String.valueOf(AppInfoUtil.getVersionCode(context,
                "com.justlock.applock.security.privacy.fingerprint.free"));
        QiigameAgent.getInstance().deleOldErrData(versionCode);
    }

    private static String reportStartup(Context context, boolean active) {
        if (StatsReporter.statInfo == null) {
            StatsReporter.statInfo = new StatInfo();
            StatsReporter.statInfo.agentKey = String.valueOf("0");
            StatsReporter.statInfo.appVersion = String.valueOf(AppInfoUtil.getVersionCode(context, context.getPackageName()));
            StatsReporter.statInfo.channelId = ChannelConfig.getChannelId(context);
            StatsReporter.statInfo.subChannel = ChannelConfig.getSubChannel(context);
            StatsReporter.statInfo.productId = ChannelConfig.getProductId(context);
        }

        // May run the blocking online activation when no id is cached; an empty id leaves the
        // agent's user id unchanged.
        String uid = ActivationManager.getUserId(context);
        if (!TextUtils.isEmpty(uid)) {
            if (!uid.equals(QiigameAgent.getInstance().getUseId())) {
                QiigameAgent.getInstance().setUseId(uid);
            }
        }

        QiigameAgent.getInstance().startAgent(context, StatsReporter.statInfo.agentKey,
                StatsReporter.statInfo.channelId,
                StatsReporter.statInfo.subChannel,
                StatsReporter.statInfo.productId,
                StatsReporter.statInfo.appVersion);

        // Settings are applied after startAgent, and old error data is cleared last.
        StatsReporter.configureAgent(context);
        StatsReporter.cleanOldErrorData(context);

        return uid;
    }

    private static void configureAgent(Context context) {
        QiigameAgent.getInstance().openLog(false);
        QiigameAgent.getInstance().setmDebug(false);
        QiigameAgent.getInstance().setAbroad(true);
        QiigameAgent.getInstance().setAppsflyerOpen(true);
        QiigameAgent.getInstance().setAppsflyerProductId(ChannelConfig.getProductId(context));
        // Device id and SIM info are recomputed and set again on every startup report.
        QiigameAgent.getInstance().setPar1(ActivationManager.getDeviceId(context));
        QiigameAgent.getInstance().setPar2(ActivationManager.getSimInfo(context));
        QiigameAgent.getInstance().setmOnlyWifiAskData(false);
        
        if (ChannelConfig.hasPromotion(context)) {
            QiigameAgent.getInstance().setPromotionPackage(true);
            QiigameAgent.getInstance().setPromotionId(ChannelConfig.getPromotionId(context));
        } else {
            QiigameAgent.getInstance().setPromotionPackage(false);
        }
    }

    public static boolean trackEvent(int type, String event, Object values) {
        // Rejects an event longer than two characters, and an empty event unless type is 9; e.g.
        // P0 passes, ABC fails, and an empty event with type 7 fails. Any event that passes
        // returns true.
        if (TextUtils.isEmpty(event) && 9 != type ||
                (!TextUtils.isEmpty(event) && event.length() > 2)) {
            return false;
        }
        
        AsyncTask.execute(new Runnable() {
            
            @Override
            public void run() {
                // Nothing is sent here.
            }
        });
        return true;
    }

    public static String getAdvertisingId2() {
        // Runs the full startup report, including any online activation, before reading the
        // advertising id, so this call blocks for as long as that takes.
        StatsReporter.reportStartup(App.getInstance(), false);
        return QiigameAgent.getInstance().getAdvertisingId();
    }

    public static void logEvent(final String content, final String broadcastFlag) {
    }
}
