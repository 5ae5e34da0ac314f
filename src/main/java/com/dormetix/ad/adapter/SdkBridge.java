/*
 * Passes consent and config to an ad SDK and builds request parameters for an app id and token.
 */
package com.dormetix.ad.adapter;

import android.content.Context;

import java.util.Map;

public interface SdkBridge {
	void setConsentAndInit(boolean consent, Map<String, String> config, final Context context);

	Map<String, String> getRequestParams(String appId, String token);
}
