/*
 * Holds the agent key, app version and channel ids that StatsReporter passes when starting the
 * statistics agent.
 */
package com.dorsario.privacyace.component.analytics;

class StatInfo {
    public String agentKey;
    public String appVersion;
    public String channelId;
    public String subChannel;
    public String productId;
}
