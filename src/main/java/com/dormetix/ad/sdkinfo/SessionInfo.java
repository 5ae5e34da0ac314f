/*
 * Package-private holder for the values StatsReporter caches in its static session.
 */
package com.dormetix.ad.sdkinfo;

class SessionInfo {
	public String simInfo;
	public String deviceId;
	public String appVersion;
	public String sdkVersion;
	public String channel;
}
