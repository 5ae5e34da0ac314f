/* Stand-in for the Mobvista SDK entry object (obfuscated name b_2): builds the init parameters and runs init. */
package com.mobvista.msdk;

import android.content.Context;

import com.mobvista.msdk.base.controller.SdkController;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";

    /**
     * The init parameters for an app id and key. The map is the caller's to add to.
     */
    public Map<String, String> a(String appId, String appKey) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_APP_ID, appId);
        params.put(KEY_APP_KEY, appKey);
        return params;
    }

    /**
     * Init: the app id and key of the parameters become the SDK's for the process.
     */
    public void a(Map<String, String> params, Context context) {
        SdkController.getInstance().init(context, params.get(KEY_APP_ID), params.get(KEY_APP_KEY));
    }
}
