/* Stand-in for the Mobvista SDK SdkController: holds the app id, app key and context given at init. */
package com.mobvista.msdk.base.controller;

import android.content.Context;

public class SdkController {
    private static SdkController instance;

    private Context context;
    private String appId;
    private String appKey;

    public static synchronized SdkController getInstance() {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    public synchronized void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getAppKey() {
        return appKey;
    }
}
