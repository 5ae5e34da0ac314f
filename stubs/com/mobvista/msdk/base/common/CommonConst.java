/* Stand-in for the Mobvista SDK CommonConst: the SDK's directories, relative to the app's files directory. */
package com.mobvista.msdk.base.common;

public final class CommonConst {
    public static final String DIR_BASE = "mobvista";
    public static final String DIR_RESOURCE = DIR_BASE + "/res";
    public static final String DIR_CONFIG = DIR_BASE + "/config";

    private CommonConst() {
    }
}
