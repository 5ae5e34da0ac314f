/*
 * Implements SdkBridge over the b_2 instance taken from g.a() at construction. setConsentAndInit
 * writes the consent flag to the static field a_2.e before handing config and Context to b_2, so
 * the flag is already in place when that call runs.
 */
package com.dormetix.ad.adapter.mobvista;

import android.content.Context;

import com.dormetix.ad.adapter.SdkBridge;
import com.mobvista.msdk.a_2;
import com.mobvista.msdk.b_2;
import com.mobvista.msdk.f.g;

import java.util.Map;

public class MobvistaSdkBridge implements SdkBridge {
	private b_2 mobvistaSdk = null;
	
	public MobvistaSdkBridge() {
		mobvistaSdk = g.a();
	}

	@Override
	public void setConsentAndInit(boolean consent, Map<String, String> config, Context context) {
		a_2.e = consent;
		mobvistaSdk.a(config, context);
	}

	@Override
	public Map<String, String> getRequestParams(String appId, String token) {
		return mobvistaSdk.a(appId, token);
	}

}
