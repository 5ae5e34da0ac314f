/*
 * Stand-in for the ad SDK's obfuscated statistics agent (com.sydenix.b.o): hands on to the
 * statistics agent stand-in QiigameAgent. Settings whose meaning the names do not tell are
 * recorded under their member names.
 */
package com.sydenix.b;

import android.content.Context;

import com.sydenix.statistics.QiigameAgent;

public final class o {
    private static final o instance = new o();

    private final QiigameAgent agent = QiigameAgent.getInstance();

    private o() {
    }

    public static o a() {
        return instance;
    }

    /** setUseId() */
    public void a(String useId) {
        agent.setUseId(useId);
    }

    /** getUseId() */
    public String b() {
        return agent.getUseId();
    }

    /** startAgent() */
    public void a(Context context, String agentKey, String deviceId, String channel,
            String simInfo, String appVersion) {
        agent.startAgent(context, agentKey, deviceId, channel, simInfo, appVersion);
    }

    /** deleOldErrData() */
    public void e(String versionCode) {
        agent.deleOldErrData(versionCode);
    }

    /** getAdvertisingId() */
    public String t() {
        return agent.getAdvertisingId();
    }

    public void b(String value) {
        agent.record("o.b", value);
    }

    public void c(String value) {
        agent.record("o.c", value);
    }

    public void d(String value) {
        agent.record("o.d", value);
    }

    public void e(boolean value) {
        agent.record("o.e", value);
    }

    public void f(boolean value) {
        agent.record("o.f", value);
    }

    public void g(boolean value) {
        agent.record("o.g", value);
    }
}
